package com.calterel.finance.caption.common.support;

import com.finance.common.util.PrefsUtils;
import com.google.gson.Gson;
import com.calterel.finance.caption.common.bean.UserInfoBean;

/**
 * The app's preferences, kept in the common library's store: the token is the one
 * PrefsUtils.getAuthorization() reads, and the user's id, name and fleet are kept under the keys
 * other screens read.
 */
public class AppPrefs extends PrefsUtils {

    public static String getString(String key, String def) {
        return getString(key, def, false);
    }

    public static void putString(String key, String val) {
        putString(key, val, false);
    }

    public static boolean getBoolean(String key, boolean def) {
        return getBoolean(key, def, false);
    }

    public static void putBoolean(String key, boolean val) {
        putBoolean(key, val, false);
    }

    public static String getToken() {
        return getAuthorization();
    }

    public static void saveToken(String token) {
        setAuthorization(token);
    }

    /**
     * Keeps the whole user as JSON, and its id, name and fleet id under their own keys.
     */
    public static void saveUserInfo(UserInfoBean user) {
        // user must not be null, because the next lines call its getters.
        putString("user_info", new Gson().toJson(user));
        putString("user_id", user.getUserId());
        putString("user_name", user.getName());
        putString("carteam_id", user.getCarteamId());
    }

    /**
     * The user saved by saveUserInfo, or null before any was saved.
     */
    public static UserInfoBean getUserInfo() {
        return new Gson().fromJson(getString("user_info", ""), UserInfoBean.class);
    }

    public static String getUserName() {
        return getString("user_name", "");
    }

    public static String getCarteamId() {
        return getString("carteam_id", "");
    }

    public static boolean isRealNameAuthenticated() {
        UserInfoBean user = getUserInfo();
        return user != null && user.getIdAuthed() == 1;
    }

    public static boolean isFirstLaunch() {
        // Defaults to true: until is_first_app is stored as false, every launch counts as the
        // first.
        return getBoolean("is_first_app", true);
    }

    public static String getFaqUrl() {
        return getString("faq", "");
    }

    /**
     * The portal host the server names in its info; the server address until it has named one.
     */
    public static String getPortalHost() {
        // The fallback is read at each call, so a changed server address shows here until a portal
        // host is stored.
        return getString("gold_portal_host", ServerAddress.getServerIp());
    }

    /**
     * Logout: forgets everything kept here except the server address, which is a setting of the
     * device rather than of the user, the phone the login screen prefills and the first-launch flag.
     */
    public static void clear() {
        // These three must be read before the clear below, which erases them.
        String serverIp = getServerIp();
        String mobile = getString("mobile", "");
        boolean firstLaunch = isFirstLaunch();
        PrefsUtils.clear();
        // Stored through ServerAddress so it lands under the key ServerAddress reads.
        ServerAddress.saveServerIp(serverIp);
        putString("mobile", mobile);
        // Without this line, isFirstLaunch() would return true again after logout.
        putBoolean("is_first_app", firstLaunch);
    }
}
