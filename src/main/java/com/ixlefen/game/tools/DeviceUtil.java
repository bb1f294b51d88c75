package com.ixlefen.game.tools;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

/**
 * What the device tells an app without special permissions.
 */
public class DeviceUtil {

    /**
     * The Android id, the one device id that an app may read; "unknown" where there is none.
     */
    public static String getDeviceId(Context context) {
        String androidId = getAndroidId(context);
        return TextUtils.isEmpty(androidId) ? "unknown" : androidId;
    }

    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Apps cannot read the IMEI since Android 10.
     */
    public static String getIMEI(Context context) {
        return "";
    }

    /**
     * The fixed address that Android gives apps since Android 6.
     */
    public static String getMacAddress() {
        return "02:00:00:00:00:00";
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getProduct() {
        return Build.PRODUCT;
    }

    public static String getManufacture() {
        return Build.MANUFACTURER;
    }

    public static String getOSVersionName() {
        return Build.VERSION.RELEASE;
    }
}
