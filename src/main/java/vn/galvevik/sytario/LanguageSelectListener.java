/*
 * Handles a tap on one row of the language list. If the row's code is "en" or a language that is
 * already installed, the choice is saved and LangActivity restarts, unless that row is already
 * selected. Otherwise an install of that language is requested from the split install manager,
 * failures go to the activity, and a toast is shown. Any exception is swallowed, so a failed tap
 * does nothing.
 */
package vn.galvevik.sytario;

import android.view.View;
import android.widget.Toast;

import java.util.Locale;
import java.util.Objects;

import com.google.android.play.core.splitinstall.SplitInstallRequest;

import mobi.sytario.core.FastMamaApplication;

public final class LanguageSelectListener implements View.OnClickListener {

    /**
     * The row's view holder; the activity is reached through holder.adapter.activity.
     */
    public final LangActivity.LanguageAdapter.LanguageViewHolder adapter;

    /**
     * Index into LangActivity.languageCodes for this row, also compared with the activity's
     * selectedIndex.
     */
    public final int position;

    @Override
    public final void onClick(View v) {
        LangActivity.LanguageAdapter.LanguageViewHolder holder = this.adapter;
        int position = this.position;
        try {
            Objects.toString(FastMamaApplication.getInstance().getSplitInstallManager().getInstalledLanguages());
            // English is always accepted. Other codes are used only if they are installed already.
            if (LangActivity.languageCodes[position].equals("en") || FastMamaApplication.getInstance().getSplitInstallManager().getInstalledLanguages().contains(LangActivity.languageCodes[position])) {
                // Tapping the language that is already selected returns without a restart.
                if (holder.adapter.activity.selectedIndex != position) {
                    holder.adapter.activity.selectedIndex = position;
                    LangActivity.saveLanguageAndRestart(holder.adapter.activity, LangActivity.languageCodes[holder.adapter.activity.selectedIndex]);
                    return;
                }
                return;
            }
            // language not installed yet: request it
            SplitInstallRequest.Builder builder = SplitInstallRequest.newBuilder();
            builder.addLanguage(Locale.forLanguageTag(LangActivity.languageCodes[position]));
            // The activity is the failure listener for the install. The toast below appears at
            // once, before the install finishes.
            FastMamaApplication.getInstance().getSplitInstallManager().startInstall(builder.build()).addOnFailureListener(holder.adapter.activity);
            Toast.makeText(FastMamaApplication.getInstance().getApplicationContext(), 2131952238, Toast.LENGTH_SHORT).show();
        } catch (Exception ignored) {
        }
    }

    public LanguageSelectListener(LangActivity.LanguageAdapter.LanguageViewHolder languageViewHolder, int position) {
        this.adapter = languageViewHolder;
        this.position = position;
    }
}
