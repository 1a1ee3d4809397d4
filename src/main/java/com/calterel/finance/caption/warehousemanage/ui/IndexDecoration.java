/*
 * Draws group headers for a vertical RecyclerView list, using indexTags as a list of tag strings
 * indexed by item position. getItemOffsets reserves a header-high gap above the first item and
 * above each item whose tag differs from the previous item's, and an itemOffset gap above items
 * that continue a group. onDraw paints the tag text into those gaps. onDrawOver paints a sticky
 * header at the top padding with the tag of the first visible item, over the rows scrolled beneath
 * it. All three paths share one Paint and the drawIndexTag helper.
 */
package com.calterel.finance.caption.warehousemanage.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.finance.common.util.ToastUtils;
import com.calterel.finance.caption.R;
import com.calterel.finance.caption.common.bean.BaseIndexTagBean;
import com.calterel.finance.caption.warehousemanage.util.StarIconRenderer;

import java.util.List;

public class IndexDecoration extends RecyclerView.ItemDecoration {
    /**
     * Each lookup first checks the position against the list size, so a null or shorter list
     * leaves the extra rows undecorated.
     */
    private List<? extends BaseIndexTagBean> indexTags;
    private Paint paint;
    private Context context;
    private int itemOffset;
    /**
     * Header height, tag text size, text left edge and dot size are dp values, converted with
     * dp2px at each use.
     */
    private int headerHeight = 40;
    private int indexTextSize = 14;
    private int textLeft = 16;
    private int dotRadius = 12;
    private final Rect bounds = new Rect();

    public IndexDecoration(Context context, int itemGapDp) {
        this.context = context;
        // itemGapDp is the gap in dp placed above items that continue the
        // same group.
        this.itemOffset = ToastUtils.dp2px(context, itemGapDp);
        this.paint = new Paint();
        paint.setDither(true);
        paint.setAntiAlias(true);
    }

    /**
     * Only stores the reference; nothing here requests a relayout or a redraw.
     */
    public void setIndexTags(List<? extends BaseIndexTagBean> indexTags) {
        this.indexTags = indexTags;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        if (null == manager) return;

        c.save();
        //画Header
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);

            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int position = params.getViewLayoutPosition();

            // The decorated bounds include the top offset set in getItemOffsets, so bounds.top is
            // the top of the reserved header gap rather than of the item view.
            parent.getDecoratedBoundsWithMargins(child, bounds);

            if (indexTags == null || indexTags.size() == 0 || indexTags.size() <= position || position < 0) {
                continue;
            }

            //第一个出现的Header需要画
            if (position == 0) {
                drawIndexTag(c, indexTags.get(position), bounds.top);
                continue;
            }
            //非第一个Header，只有与前一个Header的内容不一样的时候才画（有吸顶功能）
            if (position > 0 && !TextUtils.isEmpty(indexTags.get(position).getIndexTag()) &&
                    !indexTags.get(position).getIndexTag().equals(indexTags.get(position - 1).getIndexTag())) {
                // For example, with tags A, A, B only positions 0 and 2 get a header, matching the
                // header-high gaps that getItemOffsets reserves.
                drawIndexTag(c, indexTags.get(position), bounds.top);
            }

        }
        c.restore();
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        LinearLayoutManager manager = (LinearLayoutManager) parent.getLayoutManager();
        final int position = manager.findFirstVisibleItemPosition();
        if (indexTags == null || indexTags.size() == 0 || indexTags.size() <= position || position < 0) {
            return;
        }
        int top = parent.getPaddingTop();
        //画吸顶
        paint.setColor(context.getResources().getColor(R.color.common_bg_color));
        // The band runs from the left edge to the right padding, so rows scrolling under the
        // sticky tag do not show through it.
        c.drawRect(parent.getLeft(), parent.getPaddingTop(), parent.getRight() - parent.getPaddingRight(), parent.getPaddingTop() + getHeaderHeight(), paint);
        drawIndexTag(c, indexTags.get(position), top);
    }

    /**
     * 绘制索引标签，★ 时绘制星形图标和“热门城市”
     */
    private void drawIndexTag(Canvas canvas, BaseIndexTagBean bean, int top) {
        // Size and color are set on every call because onDrawOver switches the shared paint to the
        // background color before calling here.
        paint.setTextSize(ToastUtils.dp2px(context, indexTextSize));
        paint.setColor(context.getResources().getColor(R.color.common_plus_color));
        if (bean == null || TextUtils.isEmpty(bean.getIndexTag())) return;
        String tag = bean.getIndexTag();
        float centerX = ToastUtils.dp2px(context, textLeft);
        // getHeaderHeight() / 2 is integer division, so a 105-pixel header centers at top + 52.
        float centerY = getHeaderHeight() / 2 + top;
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // Shifts the baseline so the font box, from metrics.top to metrics.bottom, is vertically
        // centered on centerY.
        float valueY = centerY + (metrics.bottom - metrics.top) / 2 - metrics.bottom;

        // dotRadius / 2 is integer arithmetic: 12 / 2 gives a 6 dp radius.
        float r = ToastUtils.dp2px(context, dotRadius / 2);
        if (tag.equals("★")) {
            centerX += r * StarIconRenderer.scaledWidth(72);
            StarIconRenderer.drawStar(canvas, centerX, centerY, paint, r);
            canvas.drawText("热门城市", ToastUtils.dp2px(context, 35), valueY, paint);
        } else {
            canvas.drawText(tag, centerX, valueY, paint);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // getChildAdapterPosition can return RecyclerView.NO_POSITION (-1) for a view being
        // removed; the range check then falls back to the default offsets.
        final int position = parent.getChildAdapterPosition(view);
        if (indexTags == null || indexTags.size() == 0 || indexTags.size() <= position || position < 0) {
            super.getItemOffsets(outRect, view, parent, state);
            return;
        }

        //第一个出现的Header需要画
        if (position == 0) {
            outRect.set(0, getHeaderHeight(), 0, 0);
        } else {
            // An empty tag at a later position leaves outRect as passed in, so that item gets
            // neither a header gap nor itemOffset.
            if (!TextUtils.isEmpty(indexTags.get(position).getIndexTag())) {
                if (!indexTags.get(position).getIndexTag().equals(indexTags.get(position - 1).getIndexTag())) {
                    outRect.set(0, getHeaderHeight(), 0, 0);
                } else {
                    outRect.set(0, itemOffset, 0, 0);
                }
            }
        }
    }

    private int getHeaderHeight() {
        return ToastUtils.dp2px(context, headerHeight);
    }

}
