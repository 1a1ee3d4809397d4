/*
 * Runs one fling frame on LoopView each time it is executed: it moves scrollOffset by a step taken
 * from a decaying velocity, then posts a redraw to the view's handler. The first run caps the
 * velocity at ±2000. Each later run takes 20 off its magnitude. Once it is within 20 of zero, the
 * scroll is cancelled and a smooth-scroll message is posted instead. In non-loop mode the offset
 * is held between the first and last item.
 */
package com.finance.common.ui.widget.LoopView;

//惯性滑动
final class FlingTask implements Runnable {
    final LoopView loopView;
    final float initialVelocity;
    float currentVelocity;

    FlingTask(LoopView loopView, float velocityY) {
        this.loopView = loopView;
        initialVelocity = velocityY;
        // Integer.MAX_VALUE marks a velocity not yet taken from initialVelocity; the first run
        // replaces it.
        currentVelocity = Integer.MAX_VALUE;
    }

    @Override
    public final void run() {
        if (currentVelocity == Integer.MAX_VALUE) {
            if (Math.abs(initialVelocity) > 2000F) {
                if (initialVelocity > 0.0F) {
                    currentVelocity = 2000F;
                } else {
                    currentVelocity = -2000F;
                }
            } else {
                currentVelocity = initialVelocity;
            }
        }

        // 滚动的越来越慢，直到停止
        if (Math.abs(currentVelocity) >= 0 && Math.abs(currentVelocity) <= 20) {
            loopView.cancelScroll();
            loopView.handler.sendEmptyMessage(MessageHandler.WHAT_SMOOTH_SCROLL);
            return;
        }

        // A velocity of 2000 gives a step of 20 pixels, and a positive velocity lowers
        // scrollOffset.
        int step = (int) ((currentVelocity * 10F) / 1000F);
        loopView.scrollOffset = loopView.scrollOffset - step;
        if (!loopView.isLoop) {
            float itemHeight = loopView.lineSpacing * loopView.itemHeight;
            // The offset range is from -initPosition to size-1-initPosition item heights; with
            // initPosition 2 and a height of 50 the lower bound is -100.
            if (loopView.scrollOffset <= (int) ((-loopView.initPosition) * itemHeight)) {
                // ±40 becomes ±20 after the decay below, so the next run ends the fling at the
                // clamped edge.
                currentVelocity = 40F;
                loopView.scrollOffset = (int) ((-loopView.initPosition) * itemHeight);
            } else if (loopView.scrollOffset >= (int) ((loopView.items.size() - 1 - loopView.initPosition) * itemHeight)) {
                loopView.scrollOffset = (int) ((loopView.items.size() - 1 - loopView.initPosition) * itemHeight);
                currentVelocity = -40F;
            }
        }
        if (currentVelocity < 0.0F) {
            currentVelocity = currentVelocity + 20F;
        } else {
            currentVelocity = currentVelocity - 20F;
        }
        loopView.handler.sendEmptyMessage(MessageHandler.WHAT_INVALIDATE_LOOP_VIEW);
    }
}
