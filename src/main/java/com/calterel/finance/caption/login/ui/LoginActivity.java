/*
 * Runs the login screen. The login button is enabled only while both fields contain text. login
 * checks the phone format and a minimum trimmed password length of 6, then calls the login API. On
 * success it stores the mobile number, token and user info, opens the home page and finishes.
 * initViews restores the last mobile number, and also the password when
 * ServerAddress.useTestServer is set. It registers a layout listener that scrolls the form and
 * shrinks the logo while the keyboard is up. Twenty taps on the developer area within 5 seconds
 * open DeveloperModeDialog.
 */
package com.calterel.finance.caption.login.ui;

import android.graphics.Rect;
import android.os.SystemClock;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.finance.common.network.ApiServiceFactory;
import com.finance.common.network.HttpException;
import com.finance.common.network.ResponseCallback;
import com.finance.common.network.response.ResponseData;
import com.finance.common.ui.base.BaseActivity;
import com.finance.common.ui.widget.CusomScrollView;
import com.finance.common.util.ClickUtils;
import com.finance.common.util.RxUtils;
import com.finance.common.util.StringUtils;
import com.finance.common.util.ToastUtils;
import com.gyf.barlibrary.ImmersionBar;
import com.calterel.finance.caption.R;
import com.calterel.finance.caption.common.api.UserService;
import com.calterel.finance.caption.common.bean.LoginBean;
import com.calterel.finance.caption.common.support.AppPrefs;
import com.calterel.finance.caption.common.support.DeveloperModeDialog;
import com.calterel.finance.caption.common.support.ServerAddress;
import com.calterel.finance.caption.home.ui.HomePageActivity_;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity
public class LoginActivity extends BaseActivity implements View.OnClickListener, TextView.OnEditorActionListener {

    @ViewById
    protected EditText accountInput;

    @ViewById
    protected EditText passwordInput;

    @ViewById
    protected Button loginButton;

    @ViewById
    protected RelativeLayout developerLayout;
    @ViewById
    protected ImageView passwordToggle;
    @ViewById
    protected CusomScrollView scrollView;
    @ViewById
    protected ImageView logoView;


    /**
     * The password field's inflated input type, used as the "hidden" state by
     * onPasswordToggleClicked.
     */
    private int passwordInputType;

    private UserService accountApi;


    @Override
    protected void initData() {
        super.initData();
        String url = AppPrefs.getString("server_ip", null);
        if(!StringUtils.isEmpty(url)) {
            ServerAddress.saveServerIp(url);
        }
    }

    @AfterViews
    protected void initViews() {
        immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarDarkFont(true, 0.2f).init();

        developerLayout.setOnClickListener(this);
        // Prefills the last mobile number saved by a successful login.
        accountInput.setText(AppPrefs.getString("mobile", ""));

        if (ServerAddress.useTestServer) {
            // The password is restored only under the test-server flag, matching where onSuccess
            // saves it.
            passwordInput.setText(AppPrefs.getString("password", ""));
        }

        // Runs before the text watchers are added, so the prefilled text sets the initial button
        // state directly.
        updateLoginButton();
        accountInput.addTextChangedListener(textWatcher);
        passwordInput.addTextChangedListener(textWatcher);
        passwordInput.setOnEditorActionListener(this);
        passwordInputType = passwordInput.getInputType();
        // The login button is wired here rather than by LoginActivity_, and fast repeated taps are
        // ignored.
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ClickUtils.isFastClick())
                    login();
            }
        });
        scrollView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);

    }

    /**
     * Checks in order: phone format, then trimmed password length. For example, "12345" fails with
     * the "less than 6" toast and no request is sent.
     */
    private void login() {
        final String account = accountInput.getText().toString().trim();
        final String password = passwordInput.getText().toString().trim();
        if (!StringUtils.isPhoneNumber(account)) {
            ToastUtils.showCustomToast(LoginActivity.this, getString(R.string.phone_number_is_not_correct),
                    getString(R.string.icon_fail), getResources().getColor(R.color.bank_card_error));
        } else if (password.length() < 6) {
            ToastUtils.showCustomToast(LoginActivity.this, getString(R.string.password_cannot_less_6_bit),
                    getString(R.string.icon_fail), getResources().getColor(R.color.bank_card_error));
        } else if (!StringUtils.isEmpty(account) && !StringUtils.isEmpty(password)) {
            accountApi = ApiServiceFactory.getService(UserService.class);
            // The trimmed account and password are sent. The response is bound to this activity's
            // lifecycle through RxUtils.
            RxUtils.bindActivityResponse(accountApi.login(account, password, "carteam"), LoginActivity.this)
                    .subscribe(new ResponseCallback<ResponseData<LoginBean>>(this) {
                        @Override
                        protected void onFailure(HttpException exception) {
                            // Shows the server's message before the default failure handling.
                            ToastUtils.showCustomToast(LoginActivity.this, exception.getErrorMsg(),
                                    getString(R.string.icon_fail), getResources().getColor(R.color.bank_card_error));
                            super.onFailure(exception);
                        }

                        @Override
                        protected void onSuccess(ResponseData<LoginBean> data) {
                            // The call counts as a success only when the payload and its user are
                            // present. Otherwise the "data null" toast is shown and nothing is
                            // stored.
                            if (data.getData() != null && data.getData().user != null) {
                                if (ServerAddress.useTestServer) {
                                    AppPrefs.putString("password", password);
                                }
                                ToastUtils.showToast(getString(R.string.login_success));
                                // The mobile number, token and user are saved before the home page
                                // starts. Finishing afterwards takes the login screen out of the
                                // back stack.
                                AppPrefs.putString("mobile", account);
                                AppPrefs.saveToken(data.getData().token);
                                AppPrefs.saveUserInfo(data.getData().user);
                                HomePageActivity_.createBuilder(LoginActivity.this)
                                        .start();
                                LoginActivity.this.finish();
                            } else {
                                ToastUtils.showCustomToast(LoginActivity.this, getString(R.string.info_data_null),
                                        getString(R.string.icon_fail), getResources().getColor(R.color.bank_card_error));
                            }
                        }
                    });
        } else {
            ToastUtils.showCustomToast(LoginActivity.this, getString(R.string.login_text_null),
                    getString(R.string.icon_fail), getResources().getColor(R.color.bank_card_error));
        }
    }

    @Override
    public void onClick(View view) {
        // Only the developer area is routed here, through the listener set in initViews.
        switch (view.getId()) {
            case R.id.ll_developer:
                onDeveloperTapped();
                break;
            default:
                break;
        }
    }

    /**
     * Passes the trimmed account as the reset screen's phone extra.
     */
    @Click
    protected void onForgetPasswordClicked(View view) {
        if (!ClickUtils.isFastClick()) {
            String account = accountInput.getText().toString().trim();
            ForgetPasswordActivity_.intent(this).setPhone(account).start();
        }
    }

    @Click
    protected void onPasswordToggleClicked(View view) {
        if (!ClickUtils.isFastClick()) {
            // Equal to the original type means the password is hidden, so it is shown as visible
            // text. Any other type restores the original.
            if (passwordInput.getInputType() == passwordInputType) {
                passwordToggle.setImageResource(R.drawable.img_login_pwd_shw);
                passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            } else {
                passwordToggle.setImageResource(R.drawable.img_login_pwd_hd);
                passwordInput.setInputType(passwordInputType);
            }
            passwordInput.setSelection(passwordInput.getText().toString().length());
        }
    }

    /**
     * The last 20 tap times, oldest at index 0. Before 20 taps, index 0 holds 0.
     */
    private long[] tapTimestamps = new long[20];

    /**
     * Shifts the array left and appends the current time. The dialog opens when the oldest of the
     * last 20 taps is no more than 5000 ms old, meaning 20 taps within 5 seconds. Replacing the
     * array afterwards requires a full new series of 20 taps.
     */
    public void onDeveloperTapped() {
        System.arraycopy(tapTimestamps, 1, tapTimestamps, 0, tapTimestamps.length - 1);
        tapTimestamps[tapTimestamps.length - 1] = SystemClock.uptimeMillis();
        if (tapTimestamps[0] >= SystemClock.uptimeMillis() - 5000) {
            DeveloperModeDialog.show(this);
            tapTimestamps = new long[20];
        }
    }

    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Re-evaluated on every edit to either field.
            updateLoginButton();
        }
    };

    private void updateLoginButton() {
        loginButton.setEnabled(isInputFilled());
    }

    private boolean isInputFilled() {
        // Untrimmed, so whitespace enables the button. login then rejects it.
        return accountInput.getText().toString().length() > 0
                && passwordInput.getText().toString().length() > 0;
    }

    /**
     * 解决用戶直接点击键盘回车直接发送登陆请求
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // The keyboard's Done action logs in only when both fields have text. Returning false
        // leaves the event unconsumed.
        switch (actionId) {
            case EditorInfo.IME_ACTION_DONE:
                if (isInputFilled())
                    login();
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * 监听键盘上方（单次变化只走一次，键盘弹出走一次，键盘消失走一次）
     */
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            Rect rect = new Rect();
            developerLayout.getWindowVisibleDisplayFrame(rect);
            int keyboardHeight = developerLayout.getRootView().getHeight() - rect.bottom;
            ViewGroup.LayoutParams layoutParams = logoView.getLayoutParams();
            if (keyboardHeight > 100) {
                //获取到loginbutton的坐标
                int location[] = new int[2];
                loginButton.getLocationInWindow(location);

                if (location[1] > rect.bottom) {
                    int scrollHeight = location[1] + loginButton.getHeight() + ToastUtils.dp2px(50) - rect.bottom;
                    scrollView.smoothScrollTo(0, scrollHeight, 700);
                    layoutParams.width = ToastUtils.dp2px(45);
                    layoutParams.height = layoutParams.width;
                    logoView.setLayoutParams(layoutParams);
                }

            } else if (layoutParams.width != ToastUtils.dp2px(75)) {
                layoutParams.width = ToastUtils.dp2px(75);
                layoutParams.height = layoutParams.width;
                logoView.setLayoutParams(layoutParams);
                scrollView.smoothScrollTo(0, 0);
            }
        }
    };

    @Override
    protected void onDestroy() {
        // The listener is removed before the view tree goes away, so it cannot fire against a
        // destroyed screen.
        scrollView.getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);
        super.onDestroy();
    }
}
