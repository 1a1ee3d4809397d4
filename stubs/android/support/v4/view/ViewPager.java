// Stand-in for the Android support library's android.support.v4.view.ViewPager: shows one page of a
// PagerAdapter at a time, keeps the pages next to it ready, and moves between pages by
// setCurrentItem or by a horizontal swipe, telling its page change listeners.
package android.support.v4.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class ViewPager extends ViewGroup {
    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_DRAGGING = 1;
    public static final int SCROLL_STATE_SETTLING = 2;

    private PagerAdapter adapter;
    private int curItem;
    private final List<ItemInfo> items = new ArrayList<>();
    private final List<OnPageChangeListener> pageChangeListeners = new ArrayList<>();
    private OnPageChangeListener onPageChangeListener;
    private final List<OnAdapterChangeListener> adapterChangeListeners = new ArrayList<>();
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            dataSetChanged();
        }
    };

    private final int touchSlop;
    private float downX, downY, lastX;
    private int scrollState = SCROLL_STATE_IDLE;

    private static class ItemInfo {
        Object object;
        int position;
    }

    public ViewPager(Context context) {
        this(context, null);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setAdapter(PagerAdapter newAdapter) {
        PagerAdapter oldAdapter = adapter;
        if (oldAdapter != null) {
            oldAdapter.unregisterDataSetObserver(observer);
            oldAdapter.startUpdate(this);
            for (ItemInfo info : items) oldAdapter.destroyItem(this, info.position, info.object);
            oldAdapter.finishUpdate(this);
            items.clear();
            scrollTo(0, 0);
        }
        adapter = newAdapter;
        curItem = 0;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
            if (getWidth() > 0) populate();
        }
        requestLayout();
        for (OnAdapterChangeListener listener : new ArrayList<>(adapterChangeListeners)) {
            listener.onAdapterChanged(this, oldAdapter, newAdapter);
        }
    }

    public PagerAdapter getAdapter() {
        return adapter;
    }

    public int getCurrentItem() {
        return curItem;
    }

    public void setCurrentItem(int item) {
        setCurrentItem(item, true);
    }

    public void setCurrentItem(int item, boolean smoothScroll) {
        if (adapter == null || adapter.getCount() <= 0) return;
        item = Math.max(0, Math.min(item, adapter.getCount() - 1));
        boolean changed = item != curItem;
        curItem = item;
        if (getWidth() > 0) {
            populate();
            snapToCurrent();
        }
        requestLayout();
        if (changed) dispatchOnPageSelected(item);
    }

    /** The one listener set here is told along with those added. */
    public void setOnPageChangeListener(OnPageChangeListener listener) {
        onPageChangeListener = listener;
    }

    public void addOnPageChangeListener(OnPageChangeListener listener) {
        pageChangeListeners.add(listener);
    }

    public void addOnAdapterChangeListener(OnAdapterChangeListener listener) {
        adapterChangeListeners.add(listener);
    }

    private List<OnPageChangeListener> listeners() {
        List<OnPageChangeListener> all = new ArrayList<>(pageChangeListeners);
        if (onPageChangeListener != null) all.add(onPageChangeListener);
        return all;
    }

    private void dispatchOnPageSelected(int position) {
        for (OnPageChangeListener listener : listeners()) listener.onPageSelected(position);
    }

    private void setScrollState(int newState) {
        if (scrollState == newState) return;
        scrollState = newState;
        for (OnPageChangeListener listener : listeners()) listener.onPageScrollStateChanged(newState);
    }

    // ---- pages ----

    private void dataSetChanged() {
        adapter.startUpdate(this);
        for (int i = items.size() - 1; i >= 0; i--) {
            ItemInfo info = items.get(i);
            int newPos = adapter.getItemPosition(info.object);
            if (newPos == PagerAdapter.POSITION_NONE) {
                items.remove(i);
                adapter.destroyItem(this, info.position, info.object);
            } else if (newPos != PagerAdapter.POSITION_UNCHANGED) {
                info.position = newPos;
            }
        }
        adapter.finishUpdate(this);
        int count = adapter.getCount();
        if (count > 0 && curItem >= count) {
            curItem = count - 1;
            dispatchOnPageSelected(curItem);
        }
        if (getWidth() > 0) populate();
        requestLayout();
    }

    /** Creates the current page and its neighbours and destroys the pages further away. */
    private void populate() {
        if (adapter == null) return;
        int count = adapter.getCount();
        int start = Math.max(0, curItem - 1);
        int end = Math.min(count - 1, curItem + 1);
        adapter.startUpdate(this);
        for (int i = items.size() - 1; i >= 0; i--) {
            ItemInfo info = items.get(i);
            if (info.position < start || info.position > end) {
                items.remove(i);
                adapter.destroyItem(this, info.position, info.object);
            }
        }
        for (int pos = start; pos <= end; pos++) {
            if (infoForPosition(pos) == null) {
                ItemInfo info = new ItemInfo();
                info.position = pos;
                info.object = adapter.instantiateItem(this, pos);
                items.add(info);
            }
        }
        ItemInfo current = infoForPosition(curItem);
        if (current != null) adapter.setPrimaryItem(this, curItem, current.object);
        adapter.finishUpdate(this);
    }

    private ItemInfo infoForPosition(int position) {
        for (ItemInfo info : items) if (info.position == position) return info;
        return null;
    }

    private ItemInfo infoForChild(View child) {
        for (ItemInfo info : items) if (adapter.isViewFromObject(child, info.object)) return info;
        return null;
    }

    private int pageWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    private void snapToCurrent() {
        scrollTo(curItem * pageWidth(), 0);
        for (OnPageChangeListener listener : listeners()) listener.onPageScrolled(curItem, 0f, 0);
    }

    // ---- layout ----

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        if (getMeasuredWidth() > 0) populate();
        int childWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int childHeight = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = pageWidth();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            ItemInfo info = adapter == null ? null : infoForChild(child);
            if (info == null) continue;
            int left = getPaddingLeft() + info.position * width;
            child.layout(left, getPaddingTop(), left + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
        }
        if (scrollState == SCROLL_STATE_IDLE) scrollTo(curItem * width, 0);
    }

    // ---- swiping ----

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                downY = ev.getY();
                return false;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                    lastX = ev.getX();
                    getParent().requestDisallowInterceptTouchEvent(true);
                    setScrollState(SCROLL_STATE_DRAGGING);
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (adapter == null || adapter.getCount() == 0) return false;
        int width = pageWidth();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (scrollState != SCROLL_STATE_DRAGGING) {
                    if (Math.abs(ev.getX() - downX) <= touchSlop) return true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                    setScrollState(SCROLL_STATE_DRAGGING);
                }
                int x = getScrollX() + (int) (lastX - ev.getX());
                x = Math.max(0, Math.min(x, (adapter.getCount() - 1) * width));
                scrollTo(x, 0);
                lastX = ev.getX();
                if (width > 0) {
                    int position = x / width;
                    int offsetPixels = x - position * width;
                    for (OnPageChangeListener listener : listeners()) {
                        listener.onPageScrolled(position, offsetPixels / (float) width, offsetPixels);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (scrollState == SCROLL_STATE_DRAGGING && width > 0) {
                    // A swipe past a quarter of the page turns to the next page in its direction.
                    float moved = (getScrollX() - curItem * width) / (float) width;
                    int target = curItem;
                    if (moved > 0.25f) target = curItem + 1;
                    else if (moved < -0.25f) target = curItem - 1;
                    setScrollState(SCROLL_STATE_SETTLING);
                    setCurrentItem(target, true);
                    snapToCurrent();
                }
                setScrollState(SCROLL_STATE_IDLE);
                return true;
            default:
                return true;
        }
    }

    public interface OnPageChangeListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }

    public interface OnAdapterChangeListener {
        void onAdapterChanged(ViewPager viewPager, PagerAdapter oldAdapter, PagerAdapter newAdapter);
    }
}
