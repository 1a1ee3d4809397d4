/*
 * Completes ListWithTitleView. The constructor registers the view with its own
 * OnViewChangedNotifier, and onFinishInflate inflates view_list_with_title into it once and fires
 * the notifier. onViewChanged then assigns the title and RecyclerView. Calling setData or setTitle
 * earlier reaches null fields.
 */
package com.calterel.finance.caption.lendprocess;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.calterel.finance.caption.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ListWithTitleView_
        extends ListWithTitleView
        implements HasViews, OnViewChangedListener {
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ListWithTitleView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public void onFinishInflate() {
        // Guards against a second inflation adding duplicate children if onFinishInflate runs
        // again.
        if (!this.alreadyInflated_) {
            this.alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_list_with_title, this);
            this.onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Searches this view's own children, which exist only after the inflate call above.
        return (T) findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews finder) {
        // The ids tv_title and recycler_view must exist in view_list_with_title, or the fields
        // stay null.
        this.titleView = ((TextView) finder.internalFindViewById(R.id.tv_title));
        this.recyclerView = ((RecyclerView) finder.internalFindViewById(R.id.recycler_view));
    }
}
