// Stand-in for the UC channel SDK (sign-in and billing), which is not available here.
// Keeps registered event receivers and answers each call at once by posting numbered events to
// the main looper: init (1/2), login (4), logout (13/14), order created / payment left (7/8) and
// exit (15). It signs the device's player in locally and never contacts a payment server, so an
// order-created event does not mean anything was paid.
package cn.uc.gamesdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.exception.AliLackActivityException;
import cn.gundam.sdk.shell.exception.AliNotInitException;
import cn.gundam.sdk.shell.open.OrderInfo;
import cn.gundam.sdk.shell.open.ParamInfo;
import cn.gundam.sdk.shell.param.SDKParams;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class UCGameSdk {
    private static final String TAG = "UCGameSdk";
    private static final UCGameSdk INSTANCE = new UCGameSdk();
    private static final String[] PAY_KEYS = {"cpOrderId", "accountId", "sign", "amount"};
    private static final String[] ROLE_KEYS =
            {"roleId", "roleName", "roleLevel", "roleCTime", "zoneId", "zoneName"};

    private final List<SDKEventReceiver> receivers = new CopyOnWriteArrayList<>();
    private volatile boolean inited;
    private volatile String sid;

    private UCGameSdk() { }

    public static UCGameSdk defaultSdk() {
        return INSTANCE;
    }

    public void registerSDKEventReceiver(SDKEventReceiver receiver) {
        Log.d(TAG, "registerSDKEventReceiver " + receiver);
        if (receiver != null && !receivers.contains(receiver)) receivers.add(receiver);
    }

    public void unregisterSDKEventReceiver(SDKEventReceiver receiver) {
        Log.d(TAG, "unregisterSDKEventReceiver " + receiver);
        if (receiver != null) receivers.remove(receiver);
    }

    public void initSdk(Activity activity, SDKParams params) throws AliLackActivityException {
        Log.d(TAG, "initSdk " + params);
        if (activity == null) throw new AliLackActivityException("activity is null");
        Object gameParams = params == null ? null : params.get("gameParams");
        if (gameParams instanceof ParamInfo && ((ParamInfo) gameParams).getGameId() > 0) {
            inited = true;
            post(1, null, false);
        } else {
            post(2, "init failed: gameParams missing or gameId not positive", true);
        }
    }

    public synchronized void login(Activity activity, SDKParams params)
            throws AliLackActivityException, AliNotInitException {
        Log.d(TAG, "login " + params);
        check(activity);
        // A sid is made here and then reused on every login until logout clears it, with no
        // sign-in screen. The real SDK instead shows its own sign-in screen and gets the sid from
        // the UC account service after the user signs in.
        if (sid == null) sid = "sid_" + UUID.randomUUID().toString().replace("-", "");
        post(4, sid, true);
    }

    public synchronized void logout(Activity activity, SDKParams params)
            throws AliLackActivityException, AliNotInitException {
        Log.d(TAG, "logout " + params);
        check(activity);
        if (sid != null) {
            sid = null;
            post(13, null, false);
        } else {
            post(14, null, false);
        }
    }

    public void exit(Activity activity, SDKParams params)
            throws AliLackActivityException, AliNotInitException {
        Log.d(TAG, "exit " + params);
        check(activity);
        post(15, "exit confirmed", true);
    }

    public void pay(Activity activity, SDKParams params)
            throws AliLackActivityException, AliNotInitException {
        Log.d(TAG, "pay " + params);
        check(activity);
        String orderId = text(params, "cpOrderId");
        float amount = parseAmount(text(params, "amount"));
        for (String key : PAY_KEYS) {
            if (text(params, key).isEmpty()) {
                Log.w(TAG, "pay: missing " + key + ", payment left");
                post(8, new OrderInfo(orderId, amount, 0, ""), true);
                return;
            }
        }
        // A pay call with all four keys set reports an order at once, with pay way 1. The real SDK
        // first shows its own payment screen, where the player may still cancel.
        post(7, new OrderInfo(orderId, amount, 1, "stand-in pay"), true);
    }

    public void submitRoleData(Activity activity, SDKParams params)
            throws AliLackActivityException, AliNotInitException {
        check(activity);
        for (String key : ROLE_KEYS) {
            if (params == null || params.get(key) == null) {
                Log.w(TAG, "submitRoleData rejected, missing " + key + ": " + params);
                throw new IllegalArgumentException("submitRoleData: missing " + key);
            }
        }
        Log.i(TAG, "submitRoleData " + params);
    }

    private void check(Activity activity) throws AliLackActivityException, AliNotInitException {
        if (activity == null) throw new AliLackActivityException("activity is null");
        if (!inited) throw new AliNotInitException("initSdk has not succeeded");
    }

    private static String text(SDKParams params, String key) {
        Object value = params == null ? null : params.get(key);
        return value == null ? "" : String.valueOf(value);
    }

    private static float parseAmount(String amount) {
        try { return Float.parseFloat(amount); } catch (NumberFormatException e) { return 0f; }
    }

    /** Posts event {@code event} to the main looper; {@code hasArg} says whether it carries one. */
    private void post(final int event, final Object arg, final boolean hasArg) {
        Log.d(TAG, "event " + event + (hasArg ? " " + arg : ""));
        new Handler(Looper.getMainLooper()).post(() -> {
            for (SDKEventReceiver receiver : receivers) deliver(receiver, event, arg);
        });
    }

    private static void deliver(SDKEventReceiver receiver, int event, Object arg) {
        for (Method m : receiver.getClass().getDeclaredMethods()) {
            Subscribe sub = m.getAnnotation(Subscribe.class);
            int count = m.getParameterCount();
            if (sub == null || sub.event() != event || count > 1) continue;
            try {
                m.setAccessible(true);
                if (count == 1) m.invoke(receiver, arg); else m.invoke(receiver);
            } catch (InvocationTargetException e) { // let a failing handler surface
                Throwable cause = e.getCause();
                if (cause instanceof RuntimeException) throw (RuntimeException) cause;
                if (cause instanceof Error) throw (Error) cause;
                throw new RuntimeException(cause);
            } catch (IllegalAccessException | IllegalArgumentException e) {
                Log.e(TAG, "cannot deliver event " + event + " to " + m, e);
            }
        }
    }
}
