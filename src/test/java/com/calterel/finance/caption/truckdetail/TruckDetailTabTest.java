/*
 * Drives the home screen's tab at index 3 under Robolectric and checks what it shows for two
 * logged-in accounts. One test sets the server clock to zero, starts a DataReporter and waits
 * until TimeUtils reports a date other than 1970-01-01 before opening the tab; it then checks the
 * date label, the date-with-weekday label and the empty view. The other two wait for three event
 * rows and either check their text or swap the adapter's click listener to see which event id a
 * tap reports. Because the first test changes TimeUtils' static server time, the @After step puts
 * it back on the device clock.
 */
package com.calterel.finance.caption.truckdetail;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.calterel.finance.caption.R;
import com.calterel.finance.caption.StandInTest;
import com.calterel.finance.caption.common.support.DataReporter;
import com.calterel.finance.caption.common.support.TimeUtils;
import com.calterel.finance.caption.eventrecord.EventRecordAdapter;
import com.calterel.finance.caption.home.ui.HomePageActivity_;

import java.time.LocalDate;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The truck detail tab shows the server's today, with its weekday, once the heartbeat has taken
 * over the server's time, and the fleet's delivery events of that day.
 */
@RunWith(RobolectricTestRunner.class)
public class TruckDetailTabTest extends StandInTest {

    /**
     * Runs after every test, so the zero time set by the first test does not carry into whichever
     * test runs next against the same static TimeUtils state.
     */
    @After
    public void realTime() {
        TimeUtils.setServerTimeMillis(System.currentTimeMillis());
    }

    @Test
    public void todayFromTheServerWithItsWeekday() throws Exception {
        login("13900139000", "qwe789012");
        // The wait below treats the date this time gives as "not yet set", so it can only end once
        // a later write replaces the server time.
        TimeUtils.setServerTimeMillis(0);
        // The test relies on the reporter started here to bring in the server's time; the wait
        // passes only once the date has changed.
        new DataReporter().start();
        waitUntil(() -> !TimeUtils.getServerDate().equals("1970-01-01"));

        HomePageActivity_ home = Robolectric.setupActivity(HomePageActivity_.class);
        // Index 3 is the truck detail tab; the later tests select the same index.
        home.selectTab(3);
        // Runs the tasks posted to the main looper so the tab's views exist and are filled before
        // they are read.
        shadowOf(Looper.getMainLooper()).idle();
        String today = TimeUtils.getServerDate();
        assertEquals(today, ((TextView) home.findViewById(R.id.tv_year_month_day)).getText().toString());
        String[] weekdays = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};
        // getValue() gives 1 for Monday through 7 for Sunday, so subtracting one indexes this
        // Monday-first array; a Wednesday gives 3, index 2, the third label.
        String weekday = weekdays[LocalDate.parse(today).getDayOfWeek().getValue() - 1];
        // The expected text is the date, a space, the weekday, a space, then the parenthesised
        // today marker.
        assertEquals(today + " " + weekday + " (今天)", ((TextView) home.findViewById(R.id.tv_date_detail)).getText().toString());
        // The events arrive after the tab is shown, so the empty view is awaited rather than
        // asserted at once; for this account it becomes visible and the content view is gone.
        waitUntil(() -> home.findViewById(R.id.rl_content_empty).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, home.findViewById(R.id.content_view).getVisibility());
    }

    @Test
    public void theFleetsEventsOfToday() throws Exception {
        login("13800138000", "abc123456");
        HomePageActivity_ home = Robolectric.setupActivity(HomePageActivity_.class);
        home.selectTab(3);
        shadowOf(Looper.getMainLooper()).idle();
        // Searching within the tab's own view keeps the lookups inside that tab rather than the
        // whole activity.
        View tab = homeTab(home, 3).getView();
        RecyclerView events = tab.findViewById(R.id.recycler_view);
        // RecyclerView only has child views for rows it has laid out, so three children means all
        // three events have been bound.
        waitUntil(() -> events.getChildCount() == 3);
        String[] rows = {"朝阳区早班线 王师傅 已送达 审核通过", "海淀区午班线 赵师傅 配送中 待审核", "朝阳区早班线 赵师傅 已送达 审核未通过"};
        for (int i = 0; i < 3; i++) {
            View row = events.getChildAt(i);
            // Each expected string joins a row's four text views with single spaces, in this
            // order: task_name_tv, time_tv, delivery_status_tv, check_status_tv.
            assertEquals(rows[i], text(row, R.id.task_name_tv) + " " + text(row, R.id.time_tv) + " "
                    + text(row, R.id.delivery_status_tv) + " " + text(row, R.id.check_status_tv));
        }
        // With rows present the empty view must be gone, the reverse of the first test.
        assertEquals(View.GONE, tab.findViewById(R.id.rl_content_empty).getVisibility());
    }

    @Test
    public void tappedEventIsReportedByItsId() throws Exception {
        login("13800138000", "abc123456");
        HomePageActivity_ home = Robolectric.setupActivity(HomePageActivity_.class);
        home.selectTab(3);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView events = homeTab(home, 3).getView().findViewById(R.id.recycler_view);
        waitUntil(() -> events.getChildCount() == 3);
        // A one-element array lets the anonymous listener write a value that the test reads
        // afterwards, since a captured local must stay effectively final.
        final String[] tapped = new String[1];
        ((EventRecordAdapter) events.getAdapter()).setItemClickListener(new EventRecordAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, String eventId) {
                // Keeps only the id; the view passed in is not checked.
                tapped[0] = eventId;
            }
        });
        // Taps the second row (index 1); the assertion expects the id of that event, not its
        // position.
        events.getChildAt(1).performClick();
        assertEquals("E6002", tapped[0]);
    }

    /**
     * Fails with a ClassCastException if the id is not a TextView, and with a NullPointerException
     * if the row has no such view.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
