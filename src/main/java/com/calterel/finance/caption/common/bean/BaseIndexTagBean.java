/*
 * Bean adding one indexTag string to BaseBean, with a plain getter and setter.
 */
package com.calterel.finance.caption.common.bean;

import com.finance.common.data.bean.BaseBean;

public class BaseIndexTagBean extends BaseBean {
    private String indexTag;

    public String getIndexTag() {
        return indexTag;
    }

    public void setIndexTag(String indexTag) {
        this.indexTag = indexTag;
    }
}
