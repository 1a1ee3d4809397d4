package com.calterel.finance.caption.common.bean;

import com.finance.common.data.bean.BaseBean;

/**
 * The web page where the user authorises the online-bank report.
 */
public class BankReportBean extends BaseBean {
    /**
     * Both getRedirectUrl and startReport in BankReportService answer this bean.
     */
    private String h5Url;

    public String getH5Url() {
        return h5Url;
    }
}
