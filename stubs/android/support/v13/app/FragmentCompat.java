/*
 * Replacement for the support-v13 library, which is not served (see README): runtime permission
 * requests for framework fragments, through Fragment.requestPermissions.
 */
package android.support.v13.app;

import android.app.Fragment;

public class FragmentCompat {

    public static void requestPermissions(final Fragment fragment, final String[] permissions, final int requestCode) {
        fragment.requestPermissions(permissions, requestCode);
    }
}
