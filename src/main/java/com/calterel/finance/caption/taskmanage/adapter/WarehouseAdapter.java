/*
 * Fills item_choose_view rows with warehouse names from a raw-typed list that convert casts to
 * WarehouseInfoBean. Whether choose_iv shows depends on each item's isChoose, unless the
 * constructor flag forces the icon on for every row.
 */
package com.calterel.finance.caption.taskmanage.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calterel.finance.caption.R;
import com.calterel.finance.caption.common.bean.WarehouseBean;

import java.util.List;

public class WarehouseAdapter extends BaseQuickAdapter {

    private boolean showChooseIcon;

    public WarehouseAdapter(@Nullable List<WarehouseBean.WarehouseInfoBean> data, boolean showChooseIcon) {
        super(R.layout.item_choose_view, data);
        this.showChooseIcon = showChooseIcon;
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindWarehouseInfo(helper, (WarehouseBean.WarehouseInfoBean) item);
    }

    protected void bindWarehouseInfo(BaseViewHolder holder, WarehouseBean.WarehouseInfoBean item) {
        // setGone shows choose_iv when isChoose is true and hides it otherwise.
        holder.setText(R.id.item_tv, item.getName())
                .setGone(R.id.choose_iv, item.isChoose());
        // When the flag is set, this overrides isChoose: the icon is made visible and shows a
        // right arrow for every row.
        if (showChooseIcon) {
            holder.setVisible(R.id.choose_iv,true).setImageResource(R.id.choose_iv, R.drawable.ico_arrow_right_normal);
        }
    }
}
