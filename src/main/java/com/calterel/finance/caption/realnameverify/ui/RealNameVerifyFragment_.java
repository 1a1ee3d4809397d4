/*
 * Concrete subclass that the annotation processor builds for RealNameVerifyFragment, and the class
 * that actually gets instantiated. It inflates the layout when the parent supplies none and binds
 * the three annotated views by id once the view exists. It then calls initViews and clears the
 * view fields when the view is destroyed. It also routes activity results with codes 100 and 101
 * to the annotated handler methods.
 */
package com.calterel.finance.caption.realnameverify.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.finance.common.ui.widget.FinanceButton;
import com.calterel.finance.caption.R;
import com.calterel.finance.caption.common.ui.widget.ScanIdCardView;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RealNameVerifyFragment_ extends RealNameVerifyFragment
        implements HasViews, OnViewChangedListener {

    private View rootView;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this instance's notifier current while init_ registers the listener, then restores
        // the previous notifier so other components are not affected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView has run or after onDestroyView.
        if (rootView == null) {
            return null;
        }
        return (rootView.findViewById(id));
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = (super.onCreateView(inflater, container, savedInstanceState));
        // Falls back to inflating fragment_scan_idcard without attaching it, because the fragment
        // manager attaches the returned view itself.
        if (rootView == null) {
            rootView = (inflater.inflate(R.layout.fragment_scan_idcard, container, false));
        }
        return rootView;
    }

    /**
     * Clears the root view and the bound views after the view is destroyed so the fragment holds
     * no references to it.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        rootView = null;
        submitButton = null;
        sdcardLayout = null;
        idCardView = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged, which binds the views and then calls initViews, so the base
        // class code sees bound fields.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews_) {
        submitButton = ((FinanceButton) hasViews_.internalFindViewById(R.id.submit_btn));
        sdcardLayout = ((RelativeLayout) hasViews_.internalFindViewById(R.id.rl_sdcard));
        idCardView = ((ScanIdCardView) hasViews_.internalFindViewById(R.id.scan_idcard_view));
        initViews();
    }

    /**
     * build() always creates the generated subclass, so the view binding and result routing are
     * present.
     */
    public static class Builder extends FragmentBuilder<Builder, RealNameVerifyFragment> {

        public RealNameVerifyFragment build() {
            RealNameVerifyFragment_ fragment_ = new RealNameVerifyFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code is ignored here after the base class handles it.
        switch (requestCode) {
            case 100:
                onFrontIdCardResult(resultCode);
                break;
            case 101:
                onBackIdCardResult(resultCode);
                break;
            default:
                break;
        }
    }
}
