/*
 * Row of two buttons inflated into this layout, with texts read from styled attributes at
 * construction. Click listeners go through chainable setters, and the left button can be hidden.
 * The row's height is set to dp2px(50) each time it is attached.
 */
package com.calterel.finance.caption.common.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.finance.common.util.ToastUtils;
import com.calterel.finance.caption.R;

/**
 * Two buttons from view_double_button, their texts from the leftText and rightText attributes.
 */
public class DoubleButtonView extends RelativeLayout {

    Button leftButton,rightButton;

    public DoubleButtonView(Context context) {
        this(context,null);
    }

    public DoubleButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating with this as root attaches the layout to this view and returns this, so the
        // lookups below search this view.
        View view = inflater.inflate(R.layout.view_double_button, this);

        leftButton = (Button) view.findViewById(R.id.left_button);
        rightButton = (Button) view.findViewById(R.id.right_button);

        // A missing attribute gives null, so a button can start with no text.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.DoubleButton,0,0);
        String left = typedArray.getString(R.styleable.DoubleButton_leftText);
        leftButton.setText(left);
        String right = typedArray.getString(R.styleable.DoubleButton_rightText);
        rightButton.setText(right);
        typedArray.recycle();

    }

    public  DoubleButtonView setLeftClickListener(View.OnClickListener clickListener) {
        leftButton.setOnClickListener(clickListener);
        // Returns this so both listeners can be set in one chained call.
        return  this;
    }

    public  DoubleButtonView setRightClickListener(View.OnClickListener clickListener) {
        rightButton.setOnClickListener(clickListener);
        return this;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Overwrites the height in the params the parent supplied on every attach, replacing any
        // height set in XML.
        getLayoutParams().height = ToastUtils.dp2px(getContext(),50.0F);
    }

    public void hideLeftButton() {

        leftButton.setVisibility(GONE);
    }

    public void setWhiteButtonText(String text) {

        // Sets the left button's text, the same button that hideLeftButton hides.
        leftButton.setText(text);
    }

    public void setBlueButtonText(String text) {

        rightButton.setText(text);
    }
}
