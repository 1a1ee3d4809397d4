package com.calterel.finance.caption.common.bean;

import com.finance.common.data.bean.BaseBean;

/**
 * The answer to a loan step: the lender (capital) id and, for lenders with their own pages, the
 * web page of the next step.
 */
public class LoanResponseBean extends BaseBean {
    private int capitalId;
    /**
     * Null when the lender has no pages of its own, so check it before use.
     */
    private WebPageBean webPage;

    public int getCapitalId() {
        return capitalId;
    }

    public WebPageBean getWebPage() {
        return webPage;
    }

    public static class WebPageBean extends BaseBean {
        private String title;
        private String url;
        private int currentStep;
        private boolean hasNext;

        public String getTitle() {
            return title;
        }

        /**
         * The setters let the caller fill in or replace the title and url before the page is
         * shown.
         */
        public void setTitle(String title) {
            this.title = title;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public int getCurrentStep() {
            return currentStep;
        }

        public boolean isHasNext() {
            return hasNext;
        }
    }
}
