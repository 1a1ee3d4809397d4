// Stand-in for Linkface's IDCard: one side of a scanned ID card. The fields are not decoded on
// the device; the card result is the scanned data that the cloud OCR call decodes.
package com.linkface.ocr.idcard;

public class IDCard {

    private final byte[] cardResult;

    public IDCard(byte[] cardResult) {
        this.cardResult = cardResult;
    }

    public byte[] getCardResult() {
        return cardResult;
    }
}
