/*
 * Binds MenuItem objects, choosing a row type from each item's getItemType and showing selection
 * per type. Type 1 changes the text's background, type 2 shows or hides a check image, and any
 * other type only sets the text.
 */
package com.calterel.finance.caption.common.ui.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calterel.finance.caption.R;
import com.calterel.finance.caption.common.ui.model.MenuItem;

public class MenuListAdapter extends BaseMultiItemQuickAdapter<MenuItem, BaseViewHolder> {

    /**
     * Passes null as the initial data; being protected, only subclasses or this package can build
     * it.
     */
    protected MenuListAdapter() {
        super(null);
    }


    @Override
    protected void convert(BaseViewHolder helper, MenuItem item) {
        bindItem(helper,item);
    }

    protected void bindItem(BaseViewHolder helper,MenuItem item) {
        helper.setText(R.id.text,item.getText());
        // getItemViewType returns the type taken from MenuItem.getItemType, so cases 1 and 2 match
        // those item values.
        switch (helper.getItemViewType()) {
            case 1:
                if (item.isSelected()) {
                    helper.setBackgroundColor(R.id.text,0xFFFFFFFF);
                }else {
                    View text = helper.getView(R.id.text);
                    helper.setBackgroundColor(R.id.text,text.getResources().getColor(R.color.common_bg_color));
                }
                break;

            case 2:
                helper.setVisible(R.id.select_img,item.isSelected());
                break;
        }
    }


}
