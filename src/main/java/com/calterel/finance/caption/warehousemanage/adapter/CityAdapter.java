/*
 * List adapter that binds each City to an item_city row by writing its name into tv_city.
 */
package com.calterel.finance.caption.warehousemanage.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calterel.finance.caption.R;
import com.calterel.finance.caption.common.bean.CityListInfoBean;

import java.util.List;

public class CityAdapter extends BaseQuickAdapter<CityListInfoBean.City, BaseViewHolder> {
    public CityAdapter(@Nullable List<CityListInfoBean.City> data) {
        super(R.layout.item_city, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CityListInfoBean.City item) {
        // Runs for each bound row, so a recycled row always shows the current item's name.
        helper.setText(R.id.tv_city, item.getName());
    }

}
