/*
 * Holder with getters only for the repayment account's payee, account number, bank and remark. No
 * code here assigns these fields, so their values come only from outside this class.
 */
package com.calterel.finance.caption.common.bean;

import com.finance.common.data.bean.BaseBean;

/**
 * The lender's account a loan is repaid to.
 */
public class CompanyAccountBean extends BaseBean {
    private String payee;
    private String accountNumber;
    private String bankName;
    private String remark;

    public String getPayee() {
        return payee;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public String getBankName() {
        return bankName;
    }

    public String getRemark() {
        return remark;
    }
}
