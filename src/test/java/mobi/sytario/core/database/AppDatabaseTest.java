package mobi.sytario.core.database;

import static org.junit.Assert.assertEquals;

import android.database.sqlite.SQLiteDatabase;

import com.google.gson.JsonParser;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.session.DataCache;
import vn.galvevik.common.json.AddressObj;

@RunWith(RobolectricTestRunner.class)
public class AppDatabaseTest {

    static AddressObj place(String name, double lat, double lng) {
        AddressObj address = new AddressObj();
        address.setFullNameLocal(name);
        address.setDescription(name);
        address.setLat(lat);
        address.setLng(lng);
        return address;
    }

    static List<String> recent(int limit, String country) {
        List<String> names = new ArrayList<>();
        for (AddressObj address : AppDatabase.getInstance().getAddressDao().findRecentByCountry(limit, country)) {
            names.add(address.getFullNameLocal());
        }
        return names;
    }

    /** As after the app's process ends: the next getInstance opens the file anew. */
    static void restart() throws Exception {
        AppDatabase.getInstance().close();
        Field instance = AppDatabase.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void recentPlacesAreReadBackAfterARestartNewestFirstWithoutRepeats() throws Exception {
        DataCache.getInstance().put("fmm.cfg.zoneInfo", JsonParser.parseString("{\"cid\":\"vn\",\"zid\":\"1\"}"));
        AppDatabase.getInstance().saveAddresses(place("Hoan Kiem Lake", 21.028, 105.852), place("Noi Bai Airport", 21.221, 105.807));
        AppDatabase.getInstance().saveAddresses(place("Hoan Kiem Lake", 21.028, 105.852), place("West Lake", 21.058, 105.823));
        restart();

        assertEquals(List.of("West Lake", "Noi Bai Airport", "Hoan Kiem Lake"), recent(10, "vn"));
        assertEquals(List.of("West Lake", "Noi Bai Airport"), recent(2, "vn"));
        assertEquals(List.of(), recent(10, "mm"));
    }

    @Test
    public void aVersionOneFileIsMigratedAndKeepsItsPlaces() throws Exception {
        restart();
        RuntimeEnvironment.getApplication().deleteDatabase("mobi_sytario_core.db");
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(
                RuntimeEnvironment.getApplication().getDatabasePath("mobi_sytario_core.db"), null);
        old.execSQL("CREATE TABLE historyLoc (uid INTEGER PRIMARY KEY AUTOINCREMENT, description TEXT, lat REAL, lng REAL, countryCode TEXT)");
        old.execSQL("INSERT INTO historyLoc (description, lat, lng, countryCode) VALUES ('Ben Thanh', 10.772, 106.698, 'vn')");
        old.setVersion(1);
        old.close();

        List<AddressObj> kept = AppDatabase.getInstance().getAddressDao().findRecentByCountry(10, "vn");
        assertEquals(1, kept.size());
        assertEquals("Ben Thanh", kept.get(0).getDescription());
        AppDatabase.getInstance().saveAddresses(place("Bitexco Tower", 10.771, 106.704));
        assertEquals("Bitexco Tower", recent(1, "vn").get(0));
    }
}
