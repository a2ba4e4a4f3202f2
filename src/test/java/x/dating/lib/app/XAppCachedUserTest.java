/*
 * Stores one CUserBean through XApp.cacheUser and adds two region values by key. It then reads the
 * table back through a new greenDAO session with IdentityScopeType.None, so the values come from
 * the database rather than from a cached object.
 */
package x.dating.lib.app;

import static org.junit.Assert.assertEquals;

import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import x.dating.lib.greendao.DaoMaster;
import x.dating.lib.model.CUserBean;

/**
 * Every column type of the cached user survives a fresh read, and a region edit (cached under the
 * profile request's *_geo_name_id keys) reaches the stored user.
 */
@RunWith(RobolectricTestRunner.class)
public class XAppCachedUserTest {

    @Test
    public void regionEditAndAllColumnsAreReadBack() {
        CUserBean user = new CUserBean();
        user.setId(42L);
        user.setToken("t-42");
        user.setAge(30);
        user.setFilterCity(5368361L);
        user.setGoldExpiredAt(1700000000000L);
        XApp app = XApp.getInstance();
        app.cacheUser(user);
        // The key-value form of cacheUser. The test expects these keys to land in the
        // cityGeoNameId and stateGeoNameId columns of the stored user.
        app.cacheUser("_hk_city_geo_name_id", "4699066");
        app.cacheUser("_hk_state_geo_name_id", "4736286");

        List<CUserBean> rows = new DaoMaster(app.getDaoSession().getDatabase())
                .newSession(IdentityScopeType.None).getCUserBeanDao().loadAll();

        // Exactly one row means that caching the bean and both key writes updated the same user
        // instead of adding rows.
        assertEquals(1, rows.size());
        CUserBean read = rows.get(0);
        assertEquals(42L, read.getId());
        assertEquals("t-42", read.getToken());
        assertEquals(30, read.getAge());
        assertEquals(5368361L, read.getFilterCity());
        assertEquals(1700000000000L, read.getGoldExpiredAt());
        assertEquals("4699066", read.getCityGeoNameId());
        assertEquals("4736286", read.getStateGeoNameId());
        // A field that was never set reads back as an empty string, not null.
        assertEquals("", read.getFilterMinAge());
    }
}
