/*
 * Binds EventStatusView: it inflates view_task_point into itself once, finds the three time views
 * and the three step buttons by id, then sizes the time columns. It has only the constructor with
 * attributes and no create factory, and binding waits for onFinishInflate.
 */
package com.calterel.finance.caption.common.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.calterel.finance.caption.R;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final  class EventStatusView_ extends EventStatusView implements HasViews, OnViewChangedListener {
    /**
     * Flipped on the first onFinishInflate so the layout is not inflated again on later calls.
     */
    private boolean injected = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public EventStatusView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.init_();
    }

    @Override
    public void onFinishInflate() {
        if(!this.injected) {
            this.injected = true;
            inflate(this.getContext(), R.layout.view_task_point, this);
            this.onViewChangedNotifier_.notifyViewChanged(this);
        }

        super.onFinishInflate();
    }

    private void init_() {
        // Makes this view's notifier current only while this listener registers, then restores the
        // previous one.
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
        // The field names differ from the layout ids, so each view is mapped by hand.
        this.arriverTimeView = (TextView)hasViews.internalFindViewById(R.id.arriver_time);
        this.takePhotoTimeView = (TextView)hasViews.internalFindViewById(R.id.take_photo_time);
        this.finishTimeView = (TextView)hasViews.internalFindViewById(R.id.finish_time);
        // Buttons are added in arrive, photo, finish order, which setPicStatus and
        // setTakePhotoNumber rely on. A missing id shifts the later ones down.
        List<RadioButton> radioButtons = new ArrayList<>();

        RadioButton arriver_radio = (RadioButton)hasViews.internalFindViewById(R.id.arriver_radio);

        RadioButton takephoto_radio = (RadioButton)hasViews.internalFindViewById(R.id.take_photo_radio);
        RadioButton finish_radio = (RadioButton)hasViews.internalFindViewById(R.id.finish_radio);


        if(arriver_radio != null) {
            radioButtons.add(arriver_radio);
        }

        if(takephoto_radio != null) {
            radioButtons.add(takephoto_radio);
        }

        if(finish_radio != null) {
            radioButtons.add(finish_radio);
        }

        this.radioButtons = radioButtons;
        // Called after all fields are set, because adjustWidths uses the three time views.
        this.adjustWidths();
    }
}
