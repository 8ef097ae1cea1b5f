/*
 * Room database implementation whose schema is a single historyLoc table of location rows, at
 * schema version 3. createOpenHelper builds a RoomOpenHelper delegate that creates, drops, opens
 * and validates that table, and passes it as the callback to the configured SQLite open helper
 * factory. The delegate's createAllTables SQL, its onValidateSchema column list and the identity
 * hash must all describe the same table, or opening fails validation. The invalidation tracker
 * watches historyLoc, and getAddressDao lazily builds a single AddressDaoImpl per database
 * instance.
 */
package mobi.sytario.core.database

import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.room.RoomOpenHelper
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import app.data.address.AddressDao
import app.data.address.AddressDaoImpl
import java.util.Arrays
import java.util.Collections
import java.util.HashMap
import java.util.HashSet
import java.util.Objects

class AppDatabase_Impl : AppDatabase() {

    /**
     * Volatile so that the unlocked read in getAddressDao sees a DAO that another thread fully
     * built inside the synchronized block.
     */
    @Volatile
    private var addressDao: AddressDao? = null

    /**
     * AddressDao is mapped to an empty list, so Room expects no type converters for it.
     */
    override fun getRequiredTypeConverters(): Map<Class<*>, List<Class<*>>> {
        val hashMap = HashMap<Class<*>, List<Class<*>>>()
        hashMap.put(AddressDao::class.java, Collections.emptyList())
        return hashMap
    }

    override fun getRequiredAutoMigrationSpecs(): Set<Class<out AutoMigrationSpec>> {
        return HashSet()
    }

    /**
     * There are no auto-migrations, so moving from an older schema version depends on migrations
     * supplied through the database configuration.
     */
    override fun getAutoMigrations(autoMigrationSpecs: Map<Class<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> {
        return Arrays.asList(*emptyArray<Migration>())
    }

    override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper {
        // Room compares version 3 with the database file's stored version to decide between
        // creating the tables, migrating or doing neither.
        val openHelper = RoomOpenHelper(config, object : RoomOpenHelper.Delegate(3) {
            override fun createAllTables(db: SupportSQLiteDatabase) {
                // Every column is nullable and uid autoincrements; each column here must match an
                // entry in onValidateSchema, including its type and primary-key position.
                db.execSQL("CREATE TABLE IF NOT EXISTS `historyLoc` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT, `description` TEXT, `primaryText` TEXT, `lat` REAL, `lng` REAL, `countryCode` TEXT, `fullNameLocal` TEXT)")
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
                // Stores the same identity hash that is passed to RoomOpenHelper below, so the two
                // strings must stay identical.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '63dc5698a4565d796280bc35bc3e466f')")
            }

            override fun dropAllTables(db: SupportSQLiteDatabase) {
                db.execSQL("DROP TABLE IF EXISTS `historyLoc`")
                if (mCallbacks != null) {
                    val size = mCallbacks!!.size
                    for (i in 0 until size) {
                        Objects.requireNonNull(mCallbacks!![i])
                    }
                }
            }

            override fun onCreate(db: SupportSQLiteDatabase) {
                if (mCallbacks != null) {
                    val size = mCallbacks!!.size
                    for (i in 0 until size) {
                        Objects.requireNonNull(mCallbacks!![i])
                    }
                }
            }

            override fun onOpen(db: SupportSQLiteDatabase) {
                // The handle is stored before the invalidation tracker is initialized and before
                // the callbacks run, so both already see the opened database.
                mDatabase = db
                internalInitInvalidationTracker(db)
                if (mCallbacks != null) {
                    val size = mCallbacks!!.size
                    for (i in 0 until size) {
                        mCallbacks!![i].onOpen(db)
                    }
                }
            }

            override fun onPostMigrate(db: SupportSQLiteDatabase) {
            }

            override fun onPreMigrate(db: SupportSQLiteDatabase) {
                // Removes any Room FTS sync triggers before a migration runs.
                dropFtsSyncTriggers(db)
            }

            override fun onValidateSchema(db: SupportSQLiteDatabase): RoomOpenHelper.ValidationResult {
                // Each Column is given its name, SQL type, notNull=false, primary-key position, no
                // default and a created-from marker. For example, uid is INTEGER, nullable, at
                // primary-key position 1, while every other column has position 0.
                val hashMap = HashMap<String, TableInfo.Column>(7)
                hashMap.put("uid", TableInfo.Column("uid", "INTEGER", false, 1, null, 1))
                hashMap.put("description", TableInfo.Column("description", "TEXT", false, 0, null, 1))
                hashMap.put("primaryText", TableInfo.Column("primaryText", "TEXT", false, 0, null, 1))
                hashMap.put("lat", TableInfo.Column("lat", "REAL", false, 0, null, 1))
                hashMap.put("lng", TableInfo.Column("lng", "REAL", false, 0, null, 1))
                hashMap.put("countryCode", TableInfo.Column("countryCode", "TEXT", false, 0, null, 1))
                hashMap.put("fullNameLocal", TableInfo.Column("fullNameLocal", "TEXT", false, 0, null, 1))
                val hashSet = HashSet<TableInfo.ForeignKey>(0)
                val expected = TableInfo("historyLoc", hashMap, hashSet, HashSet<TableInfo.Index>(0))
                val existing = TableInfo.read(db, "historyLoc")
                // Any mismatch, such as a column renamed in createAllTables but not here, gives a
                // failed result whose message prints the expected and found table shapes;
                // RoomOpenHelper then refuses to open the database.
                if (!expected.equals(existing)) {
                    return RoomOpenHelper.ValidationResult(false, "historyLoc(vn.galvevik.common.json.AddressObj).\n Expected:\n" + expected + "\n Found:\n" + existing)
                }
                return RoomOpenHelper.ValidationResult(true, null)
            }
        }, "63dc5698a4565d796280bc35bc3e466f", "521064e35ec050bcd369d08ccd7e0538")
        val context = config.context
        val builder = SupportSQLiteOpenHelper.Configuration.builder(context)
        builder.name(config.name)
        builder.callback(openHelper)
        val configuration = builder.build()
        // The factory receives the database name and the RoomOpenHelper as its callback, so
        // creation, upgrade and open events all route through the delegate above.
        return config.sqliteOpenHelperFactory.create(configuration)
    }

    /** Empties historyLoc in one transaction, then reclaims the space outside it. */
    override fun clearAllTables() {
        super.assertNotMainThread()
        val db = super.openHelper.writableDatabase
        try {
            super.beginTransaction()
            db.execSQL("DELETE FROM `historyLoc`")
            super.setTransactionSuccessful()
        } finally {
            super.endTransaction()
            // The checkpoint runs after the transaction ends so that the deletion is flushed from
            // the WAL file. VACUUM cannot run inside a transaction, so if clearAllTables was
            // called within an outer transaction it is skipped.
            db.query("PRAGMA wal_checkpoint(FULL)").close()
            if (!db.inTransaction()) {
                db.execSQL("VACUUM")
            }
        }
    }

    override fun createInvalidationTracker(): InvalidationTracker {
        // No shadow tables and no views are involved; only writes to historyLoc notify observers.
        return InvalidationTracker(this, HashMap<String, String>(0), HashMap<String, Set<String>>(0), "historyLoc")
    }

    override fun getAddressDao(): AddressDao {
        // This fast path avoids the lock once the DAO exists; the second null check inside the
        // lock stops two racing threads from each building a DAO.
        if (this.addressDao != null) {
            return this.addressDao!!
        }
        synchronized(this) {
            if (this.addressDao == null) {
                this.addressDao = AddressDaoImpl(this)
            }
            return this.addressDao!!
        }
    }
}
