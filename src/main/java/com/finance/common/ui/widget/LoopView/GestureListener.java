/*
 * Passes a fling's vertical velocity to LoopView.scrollBy, ignores the horizontal one, and returns
 * true to report the fling as handled.
 */
package com.finance.common.ui.widget.LoopView;

import android.view.GestureDetector;
import android.view.MotionEvent;

//滑动控制
final class GestureListener extends GestureDetector.SimpleOnGestureListener {
    final LoopView loopView;

    GestureListener(LoopView loopView) {
        this.loopView = loopView;
    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        loopView.scrollBy(velocityY);
        return true;
    }
}
