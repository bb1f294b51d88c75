/*
 * Checks the config that AppCfg.getCfg merges from the shipped cfg files, with one key per rule: a
 * value from xsdk over base, a value present only in base, a ${...} placeholder turned into an
 * empty string, and an absent boolean read as false.
 */
package com.seldenix.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppCfgTest {

    /** The shipped cfg files merge: xsdk wins, base fills gaps, ${...} becomes "", absent boolean is false. */
    @Test
    public void mergesXsdkOverBase() {
        JSONObject cfg = AppCfg.getCfg(RuntimeEnvironment.getApplication());
        assertEquals("xsdk-bugly", cfg.optString(AppCfg.buglyId));
        assertTrue(cfg.optBoolean(AppCfg.isDebug));
        assertEquals("uc", cfg.optString(AppCfg.channelId));
        assertEquals(true, cfg.opt(AppCfg.skipAlertWndPermission));
        // opt gives "" here, not null, so the placeholder key is kept with an empty value.
        assertEquals("", cfg.opt(AppCfg.userAgreeContent));
        // org.json's opt gives null for a key that is missing, so false here shows the merge
        // stored an explicit false.
        assertEquals(false, cfg.opt(AppCfg.getHighPermission));
        assertEquals(false, cfg.opt(AppCfg.showUserAgree));
        // plat_id 7 is the middle part of the channel id "1006-7-0".
        assertEquals("7", cfg.optString("plat_id"));
    }
}
