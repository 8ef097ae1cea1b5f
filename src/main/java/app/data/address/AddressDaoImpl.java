package app.data.address;

import H3.u_2;

import android.database.Cursor;

import b0.A_2;
import b0.h_2;
import b0.w;
import b0.y_2;

import f0.g_2;

import java.util.ArrayList;
import java.util.List;

import vn.galvevik.common.json.AddressObj;

public final class AddressDaoImpl implements AddressDao {

    private final w database;

    private final h_2<AddressObj> insertionAdapter;

    private final A_2 trimStatement;

    public AddressDaoImpl(final w database) {
        this.database = database;
        // Bind positions 1 to 7 must match the column order in the INSERT below. Null fields take
        // a separate branch so no null reaches the typed setters.
        this.insertionAdapter = new h_2<AddressObj>(database) {
            @Override
            public void f(final g_2 statement, final AddressObj entity) {
                if (entity.getUid() == null) {
                    statement.K0(1);
                } else {
                    statement.h0(1, entity.getUid());
                }
                if (entity.getDescription() == null) {
                    statement.K0(2);
                } else {
                    statement.B(2, entity.getDescription());
                }
                if (entity.getPrimaryText() == null) {
                    statement.K0(3);
                } else {
                    statement.B(3, entity.getPrimaryText());
                }
                if (entity.getLat() == null) {
                    statement.K0(4);
                } else {
                    statement.Q(4, entity.getLat());
                }
                if (entity.getLng() == null) {
                    statement.K0(5);
                } else {
                    statement.Q(5, entity.getLng());
                }
                if (entity.getCountryCode() == null) {
                    statement.K0(6);
                } else {
                    statement.B(6, entity.getCountryCode());
                }
                if (entity.getFullNameLocal() == null) {
                    statement.K0(7);
                } else {
                    statement.B(7, entity.getFullNameLocal());
                }
            }

            @Override
            public String d() {
                // OR REPLACE makes a row whose uid already exists overwrite the stored one instead
                // of failing.
                return "INSERT OR REPLACE INTO `historyLoc` (`uid`,`description`,`primaryText`,`lat`,`lng`,`countryCode`,`fullNameLocal`) VALUES (?,?,?,?,?,?,?)";
            }
        };
        new b0.g_2<AddressObj>(database) {
            @Override
            public String d() {
                return "DELETE FROM `historyLoc` WHERE `uid` = ?";
            }
        };
        // Keeps only the 100 newest rows.
        this.trimStatement = new A_2(database) {
            @Override
            public String d() {
                // For example, with 130 rows the 30 with the lowest uid are deleted; with 100 or
                // fewer, nothing is.
                return "DELETE FROM historyLoc where uid NOT IN (SELECT uid from historyLoc ORDER BY uid DESC LIMIT 100)";
            }
        };
    }

    @Override
    public List<AddressObj> findRecentByCountry(final int limitValue, final String countryCode) {
        // Results come newest first by uid. In SQL, "= NULL" never matches, so a null countryCode
        // returns an empty list.
        final y_2 tmpStatement = y_2.e("SELECT * FROM historyLoc WHERE countryCode = ? ORDER BY uid DESC LIMIT ?", 2);
        if (countryCode == null) {
            tmpStatement.K0(1);
        } else {
            tmpStatement.B(1, countryCode);
        }
        // SQLite treats a negative LIMIT as no limit.
        tmpStatement.h0(2, (long) limitValue);
        this.database.b();
        final Cursor cursorQuery = R6.g_2.g(this.database, tmpStatement, false, null);
        try {
            final int indexColumnUid = u_2.a(cursorQuery, "uid");
            final int indexColumnDescription = u_2.a(cursorQuery, "description");
            final int indexColumnPrimaryText = u_2.a(cursorQuery, "primaryText");
            final int indexColumnLat = u_2.a(cursorQuery, "lat");
            final int indexColumnLng = u_2.a(cursorQuery, "lng");
            final int indexColumnCountryCode = u_2.a(cursorQuery, "countryCode");
            final int indexColumnFullNameLocal = u_2.a(cursorQuery, "fullNameLocal");
            // Sized from the row count so the list does not need to grow while filling.
            final ArrayList<AddressObj> arrayList = new ArrayList<>(cursorQuery.getCount());
            while (cursorQuery.moveToNext()) {
                final AddressObj addressObj = new AddressObj();
                // Each column is checked with isNull first, so a NULL column yields null rather
                // than whatever getInt or getDouble returns for it.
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
            // Both cleanups run even if reading a row throws.
            cursorQuery.close();
            tmpStatement.f();
        }
    }

    @Override
    public void trimToLimit() {
        this.database.b();
        final g_2 tmp = this.trimStatement.b();
        this.database.c();
        try {
            // If the delete throws, t() is skipped, but f() and e(tmp) still run.
            tmp.J();
            this.database.t();
        } finally {
            this.database.f();
            this.trimStatement.e(tmp);
        }
    }

    @Override
    public void insert(final AddressObj... addresses) {
        this.database.b();
        this.database.c();
        try {
            // All addresses go through one call between c() and f(). t() is reached only if that
            // call returns normally.
            this.insertionAdapter.h(addresses);
            this.database.t();
        } finally {
            this.database.f();
        }
    }

    @Override
    public AddressObj findByFullName(final String fullName) {
        // There is no ORDER BY, so when several rows share the name, which one is returned is not
        // fixed. A null name never matches.
        final y_2 tmpStatement = y_2.e("SELECT * FROM historyLoc WHERE fullNameLocal = ? LIMIT 1", 1);
        if (fullName == null) {
            tmpStatement.K0(1);
        } else {
            tmpStatement.B(1, fullName);
        }
        this.database.b();
        final Cursor cursorQuery = R6.g_2.g(this.database, tmpStatement, false, null);
        try {
            final int indexColumnUid = u_2.a(cursorQuery, "uid");
            final int indexColumnDescription = u_2.a(cursorQuery, "description");
            final int indexColumnPrimaryText = u_2.a(cursorQuery, "primaryText");
            final int indexColumnLat = u_2.a(cursorQuery, "lat");
            final int indexColumnLng = u_2.a(cursorQuery, "lng");
            final int indexColumnCountryCode = u_2.a(cursorQuery, "countryCode");
            final int indexColumnFullNameLocal = u_2.a(cursorQuery, "fullNameLocal");
            AddressObj _result = null;
            // No matching row leaves the result null.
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
            return _result;
        } finally {
            cursorQuery.close();
            tmpStatement.f();
        }
    }
}
