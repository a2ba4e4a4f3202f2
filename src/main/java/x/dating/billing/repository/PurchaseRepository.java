package x.dating.billing.repository;

import x.dating.billing.model.PurchaseDbBean;
import x.dating.lib.app.XApp;
import x.dating.lib.greendao.PurchaseDbBeanDao;

/**
 * Local journal of store orders awaiting the server's verification: a row is written before the
 * order is sent and deleted once the server has taken it, so an unverified order is sent again.
 */
public class PurchaseRepository {

    private static PurchaseDbBeanDao dao() {
        return XApp.getInstance().getDaoSession().getPurchaseDbBeanDao();
    }

    public static PurchaseDbBean getByOrderId(String orderId) {
        if (orderId == null) return null;
        return dao().queryBuilder().where(PurchaseDbBeanDao.Properties.MOrderId.eq(orderId)).unique();
    }

    public static long insertOrUpdate(PurchaseDbBean bean) {
        return dao().insertOrReplace(bean);
    }

    public static void deleteById(long id) {
        dao().deleteByKey(id);
    }
}
