/*
 * Groups a list of Discount entries with a route count and one applied Discount; it has no
 * SerializedName annotations, so any Gson mapping uses the field names as they stand.
 */
package mobi.sytario.fastsky.objects;

import java.util.List;

public class DiscountData {
    private List<Discount> discounts;
    private int routeCount;
    /**
     * Held apart from the list; nothing here checks that it is one of discounts.
     */
    private Discount appliedDiscount;

    public DiscountData() {
    }

    public Discount getAppliedDiscount() {
        return appliedDiscount;
    }

    public List<Discount> getDiscounts() {
        return discounts;
    }

    public int getRouteCount() {
        return routeCount;
    }

    public void setAppliedDiscount(Discount appliedDiscount) {
        this.appliedDiscount = appliedDiscount;
    }

    public void setDiscounts(List<Discount> discounts) {
        this.discounts = discounts;
    }

    public void setRouteCount(int routeCount) {
        this.routeCount = routeCount;
    }
}
