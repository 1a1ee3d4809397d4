/*
 * Fetches the latest version record from the portal service and, when it is newer than the
 * installed version, shows an update dialog through the update library. checkUpdate sends the
 * request through RxUtils.ioMainTransformer and passes each result to handleResponse.
 * handleResponse reconfigures the shared builder with a URL, a parser holding the fetched bean and
 * a checker, then starts check. The checker hands back an empty string, which UpdateInfoParser
 * ignores; it builds UpdateInfo from the bean, with getUpdateBean and compareVersion deciding
 * hasUpdate. updateListener then draws the dialog from that info.
 */
package com.calterel.finance.caption.home.helper;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.method.ScrollingMovementMethod;
import android.widget.TextView;

import com.finance.common.network.ApiServiceFactory;
import com.finance.common.network.response.ResponseData;
import com.finance.common.util.DeviceInfo;
import com.finance.common.util.RxUtils;
import com.finance.common.util.StringUtils;
import com.calterel.finance.caption.common.api.AppVersionService;
import com.calterel.finance.caption.common.bean.LatestVersionBean;
import com.calterel.finance.caption.common.support.AppPrefs;

import ezy.boost.update.ICheckAgent;
import ezy.boost.update.IUpdateAgent;
import ezy.boost.update.IUpdateChecker;
import ezy.boost.update.IUpdatePrompter;
import ezy.boost.update.UpdateInfo;
import ezy.boost.update.UpdateManager;
import ezy.boost.update.UpdateUtil;

import rx.Subscriber;

/**
 * AppUpdateChecker
 */
public class AppUpdateChecker {

    /**
     * Created on the first checkUpdate call and reused after that.
     */
    private AppVersionService apiService;

    private Context context;

    /**
     * Built once in the constructor with Wi-Fi-only off and updateListener as the prompter; each
     * response reconfigures this same builder before calling check.
     */
    private UpdateManager.Builder updateManager;

    public AppUpdateChecker(Context context) {
        this.context = context;
        updateManager = UpdateManager.create(context)
                .setWifiOnly(false)
                .setPrompter(updateListener);
    }

    public void checkUpdate() {
        if (apiService == null) {
            apiService = ApiServiceFactory.createService(AppPrefs.getPortalHost(), AppVersionService.class);
        }


        apiService.getLatestVersion()
                .compose(RxUtils.<ResponseData<LatestVersionBean>> ioMainTransformer())
                .subscribe(new Subscriber<ResponseData<LatestVersionBean>>() {

                    @Override
                    public void onCompleted() {

                    }

                    // Errors are dropped, so a failed request shows no dialog.
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(ResponseData<LatestVersionBean> data) {

                        handleResponse(data);
                    }
                });
    }

    private void handleResponse(ResponseData<LatestVersionBean> data) {
        String downloadUrl = data.getData().getDownloadUrl();


        // The same URL is also copied into UpdateInfo.url by the parser.
        updateManager.setUrl(downloadUrl)
                .setParser(new UpdateInfoParser(data.getData()))
                .setNotifyId(666)
                .setChecker(new IUpdateChecker() {
                    @Override
                    public void check(ICheckAgent agent, String s) {
                        // The info string can stay empty because UpdateInfoParser.parse never
                        // reads its argument and uses the bean it was constructed with.
                        agent.setInfo("");
                    }
                })
                .check();
    }

    /**
     * Returns the bean only when its version is strictly newer than DeviceInfo.getVersionName().
     * An equal or older version, or a null version on either side, gives null, because
     * compareVersion then returns 0 or -1.
     */
    private LatestVersionBean getUpdateBean(LatestVersionBean updateBean) {
        LatestVersionBean bean = null;
        if (updateBean != null) {
            String[] currentVersion = splitVersion(DeviceInfo.getVersionName());
            String[] latestVersion = splitVersion(updateBean.getVersion());

            if (compareVersion(latestVersion, currentVersion) == 1) {
                bean = updateBean;
            }
        }

        return bean;

    }

    private String[] splitVersion(String version) {
        return version != null ? version.split("\\.") : null;
    }

    /**
     * 比较两个版本号
     *
     * @return 0: 相等, -1: v1 < v2, 1: v1 > v2
     */
    private int compareVersion(String[] v1, String[] v2) {
        // Compares part by part as integers, and parts missing from v2 count as -1. For example,
        // [2,1] against [2,0,5] returns 1 at the second part, and [2,1,0] against [2,1] returns 1
        // because 0 > -1. [2,1] against [2,1,3] reaches the length check below and returns -1. If
        // either array is null the result is 0.
        int result = 0;

        if (v1 != null && v2 != null) {
            int i = 0;
            while (i < v1.length) {
                int vv1 = StringUtils.toInt(v1[i]);

                int vv2 = v2.length > i? StringUtils.toInt(v2[i]): -1;
                if (vv1 > vv2) {
                    return 1;
                } else if (vv1 < vv2) {
                    return -1;
                }
                i++;
            }

            result = v1.length < v2.length? -1: v1.length > v2.length? 1: 0;
        }

        return result;
    }

    private class UpdateInfoParser implements ezy.boost.update.IUpdateParser {

        LatestVersionBean bean;

        protected UpdateInfoParser(LatestVersionBean bean) {
            this.bean = bean;
        }

        @Override
        public UpdateInfo parse(String version) throws Exception {
            UpdateInfo info = new UpdateInfo();
            if (bean != null) {
                // hasUpdate is true only when getUpdateBean finds the fetched version newer; the
                // fields below are filled either way.
                info.hasUpdate = getUpdateBean(bean) != null;    // 是否有新版本
                info.updateContent = bean.getDescription();      // 新版本描述
                info.versionCode = bean.getMajorVersion();
                info.versionName = "v" + bean.getVersion();        // 新版本版本号名称，显示在提示框上
                info.url = bean.getDownloadUrl(); // 下载地址
                info.md5 = bean.getMd5();            // 文件的MD5值
                info.isForce = bean.getForceUpdate() == 1;          // 是否强制用户更新
                // Always false here, so the prompter adds no neutral ignore button for info from
                // this parser.
                info.isIgnorable = false;          // 是否允许用户忽略该版本
                info.isSilent = UpdateUtil.checkWifi(context);
            } else {
                info.hasUpdate = false;
            }
            return info;
        }
    }


    private IUpdatePrompter updateListener = new IUpdatePrompter() {
        @Override
        public void prompt(final IUpdateAgent ui) {
            // The dialog is skipped when the host activity is already finishing.
            if (context instanceof Activity && ((Activity) context).isFinishing()) return;

            final UpdateInfo upBean = ui.getInfo();         // 获取解析下载信息bean
            // With versionName "v2.1.0", the text reads 最新版本：v2.1.0, a blank line, then 更新内容 and the
            // description.
            String desc = String.format("最新版本：%1$s\n\n%2$s", upBean.versionName, "更新内容\n" + upBean.updateContent);

            // 如：有新版本更新提示...
            final AlertDialog dialog = new AlertDialog.Builder(context).create();

            dialog.setTitle("应用更新");
            // Neither the back key nor an outside tap dismisses it, so a button press is the only
            // way to close it.
            dialog.setCancelable(false);              // 不可取消
            dialog.setCanceledOnTouchOutside(false);

            float density = context.getResources().getDisplayMetrics().density; // 设置AlertDialog的左右间距
            TextView tv = new TextView(context);
            tv.setMovementMethod(new ScrollingMovementMethod());
            tv.setVerticalScrollBarEnabled(true);
            tv.setTextSize(14);
            tv.setMaxHeight((int) (density * 250));
            // Sizes are dp values scaled by density. At density 2.0 the text is capped at 500 px
            // high, with 50 px side padding and 30 px top padding.
            dialog.setView(tv, (int) (density * 25), (int) (density * 15), (int) (density * 25), 0);

            ezy.boost.update.DefaultPromptClickListener updateBtnListener = new ezy.boost.update.DefaultPromptClickListener(ui, true);
            // A forced update gets only the positive button; because the dialog cannot be
            // cancelled, updating is the only choice.
            if (upBean.isForce) {   // 强制用户更新
                tv.setText("您需要更新应用才能继续使用\n\n" + desc);
                dialog.setButton(DialogInterface.BUTTON_POSITIVE, "确定", updateBtnListener);
            } else {         // 用户自行判断选择
                tv.setText(desc);
                dialog.setButton(DialogInterface.BUTTON_POSITIVE, "立即更新", updateBtnListener);
                dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "以后再说", updateBtnListener);
                if (upBean.isIgnorable) dialog.setButton(DialogInterface.BUTTON_NEUTRAL, "忽略该版", updateBtnListener);
            }
            dialog.show();
        }
    };
}
