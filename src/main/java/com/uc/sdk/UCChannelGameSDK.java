/*
 * Adapts the UCGameSdk singleton to the host's channel interfaces. init, login, logout, pay and
 * exit each store the caller's callback in a field, then post the matching SDK call to the
 * activity's UI thread. Results come back later through eventReceiver, whose subscribed methods
 * read those fields when an event arrives, so each result reaches whichever callback the latest
 * call of that kind stored. init registers the receiver and onDestroy unregisters it. setExtraData
 * submits role data directly, without a callback.
 */
package com.uc.sdk;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.exception.AliLackActivityException;
import cn.gundam.sdk.shell.exception.AliNotInitException;
import cn.gundam.sdk.shell.open.OrderInfo;
import cn.gundam.sdk.shell.open.ParamInfo;
import cn.gundam.sdk.shell.open.UCOrientation;
import cn.gundam.sdk.shell.param.SDKParams;
import cn.uc.gamesdk.UCGameSdk;

import com.ixlefen.game.base.api.IYWChannelLogout;
import com.ixlefen.game.base.api.IYWSDKLifecycle;
import com.ixlefen.game.base.api.callback.OnChannelExitCallback;
import com.ixlefen.game.base.api.callback.OnChannelInitedCallback;
import com.ixlefen.game.base.api.callback.OnChannelLoginCallback;
import com.ixlefen.game.base.api.callback.OnChannelLogoutCallback;
import com.ixlefen.game.base.api.callback.OnChannelPayCallback;
import com.ixlefen.game.tools.LogUtil;
import com.ixlefen.game.tools.PackageInfoUtil;
import com.ixlefen.game.tools.Utils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class UCChannelGameSDK implements IYWChannelLogout, IYWSDKLifecycle {

	private static final String TAG = UCChannelGameSDK.class.getSimpleName();
	private Activity mActivity;
	private boolean mRepeatCreate = false;
	/**
	 * These fields are written by the public entry points and read by eventReceiver's handlers.
	 * Each holds only the most recent caller's callback and is null until its entry point, or
	 * setLogout, runs, which is why every handler checks for null before calling it.
	 */
	private OnChannelInitedCallback onInitedCallback; 
	private OnChannelLoginCallback onLoginCallback;
	private OnChannelPayCallback onChannelPayCallback;
	private OnChannelExitCallback onExitCallback;
	private OnChannelLogoutCallback onLogoutCallback;
	/**
	 * Holds the sid from the latest login success event and stays an empty string until one
	 * arrives.
	 */
	private String loginSid ="";
	/**
	 * Read from the YW_UC_GAME_ID manifest meta-data in init and handed to the SDK through
	 * ParamInfo.
	 */
	private int gameId;
	
	@Override
	public void init(final Activity activity, OnChannelInitedCallback onChannelInitedCallback) {
		this.gameId =  PackageInfoUtil.getMetaInt(activity, "YW_UC_GAME_ID");
		this.onInitedCallback = onChannelInitedCallback;
		
		Log.d(TAG, "init()");
		// The receiver is registered before initSdk is posted, so it is already in place when the
		// SDK reports the init result through it.
		UCGameSdk.defaultSdk().registerSDKEventReceiver(eventReceiver);
		
		ParamInfo gameParamInfo = new ParamInfo();
		gameParamInfo.setGameId(gameId); 
		// A true login_orientation_landscape meta-data value selects landscape; any other result
		// selects portrait.
		if(Utils.getMetaBoolean(activity,"login_orientation_landscape")){
			gameParamInfo.setOrientation(UCOrientation.LANDSCAPE);
		}else{
			gameParamInfo.setOrientation(UCOrientation.PORTRAIT);
		}
		final SDKParams sdkParams = new SDKParams();
		sdkParams.put("gameParams", gameParamInfo);
		sdkParams.put("game_had_request_permission", true);
		// initSdk runs on the UI thread; a missing-activity exception is only printed here, so
		// onInitedCallback hears about init solely through the receiver's events.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					UCGameSdk.defaultSdk().initSdk(activity, sdkParams);
				} catch (AliLackActivityException e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public void login(final Activity activity, final JSONObject paramsJson, OnChannelLoginCallback onChannelLoginCallback) {
		this.onLoginCallback = onChannelLoginCallback;
		
		// Login success or failure arrives later through eventReceiver; here only the SDK's
		// synchronous not-initialized and missing-activity exceptions become onFailed, both with
		// code -1000001.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					UCGameSdk.defaultSdk().login(activity, null);
				} catch (AliNotInitException e) {
					e.printStackTrace();
					onLoginCallback.onFailed(-1000001, "初始化未完成.");
				} catch (AliLackActivityException e) {
					e.printStackTrace();
					onLoginCallback.onFailed(-1000001, "ACTIVITY is null.");
				}
			}
		});
	}

	@Override
	public void logout(final Activity activity, final JSONObject paramsJson, OnChannelLogoutCallback onChannelLogoutCallback) {
		this.onLogoutCallback = onChannelLogoutCallback;
		// Both exceptions complete the callback with a message rather than signalling failure, so
		// callers get onComplete for success, SDK failure and these errors alike.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					UCGameSdk.defaultSdk().logout(activity, null);
				} catch (AliNotInitException e) {
					e.printStackTrace();
					onLogoutCallback.onComplete("please do init first.");
				} catch (AliLackActivityException e) {
					e.printStackTrace();
					onLogoutCallback.onComplete("ACTIVITY is null.");
				}
			}
		});
	}

	@Override
	public void pay(final Activity activity, JSONObject paramsJson, OnChannelPayCallback onChannelPayCallback) {
		// paramsJson must be non-null, because toString is called on it before anything else.
		LogUtil.d(TAG, "pay(), params:"+paramsJson.toString());

		this.onChannelPayCallback =onChannelPayCallback;
		String callbackInfo = "";
		// signInfo is itself a JSON string carrying notifyUrl and amount. If it is missing or not
		// valid JSON, the parse throws, the exception is printed, and both values stay empty
		// strings; for example '{"amount":"6.00"}' yields money "6.00" and notifyUrl "".
		String paySign = paramsJson.optString("signInfo");
		String notifyUrl = "";
		String money = "";
		try {
			JSONObject json = new JSONObject(paySign);
			notifyUrl = json.optString("notifyUrl");
			money = json.optString("amount");
		}catch (JSONException e){
			e.printStackTrace();
		}
		final SDKParams sdkParams = new SDKParams();
		sdkParams.put("callbackInfo",callbackInfo);
		sdkParams.put("amount", money);
		sdkParams.put("notifyUrl",notifyUrl);
		// cpOrderId, accountId and sign are copied from sdkOrderId, channelUserId and paySign;
		// optString turns any missing key into an empty string.
		sdkParams.put("cpOrderId", paramsJson.optString("sdkOrderId"));
		sdkParams.put("accountId", paramsJson.optString("channelUserId"));
		sdkParams.put("sign", paramsJson.optString("paySign"));
		sdkParams.put("signType", "MD5");
		LogUtil.e(TAG,"channel paramMap:"+sdkParams.toString());
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					// Within this class, onChannelPayCallback is called only from these two catch
					// blocks, through onFailed.
					UCGameSdk.defaultSdk().pay(activity, sdkParams);
				} catch (AliLackActivityException e) {
					e.printStackTrace();
					UCChannelGameSDK.this.onChannelPayCallback.onFailed("ACTIVITY is null.");
				} catch (AliNotInitException e) {
					e.printStackTrace();
					UCChannelGameSDK.this.onChannelPayCallback.onFailed("please do init first.");
				}
			}
		});

	}

	@Override
	public void exit(final Activity activity, JSONObject paramsJson, OnChannelExitCallback onChannelExitCallback) {
		// onExitCallback fires on the exit event, or at once when UC cannot show its exit. A
		// cancelled exit calls nothing.
		this.onExitCallback = onChannelExitCallback;
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					// These catches call the onChannelExitCallback parameter, which is the same
					// object just stored in the field unless another exit call has replaced it
					// since.
					UCGameSdk.defaultSdk().exit(activity, null);
				} catch (AliNotInitException e) {
					onChannelExitCallback.onComplete("please do init first.");
				} catch (AliLackActivityException e) {
					onChannelExitCallback.onComplete("ACTIVITY is null.");
				}
			}
		});
	}
	/**
	 * 上报游戏角色信息
	 */
	@Override
	public void setExtraData(Activity activity, HashMap<String,Object> extraDataMap) {

		// roleLevel and roleCTime must be present as numeric strings, such as "12" becoming 12L. A
		// missing or non-String value, or text that Long.parseLong rejects, throws here, outside
		// the try block, so it escapes this method.
		long roleLevel =  Long.parseLong((String) extraDataMap.get("roleLevel"));
		long roleCTime = Long.parseLong((String) extraDataMap.get("roleCTime"));
		String roleName = (String) extraDataMap.get("roleName");
		// TextUtils.isEmpty covers both null and "", so the SDK always receives a non-empty role
		// name.
		if(TextUtils.isEmpty(roleName))roleName="无";
		
		SDKParams sdkParams = new SDKParams();
		// roleId, zoneId and zoneName are passed on as whatever objects the map holds, without
		// conversion.
		sdkParams.put("roleId", extraDataMap.get("roleId"));
		sdkParams.put("roleName",roleName);
		sdkParams.put("roleLevel", roleLevel);
		sdkParams.put("roleCTime", roleCTime);
		sdkParams.put("zoneId",extraDataMap.get("zoneId"));
		sdkParams.put("zoneName", extraDataMap.get("zoneName"));
		
		try {
			// The cast unboxes an Integer. A null or non-Integer type, or a non-String zoneId,
			// throws before submitRoleData and lands in the final catch, so no role data is sent
			// in that case.
			int type = (int) extraDataMap.get("type");
			String zoneId = (String) extraDataMap.get("zoneId");
			String channelUserId = (String) extraDataMap.get("channelUserid");
			UCGameSdk.defaultSdk().submitRoleData(activity, sdkParams);
		} catch (IllegalArgumentException e) {
			LogUtil.e(TAG, "SDKParams error.");
			// 上传数据出错
			e.printStackTrace();
		} catch (AliNotInitException e) {
			/*
			 * SDK init 未成功
			 */
			LogUtil.e(TAG, "init not completed.");
			e.printStackTrace();
		} catch (AliLackActivityException e) {
			/*
			 * 传入 activity 为 null 时抛出
			 */
			LogUtil.e(TAG, "activity is null");
			e.printStackTrace();
		} catch (Exception e) {
			// 上传数据出错
			e.printStackTrace();
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					
				}
			});
		}
	}
	
	@Override
	public void onDestroy(Activity activity) {
		// 解绑SDK事件接收器
		UCGameSdk.defaultSdk().unregisterSDKEventReceiver(eventReceiver);
		// Unregistering needs the same instance that init registered, so the field is cleared only
		// after that call.
		eventReceiver = null;
	}

	private SDKEventReceiver eventReceiver = new SDKEventReceiver() {
		/**
		 * 初始化成功回调
		 */
		@Subscribe(event = 1)
		private void onInitSucc() {
			if(onInitedCallback!=null){
				onInitedCallback.onSuccess("uc init success.");
			}
		}

		/**
		 * 初始化异常回调
		 */
		@Subscribe(event = 2)
		private void onInitFailed(String result) {
			if(onInitedCallback!=null){
				onInitedCallback.onError("uc init error.");
			}
			if(mActivity==null){
				
			}
		}
		
		
		/**
		 * 登录成功回调
		 * @param sid 登录返回的 sid
		 */
		@Subscribe(event = 4)
		private void onLoginSucc(String sid) {
			// The sid is kept in loginSid and forwarded as a one-key JSON string, so a sid of abc
			// is delivered as {"sid":"abc"}.
			loginSid = sid;
			JSONObject loginObject = new JSONObject();
			try {
				loginObject.put("sid",sid);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if(onLoginCallback!=null){
				onLoginCallback.onSuccess(loginObject.toString());
			}
		}  

		/**
		 * 登录异常回调
		 */
		@Subscribe(event = 5)
		private void onLoginFailed(String result) {
			// The SDK's result text is only logged; callers get the fixed code -1000001, the same
			// code used for the synchronous login errors.
			LogUtil.d("onLoginFailed:"+result);
			if(onLoginCallback!=null){
				onLoginCallback.onFailed(-1000001,"login failed.");
			}
		}


		/**
		 * 创建订单时回调
		 */
		@Subscribe(event = 7)
		private void onCreateOrderSucc(OrderInfo orderInfo) {
			if (orderInfo != null) {
				String.format("'orderId':'%s'", orderInfo.getOrderId());
				String.format("'orderAmount':'%s'", orderInfo.getOrderAmount());
				String.format("'payWay':'%s'", orderInfo.getPayWay());
				String.format("'payWayName':'%s'", orderInfo.getPayWayName());
			}
		}

		/**
		 * 用户退出支付时回调
		 */
		@Subscribe(event = 8)
		private void onPayUserExit(OrderInfo orderInfo) {
			if (orderInfo != null) {
				String.format("'orderId':'%s'", orderInfo.getOrderId());
				String.format("'orderAmount':'%s'", orderInfo.getOrderAmount());
				String.format("'payWay':'%s'", orderInfo.getPayWay());
				String.format("'payWayName':'%s'", orderInfo.getPayWayName());
			}
		}

		/**
		 * 注销成功回调
		 */
		@Subscribe(event = 13)
		private void onLogoutSucc() {
			Log.d(TAG, "注销成哦个");
			if(onLogoutCallback!=null){
				onLogoutCallback.onComplete("logout success.");
			}
		}
		
		/**
		 * 注销失败回调
		 */
		@Subscribe(event = 14)
		private void onLogoutFailed() {
			if(onLogoutCallback!=null){
				onLogoutCallback.onComplete("退出账号失败");
			}
		}

		/**
		 * 退出游戏回调
		 */
		@Subscribe(event = 15)
		private void onExit(String eventId) {
			Log.d(TAG, "退出游戏");
			if(onExitCallback!=null){
				onExitCallback.onComplete("sdk exit.");
			}
		}

		/**
		 * 取消退出回调
		 */
		@Subscribe(event = 16)
		private void onExitCanceled(String cpResult) {
		}

		/**
		 * 切换账号请求回调
		 */
		@Subscribe(event = 23)
		private void onAccountSwitchRequest(String result) {
			// An account switch request is reported to onLogoutCallback with the same text as a
			// successful logout, so callers receive the two identically.
			LogUtil.d(TAG,"切换账号");
			if(onLogoutCallback!=null){
				onLogoutCallback.onComplete("logout success.");
			}
		}

	};

	/**
	 * The lifecycle hooks below have empty bodies in this class.
	 */
	@Override
	public void onStart(Activity activity) {
	}

	@Override
	public void onStop(Activity activity) {
	}

	@Override
	public void onPause(Activity activity) {
	}

	@Override
	public void onResume(Activity activity) {
	}

	@Override
	public void onRestart(Activity activity) {
	}

	@Override
	public boolean hasLogout(Activity activity) {
		// Returns true for every activity, without consulting the SDK or the login state.
		return true;
	}

	@Override
	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
	}


	@Override
	public void onNewIntent(Activity activity, Intent intent) {
	}

	
	@Override
	public void setLogout(OnChannelLogoutCallback onChannelLogoutCallback) {
		// This writes the same field that logout sets, so logout and account-switch events reach
		// whichever of the two ran last.
		this.onLogoutCallback = onChannelLogoutCallback;
	}


}
