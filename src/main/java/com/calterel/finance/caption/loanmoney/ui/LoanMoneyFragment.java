/*
 * Shows the loan screen: it fetches the user's credit, fills the quota header and term picker from
 * it, and lets the user enter an amount and submit a loan. Each time the fragment resumes or
 * becomes visible it reloads user info and credit and runs an update check. The credit response
 * sets the fields that onSubmitClick later reads: capitalId, hasBankCard, loanLimit and
 * periodList. A submission passes a chain of checks and a confirmation dialog before startLoan is
 * called, and its response either sends the user to a home tab after a pause or opens a web page.
 * Credit amounts arrive in hundredths of the unit shown and are divided by 100 for display, while
 * the confirmed amount is multiplied by 100 before sending.
 */
package com.calterel.finance.caption.loanmoney.ui;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.finance.common.network.ApiServiceFactory;
import com.finance.common.network.HttpException;
import com.finance.common.network.ResponseCallback;
import com.finance.common.network.response.ResponseData;
import com.finance.common.ui.base.BaseActivity;
import com.finance.common.ui.base.BaseFragment;
import com.finance.common.ui.widget.CommonViewGroup;
import com.finance.common.ui.widget.EasyStatusView;
import com.finance.common.ui.widget.dialog.LoadingDialog;
import com.finance.common.ui.widget.dialog.MessageDialog;
import com.finance.common.ui.widget.popupwin.MenuPopupWindow;
import com.finance.common.util.DialogUtils;
import com.finance.common.util.KeyboardUtils;
import com.finance.common.util.MiscUtils;
import com.finance.common.util.RxUtils;
import com.finance.common.util.StringUtils;
import com.finance.common.util.ToastUtils;
import com.calterel.finance.caption.R;
import com.calterel.finance.caption.bankcard.ui.BankCardActivity_;
import com.calterel.finance.caption.common.api.UserService;
import com.calterel.finance.caption.common.bean.LoanInfoBean;
import com.calterel.finance.caption.common.bean.LoanResponseBean;
import com.calterel.finance.caption.common.bean.UserCreditBean;
import com.calterel.finance.caption.common.bean.UserInfoBean;
import com.calterel.finance.caption.common.support.AppPrefs;
import com.calterel.finance.caption.glprop.GlpropLauncher;
import com.calterel.finance.caption.home.helper.AppUpdateChecker;
import com.calterel.finance.caption.home.ui.HomePageActivity;
import com.calterel.finance.caption.improvequota.ImproveQuotaActivity_;
import com.calterel.finance.caption.realnameverify.ui.RealNameVerifyActivity_;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment
public class LoanMoneyFragment extends BaseFragment {

    @ViewById
    LinearLayout rootView;
    @ViewById
    EasyStatusView statusView;
    @ViewById
    CommonViewGroup periodView;
    @ViewById
    TextView quotaText, quotaTotalText;
    @ViewById
    EditText loanNumberInput;

    /**
     * Built on the first term click and reused afterwards, so it stays null until a term list has
     * loaded and been clicked.
     */
    MenuPopupWindow periodPopup;

    UserService apiService;

    private Context context;
    private int selectedPeriodIndex;
    private List<String> periodList;
    private AppUpdateChecker updateChecker;

    /**
     * The largest amount the user may borrow, in display units, taken from the credit response's
     * loan limit divided by 100; it stays 0 until credit loads.
     */
    long loanLimit = 0;
    /**
     * Set from bit 0x01 of the credit account status; onSubmitClick requires it before an amount
     * is checked.
     */
    private boolean hasBankCard = false;
    /**
     * The default capital id from the credit response. Only 1 and 2 let a submission continue, so
     * the initial 0 leads to the contact-manager dialog.
     */
    private int capitalId = 0;
    /**
     * The last successful credit response, null until the first one arrives; onQuotaClick does
     * nothing while it is null.
     */
    private UserCreditBean credit;

    @AfterViews
    protected void initViews() {
        // Kept as the context for the dialogs, views and intents created in later callbacks.
        context = getActivity();

        // The empty view stays visible until a credit response with isAppCreate set calls
        // showContent. Its button leads to the checklist that gets a quota.
        NoQuotaView contentView = new NoQuotaView(context);
        contentView.setBackgroundColor(context.getResources().getColor(R.color.white));
        statusView.setEmptyView(contentView);
        statusView.showEmpty();

        // Taps on the right side open the term picker, which does nothing until setPeriods has
        // filled periodList.
        periodView.setRightSideClickListener(periodClickListener);

        apiService = ApiServiceFactory.getService(UserService.class);
        updateChecker = new AppUpdateChecker(getActivity());
    }

    private void clearInput() {
        loanNumberInput.setText("");
    }

    /**
     * Shows a non-cancelable loading dialog for 3000 ms, then clears the amount and switches the
     * host to the tab at index 1.
     */
    private void showLoadingAndGoHome() {
        final LoadingDialog dialog = new LoadingDialog(getActivity());
        dialog.setCancelable(false);
        dialog.show();
        ToastUtils.runDelayed(new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();
                // The fragment may be detached when the delayed task runs; getActivity() would
                // then be null and the selectTab call would throw.
                if (getActivity() == null) {
                    return;
                }
                // The host must be a HomePageActivity for the cast that follows to succeed.
                clearInput();
                ((HomePageActivity) getActivity()).selectTab(1);
            }
        }, 3000);
    }

    /**
     * Runs the checks in order and stops at the first one that fails: capital id, real-name
     * status, bound card, a non-empty amount, a whole-thousand amount and the limit. With
     * loanLimit 5000, an input parsed as 2500 fails the thousand check (2500 % 1000 = 500), 6000
     * exceeds the limit, and 3000 opens the confirm dialog.
     */
    @Click
    protected void onSubmitClick() {
        if (capitalId != 1 && capitalId != 2) {
            showContactManagerDialog();
        } else if (!AppPrefs.isRealNameAuthenticated()) {
            ToastUtils.showToast(getString(R.string.please_name_verify_first));
            RealNameVerifyActivity_.intentBuilder(context)
                    .withUserInfo(AppPrefs.getUserInfo())
                    .start();
        } else if (!hasBankCard) {
            ToastUtils.showToast(getString(R.string.please_bind_bankcard_first));
            BankCardActivity_.intent(LoanMoneyFragment.this).start();
        } else {
            String amountText = loanNumberInput.getText().toString();
            if (TextUtils.isEmpty(amountText)) {
                ToastUtils.showToast(getString(R.string.please_input_loan_data));
            } else {
                int amount = StringUtils.parseAmount(amountText);
                // Zero also fails here, and otherwise an amount passes only when it leaves no
                // remainder after division by 1000.
                if (amount % 1000 > 0 || amount == 0) {
                    ToastUtils.showToast(getString(R.string.please_input_per_thousand));
                } else if (amount > loanLimit) {
                    ToastUtils.showToast(getString(R.string.can_loan_out_of_edge));
                } else {
                    // Strips the suffix that setPeriods appends, leaving the term as it was listed
                    // in termAllowed.
                    showConfirmDialog(amount, periodView.getRightTextString().replace("月", ""));
                }
            }
        }
    }

    /**
     * The quota header leads to how the credit line is made up, in yuan like the header.
     */
    @Click
    protected void onQuotaClick() {
        if (credit != null) {
            ImproveQuotaActivity_.intent(context).loanLine(credit.getCreditLine() / 100)
                    .eventLine(credit.getEventLine() / 100).rewardLine(credit.getRewardLine() / 100).start();
        }
    }

    /**
     * The amount string is already in hundredths, and capitalId is the default from the last
     * credit response. The response's capital id picks the next step: 1 waits and then goes to the
     * home tab, 2 opens the returned web page with the loan details, and any other value does
     * nothing.
     */
    private void submitLoan(final String amount, final String period) {
        RxUtils.bindActivityResponse(
                apiService.startLoan(AppPrefs.getUserId(), amount, period, capitalId),
                (BaseActivity) getActivity()
        ).subscribe(new ResponseCallback<ResponseData<LoanResponseBean>>((BaseActivity) getActivity()) {
            @Override
            protected void onSuccess(ResponseData<LoanResponseBean> response) {
                if (response != null && response.getData() != null) {
                    LoanResponseBean loanBean = response.getData();
                    if (loanBean.getCapitalId() == 1) {
                        showLoadingAndGoHome();
                    } else if (loanBean.getCapitalId() == 2) {
                        // The web page receives the same amount and term strings that were
                        // submitted, together with the capital id from the response.
                        LoanInfoBean loanInfoBean = new LoanInfoBean(amount, period, loanBean.getCapitalId());
                        openWebPage(loanBean.getWebPage(), loanInfoBean);
                    }
                }
            }
        });
    }

    private View.OnClickListener periodClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Does nothing until a credit response has supplied at least one term.
            if (periodList == null || periodList.size() == 0) {
                return;
            }

            KeyboardUtils.hideKeyboard(context.getApplicationContext(), rootView);
            // The picker view and popup are created once, starting on the last term, and later
            // clicks reuse them. The items handed over here are therefore those in periodList at
            // the first click.
            if (periodPopup == null) {
                final ChoosePeriodView periodView = ChoosePeriodView_.build(context);
                periodView.setItems(periodList, new ChoosePeriodView.PeriodSelectListener() {
                    @Override
                    public void onConfirm(int pos) {
                        periodPopup.dismiss();
                        // The chosen label, suffix included, becomes the text on periodView that
                        // onSubmitClick later reads.
                        LoanMoneyFragment.this.periodView.setRightText(periodList.get(pos));
                    }

                    @Override
                    public void onCancel() {
                        periodPopup.dismiss();
                    }
                });
                periodView.setSelect(periodList.size() - 1);
                periodPopup = new MenuPopupWindow(context, rootView, periodView, periodView.findViewById(R.id.menu_content));
            }
            periodPopup.show();
        }
    };

    /**
     * The amount is in display units, and the message is built from the string resource using the
     * formatted amount and the term.
     */
    private void showConfirmDialog(final long amount, final String period) {
        String message = getString(R.string.dialog_loan_message, MiscUtils.formatCount(amount), period);
        MessageDialog dialog = DialogUtils.createDialog(context,
                getString(R.string.please_confirm_loan),
                message,
                R.drawable.dialog_remind,
                false,
                getString(R.string.confirm), getString(R.string.cancel),
                new MessageDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm(MessageDialog dialog) {
                        // Converts the amount to hundredths as a string; for example, 3000 becomes
                        // "300000".
                        final String amountFen = amount * 100 + "";
                        submitLoan(amountFen, period);
                    }

                    @Override
                    public void onCancel(MessageDialog dialog) {
                    }
                });
        // Colour the amount and the tail of the message
        SpannableString spannable = new SpannableString(message);
        // The offsets assume the resource text puts the formatted amount at index 6 and leaves 6
        // characters between the end of the amount and the coloured tail. If the formatted amount
        // is 5 characters long, the spans cover 6 to 11 and 17 to the end. Changing the resource
        // text means changing these numbers.
        spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.common_title_color)), 6,
                MiscUtils.formatCount(amount).length() + 6, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.common_title_color)),
                MiscUtils.formatCount(amount).length() + 12, message.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        dialog.getContentText().setText(spannable);
    }

    /**
     * Shown when the default capital id is neither 1 nor 2.
     */
    public void showContactManagerDialog() {
        MessageDialog dialog = DialogUtils.createDialog(context,
                getString(R.string.warm_hint),
                getString(R.string.please_contact_customer_manager),
                getString(R.string.i_know));
        // Adds 12 dp of padding below the message.
        dialog.getScrollContent().setPadding(0, 0, 0, ToastUtils.dp2px(12));
        dialog.setTopImage(R.drawable.dialog_remind);
    }

    private void openWebPage(LoanResponseBean.WebPageBean webPage, LoanInfoBean loanInfo) {
        // A response without a web page leaves the user on this screen.
        if (webPage != null) {
            GlpropLauncher.launch(getContext(), webPage, loanInfo);
        }
    }

    /**
     * Values are in display units. A total of 0 or less shows the no-quota text in both fields and
     * leaves the term untouched. Otherwise a negative usable quota is shown as 0 and the default
     * term is displayed. hasQuota alone decides between the content view and the empty view,
     * whatever the totals are.
     */
    private void updateQuota(long usableQuota, long quotaTotal, boolean hasQuota) {
        if (quotaTotal <= 0) {
            quotaText.setText(getString(R.string.no_quota));
            quotaTotalText.setText(getString(R.string.no_quota));
        } else {
            quotaTotalText.setText(MiscUtils.formatCount(quotaTotal));
            if (usableQuota < 0) {
                usableQuota = 0;
            }
            quotaText.setText(MiscUtils.formatCount(usableQuota));
            // selectedPeriodIndex is 0 if the default term matched no entry.
            if (periodList != null && periodList.size() > 0) {
                periodView.setRightText(periodList.get(selectedPeriodIndex));
            }
        }
        if (hasQuota) {
            statusView.showContent();
        } else {
            statusView.showEmpty();
        }
    }

    /**
     * Rebuilds periodList with the suffix added and picks the index of the entry equal to defplan.
     * For terms "3", "6", "12" with default "6", the index is 1. If the default appears twice the
     * last match wins, and if it is absent the index stays 0.
     */
    private void setPeriods(List<String> periods, String defplan) {
        // On null or empty input the previous list and index are kept.
        if (periods == null || periods.size() == 0) {
            return;
        }
        periodList = new ArrayList<>();
        selectedPeriodIndex = 0;
        for (int i = 0; i < periods.size(); i++) {
            String plan = periods.get(i) + "月";
            if (periods.get(i).equals(defplan)) {
                selectedPeriodIndex = i;
            }
            periodList.add(plan);
        }
    }

    /**
     * Stores the latest user details in AppPrefs, from which onSubmitClick passes user info to the
     * real-name screen; a null payload leaves the stored info unchanged.
     */
    private void loadUserInfo() {
        RxUtils.bindActivityResponse(apiService.getUserDetail(AppPrefs.getUserId()), (BaseActivity) getActivity())
                .subscribe(new ResponseCallback<ResponseData<UserInfoBean>>((BaseActivity) getActivity()) {
                    @Override
                    protected void onSuccess(ResponseData<UserInfoBean> response) {
                        if (response != null) {
                            UserInfoBean data = response.getData();
                            if (data != null) {
                                AppPrefs.saveUserInfo(data);
                            }
                        }
                    }
                });
    }

    /**
     * Fetches credit, sets every field the submit checks depend on, then refreshes the header and
     * term list. For example, a loan limit of 500000 and a credit line of 800000 become 5000
     * usable and 8000 total. A failed request shows no quota and the empty view but keeps the
     * fields from an earlier success.
     */
    private void loadUserCredit() {
        RxUtils.bindActivityResponse(apiService.getCreditInfo(AppPrefs.getUserId(), "1"), (BaseActivity) getActivity())
                .subscribe(new ResponseCallback<ResponseData<UserCreditBean>>((BaseActivity) getActivity()) {
                    @Override
                    protected void onSuccess(ResponseData<UserCreditBean> response) {
                        UserCreditBean creditBean = response.getData();
                        if (creditBean != null) {
                            credit = creditBean;
                            capitalId = creditBean.getDefaultCapitalId();
                            if (creditBean.getAccount() != null &&
                                    ((creditBean.getAccount().getStatus() & 0x01) == 0x01)) {
                                hasBankCard = true;
                            } else {
                                hasBankCard = false;
                            }
                            loanLimit = creditBean.getLoanLimit() / 100;
                            // Must run before updateQuota, which reads periodList and
                            // selectedPeriodIndex to show the default term.
                            setPeriods(creditBean.getTermAllowed(), creditBean.getTermDefault());
                            updateQuota(loanLimit, creditBean.getCreditLine() / 100, creditBean.isAppCreate());
                        }
                    }

                    @Override
                    protected void onFailure(HttpException error) {
                        super.onFailure(error);
                        updateQuota(0, 0, false);
                    }
                });
    }

    private void checkForUpdate() {
        updateChecker.checkUpdate();
    }

    @Override
    public void onResume() {
        // Each resume reloads user info and credit and runs the update check, so the header
        // reflects the latest server state.
        super.onResume();
        loadUserInfo();
        loadUserCredit();
        checkForUpdate();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Repeats the refresh when a hidden fragment is shown again, since showing it does not by
        // itself call onResume.
        if (!hidden) {
            loadUserInfo();
            loadUserCredit();
            checkForUpdate();
        }
    }

}
