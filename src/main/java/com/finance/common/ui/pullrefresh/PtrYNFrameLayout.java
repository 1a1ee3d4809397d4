package com.finance.common.ui.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandlerHook;

public class PtrYNFrameLayout extends PtrFrameLayout {

    private PtrYNHeader header;

    public PtrYNFrameLayout(Context context) {
        super(context);
        initView();
    }

    public PtrYNFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public PtrYNFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    /**
     * The same header instance is installed as the header view and passed to addPtrUIHandler;
     * getHeader returns it.
     */
    private void initView() {
        header = new PtrYNHeader(getContext());
        setHeaderView(header);
        addPtrUIHandler(header);
        setRefreshCompleteHook(completeHook);
    }

    public PtrYNHeader getHeader() {
        return header;
    }

    private void completeRefresh() {
        completeHook.resume();
    }

    /**
     * hack代码，等header的结束动画执行完后再结束刷新，
     * 避免结束动画和header返回动画同时进行
     */
    final PtrUIHandlerHook completeHook = new PtrUIHandlerHook() {
        @Override
        public void run() {
            // onUIRefreshComplete(null) sets the header's state to PTR_STATUS_COMPLETE, so its animation end
            // callback stops restarting the loop.
            header.onUIRefreshComplete(null);
            // Example: a run started 600 ms ago leaves 1000 ms, so the refresh completes after
            // 1500 ms; with no run in progress the wait is 500 ms.
            postDelayed(stopRunnable, header.getFinishAnimationTime() + 500);
        }
    };

    Runnable stopRunnable = new Runnable() {

        @Override
        public void run() {
            completeRefresh();
        }
    };

    @Override
    protected void onDetachedFromWindow() {
        // Drops a pending stopRunnable so completeRefresh never runs on a detached view.
        removeCallbacks(stopRunnable);
        super.onDetachedFromWindow();
    }
}
