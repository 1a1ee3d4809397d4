/*
 * Binds each loan in the list response to an item_loan_list row. The loan's status decides which
 * amount, date label and date are shown, and the color and text of the state button. bindItem
 * sends status 1 to bindApplying, 2 to bindRepaying, 3 to bindOverdue and 4 to bindRepaid; any
 * other status also goes to bindApplying. Each bind method sets the same four views and then calls
 * setStateButton, which turns the color resource id into an ARGB value before applying it.
 */
package com.calterel.finance.caption.loanlist.ui;

import android.support.annotation.ColorRes;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.finance.common.util.MiscUtils;
import com.calterel.finance.caption.R;
import com.calterel.finance.caption.common.bean.LoanListBean;

import java.util.List;

/**
 * 我的借款Adapter
 *
 */

public class LoanListAdapter extends BaseQuickAdapter<LoanListBean.ListBean, BaseViewHolder> {

    public LoanListAdapter(List<LoanListBean.ListBean> data) {
        super(R.layout.item_loan_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, LoanListBean.ListBean item) {
        bindItem(helper, item);
    }

    /**
     * 绑定item数据
     */
    protected void bindItem(BaseViewHolder helper, LoanListBean.ListBean item) {
        if (item.getStatus() == 1) {//借款申请中
            bindApplying(helper, item);
        } else if (item.getStatus() == 2) {//还款中
            bindRepaying(helper, item);
        } else if (item.getStatus() == 3) {//逾期未还款
            bindOverdue(helper, item);
        } else if (item.getStatus() == 4) {//已还款
            bindRepaid(helper, item);
        } else {
            // An unknown status, such as 0 or 5, is shown as an application in progress.
            bindApplying(helper, item);
        }
    }


    /**
     * 绑定申请信息
     */
    private void bindApplying(BaseViewHolder helper, LoanListBean.ListBean item) {
        // An application shows the full loan amount divided by 100, and the date it was applied
        // for. Its state button uses the tab selection color.
        helper.setText(R.id.loan_amount_text, mContext.getString(R.string.loan_total))
                .setText(R.id.loan_amount_value, MiscUtils.formatMoney(item.getAmount() / 100))
                .setText(R.id.apply_date_text, mContext.getString(R.string.apply_date))
                .setText(R.id.apply_date_value, item.getApplyDate());
        setStateButton(helper, R.color.tab_text_select_color, mContext.getString(R.string.applying));
    }

    /**
     * 绑定还款信息
     */
    private void bindRepaying(BaseViewHolder helper, LoanListBean.ListBean item) {
        // A loan being repaid shows the remaining amount and the repayment deadline. The button
        // text puts getResidueDays into the repayment_due_date format string.
        helper.setText(R.id.loan_amount_text, mContext.getString(R.string.repayment_total))
                .setText(R.id.loan_amount_value, MiscUtils.formatMoney(item.getResidueAmount() / 100))
                .setText(R.id.apply_date_text, mContext.getString(R.string.repayment_lastest_date))
                .setText(R.id.apply_date_value, item.getDeadlineDate());
        setStateButton(helper, R.color.loan_success_color, mContext.getString(R.string.repayment_due_date, item.getResidueDays()));
    }

    /**
     * 绑定未还款信息
     */
    private void bindOverdue(BaseViewHolder helper, LoanListBean.ListBean item) {
        // An overdue loan uses the same labels and fields as one being repaid. Only the button
        // color and the overdue-days text differ.
        helper.setText(R.id.loan_amount_text, mContext.getString(R.string.repayment_total))
                .setText(R.id.loan_amount_value, MiscUtils.formatMoney(item.getResidueAmount() / 100))
                .setText(R.id.apply_date_text, mContext.getString(R.string.repayment_lastest_date))
                .setText(R.id.apply_date_value, item.getDeadlineDate());
        setStateButton(helper, R.color.red_color_2d2d, mContext.getString(R.string.repayment_overdue_date, item.getOverdueDays()));
    }

    /**
     * 绑定已还款信息
     */
    private void bindRepaid(BaseViewHolder helper, LoanListBean.ListBean item) {
        // A repaid loan shows the amount repaid and the repayment date, in place of the remaining
        // amount and deadline.
        helper.setText(R.id.loan_amount_text, mContext.getString(R.string.repayment_total))
                .setText(R.id.loan_amount_value, MiscUtils.formatMoney(item.getRepaidAmount() / 100))
                .setText(R.id.apply_date_text, mContext.getString(R.string.repayment_day))
                .setText(R.id.apply_date_value, item.getRepaymentDate());
        setStateButton(helper, R.color.common_plus_color, mContext.getString(R.string.alreay_repayment));
    }

    /**
     * 设置状态Button
     */
    private void setStateButton(BaseViewHolder helper, @ColorRes int color, String text) {
        // setTextColor takes an ARGB value, so the resource id is resolved first. Passing the raw
        // id would be read as a color.
        helper.setTextColor(R.id.state_button, resolveColor(color))
                .setText(R.id.state_button, text);
    }

    /**
     * 根据res id获取color
     */
    private int resolveColor(@ColorRes int colorId) {
        // Resources.getColor throws Resources.NotFoundException for an id that is not a color
        // resource.
        return mContext.getResources().getColor(colorId);
    }
}
