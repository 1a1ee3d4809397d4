package com.nortevex.driver.camera;

/**
 * Android resource identifiers held as plain int constants. Each value must equal the id the build
 * assigns to the resource of the same name. If it differs, lookups reach another resource or fail.
 */
public final class CameraResources {

	public static final class StyleRes {
		public static final int CameraCustomDialog = 2131427547;
		public static final int horizontal_line = 2131427733;
		public static final int title_backbtn_style = 2131427740;
		public static final int title_bg_style = 2131427741;
		public static final int title_flashbtn_style = 2131427742;
		public static final int title_switchbtn_style = 2131427743;
		public static final int title_text_style = 2131427744;
	}

	/**
	 * Each index constant below is a position in the TouchEffectTextView array. The array order
	 * and these indices must change together, or obtained attribute values will be read from the
	 * wrong slot.
	 */
	public static final class Styleable {
		public static final int[] TouchEffectTextView;
		public static final int TouchEffectTextView_touchColor = 0;
		public static final int TouchEffectTextView_canTouch = 1;
		public static final int TouchEffectTextView_drawableMode = 2;
		public static final int TouchEffectTextView_filterColor = 3;
		static {
			// The order here defines the indices above: touchColor at 0, canTouch at 1,
			// drawableMode at 2 and filterColor at 3.
			TouchEffectTextView = new int[] { 2130772381, 2130772382, 2130772383,
			        2130772384 };
		}
	}

	public static final class StringRes {
		public static final int camera_focus_fail = 2131296386;
		public static final int camera_open_exception = 2131296387;
		public static final int image_take_photo_not_accquire = 2131296549;
		public static final int operate_photo = 2131296664;
		public static final int prompt = 2131296739;
		public static final int re_photo = 2131296748;
		public static final int use_photo = 2131296853;
	}

	/**
	 * Layout ids for the camera screen and the image dialog. They are passed where a layout
	 * resource is expected.
	 */
	public static final class LayoutRes {
		public static final int activity_camera = 2130968608;
		public static final int dialog_with_image = 2130968679;
	}

	/**
	 * View ids used to find views inside the inflated layouts. A lookup with a stale value returns
	 * null.
	 */
	public static final class IdRes {
		public static final int alpha = 2131689584;
		public static final int auto_focus_layout = 2131689660;
		public static final int back = 2131689663;
		public static final int bottom_tip = 2131689668;
		public static final int btn_dialog_cancel = 2131689856;
		public static final int btn_dialog_confirm = 2131689858;
		public static final int buttonLayout = 2131689669;
		public static final int camera_mask_iv = 2131689661;
		public static final int colorFilter = 2131689585;
		public static final int flash = 2131689664;
		public static final int ll_btn = 2131689855;
		public static final int pod_image = 2131689666;
		public static final int re_photo = 2131689671;
		public static final int rl_content_zone = 2131689851;
		public static final int scroll_content_zone = 2131689860;
		public static final int surfaceView = 2131689659;
		public static final int switchBtn = 2131689665;
		public static final int take_photo = 2131689670;
		public static final int title = 2131689595;
		public static final int title_layout = 2131689662;
		public static final int top_image = 2131689868;
		public static final int top_tip = 2131689667;
		public static final int top_view_layout = 2131689867;
		public static final int tv_content = 2131689813;
		public static final int tv_title = 2131689852;
		public static final int use = 2131689672;
		public static final int v_line = 2131689857;
		public static final int v_line_h = 2131689854;
	}

	public static final class DrawableRes {
		public static final int camera_icon_back = 2130837602;
		public static final int dialog_prompt = 2130837614;
		public static final int dialog_sign_in_remind = 2130837616;
		public static final int ico_qsd_gb = 2130837642;
		public static final int ico_qsd_kq = 2130837643;
		public static final int icon_camera = 2130837651;
		public static final int icon_camera_switch = 2130837652;
		public static final int icon_photo_new = 2130837682;
		public static final int pic_mask_id_avatar = 2130837762;
		public static final int selector_rectangle_bottom_white_to_gray = 2130837787;
		public static final int shape_rectangle_bottom_gray_5dp = 2130837794;
		public static final int shape_rectangle_bottom_white_5dp = 2130837795;
		public static final int shape_rectangle_top_white_5dp = 2130837796;
		public static final int touch_auto_focus = 2130837807;
	}

	public static final class ColorRes2 {
		public static final int black1 = 2131623954;
		public static final int white = 2131624107;
		public static final int white_40 = 2131624108;
	}

	public static final class AnimRes {
		public static final int anim_camera_focus = 2131034122;
	}
}
