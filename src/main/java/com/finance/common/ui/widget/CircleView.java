/*
 * Draws a filled circle in a colour taken from the color attribute or from the setters, centred in
 * the area left after padding. When either dimension is measured as wrap_content (AT_MOST), that
 * dimension is sized to the size field in dp.
 */
package com.finance.common.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.finance.common.AppResources;
import com.finance.common.util.ToastUtils;

public class CircleView extends View {

    private int color = Color.WHITE;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int size = 5;

    /**
     * The single-argument constructor reads no attributes, so the colour stays at the field
     * default of white.
     */
    public CircleView(Context context) {
        super(context);
    }

    public CircleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // If the color attribute is absent, the colour falls back to white.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, AppResources.Styleable.CircleView);
        color = typedArray.getColor(AppResources.Styleable.CircleView_color, Color.WHITE);
        typedArray.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int paddingTop = getPaddingTop();
        int paddingRight = getPaddingRight();
        int paddingBottom = getPaddingBottom();
        int paddingLeft = getPaddingLeft();

        int width = getWidth() - paddingLeft - paddingRight;
        int height = getHeight() - paddingTop - paddingBottom;

        // Example: a 100x60 view with 10 px padding on every side has an 80x40 content area,
        // giving radius 20 centred at (50, 30).
        int radius = Math.min(width, height) / 2;
        paint.setColor(color);
        canvas.drawCircle(getPaddingLeft() + width / 2, getPaddingTop() + height / 2, radius, paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Super fills in the measured size first. When both modes are EXACTLY or UNSPECIFIED, that
        // result is kept unchanged.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthMeasure = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightMeasure = MeasureSpec.getSize(heightMeasureSpec);

        // The size field is in dp; its default of 5 becomes 5 dp converted to pixels.
        int defWidth = ToastUtils.dp2px(getContext(), size);
        if (widthMode == MeasureSpec.AT_MOST && heightMode == MeasureSpec.AT_MOST) {
            setMeasuredDimension(defWidth, defWidth);
        } else if (widthMode == MeasureSpec.AT_MOST) {
            setMeasuredDimension(defWidth, heightMeasure);
        } else if (heightMode == MeasureSpec.AT_MOST) {
            setMeasuredDimension(widthMeasure, defWidth);
        }
    }

    public void setColor(@ColorInt int color) {
        this.color = color;
        invalidate();
    }

    public void setColorRes(@ColorRes int colorRes) {
        this.color = getResources().getColor(colorRes);
        invalidate();
    }

    /**
     * Stores the dp value that onMeasure reads; this method itself only calls invalidate.
     */
    public void setSize(int size) {
        this.size = size;
        invalidate();
    }
}
