/*
 * A centered dialog with an optional top image, title, body text or custom content, and confirm
 * and cancel buttons that report to a PromptDialogListener. Its views are looked up only in
 * onCreate, which the platform runs on the first show(). For that reason every public setter shows
 * the dialog first, so callers configure it after construction and it appears as soon as the first
 * setter runs. Confirm dismisses while dismissOnConfirm is true and cancel always dismisses; each
 * then calls the listener if one is set.
 */
package com.nortevex.driver.camera.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nortevex.driver.camera.CameraResources;

public class PromptDialog extends Dialog {
	/**
	 * Null until setListener is called; both button handlers check it, so until then clicks only
	 * dismiss.
	 */
	private PromptDialogListener listener;
	private Context context;
	private View contentView;

	private LinearLayout topViewLayout;
	private RelativeLayout contentLayout;
	private View dividerView;
	private Button confirmButton,cancelButton;
	private ImageView topImage;
	private TextView contentTextView,titleTextView;
	private ScrollView contentScroll;
	
	/**
	 * When non-null at onCreate, the body text is removed and this view is added to the content
	 * layout.
	 */
	private View pendingView = null;
	/**
	 * Read by the confirm handler; when false, confirm only notifies the listener and the dialog
	 * stays open.
	 */
	private boolean dismissOnConfirm = true;

	/**
	 * Shows the dialog first so that onCreate has filled contentLayout and contentTextView;
	 * removing the text leaves the content zone to views added with addContentView.
	 */
	public void removeContentText() {
		if (!this.isShowing()) {
			show();
		}
		contentLayout.removeView(contentTextView);
	}

	public void addContentView(View view) {
		if (!this.isShowing()) {
			show();
		}

		// Full width of the content zone and its own height, centered horizontally; the view is
		// added after any existing children.
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		contentLayout.addView(view, layoutParams);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Window window = getWindow();
		// Must run before setContentView below, since window features cannot be requested once
		// content is set.
		window.requestFeature(Window.FEATURE_NO_TITLE);
		contentView = View.inflate(context, CameraResources.LayoutRes.dialog_with_image, null);
		
		topViewLayout = (LinearLayout) contentView.findViewById(CameraResources.IdRes.top_view_layout);
		contentLayout = (RelativeLayout) contentView.findViewById(CameraResources.IdRes.rl_content_zone);
		dividerView = contentView.findViewById(CameraResources.IdRes.v_line);
		confirmButton = (Button) contentView.findViewById(CameraResources.IdRes.btn_dialog_confirm);
		contentTextView = (TextView) contentView.findViewById(CameraResources.IdRes.tv_content);
		titleTextView = (TextView) contentView.findViewById(CameraResources.IdRes.tv_title);
		contentScroll = (ScrollView) contentView.findViewById(CameraResources.IdRes.scroll_content_zone);
		confirmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (dismissOnConfirm) {
					dismiss();
				}
				if (listener != null) {
					listener.onConfirm(PromptDialog.this);
				}
			}
		});
		topImage = (ImageView) contentView.findViewById(CameraResources.IdRes.top_image);
		cancelButton = (Button) contentView.findViewById(CameraResources.IdRes.btn_dialog_cancel);
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				if (listener != null) {
					listener.onCancel(PromptDialog.this);
				}
			}
		});
		
		if (pendingView != null) {
			removeContentText();
			addContentView(pendingView);
		}
		setContentView(contentView);
		WindowManager.LayoutParams windowParams = window.getAttributes();
		// Size comes from the display, not the layout: a 1080x1920 screen gives 1080*5/6 = 900
		// wide and 1920*2/3 = 1280 high, with integer division rounding down.
		int dialogWidth = getWindow().getWindowManager().getDefaultDisplay().getWidth();
		int dialogHeight = getWindow().getWindowManager().getDefaultDisplay().getHeight();
		windowParams.width = dialogWidth * 5 / 6;
		windowParams.height = dialogHeight * 2 / 3;
		windowParams.gravity = Gravity.CENTER;
		windowParams.alpha = 1;
		window.setAttributes(windowParams);
		onWindowAttributesChanged(windowParams);
		// A tap outside the window is ignored; the back key can still cancel it, which dismisses
		// without calling the listener.
		setCanceledOnTouchOutside(false);
	}

	public void setTopImage(int resId) {
		if (!this.isShowing()) {
			show();
		}
		// Visibility is forced on each call so the image appears whatever its initial state in the
		// layout.
		topImage.setVisibility(View.VISIBLE);
		topImage.setImageResource(resId);
	}

	public void setContentText(String text) {
		if (!this.isShowing()) {
			show();
		}
		contentTextView.setVisibility(View.VISIBLE);
		contentTextView.setText(text);
	}
	
	public void setListener(PromptDialogListener listener) {
		this.listener = listener;
	}
	
	@Override
	public void setTitle(CharSequence text) {
		if (!this.isShowing()) {
			show();
		}
		titleTextView.setVisibility(View.VISIBLE);
		titleTextView.setText(text);
	}
	
	@Override
	public void setTitle(int resId) {
		if (!this.isShowing()) {
			show();
		}
		titleTextView.setVisibility(View.VISIBLE);
		titleTextView.setText(resId);
	}
	
	/**
	 * Hides cancel and the divider beside it, leaving confirm as the only action with the given
	 * label; no method here shows them again.
	 */
	public void showSingleButton(String text) {
		if (!this.isShowing()) {
			show();
		}
		cancelButton.setVisibility(View.GONE);
		dividerView.setVisibility(View.GONE);
		confirmButton.setText(text);
	}

	public PromptDialog(Context context) {
		// The custom style is applied at construction and sets the look of the dialog window.
		super(context, CameraResources.StyleRes.CameraCustomDialog);
		this.context = context;
	}

	public interface PromptDialogListener {
		void onConfirm(PromptDialog dialog);
		void onCancel(PromptDialog dialog);
	}
}
