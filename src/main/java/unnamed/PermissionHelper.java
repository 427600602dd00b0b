package unnamed;

import android.util.Log;

import java.util.List;

/**
 * Handles a permission callback's answers.
 */
public class PermissionHelper {

    private static final String TAG = "PermissionHelper";

    /**
     * Records which permissions the user granted to the given callback's request.
     */
    public static void handleGranted(PermissionCallback callback, List<String> permissions, boolean allGranted) {
        Log.i(TAG, "granted " + permissions + (allGranted ? " (all)" : " (some)") + " for " + callback);
    }
}
