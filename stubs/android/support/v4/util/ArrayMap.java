// Stand-in for the Android support library's android.support.v4.util.ArrayMap: a Map of keys to values.
package android.support.v4.util;

import java.util.HashMap;

public class ArrayMap<K, V> extends HashMap<K, V> {
    public ArrayMap() {
    }
}
