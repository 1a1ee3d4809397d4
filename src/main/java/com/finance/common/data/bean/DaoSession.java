/*
 * Gives each session its own copy of the config the master registered, sets up its identity scope,
 * and builds the one DAO on it.
 */
package com.finance.common.data.bean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/**
 * A session on the statistics database, holding its DAOs.
 */
public class DaoSession extends AbstractDaoSession {
    private final DaoConfig statisticsBeanDaoConfig;
    private final StatisticsBeanDao statisticsBeanDao;

    public DaoSession(Database db, IdentityScopeType type,
                      Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);
        // The clone keeps this session's identity scope apart from other sessions; get() returns
        // null, and this line throws, if DaoMaster did not register StatisticsBeanDao.
        statisticsBeanDaoConfig = daoConfigMap.get(StatisticsBeanDao.class).clone();
        statisticsBeanDaoConfig.initIdentityScope(type);
        statisticsBeanDao = new StatisticsBeanDao(statisticsBeanDaoConfig, this);
        // Registering by entity class lets the session's generic insert, load and delete methods
        // find this DAO.
        registerDao(StatisticsBean.class, statisticsBeanDao);
    }

    public StatisticsBeanDao getStatisticsBeanDao() {
        return statisticsBeanDao;
    }
}
