// Stand-in for the in-app billing service: told when a purchase flow has finished.
package billing;

public interface OnPurchaseFinishedListener {
    void onIabPurchaseFinished(IabResult result, Purchase purchase);
}
