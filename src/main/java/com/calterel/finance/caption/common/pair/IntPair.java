package com.calterel.finance.caption.common.pair;

/**
 * Immutable pair of ints. Values are not range-checked.
 */
public class IntPair {

    private int first;
    private int second;

    public IntPair(int first, int second) {
        this.first = first;
        this.second = second;
    }

    public int getSecond() {
        return second;
    }

    public int getFirst() {
        return first;
    }

}
