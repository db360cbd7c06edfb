/*
 * with wraps a context, and hasPermissions runs checkSelfPermission on each name in turn, stopping
 * at the first one not granted.
 */
package app.settings.store;

import android.content.Context;
import android.content.pm.PackageManager;

/** Tells whether the app holds runtime permissions. */
public class PermissionHelper {
    private final Context context;

    private PermissionHelper(Context context) {
        this.context = context;
    }

    public static PermissionHelper with(Context context) {
        return new PermissionHelper(context);
    }

    /**
     * An empty array returns true, since no check can fail.
     */
    public boolean hasPermissions(String[] permissions) {
        for (String permission : permissions) {
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
