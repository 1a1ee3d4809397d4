/*
 * Wires ForgetPasswordActivity to its layout and intent. onCreate reads the "mPhone" extra and
 * inflates activity_forget_password. Every setContentView fires this instance's notifier, which
 * calls onViewChanged. That method binds the fields by id, routes both buttons to onViewClicked
 * and then calls initViews. IntentBuilder lets other screens launch this activity with the phone
 * extra.
 */
package com.calterel.finance.caption.login.ui;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.calterel.finance.caption.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ForgetPasswordActivity_
        extends ForgetPasswordActivity
        implements HasViews, OnViewChangedListener {


    /**
     * Per-instance notifier. It is the only one onViewChanged is registered with.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * The notifier is swapped in only around init_ and super.onCreate. That way
     * registerOnViewChangedListener targets this instance, and the previous notifier is restored
     * afterwards.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier;
        previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Extras are read before any views exist, so phone is already set when initViews copies it
        // into the input.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflating here triggers onViewChanged, which binds the views and runs initViews.
        setContentView(R.layout.activity_forget_password);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras();
    }

    /**
     * Each setContentView overload re-notifies, so replacing the content re-binds the fields and
     * runs initViews again.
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
     * Entry point for callers. LoginActivity, for example, uses
     * intent(this).setPhone(account).start().
     */
    public static ForgetPasswordActivity_.IntentBuilder intent(Context context) {
        return new ForgetPasswordActivity_.IntentBuilder(context);
    }

    /**
     * Unchecked cast: the caller's expected type decides the cast, and a mismatched id type fails
     * at the assignment.
     */
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The layout ids map onto the parent's fields here. A missing id leaves the field null.
        phoneInput = (EditText) hasViews.internalFindViewById(R.id.tv_forget_pwd_phone);
        codeInput = (EditText) hasViews.internalFindViewById(R.id.tv_forget_pwd_code);
        fetchCodeButton = (Button) hasViews.internalFindViewById(R.id.btn_forget_pwd_fetch_code);
        newPasswordContainer = hasViews.internalFindViewById(R.id.v_forget_pwd_new);
        confirmPasswordContainer = hasViews.internalFindViewById(R.id.v_forget_pwd_new_confirm);
        submitButton = (Button) hasViews.internalFindViewById(R.id.btn_forget_pwd_set_pwd);

        // Listeners are attached only when the button exists in the layout. Both buttons go to
        // onViewClicked, which tells them apart by view id.
        if (fetchCodeButton != null) {
            fetchCodeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ForgetPasswordActivity_.this.onViewClicked(view);
                }
            });
        }
        if (submitButton != null) {
            submitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ForgetPasswordActivity_.this.onViewClicked(view);
                }
            });
        }
        // Called last, because initViews uses every field assigned above.
        initViews();
    }

    /**
     * Without extras, or without the "mPhone" key, phone keeps its current value.
     */
    private void injectExtras() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey("mPhone")) {
                phone = extras_.getString("mPhone");
            }
        }
    }

    /**
     * Re-reads phone from the new intent. The input box is filled only when initViews runs.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras();
    }


    /**
     * Builds the launch intent for this screen. startForResult picks a support fragment, then a
     * platform fragment, then an Activity context. Any other context falls back to plain
     * startActivity, with no result.
     */
    public static class IntentBuilder
            extends ActivityIntentBuilder<ForgetPasswordActivity_.IntentBuilder> {

        private android.support.v4.app.Fragment supportFragment;

        private Fragment fragment;

        public IntentBuilder(Context context) {
            super(context, ForgetPasswordActivity_.class);
        }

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

        /**
         * Uses the same "mPhone" key that injectExtras reads.
         */
        public ForgetPasswordActivity_.IntentBuilder setPhone(String phone) {
            return super.extra("mPhone", phone);
        }

    }

}
