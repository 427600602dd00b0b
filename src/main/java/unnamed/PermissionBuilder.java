package unnamed;

import android.app.Activity;
import android.app.Fragment;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for runtime permissions through the Activity's own permission API and reports which were
 * granted and which denied. The answer reaches a small fragment added to the Activity, so the
 * Activity needs no code for it.
 */
public class PermissionBuilder {

    private static final String TAG = "unnamed.PermissionBuilder";
    private static final int REQUEST_CODE = 0x5A;

    private final Activity activity;
    private final List<String> permissions = new ArrayList<>();

    private PermissionBuilder(Activity activity) {
        this.activity = activity;
    }

    public static PermissionBuilder with(Activity activity) {
        return new PermissionBuilder(activity);
    }

    public PermissionBuilder permission(String... permissions) {
        for (String permission : permissions) {
            if (!this.permissions.contains(permission)) {
                this.permissions.add(permission);
            }
        }
        return this;
    }

    public void request(PermissionCallback callback) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty() || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            callback.onGranted(new ArrayList<>(permissions), true);
            return;
        }
        RequestFragment fragment = new RequestFragment();
        fragment.callback = callback;
        fragment.permissions = missing.toArray(new String[0]);
        activity.getFragmentManager().beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
        activity.getFragmentManager().executePendingTransactions();
    }

    /**
     * Holds one request: asks when attached, reports the answer, then removes itself.
     */
    public static class RequestFragment extends Fragment {

        PermissionCallback callback;
        String[] permissions;

        @Override
        public void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (permissions != null) {
                requestPermissions(permissions, REQUEST_CODE);
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] requested, int[] grantResults) {
            if (requestCode != REQUEST_CODE || callback == null) {
                return;
            }
            List<String> granted = new ArrayList<>();
            List<String> denied = new ArrayList<>();
            for (int i = 0; i < requested.length; i++) {
                if (i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    granted.add(requested[i]);
                } else {
                    denied.add(requested[i]);
                }
            }
            PermissionCallback answer = callback;
            callback = null;
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (denied.isEmpty()) {
                answer.onGranted(granted, true);
            } else {
                answer.onDenied(denied, granted.isEmpty());
            }
        }
    }
}
