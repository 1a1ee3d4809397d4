package com.finance.common.ui.base;

import android.os.Bundle;

import com.finance.common.ui.widget.dialog.LoadingDialog;
import com.finance.common.util.ActivityStack;
import com.finance.common.util.StatisticsManager;
import com.gyf.barlibrary.ImmersionBar;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

/**
 * The base of the app's activities: bound to RxLifecycle, kept in the ActivityStack, with an
 * immersive status bar, a loading dialog, and page enter/exit statistics.
 */
public class BaseActivity extends RxAppCompatActivity {
    public ImmersionBar immersionBar;
    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity is registered before initData and removed in onDestroy.
        ActivityStack.getInstance().add(this);
        initData();
    }

    /**
     * Runs in onCreate, before the views are set up.
     */
    protected void initData() {
    }

    /**
     * A status bar with dark text; callers may set more on the returned bar and init it again.
     */
    public ImmersionBar initImmersionBar() {
        immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarDarkFont(true, 0.2f).init();
        return immersionBar;
    }

    public void showLoading() {
        // No dialog is shown on a window that is closing.
        if (isFinishing()) {
            return;
        }
        // The dialog is created on first use and reused afterwards. Repeated calls do not stack
        // dialogs.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Enter and exit pair with onResume and onPause, so each visible stretch counts once.
        StatisticsManager.onPageEnter(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatisticsManager.onPageExit(this);
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before the window goes away, so it does not outlive the
        // activity.
        hideLoading();
        ActivityStack.getInstance().remove(this);
        super.onDestroy();
    }
}
