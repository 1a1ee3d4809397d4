/*
 * Collects a user's real name, ID number and scanned ID card images, checks them, and submits them
 * for identity verification before moving on to a liveness step. The ScanIdCardView does the
 * scanning and launches camera screens through this fragment's ActivityLauncher methods. Their
 * results return as request codes 100 and 101 and are handed back to that view. A throttled submit
 * tap runs validateInput and then submitRealName. Only a successful response calls
 * showNextFragment, which stacks LivenessFragment over this one with the trimmed ID number.
 */
package com.calterel.finance.caption.realnameverify.ui;

import android.content.Intent;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.util.ArrayMap;
import android.view.View;
import android.widget.RelativeLayout;

import com.finance.common.data.bean.BaseBean;
import com.finance.common.network.ApiServiceFactory;
import com.finance.common.network.HttpException;
import com.finance.common.network.ResponseCallback;
import com.finance.common.network.response.ResponseData;
import com.finance.common.ui.base.BaseActivity;
import com.finance.common.ui.base.BaseFragment;
import com.finance.common.ui.widget.FinanceButton;
import com.finance.common.util.RxUtils;
import com.finance.common.util.ToastUtils;
import com.gyf.barlibrary.OnKeyboardListener;
import com.jakewharton.rxbinding.view.RxView;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.calterel.finance.caption.R;
import com.calterel.finance.caption.common.api.IdentityAuthService;
import com.calterel.finance.caption.common.support.AppPrefs;
import com.calterel.finance.caption.common.ui.widget.ScanIdCardView;

import java.util.concurrent.TimeUnit;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func2;

@EFragment
public class RealNameVerifyFragment extends BaseFragment implements ActivityLauncher {
    @ViewById
    FinanceButton submitButton;
    @ViewById
    RelativeLayout sdcardLayout;
    @ViewById
    ScanIdCardView idCardView;

    IdentityAuthService realNameService;

    /**
     * Runs once the annotated views are bound, so each of the three view fields is already set
     * when these listeners are attached.
     */
    @AfterViews
    protected void initViews() {
        BaseActivity hostActivity = ((BaseActivity) getActivity());
        // Hides the submit button while the soft keyboard is open and shows it again when the
        // keyboard closes.
        hostActivity.immersionBar.setOnKeyboardListener(new OnKeyboardListener() {
            @Override
            public void onKeyboardChange(boolean isOpen, int keyboardHeight) {
                if (isOpen) {
                    submitButton.setVisibility(View.GONE);
                } else {
                    submitButton.setVisibility(View.VISIBLE);
                }
            }
        });

        bindInputWatchers();

        // throttleFirst passes the first tap and drops any tap within the next 2 seconds, so a
        // double tap sends at most one verification request.
        RxView.clicks(submitButton).throttleFirst(2, TimeUnit.SECONDS).subscribe(new Action1() {
            @Override
            public void call(Object o) {
                submitRealName();
            }
        });
        // Lets the scan view start its capture screens through launchForResult, so their results
        // arrive at this fragment's onActivityResult.
        idCardView.setCallback(this);
    }

    private void bindInputWatchers() {
        // true once either field has some input
        Func2<CharSequence, CharSequence, Boolean> inputCheck = new Func2<CharSequence, CharSequence, Boolean>() {
            @Override
            public Boolean call(CharSequence name, CharSequence idcard) {
                // The emitted values are not used; the lengths are read straight from both
                // EditTexts, so the result always reflects the current text.
                int nameLength = idCardView.getRealNameView().getEditText().getText().length();
                int idcardLength = idCardView.getIdcardNumberView().getEditText().length();
                if (nameLength > 0 || idcardLength > 0) {
                    return true;
                } else {
                    return false;
                }
            }
        };

        // combineLatest emits only after both text streams have emitted once, then on every change
        // to either field, and each emission sets the button's enabled state.
        Observable.combineLatest(
                RxTextView.textChanges(idCardView.getRealNameView().getEditText()),
                RxTextView.textChanges(idCardView.getIdcardNumberView().getEditText()),
                inputCheck).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean inputFilled) {
                if (inputFilled) {
                    submitButton.setEnabled(true);
                } else {
                    submitButton.setEnabled(false);
                }
            }
        });
    }

    /**
     * Request code 100 is the front of the card and 101 the back; each passes only the result code
     * on to the scan view.
     */
    @OnActivityResult(100)
    public void onFrontIdCardResult(int resultCode) {
        idCardView.onScanResult(100, resultCode);
    }

    @OnActivityResult(101)
    public void onBackIdCardResult(int resultCode) {
        idCardView.onScanResult(101, resultCode);
    }

    /**
     * Checks run in order and only the first failure shows a toast; a one-letter name reports the
     * name error even if the ID number is also wrong.
     */
    private boolean validateInput() {
        boolean result = false;
        if (idCardView.getRealNameView().getEditText().getText().toString().length() < 2) {
            ToastUtils.show(getString(R.string.please_input_valid_name));
        } else if (idCardView.getIdcardNumberView().getEditText().getText().toString().length() != 15 && idCardView.getIdcardNumberView().getEditText().getText().toString().length() != 18) {
            ToastUtils.show(getString(R.string.idcard_count_wrong));
        } else if (idCardView.getIdcardFrontImage() == null || idCardView.getHeadImgUrl() == null) {
            ToastUtils.show(R.string.please_scan_idcard_front);
        } else if (idCardView.getIdcardBackImage() == null) {
            ToastUtils.show(R.string.please_scan_idcard_back);
        } else {
            result = true;
        }
        return result;
    }

    private void submitRealName() {
        if (validateInput()) {
            // The service is created on the first valid submit and reused afterwards.
            if (realNameService == null) {
                realNameService = ApiServiceFactory.getService(IdentityAuthService.class);
            }
            ArrayMap<String, Object> params = new ArrayMap<>();
            params.put("userId", AppPrefs.getUserId());
            params.put("realName", idCardView.getRealNameView().getEditText().getText().toString().trim());
            params.put("cardNumber", idCardView.getIdcardNumberView().getEditText().getText().toString().trim());
            // The sex text from the front scan is compared with a fixed string: a match sends "1",
            // any other text sends "2".
            params.put("gender", idCardView.getFrontIdCardResult().getInfo().getSex().getText().equals("男") ? "1" : "2");
            params.put("year", idCardView.getFrontIdCardResult().getInfo().getYear().getText());
            params.put("month", idCardView.getFrontIdCardResult().getInfo().getMonth().getText());
            params.put("day", idCardView.getFrontIdCardResult().getInfo().getDay().getText());
            params.put("ethnicity", idCardView.getFrontIdCardResult().getInfo().getNation().getText());
            params.put("domicile", idCardView.getFrontIdCardResult().getInfo().getAddress().getText());
            params.put("issuingAuthority", idCardView.getBackIdCardResult().getInfo().getAuthority().getText());
            params.put("validityPeriod", idCardView.getBackIdCardResult().getInfo().getValidity().getText());
            params.put("frontImg", idCardView.getIdcardFrontImage());
            params.put("backImg", idCardView.getIdcardBackImage());
            params.put("headImg", idCardView.getHeadImgUrl());
            // The request is tied to the host activity's lifecycle through RxUtils, and only
            // onSuccess advances the flow.
            RxUtils.bindActivityResponse(realNameService.authIdentity(params), (BaseActivity) getActivity()).subscribe(new ResponseCallback<ResponseData<BaseBean>>((BaseActivity) getActivity()) {
                @Override
                protected void onSuccess(ResponseData<BaseBean> response) {
                    showNextFragment();
                }

                @Override
                protected void onFailure(HttpException e) {
                    super.onFailure(e);
                }
            });
        }
    }

    /**
     * Hides this fragment instead of removing it, so its entered text and scans stay in place
     * under the liveness fragment.
     */
    private void showNextFragment() {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.hide(RealNameVerifyFragment.this);
        transaction.add(R.id.fragment, LivenessFragment_.builder().arg("id_num", idCardView.getIdcardNumberView().getEditText().getText().toString().trim()).build());
        // Adding to the back stack means pressing back pops the liveness fragment and shows this
        // one again.
        transaction.addToBackStack(null);
        transaction.commit();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * getHostActivity and launchForResult are the two methods the scan view uses to reach this
     * fragment.
     */
    @Override
    public BaseActivity getHostActivity() {
        return ((BaseActivity) getActivity());
    }

    @Override
    public void launchForResult(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
    }
}
