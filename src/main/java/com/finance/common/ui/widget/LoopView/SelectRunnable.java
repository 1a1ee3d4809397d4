/*
 * Passes loopView.getSelectIndex() to the view's listener, which it dereferences, so a listener
 * must be set before this runs.
 */
package com.finance.common.ui.widget.LoopView;

final class SelectRunnable implements Runnable {
    final LoopView loopView;

    SelectRunnable(LoopView loopView) {
        this.loopView = loopView;
    }

    @Override
    public final void run() {
        loopView.listener.onSelect(loopView.getSelectIndex());
    }
}
