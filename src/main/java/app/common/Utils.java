/*
 * Gathers stateless helpers for the ride app. They cover unit conversion, locale-aware date and
 * time text, and payment and cancel labels from resources. They also map service type codes to
 * ride options, decrypt AES strings, test peak hours and find the nearest address. Most of them
 * catch their own exceptions and return a default, such as 0, "", false or null.
 */
package app.common;

import base.BaseUtils;

import api.IssueLoader;

import mobi.sytario.mama.R;
import app.fare.RideOption;
import app.session.SessionManager;

import geo.GeoUtils;

import com.google.android.gms.maps.model.Marker;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Build;
import android.telephony.PhoneNumberUtils;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.google.android.gms.maps.model.LatLng;

import java.text.Normalizer;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import vn.galvevik.common.json.AddressObj;

public class Utils extends BaseUtils {
    /**
     * Multiplies by screen density and truncates: 24 dp at density 2.75 gives 66.0, so 66. A
     * failure such as a null context gives 0.
     */
    public static int dpToPx(float dp, Context context) {
        try {
            Resources r = context.getResources();
            float px = dp * r.getDisplayMetrics().density;
            return (int) px;
        } catch (Exception ignored) {
        }
        return 0;
    }

    public static String formatDateTime(long timeInMillis) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(timeInMillis);
        // Hours use the 24-hour clock, and month names follow the default locale.
        return new SimpleDateFormat("HH:mm | dd MMM, yyyy", Locale.getDefault()).format(cal.getTime());
    }

    /**
     * For Vietnamese builds "HH giờ mm ngày dd/MM/yyyy" from padded fields; otherwise joins
     * formatDate and formatTime with " at ".
     */
    public static String formatRelativeDateTime(Date dateTime) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(dateTime);
        if ("vi".equalsIgnoreCase(Locale.getDefault().getLanguage())) {
            // Calendar months start at 0, hence the +1; padding a four-digit year to 2 leaves it
            // unchanged.
            return padNumber(cal.get(Calendar.HOUR_OF_DAY), 2) + " giờ " + padNumber(cal.get(Calendar.MINUTE), 2) + " ngày "
                    + padNumber(cal.get(Calendar.DAY_OF_MONTH), 2) + "/" + padNumber(cal.get(Calendar.MONTH) + 1, 2)
                    + "/" + padNumber(cal.get(Calendar.YEAR), 2);
        }
        return formatDate(cal) + " at " + formatTime(cal);
    }

    private static String padNumber(int number, int padding) {
        // Builds a format such as "%02d", so 7 becomes "07"; wider numbers are not cut.
        return String.format(Locale.getDefault(), "%0" + padding + "d", number);
    }

    public static String formatDate(Calendar calendar) {
        // Vietnamese puts day before month; other languages put month first. Both use the default
        // locale's month names.
        String pattern = "vi".equalsIgnoreCase(Locale.getDefault().getLanguage()) ? "dd MMM, yyyy" : "MMM dd, yyyy";
        return new SimpleDateFormat(pattern).format(calendar.getTime());
    }

    public static String formatTime(Calendar calendar) {
        return new SimpleDateFormat("HH:mm").format(calendar.getTime());
    }

    /**
     * Produces "d/M/yyyy - hh:mm AM|PM": hour and minute are zero-padded, but day and month are
     * not.
     */
    public static String formatDateTime12h(long timeInMillis) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(timeInMillis);
        int day = cal.get(Calendar.DAY_OF_MONTH);
        int month = cal.get(Calendar.MONTH) + 1;
        int year = cal.get(Calendar.YEAR);
        // Calendar.HOUR runs 0 to 11, so 0 becomes 12: 00:05 gives "12:05 AM" and 13:07 gives
        // "01:07 PM".
        String hour = String.valueOf(cal.get(Calendar.HOUR) == 0 ? 12 : cal.get(Calendar.HOUR));
        if (hour.length() == 1) {
            hour = "0" + hour;
        }
        String minute = String.valueOf(cal.get(Calendar.MINUTE));
        if (minute.length() == 1) {
            minute = "0" + minute;
        }
        String am = cal.get(Calendar.HOUR_OF_DAY) < 12 ? "AM" : "PM";
        StringBuilder b = new StringBuilder();
        b.append(day);
        b.append("/");
        b.append(month);
        b.append("/");
        b.append(year);
        b.append(" - ");
        b.append(hour);
        b.append(":");
        b.append(minute);
        b.append(" ");
        b.append(am);
        return b.toString();
    }

    /**
     * Fire-and-forget: the loader runs CancelRequestCallback, and any exception while starting it
     * is dropped.
     */
    public static void sendConfirmReceiveCancel(String requestKey) {
        try {
            IssueLoader issueLoader = new IssueLoader(new CancelRequestCallback(requestKey));
            issueLoader.execute();
        } catch (Exception ignored) {
        }
    }

    /**
     * Any failure, such as bad Base64, a wrong key or a bad padding, returns "", so callers can't
     * tell it apart from an empty plaintext.
     */
    public static String decryptAes(String input, String key) {
        try {
            // The key is cut to 16 characters, or padded to 16 with 'F' (spaces also become 'F').
            if (key.length() > 16) {
                key = key.substring(0, 16);
            } else {
                key = String.format("%1$-16s", key).replace(" ", "F");
            }
            // getBytes uses the default charset, so a key with non-ASCII characters can exceed 16
            // bytes, the cipher rejects it, and the method returns "".
            byte[] raw = key.getBytes();
            SecretKeySpec secretKey = new SecretKeySpec(raw, "AES");
            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.DECRYPT_MODE, secretKey);

            byte[] encrypted = Base64.decode(input, Base64.DEFAULT);
            return new String(cipher.doFinal(encrypted));
        } catch (Exception ignored) {
        }
        return "";
    }

    /**
     * Formats by the default locale's country; null or empty input gives "", and an unformattable
     * number comes back unchanged.
     */
    public static String formatPhoneNumber(String phoneNumber) {
        if (TextUtils.isEmpty(phoneNumber)) {
            return "";
        }
        String text = PhoneNumberUtils.formatNumber(phoneNumber, Locale.getDefault().getCountry());
        if (text != null) {
            return text;
        }
        return phoneNumber;
    }

    public static Spanned fromHtml(String text) {
        // On API 24 and later, the legacy-mode flag keeps the old single-argument behaviour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY);
        }
        return Html.fromHtml(text);
    }

    /**
     * First maps the service type, and for SEATS4 and SEATS7 the fare type too, to a mode key:
     * serviceType "seats4" with type "meter" gives TAXI_4. It then returns the matching RideOption
     * with its icon. Unknown combinations, or no matching mode, give null.
     */
    public static RideOption getServiceTypeItem(Context context, String type, String serviceType) {
        String armsType;
        if ("JUST_GO".equalsIgnoreCase(serviceType)) {
            armsType = "JUST_GO";
        } else if ("VIP".equalsIgnoreCase(serviceType)) {
            armsType = "VIP";
        } else if ("VIN_FADIL".equalsIgnoreCase(serviceType)) {
            armsType = "VIN_FADIL";
        } else if ("VIP_PLUS".equalsIgnoreCase(serviceType)) {
            armsType = "VIP_PLUS";
        } else if ("SEATS2".equalsIgnoreCase(serviceType)) {
            armsType = "FAST_BIKE";
        } else if ("SEATS4".equalsIgnoreCase(serviceType)) {
            if ("AUTO".equalsIgnoreCase(type)) {
                armsType = "FAST_CAR_4";
            } else if ("METER".equalsIgnoreCase(type)) {
                armsType = "TAXI_4";
            } else {
                armsType = null;
            }
        } else if ("SEATS7".equalsIgnoreCase(serviceType)) {
            if ("AUTO".equalsIgnoreCase(type)) {
                armsType = "FAST_CAR_7";
            } else if ("METER".equalsIgnoreCase(type)) {
                armsType = "TAXI_7";
            } else {
                armsType = null;
            }
        } else {
            armsType = null;
        }
        if (TextUtils.isEmpty(armsType)) {
            return null;
        }
        // The Khmer list is picked when the session client's language is "mm". Either list must
        // line up index for index with the icon array.
        String[] types = context.getResources().getStringArray(SessionManager.getInstance().getClient().getLanguage().equals("mm") ? R.array.km_service_types : R.array.en_service_types);
        TypedArray icons = context.getResources().obtainTypedArray(R.array.driver_service_types_icons);
        for (int i = 0; i < types.length; i++) {
            RideOption item = new RideOption(types[i]);
            if (armsType.equalsIgnoreCase(item.getMode())) {
                item.setIcon(icons.getDrawable(i));
                // The TypedArray is recycled on both the found and the not-found path.
                icons.recycle();
                return item;
            }
        }
        icons.recycle();
        return null;
    }

    /**
     * Only CASH, BANK_LINK_CARD and FCC_LINK_CARD have labels. Other codes give "", and so does
     * null, because its NullPointerException is caught.
     */
    public static String getPaymentMethodName(Context context, String type) {
        try {
            if (type.equals("CASH")) {
                return context.getString(R.string.label_cash_payment);
            }
            if (type.equals("BANK_LINK_CARD")) {
                return context.getString(R.string.label_bank_payment);
            }

            if (type.equals("FCC_LINK_CARD")) {
                return context.getString(R.string.label_fc_payment);
            }
        } catch (Exception ignored) {
        }
        return "";
    }

    /**
     * Looks up the code's position in AppConfig.DRIVER_CANCEL_REASONS and returns the resource
     * entry at the same index.
     */
    public static String getCancelReason(Context context, String type) {
        String[] reasons = context.getResources().getStringArray(R.array.driver_cancel_reasons);
        try {
            for (int i = 0; i < AppConfig.DRIVER_CANCEL_REASONS.length; i++) {
                String key = AppConfig.DRIVER_CANCEL_REASONS[i];
                if (type.equals(key)) {
                    return reasons[i];
                }
            }
        } catch (Exception ignored) {
        }
        // Unknown codes, passenger codes, null, or an index past the resource array all end here
        // and get the last entry.
        return reasons[reasons.length - 1];//other
    }

    /**
     * Reads the platform's status_bar_height dimension; if it is missing, uses 24 dp converted to
     * pixels.
     */
    public static int getStatusBarHeight(Context context) {
        try {
            int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resId > 0) {
                return context.getResources().getDimensionPixelSize(resId);
            }
        } catch (Exception ignored) {
        }
        return dpToPx(24, context);
    }

    public static void hideKeyboard(final Activity activity) {
        // Posted to the UI thread, so callers on any thread may use it; nothing happens when no
        // view has focus.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    View v = activity.getCurrentFocus();
                    if (v != null) {
                        inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    }
                } catch (Exception ignored) {
                }
            }
        });
    }

    public static boolean isValidEmail(String email) {
        if (email == null)
            return false;
        final String EMAIL_PATTERN = "^.+@.+\\..+$";
        Pattern pattern = Pattern.compile(EMAIL_PATTERN);
        Matcher matcher = pattern.matcher(email);
        return matcher.matches();
    }

    private static boolean isInHours(int min, int max, Calendar calendar) {
        // Half-open range: min counts, max does not, so 8:00 is outside 6 to 8.
        return calendar.get(Calendar.HOUR_OF_DAY) >= min
                && calendar.get(Calendar.HOUR_OF_DAY) < max;
    }

    /**
     * Uses the device's default time zone. A weekday at 20:30 falls in the gap and gives false,
     * while a Saturday at 20:30 gives true.
     */
    public static boolean isPeakTime(long timInmillis) {
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(timInmillis);
            // Weekend evenings from 20:00 to midnight count as peak, on top of the daily windows
            // below.
            if ((calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY ||
                    calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY)
                    && calendar.get(Calendar.HOUR_OF_DAY) >= 20) {
                return true;
            }
            return isInHours(6, 8, calendar) ||
                    isInHours(11, 14, calendar) ||
                    isInHours(17, 20, calendar) ||
                    isInHours(21, 23, calendar);
        } catch (Exception ignored) {
        }
        return false;
    }

    public static String removeAccents(String text) {
        // NFD splits letters from their diacritics so the pattern can strip the marks: "Việt"
        // becomes "Viet".
        String nfdNormalizedString = Normalizer.normalize(text, Normalizer.Form.NFD);
        Pattern pattern = Pattern.compile("\\p{InCombiningDiacriticalMarks}+");
        return pattern.matcher(nfdNormalizedString).replaceAll("")
                .replaceAll("đ", "d");
    }

    /**
     * Picks the marker nearest to the position, using its tag as the address. The tag must be an
     * AddressObj or the cast throws. The result is returned only if the address's own coordinates
     * lie within 30 units of GeoUtils.distance of the position.
     */
    public static AddressObj findNearestAddressFromItems(List<Marker> items, LatLng position) {
        AddressObj address = null;
        double distance = 0D;
        for (Marker addItem : items) {
            double d = GeoUtils.distance(position, addItem.getPosition());
            if (address == null || distance > d) {
                distance = d;
                address = (AddressObj) addItem.getTag();
            }
        }
        if (address != null && GeoUtils.distance(position, address.getLatLng()) < 30) {
            return address;
        }
        return null;
    }

    /**
     * No distance limit; an empty list gives null, and on equal distances the first address wins
     * because the comparison is strict.
     */
    public static AddressObj findNearestAddress(List<AddressObj> addresses, LatLng position) {
        AddressObj address = null;
        double distance = 0D;
        for (AddressObj addr : addresses) {
            double d = GeoUtils.distance(position, addr.getLatLng());
            if (address == null || distance > d) {
                distance = d;
                address = addr;
            }
        }
        return address;
    }
}
