/*
 * Wires the warehouse picker screen at runtime: it reads the caller's extras, inflates
 * activity_choose_warehouse, looks up the annotated views and then runs initViews. onCreate
 * registers this instance as a view-change listener, and setContentView then triggers
 * onViewChanged, which binds the four views before the setup code uses them. IntentBuilder lets
 * callers pass the current warehouse name and start the screen for a result.
 */
package com.calterel.finance.caption.taskmanage.ui;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.finance.common.ui.widget.TextWithEditViewGroup;
import com.finance.common.ui.widget.TitleBarView;
import com.calterel.finance.caption.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ChooseWarehouseActivity_
        extends ChooseWarehouseActivity
        implements HasViews, OnViewChangedListener {

    /**
     * Per-instance notifier that receives this activity's registration made in init_.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This instance's notifier is installed while init_ and super.onCreate run, so listener
        // registration lands on onViewChangedNotifier_. The previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Called after super.onCreate, so the extras are already injected when initViews runs
        // through onViewChanged.
        setContentView(R.layout.activity_choose_warehouse);
    }

    private void init_(Bundle savedInstanceState) {
        // Registers with whichever notifier is current, which onCreate has just set to
        // onViewChangedNotifier_.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView overload notifies onViewChangedNotifier_, so views are bound whichever overload is
        // used.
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
     * Entry point for callers, for example
     * intentBuilder(context).chooseWarehouse(name).startForResult(code).
     */
    public static ChooseWarehouseActivity_.IntentBuilder intentBuilder(Context context) {
        return new ChooseWarehouseActivity_.IntentBuilder(context);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Resource ids differ from field names; for example, warehouseNameInput comes from
        // R.id.warehouse_name. initViews is called only after all four fields are assigned.
        recyclerView = (RecyclerView) hasViews.internalFindViewById(R.id.recyclerView);
        warehouseNameInput = (TextWithEditViewGroup) hasViews.internalFindViewById(R.id.warehouse_name);
        titleBar = (TitleBarView) hasViews.internalFindViewById(R.id.title_bar);
        emptyHintView = (TextView) hasViews.internalFindViewById(R.id.tv_choose_warehouse);
        initViews();
    }

    private void injectExtras() {
        // Missing extras leave chooseWarehouse null, which markSelected treats as no selection.
        Bundle bundle_ = this.getIntent().getExtras();
        if (bundle_ != null) {
            // The key must match the one written by IntentBuilder.chooseWarehouse.
            if (bundle_.containsKey("mChooseWarehouse")) {
                this.chooseWarehouse = bundle_.getString("mChooseWarehouse");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reads the extras so chooseWarehouse follows a replacement intent.
        injectExtras();
    }

    public static class IntentBuilder
            extends ActivityIntentBuilder<IntentBuilder> {

        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public IntentBuilder(Context context) {
            super(context, ChooseWarehouseActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Starts from the support fragment if set, then the platform fragment, then the
            // activity. A context that is not an activity can only start the screen without a
            // result, so requestCode is dropped in that branch.
            if (supportFragment != null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment != null) {
                    fragment.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

        public ChooseWarehouseActivity_.IntentBuilder chooseWarehouse(String chooseWarehouse) {
            return super.extra("mChooseWarehouse", chooseWarehouse);
        }

    }

}
