package com.calterel.finance.caption.common.support;

/**
 * Keys the app is registered under with outside services. The real values are not in the
 * source; these are placeholders.
 */
public class AppKeys {
    /** Linkface cloud OCR. */
    public static final String appId = "YOUR_LINKFACE_API_ID";
    /**
     * Belongs with appId above; the two go together.
     */
    public static final String appSecret = "YOUR_LINKFACE_API_SECRET";
    /** WeChat open platform. */
    public static final String wxAppId = "YOUR_WECHAT_APP_ID";
    /** QQ open platform. */
    public static final String qqAppId = "YOUR_QQ_APP_ID";
}
