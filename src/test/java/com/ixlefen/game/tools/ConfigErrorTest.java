/*
 * Checks that SDK initialisation throws when the pack config loaded into ConfigManager is
 * incomplete. load prepends a [packConfig] section with a local debug server address to the given
 * lines and feeds them as a UTF-8 stream. The test launches the game host, then loads a config
 * without YW_GAME_ID and then one with an empty TARGET_NAME.
 */
package com.ixlefen.game.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.ixlefen.game.unionsdk.YWCommonSDK;
import com.seldenix.Host;
import com.seldenix.XSdk;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConfigErrorTest {

    private static void load(String ini) throws Exception {
        ConfigManager.getInstance().load(new ByteArrayInputStream(
                ("[packConfig]\nHTTP_SERVER_DEBUG=http://127.0.0.1:18086/\n" + ini).getBytes(StandardCharsets.UTF_8)));
    }

    /** init stops on a missing YW_GAME_ID (RuntimeException) and on an empty TARGET_NAME (NullPointerException). */
    @Test
    public void initStopsOnBadConfig() throws Exception {
        XSdk sdk = XSdk.getInstance();
        Host.launchGame();
        load("TARGET_NAME=yw-union-sdk\n");
        // Comparing the class pins the exception to RuntimeException itself, because assertThrows
        // alone also accepts subclasses.
        assertEquals(RuntimeException.class, assertThrows(RuntimeException.class, sdk::initSdk).getClass());
        load("YW_GAME_ID=10000001\nTARGET_NAME=\n");
        // YWCommonSDK.init is called directly with the activity that XSdk holds.
        assertThrows(NullPointerException.class, () -> YWCommonSDK.init(sdk.activity, new JSONObject()));
    }
}
