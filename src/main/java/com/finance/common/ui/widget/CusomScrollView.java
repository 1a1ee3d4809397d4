/*
 * A ScrollView that adds timed smooth scrolls driven by its own Scroller and scales fling velocity
 * by a settable factor. A smooth scroll starts the Scroller and invalidates. computeScroll then
 * moves to each interpolated offset and posts another invalidate until the Scroller reports it has
 * finished.
 */
package com.finance.common.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;
import android.widget.Scroller;

public class CusomScrollView extends ScrollView {
    private Scroller scroller;
    private float flingScale = 1;
    public CusomScrollView(Context context) {
        super(context);
        scroller = new Scroller(context);
    }
    public CusomScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        scroller = new Scroller(context);
    }
    public CusomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
    }
    public void smoothScrollTo(int destX, int destY,int duration) {
        // Converts a target to a delta. Example: at scrollY 200, a destination of 500 gives dy
        // 300.
        smoothScrollBy(destX - getScrollX(), destY - getScrollY(),duration);
    }
    public void smoothScrollBy(int dx, int dy,int duration) {
        scroller.startScroll(getScrollX(), getScrollY(), dx, dy,duration);
        invalidate();
    }
    @Override
    public void computeScroll() {
        // Once computeScrollOffset returns false, no further invalidate is posted and the frames
        // stop.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        }
        super.computeScroll();
    }

    @Override
    public void fling(int velocityY) {
        // Example: velocity 4000 with scale 0.5 flings at 2000.
        super.fling((int)(velocityY * flingScale));
    }

    /**
     * Set the scale of the fling action
     * @param scale the scale of the fling action, which should be greater than 0.
     */
    public void setFlingScale(float scale) {
        // A scale of zero or below is ignored and the previous factor is kept.
        if (scale > 0) {
            flingScale = scale;
        }
    }
}
