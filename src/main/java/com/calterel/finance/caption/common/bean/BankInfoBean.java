package com.calterel.finance.caption.common.bean;

import com.finance.common.data.bean.BaseBean;

/**
 * The user's bound bank card. Bit 0 of status is set once a card is bound.
 */
public class BankInfoBean extends BaseBean {
    /**
     * Test bit 0 with (status & 1) != 0. Comparing status with 1 would miss a bound card whose
     * other bits are set.
     */
    private int status;
    private String realName;
    private String bankCode;
    private String bankName;
    private String bankCardNo;
    private String mobileNo;

    public int getStatus() {
        return status;
    }

    public String getRealName() {
        return realName;
    }

    public String getBankCode() {
        return bankCode;
    }

    public String getBankName() {
        return bankName;
    }

    public String getBankCardNo() {
        return bankCardNo;
    }

    public String getMobileNo() {
        return mobileNo;
    }
}
