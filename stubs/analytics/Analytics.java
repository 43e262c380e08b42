// Stand-in for the analytics service: each call only writes one debug log line.
package analytics;

import android.content.Context;
import android.util.Log;

public final class Analytics {
    private static final String TAG = "Analytics";

    private Analytics() {
    }

    public static void onEvent(Context context, String event, String label) {
        Log.d(TAG, "onEvent " + event + " " + label);
    }

    public static void trackEvent(Context context, String event, String label) {
        Log.d(TAG, "trackEvent " + event + " " + label);
    }

    public static void logEvent(Context context, String event, String label) {
        Log.d(TAG, "logEvent " + event + " " + label);
    }

    public static void onResume(Context context) {
        Log.d(TAG, "onResume " + context);
    }

    public static void onPause(Context context) {
        Log.d(TAG, "onPause " + context);
    }
}
