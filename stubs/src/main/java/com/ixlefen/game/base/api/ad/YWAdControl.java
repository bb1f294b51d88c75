// Stand-in for the ad service, which is not rebuilt: it hears the activity's resume and pause and
// shows nothing.
package com.ixlefen.game.base.api.ad;

import android.app.Activity;
import android.util.Log;

public class YWAdControl {
    private static final YWAdControl instance = new YWAdControl();

    public static YWAdControl getInstance() {
        return instance;
    }

    public void onResume(Activity activity) {
        Log.d("YWAdControl", "onResume");
    }

    public void onPause(Activity activity) {
        Log.d("YWAdControl", "onPause");
    }
}
