/*
 * Singleton bridge between the union SDK and one channel adapter. init loads by reflection the
 * adapter class named in manifest meta-data and keeps it; login, pay, logout, exit and
 * setExtraData use it afterwards. Login passes the channel's JSON result to the union server and
 * stores the returned user in GameData; logout and account deletion clear that user through one
 * shared callback. Lifecycle events reach the channel only when it implements IYWSDKLifecycle, and
 * job results go to the handler fetched from YWUnionSDK at the time of reporting.
 */
package com.ixlefen.game.unionsdk.channel;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.ixlefen.game.base.api.IYWChannel;
import com.ixlefen.game.base.api.IYWChannelLogout;
import com.ixlefen.game.base.api.IYWSDKLifecycle;
import com.ixlefen.game.base.api.callback.OnChannelInitedCallback;
import com.ixlefen.game.base.api.callback.OnChannelLoginCallback;
import com.ixlefen.game.base.api.callback.OnChannelLogoutCallback;
import com.ixlefen.game.base.api.callback.OnOtherFuncCallback;
import com.ixlefen.game.base.api.callback.OnProductStatusCallback;
import com.ixlefen.game.base.api.callback.OnTapTapUpdateCallback;
import com.ixlefen.game.base.api.consts.YWPayParam;
import com.ixlefen.game.base.api.galileo.TracerType;
import com.ixlefen.game.base.api.galileo.YWGalileoTracer;
import com.ixlefen.game.base.api.net.NetResponseCallback;
import com.ixlefen.game.base.api.user.GameData;
import com.ixlefen.game.tools.ChannelSDKUtils;
import com.ixlefen.game.tools.LogUtil;
import com.ixlefen.game.tools.PackageInfoUtil;
import com.ixlefen.game.unionsdk.R;
import com.ixlefen.game.unionsdk.YWUnionHandler;
import com.ixlefen.game.unionsdk.channel.control.ControlResult;
import com.ixlefen.game.unionsdk.channel.control.PayControl;
import com.ixlefen.game.unionsdk.common.YWUnionSDK;
import com.ixlefen.game.unionsdk.net.HttpRequest;
import com.ixlefen.game.unionsdk.ui.webview.CsWebView;
import com.ixlefen.game.unionsdk.ui.webview.WebParams;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runs the union SDK's jobs through the channel that the manifest names (YW_CHANNEL_CLASS) and the
 * union server, and reports each result to YWUnionSDK's handler.
 */
public class YWChannelProvider {
    private static final String TAG = YWChannelProvider.class.getSimpleName();
    private static YWChannelProvider instance;
    /**
     * Null until init creates it; later init calls reuse the same object.
     */
    private IYWChannel channel;

    /**
     * Shared by logouts the channel starts itself (registered through setLogout), by the game's
     * logout request and by account deletion. It empties the stored user, then tells the game.
     */
    private final OnChannelLogoutCallback logoutCallback = new OnChannelLogoutCallback() {
        @Override
        public void onComplete(String msg) {
            // The user is cleared before the game is notified, so onLogoutComplete already sees
            // empty openId, token and channelUserId.
            GameData.get().setUser("", "", "");
            handler().onLogoutComplete(msg);
        }
    };

    /**
     * synchronized makes concurrent first calls share one lazily created instance.
     */
    public static synchronized YWChannelProvider getInstance() {
        if (instance == null) {
            instance = new YWChannelProvider();
        }
        return instance;
    }

    /**
     * Looked up on each call rather than cached, so a handler set after init still receives
     * results.
     */
    private static YWUnionHandler handler() {
        return YWUnionSDK.getInstance().getUnionHandler();
    }

    /**
     * gameJson is not read here; the channel class comes from manifest meta-data.
     */
    public void init(Activity activity, JSONObject gameJson) {
        // Only the first init, or one after a failed load, creates the channel; later calls re-run
        // channel.init on the same object.
        if (channel == null) {
            String channelClass = PackageInfoUtil.getMetaString(activity, ChannelSDKUtils.CHANNEL_CLASS);
            try {
                // A class that is missing, is not an IYWChannel or lacks a public no-argument
                // constructor ends in the catch below.
                channel = (IYWChannel) Class.forName(channelClass).newInstance();
            } catch (Exception e) {
                LogUtil.e(TAG, "create channel " + channelClass + " failed: " + e);
                // A failed load reports -1 without calling channel.init, and channel stays null.
                handler().onInitComplete(-1, "channel " + channelClass + " not found");
                return;
            }
        }
        // The logout listener is registered before channel.init, so a logout raised during init
        // already reaches the game.
        if (channel instanceof IYWChannelLogout) {
            ((IYWChannelLogout) channel).setLogout(logoutCallback);
        }
        // The two init outcomes map to handler codes 0 for success and -1 for error, each with the
        // channel's message.
        channel.init(activity, new OnChannelInitedCallback() {
            @Override
            public void onSuccess(String msg) {
                handler().onInitComplete(0, msg);
            }

            @Override
            public void onError(String msg) {
                handler().onInitComplete(-1, msg);
            }
        });
    }

    /**
     * The channel signs the player in, then the union server checks the channel's answer and
     * gives the union user.
     */
    public void login(Activity activity, JSONObject gameJson) {
        // A null gameJson is replaced by an empty object, so the channel does not receive null
        // here.
        channel.login(activity, gameJson == null ? new JSONObject() : gameJson, new OnChannelLoginCallback() {
            @Override
            public void onSuccess(String result) {
                // The union-server step runs inside a Login tracer span; each path below ends or
                // fails the span before notifying the game.
                YWGalileoTracer.tracerSpan(TracerType.Login, "union_login", (spanId, spanEnd) -> {
                    JSONObject channelLogin;
                    try {
                        // The channel's success text must be JSON. A parse error fails with code
                        // -1 and the exception text, and the server is not contacted.
                        channelLogin = new JSONObject(result);
                    } catch (JSONException e) {
                        spanEnd.fail(e.toString());
                        handler().onLoginComplete(-1, e.toString());
                        return;
                    }
                    HttpRequest.getInstance().unionLogin(channelLogin, new NetResponseCallback() {
                        @Override
                        public void onSuccess(String data) {
                            JSONObject user;
                            try {
                                // An unparsable server response goes through onFailed with code
                                // -1, so it is tagged and reported like a server error.
                                user = new JSONObject(data);
                            } catch (JSONException e) {
                                onFailed(-1, e.toString());
                                return;
                            }
                            // optString gives "" for absent fields, so a response without
                            // channelUserId stores "", and later pay requests carry "".
                            GameData.get().setUser(user.optString("openId"), user.optString("token"),
                                    user.optString("channelUserId"));
                            // The span tags the code as a string: "0" on success, otherwise the
                            // server's code, for example "-1" for a bad response.
                            spanEnd.setTag("yw_union_login_code", "0");
                            spanEnd.end();
                            // The game receives the raw response text, not the parsed object.
                            handler().onLoginComplete(0, data);
                        }

                        @Override
                        public void onFailed(int code, String error) {
                            spanEnd.setTag("yw_union_login_code", "" + code);
                            spanEnd.fail("login check failed code：" + code + " message：" + error);
                            handler().onLoginComplete(code, error);
                        }
                    });
                });
            }

            @Override
            public void onFailed(int code, String msg) {
                // Channel-side failures skip the tracer span and pass the channel's code and
                // message straight through.
                handler().onLoginComplete(code, msg);
            }
        });
    }

    public void pay(Activity activity, JSONObject gameJson) {
        try {
            // Writes the channel user id into the caller's own JSON object, so that object keeps
            // the extra key after this call.
            gameJson.put(YWPayParam.PAY_CHANNEL_USER_ID, GameData.get().getChannelUserId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // PayControl receives the loaded channel. Success and error both go to onPayComplete, and
        // the code tells them apart.
        PayControl.getInstance().pay(activity, channel, gameJson, new ControlResult() {
            @Override
            public void onSuccess(int code, String msg) {
                handler().onPayComplete(code, msg);
            }

            @Override
            public void onError(int code, String msg) {
                handler().onPayComplete(code, msg);
            }
        });
    }

    public void logout(Activity activity, JSONObject gameJson) {
        // For a channel without IYWChannelLogout this does nothing: the game hears nothing and the
        // stored user stays.
        if (channel instanceof IYWChannelLogout) {
            ((IYWChannelLogout) channel).logout(activity, gameJson, logoutCallback);
        }
    }

    public boolean hasLogout(Activity activity) {
        // False for channels without IYWChannelLogout; otherwise the channel decides.
        return channel instanceof IYWChannelLogout && ((IYWChannelLogout) channel).hasLogout(activity);
    }

    public void exit(Activity activity, JSONObject gameJson) {
        // The channel's exit message goes to onExitComplete unchanged, and no stored user state is
        // cleared.
        channel.exit(activity, gameJson, msg -> handler().onExitComplete(msg));
    }

    public void setExtraData(Activity activity, HashMap<String, Object> extra) {
        channel.setExtraData(activity, extra);
    }

    /**
     * The server's notice list goes to the handler as it came; on failure, the error message does.
     */
    public void getNotice(JSONObject gameJson) {
        HttpRequest.getInstance().getNoticeList(gameJson, new NetResponseCallback() {
            @Override
            public void onSuccess(String data) {
                handler().onNoticeComplete(data);
            }

            @Override
            public void onFailed(int code, String error) {
                handler().onNoticeComplete(error);
            }
        });
    }

    public void reportGameEvent(int type, JSONObject data) {
        // Goes straight to the server through HttpRequest; the channel is not involved.
        HttpRequest.getInstance().reportGameEvent(type, data);
    }

    /**
     * The server deletes the logged-in user, and the game hears that the user is logged out.
     */
    public void deleteAccount(Activity activity) {
        // Uses the openId and token stored by the last login; after a logout both are "" and are
        // sent that way.
        GameData user = GameData.get();
        HttpRequest.getInstance().deleteAccount(user.getOpenId(), user.getToken(), new NetResponseCallback() {
            @Override
            public void onSuccess(String data) {
                // Reuses the logout listener, which clears the stored user and calls
                // onLogoutComplete with "account deleted".
                logoutCallback.onComplete("account deleted");
            }

            @Override
            public void onFailed(int code, String error) {
                // Failures are only logged: the game gets no callback and the stored user stays.
                LogUtil.e(TAG, "delete account failed: [" + code + "]" + error);
            }
        });
    }

    /**
     * Shows the page in a dialog; the handler hears when it closes.
     */
    public void loadWebView(Activity activity, JSONObject params) {
        // optString gives "" when the URL key is absent, and that "" is both what loads and what
        // onWebCallBack receives.
        String url = params.optString(WebParams.WEB_URL);
        View content = activity.getLayoutInflater().inflate(R.layout.dialog_cs_webview, null);
        ((CsWebView) content.findViewById(R.id.cyw_webview)).loadUrl(url);
        Dialog dialog = new AlertDialog.Builder(activity).setView(content).create();
        // Fires however the dialog closes, including a cancel by back press, and reports the URL
        // to onWebCallBack.
        dialog.setOnDismissListener(d -> handler().onWebCallBack(url));
        dialog.show();
    }

    /**
     * The UC channel offers no game update, other function or subscription check.
     */
    public void updateGame(Activity activity, OnTapTapUpdateCallback callback) {
        // Answers at once on the calling thread with onCancel.
        callback.onCancel();
    }

    public void otherFunction(String name, JSONObject jsonObject, OnOtherFuncCallback callback) {
        // Replies at once with a message naming the request, for example "share is not offered by
        // this channel".
        callback.onComplete(name + " is not offered by this channel");
    }

    public void checkSubProductStatus(Activity activity, String productID, OnProductStatusCallback listener) {
    }

    public void onStart(Activity activity) {
        // Each lifecycle forward below does nothing before init has loaded a channel, because
        // instanceof is false for null, and nothing for channels without IYWSDKLifecycle.
        if (channel instanceof IYWSDKLifecycle) {
            ((IYWSDKLifecycle) channel).onStart(activity);
        }
    }

    public void onRestart(Activity activity) {
        if (channel instanceof IYWSDKLifecycle) {
            ((IYWSDKLifecycle) channel).onRestart(activity);
        }
    }

    public void onNewIntent(Activity activity, Intent intent) {
        if (channel instanceof IYWSDKLifecycle) {
            ((IYWSDKLifecycle) channel).onNewIntent(activity, intent);
        }
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (channel instanceof IYWSDKLifecycle) {
            ((IYWSDKLifecycle) channel).onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    public void onResume(Activity activity) {
        if (channel instanceof IYWSDKLifecycle) {
            ((IYWSDKLifecycle) channel).onResume(activity);
        }
    }

    public void onPause(Activity activity) {
        if (channel instanceof IYWSDKLifecycle) {
            ((IYWSDKLifecycle) channel).onPause(activity);
        }
    }

    public void onStop(Activity activity) {
        if (channel instanceof IYWSDKLifecycle) {
            ((IYWSDKLifecycle) channel).onStop(activity);
        }
    }

    public void onDestroy(Activity activity) {
        if (channel instanceof IYWSDKLifecycle) {
            ((IYWSDKLifecycle) channel).onDestroy(activity);
        }
    }

    // IYWSDKLifecycle has none of the calls below, so no channel hears them.
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
    }

    public void onCreate(Activity activity, Bundle savedInstanceState) {
    }

    public void onCreate(Activity activity) {
    }

    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
    }

    public void onSaveInstanceState(Activity activity, Bundle outState) {
    }

    /**
     * Returns false so the activity handles the key itself.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
    }

    public void onWindowFocusChanged(boolean hasFocus) {
    }
}
