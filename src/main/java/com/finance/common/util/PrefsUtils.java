/*
 * Static facade over two TrayPreferences stores, a main one and a holder one, picked by the holder
 * flag on each generic getter and setter. Both stores are opened in the static initializer with
 * ContextHolder's context, so that context must be available before the class is first used. The
 * named accessors for the token, server address, location, network type, app list and user id all
 * use the main store, and clear empties only the main store.
 */
package com.finance.common.util;

import android.content.Context;
import android.text.TextUtils;

import com.finance.common.data.bean.AppInfo;

import java.util.ArrayList;

import net.grandcentrix.tray.TrayPreferences;
import net.grandcentrix.tray.core.ItemNotFoundException;

public class PrefsUtils {
    static TrayPreferences prefs;
    static TrayPreferences holderPrefs;

    static {
        Context context = ContextHolder.getContext();
        prefs = new TrayPreferences(context, "niaojinsuo", 1);
        holderPrefs = new TrayPreferences(context, "niaojinsuo-holder", 1);
    }

    /**
     * Fallback for ints stored as strings: a non-empty numeric string is parsed and anything else
     * gives def; for example "42" gives 42 and "abc" gives def.
     */
    private static int readInt(TrayPreferences prefs, String key, int def) {
        String orig = prefs.getString(key, "");
        int val = def;
        if (!TextUtils.isEmpty(orig)) {
            try {
                val = Integer.valueOf(orig);
            } catch (Exception e) {
                // ignore it
            }
        }
        return val;
    }

    protected static void putString(String key, String val, boolean holder) {
        if (holder) {
            holderPrefs.put(key, val);
        } else {
            prefs.put(key, val);
        }
    }

    protected static void putInt(String key, int val, boolean holder) {
        if (holder) {
            holderPrefs.put(key, val);
        } else {
            prefs.put(key, val);
        }
    }

    protected static void putLong(String key, long val, boolean holder) {
        if (holder) {
            holderPrefs.put(key, val);
        } else {
            prefs.put(key, val);
        }
    }

    protected static void putBoolean(String key, boolean val, boolean holder) {
        if (holder) {
            holderPrefs.put(key, val);
        } else {
            prefs.put(key, val);
        }
    }

    protected static String getString(String key, String def, boolean holder) {
        return holder ? holderPrefs.getString(key, def) : prefs.getString(key, def);
    }

    /**
     * Reads a typed int first; when getInt throws ItemNotFoundException, readInt tries the stored
     * string and otherwise returns def.
     */
    protected static int getInt(String key, int def, boolean holder) {
        int val;
        if (holder) {
            try {
                val = holderPrefs.getInt(key);
            } catch (ItemNotFoundException ex) {
                val = readInt(holderPrefs, key, def);
            }
        } else {
            try {
                val = prefs.getInt(key);
            } catch (ItemNotFoundException ex) {
                val = readInt(prefs, key, def);
            }
        }

        return val;
    }

    protected static long getLong(String key, long def, boolean holder) {
        return holder ? holderPrefs.getLong(key, def) : prefs.getLong(key, def);
    }

    protected static boolean getBoolean(String key, boolean def, boolean holder) {
        return holder ? holderPrefs.getBoolean(key, def) : prefs.getBoolean(key, def);
    }

    public static void clear() {
        prefs.clear();
    }

    /**
     * Read and written directly on the main store under the key "Authorization"; gives an empty
     * string when unset.
     */
    public static String getAuthorization() {
        return prefs.getString("Authorization", "");
    }

    public static void setAuthorization(String token) {
        prefs.put("Authorization", token);
    }

    /**
     * The API server's address, kept under "server_ip" by the app's server-address setting; until
     * one is set, the stand-in server's of the README's server command.
     */
    public static String getServerIp() {
        return PrefsUtils.getString("server_ip", "http://127.0.0.1:8080/", false);
    }


    /**
     * 获取Mac地址
     */
    public static String getMacAddress() {
        return PrefsUtils.getString("mac_address", "", false);
    }

    public static void setLocation(String latitude, String longitude) {
        PrefsUtils.putString("latitude", latitude, false);
        // Longitude is kept under the key "longtitude", and getLongitude reads that same key, so
        // both must change together.
        PrefsUtils.putString("longtitude", longitude, false);
    }

    public static String getLatitude() {
        return PrefsUtils.getString("latitude", "", false);
    }

    public static String getLongitude() {
        return PrefsUtils.getString("longtitude", "", false);
    }

    public static String getNetworkType() {
        return PrefsUtils.getString("network_type", "", false);
    }
    /**
     * Stores only the MD5 of the serialized list, normally a hex digest, so getAppList returns
     * that digest and not the apps.
     */
    public static void setAppList(ArrayList<ArrayList<AppInfo>> apps){
        String md5String = StringUtils.md5(StringUtils.serialize(apps));
        PrefsUtils.putString("app_list", md5String, false);
    }
    public static String getAppList(){
        return PrefsUtils.getString("app_list", "", false);
    }

    public static String getUserId(){
        return PrefsUtils.getString("user_id", "", false);
    }
}
