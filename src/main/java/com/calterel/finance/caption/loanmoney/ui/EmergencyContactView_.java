/*
 * Inflates view_emergency_contact into EmergencyContactView and binds its fields. The constructor
 * registers this view on its own notifier, swapping that notifier in and back. onFinishInflate
 * inflates the children once and notifies. onViewChanged then binds the four fields and calls
 * bindRightSideClick.
 */
package com.calterel.finance.caption.loanmoney.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.finance.common.ui.widget.CommonViewGroup;
import com.finance.common.ui.widget.TextWithEditViewGroup;
import com.calterel.finance.caption.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class EmergencyContactView_
    extends EmergencyContactView
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Guards against a second onFinishInflate inflating the children again and rebinding.
     */
    private boolean injected = false;

    public EmergencyContactView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    @Override
    public void onFinishInflate() {
        if (!injected) {
            injected = true;
            // The children are attached to this view before the superclass onFinishInflate runs.
            inflate(getContext(), R.layout.view_emergency_contact, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Registration is finished, so the notifier that was current before is restored.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override

    public <T extends View> T internalFindViewById(int id) {

        return (T) findViewById(id);

    }


    @Override
    public void onViewChanged(HasViews hasViews) {
        titleView = ((TextView) hasViews.internalFindViewById(R.id.title));
        relationShipGroup = ((CommonViewGroup) hasViews.internalFindViewById(R.id.relationship));
        nameGroup = ((TextWithEditViewGroup) hasViews.internalFindViewById(R.id.name));
        phoneGroup = ((TextWithEditViewGroup) hasViews.internalFindViewById(R.id.phone));
        bindRightSideClick();
    }

}
