/*
 * Subclass of PoiPlaceActivity that wires its views, click handler, intent extra and result
 * routing through the AndroidAnnotations runtime. onCreate swaps in this instance's
 * OnViewChangedNotifier so init_ registers the activity on it, then restores the previous notifier
 * after super.onCreate. Setting the layout afterwards fires notifyViewChanged, which runs
 * onViewChanged to bind the fields and call initViews. The city name arrives as the "mCity" extra;
 * injectExtras reads it at creation and again whenever setIntent replaces the intent. Callers
 * build and launch the activity through IntentBuilder.
 */
package com.calterel.finance.caption.warehousemanage.ui;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.calterel.finance.caption.R;
import com.calterel.finance.caption.common.ui.widget.MenuSearchToolBar;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PoiPlaceActivity_ extends PoiPlaceActivity
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ must run while onViewChangedNotifier_ is current, and before super.onCreate, so
        // cityName is already set when the parent's onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set only after the notifier is restored; this call triggers onViewChanged
        // through the setContentView override.
        setContentView(R.layout.activity_poi_place);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView variant re-notifies, so replacing the layout rebinds the fields and
        // runs initViews again.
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

    public static IntentBuilder builder(Context context) {
        return new IntentBuilder(context);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        recyclerView = (RecyclerView) hasViews.internalFindViewById(R.id.recycle_view);
        searchBar = (MenuSearchToolBar) hasViews.internalFindViewById(R.id.search_bar);
        // If the layout has no cancel view, no back handler is attached.
        View view_cancel = hasViews.internalFindViewById(R.id.cancel);
        if (view_cancel != null) {
            view_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackClick();
                }
            });
        }
        // initViews runs last so it sees recyclerView and searchBar already bound.
        initViews();
    }

    private void injectExtras() {
        Bundle bundle_ = this.getIntent().getExtras();
        if (bundle_ != null) {
            // A missing key leaves cityName at its current value rather than clearing it.
            if (bundle_.containsKey("mCity")) {
                this.cityName = bundle_.getString("mCity");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Request code 101 goes to onCityResult, with data first and resultCode second; other
            // codes only reach the super implementation.
            case 101:
                this.onCityResult(data, resultCode);
                break;
            default:
                break;
        }
    }

    public static class IntentBuilder extends ActivityIntentBuilder<IntentBuilder> {

        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public IntentBuilder(Context context) {
            super(context, PoiPlaceActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (supportFragment != null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else if (fragment != null) {
                fragment.startActivityForResult(intent, requestCode, lastOptions);
            } else if (context instanceof Activity) {
                ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, lastOptions);
            } else {
                context.startActivity(intent, lastOptions);
            }
            return new PostActivityStarter(context);
        }

        public IntentBuilder setCity(String text) {
            // The key must match the "mCity" key read in injectExtras.
            return super.extra("mCity", text);
        }
    }

}
