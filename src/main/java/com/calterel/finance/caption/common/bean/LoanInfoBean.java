package com.calterel.finance.caption.common.bean;

import com.finance.common.data.bean.BaseBean;

/**
 * A loan being applied for: amount, term in months and the lender (capital) id.
 */
public class LoanInfoBean extends BaseBean {
    private String amount;
    /**
     * The month count as text, for example "12". The amount is text too.
     */
    private String term;
    private int capitalId;

    public LoanInfoBean(String amount, String term, int capitalId) {
        this.amount = amount;
        this.term = term;
        this.capitalId = capitalId;
    }

    public String getAmount() {
        return amount;
    }

    public String getTerm() {
        return term;
    }

    public int getCapitalId() {
        return capitalId;
    }
}
