/*
 * Binds BusinessInfoBean items into item_business_info rows. Each row shows the name, a status
 * icon and a name color, and both the icon and the color are chosen from the item's status code.
 * convert, called by BaseQuickAdapter per row, casts the item and delegates to bindBusinessInfo.
 */
package com.calterel.finance.caption.businessinfo.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calterel.finance.caption.R;
import com.calterel.finance.caption.common.bean.BusinessInfoBean;

import java.util.List;

public class BusinessInfoAdapter
    extends BaseQuickAdapter
{

    public BusinessInfoAdapter(@Nullable List list)
    {
        super(R.layout.item_business_info, list);
    }

    /**
     * Status 2 gives common_plus_color; every other value, including unknown codes, gives
     * common_title_color. The color id is resolved through the adapter's mContext resources.
     */
    private int getStatusColor(int i)
    {
        int j = R.color.common_title_color;
        if (i == 2)
        {
            j = R.color.common_plus_color;
        }
        return mContext.getResources().getColor(j);
    }

    /**
     * Status 1 maps to icon_already_finish and 3 to icon_error; any other value, such as 0 or 2,
     * maps to icon_unfinish.
     */
    private int getStatusIcon(int i)
    {
        if (i == 1)
        {
            return R.drawable.icon_already_finish;
        }
        return i != 3 ? R.drawable.icon_unfinish : R.drawable.icon_error;
    }

    protected void bindBusinessInfo(BaseViewHolder baseviewholder, BusinessInfoBean businessinfobean)
    {
        baseviewholder.setText(R.id.tv_name, businessinfobean.getName());
        baseviewholder.setImageResource(R.id.iv_status, getStatusIcon(businessinfobean.getStatus()));
        baseviewholder.setTextColor(R.id.tv_name, getStatusColor(businessinfobean.getStatus()));
    }

    @Override
    protected void convert(BaseViewHolder baseviewholder, Object obj)
    {
        // An item that is not a BusinessInfoBean throws ClassCastException here.
        bindBusinessInfo(baseviewholder, (BusinessInfoBean)obj);
    }
}
