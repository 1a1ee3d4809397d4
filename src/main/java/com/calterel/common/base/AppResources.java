/*
 * Re-exports resource ids from com.finance.common.R under this library's package. Nested classes
 * are grouped by resource type, as in R, so code here writes AppResources.string.cancel where it
 * would otherwise name R directly.
 */
package com.calterel.common.base;

import com.finance.common.R;

/**
 * The resources the calterel common library reads, by name.
 */
public final class AppResources {
    public static final class string {
        /**
         * Each constant holds the same int as the R field it copies, so the two ids can be used
         * interchangeably.
         */
        public static final int cancel = R.string.cancel;
        public static final int confirm = R.string.confirm;
    }

    public static final class color {
        public static final int select_text_sky_blue = R.color.select_text_sky_blue;
    }

    public static final class style {
        public static final int info_dialog = R.style.info_dialog;
    }

    public static final class layout {
        public static final int dialog_info = R.layout.dialog_info;
    }

    public static final class id {
        public static final int btn_dialog_cancel = R.id.btn_dialog_cancel;
        public static final int btn_dialog_confirm = R.id.btn_dialog_confirm;
        public static final int rl_content_zone = R.id.rl_content_zone;
        public static final int rl_heart_zone = R.id.rl_heart_zone;
        public static final int v_line = R.id.v_line;
        public static final int tv_content = R.id.tv_content;
        public static final int tv_title = R.id.tv_title;
        public static final int ll_btn = R.id.ll_btn;
    }
}
