// Stand-in for Linkface's LFIntentTransportData: the in-process store through which the
// Linkface activities hand large results (images) back to their caller.
package com.linkface.utils;

import java.util.HashMap;
import java.util.Map;

public final class LFIntentTransportData {

    private static final LFIntentTransportData INSTANCE = new LFIntentTransportData();

    private final Map<String, Object> data = new HashMap<>();

    public static LFIntentTransportData getInstance() {
        return INSTANCE;
    }

    public synchronized void putData(String key, Object value) {
        data.put(key, value);
    }

    public synchronized Object getData(String key) {
        return data.get(key);
    }

    public synchronized void removeData(String key) {
        data.remove(key);
    }
}
