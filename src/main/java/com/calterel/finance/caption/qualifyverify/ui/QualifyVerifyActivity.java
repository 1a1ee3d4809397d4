/*
 * Fetches the saved certification once the views are ready, then builds both qualification forms
 * from it and adds them to one container. A radio group switches between the forms by showing one
 * fragment and hiding the other. It starts on the personal form only when the saved carteamType is
 * 2. setUploadCallback prepares a confirm dialog whose confirm button calls the callback.
 */
package com.calterel.finance.caption.qualifyverify.ui;

import android.widget.RadioGroup;

import com.finance.common.network.ApiServiceFactory;
import com.finance.common.network.ResponseCallback;
import com.finance.common.network.response.ResponseData;
import com.finance.common.ui.base.BaseActivity;
import com.finance.common.ui.widget.dialog.ConfirmDialog;
import com.finance.common.util.RxUtils;
import com.calterel.finance.caption.R;
import com.calterel.finance.caption.common.api.CaptainAuthService;
import com.calterel.finance.caption.common.bean.AuthDetailBean;
import com.calterel.finance.caption.common.support.AppPrefs;
import com.calterel.finance.caption.qualifyverify.model.UploadCallback;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * Fleet qualification: hosts the company form (CarteamQualifyFragment, carteamType 1) and the
 * personal form (QualifyCarteamFragment, carteamType 2), both filled from the saved
 * certification; the form of the saved type is shown first. A form submits only after the user
 * confirms here (setUploadCallback).
 */
@EActivity(R.layout.activity_qualify_verify)
public class QualifyVerifyActivity extends BaseActivity {

    @ViewById(R.id.rg_carteam_type)
    RadioGroup typeGroup;

    /**
     * Created on the first load and reused.
     */
    private CaptainAuthService authService;
    /**
     * Both forms stay added after showForms; switching only changes which one is visible, so each
     * keeps its state.
     */
    private CarteamQualifyFragment companyFragment;
    private QualifyCarteamFragment personalFragment;

    @AfterViews
    void initViews() {
        // the personal form listens to the keyboard through this bar
        initImmersionBar();
        // The forms are built only after the reply, so neither exists until it arrives.
        loadCertification();
    }

    @Click(R.id.back)
    void onBackClick() {
        finish();
    }

    private void loadCertification() {
        if (authService == null) {
            authService = ApiServiceFactory.getService(CaptainAuthService.class);
        }
        RxUtils.bindActivityResponse(authService.getCertification(AppPrefs.getUserId()), this)
                .subscribe(new ResponseCallback<ResponseData<AuthDetailBean>>(this) {
                    @Override
                    protected void onSuccess(ResponseData<AuthDetailBean> data) {
                        // A reply without data still builds the forms, with a null detail.
                        showForms(data == null ? null : data.getData());
                    }
                });
    }

    private void showForms(AuthDetailBean authDetail) {
        companyFragment = CarteamQualifyFragmentInjector.builder().setAuthDetailBean(authDetail).build();
        personalFragment = QualifyCarteamFragmentBinding.builder().withAuthDetail(authDetail).build();
        // commitAllowingStateLoss lets the transaction go through even when the reply arrives
        // after the activity has saved its state.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fl_container, companyFragment)
                .add(R.id.fl_container, personalFragment)
                .commitAllowingStateLoss();

        // Set before check, so that check can trigger showForm.
        typeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                showForm(checkedId == R.id.rb_personal);
            }
        });
        // Example: carteamType 2 selects the personal form, while 1, no certification or no reply
        // data selects the company form.
        boolean personal = authDetail != null && authDetail.getCertification() != null
                && authDetail.getCertification().getCarteamType() == 2;
        typeGroup.check(personal ? R.id.rb_personal : R.id.rb_company);
        // check does not call the listener when that button is already checked, so the form is
        // also shown directly here.
        showForm(personal);
    }

    private void showForm(boolean personal) {
        getSupportFragmentManager().beginTransaction()
                .show(personal ? personalFragment : companyFragment)
                .hide(personal ? companyFragment : personalFragment)
                .commitAllowingStateLoss();
    }

    /**
     * Asks the user to confirm the submission; on confirm the form's callback sends it.
     */
    public void setUploadCallback(final UploadCallback callback) {
        ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setTitle(R.string.qualify_submit_title);
        dialog.setContentText(getString(R.string.qualify_submit_confirm));
        dialog.setButtonTexts(R.string.cancel, R.string.confirm);
        dialog.setListener(new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onConfirm(ConfirmDialog dialog) {
                // The callback runs only on confirm; cancel does nothing.
                callback.onUploaded();
            }

            @Override
            public void onCancel(ConfirmDialog dialog) {
            }
        });
    }
}
