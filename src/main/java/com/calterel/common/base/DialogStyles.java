package com.calterel.common.base;

/**
 * Styles a dialog's parts can take.
 */
public class DialogStyles {

    /**
     * Padding (px) and text size (sp) of a dialog's message.
     */
    public static class TextStyle {
        /**
         * Paddings are pixels; convert dp values, e.g. with BaseToastUtils.dp2px, before setting
         * them.
         */
        public int paddingLeft;
        public int paddingTop;
        public int paddingRight;
        public int paddingBottom;
        public float textSize;
    }
}
