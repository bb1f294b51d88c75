package com.ixlefen.game.base.api;

import android.app.Activity;

import com.ixlefen.game.base.api.callback.OnChannelLogoutCallback;

import org.json.JSONObject;

/**
 * A channel that can log its user out; setLogout also hears the channel's own account switches.
 */
public interface IYWChannelLogout extends IYWChannel {

    void logout(Activity activity, JSONObject paramsJson, OnChannelLogoutCallback onChannelLogoutCallback);

    boolean hasLogout(Activity activity);

    void setLogout(OnChannelLogoutCallback onChannelLogoutCallback);
}
