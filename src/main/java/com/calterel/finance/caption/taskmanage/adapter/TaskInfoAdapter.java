/*
 * Binds TaskPointItem rows in item_go_bar, each a TextWithEditViewGroup inside a swipe menu. The
 * item's name goes on the left and its point address, when present, in the center. Clicks on the
 * row and on its delete view both go to the adapter's child-click callback. One flag for the whole
 * adapter decides whether rows may swipe left.
 */
package com.calterel.finance.caption.taskmanage.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.finance.common.ui.widget.TextWithEditViewGroup;
import com.guanaj.easyswipemenulibrary.EasySwipeMenuLayout;
import com.calterel.finance.caption.R;
import com.calterel.finance.caption.taskmanage.model.TaskPointItem;

import java.util.List;

/**
 * @Description: 任务点位信息
 */
public class TaskInfoAdapter extends BaseQuickAdapter<TaskPointItem, BaseViewHolder> {
    private boolean canLeftSwipe = true;

    public TaskInfoAdapter(@Nullable List<TaskPointItem> data) {
        super(R.layout.item_go_bar, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TaskPointItem item) {
        bindTaskInfo(helper, item);
    }

    protected void bindTaskInfo(BaseViewHolder holder, TaskPointItem item) {
        // This keeps the RecyclerView from reusing this row's views for another position.
        holder.setIsRecyclable(false);
        TextWithEditViewGroup mItem = (TextWithEditViewGroup) holder.getView(R.id.item_go_bar);
        mItem.setLeftText(item.getName());
        // Without point info the center text is not set, so it keeps whatever the layout gives it.
        if (item.getPointsInfo() != null) {
            mItem.setCenterText(item.getPointsInfo().getPointAddress());
        }
        // Both ids are reported through the same child-click callback, so the listener must tell
        // them apart by view id.
        holder.addOnClickListener(R.id.item_go_bar).addOnClickListener(R.id.delete);
        EasySwipeMenuLayout swipeMenuLayout = (EasySwipeMenuLayout) holder.getView(R.id.easy_swipe_menu_layout);
        // canLeftSwipe is read only at bind time. After setCanLeftSwipe, rows already bound keep
        // the old setting until rebound.
        swipeMenuLayout.setCanLeftSwipe(canLeftSwipe);
    }

    public void setCanLeftSwipe(boolean isCanSwipe) {
        this.canLeftSwipe = isCanSwipe;
    }
}
