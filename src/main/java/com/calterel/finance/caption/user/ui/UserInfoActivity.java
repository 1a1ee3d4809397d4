/*
 * Screen that shows the signed-in user's name and masked phone number. On each onStart it requests
 * the user detail for the stored user id. On success it fills both text views, saves the info to
 * AppPrefs and sets RESULT_OK. The text views are assigned by the generated subclass before
 * initViews runs.
 */
package com.calterel.finance.caption.user.ui;

import android.widget.TextView;

import com.finance.common.network.ApiServiceFactory;
import com.finance.common.network.ResponseCallback;
import com.finance.common.network.response.ResponseData;
import com.finance.common.ui.base.BaseActivity;
import com.finance.common.util.RxUtils;
import com.finance.common.util.StringUtils;
import com.calterel.finance.caption.common.api.UserService;
import com.calterel.finance.caption.common.bean.UserInfoBean;
import com.calterel.finance.caption.common.support.AppPrefs;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import rx.Observable;

@EActivity
public class UserInfoActivity extends BaseActivity {
    @ViewById
    TextView nameTextView;
    @ViewById
    TextView phoneTextView;

    private UserService mUserService;
    private UserInfoBean mUserInfo;

    @AfterViews
    void initViews() {
        initImmersionBar();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Created once and reused on later starts, while every start still issues a new request.
        if (mUserService == null) {
            mUserService = ApiServiceFactory.getService(UserService.class);
        }
        Observable<ResponseData<UserInfoBean>> observable = mUserService.getUserDetail(AppPrefs.getUserId());
        RxUtils.bindActivityResponse(observable, this).subscribe(new ResponseCallback<ResponseData<UserInfoBean>>(this) {
            @Override
            protected void onSuccess(ResponseData<UserInfoBean> data) {
                // A null response or null payload leaves the views, the stored prefs and the
                // result unchanged.
                if (data != null && data.getData() != null) {
                    mUserInfo = data.getData();
                    nameTextView.setText(mUserInfo.getName());
                    // The arguments 3 and 7 given to maskString choose which part of the mobile
                    // number is shown as '*'.
                    phoneTextView.setText(StringUtils.maskString(3, 7, '*', mUserInfo.getMobile()));
                    AppPrefs.saveUserInfo(mUserInfo);
                    // Set only after a successful load, so a caller waiting for a result sees
                    // RESULT_OK only when data arrived.
                    setResult(RESULT_OK);
                }
            }
        });
    }
}
