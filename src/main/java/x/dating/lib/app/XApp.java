/*
 * Sets up the whole app in onCreate and keeps the static instance that other code reaches through
 * getInstance. The signed-in user lives both in the CUserBean table and in mCachedUser. Both
 * cacheUser methods write to the two together, so the table holds at most that one row. Network
 * changes reach the rest of the app only as NetworkChangeEvent on the bus.
 */
package x.dating.lib.app;

import android.app.Application;
import android.net.ConnectivityManager;
import android.net.Network;
import android.os.Handler;
import android.os.Looper;

import com.facebook.drawee.backends.pipeline.Fresco;

import java.util.List;

import x.dating.api.manager.XCallManager;
import x.dating.lib.greendao.CUserBeanDao;
import x.dating.lib.greendao.DaoMaster;
import x.dating.lib.greendao.DaoSession;
import x.dating.lib.http.HttpUtils;
import x.dating.lib.model.CUserBean;
import x.dating.lib.rxbus.XEventBus;
import x.dating.lib.rxbus.event.NetworkChangeEvent;
import x.dating.lib.utils.XVUtils;

/**
 * Application base: resource helpers, image loading, the database session, the signed-in user
 * (one row of CUserBean) and the request headers of every API call.
 */
public class XApp extends Application {

    /**
     * Null until onCreate runs; every getInstance caller depends on that.
     */
    private static XApp mInstance;

    private DaoSession mDaoSession;
    private CUserBean mCachedUser;

    public static XApp getInstance() {
        return mInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, so helpers initialised below can already reach the app.
        mInstance = this;
        XVUtils.init(this);
        Fresco.initialize(this);
        mDaoSession = DaoMaster.newDevSession(this, "x_dating.db");
        List<CUserBean> users = mDaoSession.getCUserBeanDao().loadAll();
        // The first row, if any, is the signed-in user; an empty table means signed out.
        mCachedUser = users.isEmpty() ? null : users.get(0);
        // Every API call gets its headers from HttpUtils through this hook.
        XCallManager.getInstance().setHeadMaker(chain -> HttpUtils.getInstance().makeHead(chain));
        // A network becoming the default one is posted on the main thread, e.g. to log chat in again.
        getSystemService(ConnectivityManager.class).registerDefaultNetworkCallback(new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                // Posted each time a network becomes the default, including after a switch between
                // networks.
                XEventBus.getInstance().post(new NetworkChangeEvent());
            }
        }, new Handler(Looper.getMainLooper()));
    }

    public DaoSession getDaoSession() {
        return mDaoSession;
    }

    public CUserBean getCachedUser() {
        return mCachedUser;
    }

    /**
     * Deletes all rows before inserting, so at most one user is stored; null signs out and leaves
     * the table empty.
     */
    public void cacheUser(CUserBean user) {
        CUserBeanDao dao = mDaoSession.getCUserBeanDao();
        dao.deleteAll();
        if (user != null) dao.insert(user);
        mCachedUser = user;
    }

    /**
     * Changes one field of the signed-in user in memory and in the database; does nothing when
     * signed out.
     */
    public void cacheUser(String key, String value) {
        if (mCachedUser == null) return;
        mCachedUser.update(key, value);
        mDaoSession.getCUserBeanDao().update(mCachedUser);
    }
}
