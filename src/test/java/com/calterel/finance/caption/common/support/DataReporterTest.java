package com.calterel.finance.caption.common.support;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.calterel.finance.caption.R;
import com.calterel.finance.caption.StandInTest;
import com.calterel.finance.caption.home.ui.HomePageActivity_;
import com.finance.common.util.StatisticsManager;
import com.google.gson.JsonElement;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import server.StandInServer;

/** Page and click events reach the server in DataReporter's round and are then no longer pending. */
@RunWith(RobolectricTestRunner.class)
public class DataReporterTest extends StandInTest {

    @Test
    public void eventsAreSentAndMarkedSentFailedRoundKeepsThem() throws Exception {
        login("13900139000", "qwe789012");
        ActivityController<HomePageActivity_> home = Robolectric.buildActivity(HomePageActivity_.class).setup();
        home.get().selectTab(4);
        shadowOf(getMainLooper()).idle();
        home.get().findViewById(R.id.common_problem).performClick();
        // Pausing the activity logs its exit, so at least the enter, exit and click events are
        // waiting.
        home.pause();
        int pending = StatisticsManager.queryUnuploaded().size();
        assertTrue(pending >= 3);

        String server = ServerAddress.getServerIp();
        // Nothing listens on port 1, so this round fails, and the unchanged count shows that
        // failed events stay unsent.
        ServerAddress.saveServerIp("http://127.0.0.1:1/");
        new DataReporter().report();
        // The count is read as soon as report() returns, so the round has to finish before it
        // returns.
        assertEquals(pending, StatisticsManager.queryUnuploaded().size());

        ServerAddress.saveServerIp(server);
        new DataReporter().report();
        assertEquals(0, StatisticsManager.queryUnuploaded().size());
        Set<String> sent = new HashSet<>();
        for (JsonElement e : StandInServer.events()) {
            // 10002 is the user id of the account logged in at the start of this test.
            assertEquals("10002", e.getAsJsonObject().get("userId").getAsString());
            sent.add(e.getAsJsonObject().get("eventId").getAsString() + " " + e.getAsJsonObject().get("page").getAsString());
        }
        assertTrue(sent.toString(), sent.contains("HomePageActivity_ enter") && sent.contains("HomePageActivity_ exit")
                && sent.contains("TruckManagerFragment2 answer_onClick"));
        // The same round keeps the config's links.
        assertTrue(AppPrefs.getFaqUrl().endsWith("/pages/faq"));
        assertTrue(AppPrefs.getString("register", "").endsWith("/pages/driver-register"));
    }
}
