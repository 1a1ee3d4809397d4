/*
 * Draws a ring chart comparing two values. Both arcs start at the top (270°) and sweep
 * counter-clockwise (negative angles), and the ring grows as progress animates from 0 to 1. The
 * part setters only store values, and progress starts at 0, so nothing visible appears until
 * startAnimation drives progress and redraws. The second part's share of the ring is clamped to
 * between 5% and 95% when both parts are non-zero.
 */
package com.finance.common.ui.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.finance.common.AppResources;

public class CycleView extends View {

    private int firstPart;
    private int secondPart;

    private Paint firstPaint;
    private Paint secondPaint;
    private Paint backgroundPaint;

    private float progress;
    private int animDuration = 1000;

    public CycleView(Context context) {
        super(context);
        initPaints();
    }

    public CycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    private void initPaints() {
        firstPaint = new Paint();
        firstPaint.setColor(getResources().getColor(AppResources.ColorRes.blue_light_new));
        firstPaint.setStyle(Paint.Style.STROKE);
        firstPaint.setAntiAlias(true);

        secondPaint = new Paint();
        secondPaint.setColor(getResources().getColor(AppResources.ColorRes.orange_new));
        secondPaint.setStyle(Paint.Style.STROKE);
        secondPaint.setAntiAlias(true);

        backgroundPaint = new Paint();
        backgroundPaint.setColor(getResources().getColor(AppResources.ColorRes.light_gray));
        backgroundPaint.setStyle(Paint.Style.STROKE);
        backgroundPaint.setAntiAlias(true);
    }

    /**
     * Each call builds a new animator from 0 to 1 over animDuration (1000 ms by default) with
     * ease-in-out. Every update stores progress and posts a redraw.
     */
    public void startAnimation() {
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 1);
        valueAnimator.setDuration(animDuration);
        valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (Float) animation.getAnimatedValue();
                postInvalidate();
            }
        });
        valueAnimator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int width = getWidth();
        int height = getHeight();

        // Example: a 200x160 view gives minRadius 80 and radius 60. With a stroke of 40 centred on
        // that radius, the ring covers radii 40 to 80.
        int minRadius = Math.min(width, height) / 2;

        int radius = minRadius * 3 / 4;

        RectF rectF = new RectF(width / 2 - radius, height / 2 - radius, width / 2 + radius, height / 2 + radius);
        firstPaint.setStrokeWidth(minRadius / 2);
        secondPaint.setStrokeWidth(minRadius / 2);
        backgroundPaint.setStrokeWidth(minRadius / 2);

        // When both parts are 0, only the grey background ring is drawn. When just one is 0, the
        // other's colour fills the whole sweep.
        if (firstPart == 0 && secondPart == 0) {
            // 如果没有数据,显示背景圆
            canvas.drawArc(rectF, 270, -360 * progress, false, backgroundPaint);
        } else if (firstPart == 0) {
            canvas.drawArc(rectF, 270, -360 * progress, false, secondPaint);
        } else if (secondPart == 0) {
            canvas.drawArc(rectF, 270, -360 * progress, false, firstPaint);
        } else {

            // The second part's share of the ring is computed from absolute values, so negative
            // parts still count by size.
            float floatRate = Math.abs(secondPart) * 1f / (Math.abs(firstPart) + Math.abs(secondPart));
            float rate;
            // Example: first 99 and second 1 give 0.01, which is raised to 0.05 so the smaller
            // part stays visible. A share above 0.95 is lowered to 0.95.
            if (Math.abs(secondPart) > 0 &&  floatRate< 0.05f) {
                rate = 0.05f;
            } else if (Math.abs(firstPart) > 0 && floatRate > 0.95f) {
                rate = 0.95f;
            } else {
                rate = floatRate;
            }
            float firstRate;
            // The first arc starts only once progress passes rate. At progress 1 it covers 1 -
            // rate of the ring, leaving rate showing in the second colour beneath it.
            if (progress <= rate) {
                firstRate = 0;
            } else {
                firstRate = progress - rate;
            }

            // The second arc is drawn full length first and the first arc is painted over it. A
            // part that is negative is drawn in the background grey instead of its colour.
            if (secondPart > 0) {
                canvas.drawArc(rectF, 270, -360 * progress, false, secondPaint);
            } else {
                canvas.drawArc(rectF, 270, -360 * progress, false, backgroundPaint);
            }

            if (firstPart > 0) {
                canvas.drawArc(rectF, 270, -360 * firstRate, false, firstPaint);
            } else {
                backgroundPaint.setStrokeWidth(minRadius / 2);
                canvas.drawArc(rectF, 270, -360 * firstRate, false, backgroundPaint);
            }
        }
    }

    public int getAnimDuration() {
        return animDuration;
    }

    public void setAnimDuration(int animDuration) {
        this.animDuration = animDuration;
    }

    public int getFirstPart() {
        return firstPart;
    }

    public void setFirstPart(int firstPart) {
        this.firstPart = firstPart;
    }

    public int getSecondPart() {
        return secondPart;
    }

    public void setSecondPart(int secondPart) {
        this.secondPart = secondPart;
    }
}
