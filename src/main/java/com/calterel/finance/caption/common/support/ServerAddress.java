package com.calterel.finance.caption.common.support;

/**
 * The address of the API server, kept under the prefs key "server_ip", where the common
 * library's ApiServiceFactory reads it. A run or test points the app at its server by setting it;
 * the developer dialog shows and changes it.
 */
public class ServerAddress {
    /**
     * Set for test builds: the app then keeps the password, shows patch messages and installs the
     * local crash handler.
     */
    public static boolean useTestServer = false;

    static final String KEY = "server_ip";

    /**
     * The saved address, "" while none is saved.
     */
    public static String getServerIp() {
        return AppPrefs.getString(KEY, "");
    }

    /**
     * Saves the address, with the trailing slash Retrofit needs: "http://127.0.0.1:8080" is kept
     * as "http://127.0.0.1:8080/".
     */
    public static void saveServerIp(String url) {
        if (!url.isEmpty() && !url.endsWith("/")) {
            url = url + "/";
        }
        AppPrefs.putString(KEY, url);
    }
}
