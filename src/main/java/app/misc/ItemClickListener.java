/*
 * Forwards the tapped list item's index, counting from 0, to the wrapped ItemSelectListener.
 */
package app.misc;

import android.content.DialogInterface;

final class ItemClickListener
        implements DialogInterface.OnClickListener {
    final ItemSelectListener listener;

    ItemClickListener(ItemSelectListener l) {
        listener = l;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        listener.onItemSelected(which);
    }
}
