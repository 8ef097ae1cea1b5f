/*
 * Connects Android locale settings with a Flutter LocalizationChannel. The constructor installs a
 * handler that answers Flutter's string-resource lookups, optionally in a requested locale.
 * findBestLocale matches the device's preferred locales against a supported list, with rules that
 * depend on API level. notifyLocaleChanged sends a new configuration's locales to Flutter as a
 * flat string list, and parseLocale turns tags such as "zh_Hant_TW" into a Locale.
 */
package locale;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.LocaleList;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import io.flutter.embedding.engine.systemchannels.LocalizationChannel;
import text.Strings;

public class LocaleResolver {
    private final Context context;
    private final LocalizationChannel localeService;

    public LocaleResolver(Context context, LocalizationChannel localeService) {
        this.context = context;
        this.localeService = localeService;
        // The handler is registered during construction, so the channel can call it as soon as the
        // constructor returns.
        localeService.setLocalizationMessageHandler(new LocalizationChannel.LocalizationMessageHandler() {
            @Override
            public String getStringResource(String key, String locale) {
                Context notifyContext;
                // A non-null locale gets a context built from a copy of the current configuration,
                // so resources resolve in that language without changing the app's own
                // configuration.
                if (locale != null) {
                    Locale newLocale = parseLocale(locale);
                    Configuration config = new Configuration(LocaleResolver.this.context.getResources().getConfiguration());
                    config.setLocale(newLocale);
                    notifyContext = LocaleResolver.this.context.createConfigurationContext(config);
                } else {
                    notifyContext = LocaleResolver.this.context;
                }
                // The package name always comes from the original context. getIdentifier returns 0
                // when no string resource has that name, and null then goes back to Flutter.
                String packageName = LocaleResolver.this.context.getPackageName();
                int id = notifyContext.getResources().getIdentifier(key, "string", packageName);

                if (id != 0) {
                    return notifyContext.getResources().getString(id);
                }
                return null;
            }
        });
    }

    /**
     * '_' is mapped to '-' before splitting. After the language come an optional four-letter
     * script and an optional two- or three-letter country. For "zh_Hant_TW" the parts are [zh,
     * Hant, TW], giving script "Hant" and country "TW", and forLanguageTag("zh-Hant-TW") is
     * returned. For "en-US" the result is new Locale("en", "US", ""); any further subtags are
     * ignored.
     */
    public static Locale parseLocale(String s) {
        String[] tag = s.replace('_', '-').split("-", -1);
        int index = 1;
        String language = tag[0];
        String script = "";
        // A second part of exactly four characters counts as a script, which moves the country to
        // the third part.
        if (tag.length > index && tag[1].length() == 4) {
            script = tag[1];
            index++;
        }
        String country = "";
        if (tag.length > index && tag[index].length() >= 2 && tag[index].length() <= 3) {
            country = tag[index];
        }
        // With a script, the locale comes from a language tag. Without one, the three-argument
        // constructor is used, and the empty script string fills its variant slot.
        if (!script.isEmpty()) {
            String languageTag = language + "-" + script;
            if (!country.isEmpty()) {
                languageTag = languageTag + "-" + country;
            }
            return Locale.forLanguageTag(languageTag);
        }
        return new Locale(language, country, script);
    }


    public Locale findBestLocale(List<Locale> supportedLocales) {
        // An empty supported list yields null. Every other path returns an element of the list,
        // falling back to its first element.
        if (supportedLocales.isEmpty()) {
            return null;
        }
        if (Build.VERSION.SDK_INT >= 26) {
            // For each device locale, in preference order, three ranges are added: the full tag
            // with script and country, the bare language, and the language with "-*". For en-US
            // these are "en-US", "en" and "en-*", and ranges earlier in the list take precedence
            // in Locale.lookup.
            List<Locale.LanguageRange> languageRanges = new ArrayList<>();
            LocaleList localeList = context.getResources().getConfiguration().getLocales();
            int count = localeList.size();
            for (int i = 0; i < count; i++) {
                Locale locale = localeList.get(i);
                String priority = locale.getLanguage();
                if (!locale.getScript().isEmpty()) {
                    priority = Strings.concat(priority, "-").append(locale.getScript()).toString();
                }
                if (!locale.getCountry().isEmpty()) {
                    priority = Strings.concat(priority, "-").append(locale.getCountry()).toString();
                }
                languageRanges.add(new Locale.LanguageRange(priority));
                languageRanges.add(new Locale.LanguageRange(locale.getLanguage()));
                languageRanges.add(new Locale.LanguageRange(locale.getLanguage() + "-*"));
            }
            Locale match = Locale.lookup(languageRanges, supportedLocales);
            if (match != null) {
                return match;
            }
            return supportedLocales.get(0);
        } else if (Build.VERSION.SDK_INT >= 24) {
            // On API 24 and 25, each device locale in order is checked in three passes over the
            // supported list. The passes are exact equality, then a supported locale whose
            // language tag equals the device language (supported "en" for device en-US), then any
            // supported locale with the same language.
            LocaleList localeList = context.getResources().getConfiguration().getLocales();
            for (int i = 0; i < localeList.size(); i++) {
                Locale locale = localeList.get(i);
                for (Locale loc : supportedLocales) {
                    if (locale.equals(loc)) {
                        return loc;
                    }
                }
                for (Locale loc : supportedLocales) {
                    if (locale.getLanguage().equals(loc.toLanguageTag())) {
                        return loc;
                    }
                }
                for (Locale loc : supportedLocales) {
                    if (locale.getLanguage().equals(loc.getLanguage())) {
                        return loc;
                    }
                }
            }
            return supportedLocales.get(0);
        } else {
            // Below API 24 only the single configuration locale is checked: first exact equality,
            // then a supported locale whose toString equals its language. A null locale goes
            // straight to the fallback.
            @SuppressWarnings("deprecation") Locale locale = context.getResources().getConfiguration().locale;
            if (locale != null) {
                for (Locale loc : supportedLocales) {
                    if (locale.equals(loc)) {
                        return loc;
                    }
                }
                for (Locale loc : supportedLocales) {
                    if (locale.getLanguage().equals(loc.toString())) {
                        return loc;
                    }
                }
            }
            return supportedLocales.get(0);
        }
    }

    public void notifyLocaleChanged(Configuration newConfig) {
        ArrayList<Locale> newLocales = new ArrayList<>();
        // API 24 and above send every configured locale in order; older versions send only the
        // single configuration locale.
        if (Build.VERSION.SDK_INT >= 24) {
            LocaleList localeList = newConfig.getLocales();
            int count = localeList.size();
            for (int i = 0; i < count; i++) {
                Locale locale = localeList.get(i);
                newLocales.add(locale);
            }
        } else {
            newLocales.add(newConfig.locale);
        }
        // Each locale adds four strings in a fixed order: language, country, script and variant.
        // Flutter therefore reads the list in groups of four, so en-US gives "en", "US", "", "".
        ArrayList arrayList = new ArrayList();
        Iterator it = newLocales.iterator();
        while (it.hasNext()) {
            Locale locale = (Locale) it.next();
            locale.getLanguage();
            locale.getCountry();
            locale.getVariant();
            arrayList.add(locale.getLanguage());
            arrayList.add(locale.getCountry());
            arrayList.add(locale.getScript());
            arrayList.add(locale.getVariant());
        }
        // No result callback is passed, so the outcome of the call is not observed here.
        localeService.channel.invokeMethod("setLocale", arrayList, null);
    }
}
