/*
 * Binds DropMenuItem's views: it inflates view_drop_menu_item into itself once, then finds the
 * icon, title and divider by id and assigns them to the parent's fields. Views built through
 * create and views inflated from XML both reach onFinishInflate, which runs this inflate-and-bind
 * step.
 */
package com.calterel.finance.caption.common.ui.dropmenupop;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calterel.finance.caption.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DropMenuItem_ extends DropMenuItem implements HasViews, OnViewChangedListener {
    private boolean injected = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public DropMenuItem_(Context context) {
        super(context);
        this.init_();
    }

    public DropMenuItem_(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.init_();
    }

    public static DropMenuItem create(Context context) {
        DropMenuItem_ view = new DropMenuItem_(context);
        // A view built in code gets no onFinishInflate from an inflater, so create calls it to
        // bind the fields before returning.
        view.onFinishInflate();
        return view;
    }

    @Override
    public void onFinishInflate() {
        if(!this.injected) {
            this.injected = true;
            inflate(this.getContext(), R.layout.view_drop_menu_item, this);
            this.onViewChangedNotifier_.notifyViewChanged(this);
        }

        super.onFinishInflate();
    }

    private void init_() {
        // Makes this view's notifier current just long enough to register this listener on it,
        // then restores the previous one for other views under construction.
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
        // The ids (image, text, div_line) differ from the field names, so each lookup is mapped by
        // hand.
        this.icon = (ImageView)hasViews.internalFindViewById(R.id.image);
        this.title = (TextView)hasViews.internalFindViewById(R.id.text);
        this.divider = hasViews.internalFindViewById(R.id.div_line);
    }
}
