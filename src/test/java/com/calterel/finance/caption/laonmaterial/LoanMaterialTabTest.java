/*
 * Opens home's tab 2 for a user the seed holds with no checks passed. It checks the statuses the
 * server returns for the loan material rows. It then checks that clicking the real name, marriage
 * and business rows each starts its own activity.
 */
package com.calterel.finance.caption.laonmaterial;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.calterel.finance.caption.R;
import com.calterel.finance.caption.StandInTest;
import com.calterel.finance.caption.businessinfo.ui.BusinessInfoActivity_;
import com.calterel.finance.caption.home.ui.HomePageActivity_;
import com.calterel.finance.caption.loanmoney.ui.EmergencyContactActtivity_;
import com.calterel.finance.caption.realnameverify.ui.RealNameVerifyActivity_;
import com.finance.common.ui.widget.CommonViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The loan material tab for a user who has passed no check: the statuses from the server, and
 * each row opening its screen.
 */
@RunWith(RobolectricTestRunner.class)
public class LoanMaterialTabTest extends StandInTest {

    @Test
    public void statusesShowAndRowsOpenTheirScreens() throws Exception {
        login("13800138000", "abc123456");
        final HomePageActivity_ home = Robolectric.setupActivity(HomePageActivity_.class);
        home.selectTab(2);
        // selectTab's fragment work is posted to the main looper, so the looper is idled before
        // the views are looked up.
        shadowOf(Looper.getMainLooper()).idle();
        final TextView business = home.findViewById(R.id.business_info_text);
        // The business text stays empty until the status request answers, so the test polls for
        // it.
        waitUntil(() -> business.getText().length() > 0);
        assertEquals("经营信息已完成25%", business.getText().toString());
        String unverified = home.getString(R.string.unverify);
        assertEquals(unverified, ((CommonViewGroup) home.findViewById(R.id.real_name_verify)).getRightTextString());
        assertEquals(unverified, ((CommonViewGroup) home.findViewById(R.id.marriage_info)).getRightTextString());

        // Each click is checked through getNextStartedActivity, which also removes that intent
        // from the shadow's queue, so the next assertion sees the next activity started.
        home.findViewById(R.id.real_name_verify).performClick();
        assertEquals(RealNameVerifyActivity_.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.marriage_info).performClick();
        assertEquals(EmergencyContactActtivity_.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.business_info).performClick();
        assertEquals(BusinessInfoActivity_.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
