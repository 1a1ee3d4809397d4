/*
 * Home screen that pairs the bottom bar with a fragment container. A tab selection on the bar goes
 * through the listener to switchTab, and the FragmentSwitcher bean then swaps fragments with the
 * support FragmentManager. initViews runs once views are injected, wires that listener and selects
 * tab 0, so the first fragment is shown at start. Leaving takes two back presses within two
 * seconds.
 */
package com.calterel.finance.caption.home.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.widget.FrameLayout;

import com.finance.common.ui.base.BaseActivity;
import com.finance.common.util.ToastUtils;
import com.gyf.barlibrary.ImmersionBar;
import com.calterel.finance.caption.R;
import com.calterel.finance.caption.home.helper.FragmentSwitcher;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity
public class HomePageActivity extends BaseActivity {

    @Bean
    FragmentSwitcher tabManager;

    @ViewById
    BottomBarGroupView bottomBarGroupView;
    @ViewById
    FrameLayout fragmentContainer;

    private FragmentManager fragmentManager;
    private long lastBackPressTime = 0;

    private void switchTab(int index) {
        // The manager is fetched on the first switch and cached for later ones.
        if (fragmentManager == null) {
            fragmentManager = getSupportFragmentManager();
        }
        tabManager.switchTo(fragmentManager, index);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Instance state is deliberately not saved
    }

    /**
     * Selecting through the bar keeps the checked button and the shown fragment in step.
     */
    public void selectTab(int position) {
        bottomBarGroupView.setSelect(position);
    }

    @AfterViews
    protected void initViews() {
        super.initData();
      immersionBar=  ImmersionBar.with(this);
        immersionBar.statusBarDarkFont(true,0.2f).init();
        // The listener must be in place before setSelect(0), or the first fragment would not be
        // shown.
        bottomBarGroupView.setOnButtomTabChangerListener(new BottomBarGroupView.OnTabChangeListener() {
            @Override
            public void onTabSelected(int index) {
                switchTab(index);
            }
        });
        bottomBarGroupView.setSelect(0);
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        // A first press, or any press more than 2000 ms after the last toast, shows the hint and
        // restarts the timer. A press within 2000 ms cancels the toast and finishes through super.
        if (System.currentTimeMillis() - lastBackPressTime > 2000l) {
            ToastUtils.showToast(R.string.click_one_more_exit);
            lastBackPressTime = System.currentTimeMillis();
        }else {
            ToastUtils.cancelToast();
            super.onBackPressed();
        }
    }
}
