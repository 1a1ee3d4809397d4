package com.calterel.finance.caption.common.bean;

import com.finance.common.data.bean.BaseBean;

/**
 * One item of the business info to complete. Status: 1 finished, 2 in progress, 3 failed, else
 * unfinished.
 */
public class BusinessInfoBean extends BaseBean {
    private String name;
    /**
     * 0 and any code above 3 both read as unfinished, not only one value.
     */
    private int status;

    public String getName() {
        return name;
    }

    public int getStatus() {
        return status;
    }
}
