/*
 * Records page and fragment events in a greenDAO database named "statistics", through a static
 * session that init must create before any other call. Events are written only while a user id is
 * stored, and each starts out flagged as not uploaded. An uploader can fetch up to 100 unflagged
 * rows, flag them with markUploaded, and then delete the flagged rows with deleteUploaded.
 */
package com.finance.common.util;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.finance.common.data.bean.DaoMaster;
import com.finance.common.data.bean.DaoSession;
import com.finance.common.data.bean.StatisticsBean;
import com.finance.common.data.bean.StatisticsBeanDao;

import java.util.List;

public class StatisticsManager {
    static DaoSession session;

    /**
     * 初始化好session
     */
    public static void init(Context context) {
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context, "statistics");
        DaoMaster daoMaster = new DaoMaster(helper.getWritableDb());
        session = daoMaster.newSession();
    }

    private static void insertEvent(String event, String page) {
        // No stored user id means no row is written; the id is read again for the record itself.
        if(!PrefsUtils.getUserId().isEmpty()) {
            StatisticsBean b = new StatisticsBean();
            b.setTimestamp(System.currentTimeMillis());
            b.setEventId(event);
            b.setPage(page);
            b.setUpdateFlag(false);
            b.setUserId(PrefsUtils.getUserId());
            b.setRemark("");
            session.insert(b);
        }
    }

    private static String getSimpleClassName(Object obj) {
        String name = obj.getClass().getName();
        // Strips the package: "com.example.MainActivity" gives "MainActivity", and nested classes
        // keep their "$" part.
        return name.substring(name.lastIndexOf(".") + 1, name.length());
    }

    public static void onPageEnter(Context context) {
        // Stores the class name as the event id and "enter" as the page value.
        insertEvent(getSimpleClassName(context), "enter");
    }

    public static void onPageExit(Context context) {
        insertEvent(getSimpleClassName(context), "exit");
    }

    public static void onFragmentEvent(Fragment fragment, String detail) {
        insertEvent(getSimpleClassName(fragment), detail);
    }

    public static List<StatisticsBean> queryUnuploaded() {
        List<StatisticsBean> beans = session.getStatisticsBeanDao()
                .queryBuilder()
                .where(StatisticsBeanDao.Properties.UpdateFlag.eq(false))
                .limit(100)
                .list();
        return beans;
    }

    public static void markUploaded(List<StatisticsBean> beans, boolean uploaded) {
        for (StatisticsBean bean : beans) {
            bean.setUpdateFlag(uploaded);
        }

        // updateInTx writes all the changed flags in one transaction.
        session.getStatisticsBeanDao().updateInTx(beans);
    }

    public static void deleteUploaded() {
        session.getStatisticsBeanDao()
                .queryBuilder()
                .where(StatisticsBeanDao.Properties.UpdateFlag.eq(true))
                .buildDelete().executeDeleteWithoutDetachingEntities();
    }
}
