/*
 * Inflates view_required_field into RequiredFieldView the first time onFinishInflate runs, then
 * looks up the three fields and calls afterViews. Binding happens in onFinishInflate, so it takes
 * effect when this class is inflated from XML, and the only constructor takes an AttributeSet for
 * that.
 */
package com.calterel.finance.caption.qualifyverify.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.finance.common.ui.widget.CommonViewGroup;
import com.finance.common.ui.widget.TextWithEditViewGroup;
import com.calterel.finance.caption.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RequiredFieldView_
    extends RequiredFieldView
    implements HasViews, OnViewChangedListener
{

    /**
     * Guards the inflation so the children are added only once even if onFinishInflate runs again.
     */
    private boolean initialized = false;

    public RequiredFieldView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    @Override
    public void onFinishInflate() {
        if (!initialized) {
            initialized = true;
            // Attaches the layout's children to this view; the notify call that follows then binds
            // them.
            inflate(getContext(), R.layout.view_required_field, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    private void init_() {
        // Registers this view as a listener on onViewChangedNotifier_ only. The global notifier is swapped in
        // briefly and then restored.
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
        // Each lookup returns null if the layout lacks that id, and the matching setter would then
        // fail on use.
        officeArea = ((CommonViewGroup) hasViews.internalFindViewById(R.id.office_area));
        detailAddress = ((TextWithEditViewGroup) hasViews.internalFindViewById(R.id.detail_address));
        ownCar = ((TextWithEditViewGroup) hasViews.internalFindViewById(R.id.own_car));
        afterViews();
    }

}
