/*
 * Static lookups that go through a Context: the display metrics of its resources, and the package
 * info of its own package.
 */
package com.belvebex.cleanrecycling.util2;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.DisplayMetrics;

public class SystemInfoUtil {

    public static DisplayMetrics getDisplayMetrics(Context context) {
        // These are the metrics of this Context's resources, such as density and pixel sizes.
        return context.getResources().getDisplayMetrics();
    }

    /**
     * The app's own package, which is always installed; null only if the lookup fails.
     */
    public static PackageInfo getPackageInfo(Context context) {
        PackageInfo info = null;
        try {
            // A flag of 0 asks only for the base fields, such as the version name and code, and no
            // activity or signature lists. Callers must handle the null that comes back when the
            // lookup fails.
            info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return info;
    }
}
