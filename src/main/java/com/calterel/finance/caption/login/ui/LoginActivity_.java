/*
 * Wires LoginActivity to its layout. onCreate registers this instance with a swapped-in notifier
 * and inflates activity_login. Each setContentView fires onViewChanged, which binds seven views by
 * id, attaches the forgot-password and password-toggle clicks and then calls initViews.
 * IntentBuilder starts the screen. It adds no extras, and this class reads none.
 */
package com.calterel.finance.caption.login.ui;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.finance.common.ui.widget.CusomScrollView;
import com.calterel.finance.caption.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LoginActivity_
        extends LoginActivity
        implements HasViews, OnViewChangedListener {


    /**
     * Per-instance notifier. onViewChanged is registered only with this one.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * The swap around init_ and super.onCreate makes the registration land on this instance's
     * notifier. The previous notifier is then restored before inflating.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier;
        previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_login);
    }

    /**
     * Only registers for view callbacks, because this screen takes no extras.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);

    }

    /**
     * Every overload notifies after setting content, so the views are re-bound and initViews runs
     * again for each new content view.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Returns a builder that launches LoginActivity_.
     */
    public static LoginActivity_.IntentBuilder intent(Context context) {
        return new LoginActivity_.IntentBuilder(context);
    }

    /**
     * Unchecked cast to whatever type the caller assigns to.
     */
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Ids missing from the layout leave the matching fields null.
        accountInput = (EditText) hasViews.internalFindViewById(R.id.login_name);
        passwordInput = (EditText) hasViews.internalFindViewById(R.id.login_password);
        loginButton = (Button) hasViews.internalFindViewById(R.id.btn_login);
        developerLayout = (RelativeLayout) hasViews.internalFindViewById(R.id.ll_developer);
        passwordToggle = (ImageView) hasViews.internalFindViewById(R.id.login_pwd_show);
        scrollView = (CusomScrollView) hasViews.internalFindViewById(R.id.sv_login);
        logoView = (ImageView) hasViews.internalFindViewById(R.id.iv_logo);
        // The forgot-password view is kept only locally, because nothing else needs it after its
        // click is wired.
        View view_forgetPs = hasViews.internalFindViewById(R.id.tv_forget_pwd);

        // The login button and developer area are not wired here. LoginActivity.initViews sets
        // their listeners itself.
        if (view_forgetPs != null) {
            view_forgetPs.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LoginActivity_.this.onForgetPasswordClicked(view);
                }
            });
        }
        if (passwordToggle != null) {
            passwordToggle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LoginActivity_.this.onPasswordToggleClicked(view);
                }
            });
        }
        // Runs after all fields are bound, because initViews uses them directly.
        initViews();
    }


    /**
     * Launch builder for LoginActivity_.
     */
    public static class IntentBuilder
            extends ActivityIntentBuilder<LoginActivity_.IntentBuilder> {

        private android.support.v4.app.Fragment supportFragment;

        private Fragment fragment;

        public IntentBuilder(Context context) {
            super(context, LoginActivity_.class);
        }

        /**
         * The result is delivered through a support fragment, a platform fragment or an Activity
         * context. Any other context gets a plain start with no result.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (supportFragment != null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else if (fragment != null) {
                fragment.startActivityForResult(intent, requestCode, lastOptions);
            } else if (context instanceof Activity) {
                ActivityCompat.startActivityForResult(
                        ((Activity) context), intent, requestCode, lastOptions);
            } else {
                context.startActivity(intent, lastOptions);
            }
            return new PostActivityStarter(context);
        }
    }
}
