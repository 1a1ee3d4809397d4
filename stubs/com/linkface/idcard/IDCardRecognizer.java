// Stand-in for Linkface's IDCardRecognizer: which side of the card a scan looks for.
package com.linkface.idcard;

public class IDCardRecognizer {

    public enum Mode {
        FRONT, BACK
    }
}
