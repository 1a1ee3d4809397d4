/*
 * Measures text, drawable padding and one side drawable as a single body, then translates the
 * canvas by half the leftover width before the normal draw.
 */
package com.calterel.finance.caption.common.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Centers the text together with its left or right compound drawable.
 */
public class DrawableCenterTextView extends TextView {


    public DrawableCenterTextView(Context context) {
    this (context,null);
    }

    public DrawableCenterTextView(Context context, AttributeSet attrs) {
        super(context, attrs);


    }

    @Override
    protected void onDraw(Canvas canvas) {


        Drawable[] drawables = getCompoundDrawables();

        Drawable left = drawables[0];
        Drawable right = drawables[2];
        // With both drawables set, only the left one counts toward the width.
        if (left != null || right != null) {
            float textWidth = getPaint().measureText(getText().toString());
            int drawablePadding = getCompoundDrawablePadding();


            float bodyWidth = 0;


            if (left != null) {
                // Example: a width of 300, text 100, padding 10 and icon 40 give a body of 150 and
                // a shift of 75.
                bodyWidth = textWidth + drawablePadding + left.getIntrinsicWidth();
            }

            else {
                bodyWidth = textWidth + drawablePadding + right.getIntrinsicWidth();
                // For a right drawable, right padding shrinks the content area to the body width,
                // so the drawable sits right after the text before the shift.
                setPadding(0,0,(int) (getWidth() - bodyWidth),0);
            }

            canvas.translate((getWidth() - bodyWidth )/2, 0);
        }

        super.onDraw(canvas);
    }
}
