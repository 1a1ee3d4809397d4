/*
 * Subclass that fills TruckManagerItemView with the truck_manager_item_view layout and binds its
 * four image and text views. Each constructor registers the view with its own notifier by briefly
 * swapping it in. The first onFinishInflate inflates the layout into this view and fires the
 * notifier, so onViewChanged assigns the fields. No click handlers are set here; clicks on rows
 * are handled by their owner.
 */
package com.calterel.finance.caption.truckmanager.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calterel.finance.caption.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TruckManagerItemView_
    extends TruckManagerItemView
    implements HasViews, OnViewChangedListener
{

    /**
     * Ensures the layout is inflated only once, even if onFinishInflate runs again.
     */
    private boolean hasInflated = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public TruckManagerItemView_(Context context) {
        super(context);
        init_();
    }

    public TruckManagerItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public TruckManagerItemView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    @Override
    public void onFinishInflate() {
        if (!hasInflated) {
            hasInflated = true;
            inflate(getContext(), R.layout.truck_manager_item_view, this);
            // Fires after inflation so that the child IDs can be found.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Swaps in this view's notifier so the registration goes to it, then restores the previous
        // one.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews finder) {
        iconView = ((ImageView) finder.internalFindViewById(R.id.truck_manager_item_icon));
        textView = ((TextView) finder.internalFindViewById(R.id.truck_manager_item_text));
        rightIconView = ((ImageView) finder.internalFindViewById(R.id.truck_manager_item_right_icon));
        // Any ID missing from the layout leaves its field null, and the matching setter would then
        // throw.
        rightGoIconView = ((ImageView) finder.internalFindViewById(R.id.truck_manager_item_right_go_icon));
    }

}
