// Stand-in for the OAID device-id service, which is not available here: it keeps the id it is
// given, and no device id provider answers the updaters.
package com.ixlefen.game.base.api.oaid;

import android.app.Activity;

public class YwCommonOAidUtil {
    private static final YwCommonOAidUtil instance = new YwCommonOAidUtil();
    private String oaid = "";

    public static YwCommonOAidUtil getInstance() {
        return instance;
    }

    public void setOaid(String oaid) {
        this.oaid = oaid;
    }

    public String getOAid() {
        return oaid;
    }

    public void setUpdater(Activity activity, AppIdsUpdater updater) {
    }

    public void setHWUpdater(Activity activity, AppIdsUpdater updater) {
    }
}
