/*
 * Vertical index strip that draws each character of allIndexStrs in equal slots, with a star icon
 * for ★, and lets the user pick a slot by touching or dragging. onSizeChanged derives the slot
 * height from the view height, onDraw lays the characters out by that height, and onTouchEvent
 * maps the touch Y back to a slot. Only characters present in indexStrs can be selected. A
 * selection updates focusTag, which is drawn highlighted, and is passed to the
 * IndexChangeListener.
 */
package com.calterel.finance.caption.warehousemanage.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.finance.common.util.ToastUtils;
import com.calterel.finance.caption.R;
import com.calterel.finance.caption.warehousemanage.util.StarIconRenderer;

public class SideBar extends View {
    private IndexChangeListener listener;

    public interface IndexChangeListener {
        void onIndexChanged(String tag);
    }

    /**
     * Padding in dp above and below the index area; onSizeChanged subtracts it twice from the
     * height.
     */
    private final int topPadding = 10;
    private int viewWidth;
    private int indexAreaHeight;
    /**
     * The default set is the star plus A to Z, which gives 27 slots.
     */
    private String allIndexStrs = "★ABCDEFGHIJKLMNOPQRSTUVWXYZ";
    /**
     * Tags that actually have entries; while this is null or empty, touches select nothing.
     */
    private String indexStrs;
    private int itemHeight;
    private Paint paint;
    private Context context;
    private int textSize = 12;
    private String focusTag = "";

    public SideBar(Context context) {
        this(context, null);
    }

    public SideBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SideBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setDither(true);
        paint.setAntiAlias(true);
        paint.setColor(context.getResources().getColor(R.color.textcolor_666666));
        paint.setTextSize(ToastUtils.dp2px(context, textSize));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        indexAreaHeight = h - ToastUtils.dp2px(context, topPadding * 2);
        // With 27 characters and a 540-pixel index area, each slot is 20 pixels; integer division
        // drops any remainder.
        itemHeight = indexAreaHeight / allIndexStrs.length();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int i = 0; i < allIndexStrs.length(); i++) {
            String tag = allIndexStrs.substring(i, i + 1);
            float centerX = (viewWidth - paint.measureText(tag)) / 2;
            // Baseline of slot i: the top padding, plus i slot heights, plus a 6 dp drop into the
            // slot.
            float centerY = ToastUtils.dp2px(context, 6) + i * itemHeight + ToastUtils.dp2px(context, topPadding);
            // Color and style are reset for every character because the shared paint keeps
            // whatever the previous character set.
            if (tag.equals(focusTag)) {
                paint.setColor(context.getResources().getColor(R.color.common_blue_color));
                paint.setStyle(Paint.Style.FILL);
            } else {
                paint.setColor(context.getResources().getColor(R.color.textcolor_666666));
                paint.setStyle(Paint.Style.STROKE);
            }

            if ("★".equals(tag)) {
                StarIconRenderer.drawStar(canvas, viewWidth / 2, centerY, paint, ToastUtils.dp2px(context, 6));
            } else {
                canvas.drawText(tag, centerX, centerY, paint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // Example: with 20 px top padding and a 540 px index area, Y = 130 gives (110 /
                // 540) * 27 = 5.5, truncated to 5, which is "E".
                int index = (int) ((event.getY() - ToastUtils.dp2px(context, topPadding)) / indexAreaHeight * allIndexStrs.toCharArray().length);
                if (index >= 0 && index < allIndexStrs.length()) {
                    String focusTag = allIndexStrs.substring(index, index + 1);
                    if (!TextUtils.isEmpty(indexStrs) && indexStrs.contains(focusTag)) {
                        setFocusTag(allIndexStrs.substring(index, index + 1));
                        if (listener != null) {
                            listener.onIndexChanged(allIndexStrs.substring(index, index + 1));
                        }
                    }
                }
                break;
        }

        // Returning true for every event, ACTION_DOWN included, keeps the view receiving the MOVE
        // events of a drag; UP and CANCEL leave the last focus in place.
        return true;
    }

    public String getFocusTag() {
        return focusTag;
    }

    public void setFocusTag(String focusTag) {
        this.focusTag = focusTag;
        invalidate();
    }

    public void setIndexStrs(String indexStrs) {
        this.indexStrs = indexStrs;
    }

    public void setAllIndexStrs(String allIndexStrs) {
        this.allIndexStrs = allIndexStrs;
    }

    public void setIndexChangeListener(IndexChangeListener listener) {
        this.listener = listener;
    }
}
