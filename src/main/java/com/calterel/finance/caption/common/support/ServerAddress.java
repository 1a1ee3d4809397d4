package com.calterel.finance.caption.common.support;

import com.image.upload.core.ImageUploader;

/**
 * The address of the API server, kept under the prefs key "server_ip", which the common
 * library's ApiServiceFactory reads (PrefsUtils.getServerIp). A run or test points the app at
 * its server by setting it; the developer dialog shows and changes it.
 */
public class ServerAddress {
    /**
     * Set for test builds: the app then keeps the password, shows patch messages and installs the
     * local crash handler.
     */
    public static boolean useTestServer = false;

    /**
     * The saved address, the stand-in server's (http://127.0.0.1:8080/) while none is saved.
     */
    public static String getServerIp() {
        return AppPrefs.getServerIp();
    }

    /**
     * Saves the address, with the trailing slash Retrofit needs: "http://127.0.0.1:8080" is kept
     * as "http://127.0.0.1:8080/". Image uploads go to the same server.
     */
    public static void saveServerIp(String url) {
        // url must not be null. An empty address stays empty rather than becoming "/", and an
        // address already ending in a slash is kept as it is.
        if (!url.isEmpty() && !url.endsWith("/")) {
            url = url + "/";
        }
        AppPrefs.putString("server_ip", url);
        // Uploads move to the new address together with the prefs entry.
        ImageUploader.init(url);
    }
}
