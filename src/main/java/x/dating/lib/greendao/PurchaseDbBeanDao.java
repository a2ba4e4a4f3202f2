/*
 * Stores PurchaseDbBean records in the PURCHASE_DB_BEAN SQLite table through greenDAO, following
 * the same path as the other XDao subclasses. bindValues writes an entity into a statement,
 * readEntity rebuilds one from a cursor row, and updateKeyAfterInsert copies the new row id back.
 * Besides two nullable text columns, each row keeps a flag and a user id that may never be NULL.
 */
package x.dating.lib.greendao;

import android.database.Cursor;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import x.dating.billing.model.PurchaseDbBean;

/**
 * DAO for table "PURCHASE_DB_BEAN".
 */
public class PurchaseDbBeanDao extends XDao<PurchaseDbBean> {

    public static final String TABLENAME = "PURCHASE_DB_BEAN";

    public static class Properties {
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        public static final Property MOrderId = new Property(1, String.class, "mOrderId", false, "M_ORDER_ID");
        public static final Property MOriginalJson = new Property(2, String.class, "mOriginalJson", false, "M_ORIGINAL_JSON");
        public static final Property Confirmed = new Property(3, boolean.class, "confirmed", false, "CONFIRMED");
        public static final Property UserId = new Property(4, long.class, "userId", false, "USER_ID");
    }

    public PurchaseDbBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // M_ORDER_ID is UNIQUE, so a second insert with the same order id violates the constraint;
        // rows whose order id is NULL are not held to it.
        db.execSQL("CREATE TABLE " + constraint + "\"PURCHASE_DB_BEAN\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"M_ORDER_ID\" TEXT UNIQUE ," +
                "\"M_ORIGINAL_JSON\" TEXT," +
                "\"CONFIRMED\" INTEGER NOT NULL ," +
                "\"USER_ID\" INTEGER NOT NULL );");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PURCHASE_DB_BEAN\"");
    }

    @Override
    protected PurchaseDbBean newEntity() {
        return new PurchaseDbBean();
    }

    @Override
    protected void readEntity(Cursor cursor, PurchaseDbBean entity, int offset) {
        entity.setId(cursor.isNull(offset) ? null : cursor.getLong(offset));
        entity.setMOrderId(getString(cursor, offset + 1));
        entity.setMOriginalJson(getString(cursor, offset + 2));
        // bindValues stores CONFIRMED as 0 or 1, and any non-zero value reads back as true.
        entity.setConfirmed(cursor.getShort(offset + 3) != 0);
        entity.setUserId(cursor.getLong(offset + 4));
    }

    @Override
    protected void bindValues(DatabaseStatement stmt, PurchaseDbBean entity) {
        stmt.clearBindings();
        if (entity.getId() != null) {
            stmt.bindLong(1, entity.getId());
        }
        bindString(stmt, 2, entity.getMOrderId());
        bindString(stmt, 3, entity.getMOriginalJson());
        // CONFIRMED and USER_ID are bound on every call, because their columns are NOT NULL and
        // their getters return primitives. Only the id and the text columns may be left unbound,
        // and clearBindings above turns those into NULL.
        stmt.bindLong(4, entity.getConfirmed() ? 1L : 0L);
        stmt.bindLong(5, entity.getUserId());
    }

    @Override
    protected Long updateKeyAfterInsert(PurchaseDbBean entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    protected Long getKey(PurchaseDbBean entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean hasKey(PurchaseDbBean entity) {
        return entity.getId() != null;
    }
}
