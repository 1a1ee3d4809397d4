package com.calterel.finance.caption.loanmoney.ui;

import static com.calterel.finance.caption.LoanSession.login;
import static com.calterel.finance.caption.LoanSession.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.calterel.finance.caption.R;
import com.calterel.finance.caption.bankcard.ui.BankCardActivity_;
import com.calterel.finance.caption.common.api.BankCardService;
import com.calterel.finance.caption.common.api.IdentityAuthService;
import com.calterel.finance.caption.common.api.UserService;
import com.calterel.finance.caption.common.bean.LoanListBean;
import com.calterel.finance.caption.common.bean.LoanResponseBean;
import com.calterel.finance.caption.common.support.AppPrefs;
import com.calterel.finance.caption.glprop.GlpropActivity_;
import com.calterel.finance.caption.home.helper.FragmentSwitcher;
import com.calterel.finance.caption.home.ui.HomePageActivity;
import com.calterel.finance.caption.home.ui.HomePageActivity_;
import com.calterel.finance.caption.improvequota.ImproveQuotaActivity_;
import com.calterel.finance.caption.realnameverify.ui.RealNameVerifyActivity_;
import com.finance.common.network.ApiServiceFactory;
import com.finance.common.ui.widget.CommonViewGroup;
import com.finance.common.ui.widget.CycleView;
import com.finance.common.ui.widget.LoopView.LoopView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

/**
 * The borrow tab against the stand-in server: the quota, the period wheel, the checks in their
 * order and the loan started for either capital.
 */
@RunWith(RobolectricTestRunner.class)
public class BorrowTabTest {
    private HomePageActivity_ home;

    @After
    public void stopServer() {
        StandInServer.stop();
    }

    private LoanMoneyFragment openTab() throws Exception {
        home = Robolectric.setupActivity(HomePageActivity_.class);
        final TextView quota = home.findViewById(R.id.quota_text);
        waitFor(() -> quota.getText().length() > 0);
        Field tabs = HomePageActivity.class.getDeclaredField("tabManager");
        tabs.setAccessible(true);
        return (LoanMoneyFragment) ((FragmentSwitcher) tabs.get(home)).getFragment(0);
    }

    private String submit(String amount) {
        ((EditText) home.findViewById(R.id.loan_number)).setText(amount);
        home.findViewById(R.id.finance_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void pickedPeriodAndAmountInFenOpenTheWebSteps() throws Exception {
        login("13900139000", "qwe789012");
        LoanMoneyFragment tab = openTab();
        assertEquals("50,000", ((TextView) home.findViewById(R.id.quota_text)).getText().toString());
        assertEquals("50,000", ((TextView) home.findViewById(R.id.quote_total)).getText().toString());
        CommonViewGroup period = home.findViewById(R.id.loan_period);
        assertEquals("6月", period.getRightTextString());

        period.findViewById(R.id.right_text).performClick();
        View wheel = tab.periodPopup.getContentView();
        ((LoopView) wheel.findViewById(R.id.loopview)).setCurrentPosition(0);
        wheel.findViewById(R.id.confirm).performClick();
        assertEquals("3月", period.getRightTextString());

        assertEquals(home.getString(R.string.please_input_loan_data), submit(""));
        assertEquals(home.getString(R.string.please_input_per_thousand), submit("1500"));
        assertEquals(home.getString(R.string.please_input_per_thousand), submit("0"));
        assertEquals(home.getString(R.string.can_loan_out_of_edge), submit("51000"));
        submit("3000");
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) confirm.findViewById(R.id.tv_content)).getText().toString().contains("3,000"));
        confirm.findViewById(R.id.btn_dialog_confirm).performClick();

        final org.robolectric.shadows.ShadowActivity shadowHome = shadowOf(home);
        waitFor(() -> shadowHome.peekNextStartedActivity() != null);
        Intent web = shadowHome.getNextStartedActivity();
        assertEquals(GlpropActivity_.class.getName(), web.getComponent().getClassName());
        LoanResponseBean.WebPageBean page = (LoanResponseBean.WebPageBean) web.getSerializableExtra("mWebPageBean");
        assertTrue(page.getUrl().endsWith("/pages/loan?step=1"));
        LoanListBean checking = ApiServiceFactory.getService(UserService.class)
                .getLoanList(AppPrefs.getUserId(), "1", "1", "10").toBlocking().first().getData();
        assertEquals(300000L, (long) checking.getList().get(0).getAmount());
        assertEquals(3, checking.getList().get(0).getTerm());
    }
}
