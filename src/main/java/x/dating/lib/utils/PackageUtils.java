/*
 * Reads this app's package name, version code and version name through the application context
 * that XVUtils holds, so XVUtils.init must run first. Both version getters share one package
 * lookup, and when the package manager cannot find the package they return 0 or an empty string.
 */
package x.dating.lib.utils;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class PackageUtils {

    public static String getPackageName() {
        return XVUtils.getContext().getPackageName();
    }

    public static int getVersionCode() {
        PackageInfo info = getPackageInfo();
        return info == null ? 0 : info.versionCode;
    }

    public static String getVersionName() {
        PackageInfo info = getPackageInfo();
        return info == null ? "" : info.versionName;
    }

    private static PackageInfo getPackageInfo() {
        try {
            return XVUtils.getContext().getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
