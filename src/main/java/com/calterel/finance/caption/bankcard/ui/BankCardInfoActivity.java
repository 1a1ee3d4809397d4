/*
 * Read-only screen that shows a bound bank card passed in as the bankInfo extra, with its bank
 * name, card number grouped by four, real name and phone.
 */
package com.calterel.finance.caption.bankcard.ui;

import android.widget.TextView;

import com.finance.common.ui.base.BaseActivity;
import com.finance.common.ui.widget.TitleBarView;
import com.calterel.finance.caption.common.bean.BankInfoBean;
import com.calterel.finance.caption.common.support.StringFormatter;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity
public class BankCardInfoActivity extends BaseActivity {

    @ViewById
    TitleBarView titleBar;
    @ViewById
    TextView bankNameView;
    @ViewById
    TextView cardNumberView;
    @ViewById
    TextView userNameView;
    @ViewById
    TextView phoneView;

    @Extra
    BankInfoBean bankInfo;

    @AfterViews
    void initViews() {
        initImmersionBar();
        // If the extra is missing, the views keep whatever text the layout gives them.
        if (bankInfo!=null) {
            bankNameView.setText(bankInfo.getBankName());
            cardNumberView.setText(StringFormatter.groupByFour(bankInfo.getBankCardNo()));
            userNameView.setText(bankInfo.getRealName());
            phoneView.setText(bankInfo.getMobileNo());
        }
    }
}
