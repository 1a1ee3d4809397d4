/*
 * Runs a multi-step loan flow as web pages in a WebView, and the page talks back through two
 * script-callable methods. The starting page and the loan details arrive as extras. toCredit posts
 * the loan details and current step to the server and loads the next page it returns, or closes
 * when the page reports no next step. Permission requests and in-view navigation are allowed only
 * for the host and scheme of the current page URL, and other links open outside. File inputs open
 * a menu of choices, and the result that reaches onActivityResult becomes a file Uri for whichever
 * pending chooser callback the WebView supplied, or a null answer when nothing was picked.
 */
package com.calterel.finance.caption.glprop;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.PermissionRequest;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.finance.common.network.ApiServiceFactory;
import com.finance.common.network.ResponseCallback;
import com.finance.common.network.response.ResponseData;
import com.finance.common.ui.base.BaseActivity;
import com.finance.common.ui.widget.TitleBarView;
import com.finance.common.ui.widget.popupwin.ImageMenuPopup;
import com.finance.common.util.RxUtils;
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

@EActivity
public class GlpropActivity extends BaseActivity {
    @ViewById
    View rootView;
    @ViewById
    WebView webView;
    @ViewById
    TitleBarView titleBar;

    /**
     * Pending callback from onShowFileChooser; kept until a file or a null is delivered.
     */
    private ValueCallback<Uri[]> filePathCallback;
    /**
     * Pending single-Uri callback from the openFileChooser overloads, used the same way.
     */
    private ValueCallback<Uri> fileCallback;

    @Extra
    LoanResponseBean.WebPageBean mWebPageBean;
    @Extra
    LoanInfoBean mLoanInfoBean;
    /**
     * Step number of the page on screen, sent back as appStep when the page asks to continue.
     */
    private int currentStep;
    private UserService creditApi;
    private String[] chooserItems;

    @AfterViews
    protected void initViews() {
        initImmersionBar().keyboardEnable(true).init();
        // The three labels fill the menu shown for file inputs.
        chooserItems = new String[]{getString(R.string.take_piction), getString(R.string.choose_from_album), getString(R.string.video_record)};
        initWebView();
        loadWebPage(mWebPageBean);
    }

    private void loadWebPage(LoanResponseBean.WebPageBean pageBean) {
        // A null page, such as a response without one, leaves the current page, step and title as
        // they are.
        if (pageBean == null) return;
        mWebPageBean = pageBean;
        currentStep = pageBean.getCurrentStep();
        titleBar.setTitle(pageBean.getTitle());
        // An empty URL still updates the stored page, step and title but keeps the old content in
        // the view.
        if (!TextUtils.isEmpty(pageBean.getUrl())) {
            webView.loadUrl(pageBean.getUrl());
        }
    }

    /**
     * Called by page script through the interface added in initWebView; it does nothing until both
     * extras are present.
     */
    @JavascriptInterface
    public void toCredit() {
        if (mLoanInfoBean == null || mWebPageBean == null) return;
        // When the page on screen reports no next step, continuing closes the screen.
        if (!mWebPageBean.isHasNext()) {
            finish();
        } else {
            if (creditApi == null) {
                creditApi = ApiServiceFactory.getService(UserService.class);
            }
            ArrayMap<String, Object> params = new ArrayMap<>();
            params.put("userId", AppPrefs.getUserId());
            params.put("amount", mLoanInfoBean.getAmount());
            params.put("term", mLoanInfoBean.getTerm());
            params.put("capitalId", mLoanInfoBean.getCapitalId());
            // The step of the page being left, so the server can answer with the one after it.
            params.put("appStep", currentStep);
            RxUtils.bindActivityResponse(creditApi.nextLoanStep(params), this)
                    .subscribe(new ResponseCallback<ResponseData<LoanResponseBean>>(this) {
                        @Override
                        protected void onSuccess(ResponseData<LoanResponseBean> data) {
                            if (data != null && data.getData() != null) {
                                // The returned page replaces mWebPageBean, so later permission and
                                // link checks use its URL.
                                loadWebPage(data.getData().getWebPage());
                            }
                        }
                    });
        }
    }

    @JavascriptInterface
    public void closeWebView() {
        finish();
    }

    private void initWebView() {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        // Page databases and the app cache are kept in private app directories named database and
        // cache.
        settings.setDatabasePath(this.getApplicationContext()
                .getDir("database", Context.MODE_PRIVATE).getPath());
        settings.setAppCacheEnabled(true);
        settings.setAppCachePath(this.getApplicationContext().getDir("cache", Context.MODE_PRIVATE)
                .getPath());
        // Exposes this activity's annotated public methods, toCredit and closeWebView, to page
        // script under a fixed global name.
        webView.addJavascriptInterface(this, "CALTEREL");
        webView.setWebChromeClient(new WebChromeClient() {
            @SuppressLint("NewApi")
            @Override
            public void onPermissionRequest(PermissionRequest request) {
                // All requested resources are granted only when the requester has the same host
                // and scheme as the current page; any other origin is denied.
                if (isPageOrigin(request.getOrigin())) {
                    request.grant(request.getResources());
                } else {
                    request.deny();
                }
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                GlpropActivity.this.filePathCallback = filePathCallback;
                showFileChooser();
                // Returning true takes over the request, so the stored callback must later get a
                // value or a null, as deliverChosenFile and cancelFileChooser provide.
                return true;
            }

            public void openFileChooser(ValueCallback<Uri> valueCallback) {
                // The shorter overloads fill in defaults and end in the three-argument form.
                openFileChooser(valueCallback, "");
            }

            public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType) {
                openFileChooser(valueCallback, "", "filesystem");
            }

            @Override
            public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType,
                                        String capture) {
                // A null callback is ignored and no menu is shown.
                if (valueCallback != null) {
                    GlpropActivity.this.fileCallback = valueCallback;
                    showFileChooser();
                }
            }
        });
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler,
                                           SslError error) {
                // Any certificate error stops the load, so the page is not loaded.
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The page's bridge is for the loan pages' own site; links elsewhere go to a browser.
                if (isPageOrigin(Uri.parse(url))) {
                    view.loadUrl(url);
                } else {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (ActivityNotFoundException e) {
                        // No app can show the link; the page stays as it is.
                    }
                }
                // true in both branches, so the WebView never loads a URL on its own here.
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // The loading indicator covers each page load, including same-origin loads started
                // from shouldOverrideUrlLoading.
                showLoading();
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                hideLoading();
                super.onPageFinished(view, url);
            }
        });
    }

    /**
     * Host and scheme are compared without regard to case, and port and path are ignored: the same
     * host in other letter case matches, the same host over a different scheme does not, and a
     * page URL without a host never matches.
     */
    private boolean isPageOrigin(Uri origin) {
        if (origin == null || mWebPageBean == null || TextUtils.isEmpty(mWebPageBean.getUrl())) {
            return false;
        }
        Uri page = Uri.parse(mWebPageBean.getUrl());
        return page.getHost() != null && page.getHost().equalsIgnoreCase(origin.getHost())
                && page.getScheme() != null && page.getScheme().equalsIgnoreCase(origin.getScheme());
    }

    private void showFileChooser() {
        // Cancelling the menu answers the pending callback with null.
        GlpropLauncher.showChooser(chooserItems, this, rootView, new ImageMenuPopup.MenuCancelListener() {
            @Override
            public void onCancel() {
                cancelFileChooser();
            }
        });
    }

    /**
     * The array callback is answered first; only one callback is cleared per call, and each is set
     * to null so it is answered once.
     */
    private void cancelFileChooser() {
        if (filePathCallback != null) {
            filePathCallback.onReceiveValue(null);
            filePathCallback = null;
        } else if (fileCallback != null) {
            fileCallback.onReceiveValue(null);
            fileCallback = null;
        }
    }

    private void handleBack() {
        // Back steps through the page's own history before the screen closes.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        handleBack();
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            // Blank content and cleared history come first; the view is then removed from its
            // parent before destroy, and the field is set to null.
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
        // Any result other than RESULT_OK answers the chooser with null.
        if (resultCode == RESULT_OK) {
            String filePath = null;
            switch (requestCode) {
                // Request code 100 returns a ready file path in the img_local_path extra.
                case 100:
                    //直接将路径返回
                    filePath = data.getStringExtra("img_local_path");
                    break;
                case 101:
                // Codes 101 and 102 return a content Uri that UriPathUtils turns into a path;
                // missing data leaves the path null.
                case 102:
                    if (data != null && data.getData() != null) {
                        filePath = UriPathUtils.getPath(this, data.getData());
                    }
                    break;
                default:
                    // An unknown request code leaves the path null, which deliverChosenFile treats
                    // as a cancel.
                    break;
            }
            deliverChosenFile(filePath);
        } else {
            cancelFileChooser();
        }
    }

    private void deliverChosenFile(String path) {
        // An empty path answers with null instead of a file.
        if (TextUtils.isEmpty(path)) {
            cancelFileChooser();
            return;
        }
        if (fileCallback != null || filePathCallback != null) {
            //单文件
            Uri uri = Uri.fromFile(new File(path));
            if (filePathCallback != null) {
                filePathCallback.onReceiveValue(new Uri[]{uri});
                filePathCallback = null;
            } else if (fileCallback != null) {
                fileCallback.onReceiveValue(uri);
                fileCallback = null;
            }
        }
    }
}
