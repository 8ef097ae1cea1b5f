package app.session;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonParser;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.format.TextFormat;
import app.settings.AppConfigStore;
import app.settings.DiscountCalculator;
import mobi.sytario.core.FastMamaApplication;
import vn.galvevik.common.json.PromotionObj;

@RunWith(RobolectricTestRunner.class)
@Config(application = FastMamaApplication.class)
public class MoneyRulesTest {

    private static long tenPercentOf55500In(String country) {
        SessionManager.clearSession();
        DataCache cache = DataCache.getInstance();
        cache.put("fgl.cfg.system.features", JsonParser.parseString("[\"fast_car\"]"));
        cache.put("fgl.cfg.system.country", JsonParser.parseString(
                "{\"vn\":{\"currency_unit\":\"VND\",\"features\":[1]},\"mm\":{\"currency_unit\":\"MMK\",\"features\":[1]}}"));
        SessionManager.getInstance().getClient().setCurrentCountry(country);
        PromotionObj promo = new PromotionObj();
        promo.discountPercent = "10";
        return DiscountCalculator.computeDiscount(55500, promo, false, 1f);
    }

    @Test
    public void percentDiscountsFloorToTheCurrencySubUnit() {
        assertEquals(5000, tenPercentOf55500In("VN"));
        assertEquals(5550, tenPercentOf55500In("MM"));
    }

    @Test
    public void servicesFallBackToTheBundledList() {
        SessionManager.clearSession();
        assertEquals("FAST_CAR", SessionManager.getInstance().getClient().getFeatureServices().get(0).getType());
    }

    @Test
    public void moneyRoundsUpToTheUnitAndHoursFollowTheClock() {
        assertEquals("VND 2K", TextFormat.formatNumber(1500, "VND", true, true));
        Calendar at = Calendar.getInstance();
        at.set(Calendar.HOUR_OF_DAY, 15);
        assertEquals(15, TextFormat.getHour(at.getTime(), true));
        assertEquals(3, TextFormat.getHour(at.getTime(), false));
    }
}
