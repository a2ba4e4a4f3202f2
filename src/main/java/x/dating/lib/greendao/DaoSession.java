/*
 * Builds one DAO for each of five entity types on the same database and registers each DAO under
 * its entity class, so greenDAO's session-level calls that take an entity can find the right DAO.
 * Each DAO gets its own copy of its shared DaoConfig, with an identity scope of the requested
 * type.
 */
package x.dating.lib.greendao;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

import x.dating.billing.model.PurchaseDbBean;
import x.dating.lib.model.CUserBean;
import x.dating.lib.model.CityBean;
import x.dating.lib.model.CountryBean;
import x.dating.lib.model.StateBean;

/**
 * Holds one DAO per entity of DaoMaster's schema.
 */
public class DaoSession extends AbstractDaoSession {

    private final CUserBeanDao cUserBeanDao;
    private final CityBeanDao cityBeanDao;
    private final CountryBeanDao countryBeanDao;
    private final StateBeanDao stateBeanDao;
    private final PurchaseDbBeanDao purchaseDbBeanDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // daoConfigMap must hold an entry for each of these five DAO classes; a missing entry
        // makes config() fail with a NullPointerException on the clone call.
        cUserBeanDao = new CUserBeanDao(config(daoConfigMap, CUserBeanDao.class, type), this);
        cityBeanDao = new CityBeanDao(config(daoConfigMap, CityBeanDao.class, type), this);
        countryBeanDao = new CountryBeanDao(config(daoConfigMap, CountryBeanDao.class, type), this);
        stateBeanDao = new StateBeanDao(config(daoConfigMap, StateBeanDao.class, type), this);
        purchaseDbBeanDao = new PurchaseDbBeanDao(config(daoConfigMap, PurchaseDbBeanDao.class, type), this);

        registerDao(CUserBean.class, cUserBeanDao);
        registerDao(CityBean.class, cityBeanDao);
        registerDao(CountryBean.class, countryBeanDao);
        registerDao(StateBean.class, stateBeanDao);
        registerDao(PurchaseDbBean.class, purchaseDbBeanDao);
    }

    private static DaoConfig config(Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap,
                                    Class<? extends AbstractDao<?, ?>> daoClass, IdentityScopeType type) {
        // Cloning keeps the identity scope set up below private to this session, rather than
        // altering the DaoConfig held in the shared map that later sessions also clone.
        DaoConfig config = daoConfigMap.get(daoClass).clone();
        // The type decides whether loaded entities are cached per key for this session or not
        // cached at all.
        config.initIdentityScope(type);
        return config;
    }

    public CUserBeanDao getCUserBeanDao() {
        return cUserBeanDao;
    }

    public CityBeanDao getCityBeanDao() {
        return cityBeanDao;
    }

    public CountryBeanDao getCountryBeanDao() {
        return countryBeanDao;
    }

    public StateBeanDao getStateBeanDao() {
        return stateBeanDao;
    }

    public PurchaseDbBeanDao getPurchaseDbBeanDao() {
        return purchaseDbBeanDao;
    }
}
