package com.finance.common.ui.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;

import in.srain.cube.views.ptr.PtrFrameLayout;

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
     * The same header instance is installed as the header view and passed to a(); getHeader
     * returns it.
     */
    private void initView() {
        header = new PtrYNHeader(getContext());
        setHeaderView(header);
        a(header);
    }

    public PtrYNHeader getHeader() {
        return header;
    }

    private void completeRefresh() {
        super.a();
    }

    /**
     * hack代码，等header的结束动画执行完后再结束刷新，
     * 避免结束动画和header返回动画同时进行
     */
    @Override
    public void a() {
        // d(null) sets the header's state to 4, so its animation end callback stops restarting the
        // loop.
        header.d(null);
        // Example: a run started 600 ms ago leaves 1000 ms, so super.a() runs after 1500 ms; with
        // no run in progress the wait is 500 ms.
        postDelayed(stopRunnable, header.getFinishAnimationTime() + 500);
    }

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
