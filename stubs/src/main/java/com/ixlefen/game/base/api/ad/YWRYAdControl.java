// Stand-in for the ReYun attribution tracking, which is not rebuilt: it logs the events and
// orders that would be tracked.
package com.ixlefen.game.base.api.ad;

import android.app.Activity;
import android.util.Log;

import org.json.JSONObject;

public class YWRYAdControl {
    private static final String TAG = "YWRYAdControl";
    private static final YWRYAdControl instance = new YWRYAdControl();

    public static YWRYAdControl get() {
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

    public void trackingEvent(String eventId, String token, JSONObject data) {
        Log.d(TAG, "trackingEvent " + eventId + " token " + token + " data " + data);
    }
}
