/*
 * Stores address history in the historyLoc table through Room and maps rows back to AddressObj.
 * The constructor prepares reusable statements: an insert-or-replace adapter for writes and a
 * shared delete that caps the table to the rows with the highest uid. Reads take a pooled query
 * per call, bind parameters, walk the cursor and copy each of the seven columns into a new
 * AddressObj, with SQL NULL becoming a null field. Each write runs in its own transaction, and
 * every public method first asserts it is not called from within a suspending transaction.
 */
package app.data.address;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

import vn.galvevik.common.json.AddressObj;

public final class AddressDaoImpl implements AddressDao {

    /**
     * Room database supplying the connection, the transactions and the pooled statements used
     * below.
     */
    private final RoomDatabase database;

    /**
     * Writes whole AddressObj rows; its bind fills the seven placeholders in createQuery's column
     * order, so the two must change together.
     */
    private final EntityInsertionAdapter<AddressObj> insertionAdapter;

    private final SharedSQLiteStatement trimStatement;

    public AddressDaoImpl(final RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter<AddressObj>(database) {
            @Override
            protected void bind(final SupportSQLiteStatement statement, final AddressObj entity) {
                // Each boxed field is checked first: a null getter result becomes SQL NULL,
                // otherwise the value is bound by type (uid as long, coordinates as double, text
                // as string).
                if (entity.getUid() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindLong(1, entity.getUid());
                }
                if (entity.getDescription() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getDescription());
                }
                if (entity.getPrimaryText() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.getPrimaryText());
                }
                if (entity.getLat() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindDouble(4, entity.getLat());
                }
                if (entity.getLng() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindDouble(5, entity.getLng());
                }
                if (entity.getCountryCode() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, entity.getCountryCode());
                }
                if (entity.getFullNameLocal() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, entity.getFullNameLocal());
                }
            }

            @Override
            protected String createQuery() {
                // With OR REPLACE, an inserted row that clashes with an existing row on a unique
                // key, such as the same uid, removes that row first instead of failing.
                return "INSERT OR REPLACE INTO `historyLoc` (`uid`,`description`,`primaryText`,`lat`,`lng`,`countryCode`,`fullNameLocal`) VALUES (?,?,?,?,?,?,?)";
            }
        };
        new EntityDeletionOrUpdateAdapter<AddressObj>(database) {
            @Override
            protected void bind(final SupportSQLiteStatement statement, final AddressObj entity) {
                if (entity.getUid() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindLong(1, entity.getUid());
                }
            }

            @Override
            protected String createQuery() {
                return "DELETE FROM `historyLoc` WHERE `uid` = ?";
            }
        };
        // Keeps only the 100 newest rows.
        this.trimStatement = new SharedSQLiteStatement(database) {
            @Override
            protected String createQuery() {
                // Newest means highest uid: with uids 1 to 130 present, the subquery keeps 31 to
                // 130 and rows 1 to 30 are deleted; with 100 rows or fewer nothing is removed.
                return "DELETE FROM historyLoc where uid NOT IN (SELECT uid from historyLoc ORDER BY uid DESC LIMIT 100)";
            }
        };
    }

    @Override
    public List<AddressObj> findRecentByCountry(final int limitValue, final String countryCode) {
        // Query taken from Room's pool with two bind slots; it is handed back by the release in
        // the finally block below.
        final RoomSQLiteQuery tmpStatement = RoomSQLiteQuery.acquire("SELECT * FROM historyLoc WHERE countryCode = ? ORDER BY uid DESC LIMIT ?", 2);
        // A null country is bound as SQL NULL, and because NULL equals nothing in SQL the result
        // is then an empty list.
        if (countryCode == null) {
            tmpStatement.bindNull(1);
        } else {
            tmpStatement.bindString(1, countryCode);
        }
        // Rows come newest first by uid, so limitValue 5 gives at most the five highest uids for
        // that country; in SQLite a negative LIMIT sets no bound.
        tmpStatement.bindLong(2, (long) limitValue);
        this.database.assertNotSuspendingTransaction();
        final Cursor cursorQuery = DBUtil.query(this.database, tmpStatement, false, null);
        try {
            // Column positions are looked up once before the loop; a missing column throws instead
            // of reading the wrong field.
            final int indexColumnUid = CursorUtil.getColumnIndexOrThrow(cursorQuery, "uid");
            final int indexColumnDescription = CursorUtil.getColumnIndexOrThrow(cursorQuery, "description");
            final int indexColumnPrimaryText = CursorUtil.getColumnIndexOrThrow(cursorQuery, "primaryText");
            final int indexColumnLat = CursorUtil.getColumnIndexOrThrow(cursorQuery, "lat");
            final int indexColumnLng = CursorUtil.getColumnIndexOrThrow(cursorQuery, "lng");
            final int indexColumnCountryCode = CursorUtil.getColumnIndexOrThrow(cursorQuery, "countryCode");
            final int indexColumnFullNameLocal = CursorUtil.getColumnIndexOrThrow(cursorQuery, "fullNameLocal");
            // Sized from the row count; when no rows match, an empty list is returned, never null.
            final ArrayList<AddressObj> arrayList = new ArrayList<>(cursorQuery.getCount());
            while (cursorQuery.moveToNext()) {
                final AddressObj addressObj = new AddressObj();
                // Each column is tested with isNull first so that NULL stays null in the object
                // rather than being read as a number.
                addressObj.setUid(cursorQuery.isNull(indexColumnUid) ? null : cursorQuery.getInt(indexColumnUid));
                addressObj.setDescription(cursorQuery.isNull(indexColumnDescription) ? null : cursorQuery.getString(indexColumnDescription));
                addressObj.setPrimaryText(cursorQuery.isNull(indexColumnPrimaryText) ? null : cursorQuery.getString(indexColumnPrimaryText));
                addressObj.setLat(cursorQuery.isNull(indexColumnLat) ? null : cursorQuery.getDouble(indexColumnLat));
                addressObj.setLng(cursorQuery.isNull(indexColumnLng) ? null : cursorQuery.getDouble(indexColumnLng));
                addressObj.setCountryCode(cursorQuery.isNull(indexColumnCountryCode) ? null : cursorQuery.getString(indexColumnCountryCode));
                addressObj.setFullNameLocal(cursorQuery.isNull(indexColumnFullNameLocal) ? null : cursorQuery.getString(indexColumnFullNameLocal));
                arrayList.add(addressObj);
            }
            return arrayList;
        } finally {
            cursorQuery.close();
            // Closing the cursor and releasing the query run on success and on exceptions alike,
            // returning the query to the pool.
            tmpStatement.release();
        }
    }

    @Override
    public void trimToLimit() {
        this.database.assertNotSuspendingTransaction();
        // The delete statement is shared across calls; acquire hands it out and the release in the
        // finally block gives it back.
        final SupportSQLiteStatement tmp = this.trimStatement.acquire();
        this.database.beginTransaction();
        try {
            // If the delete throws, the transaction is not marked successful, but it still ends and the
            // statement is released.
            tmp.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.trimStatement.release(tmp);
        }
    }

    @Override
    public void insert(final AddressObj... addresses) {
        this.database.assertNotSuspendingTransaction();
        // With an empty addresses array the transaction still opens and commits, writing no rows.
        this.database.beginTransaction();
        try {
            // All addresses go through one call inside one transaction, marked successful only if that
            // call returns normally.
            this.insertionAdapter.insert(addresses);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public AddressObj findByFullName(final String fullName) {
        // LIMIT 1 without ORDER BY: when several rows share the same fullNameLocal, the query does
        // not fix which of them is returned.
        final RoomSQLiteQuery tmpStatement = RoomSQLiteQuery.acquire("SELECT * FROM historyLoc WHERE fullNameLocal = ? LIMIT 1", 1);
        // A null name is bound as SQL NULL, which matches no row, so the method then returns null.
        if (fullName == null) {
            tmpStatement.bindNull(1);
        } else {
            tmpStatement.bindString(1, fullName);
        }
        this.database.assertNotSuspendingTransaction();
        final Cursor cursorQuery = DBUtil.query(this.database, tmpStatement, false, null);
        try {
            final int indexColumnUid = CursorUtil.getColumnIndexOrThrow(cursorQuery, "uid");
            final int indexColumnDescription = CursorUtil.getColumnIndexOrThrow(cursorQuery, "description");
            final int indexColumnPrimaryText = CursorUtil.getColumnIndexOrThrow(cursorQuery, "primaryText");
            final int indexColumnLat = CursorUtil.getColumnIndexOrThrow(cursorQuery, "lat");
            final int indexColumnLng = CursorUtil.getColumnIndexOrThrow(cursorQuery, "lng");
            final int indexColumnCountryCode = CursorUtil.getColumnIndexOrThrow(cursorQuery, "countryCode");
            final int indexColumnFullNameLocal = CursorUtil.getColumnIndexOrThrow(cursorQuery, "fullNameLocal");
            AddressObj _result = null;
            // moveToFirst is false on an empty cursor, leaving _result null; otherwise only the
            // first row is mapped.
            if (cursorQuery.moveToFirst()) {
                final AddressObj addressObj = new AddressObj();
                addressObj.setUid(cursorQuery.isNull(indexColumnUid) ? null : cursorQuery.getInt(indexColumnUid));
                addressObj.setDescription(cursorQuery.isNull(indexColumnDescription) ? null : cursorQuery.getString(indexColumnDescription));
                addressObj.setPrimaryText(cursorQuery.isNull(indexColumnPrimaryText) ? null : cursorQuery.getString(indexColumnPrimaryText));
                addressObj.setLat(cursorQuery.isNull(indexColumnLat) ? null : cursorQuery.getDouble(indexColumnLat));
                addressObj.setLng(cursorQuery.isNull(indexColumnLng) ? null : cursorQuery.getDouble(indexColumnLng));
                addressObj.setCountryCode(cursorQuery.isNull(indexColumnCountryCode) ? null : cursorQuery.getString(indexColumnCountryCode));
                addressObj.setFullNameLocal(cursorQuery.isNull(indexColumnFullNameLocal) ? null : cursorQuery.getString(indexColumnFullNameLocal));
                _result = addressObj;
            }
            // Null means no matching row, so callers must check before use.
            return _result;
        } finally {
            cursorQuery.close();
            tmpStatement.release();
        }
    }
}
