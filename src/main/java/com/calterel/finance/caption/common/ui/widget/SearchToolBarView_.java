/*
 * Inflates view_search_toolbar into itself on the first onFinishInflate, then binds editText and
 * hintView through an OnViewChangedNotifier it owns.
 */
package com.calterel.finance.caption.common.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.calterel.finance.caption.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Subclass that inflates view_search_toolbar and binds the edit text and hint view.
 */
public final class SearchToolBarView_
        extends SearchToolBarView
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    private boolean viewInflated = false;

    public SearchToolBarView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Registration goes to whichever notifier is current, so this view's own notifier is
        // swapped in for the call and the previous one is put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onFinishInflate() {
        // The flag keeps a repeated onFinishInflate from inflating the layout a second time.
        if (!viewInflated) {
            viewInflated = true;
            inflate(getContext(), R.layout.view_search_toolbar, this);
            // Binding runs here, before super.onFinishInflate, so the fields are already set when
            // the parent class's method runs.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // An unchecked cast: a view of the wrong type fails only where the result is used.
        return (T) findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        editText = ((EditText) hasViews.internalFindViewById(R.id.edit_text));
        hintView = ((TextView) hasViews.internalFindViewById(R.id.hint_view));
    }
}
