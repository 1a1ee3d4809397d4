/*
 * Image view that always measures itself at the width it is offered and a height of five-eighths
 * of that width, passing both to ImageView as exact specs.
 */
package com.calterel.finance.caption.common.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Description: 显示身份证
 */
public class LFCardImageView extends ImageView {

    public LFCardImageView(Context context) {
        super(context);
    }

    public LFCardImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LFCardImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        // The float result is truncated by the cast: an offered width of 800 gives 500, and 801
        // gives 500.625, which becomes 500.
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec((int) ((width + 0f) * 5 / 8), MeasureSpec.EXACTLY));
    }
}
