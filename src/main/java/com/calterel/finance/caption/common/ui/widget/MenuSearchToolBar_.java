/*
 * Generated subclass that binds MenuSearchToolBar's view fields. The constructor registers this
 * view with a private notifier. The first onFinishInflate inflates the search bar layout into this
 * view and fires that notifier, whose onViewChanged looks up each child by id into the fields.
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

public final class MenuSearchToolBar_
        extends MenuSearchToolBar
        implements HasViews, OnViewChangedListener {

    public MenuSearchToolBar_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    private void init_() {
        // Field initializers run right after super(), so the private notifier exists here.
        // Swapping the static notifier makes the registration land on the private one, and
        // restoring the previous notifier leaves outer state unchanged.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    private boolean viewInflated = false;

    @Override
    public void onFinishInflate() {
        // The flag keeps a repeated onFinishInflate from inflating the children twice.
        if (!viewInflated) {
            viewInflated = true;
            inflate(getContext(), R.layout.view_with_menu_searchbar, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        cityView = ((TextView) hasViews.internalFindViewById(R.id.city));
        editText = ((EditText) hasViews.internalFindViewById(R.id.edit_text));
        textView = ((TextView) hasViews.internalFindViewById(R.id.text_view));
        triangleView = hasViews.internalFindViewById(R.id.triangle);
    }

}
