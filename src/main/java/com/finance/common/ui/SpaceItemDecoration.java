package com.finance.common.ui;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.finance.common.util.ToastUtils;

/**
 * A gap of the given dp below each item of a list.
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private final int space;

    public SpaceItemDecoration(float dp) {
        // The dp value is converted to px once, at construction.
        this.space = ToastUtils.dp2px(dp);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Only the bottom is set, so the last item also gets the gap and nothing goes above the
        // first item.
        outRect.bottom = space;
    }
}
