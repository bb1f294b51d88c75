/*
 * Parses an INI asset into a flat key/value map, keeps only the keys of one group, and serves them
 * as strings or booleans. Until initGameConfig has loaded the asset, or when the asset is missing,
 * every getter sees "", and the boolean getters see false.
 */
package com.ixlefen.game.tools;

import android.content.Context;

import com.ixlefen.game.base.api.net.HttpConstant;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * The packing settings in assets/game_config.ini, group [packConfig]; read once, on the first
 * initGameConfig.
 */
public class ConfigManager {
    private static final String CONFIG_FILE = "game_config.ini";
    private static final ConfigManager instance = new ConfigManager();
    private final Map<String, String> config = new HashMap<>();

    public static ConfigManager getInstance() {
        return instance;
    }

    public void initGameConfig(Context context) {
        // A non-empty map means a load has already run. An asset with no matching keys leaves the
        // map empty, so later calls read the file again.
        if (!config.isEmpty()) {
            return;
        }
        try (InputStream in = context.getAssets().open(CONFIG_FILE)) {
            load(in);
        } catch (IOException e) {
            LogUtil.e("ConfigManager", "read " + CONFIG_FILE + " failed: " + e);
        }
    }

    /**
     * Takes the key=value lines of the [packConfig] group in place of what was read before.
     */
    void load(InputStream in) throws IOException {
        config.clear();
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
        // Lines before the first header belong to group "" and are skipped.
        String group = "";
        String line;
        while ((line = reader.readLine()) != null) {
            line = line.trim();
            if (line.startsWith("[") && line.endsWith("]")) {
                // A header switches the current group; for example, "[ packConfig ]" becomes
                // "packConfig" after the inner trim.
                group = line.substring(1, line.length() - 1).trim();
            } else if (group.equals(HttpConstant.CONFIG_INI_GROUP_GAME) && line.contains("=")
                    && !line.startsWith(";") && !line.startsWith("#")) {
                // Splits at the first '=': "URL=a=b" gives key URL and value "a=b", and "=x" gives
                // an empty key. A repeated key keeps its last value.
                int split = line.indexOf('=');
                config.put(line.substring(0, split).trim(), line.substring(split + 1).trim());
            }
        }
    }

    public String getConfig(String key) {
        String value = config.get(key);
        // Absent keys read as "", which Boolean.parseBoolean turns into false.
        return value == null ? "" : value;
    }

    public String getYWGameId() {
        return getConfig(HttpConstant.CONFIG_INI_GROUP_YW_GAME_ID);
    }

    public boolean getYWRelease() {
        return Boolean.parseBoolean(getConfig("YW_RELEASE"));
    }

    public String getGalileoTarget() {
        return getConfig("TARGET_NAME");
    }

    public boolean getGalileoRelease() {
        return Boolean.parseBoolean(getConfig("GALILEO_RELEASE"));
    }

    public String getYWSdkVersion() {
        return getConfig("YW_SDK_VERSION");
    }
}
