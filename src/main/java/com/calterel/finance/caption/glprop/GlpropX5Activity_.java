/*
 * Subclass that wires GlpropX5Activity to its layout, views and extras, and provides the builder
 * that GlpropLauncher uses to start it. During onCreate it registers itself with a view-changed
 * notifier and reads the extras. Setting the layout then triggers onViewChanged, which finds the
 * three views and calls initViews. The builder writes the extras under the keys mWebPageBean and
 * mLoanInfoBean, and injectExtras reads them back under the same keys.
 */
package com.calterel.finance.caption.glprop;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;

import com.finance.common.ui.widget.TitleBarView;
import com.tencent.smtt.sdk.WebView;
import com.calterel.finance.caption.R;
import com.calterel.finance.caption.common.bean.LoanInfoBean;
import com.calterel.finance.caption.common.bean.LoanResponseBean;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class GlpropX5Activity_
        extends GlpropX5Activity
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this instance's notifier so that the registration in init_ goes to it, and puts
        // the previous notifier back after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so webPage and loanInfo are set before the layout and
        // initViews.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The setContentView override below notifies onViewChangedNotifier_, which holds this
        // activity, so onViewChanged and then initViews run during this call.
        setContentView(R.layout.activity_glprop_x5);
    }

    private void init_(final Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView variant notifies, so any later call would run onViewChanged and
        // initViews again.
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

    public static GlpropX5Builder builder(Context context) {
        return new GlpropX5Builder(context);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Finds root_view, title_bar and web_view in activity_glprop_x5, and initViews runs only
        // after all three fields are set.
        rootView = hasViews.internalFindViewById(R.id.root_view);
        titleBar = (TitleBarView) hasViews.internalFindViewById(R.id.title_bar);
        webView = (WebView) hasViews.internalFindViewById(R.id.web_view);
        initViews();
    }

    private void injectExtras() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            // Each key is checked first, so a missing extra leaves its field unchanged.
            if (extras_.containsKey("mWebPageBean")) {
                webPage = (LoanResponseBean.WebPageBean) extras_.getSerializable("mWebPageBean");
            }
            if (extras_.containsKey("mLoanInfoBean")) {
                loanInfo = (LoanInfoBean) extras_.getSerializable("mLoanInfoBean");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras();
    }

    public static class GlpropX5Builder
            extends ActivityIntentBuilder<GlpropX5Builder> {

        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public GlpropX5Builder(Context context) {
            super(context, GlpropX5Activity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Starts from the most specific holder that is set: the support fragment, then the
            // platform fragment, then an Activity context.
            if (supportFragment != null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else if (fragment != null) {
                fragment.startActivityForResult(intent, requestCode, lastOptions);
            } else if (context instanceof Activity) {
                ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
            } else {
                // A context that is not an Activity starts the screen without a request code, so
                // no result comes back.
                context.startActivity(intent, lastOptions);
            }
            return new PostActivityStarter(context);
        }

        public GlpropX5Builder withWebPage(LoanResponseBean.WebPageBean webPageBean) {
            // This key must match the one injectExtras reads, and the same holds for mLoanInfoBean
            // below.
            return super.extra("mWebPageBean", webPageBean);
        }

        public GlpropX5Builder withLoanInfo(LoanInfoBean loanInfoBean) {
            return super.extra("mLoanInfoBean", loanInfoBean);
        }
    }
}
