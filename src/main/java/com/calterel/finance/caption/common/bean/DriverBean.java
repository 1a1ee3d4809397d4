/*
 * Carries one page of drivers: the page number, the total count across all pages and the rows of
 * this page, each a ListBean with the driver's name, task count and two verification flags.
 */
package com.calterel.finance.caption.common.bean;

import com.finance.common.data.bean.BaseBean;

import java.util.List;

/**
 * One page of the fleet's drivers.
 */
public class DriverBean extends BaseBean {
    private int page;
    private int totalCount;
    private List<ListBean> list;

    public int getPage() {
        return page;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public List<ListBean> getList() {
        return list;
    }

    /**
     * veAuthed and idAuthed are 1 when the driver's vehicle and real name are verified.
     */
    public static class ListBean extends BaseBean {
        private String name;
        private int taskCount;
        /**
         * These are ints, not booleans, so test with == 1; the default 0 reads as not verified.
         */
        private int veAuthed;
        private int idAuthed;

        public String getName() {
            return name;
        }

        public int getTaskCount() {
            return taskCount;
        }

        public int getVeAuthed() {
            return veAuthed;
        }

        public int getIdAuthed() {
            return idAuthed;
        }
    }
}
