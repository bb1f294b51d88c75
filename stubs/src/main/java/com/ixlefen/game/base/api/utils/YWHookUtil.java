// Stand-in for the framework-hook helper, which is not rebuilt: it logs the hooks that it would
// install and changes nothing in the framework.
package com.ixlefen.game.base.api.utils;

import android.app.Activity;
import android.util.Log;

public class YWHookUtil {
    private static final String TAG = "YWHookUtil";

    public static void initProvider(Activity activity) {
        Log.d(TAG, "initProvider");
    }

    public static void lazyInitContentProvider() {
        Log.d(TAG, "lazyInitContentProvider");
    }
}
