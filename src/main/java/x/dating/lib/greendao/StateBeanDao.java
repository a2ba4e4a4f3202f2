/*
 * Maps StateBean objects to the STATE_BEAN SQLite table for greenDAO, with the same create, bind,
 * read and key steps as the other XDao subclasses. Each row holds a code, a COUNTRY_CODE stored as
 * plain text, and a name. The schema declares no foreign key, so the database does not check
 * COUNTRY_CODE against COUNTRY_BEAN.
 */
package x.dating.lib.greendao;

import android.database.Cursor;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import x.dating.lib.model.StateBean;

/**
 * DAO for table "STATE_BEAN".
 */
public class StateBeanDao extends XDao<StateBean> {

    public static final String TABLENAME = "STATE_BEAN";

    public static class Properties {
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        public static final Property Code = new Property(1, String.class, "code", false, "CODE");
        public static final Property CountryCode = new Property(2, String.class, "countryCode", false, "COUNTRY_CODE");
        public static final Property Name = new Property(3, String.class, "name", false, "NAME");
    }

    public StateBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // CODE is UNIQUE across the whole table, so two rows with the same code but different
        // COUNTRY_CODE values cannot both be stored.
        db.execSQL("CREATE TABLE " + constraint + "\"STATE_BEAN\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"CODE\" TEXT UNIQUE ," +
                "\"COUNTRY_CODE\" TEXT," +
                "\"NAME\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"STATE_BEAN\"");
    }

    @Override
    protected StateBean newEntity() {
        return new StateBean();
    }

    @Override
    protected void readEntity(Cursor cursor, StateBean entity, int offset) {
        // Offsets are relative: offset points at _id and the next three columns follow in
        // createTable order. A new column therefore needs the same position in Properties, in the
        // CREATE statement, here and in bindValues.
        entity.setId(cursor.isNull(offset) ? null : cursor.getLong(offset));
        entity.setCode(getString(cursor, offset + 1));
        entity.setCountryCode(getString(cursor, offset + 2));
        entity.setName(getString(cursor, offset + 3));
    }

    @Override
    protected void bindValues(DatabaseStatement stmt, StateBean entity) {
        stmt.clearBindings();
        // Left unbound when null, so SQLite assigns the id.
        if (entity.getId() != null) {
            stmt.bindLong(1, entity.getId());
        }
        bindString(stmt, 2, entity.getCode());
        bindString(stmt, 3, entity.getCountryCode());
        bindString(stmt, 4, entity.getName());
    }

    @Override
    protected Long updateKeyAfterInsert(StateBean entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    protected Long getKey(StateBean entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean hasKey(StateBean entity) {
        return entity.getId() != null;
    }
}
