package mobi.sytario.core.database;

import android.text.TextUtils;

import app.data.address.AddressDao;

import app.map.MapUtils;

import b0.w;

import mobi.sytario.core.FastMamaApplication;

import vn.galvevik.common.json.AddressObj;

public abstract class AppDatabase extends w {
    private static AppDatabase instance;

    /**
     * Builds the single database lazily on first use, from the application context, with the 1→2
     * and 2→3 migrations registered.
     */
    public static AppDatabase getInstance() {
        if (instance == null) {
            synchronized (AppDatabase.class) {
                if (instance == null) {
                    w.a_2 builder = O6.a_2.d(FastMamaApplication.getInstance().getApplicationContext(), AppDatabase.class, "mobi_sytario_core.db");
                    builder.b(MIGRATION_1_2, MIGRATION_2_3);
                    builder.c();
                    instance = (AppDatabase) builder.d();
                }
            }
        }
        return instance;
    }

    public abstract AddressDao getAddressDao();

    public void saveAddresses(AddressObj... addresses) {
        try {
            AddressDao addressDao = getAddressDao();
            for (AddressObj addressObj : addresses) {
                // Entries with no local full name, or whose full name is already stored, are
                // skipped, so the full name acts as the duplicate key.
                if (!TextUtils.isEmpty(addressObj.getFullNameLocal()) && addressDao.findByFullName(addressObj.getFullNameLocal()) == null) {
                    if (addressObj.getCountryCode() == null) {
                        addressObj.setCountryCode(MapUtils.getCid());
                    }
                    addressDao.insert(addressObj);
                    addressObj.getDescription();
                }
            }
            // Runs once after all inserts; any exception ends the loop silently, keeping rows
            // already inserted and skipping the trim.
            addressDao.trimToLimit();
        } catch (Exception ignore) {
        }
    }

    /**
     * Each migration adds one TEXT column to historyLoc; existing rows get null there.
     */
    private static final c0.a_2 MIGRATION_1_2 = new c0.a_2(1, 2) {
        @Override
        public void a(f0.b database) {
            database.A("ALTER TABLE historyLoc  ADD COLUMN fullNameLocal TEXT");
        }
    };

    private static final c0.a_2 MIGRATION_2_3 = new c0.a_2(2, 3) {
        @Override
        public void a(f0.b database) {
            database.A("ALTER TABLE historyLoc  ADD COLUMN primaryText TEXT");
        }
    };
}
