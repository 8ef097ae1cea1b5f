package com.google.android.play.core.splitinstall;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for Play Feature Delivery's SplitInstallRequest: the feature modules and languages one
 * install asks for.
 */
public class SplitInstallRequest {

    private final List<String> moduleNames;
    private final List<Locale> languages;

    private SplitInstallRequest(List<String> moduleNames, List<Locale> languages) {
        this.moduleNames = moduleNames;
        this.languages = languages;
    }

    public List<Locale> getLanguages() {
        return languages;
    }

    public List<String> getModuleNames() {
        return moduleNames;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private final List<String> moduleNames = new ArrayList<>();
        private final List<Locale> languages = new ArrayList<>();

        public Builder addModule(String moduleName) {
            moduleNames.add(moduleName);
            return this;
        }

        public Builder addLanguage(Locale language) {
            languages.add(language);
            return this;
        }

        public SplitInstallRequest build() {
            return new SplitInstallRequest(new ArrayList<>(moduleNames), new ArrayList<>(languages));
        }
    }
}
