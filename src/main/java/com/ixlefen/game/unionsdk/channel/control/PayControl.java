/*
 * Places an order with the union server and then hands the enriched order to the channel's own
 * payment, reporting and tracing each stage. pay first starts the pending-purchase recheck for
 * channels that implement IYWCheckHuaweiPay, then opens a tracer span around HttpRequest.unionPay.
 * On success it copies server fields into the caller's JSONObject and calls channelPay, which
 * opens a second span around IYWChannel.pay and turns its outcome into a ControlResult call. The
 * one JSONObject is changed in place along the way and is finally passed to the ad controls.
 */
package com.ixlefen.game.unionsdk.channel.control;

import android.app.Activity;

import com.ixlefen.game.base.api.IYWChannel;
import com.ixlefen.game.base.api.IYWCheckHuaweiPay;
import com.ixlefen.game.base.api.ad.YWRYAdControl;
import com.ixlefen.game.base.api.ad.YWSolarAdControl;
import com.ixlefen.game.base.api.callback.OnChannelPayCallback;
import com.ixlefen.game.base.api.callback.OnCheckAppPurchaseDataCallback;
import com.ixlefen.game.base.api.galileo.ITracerSpanCall;
import com.ixlefen.game.base.api.galileo.ITracerSpanEnd;
import com.ixlefen.game.base.api.galileo.TracerType;
import com.ixlefen.game.base.api.galileo.YWGalileoTracer;
import com.ixlefen.game.base.api.net.NetResponseCallback;
import com.ixlefen.game.tools.report.YWReportAction;
import com.ixlefen.game.tools.LogUtil;
import com.ixlefen.game.unionsdk.net.HttpRequest;
import com.ixlefen.game.unionsdk.utils.UnionReportUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lazily created singleton with no fields besides the instance, so calls share nothing but the
 * arguments passed in.
 */
public class PayControl {
    private static PayControl instance;

    /**
     * Synchronized so that two threads making the first call at the same time cannot create two
     * instances.
     */
    public static synchronized PayControl getInstance() {
        if (instance == null) {
            instance = new PayControl();
        }
        return instance;
    }

    public void pay(Activity activity, IYWChannel iywChannel, JSONObject jsonObject, ControlResult controlResult) {
        // The recheck's outcome has no effect on the order placed below, and nothing here orders
        // the two.
        checkChannelPay(activity, iywChannel);
        YWReportAction.getInstance().reportLog("start_pay", "pay", "success", 0, jsonObject);
        YWGalileoTracer.tracerSpan(TracerType.Pay, "union_pay", new ITracerSpanCall() {
            @Override
            public void callBack(String spanId, ITracerSpanEnd iTracerSpanEnd) {
                // The request body is the caller's JSON serialized at this moment, before any of
                // the server fields below are added.
                HttpRequest.getInstance().unionPay(jsonObject.toString(), new NetResponseCallback() {
                    @Override
                    public void onSuccess(String result) {
                        try {
                            JSONObject object = new JSONObject(result);
                            // optString yields an empty string for a missing key, so absent server
                            // fields become empty values instead of failing the order.
                            jsonObject.put("sdkOrderId", object.optString("order_id"));
                            jsonObject.put("orderInfo", object.optString("orderInfo"));
                            String signInfo = object.optString("sign_info");
                            jsonObject.put("signInfo", signInfo);
                            // The inner try means a sign_info that is not a JSON object, such as
                            // an empty string, only leaves paySign unset and the order still goes
                            // on.
                            try {
                                JSONObject signObject = new JSONObject(signInfo);
                                String sign = signObject.optString("sign");
                                jsonObject.put("paySign", sign);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            jsonObject.put("notifyUrl", object.optString("notify_url"));
                            YWReportAction.getInstance().reportLog("union_pay_order_success", "pay", "success", 0, jsonObject);
                            iTracerSpanEnd.setTag("yw_union_pay_code", "0");
                            // The union span is closed here, so its timing covers only placing the
                            // order and not the channel's payment screen.
                            iTracerSpanEnd.end();
                            // payWay is added after this call, so the channel receives the object
                            // without it, while the ad controls below see payWay set to "1".
                            channelPay(activity, iywChannel, jsonObject, controlResult);
                            jsonObject.put("payWay", "1");
                            YWRYAdControl.get().setOrderData(jsonObject);
                            YWSolarAdControl.get().setOrderData(jsonObject);
                        } catch (Exception e) {
                            iTracerSpanEnd.setTag("yw_union_pay_code", "-1");
                            iTracerSpanEnd.setTag("yw_union_pay_msg", e.toString());
                            iTracerSpanEnd.fail(e.toString());
                            controlResult.onError(-1, e.toString());
                        }
                    }

                    @Override
                    public void onFailed(int errcode, String errMsg) {
                        // The caller is told about the failure first; reporting and span tagging
                        // follow.
                        controlResult.onError(errcode, errMsg);
                        UnionReportUtils.getInstance().ChargeStartReport(80500, 404, false);
                        YWReportAction.getInstance().reportLog("union_pay_order_fail", "pay", "下单失败 code：" + errcode + " message：" + errMsg, 0, jsonObject);
                        iTracerSpanEnd.setTag("yw_union_pay_code", "" + errcode);
                        iTracerSpanEnd.setTag("yw_union_pay_msg", errMsg);
                        iTracerSpanEnd.fail("下单失败 code：" + errcode + " message：" + errMsg);
                    }
                });
            }
        });
    }


    /**
     * 华为支付补发
     */
    private void checkChannelPay(Activity activity, IYWChannel channel) {
        // Only channels implementing this interface are checked; for any other channel this method
        // does nothing.
        if (channel instanceof IYWCheckHuaweiPay) {
            ((IYWCheckHuaweiPay) channel).checkAppPurchaseData(activity, new OnCheckAppPurchaseDataCallback() {
                @Override
                public void onSuccess(List<String> appPurchaseDatas, List<String> inAppSignatures) {
                    JSONObject object = new JSONObject();
                    try {
                        // The list is stored as its toString form, a bracketed, comma-separated
                        // string, not as a JSON array.
                        object.put("appPurchaseList", appPurchaseDatas.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    LogUtil.d(PayControl.class.getName(), "appPurchaseDatas:" + appPurchaseDatas + " inAppSignatures:" + inAppSignatures.toString());
                    YWReportAction.getInstance().reportLog("huawei_pay_not_consume", "pay", "华为消费失败", -20005, object);
                    // The same unconsumed purchase data is resubmitted to the server for
                    // completion.
                    huaweiComplementPay(appPurchaseDatas);
                }

                @Override
                public void onFail() {
                }
            });
        }
    }

    /**
     * 华为 支付补发订单
     */
    private static void huaweiComplementPay(List<String> appPurchaseDatas) {
        HttpRequest.getInstance().huaweiFillOrder(appPurchaseDatas.toString(), new NetResponseCallback() {
            @Override
            public void onSuccess(String result) {
                LogUtil.d(PayControl.class.getName(), "huawei fill order success:" + result);
            }

            @Override
            public void onFailed(int errcode, String errMsg) {
                LogUtil.e(PayControl.class.getName(), "huawei fill order failed:[" + errcode + "]" + errMsg);
            }
        });
    }

    /**
     * Public, so it can also be called directly with an order that already carries the server
     * fields and skip unionPay.
     */
    public void channelPay(Activity activity, IYWChannel iywChannel, JSONObject jsonObject, ControlResult controlResult) {
        UnionReportUtils.getInstance().ChargeStartReport(81000, 0, true);
        YWGalileoTracer.tracerSpan(TracerType.Pay, "channel_pay", new ITracerSpanCall() {
            @Override
            public void callBack(String spanId, ITracerSpanEnd iTracerSpanEnd) {
                iywChannel.pay(activity, jsonObject, new OnChannelPayCallback() {
                    @Override
                    public void onSuccess(String result) {
                        // The success event is attached to this span's id before the span is
                        // ended.
                        YWGalileoTracer.tracerEvent("channel_pay_success", spanId, jsonObject);
                        YWReportAction.getInstance().reportPayLog("channel_pay_success", "pay", 0);
                        iTracerSpanEnd.setTag("yw_channel_pay_code", "0");
                        iTracerSpanEnd.end();
                        controlResult.onSuccess(0, result);
                    }

                    @Override
                    public void onFailed(String result) {
                        YWReportAction.getInstance().reportPayLog("channel_pay_fail", "pay fail：" + result, -20001);
                        iTracerSpanEnd.setTag("yw_channel_pay_code", "-20001");
                        iTracerSpanEnd.setTag("yw_channel_pay_msg", result);
                        iTracerSpanEnd.fail("pay fail：" + result);

                        // Failure and cancel both reach the caller as onError with code -1; they
                        // differ only in reporting, since a failure marks the span failed while a
                        // cancel ends it normally.
                        controlResult.onError(-1, result);
                        UnionReportUtils.getInstance().ChargeStartReport(81500, 404, false);
                    }

                    @Override
                    public void onCanceled(String result) {
                        YWReportAction.getInstance().reportPayLog("channel_pay_cancel", "pay cancel：" + result, -20002);
                        iTracerSpanEnd.setTag("yw_channel_pay_code", "-20002");
                        iTracerSpanEnd.setTag("yw_channel_pay_msg", result);
                        // A cancel ends the span normally rather than marking it failed.
                        iTracerSpanEnd.end();

                        controlResult.onError(-1, result);
                        UnionReportUtils.getInstance().ChargeStartReport(81500, 404, false);
                    }
                });
            }
        });
    }
}
