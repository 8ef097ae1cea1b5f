/*
 * Computes the discount on an amount from a promotion, clamped to the range 0 to originalAmount. A
 * one-price promotion within its max distance yields original minus that price. Otherwise a fixed
 * amount wins over a percentage, the percentage is rounded down to the currency's sub-unit, and
 * discountMax caps the result when it is positive.
 */
package app.settings;

import app.session.SessionManager;

import app.units.UnitTable;

import android.text.TextUtils;

import vn.galvevik.common.json.PromotionObj;

public class DiscountCalculator {
	public static long computeDiscount(long originalAmount, PromotionObj promotionObj, boolean isOnePrice, float distanceKm) {

		long discountAmount = 0;
		try {
			if (promotionObj != null) {
				if (isOnePrice && promotionObj.getPriceType().equals("ONEPRICE")) {
					if (distanceKm <= promotionObj.getMaxDistance()) {
						discountAmount = promotionObj.getOnePrice();

						discountAmount = originalAmount - discountAmount;

						// Example: original 80000, one price 50000 gives 30000; a one price above
						// the original gives 0.
						return discountAmount > 0 ? discountAmount : 0;
					}
				}

				try {
					if (!TextUtils.isEmpty(promotionObj.discountAmount) && !promotionObj.discountAmount.equals("0"))
						discountAmount = Long.parseLong(promotionObj.discountAmount);
					else if (!TextUtils.isEmpty(promotionObj.discountPercent) && !promotionObj.discountPercent.equals("0")) {
						discountAmount = Long.parseLong(promotionObj.discountPercent) * originalAmount / 100;

						double subUnit = UnitTable.find(SessionManager.getInstance().getClient().getCurrencyUnit()).factor;
						if (subUnit > 1)
							discountAmount = (long) (Math.floor(discountAmount / subUnit) * subUnit);
						else if (subUnit < 1)
							discountAmount = (long) (Math.floor(discountAmount * subUnit) / subUnit);
					}

					long discountMax = 0;
					try {
						// A missing or unparseable max leaves 0, which means no cap.
						discountMax = Integer.parseInt(promotionObj.discountMax);
					} catch (Exception e) {}

					if (discountAmount > discountMax && discountMax > 0) {
						discountAmount = discountMax;
					}
				} catch (Exception e) {
					// An unparseable amount or percentage means no discount.
					discountAmount = 0;
				}
			}

			if (discountAmount < 0) {
				discountAmount = 0;
			} else if (discountAmount > originalAmount) {
				discountAmount = originalAmount;
			}
		} catch (Exception e) {
		}

		return discountAmount;
	}
}
