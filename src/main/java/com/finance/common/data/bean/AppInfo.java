package com.finance.common.data.bean;

/**
 * An app installed on the device, as reported in the app list.
 */
public class AppInfo extends BaseBean {
    /**
     * There are no accessors. Both fields still travel with the object when it is serialized,
     * since BaseBean is Serializable.
     */
    private String appName;
    private String packageName;
}
