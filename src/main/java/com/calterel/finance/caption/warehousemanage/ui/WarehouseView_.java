/*
 * Subclass of WarehouseView that inflates view_warehouse_detail into itself and binds the three
 * row fields from it. The constructor registers this view on its own OnViewChangedNotifier.
 * onFinishInflate later inflates the children and notifies that notifier, which runs
 * onViewChanged.
 */
package com.calterel.finance.caption.warehousemanage.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.finance.common.ui.widget.TextWithEditViewGroup;
import com.calterel.finance.caption.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class WarehouseView_ extends WarehouseView
        implements HasViews, OnViewChangedListener {

    /**
     * Guards against inflating the layout a second time if onFinishInflate runs again.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public WarehouseView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_warehouse_detail, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The notifier is swapped in only for the registration call and then restored, so other
        // views keep using the previous notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The row fields stay null until this runs from onFinishInflate.
        nameView = (TextWithEditViewGroup) hasViews.internalFindViewById(R.id.warehouse_name);
        positionView = (TextWithEditViewGroup) hasViews.internalFindViewById(R.id.warehouse_position);
        detailAddressView = (TextWithEditViewGroup) hasViews.internalFindViewById(R.id.detail_address);
    }

}
