/*
 * Fetches the user's certification statuses and shows them on three rows: real name and marriage
 * as a review state, business info as a percentage. A fetch runs on each onResume and each time
 * the fragment is shown again after being hidden. The latest reply is kept in certifyStatus, which
 * the click handlers read to pass the marriage status and the business-info link to their screens.
 * Before the first reply they pass -1 and null.
 */
package com.calterel.finance.caption.laonmaterial;

import android.widget.TextView;

import com.finance.common.network.ApiServiceFactory;
import com.finance.common.network.ResponseCallback;
import com.finance.common.network.response.ResponseData;
import com.finance.common.ui.base.BaseActivity;
import com.finance.common.ui.base.BaseFragment;
import com.finance.common.ui.widget.CommonViewGroup;
import com.finance.common.util.RxUtils;
import com.finance.common.util.StringUtils;
import com.calterel.finance.caption.R;
import com.calterel.finance.caption.businessinfo.ui.BusinessInfoActivity_;
import com.calterel.finance.caption.common.api.UserService;
import com.calterel.finance.caption.common.bean.CertifyStatusBean;
import com.calterel.finance.caption.common.support.AppPrefs;
import com.calterel.finance.caption.loanmoney.ui.EmergencyContactActtivity_;
import com.calterel.finance.caption.realnameverify.ui.RealNameVerifyActivity_;

import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * The loan-material tab: shows how far the real-name, marriage and business-info checks have come
 * and opens each check's screen. The statuses are loaded again whenever the tab comes back.
 */
@EFragment
public class CertifyStatusFragment extends BaseFragment {

    @ViewById
    TextView businessInfoView;
    @ViewById
    CommonViewGroup identityAuthGroup;
    @ViewById
    CommonViewGroup marriageGroup;
    @ViewById
    CommonViewGroup businessInfoGroup;

    /**
     * Created on the first load and reused afterwards.
     */
    private UserService userService;
    private CertifyStatusBean certifyStatus;

    @Override
    public void onResume() {
        super.onResume();
        loadStatus();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // A fragment shown again through show/hide gets no onResume, so this reload covers tab
        // switches.
        if (!hidden) {
            loadStatus();
        }
    }

    private void loadStatus() {
        if (userService == null) {
            userService = ApiServiceFactory.getService(UserService.class);
        }
        // The cast requires the host activity to be a BaseActivity.
        RxUtils.bindActivityResponse(userService.getCertifyStatus(AppPrefs.getUserId()), (BaseActivity) getActivity())
                .subscribe(new ResponseCallback<ResponseData<CertifyStatusBean>>((BaseActivity) getActivity()) {
                    @Override
                    protected void onSuccess(ResponseData<CertifyStatusBean> data) {
                        // Skips empty replies and replies that arrive while the views are not
                        // bound.
                        if (data != null && data.getData() != null && identityAuthGroup != null) {
                            showStatus(data.getData());
                        }
                    }
                }.disableLoading());
    }

    private void showStatus(CertifyStatusBean status) {
        certifyStatus = status;
        setGroupStatus(identityAuthGroup, status.getIdentityAuthStatus());
        setGroupStatus(marriageGroup, status.getMarriageStatus());
        String percent = status.getBusinessInfoFinishedPercent();
        // A missing percentage is shown as "0".
        businessInfoView.setText(getString(R.string.business_info_percent, percent == null ? "0" : percent));
    }

    /**
     * 0 under review, 1 passed, 2 failed, anything else not yet submitted.
     */
    private void setGroupStatus(CommonViewGroup group, String status) {
        // Example: "1" gives the passed text in the title colour, and "2" the failed text in the
        // fail colour. Null maps to -1 and shows the not-submitted text in blue.
        int value = status == null ? -1 : StringUtils.toInt(status);
        if (value == 0) {
            group.setRightText(getString(R.string.verify));
            group.setRightTextColor(getResources().getColor(R.color.common_title_color));
        } else if (value == 1) {
            group.setRightText(getString(R.string.already_verify));
            group.setRightTextColor(getResources().getColor(R.color.common_title_color));
        } else if (value == 2) {
            group.setRightText(getString(R.string.verify_fail));
            group.setRightTextColor(getResources().getColor(R.color.examine_fail_color));
        } else {
            group.setRightText(getString(R.string.unverify));
            group.setRightTextColor(getResources().getColor(R.color.common_blue_color));
        }
    }

    /**
     * Opens real-name verification with the stored user info; it does not depend on the loaded
     * status.
     */
    protected void onRealNameClick() {
        RealNameVerifyActivity_.intentBuilderFromFragment(this).withUserInfo(AppPrefs.getUserInfo()).start();
    }

    protected void onMarriageClick() {
        // -1 when nothing has loaded yet or the marriage status is missing.
        int status = certifyStatus == null || certifyStatus.getMarriageStatus() == null
                ? -1 : StringUtils.toInt(certifyStatus.getMarriageStatus());
        EmergencyContactActtivity_.builder(getActivity()).withAuthStatus(status).start();
    }

    protected void onBusinessInfoClick() {
        // The link is null until a status has loaded.
        BusinessInfoActivity_.createBuilder(this)
                .withUrl(certifyStatus == null ? null : certifyStatus.getBusinessInfoUpdateRequestUrl())
                .start();
    }
}
