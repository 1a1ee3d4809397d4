/*
 * Holds certification status as four strings: business-info completion percent, an update request
 * URL, identity auth status and marriage status, each with a plain setter and getter.
 */
package com.calterel.finance.caption.common.bean;

import com.finance.common.data.bean.BaseBean;

public class CertifyStatusBean extends BaseBean {
    /**
     * Kept as a String, so any numeric use needs parsing by the caller; no format or range is
     * enforced here.
     */
    private String businessInfoFinishedPercent;
    private String businessInfoUpdateRequestUrl;
    /**
     * Status values are raw strings; this class defines no set of valid values and does no
     * checking.
     */
    private String identityAuthStatus;
    private String marriageStatus;


    public void setBusinessInfoFinishedPercent(String businessInfoFinishedPercent) {
        this.businessInfoFinishedPercent = businessInfoFinishedPercent;
    }

    public String getBusinessInfoFinishedPercent() {
        return businessInfoFinishedPercent;
    }

    public void setBusinessInfoUpdateRequestUrl(String businessInfoUpdateRequestUrl) {
        this.businessInfoUpdateRequestUrl = businessInfoUpdateRequestUrl;
    }

    public String getBusinessInfoUpdateRequestUrl() {
        return businessInfoUpdateRequestUrl;
    }

    public void setIdentityAuthStatus(String identityAuthStatus) {
        this.identityAuthStatus = identityAuthStatus;
    }

    public String getIdentityAuthStatus() {
        return identityAuthStatus;
    }

    public void setMarriageStatus(String marriageStatus) {
        this.marriageStatus = marriageStatus;
    }

    public String getMarriageStatus() {
        return marriageStatus;
    }
}
