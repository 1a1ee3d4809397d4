/*
 * Shows one loan's details. Once views are bound, initViews fills loanDetailList with rows chosen
 * by the loan's status code, and for statuses 2 and 3 it fills repaymentAccountList from the
 * loan's capital account. Each add*Details method sets statusText and appends FinanceItemInfo rows
 * to the shared detailItems list, which populateLoanDetails then hands to the list view. loanInfo
 * and the three views are filled from outside this class, through the annotations, before
 * initViews runs.
 */
package com.calterel.finance.caption.lendprocess;

import android.view.View;
import android.widget.TextView;

import com.finance.common.ui.base.BaseActivity;
import com.finance.common.util.MiscUtils;
import com.calterel.finance.caption.R;
import com.calterel.finance.caption.common.bean.CompanyAccountBean;
import com.calterel.finance.caption.common.bean.LoanListBean;
import com.calterel.finance.caption.lendprocess.info.FinanceItemInfo;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity
public class LendProcessActivity
        extends BaseActivity {
    /**
     * Filled from the launching intent's extras; when absent it stays null and neither list is
     * populated.
     */
    @Extra
    LoanListBean.ListBean loanInfo;
    @ViewById
    TextView statusText;
    @ViewById
    ListWithTitleView loanDetailList;
    @ViewById
    ListWithTitleView repaymentAccountList;
    /**
     * Accumulates rows across calls and is never cleared, so each extra call of
     * populateLoanDetails appends a second set.
     */
    private List<FinanceItemInfo> detailItems = new ArrayList<>();

    @AfterViews
    protected void initViews() {
        initImmersionBar();
        populateLoanDetails(loanInfo);
    }

    private void populateLoanDetails(LoanListBean.ListBean loanInfo) {
        // A null loan leaves both lists without title or data.
        if (loanInfo != null) {
            loanDetailList.setTitle(getString(R.string.loan_details));
            int status = loanInfo.getStatus();
            if (status == 1) { //贷款状态	integer	1审核中2已放款3逾期4已还款
                addApplyingDetails(loanInfo);
            } else if (status == 2) {
                addLoaningDetails(loanInfo);
                showRepaymentAccount(loanInfo.getCapitalAccount());
            } else if (status == 3) {
                addOverdueDetails(loanInfo);
                showRepaymentAccount(loanInfo.getCapitalAccount());
            } else if (status == 4) {
                addPaidOffDetails(loanInfo);
            } else {
                // Any status outside 1 to 4, including 0, is shown as still under review.
                addApplyingDetails(loanInfo);
            }
            // Set after the branch so the list receives every row the chosen method appended, in
            // the order added.
            loanDetailList.setData(detailItems);
        }
    }

    private void showRepaymentAccount(CompanyAccountBean bean) {
        // Without an account the repayment list is neither made visible nor populated here, and
        // statuses 1, 4 and others never call this at all.
        if (bean != null) {
            repaymentAccountList.setVisibility(View.VISIBLE);
            repaymentAccountList.setTitle(getString(R.string.repayment_account));
            // Built fresh on each call, unlike detailItems, with rows for payee, account number,
            // bank name and remark in that order.
            List<FinanceItemInfo> repaymentItems = new ArrayList<>();
            repaymentItems.add(new FinanceItemInfo(getString(R.string.receivables), bean.getPayee()));
            repaymentItems.add(new FinanceItemInfo(getString(R.string.account), bean.getAccountNumber()));
            repaymentItems.add(new FinanceItemInfo(getString(R.string.bank_name), bean.getBankName()));
            repaymentItems.add(new FinanceItemInfo(getString(R.string.remark), bean.getRemark()));
            repaymentAccountList.setData(repaymentItems);
        }
    }

    private void addApplyingDetails(LoanListBean.ListBean loanInfo) {
        statusText.setText(R.string.status_checking);
        // Money values are divided by 100 before formatting; an amount of 250000 is passed to
        // formatMoney as 2500. The four-argument form also passes a colour resource and a number
        // that the two-argument rows leave out.
        detailItems.add(new FinanceItemInfo(getString(R.string.loan_total), MiscUtils.formatMoney(loanInfo.getAmount() / 100L), R.color.common_title_color, 20));
        detailItems.add(new FinanceItemInfo(getString(R.string.loan_status), getString(R.string.applying), R.color.tab_text_select_color, 14));
        detailItems.add(new FinanceItemInfo(getString(R.string.loan_date), loanInfo.getApplyDate()));
        // The term is substituted into the R.string.term format string.
        detailItems.add(new FinanceItemInfo(getString(R.string.loan_period), getString(R.string.term, loanInfo.getTerm())));
    }

    private void addLoaningDetails(LoanListBean.ListBean loanInfo) {
        statusText.setText(R.string.status_loaning);
        // Disbursed loans lead with the remaining amount from getResidueAmount rather than the
        // applied amount used for status 1.
        detailItems.add(new FinanceItemInfo(getString(R.string.repayment_total), MiscUtils.formatMoney(loanInfo.getResidueAmount() / 100L), R.color.common_title_color, 20));
        detailItems.add(new FinanceItemInfo(getString(R.string.repayment_lastest_date), loanInfo.getDeadlineDate()));
        detailItems.add(new FinanceItemInfo(getString(R.string.loan_status), getString(R.string.loaning), R.color.loan_success_color, 14));
        detailItems.add(new FinanceItemInfo(getString(R.string.loan_total), MiscUtils.formatMoney(loanInfo.getLoanAmount() / 100L)));
        detailItems.add(new FinanceItemInfo(getString(R.string.actual_amount), MiscUtils.formatMoney(loanInfo.getActualAmount() / 100L)));
        detailItems.add(new FinanceItemInfo(getString(R.string.loan_date), loanInfo.getLoanDate()));
        detailItems.add(new FinanceItemInfo(getString(R.string.loan_period), getString(R.string.term, loanInfo.getTerm())));
    }

    private void addOverdueDetails(LoanListBean.ListBean loanInfo) {
        statusText.setText(R.string.status_overdue);
        detailItems.add(new FinanceItemInfo(getString(R.string.repayment_total), MiscUtils.formatMoney(loanInfo.getResidueAmount() / 100L), R.color.common_title_color, 20));
        detailItems.add(new FinanceItemInfo(getString(R.string.repayment_lastest_date), loanInfo.getDeadlineDate()));
        // Same rows as the disbursed case, except that the status row shows the overdue day count
        // in red_color_2d2d instead of the loaning text.
        detailItems.add(new FinanceItemInfo(getString(R.string.loan_status), getString(R.string.repayment_overdue_date, loanInfo.getOverdueDays()), R.color.red_color_2d2d, 14));

        detailItems.add(new FinanceItemInfo(getString(R.string.loan_total), MiscUtils.formatMoney(loanInfo.getLoanAmount() / 100L)));
        detailItems.add(new FinanceItemInfo(getString(R.string.actual_amount), MiscUtils.formatMoney(loanInfo.getActualAmount() / 100L)));
        detailItems.add(new FinanceItemInfo(getString(R.string.loan_date), loanInfo.getLoanDate()));
        detailItems.add(new FinanceItemInfo(getString(R.string.loan_period), getString(R.string.term, loanInfo.getTerm())));
    }

    private void addPaidOffDetails(LoanListBean.ListBean loanInfo) {
        statusText.setText(R.string.status_paidoff);
        // Repaid loans show the loan amount, a fixed repaid status, the loan date and term, and
        // the repayment date last.
        detailItems.add(new FinanceItemInfo(getString(R.string.loan_total), MiscUtils.formatMoney(loanInfo.getLoanAmount() / 100L), R.color.common_title_color, 20));
        detailItems.add(new FinanceItemInfo(getString(R.string.loan_status), getString(R.string.alreay_repayment)));
        detailItems.add(new FinanceItemInfo(getString(R.string.loan_date), loanInfo.getLoanDate()));
        detailItems.add(new FinanceItemInfo(getString(R.string.loan_period), getString(R.string.term, loanInfo.getTerm())));
        detailItems.add(new FinanceItemInfo(getString(R.string.repayment_day), loanInfo.getRepaymentDate()));
    }
}
