package com.calterel.finance.caption.loanmoney;

import android.content.Intent;

import com.calterel.finance.caption.R;
import com.calterel.finance.caption.StandInTest;
import com.calterel.finance.caption.loanmoney.ui.LoanVerifyActivity_;
import com.finance.common.ui.widget.CommonViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoanVerifyTest extends StandInTest {

    private static String status(LoanVerifyActivity_ a, int row) {
        return ((CommonViewGroup) a.findViewById(row)).getRightTextString();
    }

    @Test
    public void newUserSeesRowsUnverifiedAndLaterRowsWaitForTheName() throws Exception {
        login("13800138000", "abc123456");
        final LoanVerifyActivity_ a = Robolectric.buildActivity(LoanVerifyActivity_.class).setup().get();
        waitFor(() -> !status(a, R.id.name_verify).isEmpty());
        assertEquals("未认证", status(a, R.id.name_verify));
        assertEquals("未认证", status(a, R.id.qualification));
        assertEquals("已完成", status(a, R.id.create_rount));

        a.findViewById(R.id.qualification).performClick();
        assertEquals("请先完成实名认证", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
        a.findViewById(R.id.name_verify).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals("com.calterel.finance.caption.realnameverify.ui.RealNameVerifyActivity_", next.getComponent().getClassName());
    }
}
