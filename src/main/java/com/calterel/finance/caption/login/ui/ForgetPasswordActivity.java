/*
 * Runs the password-reset screen: the user enters a phone number, requests an SMS code, types a
 * new password twice and submits. A code request disables the fetch button and, once it succeeds,
 * starts a 60-second countdown held in a static SmsCountDownTimer, so the countdown outlives any
 * single instance of this activity. The activity attaches its countdownListener to that timer in
 * onResume and detaches it in onPause. A single TextWatcher on all four fields recomputes which
 * buttons are enabled and clears the timer's pendingValue. Submit checks the phone format and that
 * both passwords match, then calls the reset API and closes the screen on success.
 */
package com.calterel.finance.caption.login.ui;

import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.finance.common.data.bean.BaseBean;
import com.finance.common.network.ApiServiceFactory;
import com.finance.common.network.HttpException;
import com.finance.common.network.ResponseCallback;
import com.finance.common.network.response.ResponseData;
import com.finance.common.ui.base.BaseActivity;
import com.finance.common.util.ClickUtils;
import com.finance.common.util.RxUtils;
import com.finance.common.util.StringUtils;
import com.finance.common.util.ToastUtils;
import com.finance.common.util.ViewUtils;
import com.calterel.finance.caption.R;
import com.calterel.finance.caption.common.api.UserService;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * 忘記密碼，重置密碼
 */
@EActivity
public class ForgetPasswordActivity extends BaseActivity implements View.OnClickListener {

    @ViewById
    protected EditText phoneInput;
    @ViewById
    protected EditText codeInput;

    @ViewById
    protected Button fetchCodeButton;

    @ViewById
    protected View newPasswordContainer;
    @ViewById
    protected View confirmPasswordContainer;

    @ViewById
    protected Button submitButton;


    /**
     * Set from the "mPhone" intent extra by ForgetPasswordActivity_.injectExtras. It stays null
     * when the extra is absent.
     */
    @Extra
    protected String phone;

    /**
     * Both password containers include views with the same ids (login_password, login_pwd_show),
     * so each one is looked up inside its own container rather than in the activity.
     */
    private EditText newPasswordInput;
    private EditText confirmPasswordInput;

    private ImageView newPasswordToggle;
    private ImageView confirmPasswordToggle;

    /**
     * The new-password field's input type as inflated, treated as the "hidden" state. onClick
     * compares against it to decide which way to toggle.
     */
    private int defaultInputType;

    /**
     * Created lazily by the first resetPassword or sendCode call and reused after that.
     */
    private UserService accountApi;

    /**
     * The listeners are added before phoneInput.setText(phone), so that setText fires
     * afterTextChanged and the initial button states match the prefilled number.
     */
    @AfterViews
    protected void initViews() {
        initImmersionBar();

        newPasswordInput = (EditText) ViewUtils.findView(newPasswordContainer, R.id.login_password);
        newPasswordInput.setHint(R.string.forget_new_pwd);
        newPasswordToggle = (ImageView) ViewUtils.findView(newPasswordContainer, R.id.login_pwd_show);
        newPasswordToggle.setOnClickListener(this);
        defaultInputType = newPasswordInput.getInputType();

        confirmPasswordInput = (EditText) ViewUtils.findView(confirmPasswordContainer, R.id.login_password);
        confirmPasswordInput.setHint(R.string.forget_confirm_pwd);
        confirmPasswordToggle = (ImageView) ViewUtils.findView(confirmPasswordContainer, R.id.login_pwd_show);
        confirmPasswordToggle.setOnClickListener(this);

        phoneInput.addTextChangedListener(textWatcher);
        codeInput.addTextChangedListener(textWatcher);
        newPasswordInput.addTextChangedListener(textWatcher);
        confirmPasswordInput.addTextChangedListener(textWatcher);

        phoneInput.setText(phone);
    }

    /**
     * Taps that ClickUtils.isFastClick reports are dropped. Otherwise the view id chooses between
     * requesting a code and submitting.
     */
    @Click({R.id.btn_forget_pwd_fetch_code, R.id.btn_forget_pwd_set_pwd})
    protected void onViewClicked(View view) {
        if (!ClickUtils.isFastClick()) {
            switch (view.getId()) {
                case R.id.btn_forget_pwd_fetch_code:
                    requestCode();
                    break;
                case R.id.btn_forget_pwd_set_pwd:
                    submit();
                    break;
            }
        }
    }

    /**
     * The phone must pass StringUtils.isPhoneNumber, and the trimmed new and confirm passwords
     * must be equal. For example, "abc123 " and "abc123" both become "abc123" and match. The code
     * itself is only guaranteed non-empty through the submit button's enabled state.
     */
    private void submit() {
        String phoneNumber = phoneInput.getText().toString().trim();
        if (!StringUtils.isPhoneNumber(phoneNumber)) {
            ToastUtils.showCustomToast(ForgetPasswordActivity.this, getString(R.string.phone_number_is_not_correct),
                    getString(R.string.icon_fail), getResources().getColor(R.color.bank_card_error));
            return;
        }

        // Values are trimmed here, as isFormFilled checks them.
        String code = codeInput.getText().toString().trim();
        String newPwd = newPasswordInput.getText().toString().trim();
        String surePwd = confirmPasswordInput.getText().toString().trim();

        // A mismatch shows a toast and sends no request.
        if (surePwd.equals(newPwd)) {
            resetPassword(phoneNumber, newPwd, code);
        } else {
            ToastUtils.showToast(R.string.input_confirm_password);
        }
    }

    /**
     * 请求重置密码
     */
    private void resetPassword(String phone, String newPwd, String code) {
        if (accountApi == null) {
            accountApi = ApiServiceFactory.getService(UserService.class);
        }
        // The same trimmed password is passed as both password arguments of resetPassword. The
        // response is bound to this activity through RxUtils.bindActivityResponse.
        RxUtils.bindActivityResponse(accountApi.resetPassword(phone, code, newPwd, newPwd), ForgetPasswordActivity.this)
                .subscribe(new ResponseCallback<ResponseData<BaseBean>>(ForgetPasswordActivity.this) {
                    @Override
                    protected void onSuccess(ResponseData<BaseBean> data) {
                        ToastUtils.showCustomToast(ForgetPasswordActivity.this, getString(R.string.fetch_password_success),
                                getString(R.string.icon_success), getResources().getColor(R.color.bank_card_right));
                        // Closes the screen only after a successful reset. On failure the user
                        // stays on the form with the server's message.
                        finish();
                    }

                    @Override
                    protected void onFailure(HttpException exception) {
                        ToastUtils.showCustomToast(ForgetPasswordActivity.this, exception.getErrorMsg(),
                                getString(R.string.icon_fail), getResources().getColor(R.color.bank_card_error));
                    }
                });
    }

    /**
     * 请求验证码
     */
    private void requestCode() {
        // An invalid number shows a toast and leaves the button state unchanged.
        final String phoneNumber = phoneInput.getText().toString().trim();
        if (!StringUtils.isPhoneNumber(phoneNumber)) {
            ToastUtils.showToast(R.string.phone_number_is_not_correct);
        } else {
            // The button is disabled before the request is sent, so repeated taps cannot start a
            // second request while one is in flight.
            fetchCodeButton.setEnabled(false);
            sendCode(phoneNumber);
        }
    }

    /**
     * 发送验证码
     */
    private void sendCode(final String phoneNumber) {
        if (accountApi == null) {
            accountApi = ApiServiceFactory.getService(UserService.class);
        }
        RxUtils.bindActivityResponse(accountApi.sendSmsCode(phoneNumber, "1"), ForgetPasswordActivity.this)
                .subscribe(new ResponseCallback<ResponseData<BaseBean>>(ForgetPasswordActivity.this) {
                    @Override
                    protected void onSuccess(ResponseData<BaseBean> data) {
                        // The timer is created once and shared through the static field. Later
                        // sends reuse and restart it. A new timer has remainingMillis 0, so the
                        // setListener call on the next line runs onFinish at once, before start().
                        if (SmsCountDownTimer.instance == null) {
                            SmsCountDownTimer.instance = new SmsCountDownTimer();
                            SmsCountDownTimer.instance.setListener(countDownListener);
                        }
                        // Kept so onFinish can refill the phone field. Any later edit in the form
                        // clears it.
                        SmsCountDownTimer.instance.pendingValue = phoneNumber;
                        // Restarts the countdown: 60000 ms in 1000 ms ticks.
                        SmsCountDownTimer.instance.start();
                    }

                    @Override
                    protected void onFailure(HttpException exception) {
                        // After the default failure handling, the fetch button comes back only if
                        // the phone field still has text.
                        super.onFailure(exception);
                        if (isPhoneFilled()) {
                            fetchCodeButton.setEnabled(true);
                        }
                    }
                });
    }


    /**
     * The static timer keeps running after this screen is destroyed. Only cancelCountDown stops it
     * and discards it.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // setListener immediately replays the timer's state, so on return the button shows either
        // the remaining seconds or the finished state.
        if (SmsCountDownTimer.instance != null) {
            SmsCountDownTimer.instance.setListener(countDownListener);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Detaching the listener keeps ticks that arrive while paused from touching this
        // activity's views.
        if (SmsCountDownTimer.instance != null) {
            SmsCountDownTimer.instance.setListener(null);
        }
    }

    /**
     * Both eye icons share this handler, and the two password fields always switch together. The
     * direction is decided by the new-password field alone: at defaultInputType both fields become
     * visible text, otherwise both go back to defaultInputType.
     */
    @Override
    public void onClick(View v) {
        if (ClickUtils.isFastClick())
            return;
        if (newPasswordInput.getInputType() == defaultInputType) {
            newPasswordToggle.setImageResource(R.drawable.img_login_pwd_shw);
            confirmPasswordToggle.setImageResource(R.drawable.img_login_pwd_shw);
            newPasswordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            confirmPasswordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        } else {
            newPasswordToggle.setImageResource(R.drawable.img_login_pwd_hd);
            confirmPasswordToggle.setImageResource(R.drawable.img_login_pwd_hd);
            newPasswordInput.setInputType(defaultInputType);
            confirmPasswordInput.setInputType(defaultInputType);
        }
        // Puts the new-password cursor after its last character.
        newPasswordInput.setSelection(newPasswordInput.getText().toString().length());
    }

    /**
     * Shared by all four inputs, so editing any field re-evaluates both buttons.
     */
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            updateSubmitState();
            if (SmsCountDownTimer.instance != null) {
                // Any edit clears the value that onFinish would write back into the phone field.
                SmsCountDownTimer.instance.pendingValue = null;
            }
        }
    };

    /**
     * With a non-empty phone field, the fetch button is re-enabled only when no countdown is
     * running. For example, at 30000 ms remaining, typing leaves it disabled. Submit then needs
     * every field filled. An empty phone field disables both buttons.
     */
    private void updateSubmitState() {
        if (isPhoneFilled()) {
            if (SmsCountDownTimer.instance == null || SmsCountDownTimer.instance.remainingMillis <= 0) {
                fetchCodeButton.setEnabled(true);
            }
            submitButton.setEnabled(isFormFilled());
        } else {
            fetchCodeButton.setEnabled(false);
            submitButton.setEnabled(false);
        }
    }

    /**
     * The code and both passwords are trimmed here, so a whitespace-only entry counts as empty.
     */
    private boolean isFormFilled() {
        return isPhoneFilled()
                && codeInput.getText().toString().trim().length() > 0
                && newPasswordInput.getText().toString().trim().length() > 0
                && confirmPasswordInput.getText().toString().trim().length() > 0;
    }

    /**
     * Untrimmed, so a phone field holding only a space counts as filled.
     */
    private boolean isPhoneFilled() {
        return phoneInput.getText().toString().length() > 0;
    }

    /**
     * Drives the fetch button from the shared timer. The null checks cover calls made while this
     * activity's views are not bound.
     */
    private SmsCountDownTimer.TickListener countDownListener = new SmsCountDownTimer.TickListener() {
        @Override
        public void onTick(long millis) {
            if (fetchCodeButton != null) {
                // Integer division truncates toward zero. For example, 45999 ms gives 45999/1000 =
                // 45, then 45 % 60 = 45, and the button shows "45s".
                final int seconds = (int) ((millis / 1000L) % 60L);
                fetchCodeButton.setEnabled(false);
                StringBuilder text = new StringBuilder(3);
                text.append(seconds).append('s');
                fetchCodeButton.setText(text);
            }
        }

        @Override
        public void onFinish(Object value) {
            if (fetchCodeButton != null) {
                if (isPhoneFilled()) {
                    fetchCodeButton.setEnabled(true);
                }
                fetchCodeButton.setText(R.string.forget_pwd_refetch_code);
            }
            if (value instanceof String
                    && phoneInput != null
                    && TextUtils.isEmpty(phoneInput.getText())) {
                phoneInput.setText((String) value);
            }
        }
    };

    /**
     * A countdown of 60000 ms with 1000 ms ticks. It records the last tick in remainingMillis, so
     * a listener attached later can catch up, and it carries pendingValue through to onFinish.
     */
    static class SmsCountDownTimer extends CountDownTimer {
        /**
         * The shared instance. It is null until the first successful code send and becomes null
         * again after cancelCountDown.
         */
        static SmsCountDownTimer instance;

        private TickListener listener;

        private long remainingMillis;

        private Object pendingValue;

        public SmsCountDownTimer() {
            super(60000, 1000);
        }

        /**
         * Immediately replays the current state to a non-null listener. At remainingMillis <= 0
         * (finished or never ticked) it calls onFinish(pendingValue); otherwise it calls
         * onTick(remainingMillis).
         */
        public void setListener(TickListener listener) {
            this.listener = listener;
            if (listener != null) {
                if (remainingMillis <= 0) {
                    listener.onFinish(pendingValue);
                } else {
                    listener.onTick(remainingMillis);
                }
            }
        }

        @Override
        public void onFinish() {
            // Zero marks the timer as finished for updateSubmitState and setListener.
            this.remainingMillis = 0;
            if (listener != null) {
                listener.onFinish(pendingValue);
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Caches each tick even when no listener is attached, so a listener attached later is
            // given the current time.
            this.remainingMillis = millisUntilFinished;
            if (listener != null) {
                listener.onTick(millisUntilFinished);
            }
        }

        /**
         * The callbacks the timer forwards. onFinish receives the pendingValue that was current
         * when the countdown ended or when the listener was attached.
         */
        interface TickListener {
            void onTick(long millis);

            void onFinish(Object value);
        }
    }

    /**
     * Stops the shared countdown and clears the field. The next successful send then builds a
     * fresh timer and attaches the current listener.
     */
    public static void cancelCountDown() {
        if (SmsCountDownTimer.instance != null) {
            SmsCountDownTimer.instance.cancel();
            SmsCountDownTimer.instance = null;
        }
    }
}
