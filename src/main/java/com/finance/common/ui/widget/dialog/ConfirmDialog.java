/*
 * Shows a centred confirm dialog with a title, subtitle, content text and cancel and confirm
 * buttons, all inflated and wired in onCreate. Each method that fills or changes a view, except
 * removeContentText, calls show() first when the dialog is not showing. This is needed because the
 * first show() runs onCreate, which assigns the view fields, so calling those methods displays the
 * dialog. Confirm dismisses when autoDismiss is true and then calls onConfirm; cancel always
 * dismisses and then calls onCancel.
 */
package com.finance.common.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.finance.common.AppResources;

/**
 * 确认对话框
 */
public class ConfirmDialog extends Dialog {
    private RelativeLayout contentZone;
    private ScrollView scrollContent;
    private Context context;
    private TextView contentText;
    private TextView titleText;
    private TextView subTitleText;
    private View divider;
    private Button confirmButton;
    private Button cancelButton;
    private View contentView;
    private ConfirmDialogListener listener;
    private View customView = null;
    private boolean autoDismiss = true;

    /**
     * Uses the CustomDialog style and keeps the context for inflating the layout in onCreate.
     */
    public ConfirmDialog(Context context) {
        super(context, AppResources.StyleRes.CustomDialog);
        this.context = context;
    }

    /**
     * contentZone is assigned only in onCreate, so calling this before the first show() throws
     * NullPointerException.
     */
    public void removeContentText() {
        contentZone.removeView(contentText);
    }

    /**
     * 添加自定义布局
     */
    public void addCustomView(View customView) {
        // The first show() runs onCreate, which assigns contentZone.
        if (!isShowing()) {
            this.show();
        }
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                , ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // Each call adds another child, so calling twice shows two views; a view that already has
        // a parent cannot be added.
        contentZone.addView(customView, lp);
    }

    @Override
    protected void onCreate(Bundle savedInstanceStance) {
        super.onCreate(savedInstanceStance);
        Window window = getWindow();
        // Window features must be requested before content is set, so this precedes setContentView
        // below.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        contentView = View.inflate(context, AppResources.LayoutRes.dialog_info_local, null);
        contentZone = (RelativeLayout) contentView.findViewById(AppResources.IdRes.rl_content_zone);
        divider = contentView.findViewById(AppResources.IdRes.v_line);
        confirmButton = (Button) contentView.findViewById(AppResources.IdRes.btn_dialog_confirm);
        contentText = (TextView) contentView.findViewById(AppResources.IdRes.tv_content);
        titleText = (TextView) contentView.findViewById(AppResources.IdRes.tv_title);
        subTitleText = (TextView) contentView.findViewById(AppResources.IdRes.sub_title);
        scrollContent = (ScrollView) contentView.findViewById(AppResources.IdRes.scroll_content_zone);
        // Dismissal comes before the callback, so the listener sees a closed dialog and may show
        // it again.
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (autoDismiss) {
                    dismiss();
                }
                if (listener != null) {
                    listener.onConfirm(ConfirmDialog.this);
                }
            }
        });
        cancelButton = (Button) contentView.findViewById(AppResources.IdRes.btn_dialog_cancel);
        // Cancel dismisses whatever autoDismiss holds.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onCancel(ConfirmDialog.this);
                }
            }
        });
        if (customView != null) {
            removeContentText();
            addCustomView(customView);
        }
        // The views were found on the inflated contentView, so they were usable before it is
        // attached here.
        setContentView(contentView);
        // A 1080×1920 display gives a 900 by 1280 window; integer division truncates.
        WindowManager.LayoutParams lp = window.getAttributes();
        int width = getWindow().getWindowManager().getDefaultDisplay().getWidth();
        int height = getWindow().getWindowManager().getDefaultDisplay().getHeight();

        //   屏幕百宽的5/6;屏幕长量的2/3
        lp.width = width * 5 / 6;
        lp.height = height * 2 / 3;

        lp.gravity = Gravity.CENTER;
        lp.alpha = 1f;//设置透明度
        window.setAttributes(lp);
        onWindowAttributesChanged(lp);
        // Touches outside the dialog do not close it.
        setCanceledOnTouchOutside(false);
    }

    /**
     * Both arguments are string resource ids.
     */
    public void setButtonTexts(int cancel, int confirm) {
        if (!isShowing()) {
            this.show();
        }
        cancelButton.setText(cancel);
        confirmButton.setText(confirm);
    }

    public void setButtonTexts(String canel, String confirm) {
        if (!isShowing()) {
            this.show();
        }
        cancelButton.setText(canel);
        confirmButton.setText(confirm);
    }


    /**
     * 设置提示内容
     */
    public void setContentText(String content) {
        if (!isShowing()) {
            this.show();
        }
        contentText.setVisibility(View.VISIBLE);
        contentText.setText(content);
    }

    public void setListener(ConfirmDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public void setTitle(CharSequence title) {
        if (!isShowing()) {
            this.show();
        }
        titleText.setVisibility(View.VISIBLE);
        titleText.setText(title);
    }

    @Override
    public void setTitle(int titleId) {
        if (!isShowing()) {
            this.show();
        }
        titleText.setVisibility(View.VISIBLE);
        titleText.setText(titleId);
    }

    /**
     * Hides cancel and its divider; the argument becomes the confirm button's label, not the body
     * text.
     */
    public void showConfirmOnly(String message) {
        if (!isShowing()) {
            this.show();
        }
        cancelButton.setVisibility(View.GONE);
        divider.setVisibility(View.GONE);
        confirmButton.setText(message);
    }

    /**
     * onCancel always runs after dismiss(); onConfirm does so when autoDismiss is true.
     */
    public interface ConfirmDialogListener {
        void onConfirm(ConfirmDialog dialog);

        void onCancel(ConfirmDialog dialog);
    }
}
