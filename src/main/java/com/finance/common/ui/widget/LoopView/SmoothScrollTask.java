/*
 * Moves LoopView's scrollOffset by a set distance over repeated runs, one step per run, posting a
 * redraw after each step. When nothing remains, it cancels the scroll and posts the item-selected
 * message instead.
 */
package com.finance.common.ui.widget.LoopView;

final class SmoothScrollTask implements Runnable {
    final LoopView loopView;
    int distance;
    int remaining;
    int step;

    SmoothScrollTask(LoopView loopView, int distance) {
        this.loopView = loopView;
        this.distance = distance;
        // Integer.MAX_VALUE marks the first run, which loads remaining from distance.
        remaining = Integer.MAX_VALUE;
        step = 0;
    }

    @Override
    public final void run() {
        if (remaining == Integer.MAX_VALUE) {
            remaining = distance;
        }
        // Each step is a tenth of what is left, truncated, but at least one pixel; a distance of
        // 25 moves 2, 2, 2, 1, ... and lands exactly on 0 without overshooting.
        step = (int) (remaining * 0.1F);
        if (step == 0) {
            if (remaining < 0) {
                step = -1;
            } else {
                step = 1;
            }
        }
        if (Math.abs(remaining) <= 0) {
            loopView.cancelScroll();
            loopView.handler.sendEmptyMessage(MessageHandler.WHAT_ITEM_SELECTED);
        } else {
            loopView.scrollOffset = loopView.scrollOffset + step;
            loopView.handler.sendEmptyMessage(MessageHandler.WHAT_INVALIDATE_LOOP_VIEW);
            remaining -= step;
        }
    }
}
