/*
 * Implements IYWSDKProvider as the game's single entry point. init reads the game config, sets up
 * tracing, networking, game data, reward ads and, for some channels, collection of the advertising
 * device id, and only then initializes YWChannelProvider. Most other methods forward unchanged to
 * YWChannelProvider. setUnionHandler must be called before init, which throws otherwise, and the
 * same handler receives the result of getBaseInfo. Resume and pause are also passed to the ad
 * controls, and destroy to the reward ads, while several interface methods are empty or return
 * false.
 */
package com.ixlefen.game.unionsdk.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.ixlefen.game.base.api.ad.AdChannelUtil;
import com.ixlefen.game.base.api.ad.YWAdControl;
import com.ixlefen.game.base.api.ad.YWRYAdControl;
import com.ixlefen.game.base.api.ad.YWSolarAdControl;
import com.ixlefen.game.base.api.callback.OnGameVIPCallback;
import com.ixlefen.game.base.api.callback.OnGetBalanceCallback;
import com.ixlefen.game.base.api.callback.OnOtherFuncCallback;
import com.ixlefen.game.base.api.callback.OnProductStatusCallback;
import com.ixlefen.game.base.api.callback.OnRealNameCallback;
import com.ixlefen.game.base.api.callback.OnShareCallback;
import com.ixlefen.game.base.api.callback.OnTapTapUpdateCallback;
import com.ixlefen.game.base.api.galileo.YWGalileoTracer;
import com.ixlefen.game.base.api.oaid.AppIdsUpdater;
import com.ixlefen.game.base.api.oaid.YwCommonOAidUtil;
import com.ixlefen.game.base.api.rewardad.YWRewardAdControl;
import com.ixlefen.game.base.api.share.YWShareData;
import com.ixlefen.game.base.api.user.GameData;
import com.ixlefen.game.tools.YWGameTools;
import com.ixlefen.game.base.api.utils.YWHookUtil;
import com.ixlefen.game.tools.ChannelSDKUtils;
import com.ixlefen.game.tools.ConfigManager;
import com.ixlefen.game.tools.DeviceUtil;
import com.ixlefen.game.tools.EmulatorUtil;
import com.ixlefen.game.tools.LogUtil;
import com.ixlefen.game.unionsdk.YWUnionHandler;
import com.ixlefen.game.unionsdk.api.IYWSDKProvider;
import com.ixlefen.game.unionsdk.channel.YWChannelProvider;
import com.ixlefen.game.unionsdk.net.HttpConfig;
import com.ixlefen.game.unionsdk.net.HttpRequest;
import com.ixlefen.game.unionsdk.utils.ChangeRUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class YWUnionSDK implements IYWSDKProvider {
    private static final String TAG = YWUnionSDK.class.getSimpleName();
    /**
     * Set only by init from the config, so it reads false before init has run.
     */
    private boolean isRelease;
    /**
     * Filled by the updater callback, which can run after init has returned.
     */
    private String ywOaid;
    private YWUnionHandler unionHandler;

    private YWUnionSDK() {
    }

    /**
     * Holder idiom: the instance is created on the first getInstance call, and class loading makes
     * this thread-safe without locking.
     */
    private static class Holder {
        private static YWUnionSDK instance = new YWUnionSDK();
    }

    public static YWUnionSDK getInstance() {
        return Holder.instance;
    }

    public YWUnionHandler getUnionHandler() {
        return unionHandler;
    }

    public void setUnionHandler(YWUnionHandler unionHandler) {
        this.unionHandler = unionHandler;
    }

    public boolean isRelease() {
        return isRelease;
    }

    @Override
    public void init(Activity activity, JSONObject gameJson) {
        // Checked before any setup is done, so a missing handler leaves nothing half initialized.
        if (unionHandler == null) {
            throw new RuntimeException("IYWEventHandler 不可以为空，请先调用setEventHandler()后，再调用init()!!!");
        }
        YWHookUtil.initProvider(activity);
        // The config has to be loaded here, before the gameId fallback, the release flag and the
        // tracer target are read from it.
        ConfigManager.getInstance().initGameConfig(activity);
        ChangeRUtils.getInstance().changeRFile(activity);

        // optInt returns 0 for a missing or non-numeric value. For example, gameJson without
        // gameId gives 0, so the id is parsed from the config; if that parse fails it stays 0 and
        // the check below throws.
        int gameId = gameJson.optInt("gameId");
        if (gameId <= 0) {
            try {
                gameId = Integer.parseInt(ConfigManager.getInstance().getYWGameId());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (gameId <= 0) {
            throw new RuntimeException("init  game_config.ini 文件中gameId配置异常，请检查YW_GAME_ID!!!");
        }
        isRelease = ConfigManager.getInstance().getYWRelease();
        String galileoTarget = ConfigManager.getInstance().getGalileoTarget();
        boolean galileoRelease = ConfigManager.getInstance().getGalileoRelease();
        // A null or empty tracer target stops init here, before any networking or channel setup.
        if (TextUtils.isEmpty(galileoTarget)) {
            throw new NullPointerException("init  game_config.ini 文件中galileoTarget配置异常，请检查TARGET_NAME!!!");
        }
        YWGalileoTracer.init(galileoTarget, galileoRelease ? YWGalileoTracer.ENV_RELEASE : YWGalileoTracer.ENV_DEBUG);

        HttpConfig.getInstance().init();
        // The game and channel ids are stored before YWGameTools and the channel provider are
        // initialized, so they are available to them.
        GameData.get().setGameId(gameId, ChannelSDKUtils.getChannelId(activity));
        YWGameTools.getInstance().init(activity, gameId, isRelease, ConfigManager.getInstance().getYWSdkVersion(),
                ChannelSDKUtils.getChannelId(activity));
        int subChannelId = AdChannelUtil.getSubChannelId(activity);
        GameData.get().setSubChannelId(subChannelId);
        // initInstance has to run before getInstance on the next line is used.
        YWRewardAdControl.initInstance(activity); // 初始化 奖励 广告相关
        YWRewardAdControl.getInstance().initRewardAdChannel(activity, AdChannelUtil.getRewardParams(activity));
        if (ChannelSDKUtils.isOfficial(activity) || ChannelSDKUtils.isHuaWei(activity)) { // 官方或华为渠道需要初始化
            // One updater is registered with both id sources, so each delivery overwrites ywOaid
            // and sends its own device report.
            AppIdsUpdater updater = oaid -> {
                ywOaid = oaid;
                YwCommonOAidUtil.getInstance().setOaid(ywOaid);
                HttpRequest.getInstance().unionDeviceReport(ywOaid, null);
            };
            YwCommonOAidUtil.getInstance().setUpdater(activity, updater); // 初始化 OAID 相关
            YwCommonOAidUtil.getInstance().setHWUpdater(activity, updater); // 初始化 OAID 相关
        }
        LogUtil.d(TAG, "Init YWCommon SDK.");
        LogUtil.d(TAG, " getDeviceId " + DeviceUtil.getDeviceId(activity) + " \n" +
                " Brand " + DeviceUtil.getBrand() + " \n " +
                "Model " + DeviceUtil.getModel() + " \n" +
                " getProduct " + DeviceUtil.getProduct() + " \n " +
                "是否模拟器 " + EmulatorUtil.isEmulator(activity) + " \n" +
                " getIMEI " + DeviceUtil.getIMEI(activity) + " \n" +
                " getAndroidId " + DeviceUtil.getAndroidId(activity) + " \n" +
                " getMacAddress " + DeviceUtil.getMacAddress() + " \n" +
                " getManufacture " + DeviceUtil.getManufacture() + " \n");
        // The channel is initialized last, after all the shared setup above.
        YWChannelProvider.getInstance().init(activity, gameJson);
    }

    @Override
    public void login(Activity activity, JSONObject gameJson) {
        // The game's JSON is ignored and null is passed to the channel.
        YWChannelProvider.getInstance().login(activity, null);
    }

    @Override
    public void pay(Activity activity, JSONObject gameJson) {
        LogUtil.d("YWUnionSDK  pay " + gameJson);
        YWChannelProvider.getInstance().pay(activity, gameJson);
    }

    @Override
    public void logout(Activity activity, JSONObject gameJson) {
        YWChannelProvider.getInstance().logout(activity, gameJson);
    }

    @Override
    public void exit(Activity activity, JSONObject gameJson) {
        YWChannelProvider.getInstance().exit(activity, gameJson);
    }

    @Override
    public void setExtraData(Activity activity, HashMap<String, Object> extra) {
        YWChannelProvider.getInstance().setExtraData(activity, extra);
    }

    @Override
    public void getNotice(JSONObject gameJson) {
        YWChannelProvider.getInstance().getNotice(gameJson);
    }

    @Override
    public boolean hasLogout(Activity activity) {
        return YWChannelProvider.getInstance().hasLogout(activity);
    }

    @Override
    public boolean hasDelete(Activity activity) {
        // Always false, whatever the channel supports, even though deleteAccount still forwards to
        // the channel.
        return false;
    }

    @Override
    public void deleteAccount(Activity activity) {
        YWChannelProvider.getInstance().deleteAccount(activity);
    }

    @Override
    public boolean isOpenFromGameCenter(Activity context) {
        return false;
    }

    @Override
    public void openGameCenterApp(Activity activity, JSONObject gameJson) {
    }

    /**
     * Empty body, so the share callback is never invoked.
     */
    @Override
    public void share(Activity activity, YWShareData shareData, OnShareCallback callback) {
    }

    // 订阅商品状态查询接口
    @Override
    public void checkSubProductStatus(Activity activity, String productID, OnProductStatusCallback listener) {
        YWChannelProvider.getInstance().checkSubProductStatus(activity, productID, listener);
    }


    @Override
    public void onStart(Activity activity) {
        YWChannelProvider.getInstance().onStart(activity);
    }

    @Override
    public void onRestart(Activity activity) {
        YWChannelProvider.getInstance().onRestart(activity);
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        YWChannelProvider.getInstance().onNewIntent(activity, intent);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        YWChannelProvider.getInstance().onActivityResult(activity, requestCode, resultCode, data);
    }

    @Override
    public void onResume(Activity activity) {
        YWChannelProvider.getInstance().onResume(activity);
        // The ad controls receive resume and pause but not stop or destroy; onDestroy tears down
        // only the reward ads.
        YWAdControl.getInstance().onResume(activity);
        YWRYAdControl.get().onResume(activity);
        YWSolarAdControl.get().onResume(activity);
    }

    @Override
    public void onPause(Activity activity) {
        YWChannelProvider.getInstance().onPause(activity);
        YWAdControl.getInstance().onPause(activity);
        YWRYAdControl.get().onPause(activity);
        YWSolarAdControl.get().onPause(activity);
    }

    @Override
    public void onStop(Activity activity) {
        YWChannelProvider.getInstance().onStop(activity);
    }

    @Override
    public void onDestroy(Activity activity) {
        YWChannelProvider.getInstance().onDestroy(activity);
        YWRewardAdControl.getInstance().destroy();
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        YWChannelProvider.getInstance().onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }

    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        YWChannelProvider.getInstance().onCreate(activity, savedInstanceState);
    }

    @Override
    public void onCreate(Activity activity) {
        YWChannelProvider.getInstance().onCreate(activity);
    }

    @Override
    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
        YWChannelProvider.getInstance().onConfigurationChanged(activity, newConfig);
    }

    @Override
    public void onSaveInstanceState(Activity activity, Bundle outState) {
        YWChannelProvider.getInstance().onSaveInstanceState(activity, outState);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The channel's return value is discarded; the result comes from the interface default.
        YWChannelProvider.getInstance().onKeyDown(keyCode, event);
        return IYWSDKProvider.super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        // Here the interface default runs before the channel, which is the reverse of the order in
        // onKeyDown.
        IYWSDKProvider.super.onRestoreInstanceState(savedInstanceState);
        YWChannelProvider.getInstance().onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        IYWSDKProvider.super.onWindowFocusChanged(hasFocus);
        YWChannelProvider.getInstance().onWindowFocusChanged(hasFocus);
    }

    /**
     * 获取定提供给阅文SDK的设备信息
     */
    @Override
    public void getBaseInfo(Activity activity, JSONObject params) {
        // Without a handler the call does nothing and no result is delivered.
        if (unionHandler != null) {
            // 回调返回值，必须：deviceId,channelId,subChannelId 如需其他信息，请加在同一JSONObject中
            JSONObject object = new JSONObject();
            try {
                object.put("deviceId",DeviceUtil.getDeviceId(activity));
                object.put("channelId",GameData.get().getChannelId());
                object.put("subChannelId",GameData.get().getSubChannelId());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // On a JSONException the partly filled object is still delivered as a string.
            unionHandler.onBaseInfoComplete(object.toString());
        }
    }

    /**
     * Not part of IYWSDKProvider, so it can be reached only through YWUnionSDK itself.
     */
    public void taptapUpdateGame(Activity activity, OnTapTapUpdateCallback callback) {
        YWChannelProvider.getInstance().updateGame(activity, callback);
    }

    /**
     * Forwards a named extra function to the channel; what happens with an unknown name is left to
     * the channel.
     */
    public void otherFunction(String name, JSONObject jsonObject, OnOtherFuncCallback callback) {
        YWChannelProvider.getInstance().otherFunction(name, jsonObject, callback);
    }

    @Override
    public void initShare(Activity activity){
    }

    @Override
    public boolean isInitBugly(Context context) {
        return false;
    }

    @Override
    public void hideMenubar(Activity activity) {
    }

    @Override
    public void showMenubar(Activity activity) {
    }

    /**
     * The VIP, real-name and balance methods below have empty bodies, so the callbacks passed to
     * them are never called.
     */
    @Override
    public void getGameVIPState(Activity activity, OnGameVIPCallback callback) {
    }

    @Override
    public void getRealNameInfo(Activity activity, OnRealNameCallback callback) {
    }

    @Override
    public void getYinYongBaoBalance(Activity activity, JSONObject param, OnGetBalanceCallback callback) {

    }
}
