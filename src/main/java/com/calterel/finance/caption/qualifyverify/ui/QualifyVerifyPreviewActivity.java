/*
 * Opened with the qualification data as extras, it builds one header view from the three text
 * extras and hands it, with the licence list, to LicensePreviewAdapter in a vertical RecyclerView.
 */
package com.calterel.finance.caption.qualifyverify.ui;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;

import com.finance.common.ui.base.BaseActivity;
import com.calterel.finance.caption.R;
import com.calterel.finance.caption.common.bean.LicenseInfo;
import com.calterel.finance.caption.qualifyverify.adapter.LicensePreviewAdapter;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * Read-only preview of a company qualification: business area, detail address and own-car
 * count on top, empty ones hidden, then each licence with its pictures.
 */
@EActivity(R.layout.activity_qualify_verify_preview)
public class QualifyVerifyPreviewActivity extends BaseActivity {

    @ViewById(R.id.recycler_view)
    RecyclerView recyclerView;

    /**
     * The key strings must match, letter for letter, the ones the sender puts in the intent,
     * including "mLincenseInfoList" as it is spelt here.
     */
    @Extra("mLincenseInfoList")
    ArrayList<LicenseInfo> licenseInfos;
    @Extra("mBusinessArea")
    String businessArea;
    @Extra("mDetailAddress")
    String detailAddress;
    @Extra("mOwnerCars")
    String ownerCars;

    @AfterViews
    void onViewsReady() {
        initImmersionBar();
        // Inflated against recyclerView with attachToRoot false, so it gets the list's layout
        // params but is added only through the adapter; the cast fails if the layout's root is not
        // a RequiredFieldView.
        RequiredFieldView fields = (RequiredFieldView) LayoutInflater.from(this)
                .inflate(R.layout.header_qualify_verify_preview, recyclerView, false);
        // Each setter returns the view, which allows the chain; setFieldsEnabled(false) keeps the
        // fields from being edited.
        fields.setOfficeArea(businessArea).setDetailAddress(detailAddress).setOwnCar(ownerCars).setFieldsEnabled(false);

        // A missing extra becomes an empty list, so the screen then shows the header alone.
        LicensePreviewAdapter adapter = new LicensePreviewAdapter(
                licenseInfos == null ? new ArrayList<LicenseInfo>() : licenseInfos);
        adapter.addHeaderView(fields);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }

    @Click(R.id.back)
    void onBackClick() {
        finish();
    }
}
