/*
 * Subclass of GlpropActivity that reads its two Serializable extras, binds the annotated views and
 * runs initViews once the activity_glprop layout is set. onCreate first swaps in this instance's
 * notifier, so init_ can register the view listener and copy extras into mWebPageBean and
 * mLoanInfoBean. It then runs the base onCreate, restores the previous notifier and sets the
 * layout, and each setContentView overload notifies so onViewChanged fills rootView, titleBar and
 * webView before calling initViews. GlpropIntentBuilder writes the extras under the same keys
 * injectExtras reads.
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
import android.webkit.WebView;

import com.finance.common.ui.widget.TitleBarView;
import com.calterel.finance.caption.R;
import com.calterel.finance.caption.common.bean.LoanInfoBean;
import com.calterel.finance.caption.common.bean.LoanResponseBean;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class GlpropActivity_ extends GlpropActivity implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Extras are copied here, before the layout triggers initViews, so loadWebPage sees the
        // starting page.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_glprop);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each layout change binds the views again and reruns initViews, which sets up the WebView
        // and loads the starting page again.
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

    public static GlpropActivity_.GlpropIntentBuilder intentBuilder(Context context) {
        return new GlpropActivity_.GlpropIntentBuilder(context);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast to the caller's type; a mismatch fails with ClassCastException at the
        // assignment.
        return (T) findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // rootView stays a plain View, so no cast is needed; it anchors the file chooser menu.
        rootView = hasViews.internalFindViewById(R.id.root_view);
        titleBar = ((TitleBarView) hasViews.internalFindViewById(R.id.title_bar));
        webView = (WebView) hasViews.internalFindViewById(R.id.web_view);
        initViews();
    }

    private void injectExtras() {
        Intent intent = getIntent();
        // Without an extras bundle both fields keep their values; a missing key skips only that
        // field.
        Bundle extras_ = intent.getExtras();
        if (extras_ != null) {
            if (extras_.containsKey("mWebPageBean")) {
                // The keys are the field names, and withWebPageBean and withLoanInfo must keep
                // writing these same strings.
                mWebPageBean = (LoanResponseBean.WebPageBean) extras_.getSerializable("mWebPageBean");
            }
            if (extras_.containsKey("mLoanInfoBean")) {
                mLoanInfoBean = (LoanInfoBean) extras_.getSerializable("mLoanInfoBean");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // An intent given through setIntent reads the extras again; keys it lacks leave fields as
        // they were, and the page already shown is not reloaded here.
        super.setIntent(newIntent);
        injectExtras();
    }

    public static class GlpropIntentBuilder extends ActivityIntentBuilder<GlpropActivity_.GlpropIntentBuilder> {

        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public GlpropIntentBuilder(Context context) {
            super(context, GlpropActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The launcher is chosen in order: support fragment, platform fragment, Activity
            // context, then plain startActivity for other contexts, which brings no result back.
            if (supportFragment != null) {
                supportFragment.startActivityForResult(this.intent, requestCode);
            } else if (fragment != null) {
                fragment.startActivityForResult(this.intent, requestCode, this.lastOptions);
            } else if (this.context instanceof Activity) {
                ActivityCompat.startActivityForResult((Activity) this.context, this.intent, requestCode, this.lastOptions);
            } else {
                this.context.startActivity(this.intent, this.lastOptions);
            }
            return new PostActivityStarter(this.context);
        }

        public GlpropActivity_.GlpropIntentBuilder withWebPageBean(LoanResponseBean.WebPageBean webpageBean) {
            // The bean is stored under mWebPageBean, the key that injectExtras reads.
            return super.extra("mWebPageBean", webpageBean);
        }

        public GlpropActivity_.GlpropIntentBuilder withLoanInfo(LoanInfoBean loanInfoBean) {
            return super.extra("mLoanInfoBean", loanInfoBean);
        }
    }
}
