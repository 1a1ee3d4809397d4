// Stand-in for Linkface's LFCommonUtils: the motions a liveness check asks for.
package com.linkface.liveness.util;

public final class LFCommonUtils {

    /** Blink, open the mouth, nod, turn the head. */
    public static String getDefaultActionSequence() {
        return "BLINK MOUTH NOD YAW";
    }
}
