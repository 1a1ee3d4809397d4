/*
 * Application entry point whose constructor hands lifecycle work to the BaseApplicationLike
 * delegate through Tinker's loader, so patches can swap delegate code at startup.
 */
package com.calterel.finance.caption.common.app;

import com.finance.common.util.ViewUtils;
import com.tencent.tinker.loader.app.TinkerApplication;

public class BaseApplication extends TinkerApplication {

    public BaseApplication() {
        // The delegate string must equal BaseApplicationLike's fully qualified name, because the
        // loader creates the delegate by name; moving or renaming that class without changing this
        // string breaks startup.
        super(7, "com.calterel.finance.caption.common.app.BaseApplicationLike", "com.tencent.tinker.loader.TinkerLoader", false);
    }

    public void optimizate() {
        ViewUtils.noOp();
    }
}
