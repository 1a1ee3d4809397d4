/*
 * Concrete application class whose onCreate adds nothing beyond BaseApplication.
 */
package com.calterel.finance.caption.common.app;

public class CommonFinanceApp extends BaseApplication {
    @Override
    public void onCreate() {
        super.onCreate();
    }
}
