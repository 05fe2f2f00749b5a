/*
 * Builds a greenDAO session over one database that owns a single SimpleBeanDao. The constructor
 * clones that DAO's config from the supplied map, gives the clone an identity scope of the
 * requested type, and registers the new DAO for SimpleBean entities.
 */
package com.cyverel.baselibrary.greendao;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {
    private final DaoConfig simpleBeanDaoConfig;
    private final SimpleBeanDao simpleBeanDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);
        // Cloning gives this session its own config, so the identity scope set on the next line
        // leaves the map's shared entry untouched.
        simpleBeanDaoConfig = daoConfigMap.get(SimpleBeanDao.class).clone();
        simpleBeanDaoConfig.initIdentityScope(type);
        simpleBeanDao = new SimpleBeanDao(simpleBeanDaoConfig, this);
        registerDao(SimpleBean.class, simpleBeanDao);
    }

    /**
     * Empties only the cloned config's identity-scope cache; rows in the table are not affected.
     */
    public void clear() {
        simpleBeanDaoConfig.clearIdentityScope();
    }

    public SimpleBeanDao getSimpleBeanDao() {
        return simpleBeanDao;
    }
}
