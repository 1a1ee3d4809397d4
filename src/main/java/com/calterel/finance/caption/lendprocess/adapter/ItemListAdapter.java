/*
 * Binds each FinanceItemInfo in a list to one row of the item_loan_info layout. It fills the row's
 * FinanceItemView with the item's label and content, and styles the content text with the item's
 * color resource and text size.
 */
package com.calterel.finance.caption.lendprocess.adapter;

import android.support.annotation.Nullable;
import android.util.TypedValue;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calterel.finance.caption.R;
import com.calterel.finance.caption.lendprocess.FinanceItemView;
import com.calterel.finance.caption.lendprocess.info.FinanceItemInfo;

import java.util.List;

/**
 * 借款信息列表Adapter
 *
 */

public class ItemListAdapter extends BaseQuickAdapter<FinanceItemInfo, BaseViewHolder> {

    public ItemListAdapter(@Nullable List<FinanceItemInfo> data) {
        super(R.layout.item_loan_info, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, FinanceItemInfo item) {
        // All row binding is in bindItem, which is protected, so a subclass can change how a row
        // is bound without overriding convert.
        bindItem(helper, item);
    }

    /**
     * 绑定item数据到FinanceItemView
     */
    protected void bindItem(BaseViewHolder helper, FinanceItemInfo item) {
        FinanceItemView itemView = (FinanceItemView) helper.getView(R.id.fiv_item);
        itemView.getLabelView().setText(item.getLabel());
        itemView.getContentView().setText(item.getContent());
        // item.getColor() must hold a color resource id, not an ARGB value. Resources.getColor
        // looks it up, and an id that is not a color resource throws Resources.NotFoundException.
        itemView.getContentView().setTextColor(mContext.getResources().getColor(item.getColor()));
        // The size is taken as dp, so the two-argument FinanceItemInfo default of 14 shows as
        // 14dp.
        itemView.getContentView().setTextSize(TypedValue.COMPLEX_UNIT_DIP, item.getTextSize());
    }
}
