/*
 * Hub screen that lists the loan verification steps and gates each step on the ones before it.
 * Each onStart fetches the user detail, keeps it in userInfo, turns the auth integers into status
 * strings on each row and saves the user in AppPrefs. Click handlers decide by comparing those
 * displayed strings, so text written by setGroupStatus is the state the checks read. Bank
 * verification fetches a URL and opens it in WebViewActivity. Invite completion is kept in the
 * "invate_driver" preference, which restoreInviteState reads back.
 */
package com.calterel.finance.caption.loanmoney.ui;

import android.content.Intent;
import android.widget.TextView;

import com.finance.common.network.ApiServiceFactory;
import com.finance.common.network.ResponseCallback;
import com.finance.common.network.response.ResponseData;
import com.finance.common.ui.activity.WebViewActivity;
import com.finance.common.ui.base.BaseActivity;
import com.finance.common.ui.widget.CommonViewGroup;
import com.finance.common.util.RxUtils;
import com.finance.common.util.ToastUtils;
import com.calterel.finance.caption.R;
import com.calterel.finance.caption.common.api.BankReportService;
import com.calterel.finance.caption.common.api.UserService;
import com.calterel.finance.caption.common.bean.BankReportBean;
import com.calterel.finance.caption.common.bean.UserInfoBean;
import com.calterel.finance.caption.common.support.AppPrefs;
import com.calterel.finance.caption.invatedriver.ui.InvateDriverActivity_;
import com.calterel.finance.caption.qualifyverify.ui.QualifyVerifyActivity_;
import com.calterel.finance.caption.realnameverify.ui.RealNameVerifyActivity_;
import com.calterel.finance.caption.taskmanage.ui.ContractTaskManageActivity_;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;

import rx.Observable;

@EActivity
public class LoanVerifyActivity extends BaseActivity {

    @ViewById
    CommonViewGroup nameVerifyGroup;

    @ViewById
    CommonViewGroup qualificationGroup;

    @ViewById
    CommonViewGroup inviteJoinGroup;

    @ViewById
    CommonViewGroup createRoundGroup;

    @ViewById
    CommonViewGroup emergencyContactGroup;

    @ViewById
    CommonViewGroup bankVerifyGroup;

    @ViewById
    TextView quotaHintText;

    UserService userService;

    /**
     * Null until a user detail request succeeds; onEmergencyContactClick checks for null before
     * using it.
     */
    UserInfoBean userInfo;

    private final int requestCode = 100;
    private BankReportService bankReportService;

    /**
     * The service is created on first use and reused after that.
     */
    private void loadBankReport(int eBankAuth) {
        if (bankReportService == null) {
            bankReportService = ApiServiceFactory.getService(BankReportService.class);
        }

        // Only a response whose data is non-null opens the web page, with the returned URL and the
        // bank_verify title; otherwise nothing happens.
        RxUtils.bindActivityResponse(buildBankReportCall(eBankAuth), this).subscribe(new ResponseCallback<ResponseData<BankReportBean>>(this) {
            @Override
            protected void onSuccess(ResponseData<BankReportBean> data) {
                if (data != null && data.getData() != null) {
                    String url = data.getData().getH5Url();
                    Intent intent = new Intent(LoanVerifyActivity.this, WebViewActivity.class);
                    intent.putExtra("url", url);
                    intent.putExtra("title", getString(R.string.bank_verify));
                    startActivity(intent);
                }
            }
        });

    }

    private Observable<ResponseData<BankReportBean>> buildBankReportCall(int eBankAuth) {
        Observable<ResponseData<BankReportBean>> call;
        // Statuses 0, 1 and 2 ask for a redirect URL with the status passed along; any other
        // value, such as 3 or -1, starts a new report instead.
        if (eBankAuth == 1 || eBankAuth == 0 || eBankAuth == 2) {
            call = bankReportService.getRedirectUrl(AppPrefs.getUserId(), eBankAuth);
        } else {
            call = bankReportService.startReport(AppPrefs.getUserId());
        }
        return call;
    }

    @Click
    protected void onBankVerifyClick() {
        // With &&, evaluation stops at the first failing check, so at most one toast appears.
        if (isNameVerified() && isQualificationVerified()) {
            loadBankReport(userInfo.geteBankAuthed());
        }
    }


    @Click
    protected void onNameVerifyClick() {
        // Not gated; userInfo is passed even if the detail has not loaded yet.
        RealNameVerifyActivity_.intentBuilder(this).withUserInfo(userInfo).start();
    }

    /**
     * Blocks when the row shows unverify or verify_fail, comparing the text set by setGroupStatus.
     */
    private boolean isNameVerified() {
        boolean result = true;
        String rightText = nameVerifyGroup.getRightTextString();
        if (rightText.equals(getString(R.string.unverify)) || rightText.equals(getString(R.string.verify_fail))) {
            ToastUtils.showToast(getString(R.string.please_name_verify_first));
            result = false;
        }
        return result;
    }

    /**
     * Only unverify blocks; a row showing verify_fail (status 2) passes this check.
     */
    private boolean isQualificationVerified() {
        boolean result = true;
        if (qualificationGroup.getRightTextString().equals(getString(R.string.unverify))) {
            ToastUtils.showToast(getString(R.string.please_qualification_first));
            result = false;
        }
        return result;
    }

    private boolean isBankVerified() {
        boolean result = true;
        if (bankVerifyGroup.getRightTextString().equals(getString(R.string.unverify))) {
            ToastUtils.showToast(getString(R.string.please_bank_verify_first));
            result = false;
        }
        return result;
    }

    private boolean isEmergencyContactVerified() {
        boolean result = true;
        if (emergencyContactGroup.getRightTextString().equals(getString(R.string.unverify))) {
            ToastUtils.showToast(getString(R.string.please_emergency_contact_first));
            result = false;
        }
        return result;
    }

    @Click
    protected void onQualificationClick() {
        if (isNameVerified()) {
            QualifyVerifyActivity_.intent(this).start();
        }
    }

    @Click
    protected void onInviteDriverClick() {
        InvateDriverActivity_.createBuilder(this).startForResult(requestCode);
    }

    @Click
    protected void onContractClick() {
        // All four checks must pass in this order, and only the first one that fails shows a
        // toast.
        if (isNameVerified() && isQualificationVerified() && isBankVerified() && isEmergencyContactVerified()) {
            ContractTaskManageActivity_.createIntentBuilder(this).start();
        }
    }

    @Click
    protected void onEmergencyContactClick() {
        // The contact auth status goes to the next screen as its "mAuthStatus" extra.
        if (isNameVerified() && userInfo != null && isQualificationVerified() && isBankVerified()) {
            EmergencyContactActtivity_ .builder(this).withAuthStatus(userInfo.getContactAuthed()).start();
        }
    }

    /**
     * Only 1 maps to already_verify; any other value, including 2, shows unverify.
     */
    private String getIdAuthStatusText(int status) {
        if (status == 1) {
            return getString(R.string.already_verify);
        }
        return getString(R.string.unverify);
    }

    /**
     * 0 gives verify, 1 gives already_verify, 2 gives verify_fail and anything else gives
     * unverify.
     */
    private String getAuthStatusText(int status) {
        if (status == 0) {
            return getString(R.string.verify);
        }
        if (status == 1) {
            return getString(R.string.already_verify);
        }
        if (status == 2) {
            return getString(R.string.verify_fail);
        }
        return getString(R.string.unverify);
    }

    private void setGroupStatus(CommonViewGroup group, String msg) {
        group.setRightText(msg);
        // The color follows the text: verify, already_verify and already_finish use the title
        // color, verify_fail the fail color, and everything else, such as unverify or unfinish,
        // blue.
        if (getString(R.string.verify).equals(msg) || getString(R.string.already_verify).equals(msg) || getString(R.string.already_finish).equals(msg)) {
            group.setRightTextColor(getResources().getColor(R.color.common_title_color));
        } else if (getString(R.string.verify_fail).equals(msg)) {
            group.setRightTextColor(getResources().getColor(R.color.examine_fail_color));
        } else {
            group.setRightTextColor(getResources().getColor(R.color.common_blue_color));
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs each time the screen becomes visible, so rows refresh after returning from any step
        // screen.
        if (userService == null) {
            userService = ApiServiceFactory.getService(UserService.class);
        }
        RxUtils.bindActivityResponse(userService.getUserDetail(AppPrefs.getUserId()), this)
                .subscribe(new ResponseCallback<ResponseData<UserInfoBean>>(this) {
                    @Override
                    protected void onSuccess(ResponseData<UserInfoBean> data) {
                        // userInfo is replaced on every success; if the new value is null, the
                        // rows keep their earlier text.
                        userInfo = data.getData();
                        if (userInfo != null) {
                            int idAuthed = userInfo.getIdAuthed();
                            int aptitudeAuthed = userInfo.getAptitudeAuthed();

                            setGroupStatus(nameVerifyGroup, getIdAuthStatusText(idAuthed));
                            setGroupStatus(qualificationGroup, getAuthStatusText(aptitudeAuthed));
                            setGroupStatus(bankVerifyGroup, getAuthStatusText(userInfo.geteBankAuthed()));
                            setGroupStatus(emergencyContactGroup, getAuthStatusText(userInfo.getContactAuthed()));
                            AppPrefs.saveUserInfo(userInfo);
                            // When madeContracts is 1, both rows finish and the preference is set,
                            // so later launches restore the invite row too; otherwise only the
                            // create row is reset and the invite row keeps its current text.
                            if (1 == userInfo.getMadeContracts()) {
                                setGroupStatus(createRoundGroup, getString(R.string.already_finish));
                                setGroupStatus(inviteJoinGroup, getString(R.string.already_finish));
                                AppPrefs.putBoolean("invate_driver", true);
                            } else {
                                setGroupStatus(createRoundGroup, getString(R.string.unfinish));
                            }
                            quotaHintText.setText(userInfo.getTips());
                        }
                    }
                });

    }

    @AfterViews
    protected void restoreInviteState() {
        // Runs after views are bound, so inviteJoinGroup exists when the preference marks it
        // finished.
        initImmersionBar();
        boolean inviteCompleted = AppPrefs.getBoolean("invate_driver", false);
        if (inviteCompleted) {
            setGroupStatus(inviteJoinGroup, getString(R.string.already_finish));
        }
    }

    @OnActivityResult(requestCode)
    protected void onInviteDriverResult() {
        // Called for any result code on request 100, including a cancelled one.
        AppPrefs.putBoolean("invate_driver", true);
        setGroupStatus(inviteJoinGroup, getString(R.string.already_finish));
    }
}
