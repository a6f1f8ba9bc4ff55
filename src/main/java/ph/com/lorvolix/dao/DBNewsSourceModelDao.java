/*
 * Converts between DBNewsSourceModel objects and rows of their table. The two bindValues overloads
 * write id and name into positions 1 and 2 of a statement, the two readEntity overloads build or
 * refill an object from a cursor starting at a given column offset, and readKey reads only the id.
 * After an insert, updateKeyAfterInsert writes the row id back into the entity. createTable and
 * dropTable are static and take the Database directly.
 */
package ph.com.lorvolix.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** Maps DBNewsSourceModel to Table_SN_News_SourceModel with a Long key stored in _id. */
public class DBNewsSourceModelDao extends AbstractDao<DBNewsSourceModel, Long> {

    /**
     * Must stay equal to the quoted table name that createTable and dropTable write into their
     * SQL.
     */
    public static final String TABLENAME = "Table_SN_News_SourceModel";

    /** The columns of DBNewsSourceModel; greenDAO's DaoConfig reads them, and TABLENAME, by reflection. */
    public static class Properties {
        /**
         * Ordinal 0 with the primary-key flag; the ordinal matches cursor offset + 0 and bind
         * position 1.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
    }

    public DBNewsSourceModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Declaring _id as INTEGER PRIMARY KEY makes it SQLite's rowid, so an insert without an id
        // gets one assigned.
        db.execSQL("CREATE TABLE " + constraint + "\"Table_SN_News_SourceModel\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"NAME\" TEXT);"); // 1: name
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"Table_SN_News_SourceModel\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DBNewsSourceModel entity) {
        // Clears values left from the statement's previous use; a null id or name then stays
        // unbound, which SQLite treats as NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DBNewsSourceModel entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor row, so a row can carry other
        // columns ahead of them.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public DBNewsSourceModel readEntity(Cursor cursor, int offset) {
        DBNewsSourceModel entity = new DBNewsSourceModel( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // name
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, DBNewsSourceModel entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
    }

    @Override
    protected final Long updateKeyAfterInsert(DBNewsSourceModel entity, long rowId) {
        // Because _id is the rowid, the row id returned by the insert is the new key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(DBNewsSourceModel entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DBNewsSourceModel entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
