/*
 * Holds the logged-in captain: ids, name, mobile, ID-card number with three ID-card picture URLs,
 * four auth status codes, a contracts count and a tips text. Only idAuthed has a setter, so it
 * alone can change after filling. AppPrefs stores the whole bean as JSON and reads idAuthed back
 * to tell whether the real name is verified.
 */
package com.calterel.finance.caption.common.bean;

import com.finance.common.data.bean.BaseBean;

/**
 * The logged-in fleet captain. Auth statuses: 0 under review, 1 passed, 2 failed, -1 not submitted.
 */
public class UserInfoBean extends BaseBean {
    private String userId;
    private String carteamId;
    private String name;
    private String mobile;
    private String cardNumber;
    private String frontImg;
    private String backImg;
    private String handHoldingImg;
    private int idAuthed;
    private int aptitudeAuthed;
    /**
     * Its getter is spelled geteBankAuthed, with a lower-case e taken from the field name; search
     * for that spelling.
     */
    private int eBankAuthed;
    private int contactAuthed;
    private int madeContracts;
    private String tips;

    public String getUserId() {
        return userId;
    }

    public String getCarteamId() {
        return carteamId;
    }

    public String getName() {
        return name;
    }

    public String getMobile() {
        return mobile;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public String getFrontImg() {
        return frontImg;
    }

    public String getBackImg() {
        return backImg;
    }

    public String getHandHoldingImg() {
        return handHoldingImg;
    }

    public int getIdAuthed() {
        return idAuthed;
    }

    public void setIdAuthed(int idAuthed) {
        this.idAuthed = idAuthed;
    }

    public int getAptitudeAuthed() {
        return aptitudeAuthed;
    }

    public int geteBankAuthed() {
        return eBankAuthed;
    }

    public int getContactAuthed() {
        return contactAuthed;
    }

    public int getMadeContracts() {
        return madeContracts;
    }

    public String getTips() {
        return tips;
    }
}
