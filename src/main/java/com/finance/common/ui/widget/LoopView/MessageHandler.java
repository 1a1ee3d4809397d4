/*
 * Dispatches LoopView's scroll messages on the handler's thread. Code 1000 redraws the view, 2000
 * calls startScroll with ACTION.FLING, and 3000 reports the selected item. FlingTask and
 * SmoothScrollTask post these codes. Each message is logged first, and other codes do nothing.
 */
package com.finance.common.ui.widget.LoopView;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

final class MessageHandler extends Handler {
    public static final int WHAT_SMOOTH_SCROLL = 2000;
    public static final int WHAT_ITEM_SELECTED = 3000;
    public static final int WHAT_INVALIDATE_LOOP_VIEW = 1000;
    final LoopView loopView;

    MessageHandler(LoopView loopview) {
        loopView = loopview;
    }

    @Override
    public final void handleMessage(Message msg) {
        Log.i("test","handleMessage msg:"+msg.what);
        switch (msg.what) {
            case WHAT_INVALIDATE_LOOP_VIEW:
                loopView.invalidate();
                break;

            case WHAT_SMOOTH_SCROLL:
                loopView.startScroll(LoopView.ACTION.FLING);
                break;

            case WHAT_ITEM_SELECTED:
                loopView.notifySelected();
                break;
        }
    }
}
