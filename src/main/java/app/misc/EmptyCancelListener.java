/*
 * Cancel listener that ignores cancellation; the dialog simply closes.
 */
package app.misc;

import android.content.DialogInterface;

final class EmptyCancelListener
        implements DialogInterface.OnCancelListener {
    @Override
    public final void onCancel(DialogInterface dialog) {
    }
}
