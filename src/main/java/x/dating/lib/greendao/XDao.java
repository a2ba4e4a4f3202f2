/*
 * Holds the greenDAO plumbing its DAOs share, so each subclass only supplies newEntity and its
 * per-column read and bind code. greenDAO's abstract hooks are routed to those: the
 * entity-returning readEntity creates an empty entity and fills it. The SQLiteStatement bind hook
 * wraps the statement and calls the DatabaseStatement version.
 */
package x.dating.lib.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * What the hand-written DAOs share: a Long key in column 0, one bind routine for both statement
 * kinds, and nullable text columns.
 */
abstract class XDao<T> extends AbstractDao<T, Long> {

    XDao(DaoConfig config, AbstractDaoSession daoSession) {
        super(config, daoSession);
    }

    protected abstract T newEntity();

    @Override
    protected T readEntity(Cursor cursor, int offset) {
        T entity = newEntity();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    protected Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, T entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

    static String getString(Cursor cursor, int index) {
        return cursor.isNull(index) ? null : cursor.getString(index);
    }

    static void bindString(DatabaseStatement stmt, int index, String value) {
        // A null value is simply not bound; the subclasses clear the bindings first, so that
        // parameter is sent as NULL.
        if (value != null) {
            stmt.bindString(index, value);
        }
    }
}
