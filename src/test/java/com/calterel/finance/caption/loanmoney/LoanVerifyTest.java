/*
 * Robolectric tests of the loan verification checklist screen, each logging in as a different
 * account through StandInTest and building the activity anew. Each test waits for the rows'
 * right-hand status texts to load, then checks them and what a tap on a row starts. The first test
 * shows that the qualification row refuses to open while the name row is unverified. The second
 * shows that the bank row opens a web report on the test port, and that the invite row stays done
 * even when its screen returns a cancel.
 */
package com.calterel.finance.caption.loanmoney;

import android.app.Activity;
import android.content.Intent;

import com.calterel.finance.caption.R;
import com.calterel.finance.caption.StandInTest;
import com.calterel.finance.caption.loanmoney.ui.LoanVerifyActivity_;
import com.finance.common.ui.activity.WebViewActivity;
import com.finance.common.ui.widget.CommonViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoanVerifyTest extends StandInTest {

    /**
     * Reads the right-hand status text of the CommonViewGroup row with the given view id; every
     * assertion below goes through it.
     */
    private static String status(LoanVerifyActivity_ a, int row) {
        return ((CommonViewGroup) a.findViewById(row)).getRightTextString();
    }

    @Test
    public void newUserSeesRowsUnverifiedAndLaterRowsWaitForTheName() throws Exception {
        login("13800138000", "abc123456");
        final LoanVerifyActivity_ a = Robolectric.buildActivity(LoanVerifyActivity_.class).setup().get();
        // The statuses arrive after the screen is built, so the test waits for the name row's text
        // to become non-empty before asserting anything.
        waitFor(() -> !status(a, R.id.name_verify).isEmpty());
        assertEquals("未认证", status(a, R.id.name_verify));
        assertEquals("未认证", status(a, R.id.qualification));
        assertEquals("已完成", status(a, R.id.create_rount));

        // With the name row unverified, tapping a later row may only show a toast; the null check
        // proves that no screen was started.
        a.findViewById(R.id.qualification).performClick();
        assertEquals("请先完成实名认证", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
        a.findViewById(R.id.name_verify).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals("com.calterel.finance.caption.realnameverify.ui.RealNameVerifyActivity_", next.getComponent().getClassName());
    }

    @Test
    public void verifiedUserOpensBankReportAndInviteStaysDone() throws Exception {
        login("13900139000", "qwe789012");
        final LoanVerifyActivity_ a = Robolectric.buildActivity(LoanVerifyActivity_.class).setup().get();
        // For this account the bank row turns verified only once loading ends, so the test waits
        // on that exact text rather than on any text.
        waitFor(() -> "已认证".equals(status(a, R.id.bank_verify)));
        assertEquals("未完成", status(a, R.id.create_rount));

        a.findViewById(R.id.bank_verify).performClick();
        // The report screen starts only after an asynchronous step, so the test polls the started
        // intent instead of reading it at once.
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent report = shadowOf(a).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), report.getComponent().getClassName());
        // The URL must point at the local server on the test's port, at the bank report page.
        assertTrue(report.getStringExtra("url").startsWith("http://127.0.0.1:" + port + "/pages/bank-report"));

        a.findViewById(R.id.invate_join).performClick();
        ShadowActivity.IntentForResult invite = shadowOf(a).getNextStartedActivityForResult();
        // A cancel result from the invite screen is enough; a fresh activity still shows the row
        // as done, so that status does not depend on an OK result.
        shadowOf(a).receiveResult(invite.intent, Activity.RESULT_CANCELED, null);
        LoanVerifyActivity_ later = Robolectric.buildActivity(LoanVerifyActivity_.class).setup().get();
        assertEquals("已完成", status(later, R.id.invate_join));
    }
}
