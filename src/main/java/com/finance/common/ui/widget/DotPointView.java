/*
 * Keeps a horizontal row of CircleView dots. Exactly one dot is drawn white as the selected one
 * and the rest use dot_normal_color. setNumberOfDot rebuilds the row and then selects a dot, and
 * setSelect moves the highlight between existing children.
 */
package com.finance.common.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.finance.common.AppResources;

/**
 * 横向布局的DotPoint,
 */
public class DotPointView extends LinearLayout {

    /**
     * -1 means no dot has been selected yet.
     */
    private int selectedIndex = -1;

    public DotPointView(Context context) {
        this(context, null);
    }

    public DotPointView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DotPointView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private CircleView createDot(int index) {
        CircleView circleView = new CircleView(getContext());
        // Each dot's view id equals its index.
        circleView.setId(index);
        LayoutParams layoutParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The margins are 5 raw pixels on every side, not dp.
        layoutParams.setMargins(5, 5, 5, 5);
        circleView.setColorRes(AppResources.ColorRes.dot_normal_color);
        circleView.setLayoutParams(layoutParams);
        return circleView;
    }

    public void setSelect(int index) {

        // Out-of-range indices, including any index when there are no dots, leave the row
        // unchanged.
        if (index < 0 || index >= getChildCount()) {
            return;
        }
        ((CircleView)getChildAt(index)).setColor(Color.WHITE);
        // The previous dot returns to dot_normal_color only if it still exists and is not the new one.
        if (selectedIndex >= 0 && selectedIndex < getChildCount() && selectedIndex != index) {
            ((CircleView)getChildAt(selectedIndex)).setColorRes(AppResources.ColorRes.dot_normal_color);
        }
        selectedIndex = index;
    }

    public void setNumberOfDot(int num, int selectIndex) {

        // Rebuilding starts with every dot in the normal colour. Example: setNumberOfDot(3, 1)
        // creates three dots and turns dot 1 white.
        removeAllViews();

        for (int i = 0; i < num; i++) {
            CircleView circleView = createDot(i);
            addView(circleView);
        }
        setSelect(selectIndex);
    }
}
