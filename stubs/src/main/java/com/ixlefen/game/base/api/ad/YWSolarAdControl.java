// Stand-in for the Solar attribution tracking, which is not rebuilt: it logs the orders that would
// be tracked.
package com.ixlefen.game.base.api.ad;

import android.app.Activity;
import android.util.Log;

import org.json.JSONObject;

public class YWSolarAdControl {
    private static final String TAG = "YWSolarAdControl";
    private static final YWSolarAdControl instance = new YWSolarAdControl();

    public static YWSolarAdControl get() {
        return instance;
    }

    public void onResume(Activity activity) {
        Log.d(TAG, "onResume");
    }

    public void onPause(Activity activity) {
        Log.d(TAG, "onPause");
    }

    public void setOrderData(JSONObject order) {
        Log.d(TAG, "setOrderData " + order);
    }
}
