/*
 * Builds a button with one of three looks, chosen once from the button_style attribute: "round"
 * gives an outline background whose corner radius is half the measured height, "common_white"
 * gives an outline selector, and any other value (or none) gives a solid blue selector. The round
 * background depends on size, so it is rebuilt in onMeasure rather than in the constructor. Text
 * color is applied by updateTextColor, which runs on every measure pass and every setEnabled call.
 * Only the round style changes text color with the enabled state.
 */
package com.finance.common.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;

import com.finance.common.AppResources;
import com.finance.common.util.ShapeUtils;

/**
 * 胶囊 按钮, 或 圆角按钮.
 * <br>暂时不支持同时修改样式和按钮的背景颜色.
 * @attr CustomButton_button_style String 胶囊按钮 round类型的,其余是 圆角按钮. 默认是 圆角按钮 蓝色样式.
 * @attr CustomButton_button_radius 圆角按钮的弧度, 但如果是 round类型的, 则是自动竖直方向的一半.
 */
public class FinanceButton extends Button {

    /**
     * Set only in the constructor; when true, the background is left unset there and created later
     * in onMeasure.
     */
    private boolean isRound;

    private final int roundStyle = 0;
    private final int defaultStyle = 1;
    private final int whiteStyle = 2;
    private final int outlineStyle = 4;
    private int styleType;

    public FinanceButton(Context context) {
        this(context, null);
    }

    public FinanceButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FinanceButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 样式 居中
        setGravity(Gravity.CENTER);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, AppResources.Styleable.CustomButton, defStyleAttr, 0);
        String style = typedArray.getString(AppResources.Styleable.CustomButton_button_style);
        // The fallback of 4 is in raw pixels, not dp, because getDimensionPixelSize returns its
        // default unchanged.
        int radis = typedArray.getDimensionPixelSize(AppResources.Styleable.CustomButton_button_radius, 4);
        typedArray.recycle();

        // A missing attribute yields null, which matches neither literal, so the button falls
        // through to the default blue style below.
        if ("round".equals(style)) {
            isRound = true;
            styleType = roundStyle;
        } else {
            isRound = false;
        }

        if ("common_white".equals(style)) {
            styleType = whiteStyle;
            setBackgroundDrawable(ShapeUtils.createOutlineSelector(getContext(), radis));
        } else {
            if (!isRound) {
                styleType = defaultStyle;
                setBackgroundDrawable(ShapeUtils.createSolidBlueSelector(getContext(), radis));
            }
        }
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }


    @Override
    public void setEnabled(boolean enabled) {

        super.setEnabled(enabled);
        // Re-applies the text color after the enabled change; for non-round styles the result is
        // the same either way.
        updateTextColor();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 修改为正确的背景
        if (isRound) {
            // The radius is half the measured height, e.g. 88 px tall gives 44 px, so both ends
            // are semicircles; the drawable is rebuilt on each measure because the height can
            // change.
            setBackgroundDrawable(ShapeUtils.createOutlineSelector(getContext(), getMeasuredHeight() / 2));
        }

        updateTextColor();
    }

    /**
     * Round buttons use blue when enabled and the disable color otherwise; the white style always
     * uses blue; every other style always uses white.
     */
    private void updateTextColor() {
        if (isRound) {
            if (isEnabled()) {
                setTextColor(getContext().getResources().getColor(AppResources.ColorRes.common_blue_color));
            } else {
                setTextColor(getContext().getResources().getColor(AppResources.ColorRes.common_disable_color));
            }
        } else {
            if (styleType == whiteStyle) {
                setTextColor(getContext().getResources().getColor(AppResources.ColorRes.common_blue_color));

            } else {
                setTextColor(Color.WHITE);
            }
        }
    }


}
