/*
 * Room database opened once per process from the application context, with migrations from version
 * 1 to 3 that add columns to the historyLoc table. saveAddresses stores address-history entries
 * through the DAO, skips entries already stored under the same local full name, and then asks the
 * DAO to trim the table.
 */
package mobi.sytario.core.database;

import android.text.TextUtils;

import app.data.address.AddressDao;

import app.map.MapUtils;

import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import mobi.sytario.core.FastMamaApplication;

import vn.galvevik.common.json.AddressObj;

public abstract class AppDatabase extends RoomDatabase {
    private static volatile AppDatabase instance;

    public static AppDatabase getInstance() {
        // Double-checked locking: the volatile field lets later calls skip the lock, and the
        // second null check inside the lock stops two threads from building two databases.
        if (instance == null) {
            synchronized (AppDatabase.class) {
                if (instance == null) {
                    RoomDatabase.Builder<AppDatabase> builder = Room.databaseBuilder(FastMamaApplication.getInstance().getApplicationContext(), AppDatabase.class, "mobi_sytario_core.db");
                    // Both steps must be registered so a version-1 file can upgrade through 2 to
                    // 3; Room throws at open if it finds no migration path.
                    builder.addMigrations(MIGRATION_1_2, MIGRATION_2_3);
                    // Lets DAO calls such as those in saveAddresses run on the UI thread without
                    // Room throwing.
                    builder.allowMainThreadQueries();
                    instance = builder.build();
                }
            }
        }
        return instance;
    }

    public abstract AddressDao getAddressDao();

    public void saveAddresses(AddressObj... addresses) {
        // An exception on any address stops the loop, skips the trim, and is not reported to the
        // caller.
        try {
            AddressDao addressDao = getAddressDao();
            for (AddressObj addressObj : addresses) {
                // Each insert is visible to later lookups, so a repeated full name within one call
                // is stored only once.
                if (!TextUtils.isEmpty(addressObj.getFullNameLocal()) && addressDao.findByFullName(addressObj.getFullNameLocal()) == null) {
                    if (addressObj.getCountryCode() == null) {
                        addressObj.setCountryCode(MapUtils.getCid());
                    }
                    addressDao.insert(addressObj);
                    addressObj.getDescription();
                }
            }
            addressDao.trimToLimit();
        } catch (Exception ignore) {
        }
    }

    private static final Migration MIGRATION_1_2 = new Migration(1, 2) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE historyLoc  ADD COLUMN fullNameLocal TEXT");
        }
    };

    private static final Migration MIGRATION_2_3 = new Migration(2, 3) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE historyLoc  ADD COLUMN primaryText TEXT");
        }
    };
}
