/*
 * Subclass of DriverManageActivity that binds its annotated views and runs initViews once a layout
 * is set. onCreate puts this instance's OnViewChangedNotifier in place while it registers itself
 * as listener, restores the previous notifier, and then sets the activity_driver_manage layout.
 * Each setContentView overload then notifies, and onViewChanged looks up the four views by id
 * before calling initViews. The nested builder makes intents aimed at this subclass.
 */
package com.calterel.finance.caption.drivermanage.ui;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.finance.common.ui.widget.TitleBarView;
import com.calterel.finance.caption.R;
import com.calterel.finance.caption.truckmanager.ui.EmptyDisplayView;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DriverManageActivity_ extends DriverManageActivity implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration in init_ goes to whichever notifier is current, so this one must be swapped
        // in first; restoring the previous one after super.onCreate leaves other instances'
        // notifiers as they were.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after the restore and still notifies, because each setContentView
        // override uses this instance's own notifier field.
        setContentView(R.layout.activity_driver_manage);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each layout change binds the views again and reruns initViews, which also starts a new
        // page-1 load.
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

    public static DriverManageActivity_.DriverManageIntentBuilder intentBuilder(Context context) {
        return new DriverManageActivity_.DriverManageIntentBuilder(context);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked; a view of another type fails with ClassCastException where the
        // caller assigns it.
        return (T) findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // initViews runs right after these lookups, so every field it touches is assigned first.
        driverCount = (TextView) hasViews.internalFindViewById(R.id.driver_count);
        driverRecycler = (RecyclerView) hasViews.internalFindViewById(R.id.driver_recycler);
        emptyDisplayView = (EmptyDisplayView) hasViews.internalFindViewById(R.id.empty_display_view);
        titleBar = ((TitleBarView) hasViews.internalFindViewById(R.id.title_bar));
        initViews();
    }

    public static class DriverManageIntentBuilder extends ActivityIntentBuilder<DriverManageIntentBuilder> {
        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public DriverManageIntentBuilder(Context context) {
            super(context, DriverManageActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int i) {
            if (supportFragment != null) {
                supportFragment.startActivityForResult(this.intent, i);
            } else if (fragment != null) {
                fragment.startActivityForResult(this.intent, i, this.lastOptions);
            } else if (this.context instanceof Activity) {
                ActivityCompat.startActivityForResult((Activity) this.context, this.intent, i, this.lastOptions);
            } else {
                this.context.startActivity(this.intent, this.lastOptions);
            }
            return new PostActivityStarter(this.context);
        }
    }
}
