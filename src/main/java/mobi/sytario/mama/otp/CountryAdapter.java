/*
 * Shows country entries in a RecyclerView, each row with a flag emoji and the country name with
 * its dial code. Rows are built from raw strings that CountryCode parses on each bind. Each row's
 * tap goes to a CountryClickListener, which reaches the selection handler through the view
 * holder's adapter field. toFlagEmoji is also used outside the list to label the chosen country.
 */
package mobi.sytario.mama.otp;

import android.graphics.Paint;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.model.CountryCode;
import app.views.ViewInflater;

import mobi.sytario.mama.R;

public class CountryAdapter extends RecyclerView.Adapter {
    CountrySelectionHandler listener;
    private String[] countryCodes;

    public CountryAdapter(String[] countryCodes, CountrySelectionHandler listener) {
        this.countryCodes = countryCodes;
        this.listener = listener;
    }

    // Maps a two-letter region code to its regional-indicator flag, or "" if it can't be drawn
    static String toFlagEmoji(String countryCode) {
        String flag;
        try {
            int flagOffset = 0x1F1E6;
            int asciiOffset = 0x41;
            // Shifts the letter from 'A' into the regional-indicator block, e.g. 'U' (0x55)
            // becomes 0x55 - 0x41 + 0x1F1E6 = 0x1F1FA. Only uppercase letters land inside that
            // block.
            int firstCodePoint = Character.codePointAt(countryCode, 0) - asciiOffset + flagOffset;
            int secondCodePoint = Character.codePointAt(countryCode, 1) - asciiOffset + flagOffset;
            flag = new String(Character.toChars(firstCodePoint)) + new String(Character.toChars(secondCodePoint));
        } catch (Exception e) {
            return "";
        }
        boolean shouldShow = false;
        try {
            // Paint.hasGlyph exists only from API 23 (M). Below that, shouldShow stays false and
            // no flag is shown.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Paint paint = new Paint();
                shouldShow = paint.hasGlyph(flag);
            }
        } catch (Exception ignored) {
        }
        if (shouldShow) {
            return flag;
        }
        return "";
    }

    @Override
    public int getItemCount() {
        return countryCodes.length;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        CountryViewHolder vh = (CountryViewHolder) holder;
        // The raw string is parsed again on every bind rather than once for the list.
        CountryCode countryCode = new CountryCode(countryCodes[position]);
        vh.flagView.setText(toFlagEmoji(countryCode.getIsoCode()));
        vh.dialCodeView.setText(String.format("%s (+%s)", countryCode.getName(), countryCode.getDialCode()));
        // A new listener on each bind ties the tap to this position's country, replacing the one a
        // recycled view had.
        vh.itemView.setOnClickListener(new CountryClickListener(vh, countryCode));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = ViewInflater.inflate(parent, R.layout.row_country_code, parent, false);
        return new CountryViewHolder(this, view);
    }

    class CountryViewHolder extends RecyclerView.ViewHolder {
        /**
         * Kept so the click listener can reach the adapter's selection handler.
         */
        final CountryAdapter adapter;
        TextView flagView, dialCodeView;

        CountryViewHolder(CountryAdapter adapter, @NonNull View itemView) {
            super(itemView);
            this.adapter = adapter;
            flagView = itemView.findViewById(R.id.flag);
            dialCodeView = itemView.findViewById(R.id.dial_code);
        }

    }

    /**
     * Has no methods, but the handler passed in must be a CountryDialogHandler for row taps to
     * work, because CountryClickListener casts it.
     */
    public interface CountrySelectionHandler {
    }
}
