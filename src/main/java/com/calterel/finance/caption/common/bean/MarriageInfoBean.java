/*
 * Plain holder for marriage and spouse details, one setter and getter per field with no checks;
 * unlike most beans here it does not extend BaseBean.
 */
package com.calterel.finance.caption.common.bean;

public class MarriageInfoBean {

    /**
     * marriageStatus : 结婚状态
     * marriageCertificateImageUrl : 结婚证图片
     * marriageStatusMsg : 结婚信息状态的提示字符串
     * mateIdCardFrontImageUrl : 身份证正面照
     * mateIdCardNumber : 配偶身份证号
     * mateMobile : 配偶手机号
     * mateName : 配偶姓名
     */

    private String marriageStatus;
    private String marriageCertificateImageUrl;
    /**
     * Display text that goes with marriageStatus; the class does not keep the two consistent, so
     * callers update both.
     */
    private String marriageStatusMsg;
    private String mateIdCardFrontImageUrl;
    /**
     * Kept exactly as given, with no format, length or checksum validation.
     */
    private String mateIdCardNumber;
    /**
     * No normalisation of the number's format is done here.
     */
    private String mateMobile;
    private String mateName;


    public void setMarriageStatus(String marriageStatus) {
        this.marriageStatus = marriageStatus;
    }


    public void setMarriageCertificateImageUrl(String marriageCertificateImageUrl) {
        this.marriageCertificateImageUrl = marriageCertificateImageUrl;
    }


    public void setMarriageStatusMsg(String marriageStatusMsg) {
        this.marriageStatusMsg = marriageStatusMsg;
    }


    public void setMateIdCardFrontImageUrl(String mateIdCardFrontImageUrl) {
        this.mateIdCardFrontImageUrl = mateIdCardFrontImageUrl;
    }


    public void setMateIdCardNumber(String mateIdCardNumber) {
        this.mateIdCardNumber = mateIdCardNumber;
    }


    public void setMateMobile(String mateMobile) {
        this.mateMobile = mateMobile;
    }


    public void setMateName(String mateName) {
        this.mateName = mateName;
    }


    /**
     * Getters return the stored value unchanged, or null for any field never set.
     */
    public String getMarriageStatus() {
        return marriageStatus;
    }

    public String getMarriageCertificateImageUrl() {
        return marriageCertificateImageUrl;
    }

    public String getMarriageStatusMsg() {
        return marriageStatusMsg;
    }

    public String getMateIdCardFrontImageUrl() {
        return mateIdCardFrontImageUrl;
    }

    public String getMateIdCardNumber() {
        return mateIdCardNumber;
    }

    public String getMateMobile() {
        return mateMobile;
    }

    public String getMateName() {
        return mateName;
    }

}
