/*
 * Maps CityBean objects to a three-column SQLite table through XDao. Unlike the user table, its
 * key is a nullable Long, so an entity without an id is inserted under a row id SQLite assigns,
 * and that id is written back to it.
 */
package x.dating.lib.greendao;

import android.database.Cursor;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import x.dating.lib.model.CityBean;

/**
 * DAO for table "CITY_BEAN"; the key is the city's geo name id.
 */
public class CityBeanDao extends XDao<CityBean> {

    public static final String TABLENAME = "CITY_BEAN";

    public static class Properties {
        /**
         * Boxed Long key, so null means the entity has no id yet.
         */
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        public static final Property StateCode = new Property(1, String.class, "stateCode", false, "STATE_CODE");
        public static final Property Name = new Property(2, String.class, "name", false, "NAME");
    }

    public CityBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // INTEGER PRIMARY KEY without NOT NULL aliases the SQLite row id, so inserting NULL makes
        // SQLite pick the next id.
        db.execSQL("CREATE TABLE " + constraint + "\"CITY_BEAN\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," +
                "\"STATE_CODE\" TEXT," +
                "\"NAME\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CITY_BEAN\"");
    }

    @Override
    protected CityBean newEntity() {
        return new CityBean();
    }

    @Override
    protected void readEntity(Cursor cursor, CityBean entity, int offset) {
        // Checks for NULL so an absent key stays null instead of reading as 0.
        entity.setId(cursor.isNull(offset) ? null : cursor.getLong(offset));
        entity.setStateCode(getString(cursor, offset + 1));
        entity.setName(getString(cursor, offset + 2));
    }

    @Override
    protected void bindValues(DatabaseStatement stmt, CityBean entity) {
        stmt.clearBindings();
        // A null id is left unbound, which after clearBindings means NULL, letting SQLite choose
        // the key.
        if (entity.getId() != null) {
            stmt.bindLong(1, entity.getId());
        }
        bindString(stmt, 2, entity.getStateCode());
        bindString(stmt, 3, entity.getName());
    }

    /**
     * Writes the assigned row id back so the entity can be found and updated later.
     */
    @Override
    protected Long updateKeyAfterInsert(CityBean entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    protected Long getKey(CityBean entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean hasKey(CityBean entity) {
        // An entity without an id reports no key until one is set.
        return entity.getId() != null;
    }
}
