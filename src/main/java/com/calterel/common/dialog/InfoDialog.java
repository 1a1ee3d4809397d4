/*
 * Builds a centred confirm/cancel dialog from the dialog_info layout, showing either a text
 * message or a caller-supplied view in its body. The configuration fields are read once in
 * onCreate, which inflates the layout, binds the views, wires both buttons and applies the title,
 * colours, labels and window width. A string-keyed extras map holds shared state: its
 * "DISMISSED_BY_WHAT" entry is set to 19 in onCreate, a dismissing click overwrites it with 17 for
 * the confirm callback or 18 for the cancel callback, and the dismiss callback reports the last
 * value stored. When swapButtons is set, each button shows the other's label and fires the other's
 * callback.
 */
package com.calterel.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calterel.common.base.AppResources;
import com.calterel.common.base.DialogStyles;
import com.calterel.common.util.DialogUtils;
import com.calterel.common.util.BaseStringUtils;

import java.util.HashMap;

public class InfoDialog extends Dialog {

	private CharSequence title;

	private CharSequence message;

	private CharSequence cancelText = DialogUtils.getString(AppResources.string.cancel);

	private CharSequence confirmText = DialogUtils.getString(AppResources.string.confirm);

	private ButtonListener listener;

	/**
	 * When true, a click on either button records which callback fired and then dismisses the
	 * dialog. When false, the dialog stays open and the stored reason is left unchanged.
	 */
	private boolean dismissOnClick = true;

	private View contentView;
	private Context context;

	private Button cancelButton;

	private Button confirmButton;

	private TextView contentText;

	private View dividerView;

	private boolean hideButtons = false;

	private HashMap<String, Object> extras = new HashMap<>();

	private RelativeLayout contentZone;

	/**
	 * Swaps the labels and the callbacks together, so the button that shows confirmText is the one
	 * that calls onConfirm.
	 */
	private boolean swapButtons = false;
	private DismissCallback dismissCallback;

	// 自定义View
	private View customView;

	private final int defaultColor = AppResources.color.select_text_sky_blue;
	private int cancelColor = defaultColor;
	private int confirmColor = defaultColor;

	/**
	 * When true, the matching colour is a resource value that onCreate passes through
	 * DialogUtils.getButtonColor. When false, the value is used directly as a colour.
	 */
	private boolean cancelColorIsRes = true;
	private boolean confirmColorIsRes = true;

	private DialogStyles.TextStyle textStyle;

	/**
	 * Size given to a custom view when heartLayoutParams is unset. A MATCH_PARENT height is later
	 * replaced by 68% of the screen height.
	 */
	private int contentWidth = ViewGroup.LayoutParams.MATCH_PARENT;
	private int contentHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
	/**
	 * Zero keeps the layout's own title colour. Any other value is resolved through
	 * DialogUtils.getTitleColor.
	 */
	private int titleColorRes = 0;

	private TextView titleText;

	private RelativeLayout heartZone;

	private RelativeLayout.LayoutParams heartLayoutParams;
	private LinearLayout buttonLayout;

	public InfoDialog(Context context, View view) {
		super(context, AppResources.style.info_dialog);
		this.context = context;
		this.customView = view;
	}

	/**
	 * contentZone is assigned in bindViews, so this must only run after onCreate has inflated the
	 * layout.
	 */
	public void removeMessage() {
		contentZone.removeView(contentText);
	}

	/**
	 * 显示自定义View
	 */
	public void showCustomView(View customView) {
		customView.setId(123);
		RelativeLayout.LayoutParams layoutParams;
		// When heartLayoutParams is set it is reused, so the height change below also alters that
		// shared object.
		if (this.heartLayoutParams == null) {
			layoutParams = new RelativeLayout.LayoutParams(
					contentWidth, contentHeight);
		} else {
			layoutParams = this.heartLayoutParams;
		}

		// Only a MATCH_PARENT height is replaced. For example, a 1920-pixel screen height gives
		// (int)(1920 * 0.68) = 1305 pixels.
		if (layoutParams.height == ViewGroup.LayoutParams.MATCH_PARENT) {
			layoutParams.height = (int) (DialogUtils.getScreenHeight() * 0.68);
		}

		customView.setLayoutParams(layoutParams);

		heartZone.addView(customView);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Window window = getWindow();
		// Android requires window features to be requested before setContentView, which is called
		// further down.
		window.requestFeature(Window.FEATURE_NO_TITLE);
		contentView = View.inflate(context, AppResources.layout.dialog_info, null);

		// This value stays in place unless a dismissing button click with a listener set replaces
		// it, so any other kind of dismissal reports 19.
		putExtra("DISMISSED_BY_WHAT", Integer.valueOf(19));

		// bindViews must run first, because bindButtons attaches a listener to confirmButton.
		// bindButtons looks up cancelButton itself.
		bindViews();
		bindButtons();

		// A custom view replaces the text message entirely, so message and textStyle are ignored
		// in that case.
		if (customView != null) {
			removeMessage();
			showCustomView(customView);
		} else {
			// 默认style
			if (textStyle != null) {
				// 内边距
				contentText.setPadding(textStyle.paddingLeft, textStyle.paddingTop,
						textStyle.paddingRight, textStyle.paddingBottom);
				contentText.setTextSize(TypedValue.COMPLEX_UNIT_SP, textStyle.textSize);
			}
			contentText.setText(message);
		}


		setContentView(contentView);

		if (!BaseStringUtils.isEmpty(title)) {
			titleText.setText(title);
			titleText.setVisibility(View.VISIBLE);
		}

		if (!cancelColorIsRes) {
			cancelButton.setTextColor(cancelColor);
		} else {
			cancelButton.setTextColor(DialogUtils.getButtonColor(cancelColor));
		}
		if (!confirmColorIsRes) {
			confirmButton.setTextColor(confirmColor);
		} else {
			confirmButton.setTextColor(DialogUtils.getButtonColor(confirmColor));
		}

		if (titleColorRes != 0) {
			titleText.setTextColor(DialogUtils.getTitleColor(titleColorRes));
		}

		// Hiding removes only the cancel button and its divider. The confirm button stays labelled
		// and keeps firing its callback.
		if (hideButtons) {
			cancelButton.setVisibility(View.GONE);
			dividerView.setVisibility(View.GONE);
		} else {
			cancelButton.setText(swapButtons ? confirmText : cancelText);
		}

		confirmButton.setText(swapButtons ? cancelText : confirmText);

		// The dismiss listener is only installed if the callback was set before onCreate. The
		// stored Integer is unboxed to int when it is passed on.
		if (dismissCallback != null) {
			setOnDismissListener(new OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					Integer dismissFrom = getExtra("DISMISSED_BY_WHAT");
					dismissCallback.onDismissed(InfoDialog.this, dismissFrom);
				}
			});
		}

		WindowManager.LayoutParams wl = window.getAttributes();
		// Multiplies before dividing to limit integer rounding. For example, a 1080-pixel-wide
		// screen gives 1080 * 5 / 6 = 900.
		wl.width = DialogUtils.getScreenWidth() * 5 / 6;
		wl.gravity = Gravity.CENTER;
		window.setAttributes(wl);
		onWindowAttributesChanged(wl);
	}

	/**
	 * Both handlers follow the same steps: if a listener exists, record the reason (only when
	 * dismissing) and call the callback that matches the button's current label, then dismiss if
	 * dismissOnClick is set. With no listener the click still dismisses, but the recorded reason
	 * is left as it was.
	 */
	private void bindButtons() {
		confirmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					if (swapButtons) {
						if (dismissOnClick) {
							putExtra("DISMISSED_BY_WHAT", Integer.valueOf(18));
						}
						listener.onCancel(InfoDialog.this);
					} else {
						if (dismissOnClick) {
							putExtra("DISMISSED_BY_WHAT", Integer.valueOf(17));
						}
						listener.onConfirm(InfoDialog.this);
					}
				}
				if (dismissOnClick) {
					dismiss();
				}
			}
		});

		cancelButton = (Button) contentView.findViewById(AppResources.id.btn_dialog_cancel);
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					if(swapButtons){
						if (dismissOnClick) {
							putExtra("DISMISSED_BY_WHAT", Integer.valueOf(17));
						}
						listener.onConfirm(InfoDialog.this);
					}else {
						if (dismissOnClick) {
							putExtra("DISMISSED_BY_WHAT", Integer.valueOf(18));
						}
						listener.onCancel(InfoDialog.this);
					}
				}
				if (dismissOnClick) {
					dismiss();
				}
			}
		});
	}

	private void bindViews() {
		contentZone = (RelativeLayout) contentView.findViewById(AppResources.id.rl_content_zone);
		heartZone = (RelativeLayout) contentView.findViewById(AppResources.id.rl_heart_zone);
		dividerView = contentView.findViewById(AppResources.id.v_line);
		confirmButton = (Button) contentView.findViewById(AppResources.id.btn_dialog_confirm);
		contentText = (TextView) contentView.findViewById(AppResources.id.tv_content);
		titleText = (TextView) contentView.findViewById(AppResources.id.tv_title);
		buttonLayout = (LinearLayout) contentView.findViewById(AppResources.id.ll_btn);
	}

	public void setListener(ButtonListener listener) {
		this.listener = listener;
	}

	/**
	 * Replaces any earlier value under the same key.
	 */
	public void putExtra(String key, Object value) {
		extras.put(key, value);
	}

	@SuppressWarnings("unchecked")
	public <T> T getExtra(String key) {
		try {
			return (T) extras.get(key);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Receives the dialog and the last value stored under "DISMISSED_BY_WHAT".
	 */
	public interface DismissCallback {
		void onDismissed(InfoDialog dialog, int dismissFrom);
	}

	public interface ButtonListener {
		/**
		 * onConfirm点击时回调,如果互换过按钮，则 调用onCancel
		 */
		void onConfirm(InfoDialog dialog);

		/**
		 * onCancel点击时回调，如果互换过按钮，则 调用onConfirm
		 */
		void onCancel(InfoDialog dialog);
	}

}
