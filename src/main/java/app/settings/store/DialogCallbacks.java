/*
 * Callback interfaces for dialog buttons; each method receives the dialog whose button was
 * pressed.
 */
package app.settings.store;

import android.app.Dialog;

public class DialogCallbacks {
    public interface DialogCallback {
        void onConfirm(Dialog dialog);

        void onCancel(Dialog dialog);
    }

    public interface ParentalDialogListener {
        void onCancel(Dialog dialog);

        void onSuccess(Dialog dialog);
    }
}
