/*
 * Forwards the clicked button's which value to the wrapped ItemSelectListener; for the negative
 * button that is DialogInterface.BUTTON_NEGATIVE (-2), which never clashes with an item index.
 */
package app.misc;

import android.content.DialogInterface;

final class NegativeClickListener
        implements DialogInterface.OnClickListener {
    final ItemSelectListener listener;

    NegativeClickListener(ItemSelectListener l) {
        listener = l;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        listener.onItemSelected(which);
    }
}
