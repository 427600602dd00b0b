package unnamed;

import java.util.List;

/**
 * The answer to a runtime-permission request.
 */
public interface PermissionCallback {

    /** permissions: those granted; allGranted: whether every requested one was. */
    void onGranted(List<String> permissions, boolean allGranted);

    /** permissions: those denied; everAllGranted: whether none of the request was granted. */
    void onDenied(List<String> permissions, boolean everAllGranted);
}
