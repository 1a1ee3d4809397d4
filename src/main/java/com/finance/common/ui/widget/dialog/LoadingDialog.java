/*
 * Shows a progress dialog with a custom loading layout and a repeating dot animation. show()
 * replaces any running animator with a new 300 ms infinite ValueAnimator, whose repeats cycle a
 * dot index 0, 1, 2 into dotView. dismiss() cancels the animator on the main thread. stopAnimation
 * does nothing when no animator is held, so show and dismiss may be called in any order.
 */
package com.finance.common.ui.widget.dialog;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;

import com.finance.common.AppResources;
import com.finance.common.ui.widget.DotPointView;
import com.finance.common.util.ToastUtils;

/**
 * 请求页面
 */
public class LoadingDialog extends ProgressDialog {

    private TextView loadingText;
    private DotPointView dotView;
    private ValueAnimator animator;
    private int animationDuration = 300;

    public LoadingDialog(Context context, int theme) {
        super(context, theme);
        // Centres the window, set in the constructor so it applies from the first show.
        final WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.CENTER;
    }

    public LoadingDialog(Context context) {
        this(context, AppResources.StyleRes.custom_progress_dialog_utils);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // loadingText and dotView exist only after this runs during the first show().
        setContentView(AppResources.LayoutRes.dialog_common_loading);
        loadingText = (TextView) findViewById(AppResources.IdRes.loading_text);
        dotView = (DotPointView) findViewById(AppResources.IdRes.dotView);
    }

    private void startAnimation() {
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(animationDuration);
        // Runs until cancelled; with RESTART, each 300 ms cycle fires onAnimationRepeat once.
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.addListener(new Animator.AnimatorListener() {
            // Kept per listener, so each new animator starts again at index 0.
            private int dotIndex = 0;

            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                // The first update comes one full duration after start, and the index wraps at 3:
                // 0, 1, 2, 0.
                dotView.setNumberOfDot(3, dotIndex);
                dotIndex++;
                if (dotIndex == 3) dotIndex = 0;
            }
        });
        animator.start();
    }

    @Override
    public void show() {
        // The animation starts before super.show(), but its first repeat arrives only after
        // onCreate has bound dotView. An animation left from an earlier show() is cancelled first.
        stopAnimation();
        startAnimation();
        super.show();
    }

    @Override
    public void dismiss() {
        // The animator is cancelled on the main thread. Off that thread the stop is posted, so it
        // runs after super.dismiss().
        if (ToastUtils.isMainThread()) {
            stopAnimation();
        } else {
            ToastUtils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    stopAnimation();
                }
            });
        }
        super.dismiss();
    }

    private void stopAnimation() {
        // Clearing the field makes repeat calls no-ops.
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }
}
