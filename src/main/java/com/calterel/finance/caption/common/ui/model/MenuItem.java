/*
 * Row data for MenuListAdapter: a text, a selected flag and a type that the adapter switches on to
 * style the row.
 */
package com.calterel.finance.caption.common.ui.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public  class MenuItem implements MultiItemEntity {

    private String text;

    private boolean selected;

    private int  itemType;

    @Override
    public int getItemType() {
        return itemType;
    }

    public String getText() {
        return text;
    }

    public boolean isSelected() {
        return selected;
    }
}
