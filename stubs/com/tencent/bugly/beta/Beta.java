// Stand-in for Tencent Bugly's com.tencent.bugly.beta.Beta (upgrade and hot-patch part): no
// network here, so no patch ever arrives; it holds the listener, the texts and the Tinker delegate.
package com.tencent.bugly.beta;

import com.tencent.bugly.beta.interfaces.BetaPatchListener;

public class Beta {

    public static BetaPatchListener betaPatchListener;
    public static String strNotificationDownloading = "正在下载";
    public static Object applicationLike;

    public static void installTinker(Object applicationLike) {
        Beta.applicationLike = applicationLike;
    }
}
