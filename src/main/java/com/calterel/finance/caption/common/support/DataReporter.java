package com.calterel.finance.caption.common.support;

import com.finance.common.data.bean.StatisticsBean;
import com.finance.common.network.ApiServiceFactory;
import com.finance.common.network.response.ResponseData;
import com.finance.common.util.StatisticsManager;
import com.calterel.finance.caption.common.api.StatisticsService;
import com.calterel.finance.caption.common.bean.ConfigPageBean;
import com.calterel.finance.caption.common.bean.ServerInfoBean;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Reports to the server in the background, once right after start and then at the interval the
 * server asks for: takes over the server's time and portal host and the app's config pages
 * (the captain's FAQ, the driver's register address), sends the usage events
 * StatisticsManager has not sent yet and marks them sent. A round that fails is retried at the
 * next one.
 */
public class DataReporter {
    /** Seconds between two rounds while the server has named no interval. */
    private static final long DEFAULT_INTERVAL = 60;

    private long intervalSeconds = DEFAULT_INTERVAL;

    /**
     * Each call starts its own endless chain, so calling it twice doubles the rounds.
     */
    public void start() {
        schedule(0);
    }

    private void schedule(long delaySeconds) {
        // The next round is scheduled only after this one ends. Rounds never overlap, and the gap
        // is measured from the end of a round.
        Observable.timer(delaySeconds, TimeUnit.SECONDS, Schedulers.io()).subscribe(new Action1<Long>() {
            @Override
            public void call(Long tick) {
                report();
                // Uses the interval as this round's server info may just have changed it.
                schedule(intervalSeconds);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // A failed timer still schedules the next round, so the chain never stops.
                schedule(intervalSeconds);
            }
        });
    }

    /**
     * One round; blocks its (io) thread.
     */
    void report() {
        try {
            StatisticsService service = ApiServiceFactory.getService(StatisticsService.class);
            ResponseData<ServerInfoBean> info = service.getServerInfo().toBlocking().first();
            // A failed answer or one with no data keeps the values stored before.
            if (info.getCode() == ResponseData.SUCCESS && info.getData() != null) {
                takeServerInfo(info.getData());
            }
            ResponseData<ConfigPageBean> config = service.getConfigPage().toBlocking().first();
            if (config.getCode() == ResponseData.SUCCESS && config.getData() != null && config.getData().getApps() != null) {
                takeConfig(config.getData().getApps());
            }
            // A snapshot. Events recorded while it is uploaded are not in it and wait for the next
            // round.
            List<StatisticsBean> events = StatisticsManager.queryUnuploaded();
            if (!events.isEmpty()) {
                ResponseData<?> sent = service.uploadEvents(events).toBlocking().first();
                if (sent.getCode() == ResponseData.SUCCESS) {
                    // Marks exactly the list that was sent, then deletes what is marked. If the
                    // upload fails, nothing is marked.
                    StatisticsManager.markUploaded(events, true);
                    StatisticsManager.deleteUploaded();
                }
            }
        } catch (Exception e) {
            // No server, or it failed: the events stay unsent for the next round.
        }
    }

    /** Kept under the keys their readers use: "faq" (AppPrefs.getFaqUrl) and "register" (driver invite). */
    private void takeConfig(ConfigPageBean.AppsBean apps) {
        if (apps.getCaptain() != null && apps.getCaptain().getFaq() != null) {
            AppPrefs.putString("faq", apps.getCaptain().getFaq());
        }
        if (apps.getDriver() != null && apps.getDriver().getRegister() != null) {
            AppPrefs.putString("register", apps.getDriver().getRegister());
        }
    }

    private void takeServerInfo(ServerInfoBean info) {
        try {
            // Milliseconds. A null timestamp also throws NumberFormatException, so it is caught
            // below.
            TimeUtils.setServerTimeMillis(Long.parseLong(info.getTimestamp()));
        } catch (NumberFormatException e) {
            // keeps the last known offset
        }
        // An empty or missing host keeps the one stored before.
        if (info.getGoldPortalHost() != null && !info.getGoldPortalHost().isEmpty()) {
            AppPrefs.putString("gold_portal_host", info.getGoldPortalHost());
        }
        if (info.getHeartbeat() != null) {
            try {
                // A floor of 1 s keeps rounds from running back to back. "30" gives 30 s, and "0"
                // or "-5" gives 1 s. Unparseable or null text resets to 60 s. A missing heartbeat
                // leaves the interval unchanged.
                intervalSeconds = Math.max(1, Long.parseLong(info.getHeartbeat().getUploadInterval()));
            } catch (NumberFormatException e) {
                intervalSeconds = DEFAULT_INTERVAL;
            }
        }
    }
}
