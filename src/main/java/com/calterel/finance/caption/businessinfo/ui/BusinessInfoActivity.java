/*
 * Lists the user's business-info completion items in a two-column grid and lets the user assign
 * the task to another phone number. initViews sets up the recycler with a footer and requests the
 * list from CaptainAuthService. A btn_assign click validates the number in et_phone, sends
 * smsAssignOthers, and builds a success dialog whose share text includes the "mUrl" extra. A
 * btn_contact click opens ChooseContactActivity with request code 100, and the "phone" it returns
 * fills the edit box.
 */
package com.calterel.finance.caption.businessinfo.ui;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.finance.common.network.ApiServiceFactory;
import com.finance.common.network.ResponseCallback;
import com.finance.common.data.bean.BaseBean;
import com.finance.common.network.response.ResponseData;
import com.finance.common.ui.base.BaseActivity;
import com.finance.common.ui.widget.dialog.MessageDialog;
import com.finance.common.util.RxUtils;
import com.finance.common.util.StringUtils;
import com.finance.common.util.ToastUtils;
import com.calterel.finance.caption.R;
import com.calterel.finance.caption.businessinfo.adapter.BusinessInfoAdapter;
import com.calterel.finance.caption.common.api.CaptainAuthService;
import com.calterel.finance.caption.common.bean.BusinessInfoBean;
import com.calterel.finance.caption.common.support.AppPrefs;
import com.calterel.finance.caption.common.support.ShareHelper;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;

@EActivity
public class BusinessInfoActivity extends BaseActivity
{

    /**
     * Holds this activity once initViews has run; it is the launch context for the contact picker.
     */
    private Context context;
    private BusinessInfoAdapter adapter;
    private CaptainAuthService apiService;
    /**
     * Backing list given to the adapter at creation; setNewData later swaps in the server's list.
     */
    private List<BusinessInfoBean> businessInfos = new ArrayList();
    @ViewById(R.id.recycler_view)
    RecyclerView recyclerView;
    @ViewById(R.id.et_phone)
    EditText phoneEdit;
    @Extra("mUrl")
    String url;

    public BusinessInfoActivity()
    {
    }

    private void addFooter()
    {
        // Inflated without a parent, so layout_* attributes on the footer's root element are not
        // applied. The footer is added before setAdapter runs in initRecycler.
        View view = LayoutInflater.from(this).inflate(R.layout.footer_business_info, null);
        adapter.addFooterView(view);
    }

    private void assign()
    {
        // Trimmed so that spaces around a typed or pasted number don't fail
        // StringUtils.isPhoneNumber.
        String s = phoneEdit.getText().toString().trim();
        if (!StringUtils.isPhoneNumber(s))
        {
            ToastUtils.showToast(R.string.phone_number_is_not_correct);
        } else
        {
            ensureService();
            // The request is tied to this activity through RxUtils.bindActivityResponse. Only the
            // success path is handled here, and it builds the success dialog.
            RxUtils.bindActivityResponse(apiService.smsAssignOthers(AppPrefs.getUserId(), s), this).subscribe(new ResponseCallback<ResponseData<BaseBean>>(this) {

                @Override
                protected void onSuccess(ResponseData<BaseBean> responsedata)
                {
                    BusinessInfoActivity.this.showAssignSuccess();
                }
            });
        }
    }

    /**
     * Creates the service lazily; both network calls pass through here first, so apiService is
     * non-null when they use it.
     */
    private void ensureService()
    {
        if (apiService == null)
        {
            apiService = ApiServiceFactory.getService(CaptainAuthService.class);
        }
    }

    private void initRecycler()
    {
        recyclerView.setNestedScrollingEnabled(false);
        // Two columns per row. The adapter and its footer are set up before the adapter is
        // attached.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        adapter = new BusinessInfoAdapter(businessInfos);
        addFooter();
        recyclerView.setAdapter(adapter);
    }

    private void loadBusinessInfo()
    {
        ensureService();
        RxUtils.bindActivityResponse(apiService.getBusinessInfoCompletionList(AppPrefs.getUserId()), this).subscribe(new ResponseCallback<ResponseData<List<BusinessInfoBean>>>(this) {

            @Override
            protected void onSuccess(ResponseData<List<BusinessInfoBean>> responsedata)
            {
                // A null response or null data leaves the current list as it is.
                if (responsedata != null && responsedata.getData() != null)
                {
                    BusinessInfoActivity.this.adapter.setNewData(responsedata.getData());
                }
            }
        });
    }

    @AfterViews
    void initViews()
    {
        // context must be set before a contact click can launch the picker. The recycler and
        // adapter must exist before loadBusinessInfo, whose callback calls adapter.setNewData.
        context = this;
        initImmersionBar();
        initRecycler();
        loadBusinessInfo();
    }

    @Click(R.id.btn_assign)
    void onAssignClick()
    {
        assign();
    }

    @Click(R.id.btn_contact)
    void onContactClick()
    {
        // Request code 100 must match @OnActivityResult(100) on onPhoneChosen, or the chosen phone
        // never arrives.
        ChooseContactActivity_.createBuilder(context).startForResult(100);
    }

    @OnActivityResult(100)
    void onPhoneChosen(Intent intent)
    {
        // intent is null when the picker closes without setting a result. The result code is not
        // checked; only a non-empty "phone" extra changes the field.
        if (intent != null)
        {
            String phone = intent.getStringExtra("phone");
            if (!TextUtils.isEmpty(phone))
            {
                phoneEdit.setText(phone);
                // Puts the cursor after the inserted number.
                phoneEdit.setSelection(phone.length());
            }
        }
    }

    private void showAssignSuccess()
    {
        // Configures a dialog with a centered title and a success image placed 30dp from the top.
        // The cancel action shares text and the confirm action does nothing.
        MessageDialog messagedialog = new MessageDialog(this);
        messagedialog.setTitleText(R.string.assign_success, Gravity.CENTER);
        messagedialog.setTopImage(R.drawable.icon_success);
        messagedialog.setButtonTexts(R.string.tell_him_by_wechat, R.string.arrive_finish);
        messagedialog.setCancelTextColor(R.color.blue);
        LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutparams.gravity = Gravity.CENTER;
        layoutparams.topMargin = ToastUtils.dp2px(30.0F);
        messagedialog.setTopImageLayoutParams(layoutparams);
        messagedialog.setListener(new MessageDialog.OnConfirmListener() {

            @Override
            public void onCancel(MessageDialog messagedialog1)
            {
                // share_text is filled with the user name, the url extra and the phone as it reads
                // at tap time, so an edit made after assigning changes the shared number.
                ShareHelper.shareTextToWx(BusinessInfoActivity.this.getString(R.string.share_text,
                    AppPrefs.getUserName(), BusinessInfoActivity.this.url, BusinessInfoActivity.this.phoneEdit.getText().toString().trim()
                ));
            }

            @Override
            public void onConfirm(MessageDialog messagedialog1)
            {
            }
        });
    }

}
