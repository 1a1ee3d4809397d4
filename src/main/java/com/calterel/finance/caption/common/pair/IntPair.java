package com.calterel.finance.caption.common.pair;

/**
 * Immutable pair of ints named width and height. Values are not range-checked.
 */
public class IntPair {

    private int width;
    private int height;

    public IntPair(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }

}
