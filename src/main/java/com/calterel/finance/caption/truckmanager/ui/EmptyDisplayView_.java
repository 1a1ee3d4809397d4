/*
 * Subclass that fills EmptyDisplayView with its layout and binds it. Each constructor registers
 * the view with its own notifier. On the first onFinishInflate it inflates activity_empty_display
 * into itself and fires that notifier. onViewChanged then assigns icon, messageText and addText
 * and routes taps on the add area to onAddClick. Until onFinishInflate has run, the fields are
 * null.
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

public final class EmptyDisplayView_
    extends EmptyDisplayView
    implements HasViews, OnViewChangedListener
{

    /**
     * Ensures the layout is inflated only once even if onFinishInflate is called again, so the
     * children are not added twice.
     */
    private boolean hasInflated = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public EmptyDisplayView_(Context context) {
        super(context);
        init_();
    }

    public EmptyDisplayView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public EmptyDisplayView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    @Override
    public void onFinishInflate() {
        if (!hasInflated) {
            hasInflated = true;
            // Passing this as the root attaches the layout's children directly to this view.
            inflate(getContext(), R.layout.activity_empty_display, this);
            // Fires after inflating so that findViewById can find the new children.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Temporarily makes this view's notifier the current one so the registration goes to it,
        // then restores the previous notifier for any other component.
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
        icon = ((ImageView) finder.internalFindViewById(R.id.empty_iv));
        messageText = ((TextView) finder.internalFindViewById(R.id.empty_msg_tv));
        addText = ((TextView) finder.internalFindViewById(R.id.add_tv));
        {
            // The click goes on the add_rl container rather than on addText, so the whole area
            // responds to a tap.
            View view = finder.internalFindViewById(R.id.add_rl);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        (EmptyDisplayView_.this).onAddClick();
                    }

                });
            }
        }
    }

}
