// Stand-in for Linkface's LFReturnResult: what a liveness check hands back.
package com.linkface.liveness.util;

import com.linkface.liveness.LFLivenessSDK;

import java.io.Serializable;

public class LFReturnResult implements Serializable {

    private LFLivenessSDK.LFLivenessImageResult[] imageResults;

    public LFReturnResult() {
    }

    public LFReturnResult(LFLivenessSDK.LFLivenessImageResult[] imageResults) {
        this.imageResults = imageResults;
    }

    public LFLivenessSDK.LFLivenessImageResult[] getImageResults() {
        return imageResults;
    }
}
