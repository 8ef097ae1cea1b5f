package com.google.android.play.core.splitinstall;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Stand-in for Play Feature Delivery's SplitInstallManagerFactory. Without Play's download
 * service the whole app ships as one APK, so an install request has nothing to download: the
 * manager records the requested modules and languages as installed (kept in preferences) and completes the
 * task at once; startInstall's result is a new session id.
 */
public class SplitInstallManagerFactory {

    public static SplitInstallManager create(Context context) {
        SharedPreferences prefs = context.getApplicationContext()
                .getSharedPreferences("split_install_modules", Context.MODE_PRIVATE);
        return new SplitInstallManager() {
            @Override
            public Set<String> getInstalledModules() {
                return new HashSet<>(prefs.getStringSet("installed", new HashSet<>()));
            }

            @Override
            public Set<String> getInstalledLanguages() {
                return new HashSet<>(prefs.getStringSet("languages", new HashSet<>()));
            }

            @Override
            public Task<Integer> startInstall(SplitInstallRequest request) {
                int sessionId = prefs.getInt("last_session", 0) + 1;
                prefs.edit().putInt("last_session", sessionId).apply();
                install(request.getModuleNames());
                Set<String> languages = getInstalledLanguages();
                for (Locale language : request.getLanguages()) {
                    languages.add(language.getLanguage());
                }
                prefs.edit().putStringSet("languages", languages).apply();
                TaskCompletionSource<Integer> source = new TaskCompletionSource<>();
                source.setResult(sessionId);
                return source.getTask();
            }

            @Override
            public Task<Void> deferredInstall(List<String> moduleNames) {
                install(moduleNames);
                TaskCompletionSource<Void> source = new TaskCompletionSource<>();
                source.setResult(null);
                return source.getTask();
            }

            private void install(Collection<String> moduleNames) {
                Set<String> installed = getInstalledModules();
                installed.addAll(moduleNames);
                prefs.edit().putStringSet("installed", installed).apply();
            }
        };
    }
}
