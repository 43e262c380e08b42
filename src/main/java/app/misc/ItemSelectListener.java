package app.misc;

/**
 * Receives the choice made in a dialog: an item position, or DialogInterface.BUTTON_NEGATIVE.
 */
public interface ItemSelectListener {
    void onItemSelected(int index);
}
