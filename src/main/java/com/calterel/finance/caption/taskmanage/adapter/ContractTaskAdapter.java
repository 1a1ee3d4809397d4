/*
 * Fills item_contract_task rows from a raw-typed list. convert casts each item to
 * ContractListBean.ContractInfoBean, so a list holding any other type fails with a
 * ClassCastException when that row is bound. bindContractInfo then formats the name, task count
 * and validity range through string resources and colors the status text by its numeric code.
 */
package com.calterel.finance.caption.taskmanage.adapter;

import android.support.annotation.Nullable;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calterel.finance.caption.R;
import com.calterel.finance.caption.common.bean.ContractListBean;

import java.util.List;

/**
 * @Description: 合同任务adapter
 */
public class ContractTaskAdapter extends BaseQuickAdapter {
    public ContractTaskAdapter(@Nullable List data) {
        super(R.layout.item_contract_task, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindContractInfo(helper, ((ContractListBean.ContractInfoBean) item));
    }


    protected void bindContractInfo(BaseViewHolder holder, ContractListBean.ContractInfoBean item) {
        // Each "-" in the begin and end dates becomes a "." before formatting into valid_date, so
        // both dates must be non-null here.
        holder.setText(R.id.tv_contract_name, mContext.getString(R.string.contract_name_text, item.getName()))
                .setText(R.id.tv_task_count, mContext.getString(R.string.task_count, item.getTaskNum()))
                .setText(R.id.tv_status, item.getStatusCn())
                .setText(R.id.tv_valid_date, mContext.getString(R.string.valid_date, item.getBeginDate().replace("-", "."), item.getEndDate().replace("-", ".")));
        // Recycled rows may arrive with an earlier item's color. Every branch of setStatusColor
        // assigns a color, so none is left over.
        TextView tvStatus = (TextView) holder.getView(R.id.tv_status);
        setStatusColor(tvStatus, item.getStatus());
    }

    /**
     * @param status  item.getStatus()
     */
    private void setStatusColor(TextView tvStatus, int status) {
        // Code 20 maps to already_finished_color and 40 to bank_card_error. Any other value, 0
        // included, maps to common_blue_color.
        if (status == 20) {
            tvStatus.setTextColor(mContext.getResources().getColor(R.color.already_finished_color));
        } else if (status == 40) {
            tvStatus.setTextColor(mContext.getResources().getColor(R.color.bank_card_error));
        } else {
            tvStatus.setTextColor(mContext.getResources().getColor(R.color.common_blue_color));
        }
    }
}
