package com.calterel.finance.caption.truckdetail;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.calterel.finance.caption.R;
import com.calterel.finance.caption.StandInTest;
import com.calterel.finance.caption.common.support.DataReporter;
import com.calterel.finance.caption.common.support.TimeUtils;
import com.calterel.finance.caption.home.ui.HomePageActivity_;

import java.time.LocalDate;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The truck detail tab shows the server's today, with its weekday, once the heartbeat has taken
 * over the server's time.
 */
@RunWith(RobolectricTestRunner.class)
public class TruckDetailTabTest extends StandInTest {

    @After
    public void realTime() {
        TimeUtils.setServerTimeMillis(System.currentTimeMillis());
    }

    @Test
    public void todayFromTheServerWithItsWeekday() throws Exception {
        login("13900139000", "qwe789012");
        TimeUtils.setServerTimeMillis(0);
        new DataReporter().start();
        waitUntil(() -> !TimeUtils.getServerDate().equals("1970-01-01"));

        HomePageActivity_ home = Robolectric.setupActivity(HomePageActivity_.class);
        home.selectTab(3);
        shadowOf(Looper.getMainLooper()).idle();
        String today = TimeUtils.getServerDate();
        assertEquals(today, ((TextView) home.findViewById(R.id.tv_year_month_day)).getText().toString());
        String[] weekdays = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};
        String weekday = weekdays[LocalDate.parse(today).getDayOfWeek().getValue() - 1];
        assertEquals(today + " " + weekday + " (今天)", ((TextView) home.findViewById(R.id.tv_date_detail)).getText().toString());
    }
}
