/*
 * Form for binding or editing a bank card: card number, a bank picked on a separate screen, and a
 * phone number, with the user name filled from preferences or from a passed bankInfo. Once the
 * views are bound, setupViews attaches a watcher that regroups the card number into blocks of
 * four, derives the submit button's enabled state from three text streams, and prefills from
 * bankInfo. The bank choice round-trips through ChooseBankActivity on request code 0, which
 * returns a code, a name and a list position. On submit the input is validated, and submission is
 * skipped when nothing differs from bankInfo. Otherwise the fields are posted through
 * bindBankCard, and on success the info screen opens and this one finishes.
 */
package com.calterel.finance.caption.bankcard.ui;

import android.content.Intent;
import android.content.res.Resources;
import android.support.v4.util.ArrayMap;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.finance.common.network.ApiServiceFactory;
import com.finance.common.network.HttpException;
import com.finance.common.network.ResponseCallback;
import com.finance.common.network.response.ResponseData;
import com.finance.common.ui.base.BaseActivity;
import com.finance.common.ui.widget.ClearEditText;
import com.finance.common.ui.widget.FinanceButton;
import com.finance.common.ui.widget.SawLinearLayout;
import com.finance.common.ui.widget.TitleBarView;
import com.finance.common.util.RxUtils;
import com.finance.common.util.StringUtils;
import com.finance.common.util.ToastUtils;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.calterel.finance.caption.R;
import com.calterel.finance.caption.common.api.BankCardService;
import com.calterel.finance.caption.common.bean.BankInfoBean;
import com.calterel.finance.caption.common.support.AppPrefs;
import com.calterel.finance.caption.common.support.StringFormatter;
import com.calterel.finance.caption.common.ui.widget.TipDialog;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func3;

@EActivity
public class BankCardActivity extends BaseActivity {

    @ViewById
    ClearEditText cardNumberInput;
    @ViewById
    TextView userNameView;
    @ViewById
    TextView bankNameView;
    @ViewById
    ClearEditText phoneInput;
    @ViewById
    FinanceButton submitButton;
    @ViewById
    TextView phoneHintView;
    @ViewById
    LinearLayout rootView;
    @ViewById
    SawLinearLayout sawView;
    @ViewById
    TitleBarView titleBar;

    /**
     * Already-bound card passed in by the caller, or null when adding a new card. It is used for
     * prefilling and for the unchanged check on submit.
     */
    @Extra
    BankInfoBean bankInfo;

    private BankCardService bankService;
    /**
     * Comes either from bankInfo or from the chooser's result. While it is empty, validateInput
     * rejects the submit.
     */
    private String bankCode;
    private Resources resources;
    /**
     * Last list position returned by the chooser. It is sent back to the chooser so the same row
     * appears checked, and -1 means none.
     */
    private int selectedPosition = -1;

    @AfterViews
    void setupViews() {
        initImmersionBar();
        resources = getResources();
        String userName = AppPrefs.getUserName();
        userNameView.setText(userName);
        // The watcher is attached before fillFromBankInfo, so the prefilled card number also
        // passes through it.
        cardNumberInput.addTextChangedListener(cardNumberWatcher);

        String phoneHint = resources.getString(R.string.phone_number_hint);
        // Colours the hint from character index 8 to its end.
        StringUtils.applyColorSpan(phoneHint, phoneHintView, 8, phoneHint.length(),
                resources.getColor(R.color.phone_number_hint_color));

        // The button rule is subscribed before prefilling, so the prefilled text immediately
        // updates the button's enabled state.
        enableSubmitWhenValid();
        fillFromBankInfo();
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Compares the window's root height with this layout's height. If the layout is
                // shorter by more than 150dp in pixels, as when the window is resized to make room
                // for an on-screen keyboard, sawView is hidden. Otherwise it is shown.
                int heightDifference = rootView.getRootView().getHeight() - rootView.getHeight();
                if (heightDifference > ToastUtils.dp2px(150.0F)) {
                    sawView.setVisibility(View.GONE);
                } else {
                    sawView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void fillFromBankInfo() {
        if (bankInfo!=null) {
            cardNumberInput.setText(StringFormatter.groupByFour(bankInfo.getBankCardNo()));
            userNameView.setText(bankInfo.getRealName());
            bankNameView.setText(bankInfo.getBankName());
            bankNameView.setTextColor(resources.getColor(R.color.common_title_color));
            phoneInput.setText(bankInfo.getMobileNo());
            bankCode=bankInfo.getBankCode();
        }
    }

    @Click
    void onHelpClick() {
        TipDialog customDialog = new TipDialog(this);
        customDialog.setContent(resources.getDrawable(R.drawable.pic_bounced_whitebell),
                resources.getString(R.string.bank_card_state),
                resources.getString(R.string.bank_card_state_content));
        customDialog.show();
    }

    @Click
    void onSubmitClick() {
        // Order matters: invalid input stops here, then an unchanged card is reported as saved
        // without a request, and only then is the network called.
        if (!validateInput()) {
            return;
        }

        // 没有改动内容，直接返回保存成功
        if (isSameAsBankInfo()) {
            ToastUtils.showToast(getString(R.string.save_is_success));
            return;
        }

        // The service is created on first submit and reused for later ones.
        if (bankService == null) {
            bankService = ApiServiceFactory.getService(BankCardService.class);
        }

        ArrayMap<String, Object> params = new ArrayMap<>();
        params.put("userId", AppPrefs.getUserId());
        params.put("realName", userNameView.getText().toString().trim());
        params.put("bankCode", bankCode);
        // Strips the spaces the watcher inserts, so "1234 5678" is sent as "12345678".
        params.put("bankCardNo", cardNumberInput.getText().toString().replace(" ", ""));
        params.put("mobileNo", phoneInput.getText().toString().trim());

        Observable<ResponseData<BankInfoBean>> observable =
                bankService.bindBankCard(params);

        RxUtils.bindActivityResponse(observable, this).subscribe(new ResponseCallback<ResponseData<BankInfoBean>>(this) {

            @Override
            protected void onSuccess(ResponseData<BankInfoBean> data) {
                ToastUtils.showCustomToast(BankCardActivity.this,
                        resources.getString(R.string.save_success),
                        resources.getString(R.string.icon_success),
                        resources.getColor(R.color.bank_card_right));

                // The info screen receives the server's returned bean, not the local field values,
                // and finish removes this form from the back stack.
                BankCardInfoActivity_.intent(BankCardActivity.this)
                        .setBankInfo(data.getData())
                        .start();

                finish();
            }

            @Override
            protected void onFailure(HttpException e) {
                // Every failure shows the same message, whatever the error.
                ToastUtils.showCustomToast(BankCardActivity.this,
                        resources.getString(R.string.please_input_right_bank_card),
                        resources.getString(R.string.icon_fail),
                        resources.getColor(R.color.bank_card_error));
            }
        });
    }

    private boolean validateInput() {
        // The bank is checked first, so a missing bank is reported before any card or phone error.
        if (TextUtils.isEmpty(bankCode)) {
            ToastUtils.showToast(getString(R.string.choose_bank));
            return false;
        }

        String bankCardNo = cardNumberInput.getText().toString().trim();
        if (TextUtils.isEmpty(bankCardNo)) {
            ToastUtils.showToast(getString(R.string.input_bank_card_number));
            return false;
        } else if (bankCardNo.length() < 19) {
            ToastUtils.showToast(getString(R.string.bank_card_num_count));
            return false;
        }

        if (TextUtils.isEmpty(phoneInput.getText().toString().trim())) {
            ToastUtils.showToast(getString(R.string.input_phone_numer));
            return false;
        }

        return true;
    }

    @Click
    void onChooseBankClick() {
        // Request code 0 must match the @OnActivityResult(0) handler below.
        ChooseBankActivity_.createBuilder(this)
                .withChoosePosition(selectedPosition)
                .startForResult(0);
    }

    @OnActivityResult(0)
    void onChooseBankResult(Intent data) {
        // data is null when the chooser finishes without setting a result, for example on back.
        // The current bank then stays unchanged.
        if (data != null) {
            // These keys match the extras ChooseBankActivity puts. The position arrives as a
            // string and is converted with StringUtils.toInt.
            bankCode = data.getStringExtra("code");
            bankNameView.setText(data.getStringExtra("name"));
            selectedPosition = StringUtils.toInt(data.getStringExtra("position"));
            bankNameView.setTextColor(resources.getColor(R.color.common_title_color));
        }
    }

    private void enableSubmitWhenValid() {
        // combineLatest waits until each of the three sources has emitted once, then recomputes
        // the flag on every later change to any of them.
        Observable.combineLatest(
                RxTextView.textChanges(cardNumberInput),
                RxTextView.textChanges(bankNameView),
                RxTextView.textChanges(phoneInput),
                new Func3<CharSequence, CharSequence, CharSequence, Boolean>() {
                    @Override
                    public Boolean call(CharSequence cardNumber, CharSequence bankName, CharSequence phoneNumber) {
                        // The button is enabled as soon as any field has content. An empty card
                        // number with the bank text still equal to the choose_bank string and
                        // phone "1" gives true, and only all three at their initial values gives
                        // false.
                        if (cardNumber.length() > 0) {
                            return true;
                        } else {
                            return !bankName.equals(resources.getString(R.string.choose_bank)) || phoneNumber.length() > 0;
                        }
                    }
                }
        ).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean valid) {
                setSubmitEnabled(valid);
            }

            public void setSubmitEnabled(Boolean valid) {
                submitButton.setEnabled(valid);
            }
        });
    }

    /**
     * Keeps the card number in blocks of four separated by single spaces, and keeps the cursor
     * next to single-character edits made in the middle.
     */
    private TextWatcher cardNumberWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            if(charSequence != null) {
                boolean editInMiddle = false;
                String eachBlockText = "";

                // 在中间位置编辑
                if (start + count < charSequence.length()) {
                    // start + count is the end of the inserted text, so a smaller value than the
                    // length means characters follow the edit.
                    editInMiddle = true;
                }

                // 在末尾输入且刚好需要补空格
                boolean needSpace = !editInMiddle && charSequence.length() > 0 && (count > 1 || charSequence.length() % 5 == 0);

                // Reformats only for middle edits, pastes at the end, or at the end when the length
                // is 5, 10, 15 and so on. Typing the fifth digit gives "12345", which is rewritten
                // as "1234 5".
                if (editInMiddle || needSpace) {
                    // All existing spaces are removed before regrouping, so misplaced spaces from
                    // a middle edit are corrected, e.g. "12394 5678" becomes "1239 4567 8".
                    eachBlockText = charSequence.toString().replace(" ", "");
                    StringBuilder stringBuilder = new StringBuilder();
                    // format空格
                    for (int i = 0; i < eachBlockText.length(); i += 4) {
                        if (i > 0) {
                            stringBuilder.append(" ");
                        }
                        // The final block may be shorter than four characters.
                        if (i + 4 <= eachBlockText.length()) {
                            stringBuilder.append(eachBlockText.substring(i, i + 4));
                        } else {
                            stringBuilder.append(eachBlockText.substring(i, eachBlockText.length()));
                        }
                    }

                    // The watcher is detached while the text is replaced, so setText does not call
                    // back into this method. It is re-attached at the end.
                    cardNumberInput.removeTextChangedListener(this);
                    cardNumberInput.setText(stringBuilder);

                    // Only a single-character insert or delete in the middle keeps the cursor near
                    // the edit. Any other reformat moves the cursor to the end.
                    boolean keepCursorAtEdit = editInMiddle && count <= 1;
                    if (keepCursorAtEdit) {
                        if (editInMiddle) {
                            // Deletion case: start - before + 1 equals start for a one-character
                            // delete. Deleting "6" in "1234 5678" (start 6) leaves the cursor at
                            // 6, after "5" in "1234 578". Deleting "5" (start 5, a multiple of 5)
                            // puts it at 4, before the space.
                            if (count == 0) {
                                if ((start - before + 1) % 5 != 0) {
                                    int index = start - before + 1;
                                    // The index is capped at the new length, because the regrouped
                                    // text can be shorter than the offsets computed from the old
                                    // text.
                                    if (index > stringBuilder.length()) {
                                        index = stringBuilder.length();
                                    }
                                    cardNumberInput.setSelection(index);
                                } else {
                                    int index = (start - before) > 0 ? (start - before) : 0;
                                    cardNumberInput.setSelection(index);
                                }
                            } else if ((start - before + count) % 5 == 0) {
                                int index = start + count - before + 1;
                                if (start + count - before + 1 < stringBuilder.length()) {
                                    index = start + count - before + 1;
                                } else {
                                    index = stringBuilder.length();
                                }
                                cardNumberInput.setSelection(index);
                            } else {
                                // Otherwise the cursor sits just after the inserted character.
                                // Inserting "9" at 3 gives "1239 4567 8" with the cursor at 4.
                                cardNumberInput.setSelection(start + count - before);
                            }
                        }
                    } else {
                        cardNumberInput.setSelection(stringBuilder.length());
                    }

                    cardNumberInput.addTextChangedListener(this);
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * Null bankInfo returns false, so a new card always goes to the server. The real name is not
     * compared, and spaces are stripped from the card number, so regrouping alone does not count
     * as a change.
     */
    private boolean isSameAsBankInfo() {
        return bankInfo != null
                && bankInfo.getBankName().equals(bankNameView.getText().toString())
                && bankInfo.getBankCardNo().equals(cardNumberInput.getText().toString().replace(" ", ""))
                && bankInfo.getMobileNo().equals(phoneInput.getText().toString().trim());
    }
}
