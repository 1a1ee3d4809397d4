package com.finance.common.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A frame that shows either its content (the children from the layout) or an empty view.
 */
public class EasyStatusView extends FrameLayout {
    private View emptyView;

    public EasyStatusView(Context context) {
        this(context, null);
    }

    public EasyStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Replaces the empty view; it stays hidden until showEmpty.
     */
    public void setEmptyView(View view) {
        // Only one empty view is kept. The previous one is removed.
        if (emptyView != null) {
            removeView(emptyView);
        }
        emptyView = view;
        view.setVisibility(GONE);
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void showEmpty() {
        show(true);
    }

    public void showContent() {
        show(false);
    }

    /**
     * Every child other than the empty view counts as content, including children added later.
     */
    private void show(boolean empty) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            boolean isEmptyView = child == emptyView;
            // With no empty view set, showEmpty hides every child.
            child.setVisibility(isEmptyView == empty ? VISIBLE : GONE);
        }
    }
}
