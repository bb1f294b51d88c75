// Stand-in for the RSA helper, whose native library is missing: requests go unencrypted.
package com.ixlefen.game.tools;

public class RSAHelper {
    public static boolean isEncrypt = false;

    public static native String getRsaEncryptNative(String json);
}
