package app.settings.store;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.text.InputType;
import android.widget.EditText;

import com.purple.iptv.player.MyApplication;

import com.ace.purpleiptv.player.R;
import com.purple.iptv.player.models.ConnectionInfoModel;
import com.purple.iptv.player.services.RecordingService;

public class DialogUtils {

    /** Asks the question with OK and Cancel; each button hands the dialog to its callback. */
    public static void showConfirmDialog(Context context, String message, DialogCallbacks.DialogCallback callback) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> callback.onConfirm((Dialog) dialog))
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> callback.onCancel((Dialog) dialog))
                .show();
    }

    /**
     * Offers to record the stream now for the given minutes; OK starts the recording. The connection
     * and the flag (false) that the guide passes are not used.
     */
    public static void showRecordingDialog(Context context, String name, String url, int minutes, ConnectionInfoModel connectionInfoModel, boolean flag) {
        new AlertDialog.Builder(context)
                .setTitle(name)
                .setMessage(context.getString(R.string.recording_minutes, minutes))
                .setPositiveButton(android.R.string.ok, (dialog, which) ->
                        new RecordingService().onReceive(context, RecordingService.recordingIntent(context, name, url, minutes)))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /**
     * Asks for the parental control password: the stored one calls onSuccess, a wrong one or
     * Cancel calls onCancel.
     */
    public static void showParentalDialog(Context context, DialogCallbacks.ParentalDialogListener listener) {
        EditText password = new EditText(context);
        password.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        new AlertDialog.Builder(context)
                .setView(password)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    if (password.getText().toString().equals(MyApplication.getInstance().getPrefManager().getParentalControlPassword())) {
                        listener.onSuccess((Dialog) dialog);
                    } else {
                        listener.onCancel((Dialog) dialog);
                    }
                })
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> listener.onCancel((Dialog) dialog))
                .show();
    }
}
