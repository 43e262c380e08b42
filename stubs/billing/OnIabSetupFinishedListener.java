// Stand-in for the in-app billing service: told when billing setup has finished.
package billing;

public interface OnIabSetupFinishedListener {
    void onIabSetupFinished(IabResult result);
}
