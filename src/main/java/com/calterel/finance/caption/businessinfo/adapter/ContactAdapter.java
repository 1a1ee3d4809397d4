/*
 * Shows each ContactBean as one line of text in the tv_city view of item_city: the name, three
 * spaces, then the phone. convert casts each row's item and hands it to bindContact.
 */
package com.calterel.finance.caption.businessinfo.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calterel.finance.caption.R;
import com.calterel.finance.caption.common.bean.ContactBean;

import java.util.List;

public class ContactAdapter
    extends BaseQuickAdapter
{

    public ContactAdapter(@Nullable List list)
    {
        super(R.layout.item_city, list);
    }

    protected void bindContact(BaseViewHolder baseviewholder, ContactBean contactbean)
    {
        // For example, name "A" and phone "123" give "A   123". StringBuilder appends a null name
        // or phone as the text "null".
        baseviewholder.setText(R.id.tv_city, (new StringBuilder()).append(contactbean.getName()).append("   ").append(contactbean.getPhone()).toString());
    }

    @Override
    protected void convert(BaseViewHolder baseviewholder, Object obj)
    {
        bindContact(baseviewholder, (ContactBean)obj);
    }
}
