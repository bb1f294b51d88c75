/*
 * Reads a boolean manifest flag and the text of a named raw resource; both return a default
 * instead of throwing.
 */
package com.ixlefen.game.tools;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class Utils {

    public static boolean getMetaBoolean(Context context, String key) {
        // A missing key, or a value that is not a boolean, yields false.
        return PackageInfoUtil.getMetaData(context).getBoolean(key, false);
    }

    /**
     * The text of res/raw/NAME, or "" when the app has no such resource.
     */
    public static String getRawString(Context context, String name) {
        int id = context.getResources().getIdentifier(name, "raw", context.getPackageName());
        // getIdentifier returns 0 when this package has no raw resource of that name.
        if (id == 0) {
            return "";
        }
        try (InputStream in = context.getResources().openRawResource(id)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int length;
            // Copies in 1024-byte chunks until read returns -1, then decodes everything as UTF-8
            // at once. A multi-byte character split across two chunks therefore stays whole.
            while ((length = in.read(buffer)) != -1) {
                out.write(buffer, 0, length);
            }
            return out.toString(StandardCharsets.UTF_8.name());
        } catch (IOException e) {
            return "";
        }
    }
}
