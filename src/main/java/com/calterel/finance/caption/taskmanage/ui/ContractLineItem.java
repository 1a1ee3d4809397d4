/*
 * Row view for one task line of a contract, showing its name, warehouse and point count on a white
 * background with a fixed 60dp height.
 */
package com.calterel.finance.caption.taskmanage.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.finance.common.util.ToastUtils;
import com.calterel.finance.caption.R;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

/**
 * 合同作业线的自定义view
 */
@EViewGroup
public class ContractLineItem extends RelativeLayout {

    /**
     * These stay null until the generated subclass inflates its layout and binds them, so setData
     * may only be called after that.
     */
    @ViewById
    TextView lineName, warehouseName, pointCount;

    public ContractLineItem(Context context) {
        this(context, null);
    }

    public ContractLineItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.WHITE);
    }

    /**
     * 设置数据
     *
     * @param name      作业线名称
     * @param warehouse 仓库名
     * @param point     网点数量
     */
    public void setData(String name, String warehouse, int point) {
        lineName.setText(name);
        warehouseName.setText(warehouse);
        // The point count is formatted into the distribute_point_count string resource.
        pointCount.setText(getResources().getString(R.string.distribute_point_count, point));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Overrides the height after measuring. The 60dp value, converted to pixels, takes effect
        // when the parent next measures this row.
        getLayoutParams().height = ToastUtils.dp2px(getContext(), 60.0F);
    }
}
