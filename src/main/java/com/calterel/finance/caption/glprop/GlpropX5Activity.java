/*
 * Shows one step of the loan flow as a web page in the smtt WebView, and GlpropLauncher uses it
 * below Lollipop. The page and loan info arrive as extras, and initViews loads the page. The
 * page's script calls toCredit through the bridge named CALTEREL to fetch the next step, and that
 * page replaces the current one in the same view. When the page asks for a file, the activity
 * stores the pending callback and shows the camera/album/video chooser, and onActivityResult
 * answers that callback with the chosen file's Uri or with null.
 */
package com.calterel.finance.caption.glprop;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;

import com.finance.common.network.ApiServiceFactory;
import com.finance.common.network.ResponseCallback;
import com.finance.common.network.response.ResponseData;
import com.finance.common.ui.base.BaseActivity;
import com.finance.common.ui.widget.TitleBarView;
import com.finance.common.ui.widget.popupwin.ImageMenuPopup;
import com.finance.common.util.RxUtils;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.calterel.common.util.UriPathUtils;
import com.calterel.finance.caption.R;
import com.calterel.finance.caption.common.api.UserService;
import com.calterel.finance.caption.common.bean.LoanInfoBean;
import com.calterel.finance.caption.common.bean.LoanResponseBean;
import com.calterel.finance.caption.common.support.AppPrefs;

import java.io.File;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

//借款流程
@EActivity
public class GlpropX5Activity extends BaseActivity {

    /**
     * Used as the anchor view for the chooser popup.
     */
    @ViewById
    View rootView;
    @ViewById
    TitleBarView titleBar;
    @ViewById
    WebView webView;

    @Extra
    LoanResponseBean.WebPageBean webPage;
    @Extra
    LoanInfoBean loanInfo;

    /**
     * Created on the first toCredit call that needs the server.
     */
    private UserService loanApi;
    /**
     * Pending callback from the older openFileChooser path, which takes one Uri; it is nulled once
     * answered so the page gets only one answer.
     */
    private ValueCallback<Uri> uploadCallback;
    /**
     * Pending callback from onShowFileChooser, which takes a Uri array; when both are set, this
     * one is served first.
     */
    private ValueCallback<Uri[]> filePathCallback;

    /**
     * Step of the loaded page, sent to the server as appStep; it is replaced each time loadWebPage
     * gets a page.
     */
    private int currentStep;
    /**
     * GlpropLauncher.showChooser compares the clicked item with these same resource strings, so
     * the two must stay in step.
     */
    private String[] chooserItems;

    @AfterViews
    protected void initViews() {
        initImmersionBar().keyboardEnable(true).init();
        chooserItems = new String[]{getString(R.string.take_piction), getString(R.string.choose_from_album),
                getString(R.string.video_record)};
        initWebView();
        // A null extra leaves the view empty and currentStep at 0.
        loadWebPage(webPage);
    }

    private void loadWebPage(LoanResponseBean.WebPageBean webPage) {
        // Stores the page, step and title first. The URL is loaded only when it is non-empty, so a
        // page with no URL updates only the title and step.
        if (webPage != null) {
            this.webPage = webPage;
            currentStep = webPage.getCurrentStep();
            titleBar.setTitle(webPage.getTitle());
            if (!TextUtils.isEmpty(webPage.getUrl())) {
                webView.loadUrl(webPage.getUrl());
                // createInstance must come before getInstance, and the cookies are synced after
                // the load starts.
                CookieSyncManager.createInstance(this);
                CookieSyncManager.getInstance().sync();
            }
        }
    }

    //继续借款，跳转到下一步
    @JavascriptInterface
    public void toCredit() {
        // Needs both loanInfo and webPage, or the call is ignored. With no next step the activity
        // closes. Otherwise the server gets the user, loan terms and appStep; for example, a page
        // with currentStep 2 sends appStep 2, and the page that comes back is loaded along with
        // its own step.
        if (loanInfo != null && webPage != null) {
            if (!webPage.isHasNext()) {
                finish();
            } else {
                if (loanApi == null) {
                    loanApi = ApiServiceFactory.getService(UserService.class);
                }
                ArrayMap<String, Object> map = new ArrayMap<>();
                map.put("userId", AppPrefs.getUserId());
                map.put("amount", loanInfo.getAmount());
                map.put("term", loanInfo.getTerm());
                map.put("capitalId", loanInfo.getCapitalId());
                map.put("appStep", currentStep);
                RxUtils.bindActivityResponse(loanApi.nextLoanStep(map), this)
                        .subscribe(new ResponseCallback<ResponseData<LoanResponseBean>>(this) {
                            @Override
                            protected void onSuccess(ResponseData<LoanResponseBean> data) {
                                // A null response or null data keeps the current page loaded.
                                if (data != null && data.getData() != null) {
                                    loadWebPage(data.getData().getWebPage());
                                }
                            }
                        });
            }
        }
    }

    @JavascriptInterface
    public void closeWebView() {
        // Lets the page script close the activity.
        finish();
    }

    private void initWebView() {
        WebSettings webSetting = webView.getSettings();
        webSetting.setAllowFileAccess(true);
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSetting.setSupportZoom(true);
        webSetting.setBuiltInZoomControls(true);
        webSetting.setUseWideViewPort(true);
        webSetting.setSupportMultipleWindows(false);
        webSetting.setAppCacheEnabled(true);
        webSetting.setDomStorageEnabled(true);
        webSetting.setJavaScriptEnabled(true);
        webSetting.setGeolocationEnabled(true);
        // The app cache has no size limit, and cache, database and geolocation stores go in
        // app-private directories.
        webSetting.setAppCacheMaxSize(Long.MAX_VALUE);
        webSetting.setAppCachePath(this.getDir("cache", Context.MODE_PRIVATE).getPath());
        webSetting.setDatabasePath(this.getDir("database", Context.MODE_PRIVATE).getPath());
        webSetting.setGeolocationDatabasePath(this.getDir("geolocation", Context.MODE_PRIVATE).getPath());
        webSetting.setPluginState(WebSettings.PluginState.ON_DEMAND);

        // Makes this activity's @JavascriptInterface methods, toCredit and closeWebView, callable
        // from page script under the name CALTEREL.
        webView.addJavascriptInterface(this, "CALTEREL");
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> value, FileChooserParams params) {
                // Returning true means this activity must answer the callback itself, which
                // onFileChosen or cancelFileChooser does.
                filePathCallback = value;
                showFileChooser();
                return true;
            }

            @Override
            public void openFileChooser(ValueCallback<Uri> callback, String s1, String s2) {
                // Only a non-null callback is stored and the chooser shown; a null one is ignored.
                if (callback != null) {
                    uploadCallback = callback;
                    showFileChooser();
                }
            }
        });
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The page's bridge is for the loan pages' own site; links elsewhere go to a browser.
                Uri link = Uri.parse(url);
                // A link stays in the view only when its host and scheme equal the current page's,
                // ignoring case, and ports are not compared. For example, when the page is https
                // on host h, an https link on h loads here, while an http link on h or a link to
                // any other host goes to another app.
                Uri page = webPage == null || TextUtils.isEmpty(webPage.getUrl()) ? null : Uri.parse(webPage.getUrl());
                if (page != null && link.getHost() != null && link.getHost().equalsIgnoreCase(page.getHost())
                        && link.getScheme() != null && link.getScheme().equalsIgnoreCase(page.getScheme())) {
                    view.loadUrl(url);
                } else {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, link));
                    } catch (ActivityNotFoundException e) {
                        // No app can show the link; the page stays as it is.
                    }
                }
                // Returns true on both branches, so the WebView never navigates by itself.
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap bitmap) {
                // The loading indicator is shown for each page start and hidden at its finish.
                showLoading();
                super.onPageStarted(view, url, bitmap);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                hideLoading();
                super.onPageFinished(view, url);
            }

        });
    }

    private void showFileChooser() {
        GlpropLauncher.showChooser(chooserItems, this, rootView, new ImageMenuPopup.MenuCancelListener() {
            @Override
            public void onCancel() {
                cancelFileChooser();
            }
        });
    }

    /**
     * Answers only one pending callback per call, filePathCallback first. Null tells the page that
     * no file was chosen, and the call does nothing when neither is pending.
     */
    private void cancelFileChooser() {
        if (filePathCallback != null) {
            filePathCallback.onReceiveValue(null);
            filePathCallback = null;
        } else if (uploadCallback != null) {
            uploadCallback.onReceiveValue(null);
            uploadCallback = null;
        }
    }

    private void goBackOrFinish() {
        // Back first steps through the WebView's history and closes the activity only at its
        // start.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        goBackOrFinish();
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            // A blank page and cleared history come before detaching and destroying the view.
            // Nulling the field makes the check skip this teardown if it runs again.
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.clearHistory();
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, such as a cancelled camera, answers the pending
        // callback with null.
        if (resultCode == RESULT_OK) {
            String path = null;
            // 100 拍照，101 相册，102 录像
            switch (requestCode) {
                case 100:
                    path = data.getStringExtra("img_local_path");
                    break;
                case 102:
                case 101:
                    if (data != null && data.getData() != null) {
                        path = UriPathUtils.getPath(this, data.getData());
                    }
                    break;
            }
            onFileChosen(path);
        } else {
            cancelFileChooser();
        }
    }

    private void onFileChosen(String path) {
        // Needs a non-empty path and a pending callback; otherwise it falls to cancelFileChooser.
        if (!TextUtils.isEmpty(path) && (uploadCallback != null || filePathCallback != null)) {
            // Builds a file: Uri from the local path for the page's file input.
            Uri uri = Uri.fromFile(new File(path));
            if (filePathCallback != null) {
                filePathCallback.onReceiveValue(new Uri[]{uri});
                filePathCallback = null;
            } else if (uploadCallback != null) {
                uploadCallback.onReceiveValue(uri);
                uploadCallback = null;
            }
        } else {
            cancelFileChooser();
        }
    }

}
