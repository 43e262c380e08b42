// Stand-in for the in-app billing service: told when an inventory query has finished.
package billing;

public interface OnInventoryListener {
    void onQueryInventoryFinished(IabResult result, Inventory inventory);
}
