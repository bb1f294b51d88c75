// Stand-in for the attribution service's channel lookup, which is not available here: the
// sub-channel comes from the manifest meta-data YW_SUB_CHANNEL_ID (0 when absent), and no reward
// ad parameters are set.
package com.ixlefen.game.base.api.ad;

import android.app.Activity;

import com.ixlefen.game.tools.PackageInfoUtil;

import org.json.JSONObject;

public class AdChannelUtil {

    public static int getSubChannelId(Activity activity) {
        return PackageInfoUtil.getMetaInt(activity, "YW_SUB_CHANNEL_ID");
    }

    public static JSONObject getRewardParams(Activity activity) {
        return new JSONObject();
    }
}
