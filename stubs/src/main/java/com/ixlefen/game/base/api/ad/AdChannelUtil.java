// Stand-in for the attribution service's channel lookup, which is not available here: the
// sub-channel comes from the manifest meta-data YW_SUB_CHANNEL_ID (0 when absent), and no reward
// ad parameters are set.
package com.ixlefen.game.base.api.ad;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;

import org.json.JSONObject;

public class AdChannelUtil {

    public static int getSubChannelId(Activity activity) {
        try {
            Bundle metaData = activity.getPackageManager()
                    .getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA).metaData;
            return metaData == null ? 0 : metaData.getInt("YW_SUB_CHANNEL_ID", 0);
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public static JSONObject getRewardParams(Activity activity) {
        return new JSONObject();
    }
}
