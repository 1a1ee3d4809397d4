// Stand-in for Linkface's LFLivenessSDK: the face images a liveness check captures.
package com.linkface.liveness;

import java.io.Serializable;

public class LFLivenessSDK {

    public static class LFLivenessImageResult implements Serializable {
        /** One captured face, as encoded image bytes. */
        public byte[] image;

        public LFLivenessImageResult(byte[] image) {
            this.image = image;
        }
    }
}
