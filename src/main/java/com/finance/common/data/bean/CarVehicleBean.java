package com.finance.common.data.bean;

import java.util.List;

/**
 * A province's plate prefix (e.g. "京") with the letters that follow it.
 */
public class CarVehicleBean extends BaseBean {
    private String name;
    /**
     * getNumber returns this list itself, not a copy, and null if it was never filled in.
     */
    private List<NumberBean> number;

    public String getName() {
        return name;
    }

    public List<NumberBean> getNumber() {
        return number;
    }

    public static class NumberBean extends BaseBean {
        private String initial;

        public String getInitial() {
            return initial;
        }
    }
}
