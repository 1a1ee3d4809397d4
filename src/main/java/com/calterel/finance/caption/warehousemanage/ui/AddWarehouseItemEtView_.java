/*
 * Concrete row view that inflates its layout into itself and binds nameTv and inputEt. Each
 * constructor registers this view with its own notifier. onFinishInflate inflates the layout once
 * and fires that notifier, so onViewChanged assigns the two fields.
 */
package com.calterel.finance.caption.warehousemanage.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.calterel.finance.caption.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AddWarehouseItemEtView_
    extends AddWarehouseItemEtView
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Guards against inflating the layout twice if onFinishInflate runs more than once.
     */
    private boolean initialized;

    public AddWarehouseItemEtView_(Context context) {
        super(context);
        initialized = false;
        init_();
    }

    public AddWarehouseItemEtView_(Context context, AttributeSet attributeset) {
        super(context, attributeset);
        initialized = false;
        init_();
    }

    public AddWarehouseItemEtView_(Context context, AttributeSet attributeset, int i) {
        super(context, attributeset, i);
        initialized = false;
        init_();
    }

    public void onFinishInflate() {
        if (!initialized) {
            initialized = true;
            // With this view as root, the layout's children are attached to this view, so the
            // lookups in onViewChanged find them.
            inflate(getContext(), R.layout.add_warehouse_item_et_view, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        // Called after binding, so the fields are set when the parent's onFinishInflate runs.
        super.onFinishInflate();
    }

    private void init_() {
        // This view's notifier is current only for the registration, then the previous notifier is
        // restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    public void onViewChanged(HasViews hasviews) {
        nameTv = (TextView)hasviews.internalFindViewById(R.id.name_tv);
        inputEt = (EditText)hasviews.internalFindViewById(R.id.input_et);
    }
}
