/*
 * Account menu for a car team user: initItems gives six menu rows their icon and label, and each
 * row's click opens its own screen. The header shows the user name from AppPrefs; it is re-read
 * when the fragment is shown again and when the user-info screen returns RESULT_OK. The bank-card
 * row first checks real-name status, then asks the server for bank info to choose between the
 * card-info screen and the bind screen. Logout needs a confirmation, a successful server call, and
 * then clears stored prefs, finishes every activity and opens login.
 */
package com.calterel.finance.caption.truckmanager.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.finance.common.data.bean.BaseBean;
import com.finance.common.network.ApiServiceFactory;
import com.finance.common.network.ResponseCallback;
import com.finance.common.network.response.ResponseData;
import com.finance.common.ui.activity.WebViewActivity;
import com.finance.common.ui.base.BaseActivity;
import com.finance.common.ui.base.BaseFragment;
import com.finance.common.ui.widget.dialog.ConfirmDialog;
import com.finance.common.util.ActivityStack;
import com.finance.common.util.RxUtils;
import com.finance.common.util.StatisticsManager;
import com.finance.common.util.ToastUtils;
import com.calterel.finance.caption.R;
import com.calterel.finance.caption.bankcard.ui.BankCardActivity_;
import com.calterel.finance.caption.bankcard.ui.BankCardInfoActivity_;
import com.calterel.finance.caption.common.api.BankCardService;
import com.calterel.finance.caption.common.api.UserService;
import com.calterel.finance.caption.common.bean.BankInfoBean;
import com.calterel.finance.caption.common.support.AppPrefs;
import com.calterel.finance.caption.drivermanage.ui.DriverManageActivity_;
import com.calterel.finance.caption.invatedriver.ui.InvateDriverActivity_;
import com.calterel.finance.caption.login.ui.LoginActivity_;
import com.calterel.finance.caption.taskmanage.ui.ContractTaskManageActivity_;
import com.calterel.finance.caption.user.ui.UserInfoActivity_;
import com.calterel.finance.caption.warehousemanage.ui.WarehouseManageActivity_;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;

@EFragment
public class TruckManagerFragment extends BaseFragment {
    @ViewById
    TruckManagerItemView contractTaskItem;
    @ViewById
    TruckManagerItemView warehouseItem;
    @ViewById
    TruckManagerItemView inviteDriverItem;
    @ViewById
    TruckManagerItemView driverItem;
    @ViewById
    TruckManagerItemView bankCardItem;
    @ViewById
    TruckManagerItemView faqItem;
    @ViewById
    RelativeLayout headerLayout;
    @ViewById
    ImageView avatarView;
    @ViewById
    TextView userNameText;

    /**
     * Cached in initItems and reused for each row's icon and text.
     */
    private Resources resources;
    /**
     * Both services are created on first use and reused afterwards.
     */
    private UserService userApi;
    private BankCardService bankApi;

    @AfterViews
    void initItems() {
        resources = getResources();

        contractTaskItem.setTruckManagerItemIcon(resources.getDrawable(R.drawable.icon_person_line));
        contractTaskItem.setTruckManagerItemText(resources.getString(R.string.contract_task_manage));

        warehouseItem.setTruckManagerItemIcon(resources.getDrawable(R.drawable.icon_person_warehouse));
        warehouseItem.setTruckManagerItemText(resources.getString(R.string.warehouse_manage));

        inviteDriverItem.setTruckManagerItemIcon(resources.getDrawable(R.drawable.icon_person_code));
        inviteDriverItem.setTruckManagerItemText(resources.getString(R.string.invite_driver));
        // Only the invite row shows its right-hand icon; the setter takes a View visibility
        // constant.
        inviteDriverItem.setTruckManagerItemRightIconIsShow(View.VISIBLE);

        driverItem.setTruckManagerItemIcon(resources.getDrawable(R.drawable.icon_person_driver));
        driverItem.setTruckManagerItemText(resources.getString(R.string.truck_driver));

        bankCardItem.setTruckManagerItemIcon(resources.getDrawable(R.drawable.icon_person_bank));
        bankCardItem.setTruckManagerItemText(resources.getString(R.string.bind_bank_card));

        faqItem.setTruckManagerItemIcon(resources.getDrawable(R.drawable.icon_person_question));
        faqItem.setTruckManagerItemText(resources.getString(R.string.common_problem));

        showUserName();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Re-reads the name each time the fragment is shown again, since it may have changed while
        // the fragment was hidden.
        if(!hidden){
            showUserName();
        }
    }

    private void showUserName(){
        userNameText.setText(AppPrefs.getUserName());
    }

    @Click
    void onContractTaskClick(){
        ContractTaskManageActivity_.createIntentBuilder(getContext()).start();
    }

    @Click
    void onWarehouseClick(){
        WarehouseManageActivity_.builder(getContext()).start();
    }

    @Click
    void onInviteDriverClick(){
        InvateDriverActivity_.createBuilder(getContext()).start();
        StatisticsManager.onFragmentEvent(TruckManagerFragment.this,"invatedriver_onClick");
    }

    @Click
    void onDriverClick(){
        DriverManageActivity_.intentBuilder(getContext()).start();
    }

    @Click
    void onBankCardClick(){
        // Logged before the status check, so the tap is counted even when it only leads to a
        // toast.
        StatisticsManager.onFragmentEvent(TruckManagerFragment.this,"tiedcard1_onClick");
        if(bankApi == null){
            bankApi = ApiServiceFactory.getService(BankCardService.class);
        }

        // Without real-name status, no request is made and only a toast is shown.
        if(AppPrefs.isRealNameAuthenticated()){
            // The host must be a BaseActivity, or these casts throw ClassCastException.
            RxUtils.bindActivityResponse(bankApi.getBankInfo(AppPrefs.getUserId()),
                    (BaseActivity)getActivity()).subscribe(new ResponseCallback<ResponseData<BankInfoBean>>((BaseActivity)getActivity()) {
                @Override
                protected void onSuccess(ResponseData<BankInfoBean> data) {
                    // Only the lowest bit of status is tested: status 3 gives 3&1 = 1 and opens
                    // the info screen, while status 2 gives 0 and opens the bind screen. A null
                    // response or body also opens the bind screen.
                    if(data != null && data.getData() != null && (data.getData().getStatus()&1) == 1){
                        BankInfoBean bankInfoBean = data.getData();
                        BankCardInfoActivity_.intent(TruckManagerFragment.this.getContext()).setBankInfo(bankInfoBean).start();
                    }else{
                        BankCardActivity_.intent(TruckManagerFragment.this.getContext()).start();
                    }
                }
            });
        }else{
            ToastUtils.show(getString(R.string.real_bind_bank_card));
        }
    }

    @Click
    void onFaqClick(){
        StatisticsManager.onFragmentEvent(TruckManagerFragment.this,"answer_onClick");
        Intent intent = new Intent(getContext(), WebViewActivity.class);
        intent.putExtra("url", AppPrefs.getFaqUrl());
        intent.putExtra("title","常见问题");
        startActivity(intent);
    }

    @Click
    void onHeaderClick(){
        // Request code 0 must match @OnActivityResult(0) below, or the name refresh never runs.
        UserInfoActivity_.builder(TruckManagerFragment.this).startForResult(0);
        StatisticsManager.onFragmentEvent(TruckManagerFragment.this,"headerarea_onClick");
    }

    @OnActivityResult(0)
    void handleActivityResult(Intent data, int resultCode) {
        // Any result other than RESULT_OK leaves the shown name as it was.
        if (resultCode == Activity.RESULT_OK) {
            showUserName();
        }
    }

    /**
     * Reached only from the logout dialog's confirm button.
     */
    private void logout() {
        if(userApi == null){
            userApi = ApiServiceFactory.getService(UserService.class);
        }

        RxUtils.bindActivityResponse(userApi.logout("carteam"),
                (BaseActivity)getActivity()).subscribe(new ResponseCallback<ResponseData<BaseBean>>((BaseActivity)getActivity()) {
            @Override
            protected void onSuccess(ResponseData<BaseBean> data) {
                // Runs only in onSuccess, so prefs are cleared and the stack finished only after
                // the server has accepted the logout.
                AppPrefs.clear();
                ActivityStack.getInstance().finishAll();
                LoginActivity_.intent(TruckManagerFragment.this.getContext()).start();
            }
        });
    }

    @Click
    void onLogoutClick(){
        ConfirmDialog dialog = new ConfirmDialog(getActivity());
        dialog.setTitle(getString(R.string.confirm_logout));
        dialog.setListener(new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onConfirm(ConfirmDialog dialog) {
                logout();
            }

            @Override
            public void onCancel(ConfirmDialog dialog) {
            }
        });
        // Nothing happens until the user confirms; cancel does nothing.
        dialog.show();
    }
}
