/*
 * Mirrors the library's R fields under fixed names, grouped by resource type, so code can use
 * AppResources.IdRes.title and the like where it would use R.id.title. Each field is just an
 * alias: it holds the same value as the R field it names and is read once, when its nested class
 * is initialised. Renaming or deleting a resource breaks the matching line here when the code is
 * compiled, which flags every alias that has to follow the change.
 */
package com.finance.common;

/**
 * The resources of the common library, by name: each nested class stands for one of R's
 * (IdRes for R.id, ColorRes for R.color, ...), holding R's values.
 */
public final class AppResources {

    /**
     * View ids, passed to findViewById or matched against View.getId(); the ints identify views
     * but carry no view data themselves.
     */
    public static final class IdRes {
        public static final int btn_dialog_cancel = R.id.btn_dialog_cancel;
        public static final int btn_dialog_confirm = R.id.btn_dialog_confirm;
        public static final int camera = R.id.camera;
        public static final int cancel = R.id.cancel;
        public static final int cancel_action = R.id.cancel_action;
        public static final int center_tv = R.id.center_tv;
        public static final int default_image = R.id.default_image;
        public static final int default_text = R.id.default_text;
        public static final int div_line = R.id.div_line;
        public static final int dotView = R.id.dotView;
        public static final int edittext = R.id.edittext;
        public static final int example_img = R.id.example_img;
        public static final int example_text = R.id.example_text;
        public static final int go_back = R.id.go_back;
        public static final int image_layout = R.id.image_layout;
        public static final int index_img = R.id.index_img;
        public static final int key_sub_text = R.id.key_sub_text;
        public static final int key_text = R.id.key_text;
        public static final int key_text_layout = R.id.key_text_layout;
        public static final int left_image = R.id.left_image;
        public static final int left_text = R.id.left_text;
        public static final int loading_text = R.id.loading_text;
        public static final int menu_content = R.id.menu_content;
        public static final int menu_ll = R.id.menu_ll;
        public static final int pathview = R.id.pathview;
        public static final int phone_index = R.id.phone_index;
        public static final int photo = R.id.photo;
        public static final int pic_image = R.id.pic_image;
        public static final int right_arrow = R.id.right_arrow;
        public static final int right_img = R.id.right_img;
        public static final int right_text = R.id.right_text;
        public static final int rl_content_zone = R.id.rl_content_zone;
        public static final int scroll_content_zone = R.id.scroll_content_zone;
        public static final int sub_title = R.id.sub_title;
        public static final int title = R.id.title;
        public static final int top_image = R.id.top_image;
        public static final int top_view_layout = R.id.top_view_layout;
        public static final int tv_content = R.id.tv_content;
        public static final int tv_title = R.id.tv_title;
        public static final int v_line = R.id.v_line;
    }

    /**
     * Layout ids, for setContentView or LayoutInflater.inflate; each one names a layout file by
     * its resource name.
     */
    public static final class LayoutRes {
        public static final int common_text_with_edit_view_group = R.layout.common_text_with_edit_view_group;
        public static final int common_text_with_take_pic_view_group = R.layout.common_text_with_take_pic_view_group;
        public static final int common_view_title_bar = R.layout.common_view_title_bar;
        public static final int common_widget_view_group = R.layout.common_widget_view_group;
        public static final int dialog_common_loading = R.layout.dialog_common_loading;
        public static final int dialog_info_local = R.layout.dialog_info_local;
        public static final int dialog_with_image = R.layout.dialog_with_image;
        public static final int pop_menu_view = R.layout.pop_menu_view;
        public static final int pop_menu_with_title = R.layout.pop_menu_with_title;
        public static final int ptr_yn_header = R.layout.ptr_yn_header;
        public static final int view_default_empty = R.layout.view_default_empty;
        public static final int view_upload_item_img = R.layout.view_upload_item_img;
    }

    /**
     * Style ids; where a style is expected as an int, such as a dialog theme, these are the values
     * to pass.
     */
    public static final class StyleRes {
        public static final int AnimBottom = R.style.AnimBottom;
        public static final int CustomDialog = R.style.CustomDialog;
        public static final int custom_progress_dialog_utils = R.style.custom_progress_dialog_utils;
    }

    /**
     * Attribute sets for custom views: each int[] is the array given to obtainStyledAttributes,
     * and each int field prefixed with the same name is an index into the TypedArray that call
     * returns.
     */
    public static final class Styleable {
        /**
         * Java copies only the array reference here, so this is the same array object as in R, not
         * a copy; writing into it would change R's array too.
         */
        public static final int[] CircleView = R.styleable.CircleView;
        /**
         * For example, a view would read its colour with typedArray.getColor(CircleView_color,
         * fallback), where the index picks the matching entry of CircleView's array.
         */
        public static final int CircleView_color = R.styleable.CircleView_color;
        /**
         * Goes with the ten CommonViewGroup_ indexes below; an index is valid only for a
         * TypedArray obtained with this same array.
         */
        public static final int[] CommonViewGroup = R.styleable.CommonViewGroup;
        public static final int CommonViewGroup_gravity = R.styleable.CommonViewGroup_gravity;
        public static final int CommonViewGroup_hide_left_image = R.styleable.CommonViewGroup_hide_left_image;
        public static final int CommonViewGroup_hide_right_image = R.styleable.CommonViewGroup_hide_right_image;
        public static final int CommonViewGroup_left_image = R.styleable.CommonViewGroup_left_image;
        public static final int CommonViewGroup_left_text = R.styleable.CommonViewGroup_left_text;
        public static final int CommonViewGroup_right_text = R.styleable.CommonViewGroup_right_text;
        public static final int CommonViewGroup_right_text_color = R.styleable.CommonViewGroup_right_text_color;
        public static final int CommonViewGroup_show_div = R.styleable.CommonViewGroup_show_div;
        public static final int CommonViewGroup_view_enable = R.styleable.CommonViewGroup_view_enable;
        /**
         * Pairs with its two CustomButton_ indexes, in the same pattern as above.
         */
        public static final int[] CustomButton = R.styleable.CustomButton;
        public static final int CustomButton_button_radius = R.styleable.CustomButton_button_radius;
        public static final int CustomButton_button_style = R.styleable.CustomButton_button_style;
        /**
         * The eight TextWithEditViewGroup_ fields that follow index into the TypedArray obtained
         * with this array.
         */
        public static final int[] TextWithEditViewGroup = R.styleable.TextWithEditViewGroup;
        public static final int TextWithEditViewGroup_center_enable = R.styleable.TextWithEditViewGroup_center_enable;
        public static final int TextWithEditViewGroup_edit_gravity = R.styleable.TextWithEditViewGroup_edit_gravity;
        public static final int TextWithEditViewGroup_edit_max_length = R.styleable.TextWithEditViewGroup_edit_max_length;
        public static final int TextWithEditViewGroup_hint_text = R.styleable.TextWithEditViewGroup_hint_text;
        public static final int TextWithEditViewGroup_input_type = R.styleable.TextWithEditViewGroup_input_type;
        public static final int TextWithEditViewGroup_key_text = R.styleable.TextWithEditViewGroup_key_text;
        public static final int TextWithEditViewGroup_show_div = R.styleable.TextWithEditViewGroup_show_div;
        public static final int TextWithEditViewGroup_show_right_arrow = R.styleable.TextWithEditViewGroup_show_right_arrow;
        /**
         * Both this set and TextWithEditViewGroup have indexes named key_text and show_div, but
         * each is meant for a TypedArray obtained with its own array only.
         */
        public static final int[] TextWithTakePicViewGroup = R.styleable.TextWithTakePicViewGroup;
        public static final int TextWithTakePicViewGroup_key_sub_text = R.styleable.TextWithTakePicViewGroup_key_sub_text;
        public static final int TextWithTakePicViewGroup_key_text = R.styleable.TextWithTakePicViewGroup_key_text;
        public static final int TextWithTakePicViewGroup_pic_background = R.styleable.TextWithTakePicViewGroup_pic_background;
        public static final int TextWithTakePicViewGroup_pic_image = R.styleable.TextWithTakePicViewGroup_pic_image;
        public static final int TextWithTakePicViewGroup_show_div = R.styleable.TextWithTakePicViewGroup_show_div;
        public static final int TextWithTakePicViewGroup_show_style = R.styleable.TextWithTakePicViewGroup_show_style;
        /**
         * Indexes for the title bar's attributes follow, in the same pattern.
         */
        public static final int[] TitleBarView = R.styleable.TitleBarView;
        public static final int TitleBarView_back_color = R.styleable.TitleBarView_back_color;
        public static final int TitleBarView_go_back_visual = R.styleable.TitleBarView_go_back_visual;
        public static final int TitleBarView_right_img = R.styleable.TitleBarView_right_img;
        public static final int TitleBarView_right_text = R.styleable.TitleBarView_right_text;
        public static final int TitleBarView_right_text_color = R.styleable.TitleBarView_right_text_color;
        public static final int TitleBarView_title_color = R.styleable.TitleBarView_title_color;
        public static final int TitleBarView_title_text = R.styleable.TitleBarView_title_text;
        /**
         * Holds the awv_ attribute indexes, in the same array-plus-index pattern as the other
         * sets.
         */
        public static final int[] androidWheelView = R.styleable.androidWheelView;
        public static final int androidWheelView_awv_centerTextColor = R.styleable.androidWheelView_awv_centerTextColor;
        public static final int androidWheelView_awv_dividerTextColor = R.styleable.androidWheelView_awv_dividerTextColor;
        public static final int androidWheelView_awv_isLoop = R.styleable.androidWheelView_awv_isLoop;
        public static final int androidWheelView_awv_itemsVisibleCount = R.styleable.androidWheelView_awv_itemsVisibleCount;
        public static final int androidWheelView_awv_lineSpace = R.styleable.androidWheelView_awv_lineSpace;
        public static final int androidWheelView_awv_outerTextColor = R.styleable.androidWheelView_awv_outerTextColor;
        public static final int androidWheelView_awv_textsize = R.styleable.androidWheelView_awv_textsize;
    }

    /**
     * These are colour resource ids, not ARGB values; resolve them through Resources or
     * ContextCompat.getColor before giving them to a Paint or a setTextColor(int) call.
     */
    public static final class ColorRes {
        public static final int black = R.color.black;
        public static final int blue_light_new = R.color.blue_light_new;
        public static final int common_bg_color = R.color.common_bg_color;
        public static final int common_blue_color = R.color.common_blue_color;
        public static final int common_content_color = R.color.common_content_color;
        public static final int common_disable_color = R.color.common_disable_color;
        public static final int common_div1_color = R.color.common_div1_color;
        public static final int common_title_color = R.color.common_title_color;
        public static final int common_white_pressed_color = R.color.common_white_pressed_color;
        public static final int dot_normal_color = R.color.dot_normal_color;
        public static final int light_gray = R.color.light_gray;
        public static final int orange_new = R.color.orange_new;
        public static final int white = R.color.white;
    }

    /**
     * Dimension ids; the size itself comes from Resources.getDimension or getDimensionPixelSize,
     * in pixels for the current screen density.
     */
    public static final class DimenRes {
        public static final int clear_drawable_padding = R.dimen.clear_drawable_padding;
        public static final int common_div_height = R.dimen.common_div_height;
        public static final int common_margin = R.dimen.common_margin;
    }

    /**
     * Drawable id, to be loaded through Resources or ContextCompat.getDrawable.
     */
    public static final class DrawableRes {
        public static final int img_clear = R.drawable.img_clear;
    }
}
