/*
 * Reaches another installed package's context. Builds an intent for an app's Google Play page only
 * when some network is connected and the Play Store package is installed.
 */
package app.misc;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

public final class StoreUtils {
    /**
     * Returns null when the package is not installed.
     */
    public static Context getPackageContext(Context context, String packageName) {
        Context packageContext = null;
        try {
            packageContext = context.createPackageContext(packageName, Context.CONTEXT_IGNORE_SECURITY);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packageContext;
    }

    public static Intent createPlayStoreIntent(Context context, String pkg) {
        if (pkg == null) {
            // A null package means this app's own page.
            pkg = context.getPackageName();
        }
        boolean networkReady = false;
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo[] networkInfos = cm.getAllNetworkInfo();
            if (networkInfos != null) {
                // Any single connected network, of any type, is enough.
                for (int i = 0; i < networkInfos.length; i++) {
                    if (networkInfos[i].isConnected()) {
                        networkReady = true;
                        break;
                    }
                }
            }
        }
        // Returns null instead of an intent when offline or when the store package has no context,
        // so callers must check before starting it.
        if ((networkReady) && (getPackageContext(context, "com.android.vending") != null)) {
            Uri marketUri = Uri.parse("https://play.google.com/store/apps/details?id=" + pkg);
            return new Intent(Intent.ACTION_VIEW, marketUri);
        }
        return null;
    }
}
