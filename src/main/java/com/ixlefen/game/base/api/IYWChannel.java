/*
 * The contract a channel adapter fulfils. YWChannelProvider loads the adapter class named in the
 * manifest, casts it to this type and calls init. Login, pay, exit and setExtraData only work once
 * init has created the channel.
 */
package com.ixlefen.game.base.api;

import android.app.Activity;

import com.ixlefen.game.base.api.callback.OnChannelExitCallback;
import com.ixlefen.game.base.api.callback.OnChannelInitedCallback;
import com.ixlefen.game.base.api.callback.OnChannelLoginCallback;
import com.ixlefen.game.base.api.callback.OnChannelPayCallback;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * A channel SDK as the union SDK drives it.
 */
public interface IYWChannel {

    /**
     * The outcome comes back through onSuccess or onError, which YWChannelProvider turns into
     * handler codes 0 and -1.
     */
    void init(Activity activity, OnChannelInitedCallback onChannelInitedCallback);

    void login(Activity activity, JSONObject paramsJson, OnChannelLoginCallback onChannelLoginCallback);

    void pay(Activity activity, JSONObject paramsJson, OnChannelPayCallback onChannelPayCallback);

    void exit(Activity activity, JSONObject paramsJson, OnChannelExitCallback onChannelExitCallback);

    void setExtraData(Activity activity, HashMap<String, Object> extraDataMap);
}
