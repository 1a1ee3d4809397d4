/*
 * Shows a centred message dialog with an optional top image, a title, content text and cancel and
 * confirm buttons, all looked up in onCreate from an inflated layout. Methods that fill a view
 * call show() first when the dialog is not showing, since the first show() runs onCreate and
 * assigns the view fields. Calling them therefore displays the dialog. removeContentText,
 * setTopImageLayoutParams and setCancelTextColor skip that step and need the dialog created
 * already. Confirm dismisses only when autoDismiss is true and then calls onConfirm; cancel always
 * dismisses, then calls onCancel.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.finance.common.AppResources;

/**
 * 信息对话框
 */
public class MessageDialog extends Dialog {
    private LinearLayout topViewLayout;
    private RelativeLayout contentZone;
    private ScrollView scrollContent;
    private Context context;
    private TextView contentText;
    private TextView titleText;
    private ImageView topImage;
    private View divider;
    private Button confirmButton;
    private Button cancelButton;
    private View contentView;
    private OnConfirmListener listener;
    private View customView = null;
    private boolean autoDismiss = true;

    public MessageDialog(Context context) {
        super(context, AppResources.StyleRes.CustomDialog);
        this.context = context;
    }

    /**
     * With false, confirm only calls onConfirm and the dialog stays open; cancel still dismisses.
     */
    public void setAutoDismiss(boolean autoDismiss) {
        this.autoDismiss = autoDismiss;
    }

    /**
     * contentZone is null until onCreate, so calling this first throws NullPointerException.
     */
    public void removeContentText() {
        contentZone.removeView(contentText);
    }

    /**
     * topImage is assigned in onCreate, which this method does not trigger.
     */
    public void setTopImageLayoutParams(LinearLayout.LayoutParams lp){
        topImage.setLayoutParams(lp);
    }

    /**
     * 添加自定义布局
     */
    public void addCustomView(View customView) {
        if (!isShowing()) {
            this.show();
        }
        // Each call adds another child; a view that already has a parent cannot be added again.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                , ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        contentZone.addView(customView, lp);
    }

    @Override
    protected void onCreate(Bundle savedInstanceStance) {
        super.onCreate(savedInstanceStance);
        Window window = getWindow();
        // Requested before setContentView, as window features must be.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        contentView = View.inflate(context, AppResources.LayoutRes.dialog_with_image, null);
        topViewLayout = (LinearLayout) contentView.findViewById(AppResources.IdRes.top_view_layout);
        contentZone = (RelativeLayout) contentView.findViewById(AppResources.IdRes.rl_content_zone);
        divider = contentView.findViewById(AppResources.IdRes.v_line);
        confirmButton = (Button) contentView.findViewById(AppResources.IdRes.btn_dialog_confirm);
        contentText = (TextView) contentView.findViewById(AppResources.IdRes.tv_content);
        titleText = (TextView) contentView.findViewById(AppResources.IdRes.tv_title);
        scrollContent = (ScrollView) contentView.findViewById(AppResources.IdRes.scroll_content_zone);
        topImage = (ImageView) contentView.findViewById(AppResources.IdRes.top_image);
        // Dismissal, when enabled, comes before the callback, so onConfirm can keep the dialog or
        // reopen it.
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (autoDismiss) {
                    dismiss();
                }
                if (listener != null) {
                    listener.onConfirm(MessageDialog.this);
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
                    listener.onCancel(MessageDialog.this);
                }
            }
        });
        if (customView != null) {
            removeContentText();
            addCustomView(customView);
        }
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
        setCanceledOnTouchOutside(false);
    }

    /**
     * gravity takes Gravity flags such as Gravity.CENTER and aligns the text inside the content
     * view.
     */
    public void setContentText(String content, int gravity) {
        if (!isShowing()) {
            this.show();
        }
        contentText.setVisibility(View.VISIBLE);
        contentText.setText(content);
        contentText.setGravity(gravity);
    }

    public void setTopImage(int imageId) {
        if (!isShowing()) {
            this.show();
        }
        // The image view starts out hidden in this flow, so it is made visible before its resource
        // is set.
        topImage.setVisibility(View.VISIBLE);
        topImage.setImageResource(imageId);
    }

    public void setCancelTextColor(int textColor) {
        // The argument is a color resource id resolved through the context; 0 or a negative value
        // leaves the color unchanged. cancelButton is null until onCreate, since no show() is made
        // here.
        if(textColor>0){
            cancelButton.setTextColor(context.getResources().getColor(textColor));
        }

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

    public void setButtonTexts(String cancel, String confirm) {
        if (!isShowing()) {
            this.show();
        }
        cancelButton.setText(cancel);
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

    public void setListener(OnConfirmListener listener) {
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
     * The title takes a string resource id, and gravity aligns the title text.
     */
    public void setTitleText(int titleId, int gravity) {
        if (!isShowing()) {
            this.show();
        }
        titleText.setVisibility(View.VISIBLE);
        titleText.setText(titleId);
        titleText.setGravity(gravity);
    }

    public void setTitleText(String title, int gravity) {
        if (!isShowing()) {
            this.show();
        }
        titleText.setVisibility(View.VISIBLE);
        titleText.setText(title);
        titleText.setGravity(gravity);
    }

    /**
     * Null until show() has run onCreate.
     */
    public TextView getContentText() {
        return contentText;
    }

    /**
     * Hides cancel and its divider; the argument becomes the confirm button's label.
     */
    public void showConfirmOnly(String confirmText) {
        if (!isShowing()) {
            this.show();
        }
        cancelButton.setVisibility(View.GONE);
        divider.setVisibility(View.GONE);
        confirmButton.setText(confirmText);
    }

    /**
     * onCancel follows dismiss(); onConfirm follows it only when autoDismiss is true.
     */
    public interface OnConfirmListener {
        void onConfirm(MessageDialog dialog);

        void onCancel(MessageDialog dialog);

    }

    /**
     * Null until onCreate runs on the first show().
     */
    public ScrollView getScrollContent() {
        return scrollContent;
    }
}
