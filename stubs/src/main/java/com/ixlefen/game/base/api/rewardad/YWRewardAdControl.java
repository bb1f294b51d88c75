// Stand-in for the reward ad service, which is not rebuilt: it keeps the channel parameters it is
// given and shows no ads.
package com.ixlefen.game.base.api.rewardad;

import android.app.Activity;
import android.util.Log;

import org.json.JSONObject;

public class YWRewardAdControl {
    private static YWRewardAdControl instance;
    private JSONObject params;

    public static void initInstance(Activity activity) {
        instance = new YWRewardAdControl();
    }

    public static YWRewardAdControl getInstance() {
        return instance;
    }

    public void initRewardAdChannel(Activity activity, JSONObject params) {
        this.params = params;
        Log.d("YWRewardAdControl", "initRewardAdChannel " + params);
    }

    public void destroy() {
        params = null;
    }
}
