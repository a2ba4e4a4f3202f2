/*
 * Maps CUserBean objects to rows of one SQLite table through the greenDAO base class XDao. The
 * Properties ordinals, the column order in createTable, the cursor offsets in readEntity and the
 * bind indexes in bindValues must all line up: property n is column n, read at offset+n and bound
 * at n+1. The primary key is a primitive long that the entity always supplies, so rows are
 * inserted under the caller's id rather than one SQLite picks.
 */
package x.dating.lib.greendao;

import android.database.Cursor;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import x.dating.lib.model.CUserBean;

/**
 * DAO for table "CUSER_BEAN": the signed-in user, keyed by the user id.
 */
public class CUserBeanDao extends XDao<CUserBean> {

    public static final String TABLENAME = "CUSER_BEAN";

    /**
     * Column metadata used by greenDAO queries; the first constructor argument is the ordinal, the
     * third the Java field name and the last the SQL column, e.g. Token is ordinal 1 in column
     * TOKEN.
     */
    public static class Properties {
        /**
         * Primary key of primitive type, so it can never be null and 0 is an ordinary value.
         */
        public static final Property Id = new Property(0, long.class, "id", true, "_id");
        public static final Property Token = new Property(1, String.class, "token", false, "TOKEN");
        public static final Property Email = new Property(2, String.class, "email", false, "EMAIL");
        public static final Property Name = new Property(3, String.class, "name", false, "NAME");
        public static final Property Password = new Property(4, String.class, "password", false, "PASSWORD");
        public static final Property RandomStr = new Property(5, String.class, "randomStr", false, "RANDOM_STR");
        public static final Property MainPhoto = new Property(6, String.class, "mainPhoto", false, "MAIN_PHOTO");
        public static final Property Birthday = new Property(7, String.class, "birthday", false, "BIRTHDAY");
        /**
         * Primitive int and long properties map to INTEGER NOT NULL columns, unlike the TEXT ones,
         * which accept NULL.
         */
        public static final Property Age = new Property(8, int.class, "age", false, "AGE");
        public static final Property Gender = new Property(9, String.class, "gender", false, "GENDER");
        public static final Property PushSettings = new Property(10, String.class, "pushSettings", false, "PUSH_SETTINGS");
        public static final Property CountryGeoNameId = new Property(11, String.class, "countryGeoNameId", false, "COUNTRY_GEO_NAME_ID");
        public static final Property CountryName = new Property(12, String.class, "countryName", false, "COUNTRY_NAME");
        public static final Property StateGeoNameId = new Property(13, String.class, "stateGeoNameId", false, "STATE_GEO_NAME_ID");
        public static final Property StateName = new Property(14, String.class, "stateName", false, "STATE_NAME");
        public static final Property CityGeoNameId = new Property(15, String.class, "cityGeoNameId", false, "CITY_GEO_NAME_ID");
        public static final Property CityName = new Property(16, String.class, "cityName", false, "CITY_NAME");
        public static final Property Gold = new Property(17, int.class, "gold", false, "GOLD");
        public static final Property GoldExpiredAt = new Property(18, long.class, "goldExpiredAt", false, "GOLD_EXPIRED_AT");
        public static final Property Status = new Property(19, int.class, "status", false, "STATUS");
        public static final Property FilterGender = new Property(20, String.class, "filterGender", false, "FILTER_GENDER");
        public static final Property FilterMinAge = new Property(21, String.class, "filterMinAge", false, "FILTER_MIN_AGE");
        public static final Property FilterMaxAge = new Property(22, String.class, "filterMaxAge", false, "FILTER_MAX_AGE");
        public static final Property FilterCountry = new Property(23, String.class, "filterCountry", false, "FILTER_COUNTRY");
        public static final Property FilterCountryName = new Property(24, String.class, "filterCountryName", false, "FILTER_COUNTRY_NAME");
        public static final Property FilterState = new Property(25, String.class, "filterState", false, "FILTER_STATE");
        public static final Property FilterStateName = new Property(26, String.class, "filterStateName", false, "FILTER_STATE_NAME");
        /**
         * Stored as a number, while the other filter location fields are text.
         */
        public static final Property FilterCity = new Property(27, long.class, "filterCity", false, "FILTER_CITY");
        public static final Property FilterCityName = new Property(28, String.class, "filterCityName", false, "FILTER_CITY_NAME");
        public static final Property IsAndroidSignWithGold = new Property(29, int.class, "isAndroidSignWithGold", false, "IS_ANDROID_SIGN_WITH_GOLD");
    }

    /**
     * Built by the greenDAO session from its config; the session is passed on to the base class.
     */
    public CUserBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Called when the schema is created; ifNotExists true emits CREATE TABLE IF NOT EXISTS
     * "CUSER_BEAN" (...), which does nothing on an existing table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Column order here is the ordinal order of Properties; a new column must be appended
        // here, in Properties, in readEntity and in bindValues at the same position.
        db.execSQL("CREATE TABLE " + constraint + "\"CUSER_BEAN\" (" +
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," +
                "\"TOKEN\" TEXT," +
                "\"EMAIL\" TEXT," +
                "\"NAME\" TEXT," +
                "\"PASSWORD\" TEXT," +
                "\"RANDOM_STR\" TEXT," +
                "\"MAIN_PHOTO\" TEXT," +
                "\"BIRTHDAY\" TEXT," +
                "\"AGE\" INTEGER NOT NULL," +
                "\"GENDER\" TEXT," +
                "\"PUSH_SETTINGS\" TEXT," +
                "\"COUNTRY_GEO_NAME_ID\" TEXT," +
                "\"COUNTRY_NAME\" TEXT," +
                "\"STATE_GEO_NAME_ID\" TEXT," +
                "\"STATE_NAME\" TEXT," +
                "\"CITY_GEO_NAME_ID\" TEXT," +
                "\"CITY_NAME\" TEXT," +
                "\"GOLD\" INTEGER NOT NULL," +
                "\"GOLD_EXPIRED_AT\" INTEGER NOT NULL," +
                "\"STATUS\" INTEGER NOT NULL," +
                "\"FILTER_GENDER\" TEXT," +
                "\"FILTER_MIN_AGE\" TEXT," +
                "\"FILTER_MAX_AGE\" TEXT," +
                "\"FILTER_COUNTRY\" TEXT," +
                "\"FILTER_COUNTRY_NAME\" TEXT," +
                "\"FILTER_STATE\" TEXT," +
                "\"FILTER_STATE_NAME\" TEXT," +
                "\"FILTER_CITY\" INTEGER NOT NULL," +
                "\"FILTER_CITY_NAME\" TEXT," +
                "\"IS_ANDROID_SIGN_WITH_GOLD\" INTEGER NOT NULL);");
    }

    /**
     * With ifExists false, dropping a missing table is an SQL error instead of a no-op.
     */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CUSER_BEAN\"");
    }

    @Override
    protected CUserBean newEntity() {
        return new CUserBean();
    }

    /**
     * Fills an entity from a cursor whose row begins at offset, so the same code works when these
     * columns follow others in a joined row; column n is read at offset+n.
     */
    @Override
    protected void readEntity(Cursor cursor, CUserBean entity, int offset) {
        // Read without a null check because the key column is NOT NULL.
        entity.setId(cursor.getLong(offset));
        entity.setToken(getString(cursor, offset + 1));
        entity.setEmail(getString(cursor, offset + 2));
        entity.setName(getString(cursor, offset + 3));
        entity.setPassword(getString(cursor, offset + 4));
        entity.setRandomStr(getString(cursor, offset + 5));
        entity.setMainPhoto(getString(cursor, offset + 6));
        entity.setBirthday(getString(cursor, offset + 7));
        // NOT NULL integer columns go straight into primitive setters without a null check.
        entity.setAge(cursor.getInt(offset + 8));
        entity.setGender(getString(cursor, offset + 9));
        entity.setPushSettings(getString(cursor, offset + 10));
        entity.setCountryGeoNameId(getString(cursor, offset + 11));
        entity.setCountryName(getString(cursor, offset + 12));
        entity.setStateGeoNameId(getString(cursor, offset + 13));
        entity.setStateName(getString(cursor, offset + 14));
        entity.setCityGeoNameId(getString(cursor, offset + 15));
        entity.setCityName(getString(cursor, offset + 16));
        entity.setGold(cursor.getInt(offset + 17));
        entity.setGoldExpiredAt(cursor.getLong(offset + 18));
        entity.setStatus(cursor.getInt(offset + 19));
        entity.setFilterGender(getString(cursor, offset + 20));
        entity.setFilterMinAge(getString(cursor, offset + 21));
        entity.setFilterMaxAge(getString(cursor, offset + 22));
        entity.setFilterCountry(getString(cursor, offset + 23));
        entity.setFilterCountryName(getString(cursor, offset + 24));
        entity.setFilterState(getString(cursor, offset + 25));
        entity.setFilterStateName(getString(cursor, offset + 26));
        // Read as a long, matching the FILTER_CITY INTEGER column.
        entity.setFilterCity(cursor.getLong(offset + 27));
        entity.setFilterCityName(getString(cursor, offset + 28));
        entity.setIsAndroidSignWithGold(cursor.getInt(offset + 29));
    }

    /**
     * Binds one entity onto a reused insert or update statement; SQL parameters are 1-based, so
     * Token, ordinal 1 and read at offset+1, binds at index 2.
     */
    @Override
    protected void bindValues(DatabaseStatement stmt, CUserBean entity) {
        // Clears values left by the previous entity bound to this statement before setting new
        // ones.
        stmt.clearBindings();
        // The id is always bound, so inserts use the entity's own id instead of letting SQLite
        // assign one.
        stmt.bindLong(1, entity.getId());
        bindString(stmt, 2, entity.getToken());
        bindString(stmt, 3, entity.getEmail());
        bindString(stmt, 4, entity.getName());
        bindString(stmt, 5, entity.getPassword());
        bindString(stmt, 6, entity.getRandomStr());
        bindString(stmt, 7, entity.getMainPhoto());
        bindString(stmt, 8, entity.getBirthday());
        stmt.bindLong(9, entity.getAge());
        bindString(stmt, 10, entity.getGender());
        bindString(stmt, 11, entity.getPushSettings());
        bindString(stmt, 12, entity.getCountryGeoNameId());
        bindString(stmt, 13, entity.getCountryName());
        bindString(stmt, 14, entity.getStateGeoNameId());
        bindString(stmt, 15, entity.getStateName());
        bindString(stmt, 16, entity.getCityGeoNameId());
        bindString(stmt, 17, entity.getCityName());
        stmt.bindLong(18, entity.getGold());
        stmt.bindLong(19, entity.getGoldExpiredAt());
        stmt.bindLong(20, entity.getStatus());
        bindString(stmt, 21, entity.getFilterGender());
        bindString(stmt, 22, entity.getFilterMinAge());
        bindString(stmt, 23, entity.getFilterMaxAge());
        bindString(stmt, 24, entity.getFilterCountry());
        bindString(stmt, 25, entity.getFilterCountryName());
        bindString(stmt, 26, entity.getFilterState());
        bindString(stmt, 27, entity.getFilterStateName());
        stmt.bindLong(28, entity.getFilterCity());
        bindString(stmt, 29, entity.getFilterCityName());
        stmt.bindLong(30, entity.getIsAndroidSignWithGold());
    }

    /**
     * After an insert with an explicit INTEGER PRIMARY KEY, SQLite's row id equals that id, so
     * writing it back leaves the entity unchanged.
     */
    @Override
    protected Long updateKeyAfterInsert(CUserBean entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    /**
     * Boxes the primitive id; only a null entity yields a null key.
     */
    @Override
    protected Long getKey(CUserBean entity) {
        return entity != null ? entity.getId() : null;
    }

    /**
     * True for every entity, since the primitive id always holds a value, including the default 0.
     */
    @Override
    protected boolean hasKey(CUserBean entity) {
        return true;
    }
}
