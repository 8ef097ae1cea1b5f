/*
 * Maps a payment type string to the drawable resource id of its icon, with exact, case-sensitive
 * matches for seven known types.
 */
package app.payment;

import vn.galvevik.sytario.R;

public class PaymentIconMapper {
    // Missing or unknown payment types fall back to the default icon
    public static int iconFor(String type) {
        try {
            // Null goes through the same exception path as an unmatched type, so both end in the
            // catch below.
            if (type == null) throw new IllegalStateException();
            switch (type) {
                case "CASH":
                    return R.drawable.ic_cash;
                case "ALIPAY":
                    return R.drawable.ic_alipay;
                case "SYTARIO":
                    return R.drawable.ic_qr;
                case "VISA":
                    return R.drawable.ic_visa;
                case "MASTERCARD":
                    return R.drawable.ic_mastercard;
                case "MPQR":
                    return R.drawable.ic_mpos;
                case "VIMO":
                    return R.drawable.ic_vimo;
            }
            // Reached when no case matched, for example "Visa", which differs from "VISA" only in
            // case.
            throw new IllegalStateException();
        }
        catch (Exception e) {
            return R.drawable.bg_promotion;
        }
    }
}
