/*
 * Consent screen for the HOTEL_GOTADI hotel service, opened from FastHotelMainActivity. It shows
 * an HTML description with non-underlined links and the passed image, and uses a fixed resource
 * string as its toolbar title. It then hands off to WebHotelActivity with a URL built from a
 * config value, the session token without "Bearer ", the client's country code, product=hotel and
 * a confirm flag. Confirming stores a hotel-specific flag through CityRepository, so later visits
 * jump straight to the page with confirm=true. Cancel opens the page with confirm=false and leaves
 * this screen on the back stack.
 */
package mobi.sytario.hotel;

import app.data.CityRepository;

import app.config.ConfigCache;
import app.common.Utils;
import app.session.SessionManager;

import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import mobi.sytario.core.BaseActivity;

import vn.galvevik.sytario.ToolBarHelper;

public class FastGotadiActivity extends BaseActivity {

    TextView descriptionText;
    private ImageView imageView;
    private String title;
    private String imageUrl;
    private CityRepository store;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fast_gotadi);

        store = new CityRepository(this);

        descriptionText = findViewById(R.id.description_text);
        imageView = findViewById(R.id.image_view);

        // The description is only filled on API 24 and later; older versions keep the layout's
        // text.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            descriptionText.setText(Utils.fromHtml(this.getString(R.string.text_gotadi_detail)));
        }
        // The movement method keeps the text as a Spannable, which the cast below needs, and makes
        // links respond to taps.
        descriptionText.setMovementMethod(LinkMovementMethod.getInstance());

        if (descriptionText != null) {
            // Replaces every URLSpan with a URLSpanNoUnderline over the same character range.
            URLSpanNoUnderline.removeUnderlines((Spannable) descriptionText.getText());
        }
        if (getIntent() != null) {
            title = getIntent().getStringExtra("title");
            imageUrl = getIntent().getStringExtra("image");
        }

        Picasso.get().load(imageUrl).into(imageView);

        ToolBarHelper toolBar = new ToolBarHelper(this, findViewById(android.R.id.content));
        // The toolbar uses a resource string, while the title extra is only passed on to the web
        // page screen.
        toolBar.setTitle(getResources().getString(R.string.toolbar_fast_gotadi));

        // The stored hotel flag is independent of the air flag, so each service asks for consent
        // once.
        if (store.isHotelGotadiConfirmed()) {
            // Example: with config base B, token "Bearer abc" and country code VN, the URL is
            // B/abc?country=VN&product=hotel&confirm=true.
            WebHotelActivity.start(this, ConfigCache.getValue("sytario-on-premise-core.webview-gotadi")
                            + "/" + SessionManager.getInstance().getAuthToken().replace("Bearer ", "")
                            + "?country=" + SessionManager.getInstance().getClient().getCountryCode()
                            + "&product=" + "hotel"
                            + "&confirm=" + "true",
                    title);
            this.finish();

        }

        Button cancelButton = findViewById(R.id.cancel_button);
        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The flag is not stored, so the consent screen shows again next time.
                WebHotelActivity.start(FastGotadiActivity.this, ConfigCache.getValue("sytario-on-premise-core.webview-gotadi")
                                + "/" + SessionManager.getInstance().getAuthToken().replace("Bearer ", "")
                                + "?country=" + SessionManager.getInstance().getClient().getCountryCode()
                                + "&product=" + "hotel"
                                + "&confirm=" + "false",
                        title);
            }
        });
        Button confirmButton = findViewById(R.id.confirm_button);
        confirmButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Saved before navigating, so the next onCreate takes the early redirect.
                store.setHotelGotadiConfirmed(true);
                String url = ConfigCache.getValue("sytario-on-premise-core.webview-gotadi");
                String token = SessionManager.getInstance().getAuthToken();
                String authenCode = token.replace("Bearer ", "");
                String country = SessionManager.getInstance().getClient().getCountryCode();
                WebHotelActivity.start(FastGotadiActivity.this, ConfigCache.getValue("sytario-on-premise-core.webview-gotadi")
                                + "/" + SessionManager.getInstance().getAuthToken().replace("Bearer ", "")
                                + "?country=" + SessionManager.getInstance().getClient().getCountryCode()
                                + "&product=" + "hotel"
                                + "&confirm=" + "true",
                        title);
                FastGotadiActivity.this.finish();
            }
        });

    }
}
