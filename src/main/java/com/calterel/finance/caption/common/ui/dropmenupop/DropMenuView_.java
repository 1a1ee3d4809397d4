/*
 * Binds DropMenuView: it inflates view_drop_menu into itself once and assigns the view with id
 * menu_bg to menuContainer. Both create and XML inflation reach onFinishInflate, which runs this
 * step. setMenu and getContentView need the container bound first.
 */
package com.calterel.finance.caption.common.ui.dropmenupop;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.calterel.finance.caption.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DropMenuView_ extends DropMenuView implements HasViews, OnViewChangedListener {
    private boolean injected = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public DropMenuView_(Context context) {
        super(context);
        this.init_();
    }

    public DropMenuView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.init_();
    }

    public static DropMenuView create(Context context) {
        DropMenuView_ view = new DropMenuView_(context);
        // A view built in code gets no onFinishInflate from an inflater, so create calls it to
        // bind menuContainer before returning.
        view.onFinishInflate();
        return view;
    }

    @Override
    public void onFinishInflate() {
        if(!this.injected) {
            this.injected = true;
            inflate(this.getContext(), R.layout.view_drop_menu, this);
            this.onViewChangedNotifier_.notifyViewChanged(this);
        }

        super.onFinishInflate();
    }

    private void init_() {
        // Makes this view's notifier current only while registering the listener, then puts the
        // previous one back.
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
        this.menuContainer = (LinearLayout)hasViews.internalFindViewById(R.id.menu_bg);
    }
}
