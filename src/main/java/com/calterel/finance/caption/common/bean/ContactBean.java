package com.calterel.finance.caption.common.bean;

/**
 * A phone-book contact: one name with one phone number.
 */
public class ContactBean extends BaseIndexTagBean {
    /**
     * Name and phone are kept exactly as given; neither is checked for null or empty.
     */
    private String name;
    private String phone;

    public ContactBean(String name, String phone) {
        this.name = name;
        this.phone = phone;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }
}
