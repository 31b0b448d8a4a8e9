/*
 * True from Android 13 (API 33), which asks users for notification permission.
 */
package app.util;

import android.os.Build;

// Platform version checks.
public class PlatformUtils {

    public static boolean needsNotificationPermission() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU;
    }
}
