/*
 * Defines the greenDAO schema at version 12 over five entity DAOs. The static helpers create or
 * drop every table in one fixed order. The open helpers pass SCHEMA_VERSION to DatabaseOpenHelper
 * so the stored version is compared each time the database is opened. A DaoMaster built on an
 * opened Database registers each DAO class, and newSession then builds DaoSession objects that
 * share its daoConfigMap; newDevSession runs these steps in that order.
 */
package x.dating.lib.greendao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 12): knows all DAOs.
*/
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to both the open helper and the base class; raising it makes an existing database on
     * a device go through onUpgrade when it is next opened.
     */
    public static final int SCHEMA_VERSION = 12;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // ifNotExists is forwarded to each DAO; onCreate passes false because it only runs on a
        // new database that has no tables yet.
        CUserBeanDao.createTable(db, ifNotExists);
        CityBeanDao.createTable(db, ifNotExists);
        CountryBeanDao.createTable(db, ifNotExists);
        StateBeanDao.createTable(db, ifNotExists);
        PurchaseDbBeanDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        // DevOpenHelper passes true here so that a table which is absent does not stop the rest
        // from being dropped.
        CUserBeanDao.dropTable(db, ifExists);
        CityBeanDao.dropTable(db, ifExists);
        CountryBeanDao.dropTable(db, ifExists);
        StateBeanDao.dropTable(db, ifExists);
        PurchaseDbBeanDao.dropTable(db, ifExists);
    }
    
    /**
     * Left abstract because it supplies only onCreate, so each subclass has to provide its own
     * onUpgrade.
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            createAllTables(db, false);
        }
    }
    
    /** WARNING: Drops all table on Upgrade! Use only during development. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Upgrading from version 11 to 12, for example, drops all five tables and recreates
            // them empty, so every stored row is lost.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    /**
     * Each DAO class must be registered before newSession is called, because sessions are built
     * from daoConfigMap, which these calls fill.
     */
    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(CUserBeanDao.class);
        registerDaoClass(CityBeanDao.class);
        registerDaoClass(CountryBeanDao.class);
        registerDaoClass(StateBeanDao.class);
        registerDaoClass(PurchaseDbBeanDao.class);
    }
    
    @Override
    public DaoSession newSession() {
        // Uses the Session identity scope, so loading the same key twice within one session
        // returns the same entity object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
    
    static public DaoSession newDevSession(Context context, String name) {
        DevOpenHelper devOpenHelper = new DevOpenHelper(context, name);
        // Opening the writable database runs onCreate on a new file, or onUpgrade when the stored
        // version is lower than SCHEMA_VERSION, before the DaoMaster is built.
        Database database = devOpenHelper.getWritableDb();
        return new DaoMaster(database).newSession();
    }

}
