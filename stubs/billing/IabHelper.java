// Stand-in for the in-app billing client: setup, inventory and purchases are
// answered locally. Nothing is paid for unless a test marks an item paid.
package billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.HashSet;
import java.util.Set;

public class IabHelper {
    private static final Set<String> PAID_SKUS = new HashSet<>();

    private final Context context;
    private boolean setupDone;
    private boolean disposed;

    public IabHelper(Context ctx, String base64PublicKey) {
        this.context = ctx;
    }

    /**
     * Marks an item paid or unpaid. Only tests call this; the app never does.
     * The inventory owns exactly the paid items.
     */
    public static void setPaid(String sku, boolean paid) {
        if (paid) {
            PAID_SKUS.add(sku);
        } else {
            PAID_SKUS.remove(sku);
        }
    }

    /** Prepares the helper; startSetup must follow before any other call. */
    public void initialize() {
        setupDone = false;
    }

    public void startSetup(OnIabSetupFinishedListener l) {
        setupDone = true;
        if (l != null) {
            l.onIabSetupFinished(new IabResult(IabResult.BILLING_RESPONSE_RESULT_OK, "Setup successful."));
        }
    }

    public void queryInventoryAsync(OnInventoryListener l) {
        checkReady("queryInventory");
        if (l != null) {
            l.onQueryInventoryFinished(new IabResult(IabResult.BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful."), new Inventory(PAID_SKUS));
        }
    }

    public void launchPurchaseFlow(Activity act, String sku, OnPurchaseFinishedListener l, String extraData) {
        checkReady("launchPurchaseFlow");
        if (l == null) {
            return;
        }
        if (PAID_SKUS.contains(sku)) {
            l.onIabPurchaseFinished(new IabResult(IabResult.BILLING_RESPONSE_RESULT_OK, "Success"), new Purchase(sku));
        } else {
            l.onIabPurchaseFinished(new IabResult(IabResult.IABHELPER_USER_CANCELLED, "Item not paid for"), null);
        }
    }

    /** The stand-in's purchase flow never starts an activity, so no result is ours. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void dispose() {
        disposed = true;
        setupDone = false;
    }

    /** Queries answer before they return, so none is ever left in progress. */
    public boolean isAsyncInProgress() {
        return false;
    }

    public Context getContext() {
        return context;
    }

    private void checkReady(String operation) {
        if (disposed) {
            throw new IllegalStateException("IabHelper was disposed of, so it cannot be used. (" + operation + ")");
        }
        if (!setupDone) {
            throw new IllegalStateException("IabHelper is not set up. Can't perform operation: " + operation);
        }
    }
}
