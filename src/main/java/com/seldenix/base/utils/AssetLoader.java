/*
 * Loads a bundled asset as a JSON object. Any failure, from a missing file to text that is not
 * valid JSON, is logged as a warning and returns null.
 */
package com.seldenix.base.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

public class AssetLoader {

    /**
     * The asset parsed as a JSON object, or null when it is missing or not JSON.
     */
    public static JSONObject load(Context ctx, String name) {
        try (InputStream in = ctx.getAssets().open(name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int length;
            while ((length = in.read(buffer)) != -1) {
                out.write(buffer, 0, length);
            }
            // Decoding once at the end keeps intact a UTF-8 character that straddles two 1024-byte
            // reads.
            return new JSONObject(out.toString(StandardCharsets.UTF_8.name()));
        } catch (Exception e) {
            LogUtil.w("load asset failed: " + name + " " + e);
            return null;
        }
    }
}
