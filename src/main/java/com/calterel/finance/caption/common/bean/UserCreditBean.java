package com.calterel.finance.caption.common.bean;

import com.finance.common.data.bean.BaseBean;

import java.util.List;

/**
 * The user's credit line. Amounts are in fen; terms are month counts as text.
 */
public class UserCreditBean extends BaseBean {
    private int defaultCapitalId;
    /**
     * All lines are in fen, for example 500000 is 5,000.00 yuan.
     */
    private long creditLine;
    private long loanLimit;
    private long eventLine;
    private long rewardLine;
    /**
     * Month counts as text, for example "3" or "6".
     */
    private List<String> termAllowed;
    private String termDefault;
    private boolean appCreate;
    private AccountBean account;

    public int getDefaultCapitalId() {
        return defaultCapitalId;
    }

    public long getCreditLine() {
        return creditLine;
    }

    public long getLoanLimit() {
        return loanLimit;
    }

    public long getEventLine() {
        return eventLine;
    }

    public long getRewardLine() {
        return rewardLine;
    }

    public List<String> getTermAllowed() {
        return termAllowed;
    }

    public String getTermDefault() {
        return termDefault;
    }

    public boolean isAppCreate() {
        return appCreate;
    }

    public AccountBean getAccount() {
        return account;
    }

    /**
     * The bank account the loan is paid to; bit 0 of status is set once a card is bound.
     */
    public static class AccountBean extends BaseBean {
        /**
         * Test with (status & 1) != 0. For example, 1 and 3 mean a card is bound, and 2 does not.
         */
        private int status;

        public int getStatus() {
            return status;
        }
    }
}
