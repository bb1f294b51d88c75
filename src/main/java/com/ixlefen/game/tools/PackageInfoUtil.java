/*
 * Reads the app's own manifest meta-data and version name. Lookup failures and absent values
 * become "", 0 or an empty Bundle instead of exceptions or null.
 */
package com.ixlefen.game.tools;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class PackageInfoUtil {

    static Bundle getMetaData(Context context) {
        try {
            Bundle metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            // An app with no meta-data gets an empty Bundle, so callers can call get without a
            // null check.
            return metaData == null ? new Bundle() : metaData;
        } catch (PackageManager.NameNotFoundException e) {
            return new Bundle();
        }
    }

    /**
     * The manifest meta-data value as an int, 0 when it is missing or not a number.
     */
    public static int getMetaInt(Context context, String key) {
        try {
            // Values the manifest stores as numbers come back through toString; for example, 7
            // gives "7" and then 7. Absent keys give "", which fails to parse and returns 0.
            return Integer.parseInt(getMetaString(context, key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static String getMetaString(Context context, String key) {
        Object value = getMetaData(context).get(key);
        return value == null ? "" : value.toString();
    }

    public static String getVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
