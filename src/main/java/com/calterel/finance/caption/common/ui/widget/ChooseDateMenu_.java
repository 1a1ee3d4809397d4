/*
 * Binds ChooseDateMenu: it inflates line_time_view into itself once and collects the start and end
 * key views and value views into two lists. It then applies the labels. Lookup runs from
 * onFinishInflate, so the lists stay null until inflation finishes.
 */
package com.calterel.finance.caption.common.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.calterel.finance.caption.R;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ChooseDateMenu_ extends ChooseDateMenu implements HasViews, OnViewChangedListener {
    /**
     * Set on the first onFinishInflate so that later calls skip inflating again.
     */
    private boolean injected = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ChooseDateMenu_(Context context) {
        super(context);
        this.init_();
    }

    public ChooseDateMenu_(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.init_();
    }

    public ChooseDateMenu_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.init_();
    }

    @Override
    public void onFinishInflate() {
        if(!this.injected) {
            this.injected = true;
            inflate(this.getContext(), R.layout.line_time_view, this);
            this.onViewChangedNotifier_.notifyViewChanged(this);
        }

        super.onFinishInflate();
    }

    private void init_() {
        // Makes this view's notifier current only while registering this listener, then restores
        // the previous one.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        List<TextView> keyViews = new ArrayList<>();

        TextView startKeyView = (TextView)hasViews.internalFindViewById(R.id.start_time_key);
        TextView endKeyView = (TextView)hasViews.internalFindViewById(R.id.end_time_key);
        List<TextView> valueViews = new ArrayList<>();

        TextView startValueView = (TextView)hasViews.internalFindViewById(R.id.start_time_value);

        TextView endValueView = (TextView)hasViews.internalFindViewById(R.id.end_time_value);

        // Start is added before end, so index 0 is start. A missing id is skipped rather than
        // added as null, so if start is absent, end becomes index 0.
        if(startKeyView != null) {
            keyViews.add(startKeyView);
        }

        if(endKeyView != null) {
            keyViews.add(endKeyView);
        }

        this.keyViews = keyViews;
        if(startValueView != null) {
            valueViews.add(startValueView);
        }

        if(endValueView != null) {
            valueViews.add(endValueView);
        }

        this.valueViews = valueViews;
        // Called last, once both lists are assigned, because initLabels reads keyViews.
        this.initLabels();
    }
}
