package com.ixlefen.game.tools;

import android.content.Context;
import android.os.Build;

public class EmulatorUtil {

    /**
     * True on the usual emulator builds (generic fingerprints, goldfish or ranchu hardware).
     */
    public static boolean isEmulator(Context context) {
        return Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.contains("emulator")
                || Build.HARDWARE.contains("goldfish") || Build.HARDWARE.contains("ranchu")
                || Build.PRODUCT.contains("sdk");
    }
}
