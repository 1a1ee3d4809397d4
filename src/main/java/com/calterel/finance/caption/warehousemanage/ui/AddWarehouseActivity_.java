/*
 * Concrete activity that injects the warehouse extra, binds AddWarehouseActivity's views and
 * click, and routes activity results. onCreate registers the listener and reads the extras before
 * super.onCreate, then setContentView fires the notifier, which runs onViewChanged and then setup.
 * setIntent reads the extra again. onActivityResult sends code 0 to finishWithResult and code 100
 * to onLocationPicked. The builder puts the bean under the same key that injectExtras reads.
 */
package com.calterel.finance.caption.warehousemanage.ui;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.finance.common.ui.widget.FinanceButton;
import com.finance.common.ui.widget.TitleBarView;
import com.calterel.finance.caption.R;
import com.calterel.finance.caption.common.bean.WarehouseBean;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AddWarehouseActivity_
    extends AddWarehouseActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public AddWarehouseActivity_() {
    }

    public void onCreate(Bundle bundle) {
        // Only this activity's notifier is current during init_ and super.onCreate, and the
        // previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(bundle);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Triggers onViewChanged and then setup. warehouseInfo is already injected because
        // init_ ran before super.onCreate.
        setContentView(R.layout.activity_add_warehouse);
    }

    /**
     * Each overload notifies, so any new content rebinds the views and runs setup again.
     */
    public void setContentView(int i) {
        super.setContentView(i);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public void setContentView(View view, ViewGroup.LayoutParams layoutparams) {
        super.setContentView(view, layoutparams);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    private void init_(Bundle bundle) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Runs before super.onCreate and before any content is set, so warehouseInfo is ready when
        // setup reads it.
        injectExtras();
    }

    public static AddWarehouseActivityBuilder builder(Context context) {
        return new AddWarehouseActivityBuilder(context);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    /**
     * All fields are assigned before setup runs, because setup uses them right away.
     */
    public void onViewChanged(HasViews hasviews) {
        titleBar = (TitleBarView)hasviews.internalFindViewById(R.id.title_bar);
        warehouseView = (WarehouseView)hasviews.internalFindViewById(R.id.warehouse_view);
        rootView = (LinearLayout)hasviews.internalFindViewById(R.id.root_view);
        submitButton = (FinanceButton)hasviews.internalFindViewById(R.id.submit);
        // Kept as a plain View because only its click is needed. It is null if the layout lacks
        // the id, and then no listener is attached.
        View view = hasviews.internalFindViewById(R.id.warehouse_position);
        if (view != null) {
            view.setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View view1) {
                    chooseLocation();
                }

            });
        }
        setup();
    }

    private void injectExtras() {
        // Extras are read under "mWarehouseInfoBean", the key written by withWarehouseInfo.
        // Without extras or the key, the field keeps its current value.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("mWarehouseInfoBean")) {
                warehouseInfo = (com.calterel.finance.caption.common.bean.WarehouseBean.WarehouseInfoBean)bundle.getSerializable("mWarehouseInfoBean");
            }
        }
    }

    /**
     * A new intent replaces the bean, but setup does not run again here, so the views still show
     * the earlier values.
     */
    public void setIntent(Intent intent) {
        super.setIntent(intent);
        injectExtras();
    }

    public void onActivityResult(int i, int j, Intent intent) {
        super.onActivityResult(i, j, intent);
        // The codes match the @OnActivityResult values in the parent, and the intent is passed
        // before the result code. Other codes reach only the parent.
        switch (i) {
            default:
                break;

            case 0:
                finishWithResult(intent, j);
                break;

            case 100:
                onLocationPicked(intent, j);
                break;
        }
    }

    public static class AddWarehouseActivityBuilder
        extends ActivityIntentBuilder<AddWarehouseActivityBuilder>
    {

        private android.support.v4.app.Fragment supportFragment;
        private Fragment nativeFragment;

        /**
         * The first available target is used: a support fragment, then a native fragment, then an
         * Activity context. Any other context falls back to startActivity, which delivers no
         * result.
         */
        public PostActivityStarter startForResult(int requestCode) {
            if (supportFragment != null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else if (nativeFragment != null) {
                nativeFragment.startActivityForResult(intent, requestCode, lastOptions);
            } else if ((context instanceof Activity)) {
                ActivityCompat.startActivityForResult((Activity)context, intent, requestCode, lastOptions);
            } else {
                context.startActivity(intent, lastOptions);
            }
            return new PostActivityStarter(context);
        }

        /**
         * Stores the bean under the key that injectExtras reads, and returns the builder for
         * chaining.
         */
        public AddWarehouseActivityBuilder withWarehouseInfo(WarehouseBean.WarehouseInfoBean warehouseinfobean) {
            return super.extra("mWarehouseInfoBean", warehouseinfobean);
        }

        public AddWarehouseActivityBuilder(Context context) {
            super(context, AddWarehouseActivity_.class);
        }
    }

}
