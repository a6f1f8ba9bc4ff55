package ph.com.lorvolix.dao;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/** Holds one DAO per entity, sharing the identity scope of this session. */
public class DaoSession extends AbstractDaoSession {

    private final DBNewsEntityDao dBNewsEntityDao;
    private final DBNewsSourceModelDao dBNewsSourceModelDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        DaoConfig dBNewsEntityDaoConfig = daoConfigMap.get(DBNewsEntityDao.class).clone();
        dBNewsEntityDaoConfig.initIdentityScope(type);

        DaoConfig dBNewsSourceModelDaoConfig = daoConfigMap.get(DBNewsSourceModelDao.class).clone();
        dBNewsSourceModelDaoConfig.initIdentityScope(type);

        dBNewsEntityDao = new DBNewsEntityDao(dBNewsEntityDaoConfig, this);
        dBNewsSourceModelDao = new DBNewsSourceModelDao(dBNewsSourceModelDaoConfig, this);

        registerDao(DBNewsEntity.class, dBNewsEntityDao);
        registerDao(DBNewsSourceModel.class, dBNewsSourceModelDao);
    }

    public DBNewsEntityDao getDBNewsEntityDao() {
        return dBNewsEntityDao;
    }

    public DBNewsSourceModelDao getDBNewsSourceModelDao() {
        return dBNewsSourceModelDao;
    }
}
