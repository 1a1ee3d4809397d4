/*
 * Checks the first-launch guide with Robolectric. A saved token makes the user count as logged in.
 * A simulated swipe and a click on a dot each move the ViewPager, and the dots' selection follows
 * the page. Clicking the page view that has a listener finishes the guide, starts
 * HomePageActivity_ and clears the first-launch flag.
 */
package com.calterel.finance.caption.guidepage;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.calterel.finance.caption.R;
import com.calterel.finance.caption.common.support.AppPrefs;
import com.calterel.finance.caption.home.ui.HomePageActivity_;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The guide's dots follow a swipe, a dot turns the page, and a logged-in user leaves it for home. */
@RunWith(RobolectricTestRunner.class)
public class GuideScreenTest {

    @Test
    public void dotsFollowSwipeDotTurnsPageLastPageOpensHome() {
        // The token is saved before the activity starts, so leaving the guide takes the logged-in
        // route to home.
        AppPrefs.saveToken("token-of-a-logged-in-user");
        GuideActivity_ guide = Robolectric.setupActivity(GuideActivity_.class);
        ViewPager pager = guide.findViewById(R.id.viewpager);
        ViewGroup dots = guide.findViewById(R.id.point_ll);
        assertEquals(3, pager.getAdapter().getCount());
        assertTrue(dots.getChildAt(0).isSelected());

        int w = pager.getWidth();
        long t = SystemClock.uptimeMillis();
        // The drag starts at 90% of the width and moves left in steps of 0.2 of the width down to
        // 20%. That is far enough for the pager to settle on page 1 once the looper idles.
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, w * 0.9f, 100, 0));
        for (float x = 0.8f; x > 0.2f; x -= 0.2f) {
            pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, w * x, 100, 0));
        }
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, w * 0.2f, 100, 0));
        shadowOf(getMainLooper()).idle();
        assertEquals(1, pager.getCurrentItem());
        assertFalse(dots.getChildAt(0).isSelected());
        assertTrue(dots.getChildAt(1).isSelected());

        // Clicking the third dot jumps straight to page 2 and moves the selection to that dot.
        dots.getChildAt(2).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(2, pager.getCurrentItem());
        assertFalse(dots.getChildAt(1).isSelected());
        assertTrue(dots.getChildAt(2).isSelected());

        // The leaving action is found by its listener rather than by an id, so every pager child
        // that has a click listener is clicked.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).hasOnClickListeners()) {
                pager.getChildAt(i).performClick();
            }
        }
        assertTrue(guide.isFinishing());
        assertEquals(HomePageActivity_.class.getName(),
                shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        assertFalse(AppPrefs.isFirstLaunch());
    }
}
