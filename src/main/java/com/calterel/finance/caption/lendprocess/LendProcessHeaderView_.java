/*
 * Completes LendProcessHeaderView. The constructor registers the view with its own
 * OnViewChangedNotifier, and onFinishInflate inflates bf_layout_process_header into it. It then
 * fires the notifier so onViewChanged binds the three child views. Until onFinishInflate runs,
 * those fields are null.
 */
package com.calterel.finance.caption.lendprocess;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calterel.finance.caption.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LendProcessHeaderView_
        extends LendProcessHeaderView
        implements HasViews, OnViewChangedListener {
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public LendProcessHeaderView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public void onFinishInflate() {
        // The flag makes inflation and binding happen once even if onFinishInflate is called
        // again, which would otherwise add a second copy of the layout.
        if (!this.alreadyInflated_) {
            this.alreadyInflated_ = true;
            inflate(getContext(), R.layout.bf_layout_process_header, this);
            this.onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Swapped in only for the registration call and restored at once, so the listener lands in
        // this view's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews finder) {
        this.messageView = ((TextView) finder.internalFindViewById(R.id.tv_msg));
        this.applyTimeView = ((TextView) finder.internalFindViewById(R.id.tv_apply_time));
        this.statusImage = ((ImageView) finder.internalFindViewById(R.id.iv_status));
    }
}
