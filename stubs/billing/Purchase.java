// Stand-in for the in-app billing service: one purchase of one item (SKU).
package billing;

public class Purchase {
    private final String sku;
    private boolean consumed;

    public Purchase(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }

    /**
     * Marks this purchase consumed. The item stays owned: ownership is the
     * store's own bookkeeping, which the stand-in does not change here.
     */
    public void consume() {
        consumed = true;
    }

    @Override
    public String toString() {
        return "Purchase(sku: " + sku + ", consumed: " + consumed + ")";
    }
}
