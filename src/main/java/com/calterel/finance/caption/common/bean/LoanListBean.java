/*
 * Carries one page of loans: the total count across pages and the rows of this page. Each ListBean
 * holds a status, a term, several amounts in fen, day counts, date texts and the lender's account
 * as a CompanyAccountBean. All fields are read-only here.
 */
package com.calterel.finance.caption.common.bean;

import com.finance.common.data.bean.BaseBean;

import java.util.List;

/**
 * One page of the user's loans. Amounts are in fen (hundredths of a yuan).
 */
public class LoanListBean extends BaseBean {
    private int total_count;
    private List<ListBean> list;

    public int getTotal_count() {
        return total_count;
    }

    public List<ListBean> getList() {
        return list;
    }

    /**
     * Status: 1 under review, 2 disbursed (repaying), 3 overdue, 4 repaid. type is "h5" (detail
     * shown at url) or "json" (detail shown natively).
     */
    public static class ListBean extends BaseBean {
        private String id;
        private String type;
        private String url;
        /**
         * Compare this against the four codes in the class comment; type, not status, decides how
         * the detail is shown.
         */
        private int status;
        private int term;
        /**
         * The amounts are long fen; divide by 100 for yuan, so 123456 is 1234.56 yuan.
         */
        private long amount;
        private long loanAmount;
        private long actualAmount;
        private long residueAmount;
        private long repaidAmount;
        private int overdueDays;
        private int residueDays;
        /**
         * The dates are kept as text in whatever format the data brings; parse them before
         * comparing.
         */
        private String applyDate;
        private String loanDate;
        private String deadlineDate;
        private String repaymentDate;
        /**
         * Null unless filled; check it before reading the lender's account.
         */
        private CompanyAccountBean capitalAccount;

        public String getId() {
            return id;
        }

        public String getType() {
            return type;
        }

        public String getUrl() {
            return url;
        }

        public int getStatus() {
            return status;
        }

        public int getTerm() {
            return term;
        }

        public long getAmount() {
            return amount;
        }

        public long getLoanAmount() {
            return loanAmount;
        }

        public long getActualAmount() {
            return actualAmount;
        }

        public long getResidueAmount() {
            return residueAmount;
        }

        public long getRepaidAmount() {
            return repaidAmount;
        }

        public int getResidueDays() {
            return residueDays;
        }

        public int getOverdueDays() {
            return overdueDays;
        }

        public String getApplyDate() {
            return applyDate;
        }

        public String getLoanDate() {
            return loanDate;
        }

        public String getDeadlineDate() {
            return deadlineDate;
        }

        public String getRepaymentDate() {
            return repaymentDate;
        }

        public CompanyAccountBean getCapitalAccount() {
            return capitalAccount;
        }
    }
}
