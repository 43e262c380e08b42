/*
 * Builds and shows a cancelable list dialog attached to the window that owns a given token. Item
 * taps and the optional negative button both report to one ItemSelectListener, and cancelling does
 * nothing.
 */
package app.misc;

import android.app.AlertDialog;
import android.content.Context;
import android.os.IBinder;
import android.view.Window;
import android.view.WindowManager;

public final class DialogUtils {
    public static void showChoiceDialog(Context context, IBinder token,
                                        int title, int negativeText, CharSequence[] items,
                                        ItemSelectListener l) {
        // Without a token the dialog has no window to attach to, so nothing is shown and the
        // listener is never called.
        if (token == null) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        builder.setCancelable(true);

        builder.setItems(items, new ItemClickListener(l));
        // A negativeText of 0 means no negative button.
        if (0 != negativeText) {
            builder.setNegativeButton(negativeText, new NegativeClickListener(l));
        }
        builder.setOnCancelListener(new EmptyCancelListener());

        builder.setTitle(title);

        AlertDialog dialog = builder.create();
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Token and attached-dialog type are set before show so the dialog is placed over the
        // window owning the token.
        lp.token = token;
        lp.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
        window.setAttributes(lp);
        window.addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.show();
    }
}
