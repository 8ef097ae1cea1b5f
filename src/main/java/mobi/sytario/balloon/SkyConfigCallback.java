package mobi.sytario.balloon;

import mobi.sytario.balloon.objects.BalloonConfig;
import mobi.sytario.core.FastMamaApplication;

import sa.d_2;
import sa.w;

import x9.F_2;

// Stores the downloaded balloon config in shared preferences
class SkyConfigCallback implements d_2<F_2> {

    /**
     * The activity is not kept; this callback only writes preferences.
     */
    SkyConfigCallback(FastSkyMainActivity activity) {

    }

    @Override
    public void a(sa.b<F_2> call, w<F_2> response) {
        try {
            if (response.e()) {
                if (response.a() != null) {
                    String json = response.a().p();
                    // The body text is stored under the BalloonConfig class name; mode 0 is
                    // MODE_PRIVATE and apply writes asynchronously.
                    FastMamaApplication.getInstance().getSharedPreferences("mobi.sytario.balloon.config", 0).edit().putString(BalloonConfig.class.getName(), json).apply();

                }
            }

        } catch (Exception e) {
        }

    }

    /**
     * A failed request is ignored, so the stored config is left as it was.
     */
    @Override
    public void b(sa.b<F_2> call, Throwable th) {

    }
}
