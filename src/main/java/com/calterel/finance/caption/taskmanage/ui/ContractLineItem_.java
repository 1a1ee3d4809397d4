/*
 * Builds ContractLineItem rows in code and binds their three text views. build creates the view
 * and calls onFinishInflate itself. That call inflates view_contract_line_item into the view once
 * and notifies the notifier registered in the constructor, whose onViewChanged assigns the fields.
 */
package com.calterel.finance.caption.taskmanage.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.calterel.finance.caption.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ContractLineItem_
        extends ContractLineItem
        implements HasViews, OnViewChangedListener {

    /**
     * Guards against inflating twice, since onFinishInflate runs both from build and when the
     * framework inflates this view from XML.
     */
    private boolean initialized = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ContractLineItem_(Context context) {
        super(context);
        init_();
    }

    public ContractLineItem_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    /**
     * Use this rather than a constructor when creating rows in code; otherwise the text views stay
     * null.
     */
    public static ContractLineItem build(Context context) {
        ContractLineItem_ instance = new ContractLineItem_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!initialized) {
            initialized = true;
            inflate(getContext(), R.layout.view_contract_line_item, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Registers this view as the listener on onViewChangedNotifier_ through a temporary notifier swap, then
        // restores the previous one.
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
        // Looked up by id inside the inflated row; a missing id leaves its field null.
        lineName = (TextView) hasViews.internalFindViewById(R.id.line_name);
        warehouseName = (TextView) hasViews.internalFindViewById(R.id.warehouse_name);
        pointCount = (TextView) hasViews.internalFindViewById(R.id.point_count);
    }

}
