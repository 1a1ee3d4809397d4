/*
 * Walks the launcher chain with Robolectric: the package's launch intent must name StartActivity_,
 * and each later run of StartActivity_ is judged by the screen it starts. The guide is left from
 * its last page, which clears the first-launch flag. After that, the start screen leads to login
 * until a login is stored, and to the home page once it is.
 */
package com.calterel.finance.caption.start;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.calterel.finance.caption.R;
import com.calterel.finance.caption.StandInTest;
import com.calterel.finance.caption.common.support.AppPrefs;
import com.calterel.finance.caption.guidepage.GuideActivity_;
import com.calterel.finance.caption.home.ui.HomePageActivity_;
import com.calterel.finance.caption.login.ui.LoginActivity_;
import com.calterel.finance.caption.start.ui.StartActivity_;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The launcher screen leads to the guide on first launch, to login without a token and to the
 * home page with one.
 */
@RunWith(RobolectricTestRunner.class)
public class StartChainTest extends StandInTest {

    @Test
    public void startLeadsToGuideThenLoginThenHome() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(StartActivity_.class.getName(), launch.getComponent().getClassName());
        // Nothing has run yet, so this counts as the first launch and the guide follows.
        assertEquals(GuideActivity_.class.getName(), nextAfterStart());

        // Tapping the last guide page leaves the guide for good.
        GuideActivity_ guide = Robolectric.setupActivity(GuideActivity_.class);
        ViewPager pager = guide.findViewById(R.id.viewpager);
        // Page index 2 is taken as the last page; idling lets the pager lay out its children
        // before they are scanned.
        pager.setCurrentItem(2);
        shadowOf(getMainLooper()).idle();
        // The pager may keep neighbouring pages as children too, so only children with a click
        // listener are tapped.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).hasOnClickListeners()) {
                pager.getChildAt(i).performClick();
            }
        }
        assertEquals(LoginActivity_.class.getName(), nextStarted(guide));
        assertFalse(AppPrefs.isFirstLaunch());
        // With the flag cleared and no login yet, the start screen now picks login.
        assertEquals(LoginActivity_.class.getName(), nextAfterStart());

        login("13900139000", "qwe789012");
        assertEquals(HomePageActivity_.class.getName(), nextAfterStart());
    }

    private String nextAfterStart() throws InterruptedException {
        StartActivity_ start = Robolectric.setupActivity(StartActivity_.class);
        // The icon moves for 1 s, then a 500 ms timer on Rx's computation thread picks the screen.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1100));
        // A real sleep is needed because idling the main looper does not move Rx's computation
        // thread; 800 ms leaves 300 ms of margin over the 500 ms timer.
        Thread.sleep(800);
        // Runs whatever reached the main looper during the sleep, so the finish and the started
        // screen are visible to the checks below.
        shadowOf(getMainLooper()).idle();
        assertTrue(start.isFinishing());
        return nextStarted(start);
    }

    private static String nextStarted(Activity activity) {
        // getNextStartedActivity also removes the intent from the shadow's queue, so each call
        // reads the next start.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }
}
