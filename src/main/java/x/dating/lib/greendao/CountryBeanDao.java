/*
 * Maps CountryBean objects to the COUNTRY_BEAN SQLite table for greenDAO. createTable and
 * dropTable manage the schema, bindValues writes an entity's fields into an insert or update
 * statement, and readEntity fills an entity from a cursor row. The key methods keep the entity's
 * id in step with the row id. Column positions must agree in four places: the Properties ordinals,
 * the column order in createTable, the cursor offsets in readEntity and the 1-based bind indices
 * in bindValues.
 */
package x.dating.lib.greendao;

import android.database.Cursor;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import x.dating.lib.model.CountryBean;

/**
 * DAO for table "COUNTRY_BEAN".
 */
public class CountryBeanDao extends XDao<CountryBean> {

    public static final String TABLENAME = "COUNTRY_BEAN";

    public static class Properties {
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        public static final Property Code = new Property(1, String.class, "code", false, "CODE");
        public static final Property Name = new Property(2, String.class, "name", false, "NAME");
    }

    public CountryBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // CODE is UNIQUE, so inserting a second row with a code that is already stored violates
        // the constraint; SQLite still allows several rows whose CODE is NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"COUNTRY_BEAN\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"CODE\" TEXT UNIQUE ," +
                "\"NAME\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"COUNTRY_BEAN\"");
    }

    @Override
    protected CountryBean newEntity() {
        return new CountryBean();
    }

    @Override
    protected void readEntity(Cursor cursor, CountryBean entity, int offset) {
        entity.setId(cursor.isNull(offset) ? null : cursor.getLong(offset));
        entity.setCode(getString(cursor, offset + 1));
        entity.setName(getString(cursor, offset + 2));
    }

    @Override
    protected void bindValues(DatabaseStatement stmt, CountryBean entity) {
        stmt.clearBindings();
        // With no id, the first parameter stays NULL after clearBindings and SQLite assigns the
        // next row id, which updateKeyAfterInsert then copies into the entity.
        if (entity.getId() != null) {
            stmt.bindLong(1, entity.getId());
        }
        bindString(stmt, 2, entity.getCode());
        bindString(stmt, 3, entity.getName());
    }

    @Override
    protected Long updateKeyAfterInsert(CountryBean entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    protected Long getKey(CountryBean entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean hasKey(CountryBean entity) {
        return entity.getId() != null;
    }
}
