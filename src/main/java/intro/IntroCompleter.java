package intro;

import android.content.Context;

import app.data.CityRepository;

/**
 * Records that the user went through the FAST_LUX intro page once more; FeatureServiceRouter shows
 * the page until it has been completed a few times.
 */
public class IntroCompleter {

    private final Context context;

    public IntroCompleter(Context context) {
        this.context = context;
    }

    public void complete() {
        CityRepository settings = new CityRepository(context);
        settings.setLuxIntroCount(settings.getLuxIntroCount() + 1);
    }
}
