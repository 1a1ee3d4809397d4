/*
 * Form group of three TextWithEditViewGroup rows for a warehouse's name, position and detail
 * address. It exposes each row, the row's entered text, and setters for the row's displayed text.
 * WarehouseView_ binds the row fields after inflating its layout, so every method here depends on
 * that having happened. resetViews clears all three rows and restores their modes: name and
 * position become choose-only, detail address input-only.
 */
package com.calterel.finance.caption.warehousemanage.ui;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.finance.common.ui.widget.TextWithEditViewGroup;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup
public class WarehouseView extends LinearLayout {
    @ViewById
    TextWithEditViewGroup nameView;
    @ViewById
    TextWithEditViewGroup positionView;
    @ViewById
    TextWithEditViewGroup detailAddressView;

    public WarehouseView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }


    public TextWithEditViewGroup getWarehouseNameView() {
        return nameView;
    }

    public TextWithEditViewGroup getWarehousePositionView() {
        return positionView;
    }

    public TextWithEditViewGroup getDetailAddressView() {
        return detailAddressView;
    }

    public String getWarehouseName() {
        return nameView.getEditTextString();
    }

    public String getWarehousePosition() {
        return positionView.getEditTextString();
    }

    public String getDetailAddress() {
        return detailAddressView.getEditTextString();
    }

    public void setWarehouseName(String warehouseName) {
        nameView.setCenterText(warehouseName);
    }

    public void setWarehousePosition(String warehousePosition) {
        positionView.setCenterText(warehousePosition);
    }

    public void setDetailAddress(String detailAddress) {
        detailAddressView.setCenterText(detailAddress);
    }

    /**
     * Applies setViewDisable to all three rows; resetViews later puts each row back into its
     * choose-only or input-only mode.
     */
    public void setViewDisable() {
        nameView.setViewDisable();
        positionView.setViewDisable();
        detailAddressView.setViewDisable();
    }

    public void resetViews() {
        // Passing null clears each row's text.
        setWarehouseName(null);
        setWarehousePosition(null);
        setDetailAddress(null);
        nameView.setViewChooseOnly();
        positionView.setViewChooseOnly();
        detailAddressView.setViewInputOnly(); // 需要重置为可编辑
    }
}
