package com.finance.common.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.finance.common.AppResources;

/**
 * 锯齿线性布局, 用于背景为框, 同时在 下方 增加 圆形的锯齿的.
 *  必须有一个 style 属性! 如: <!--<com.finance.common.ui.widget.SawLinearLayout-->
 *              <!--android:layout_width="match_parent"-->
 *              <!--style="@style/saw_linear_layout"-->
 *              <!--android:layout_height="wrap_content" />-->
 */
public class SawLinearLayout extends LinearLayout {

    private Paint paint;

    /**
     * Gap and radius are raw pixels, so the pitch between circle centres is 2 * 8 + 8 = 24.
     */
    private float gap = 8;      // 半径之间的空间
    private float radius = 8;   // 半径

    // 会出现 剩余的余料, 避免 两边的空白太大, 设计一个中和余料
    private float leftover;
    private int circleCount;
    public SawLinearLayout(Context context) {
        this(context, null);
    }

    public SawLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SawLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setDither(true);
        paint.setColor(getContext().getResources().getColor(AppResources.ColorRes.common_bg_color));
        paint.setStyle(Paint.Style.FILL);
    }

    /**
     * 尺寸变化时, 计算剩余的余料.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // This is set again whenever the width changes, like the circle count. For w = 100:
        // 92 % 24 = 20, and 92 / 24 gives 3 circles.
        if (w != oldw) {
            leftover =  (int)(w - gap) % (radius * 2 + gap);
        }
        // 求出这条线上有多少个圆点
        circleCount = (int)((w - gap) / (radius * 2 + gap));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        for(int i = 0; i < circleCount; i++) {
            // 左边 +gap+半径, 是 第一个圆心, 圆心加上正方形的一边, 即为下一个圆心. 在加上余料
            canvas.drawCircle(gap + radius + leftover / 2 + (gap + 2 * radius) * i, getHeight(), radius, paint);
        }
    }
}
