/*
 * Gathers the camera screen's resource ids into nested classes by resource type, so camera code
 * can refer to, e.g., CameraResources.IdRes.take_photo rather than to R. Every member is a static
 * constant read from R, and nothing is computed except the Styleable attribute array.
 */
package com.nortevex.driver.camera;

import com.calterel.finance.caption.R;

/**
 * Android resource identifiers used by the camera screen, each taken from the generated R under the
 * same name. res/values/public.xml pins these ids to fixed values.
 */
public final class CameraResources {

	/**
	 * Style ids for the camera dialog and for the title bar's background, text, back, flash and
	 * switch buttons.
	 */
	public static final class StyleRes {
		public static final int CameraCustomDialog = R.style.CameraCustomDialog;
		public static final int horizontal_line = R.style.horizontal_line;
		public static final int title_backbtn_style = R.style.title_backbtn_style;
		public static final int title_bg_style = R.style.title_bg_style;
		public static final int title_flashbtn_style = R.style.title_flashbtn_style;
		public static final int title_switchbtn_style = R.style.title_switchbtn_style;
		public static final int title_text_style = R.style.title_text_style;
	}

	/**
	 * Mirrors a styleable attribute set: the int[] lists the attribute ids, and each index
	 * constant picks that attribute's slot in the array returned when the set is resolved against
	 * a view's attributes.
	 */
	public static final class Styleable {
		public static final int[] TouchEffectTextView;
		public static final int TouchEffectTextView_touchColor = R.styleable.TouchEffectTextView_touchColor;
		public static final int TouchEffectTextView_canTouch = R.styleable.TouchEffectTextView_canTouch;
		public static final int TouchEffectTextView_drawableMode = R.styleable.TouchEffectTextView_drawableMode;
		public static final int TouchEffectTextView_filterColor = R.styleable.TouchEffectTextView_filterColor;
		static {
			TouchEffectTextView = new int[] { R.attr.touchColor, R.attr.canTouch, R.attr.drawableMode,
			        R.attr.filterColor };
		}
	}

	/**
	 * String ids for focus and open failures, the photo prompt and the retake and use choices.
	 */
	public static final class StringRes {
		public static final int camera_focus_fail = R.string.camera_focus_fail;
		public static final int camera_open_exception = R.string.camera_open_exception;
		public static final int image_take_photo_not_accquire = R.string.image_take_photo_not_accquire;
		public static final int operate_photo = R.string.operate_photo;
		public static final int prompt = R.string.prompt;
		public static final int re_photo = R.string.re_photo;
		public static final int use_photo = R.string.use_photo;
	}

	/**
	 * The camera activity layout and the dialog layout with an image.
	 */
	public static final class LayoutRes {
		public static final int activity_camera = R.layout.activity_camera;
		public static final int dialog_with_image = R.layout.dialog_with_image;
	}

	/**
	 * View ids looked up in the layouts above, such as the surfaceView that hosts the preview and
	 * the take_photo, switchBtn and flash controls.
	 */
	public static final class IdRes {
		public static final int alpha = R.id.alpha;
		public static final int auto_focus_layout = R.id.auto_focus_layout;
		public static final int back = R.id.back;
		public static final int bottom_tip = R.id.bottom_tip;
		public static final int btn_dialog_cancel = R.id.btn_dialog_cancel;
		public static final int btn_dialog_confirm = R.id.btn_dialog_confirm;
		public static final int buttonLayout = R.id.buttonLayout;
		public static final int camera_mask_iv = R.id.camera_mask_iv;
		public static final int colorFilter = R.id.colorFilter;
		public static final int flash = R.id.flash;
		public static final int ll_btn = R.id.ll_btn;
		public static final int pod_image = R.id.pod_image;
		public static final int re_photo = R.id.re_photo;
		public static final int rl_content_zone = R.id.rl_content_zone;
		public static final int scroll_content_zone = R.id.scroll_content_zone;
		public static final int surfaceView = R.id.surfaceView;
		public static final int switchBtn = R.id.switchBtn;
		public static final int take_photo = R.id.take_photo;
		public static final int title = R.id.title;
		public static final int title_layout = R.id.title_layout;
		public static final int top_image = R.id.top_image;
		public static final int top_tip = R.id.top_tip;
		public static final int top_view_layout = R.id.top_view_layout;
		public static final int tv_content = R.id.tv_content;
		public static final int tv_title = R.id.tv_title;
		public static final int use = R.id.use;
		public static final int v_line = R.id.v_line;
		public static final int v_line_h = R.id.v_line_h;
	}

	/**
	 * Drawables for camera icons, dialogs, the avatar mask, rounded rectangle backgrounds and the
	 * touch focus indicator.
	 */
	public static final class DrawableRes {
		public static final int camera_icon_back = R.drawable.camera_icon_back;
		public static final int dialog_prompt = R.drawable.dialog_prompt;
		public static final int dialog_sign_in_remind = R.drawable.dialog_sign_in_remind;
		public static final int ico_qsd_gb = R.drawable.ico_qsd_gb;
		public static final int ico_qsd_kq = R.drawable.ico_qsd_kq;
		public static final int icon_camera = R.drawable.icon_camera;
		public static final int icon_camera_switch = R.drawable.icon_camera_switch;
		public static final int icon_photo_new = R.drawable.icon_photo_new;
		public static final int pic_mask_id_avatar = R.drawable.pic_mask_id_avatar;
		public static final int selector_rectangle_bottom_white_to_gray = R.drawable.selector_rectangle_bottom_white_to_gray;
		public static final int shape_rectangle_bottom_gray_5dp = R.drawable.shape_rectangle_bottom_gray_5dp;
		public static final int shape_rectangle_bottom_white_5dp = R.drawable.shape_rectangle_bottom_white_5dp;
		public static final int shape_rectangle_top_white_5dp = R.drawable.shape_rectangle_top_white_5dp;
		public static final int touch_auto_focus = R.drawable.touch_auto_focus;
	}

	/**
	 * Color ids; white_40 and black1 are distinct entries from white.
	 */
	public static final class ColorRes {
		public static final int black1 = R.color.black1;
		public static final int white = R.color.white;
		public static final int white_40 = R.color.white_40;
	}

	/**
	 * Animation played for camera focus.
	 */
	public static final class AnimRes {
		public static final int anim_camera_focus = R.anim.anim_camera_focus;
	}
}
