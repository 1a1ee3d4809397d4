/*
 * Splash screen: shows the app version, slides the icon upward, and then sends the user to the
 * next screen. When the animation reaches its end, a 500 ms timer picks the guide pages on first
 * launch, the login screen when no token is saved, or the home page otherwise. It then finishes
 * this activity.
 */
package com.calterel.finance.caption.start.ui;

import android.animation.ValueAnimator;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.finance.common.util.DeviceInfo;
import com.finance.common.util.ToastUtils;
import com.finance.common.ui.base.BaseActivity;
import com.trello.rxlifecycle.android.ActivityEvent;
import com.calterel.finance.caption.R;
import com.calterel.finance.caption.common.support.AppPrefs;
import com.calterel.finance.caption.guidepage.GuideActivity_;
import com.calterel.finance.caption.home.ui.HomePageActivity_;
import com.calterel.finance.caption.login.ui.ForgetPasswordActivity;
import com.calterel.finance.caption.login.ui.LoginActivity_;

import java.util.concurrent.TimeUnit;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

@EActivity
public class StartActivity extends BaseActivity {

    @ViewById
    ImageView iconImage;
    @ViewById
    TextView textView;

    @AfterViews
    protected void initViews() {
        textView.setText(DeviceInfo.getVersionName());
        startIconAnimation();
    }

    private void startIconAnimation() {
        // A third of the screen height, e.g. 1920 px gives a 640 px upward move.
        final float translationDistance = ToastUtils.getScreenHeight() / 3;
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(1000);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float currentValue = (float) animation.getAnimatedValue();
                iconImage.setTranslationY(-currentValue * translationDistance);
                // The frame with value 1.0 is the end of the animation, so navigation starts only
                // once the icon has finished moving.
                if (currentValue == 1.0f) {
                    navigateNext();
                }
            }
        });
        animator.start();
    }

    private void navigateNext() {
        // The timer is unsubscribed when the activity is destroyed, so a splash closed during the
        // 500 ms wait does not start another screen; the result is handled on the main thread.
        Observable.timer(500, TimeUnit.MILLISECONDS).compose(this.<Long>bindUntilEvent(ActivityEvent.DESTROY)).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Long>() {
            @Override
            public void call(Long aLong) {
                // First launch comes before the token check, so a first launch opens the guide
                // even if a token is stored.
                if (AppPrefs.isFirstLaunch()) {
                    GuideActivity_.builder(StartActivity.this).start();
                } else if (AppPrefs.getToken().isEmpty()) {
                    LoginActivity_.intent(StartActivity.this).start();
                } else {
                    HomePageActivity_.createBuilder(StartActivity.this).start();
                }
                // Stops the forgot-password countdown whichever screen is opened.
                ForgetPasswordActivity.cancelCountDown();
                StartActivity.this.overridePendingTransition(R.anim.fade, R.anim.hold);
                // Finishing after starting the next screen keeps back navigation from returning to
                // the splash.
                StartActivity.this.finish();
            }
        });
    }
}
