/*
 * Hosts the real-name screen and picks the fragment for its container. A user already marked as
 * authenticated sees the read-only RealNameInfoFragment; anyone else gets RealNameVerifyFragment_.
 * setupViews sets up the immersion bar and wires the title bar back button to onBackPressed before
 * placing the fragment.
 */
package com.calterel.finance.caption.realnameverify.ui;

import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;

import com.finance.common.ui.base.BaseActivity;
import com.finance.common.ui.widget.TitleBarView;
import com.calterel.finance.caption.R;
import com.calterel.finance.caption.common.bean.UserInfoBean;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity
public class RealNameVerifyActivity extends BaseActivity {

    @ViewById
    TitleBarView titleBar;

    @ViewById(R.id.fragment)
    FrameLayout fragmentContainer;

    @Extra("userInfoBean")
    UserInfoBean userInfo;

    @AfterViews
    protected void setupViews() {
        initImmersionBar().keyboardEnable(true).init();
        titleBar.setOnBacklistener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        showFragment();
    }

    private void showFragment() {
        android.support.v4.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Only an idAuthed value of exactly 1 counts. A missing user extra or any other value
        // shows the verification fragment, which receives no user.
        if (userInfo != null && userInfo.getIdAuthed() == 1) {
            transaction.replace(R.id.fragment, RealNameInfoFragment_.builder().withUserInfo(userInfo).build());
        } else {
            transaction.replace(R.id.fragment, RealNameVerifyFragment_.builder().build());
        }
        transaction.commit();
    }
}
