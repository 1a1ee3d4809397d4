/*
 * Clicks each bottom tab button of the home page in turn. For each one it checks that the tab
 * manager shows the matching fragment and hides the one shown before. It then checks that the
 * first back press only shows the exit toast and the second one finishes the activity.
 */
package com.calterel.finance.caption.home.ui;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.RadioButton;

import com.calterel.finance.caption.R;
import com.calterel.finance.caption.StandInTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The home page: each bottom tab shows its own fragment and hides the last; back twice leaves. */
@RunWith(RobolectricTestRunner.class)
public class HomePageTest extends StandInTest {

    @Test
    public void tabsSwitchFragmentsAndBackTwiceLeaves() throws Exception {
        login("13900139000", "qwe789012");
        HomePageActivity_ home = Robolectric.setupActivity(HomePageActivity_.class);
        int[] buttons = {R.id.repayment, R.id.loan_material, R.id.truck_detail, R.id.truck_manager, R.id.loan_money};
        // The tab index for each button above. Home starts on tab 0, so last begins at 0, and the
        // final click on loan_money hides tab 4 and returns to tab 0.
        int[] tabs = {1, 2, 3, 4, 0};
        int last = 0;
        for (int i = 0; i < tabs.length; i++) {
            home.findViewById(buttons[i]).performClick();
            shadowOf(getMainLooper()).idle();
            assertTrue(((RadioButton) home.findViewById(buttons[i])).isChecked());
            assertFalse(home.tabManager.getFragment(tabs[i]).isHidden());
            assertTrue(home.tabManager.getFragment(last).isHidden());
            last = tabs[i];
        }

        // The first press shows the hint toast and leaves the activity running; a second press
        // made right away finishes it.
        home.onBackPressed();
        assertEquals(home.getString(R.string.click_one_more_exit), toastText());
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }
}
