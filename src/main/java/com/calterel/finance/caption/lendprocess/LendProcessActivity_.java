/*
 * Subclass that wires LendProcessActivity. onCreate registers it with its own
 * OnViewChangedNotifier and copies the loan extra. setContentView then inflates
 * activity_lend_process and fires the notifier, whose onViewChanged binds the three views and
 * calls initViews. IntentBuilder_ builds the launching intent, putting the loan under the same key
 * that injectExtras reads.
 */
package com.calterel.finance.caption.lendprocess;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calterel.finance.caption.R;
import com.calterel.finance.caption.common.bean.LoanListBean;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LendProcessActivity_
        extends LendProcessActivity
        implements HasViews, OnViewChangedListener {
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public void onCreate(Bundle savedInstanceState) {
        // Registration and extra injection happen while this notifier is current and before
        // super.onCreate, so loanInfo is set before any layout work; the previous notifier is
        // restored before setContentView.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting content after the restore still reaches the listener, because notifyViewChanged
        // is called on this instance's own notifier field.
        setContentView(R.layout.activity_lend_process);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras();
    }

    /**
     * Every setContentView overload notifies, so each call rebinds the views and runs initViews
     * again.
     */
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        this.onViewChangedNotifier_.notifyViewChanged(this);
    }

    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        this.onViewChangedNotifier_.notifyViewChanged(this);
    }

    public void setContentView(View view) {
        super.setContentView(view);
        this.onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static IntentBuilder_ createIntentBuilder(Context context) {
        return new IntentBuilder_(context);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: if the view's type differs from what the caller expects, the caller's
        // own cast throws ClassCastException.
        return (T) findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews finder) {
        this.loanDetailList = ((ListWithTitleView) finder.internalFindViewById(R.id.loan_detail));
        this.repaymentAccountList = ((ListWithTitleView) finder.internalFindViewById(R.id.repayment_account));
        this.statusText = ((TextView) finder.internalFindViewById(R.id.tv_status));
        // initViews runs only after all three fields are assigned, since it uses them directly.
        initViews();
    }

    private void injectExtras() {
        Bundle extras_ = getIntent().getExtras();
        // The key must match the one setLoanInfo writes; a missing bundle or key leaves loanInfo
        // unchanged.
        if ((extras_ != null) &&
                (extras_.containsKey("mLoanInfo"))) {
            this.loanInfo = ((LoanListBean.ListBean) extras_.getSerializable("mLoanInfo"));
        }
    }

    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reads the extra from a new intent but does not call initViews, so rows already shown
        // stay as they were.
        injectExtras();
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<LendProcessActivity_.IntentBuilder_> {
        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public IntentBuilder_(Context context) {
            super(context, LendProcessActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The launch target is chosen in the order support fragment, platform fragment,
            // Activity context; a plain Context falls back to startActivity, which ignores
            // requestCode, so no result comes back.
            if (this.supportFragment != null) {
                this.supportFragment.startActivityForResult(this.intent, requestCode);
            } else if (this.fragment != null) {
                this.fragment.startActivityForResult(this.intent, requestCode, this.lastOptions);
            } else if ((this.context instanceof Activity)) {
                Activity activity = (Activity) this.context;
                ActivityCompat.startActivityForResult(activity, this.intent, requestCode, this.lastOptions);
            } else {
                this.context.startActivity(this.intent, this.lastOptions);
            }
            return new PostActivityStarter(this.context);
        }

        public IntentBuilder_ setLoanInfo(LoanListBean.ListBean loanInfo) {
            return super.extra("mLoanInfo", loanInfo);
        }
    }
}
