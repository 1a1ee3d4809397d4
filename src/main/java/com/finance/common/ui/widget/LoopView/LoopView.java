/*
 * Draws a list of strings as a rotating drum picker. Rows sit on a half circle whose arc spans the
 * view's height, are squeezed vertically toward the top and bottom, and two divider lines frame
 * the selected row. Touch moves add to scrollOffset; on release the view either snaps to the
 * nearest row or moves to the tapped row, by scheduling a task every 10 ms on a one-thread
 * executor. computeLayout derives row pitch and divider positions from the measured size, and
 * onDraw turns scrollOffset plus initPosition into the visible window and records selectedIndex.
 * Nothing is drawn until setItems supplies a non-empty list.
 */
package com.finance.common.ui.widget.LoopView;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.finance.common.AppResources;

import java.util.List;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class LoopView extends View {
    /**
     * Null until setItems; onDraw draws nothing while it is null or empty.
     */
    List<String> items;

    /**
     * In dp; init multiplies it by the display density.
     */
    private static final int defaultTextSize = 15;

    int textSize;
    int itemHeight;
    /**
     * Kept odd so one slot sits exactly in the middle: init replaces an even attribute value with
     * 9, and setItemsVisibleCount ignores even counts.
     */
    int visibleCount;
    int outerTextColor;
    int centerTextColor;
    int dividerColor;
    /**
     * Multiplier on itemHeight; the row pitch lineSpacing * itemHeight is the unit for scrolling,
     * snapping and placing rows on the arc.
     */
    float lineSpacing;
    boolean isLoop;
    private float textScaleX = 1.05F;
    /**
     * Index shown when scrollOffset is 0; -1 means not chosen yet, and computeLayout then picks a
     * default.
     */
    int initPosition;

    private int paddingLeft;
    private int paddingRight;
    /**
     * Pixel distance given to the SmoothScrollTask: set by startScroll for FLING and DAGGLE, or by
     * onTouchEvent from the tapped row.
     */
    private int smoothOffset = 0;
    private Context context;
    private GestureDetector gestureDetector;

    Handler handler;
    OnSelectListener listener;

    private ScheduledFuture<?> scheduledTask;
    /**
     * A single thread runs all scroll steps. cancelScroll runs before every new schedule, so at
     * most one task is active. The thread ends after a second without steps, and the next schedule
     * starts a new one.
     */
    ScheduledThreadPoolExecutor scheduler = new ScheduledThreadPoolExecutor(1);
    /**
     * Time of the last ACTION_DOWN; a release more than 120 ms later counts as a drag, otherwise
     * as a tap.
     */
    long lastTouchTime = 0;

    String[] displayItems;
    // measures
    int measuredHeight;
    /**
     * Total scroll in pixels along the arc, relative to initPosition; dragging the finger up makes
     * it larger. It is not reduced modulo the list, so onDraw reduces it each frame.
     */
    int scrollOffset;

    /**
     * Written by onDraw for the row drawn wholly between the dividers, and by setCurrentPosition.
     */
    private int selectedIndex;
    int currentIndex;
    int itemOffset;
    /**
     * Arc length of a half circle whose diameter is the view height; the visible rows are spread
     * along it.
     */
    int halfCircumference;
    // unit: pixel
    int firstLineY;
    int secondLineY;
    int centerY;

    private Rect textBounds = new Rect();
    private Paint outerPaint;
    private Paint centerPaint;
    private Paint dividerPaint;

    int measuredWidth;
    private float lastTouchY;

    public LoopView(Context context) {
        super(context);
        init(context, null);
    }

    public LoopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public LoopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public void setLineSpacingMultiplier(float lineSpacingMultiplier) {
        if (lineSpacingMultiplier > 1.0f) {
            this.lineSpacing = lineSpacingMultiplier;
        }
    }

    public void setCenterTextColor(int centerTextColor) {
        this.centerTextColor = centerTextColor;
        centerPaint.setColor(centerTextColor);
    }

    public void setOuterTextColor(int outerTextColor) {
        this.outerTextColor = outerTextColor;
        outerPaint.setColor(outerTextColor);
    }

    public void setDividerColor(int dividerColor) {
        this.dividerColor = dividerColor;
        dividerPaint.setColor(dividerColor);
    }

    private void init(Context context, AttributeSet attrs) {
        this.context = context;
        handler = new MessageHandler(this);
        scheduler.setKeepAliveTime(1, TimeUnit.SECONDS);
        scheduler.allowCoreThreadTimeOut(true);
        gestureDetector = new GestureDetector(context, new GestureListener(this));
        gestureDetector.setIsLongpressEnabled(false);

        TypedArray ta = context.obtainStyledAttributes(attrs, AppResources.Styleable.androidWheelView);

        textSize = ta.getInteger(AppResources.Styleable.androidWheelView_awv_textsize, defaultTextSize);
        // The attribute is a plain dp number converted with the system density, e.g. 15 at density
        // 3 gives 45 px.
        textSize = (int) (Resources.getSystem().getDisplayMetrics().density * textSize);

        lineSpacing = ta.getFloat(AppResources.Styleable.androidWheelView_awv_lineSpace, 2.0f);
        centerTextColor = ta.getInteger(AppResources.Styleable.androidWheelView_awv_centerTextColor, 0xff313131);
        outerTextColor = ta.getInteger(AppResources.Styleable.androidWheelView_awv_outerTextColor, 0xffafafaf);
        dividerColor = ta.getInteger(AppResources.Styleable.androidWheelView_awv_dividerTextColor, 0xffc5c5c5);
        visibleCount = ta.getInteger(AppResources.Styleable.androidWheelView_awv_itemsVisibleCount, 9);
        // An even count has no middle slot, so it falls back to 9.
        if (visibleCount%2 ==0) {
            visibleCount = 9;
        }
        isLoop = ta.getBoolean(AppResources.Styleable.androidWheelView_awv_isLoop, true);
        ta.recycle();

        // onDraw fills one entry per visible slot, so the array length must equal visibleCount.
        displayItems = new String[visibleCount];
        scrollOffset = 0;
        // The -1 sentinel lets computeLayout choose a default once items and size are known.
        initPosition = -1;

        initPaints();
    }

    public void setItemsVisibleCount(int count) {
        // Even counts and the current count are ignored. Row pitch is not recomputed here, so the
        // spacing changes only after the next computeLayout, from onMeasure or setItems.
        if (count % 2 == 0) {
            return;
        }
        if (count == visibleCount) {
            return;
        }
        visibleCount = count;
        displayItems = new String[visibleCount];
    }

    /**
     * init paints
     *
     */
    private void initPaints() {
        outerPaint = new Paint();
        outerPaint.setColor(outerTextColor);
        outerPaint.setAntiAlias(true);
        outerPaint.setTypeface(Typeface.MONOSPACE);
        outerPaint.setTextSize(textSize);

        centerPaint = new Paint();
        centerPaint.setColor(centerTextColor);
        centerPaint.setAntiAlias(true);
        // Only the center paint is widened; getTextX applies textScaleX when centering text of
        // either paint.
        centerPaint.setTextScaleX(textScaleX);
        centerPaint.setTypeface(Typeface.MONOSPACE);
        centerPaint.setTextSize(textSize);

        dividerPaint = new Paint();
        dividerPaint.setColor(dividerColor);
        dividerPaint.setAntiAlias(true);
    }

    /**
     * compute layout
     *
     */
    private void computeLayout() {
        // Called from onMeasure and setItems; it returns early until both a list and a non-zero
        // measured size exist, so whichever comes last fills in the geometry.
        if (items == null) {
            return;
        }

        measuredWidth = getMeasuredWidth();
        measuredHeight = getMeasuredHeight();
        if (measuredWidth == 0 || measuredHeight == 0) {
            return;
        }
        paddingLeft = getPaddingLeft();
        paddingRight = getPaddingRight();
        // From here measuredWidth is the right edge of the drawing area, used as divider end, clip
        // width and centering bound.
        measuredWidth = measuredWidth - paddingRight;

        // compute text bounds
        centerPaint.getTextBounds("星期", 0, 2, textBounds);
        itemHeight = textBounds.height();
        // half of  圆周率
        halfCircumference = (int) (Math.PI * measuredHeight / 2.0);
        // compute the whole text height
        itemHeight = (int) ((halfCircumference) / (lineSpacing * (visibleCount - 1)));

        // init value
        centerY = measuredHeight / 2;
        // The dividers sit one pitch apart around the middle; with the numbers above, firstLineY =
        // (900 - 176) / 2 = 362 and secondLineY = 538.
        firstLineY = (int) ((measuredHeight - lineSpacing * itemHeight) / 2.0f);
        secondLineY = (int) ((measuredHeight + lineSpacing * itemHeight) / 2.0f);
        // Default start: the middle of the list when looping (10 items give 5, 1 item gives 1),
        // else the first item.
        if (initPosition == -1) {
            if (isLoop) {
                initPosition = (items.size() + 1) / 2;
            } else {
                initPosition = 0;
            }

        }
        currentIndex = initPosition;
    }

    /**
     * start scroll item，调整位置
     *
     * @param action FLING and DAGGLE
     */
    void startScroll(ACTION action) {
        // Only one scroll task may run, so any previous one is stopped first.
        cancelScroll();
        if ((action == ACTION.FLING) || (action == ACTION.DAGGLE)) {
            float itemHeight = (lineSpacing * this.itemHeight);
            // Positive remainder of scrollOffset within one pitch, e.g. pitch 176 and scrollOffset
            // -50 give (-50 + 176) % 176 = 126.
            int n = (int) ((scrollOffset % itemHeight + itemHeight) % itemHeight);
            // 滑动开始位置
            if (n > itemHeight / 2.0f) {
                smoothOffset = (int) (itemHeight - n);
            } else {
                smoothOffset = -n;
            }
        }
        // For CLICK the branch above is skipped and smoothOffset keeps the value onTouchEvent
        // derived from the tapped row.
        scheduledTask = scheduler.scheduleWithFixedDelay(new SmoothScrollTask(this,smoothOffset), 0, 10, TimeUnit.MILLISECONDS);
    }

    /**
     * scroll it smoothly.
     *
     * @param velocityY the velocity
     */
    protected final void scrollBy(float velocityY) {
        cancelScroll();
        // Replaces any running scroll with a FlingTask fed the velocity, repeated every 10 ms on
        // the scheduler thread.
        scheduledTask = scheduler.scheduleWithFixedDelay(new FlingTask(this,velocityY), 0, 10, TimeUnit.MILLISECONDS);
    }

    /**
     * cancel the scroll
     */
    public void cancelScroll() {
        if (scheduledTask != null && !scheduledTask.isCancelled()) {
            // cancel(true) may interrupt a step in progress; clearing the field makes the next
            // call a no-op.
            scheduledTask.cancel(true);
            scheduledTask = null;
        }
    }

    /**
     * close loop
     */
    public void setNotLoop() {
        // Affects wrapping in later draws and drags only; an initPosition already chosen for loop
        // mode stays.
        isLoop = false;
    }

    /**
     * set text size
     *
     * @param size the size
     */
    public final void setTextSize(float size) {
        if (size > 0.0f) {
            // Uses the context's density. Row pitch comes from the view height, not the text size,
            // so only the glyphs change.
            textSize = (int) (context.getResources().getDisplayMetrics().density * size);
            outerPaint.setTextSize(textSize);
            centerPaint.setTextSize(textSize);
        }
    }

    /**
     * set the init position
     *
     * @param initPosition the init position
     */
    public final void setInitPosition(int initPosition) {
        // Negative values become 0; an index at or past the list size, or any index while items is
        // null, is ignored. onDraw reads initPosition every frame, so the change shows on the next
        // draw.
        if (initPosition <  0) {
            this.initPosition = 0;
        } else {
            if (items != null && items.size() > initPosition) {
                this.initPosition = initPosition;
            }
        }
    }

    /**
     * set listener after selecting item
     *
     * @param Listener the listener
     */
    public final void setListener(OnSelectListener Listener) {
        listener = Listener;
    }

    /**
     * set item
     *
     * @param items the items
     */
    public final void setItems(List<String> items) {
        // Geometry is recomputed at once if the view is already measured, otherwise by onMeasure
        // later. initPosition is defaulted only while still -1, so a valid earlier position
        // survives.
        this.items = items;

        computeLayout();
        invalidate();
    }

    public List<String> getItems() {
        return items;
    }

    //get current position
    public final int getSelectIndex() {
        return selectedIndex;
    }

    public final String getSelectItem() {
        // Reads the selection recorded by the last draw or setCurrentPosition; items must be
        // non-null.
        return items.get(selectedIndex);
    }

    /**
     * notify listnener when selecting item
     *
     */
    protected final void notifySelected() {
        if (listener != null) {
            // Delivery is delayed 200 ms on the UI thread through View.postDelayed; nothing is
            // posted without a listener.
            postDelayed(new SelectRunnable(this), 200L);
        }
    }

    //set scale width
    @Override
    public void setScaleX(float x) {
        // Stores the factor getTextX uses when centering; the View's own horizontal scale is not
        // changed.
        textScaleX = x;
    }

    //set current position
    public void setCurrentPosition(int position) {
        // Jumps without animation: the position becomes the new origin and both offsets reset.
        // Positions out of range, or equal to the current selection, are ignored. selectedIndex is
        // set at once, so getSelectIndex is correct before the next draw.
        if (items == null || items.isEmpty()) {
            return;
        }

        int size = items.size();
        if ((position >= 0 && position < size) && position != selectedIndex) {
            selectedIndex = position;
            initPosition = position;
            scrollOffset = 0;
            smoothOffset = 0;
            invalidate();
        }
    }

    /**
     * draw items
     *
     * @param canvas the canvas for draw items
     */
    @Override
    protected void onDraw(Canvas canvas) {
        //请检查是否传入数据
        if (items == null || items.isEmpty()) {
            return;
        }

        // change  初始位置
        itemOffset = (int) (scrollOffset / (lineSpacing * itemHeight));
        currentIndex = initPosition + itemOffset % items.size();

        // Without looping the middle index is clamped to the list; with looping it wraps once by
        // the list size.
        if (!isLoop) {
            if (currentIndex < 0) {
                currentIndex = 0;
            }
            if (currentIndex > items.size() - 1) {
                currentIndex = items.size() - 1;
            }
        } else {
            if (currentIndex < 0) {
                currentIndex = items.size() + currentIndex;
            }
            if (currentIndex > items.size() - 1) {
                currentIndex = currentIndex - items.size();
            }
        }

        // Pixel part of a row still scrolled, with the sign of scrollOffset; it shifts every row
        // along the arc.
        int offset = (int) (scrollOffset % (lineSpacing * itemHeight));

        // draw items  画上下文字
        for (int i = 0; i < visibleCount; i++) {
            // The middle slot (visibleCount / 2) shows currentIndex; with 9 slots, slot 0 shows
            // currentIndex - 4 and slot 8 shows currentIndex + 4.
            int k = currentIndex - (visibleCount / 2 - i);
            // conditions
            if (isLoop) {
                // Looping wraps any distance; without looping, slots past either end stay blank.
                while (k < 0) {
                    k = k + items.size();
                }
                while (k > items.size() - 1) {
                    k = k - items.size();
                }
                displayItems[i] = items.get(k);
            } else if (k < 0) {
                displayItems[i] = "";
            } else if (k > items.size() - 1) {
                displayItems[i] = "";
            } else {
                displayItems[i] = items.get(k);
            }
        }

        // draw line
        canvas.drawLine(paddingLeft, firstLineY, measuredWidth, firstLineY, dividerPaint);
        canvas.drawLine(paddingLeft, secondLineY, measuredWidth, secondLineY, dividerPaint);

        // draw items content  画每个可见的
        for (int j = 0; j < visibleCount; j++) {
            canvas.save();
            float itemHeight = this.itemHeight * lineSpacing;
            // 弧长 L = itemHeight * j - offset
            // 求弧度 α = L / r   (弧长/半径) [0,2*PI]
            double radian = ((itemHeight * j - offset) * Math.PI) / halfCircumference;
            // 求弧度对于的角度 [0, 180°]
            if (radian >= Math.PI || radian <= 0) {
                canvas.restore();
                continue;
            }
            // covert to the distance y  根据弧度求出 y
            int translateY = (int) (centerY - (Math.cos(radian) * centerY) - (Math.sin(radian) * this.itemHeight / 2D));
            // translate the distance y  画布平移到 y
            canvas.translate(0.0f, translateY);
            //控制字符大小 text
            canvas.scale(1.0f, (float) Math.sin(radian));
            // A row crossing a divider is drawn twice with clips split at that divider: center
            // color on the inner side, outer color on the outer side; the second branch mirrors
            // this for the lower divider.
            if (translateY <= firstLineY && this.itemHeight + translateY >= firstLineY) {
                // first divider
                canvas.save();
                canvas.clipRect(0, 0, measuredWidth, firstLineY - translateY);
                canvas.drawText(displayItems[j], getTextX(displayItems[j], outerPaint, textBounds), this.itemHeight, outerPaint);
                canvas.restore();
                canvas.save();
                canvas.clipRect(0, firstLineY - translateY, measuredWidth, (int) (itemHeight));
                canvas.drawText(displayItems[j], getTextX(displayItems[j], centerPaint, textBounds), this.itemHeight, centerPaint);
                canvas.restore();
            } else if (translateY <= secondLineY && this.itemHeight + translateY >= secondLineY) {
                // second divider
                canvas.save();
                canvas.clipRect(0, 0, measuredWidth, secondLineY - translateY);
                canvas.drawText(displayItems[j], getTextX(displayItems[j], centerPaint, textBounds), this.itemHeight, centerPaint);
                canvas.restore();
                canvas.save();
                canvas.clipRect(0, secondLineY - translateY, measuredWidth, (int) (itemHeight));
                canvas.drawText(displayItems[j], getTextX(displayItems[j], outerPaint, textBounds), this.itemHeight, outerPaint);
                canvas.restore();
            } else if (translateY >= firstLineY && this.itemHeight + translateY <= secondLineY) {
                // center item
                canvas.clipRect(0, 0, measuredWidth, (int) (itemHeight));
                // A row wholly between the dividers becomes the selection, using a positive
                // modulo: currentIndex 0, slot 3 of 9, 10 items gives -1, then 9.
                canvas.drawText(displayItems[j], getTextX(displayItems[j], centerPaint, textBounds), this.itemHeight, centerPaint);
                // 中间被选中的位置
                selectedIndex = ((currentIndex - (visibleCount / 2 - j)) % items.size() + items.size()) % items.size();
            } else {
                // other item
                canvas.clipRect(0, 0, measuredWidth, (int) (itemHeight));
                canvas.drawText(displayItems[j], getTextX(displayItems[j], outerPaint, textBounds), this.itemHeight, outerPaint);
            }
            canvas.restore();
        }
    }

    // text start drawing  position of X, line display
    private int getTextX(String item, Paint paint, Rect rect) {
        // Writes into the shared textBounds rect. Example: text width 100, scale 1.05 gives 105;
        // with measuredWidth 500 and paddingLeft 20, x = (500 - 20 - 105) / 2 + 20 = 207.
        paint.getTextBounds(item, 0, item.length(), rect);
        int left = (int) (rect.width() * textScaleX);
        int x = (measuredWidth - paddingLeft - left) / 2 + paddingLeft;
        return x;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Measurement may change the size, so row pitch and dividers are recomputed each time.
        computeLayout();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees every event first; its result decides below whether the release snaps
        // here.
        boolean ret = gestureDetector.onTouchEvent(event);
        float itemHeight = lineSpacing * this.itemHeight;

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch stops any running scroll and starts the tap-or-drag timer.
                lastTouchTime = System.currentTimeMillis();
                cancelScroll();
                lastTouchY = event.getRawY();
                if (getParent() != null) {
                    // The parent must not take over the gesture while the finger scrolls the
                    // wheel.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Raw screen coordinates keep the delta steady even as the view moves; a finger
                // moving up gives positive dy.
                float dy = lastTouchY - event.getRawY();
                lastTouchY = event.getRawY();
                scrollOffset += dy;
                if (!isLoop) {
                    // Without looping the drag is bounded to the first and last item, e.g. 5
                    // items, initPosition 2, pitch 176 allow -352 to 352.
                    float top = -initPosition * itemHeight;
                    float bottom = (items.size() - 1 - initPosition) * itemHeight;
                    if (scrollOffset < top) {
                        scrollOffset = (int) top;
                    } else if (scrollOffset > bottom) {
                        scrollOffset = (int) bottom;
                    }
                }
                break;
            default:
                // Release and other actions the detector did not consume. The touch y maps back to
                // an arc length and a row slot. Example: centerY 450, pitch 176, y = 100: acos(350
                // / 450) * 450 is about 306, slot (306 + 88) / 176 = 2, so smoothOffset = (2 - 4)
                // * 176 minus the partial row.
                if (!ret) {
                    float y = event.getY();
                    //点击然后移动了一点点距离
                    double l = Math.acos((centerY - y) / centerY) * centerY;
                    int circlePosition = (int) ((l + itemHeight / 2) / itemHeight);
                    float extraOffset = ((scrollOffset % itemHeight) + itemHeight) % itemHeight;
                    smoothOffset = (int) ((circlePosition - this.visibleCount / 2) * itemHeight - extraOffset);
                    // A long press-and-move counts as a drag and snaps to the nearest row,
                    // replacing the tap distance; a quick touch keeps it and scrolls to the tapped
                    // row.
                    if (System.currentTimeMillis() - lastTouchTime > 120) {
                        startScroll(ACTION.DAGGLE);
                    } else {
                        startScroll(ACTION.CLICK);
                    }
                }
                if (getParent() != null) {
                    // The gesture is over, so the parent may intercept again.
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
        }

        invalidate();
        // Every event is consumed so the view keeps receiving the rest of the gesture.
        return true;
    }

    /**
     * CLICK scrolls by the distance taken from the tapped row; FLING and DAGGLE snap to the
     * nearest row in startScroll.
     */
    public enum ACTION {
        // gesture
        CLICK, FLING, DAGGLE;
    }
}
