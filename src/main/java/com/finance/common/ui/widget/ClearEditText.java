/*
 * An auto-complete text field with a clear icon in the right compound-drawable slot. The icon
 * shows only while the field has focus, holds text and is enabled. The focus listener and text
 * watcher toggle the icon, and an ACTION_UP inside the icon's area empties the text.
 */
package com.finance.common.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;

import com.finance.common.AppResources;

public class ClearEditText extends AutoCompleteTextView implements TextWatcher, View.OnFocusChangeListener {


    private Drawable clearDrawable;
    private boolean hasFocus;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    private void init() {

        // Index 2 of getCompoundDrawables is the right slot. A right drawable set in XML is reused
        // as the clear icon; otherwise img_clear is loaded.
        clearDrawable = getCompoundDrawables()[2];
        if (clearDrawable == null) {
            clearDrawable = ContextCompat.getDrawable(getContext(), AppResources.DrawableRes.img_clear);
        }
        // setCompoundDrawables draws using the drawable's bounds, so they are fixed here to the
        // intrinsic size.
        clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(),
                clearDrawable.getIntrinsicHeight());
        setCompoundDrawablePadding(getResources().getDimensionPixelSize(AppResources.DimenRes.clear_drawable_padding));

        setClearIconVisible(false);
        setOnFocusChangeListener(this);
        addTextChangedListener(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if (event.getAction() == MotionEvent.ACTION_UP) {

            if (getCompoundDrawables()[2] != null) {

                // The hit area runs from the start of the total right padding (drawable plus its
                // padding) to the inner edge of the plain right padding, which is the icon column.
                boolean touchable = event.getX() > (getWidth() - getTotalPaddingRight())
                        && (event.getX() < ((getWidth() - getPaddingRight())));

                if (touchable) {
                    setText("");
                    // The event is turned into a cancel before reaching super, so the touch that
                    // cleared the text is not handled as a normal tap release.
                    event.setAction(MotionEvent.ACTION_CANCEL);
                }
            }
        }

        return super.onTouchEvent(event);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        this.hasFocus = hasFocus;
        if (hasFocus) {
            setClearIconVisible(getText().length() > 0);
        } else {
            setClearIconVisible(false);
        }
    }

    /**
     * 显示或者隐藏清除Drawable
     */
    public void setClearIconVisible(boolean visible) {
        // Hiding always applies, while showing needs the view to be enabled. The left, top and
        // bottom drawables are passed through unchanged.
        if (!visible || isEnabled()) {
            Drawable clearIcon = visible ? clearDrawable : null;
            setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1],
                    clearIcon, getCompoundDrawables()[3]);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Text changes made while unfocused never show the icon, so it cannot appear without
        // focus.
        if (hasFocus) {
            setClearIconVisible(s.length() > 0);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

}
