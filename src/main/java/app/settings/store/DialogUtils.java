package app.settings.store;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

public class DialogUtils {

    /** Asks the question with OK and Cancel; each button hands the dialog to its callback. */
    public static void showConfirmDialog(Context context, String message, DialogCallbacks.DialogCallback callback) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> callback.onConfirm((Dialog) dialog))
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> callback.onCancel((Dialog) dialog))
                .show();
    }
}
