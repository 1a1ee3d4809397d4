/*
 * Robolectric tests of the borrow tab on the home page: the quota texts, the period wheel, the
 * order of the input and account checks, and what follows confirming a loan. openTab builds the
 * home activity, waits for the quota, and returns tab 0. submit types an amount, taps the borrow
 * button, drains the main looper and returns the latest toast. messageDialog finds the confirm
 * dialog among those shown, and reshowTab forces the tab to reload. Between submits, the tests
 * call the identity and bank card services directly to change the account's state, and they read
 * the created loan back through UserService.
 */
package com.calterel.finance.caption.loanmoney.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.calterel.finance.caption.R;
import com.calterel.finance.caption.StandInTest;
import com.calterel.finance.caption.bankcard.ui.BankCardActivity_;
import com.calterel.finance.caption.common.api.BankCardService;
import com.calterel.finance.caption.common.api.IdentityAuthService;
import com.calterel.finance.caption.common.api.UserService;
import com.calterel.finance.caption.common.bean.LoanListBean;
import com.calterel.finance.caption.common.bean.LoanResponseBean;
import com.calterel.finance.caption.common.support.AppPrefs;
import com.calterel.finance.caption.glprop.GlpropActivity_;
import com.calterel.finance.caption.home.ui.HomePageActivity_;
import com.calterel.finance.caption.improvequota.ImproveQuotaActivity_;
import com.calterel.finance.caption.realnameverify.ui.RealNameVerifyActivity_;
import com.finance.common.network.ApiServiceFactory;
import com.finance.common.ui.widget.CommonViewGroup;
import com.finance.common.ui.widget.CycleView;
import com.finance.common.ui.widget.LoopView.LoopView;
import com.finance.common.ui.widget.dialog.LoadingDialog;

import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The borrow tab against the stand-in server: the quota, the period wheel, the checks in their
 * order and the loan started for either capital.
 */
@RunWith(RobolectricTestRunner.class)
public class BorrowTabTest extends StandInTest {
    /**
     * The current test's home activity. openTab sets it, and submit and reshowTab read from it, so
     * openTab must run before either of them.
     */
    private HomePageActivity_ home;

    private LoanMoneyFragment openTab() throws Exception {
        home = Robolectric.setupActivity(HomePageActivity_.class);
        final TextView quota = home.findViewById(R.id.quota_text);
        // The quota comes from the server, so an empty text means the tab has not loaded yet.
        waitUntil(() -> quota.getText().length() > 0);
        return (LoanMoneyFragment) homeTab(home, 0);
    }

    private String submit(String amount) {
        ((EditText) home.findViewById(R.id.loan_number)).setText(amount);
        home.findViewById(R.id.finance_btn).performClick();
        // Idling the main looper runs the work posted by the click, so the toast that is read
        // belongs to this submit and not to an earlier one.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    /** The message dialog on top; the update prompt may come up beside it. */
    private static Dialog messageDialog() {
        // Scanning from the newest dialog backwards returns the most recent one still showing that
        // has a confirm button; that button separates the message dialog from the update prompt.
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing() && shown.get(i).findViewById(R.id.btn_dialog_confirm) != null) {
                return shown.get(i);
            }
        }
        // Callers dereference the result directly, so a missing dialog fails the test with an
        // exception.
        return null;
    }

    @Test
    public void pickedPeriodAndAmountInFenOpenTheWebSteps() throws Exception {
        login("13900139000", "qwe789012");
        LoanMoneyFragment tab = openTab();
        assertEquals("50,000", ((TextView) home.findViewById(R.id.quota_text)).getText().toString());
        assertEquals("50,000", ((TextView) home.findViewById(R.id.quote_total)).getText().toString());
        CommonViewGroup period = home.findViewById(R.id.loan_period);
        // The period row starts at 6 months before the wheel is touched.
        assertEquals("6月", period.getRightTextString());

        period.findViewById(R.id.right_text).performClick();
        View wheel = tab.periodPopup.getContentView();
        ((LoopView) wheel.findViewById(R.id.loopview)).setCurrentPosition(0);
        wheel.findViewById(R.id.confirm).performClick();
        assertEquals("3月", period.getRightTextString());

        // The checks come in a fixed order: an empty amount first, then amounts that are not a
        // positive multiple of a thousand (1500 and 0), then amounts above the quota (51000
        // exceeds 50,000).
        assertEquals(home.getString(R.string.please_input_loan_data), submit(""));
        assertEquals(home.getString(R.string.please_input_per_thousand), submit("1500"));
        assertEquals(home.getString(R.string.please_input_per_thousand), submit("0"));
        assertEquals(home.getString(R.string.can_loan_out_of_edge), submit("51000"));
        submit("3000");
        Dialog confirm = messageDialog();
        // The confirm dialog shows the amount with a grouping separator, so 3000 appears as 3,000.
        assertTrue(((TextView) confirm.findViewById(R.id.tv_content)).getText().toString().contains("3,000"));
        confirm.findViewById(R.id.btn_dialog_confirm).performClick();

        final org.robolectric.shadows.ShadowActivity shadowHome = shadowOf(home);
        waitUntil(() -> shadowHome.peekNextStartedActivity() != null);
        Intent web = shadowHome.getNextStartedActivity();
        assertEquals(GlpropActivity_.class.getName(), web.getComponent().getClassName());
        LoanResponseBean.WebPageBean page = (LoanResponseBean.WebPageBean) web.getSerializableExtra("mWebPageBean");
        // Confirming opens GlpropActivity_ at step 1 of the loan pages, passing the page as a
        // serializable extra.
        assertTrue(page.getUrl().endsWith("/pages/loan?step=1"));
        LoanListBean checking = ApiServiceFactory.getService(UserService.class)
                .getLoanList(AppPrefs.getUserId(), "1", "1", "10").toBlocking().first().getData();
        // The server stores the amount in fen: 3000 × 100 = 300000. The term of 3 is the period
        // picked on the wheel.
        assertEquals(300000L, (long) checking.getList().get(0).getAmount());
        assertEquals(3, checking.getList().get(0).getTerm());
    }

    @Test
    public void realNameThenBankCardThenCapitalOneWaitsForTheRecords() throws Exception {
        login("13800138000", "abc123456");
        LoanMoneyFragment tab = openTab();
        // An account without real-name verification is refused before the amount matters, and the
        // real-name screen is started.
        assertEquals(home.getString(R.string.please_name_verify_first), submit("3000"));
        assertEquals(RealNameVerifyActivity_.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        Map<String, Object> id = new HashMap<>();
        id.put("userId", AppPrefs.getUserId());
        id.put("realName", "张建国");
        id.put("cardNumber", "110101198001010011");
        id.put("frontImg", "front.jpg");
        id.put("backImg", "back.jpg");
        IdentityAuthService identity = ApiServiceFactory.getService(IdentityAuthService.class);
        // Identity is set up in two calls on the same map; the liveness image is added only for
        // the second call.
        identity.authIdentity(id).toBlocking().first();
        id.put("livenessImg", "face.jpg");
        identity.authLiveness(id).toBlocking().first();
        // The tab does not see server-side changes until it reloads, hence reshowTab after each
        // change.
        reshowTab(tab);
        waitUntil(AppPrefs::isRealNameAuthenticated);
        // With the name verified, the next check in order is the bank card, and the card screen is
        // started.
        assertEquals(home.getString(R.string.please_bind_bankcard_first), submit("3000"));
        assertEquals(BankCardActivity_.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        Map<String, Object> card = new HashMap<>();
        card.put("userId", AppPrefs.getUserId());
        card.put("realName", "张建国");
        card.put("bankCode", "ABC");
        card.put("bankCardNo", "6228480012345678");
        card.put("mobileNo", "13800138000");
        ApiServiceFactory.getService(BankCardService.class).bindBankCard(card).toBlocking().first();
        reshowTab(tab);
        submit("3000");
        messageDialog().findViewById(R.id.btn_dialog_confirm).performClick();
        // After confirming, the test waits for a loading dialog that cannot be cancelled, during
        // which the tab bar is hidden.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof LoadingDialog && ShadowDialog.getLatestDialog().isShowing()
                && !shadowOf(ShadowDialog.getLatestDialog()).isCancelable());
        assertTrue(!home.findViewById(R.id.tablayout).isShown());
        // Advancing the looper by 3 s of time ends the wait. The dialog then closes, the tab bar
        // returns and the amount field is cleared.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
        assertTrue(home.findViewById(R.id.tablayout).isShown());
        assertEquals("", ((EditText) home.findViewById(R.id.loan_number)).getText().toString());
    }

    /** Tab 1 and back: the tab reloads the user and the credit, as on coming back to it. */
    private void reshowTab(final LoanMoneyFragment tab) throws Exception {
        // Setting loanLimit to -1 marks the tab as not yet reloaded; the wait below lasts until
        // the reload writes a non-negative value.
        tab.loanLimit = -1;
        // Switching to tab 1 and back makes the tab reload the user and the credit, as it does
        // when a user returns to it.
        home.selectTab(1);
        shadowOf(Looper.getMainLooper()).idle();
        home.selectTab(0);
        waitUntil(() -> tab.loanLimit >= 0);
    }

    @Test
    public void withoutCreditTheEmptyStateLeadsToTheChecklist() throws Exception {
        login("13600136000", "xyz456789");
        openTab();
        // For an account with no credit, the quota total shows the no-quota text and the borrow
        // button is hidden.
        assertEquals(home.getString(R.string.no_quota), ((TextView) home.findViewById(R.id.quote_total)).getText().toString());
        assertTrue(!home.findViewById(R.id.finance_btn).isShown());
        ViewGroup status = home.findViewById(R.id.easy_status_view);
        // The empty view is the last child of the status view, and the second child of its first
        // child opens the checklist.
        NoQuotaView empty = (NoQuotaView) status.getChildAt(status.getChildCount() - 1);
        assertTrue(empty.isShown());
        ((ViewGroup) empty.getChildAt(0)).getChildAt(1).performClick();
        assertEquals(LoanVerifyActivity_.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // The capital check comes first, whatever else is missing.
        home.findViewById(R.id.finance_btn).performClick();
        assertTrue(((TextView) messageDialog().findViewById(R.id.tv_content)).getText().toString()
                .equals(home.getString(R.string.please_contact_customer_manager)));
    }

    @Test
    public void quotaHeaderShowsTheLinesPartsAndRing() throws Exception {
        login("13900139000", "qwe789012");
        openTab();
        home.findViewById(R.id.quota_header).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        // The intent started by the header tap is handed to the quota screen so that it receives
        // the quota data.
        ImproveQuotaActivity_ quota = Robolectric.buildActivity(ImproveQuotaActivity_.class, intent).setup().get();
        assertEquals("50000", ((TextView) quota.findViewById(R.id.loan_value)).getText().toString());
        assertEquals("30000", ((TextView) quota.findViewById(R.id.truck_quota)).getText().toString());
        assertEquals("20000", ((TextView) quota.findViewById(R.id.reward_quota)).getText().toString());
        CycleView ring = quota.findViewById(R.id.cycle_view);
        // The ring's parts are percentages of the total quota: 30000 / 50000 = 60 and 20000 /
        // 50000 = 40.
        assertEquals(60, ring.getFirstPart());
        assertEquals(40, ring.getSecondPart());
    }
}
