package com.calterel.finance.caption.common.bean;

import com.finance.common.data.bean.BaseBean;

/**
 * A bank the card can be bound at.
 */
public class BankBean extends BaseBean {
    /**
     * code is what bindBankCard takes as bankCode; name is for display.
     */
    private String code;
    private String name;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
