/*
 * Lets a web page inside this layout buy a store card and reports the outcome back to the page.
 * getorderInfo posts a create-order request built from productId, couponId and the quantity in
 * vipresult. The result then either opens a subscription contract URL or goes to payOrder, which
 * posts a pay request through requestAlipayTrade and hands the trade info to PayUtils.pay in
 * gotoAliapy. Each failure exit calls the page's payResultCallBack with 0 and logs an analytics
 * event with state 2. orderPayId links these steps, and DragCancelListener forwards cancelable and
 * width changes to the host.
 */
package com.elsavia.tjapp.dialog.pop;

import log.AppLogger;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.customui.ProgressWebView;
import com.elsavia.tjapp.entity.AccountManager;
import com.elsavia.tjapp.entity.response.ActiveCardEntity;
import com.elsavia.tjapp.entity.response.CardOrderVo;
import com.elsavia.tjapp.entity.response.RechargPayVo;
import com.elsavia.tjapp.entity.response.WebTradeSubscribeInfo;
import com.elsavia.tjapp.utils.IDataUtils;
import com.elsavia.tjapp.utils.ResourceUtils;
import com.elsavia.tjapp.utils.ui.LoadingDialog;
import com.elsavia.tjapp.utils.ui.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import zy.ApiResponse;
import zy.ApiService;
import zy.CommonDialogBuilder;
import zy.PayListener;
import zy.PayParseException;
import zy.PayRequest;
import zy.PayUtils;
import zy.ResponseParser;
import zy.SessionManager;
import zy.StringUtils;
import zy.ayw;
import zy.bfq;
import zy.bfw;

public class DragStoreLayout extends FrameLayout {
    /**
     * Set from the created order's id in payOrder before the pay request; payResult adds it as
     * storeOrderId only when non-empty, so a failure reported before an order exists omits it.
     */
    private String orderPayId;
    Context context;
    private ProgressWebView webView;
    /**
     * productId must parse as an int in getorderInfo; a non-numeric value throws
     * NumberFormatException, which the JSONException handler there does not catch. couponId is
     * optional and is skipped when null or empty.
     */
    String couponId;
    String productId;
    /**
     * Supplies the quantity, final price and pay type read by getorderInfo, payOrder and
     * payCardIdata.
     */
    ActiveCardEntity vipresult;
    private LoadingDialog loadingDialog;
    private PayListener mIPayListener;

    /**
     * Optional host callback; while it is null, setCancelable and setDialogWidget have no effect.
     */
    DragCancelListener dragCancelListener;

    public void setDragCancelListener(DragCancelListener dragCancelListener) {
        this.dragCancelListener = dragCancelListener;
    }

    private void setCancelable(boolean isCancelable) {
        if (null != dragCancelListener) {
            dragCancelListener.onCancelableChanged(isCancelable);
        }
    }

    /**
     * Builds a flat JSON object of the two fixed source fields plus the current session id;
     * HashMap gives no fixed key order in the output.
     */
    private String getJsData() {
        HashMap<String, String> params = new HashMap<>();
        params.put("bizId", "xftjapp");
        params.put("TjVipOrderFrom", "xftjapp");
        params.put("sessionId", AccountManager.getInstance().getmSid());
        return new Gson().toJson(params);
    }

    public interface DismissListener {
    }

    DismissListener dismissListener;

    public void setDismissListener(DismissListener bgDismissListener) {
        dismissListener = bgDismissListener;
    }

    /**
     * Sends a body like {"couponId":5,"products":[{"productId":12,"quantity":2}]} as
     * application/json; for productId "12", quantity 2 and no coupon it is
     * {"products":[{"productId":12,"quantity":2}]}. Both callbacks dismiss the loading dialog
     * before doing anything else.
     */
    @SuppressLint("CheckResult")
    private void getorderInfo() {
        JSONObject JSONObject = new JSONObject();
        JSONObject jsonObject = new JSONObject();
        try {
            JSONArray products = new JSONArray();
            JSONObject jsonObject1 = new JSONObject();
            jsonObject1.put("productId", Integer.parseInt(productId));
            jsonObject1.put("quantity", vipresult.getParam().getQuantity());
            products.put(jsonObject1);
            if (!StringUtils.isEmpty(couponId)) {
                jsonObject.put("couponId", Integer.parseInt(couponId));
            }
            jsonObject.put("products", products);
            JSONObject.put("storeOrderCreateInfoDTO", jsonObject);
        } catch (JSONException e) {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
            AppLogger.error("TAG", e.getMessage());
        }
        bfw body = bfw.a(bfq.ob("application/json"), jsonObject.toString());
        ApiService.getInstance().createStoreOrder(body).a(new ayw() {
            @Override
            public void accept(Object result) throws Exception {
                handleOrderResponse((ApiResponse<Object>) result);
            }

            public void handleOrderResponse(ApiResponse<Object> response) throws Exception {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                // A null response ends handling after the dismiss, with no toast and no page
                // callback.
                if (response == null) {
                    return;
                }

                // these codes mean the session is no longer valid
                if (!"999997".equals(response.getCode()) && !"100001".equals(response.getCode())
                        && !"100003".equals(response.getCode())) {
                    // The response is turned back into JSON so ResponseParser can map it to
                    // CardOrderVo; a null result means it could not be parsed.
                    CardOrderVo cardOrderVo = ResponseParser.parseCardOrder(new Gson().toJson(response));
                    if (cardOrderVo != null) {
                        // A non-empty contract URL takes precedence: it is opened externally and
                        // payOrder is not called.
                        if (cardOrderVo.getSubscriptionInfo() != null && !TextUtils.isEmpty(cardOrderVo.getSubscriptionInfo().getContract_web_url())) {
                            openContractWebUrl(cardOrderVo.getSubscriptionInfo());
                            return;
                        }
                        payOrder(cardOrderVo);
                    } else {
                        ToastUtils.makeText(ResourceUtils.getString(R.string.pay_fail), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    handleDataError();
                }
            }
        }, new ayw() {
            @Override
            public void accept(Object result) throws Exception {
                handleOrderError((Throwable) result);
            }

            public void handleOrderError(Throwable error) throws Exception {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                ToastUtils.makeText(ResourceUtils.getString(R.string.pay_fail), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Shows the error toast first, then logs out and clears all stored session data.
     */
    private void handleDataError() {
        ToastUtils.showToast(UserCenterView.getActivity(context).getString(R.string.data_error_try_again));
        AccountManager.getInstance().logout();
        SessionManager.getInstance().clearAll();
    }

    /**
     * Opens the contract URL with an ACTION_VIEW intent; if starting it throws, a dialog offers to
     * open the payment client's download page instead.
     */
    private void openContractWebUrl(WebTradeSubscribeInfo webTradeSubscribeInfo) {
        if (webTradeSubscribeInfo == null) {
            ToastUtils.showToast(UserCenterView.getActivity(context).getString(R.string.pay_fail));
            return;
        }
        String url = null;
        try {
            url = webTradeSubscribeInfo.getContract_web_url();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(url)) {
            ToastUtils.showToast(UserCenterView.getActivity(context).getString(R.string.pay_fail));
            return;
        }

        try {
            UserCenterView.getActivity(context).startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            Dialog dialog = new CommonDialogBuilder.Builder(UserCenterView.getActivity(context))
                    .setMessage("未检测到支付宝客户端，请安装后重试。")
                    .setNegativeButton("取消", null)
                    .setPositiveButton("立即安装", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Uri uri = Uri.parse("https://d.alipay.com");
                            UserCenterView.getActivity(context).startActivity(new Intent(Intent.ACTION_VIEW, uri));
                        }
                    }).create();
            dialog.show();
        }
    }

    /**
     * Only retCode "000000" leads to payment, with a body of couponId (as a string here), price
     * and tradeType. Any other code reports 0 to the page and state 2 to analytics, then picks a
     * toast; for 400011 the toast shows the server's own description.
     */
    private void payOrder(CardOrderVo cardOrderVo) {
        if ("000000".equals(cardOrderVo.getRetCode())) {
            JSONObject jsonObject = new JSONObject();
            try {
                if (!TextUtils.isEmpty(couponId)) {
                    jsonObject.put("couponId", couponId);
                }
                jsonObject.put("price", vipresult.getParam().getFinalPrice());
                jsonObject.put("tradeType", vipresult.getPayType());
                // Stored before the request so that later payResult calls carry this order id.
                orderPayId = cardOrderVo.getId();
            } catch (JSONException e) {
                AppLogger.error("order", e.getMessage());
            }
            requestAlipayTrade(cardOrderVo.getId(), jsonObject.toString());
        } else {
            payResult(0);
            payCardIdata(2);
            if ("400011".equals(cardOrderVo.getRetCode())) {
                ToastUtils.makeText(cardOrderVo.getDesc(), Toast.LENGTH_SHORT).show();
            } else if ("500011".equals(cardOrderVo.getRetCode())) {
                // loadMaxCountToH5 calls payResult(0) again, so for 500011 and 500022 the page
                // receives payResultCallBack with 0 twice.
                loadMaxCountToH5();
                ToastUtils.makeText(ResourceUtils.getString(R.string.card_num_max), Toast.LENGTH_SHORT).show();
            } else if ("500022".equals(cardOrderVo.getRetCode())) {
                loadMaxCountToH5();
                ToastUtils.makeText(ResourceUtils.getString(R.string.interests_num_max), Toast.LENGTH_SHORT).show();
            } else {
                ToastUtils.makeText(ResourceUtils.getString(R.string.pay_fail), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Posts the pay request for the order id and passes the parsed RechargPayVo to gotoAliapy; a
     * null parse ends silently, and the error callback neither dismisses the dialog nor notifies
     * the page.
     */
    @SuppressLint("CheckResult")
    private void requestAlipayTrade(String id, String requestBody) {

        ApiService.getInstance().payStoreOrder(id, requestBody).a(new ayw<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                RechargPayVo rechargePayVo = ResponseParser.parseRechargePay(new Gson().toJson(o));
                if (rechargePayVo == null) {
                    return;
                }
                gotoAliapy(rechargePayVo);
            }
        }, new ayw() {
            @Override
            public void accept(Object result) throws Exception {
                ignoreAlipayError((Throwable) result);
            }

            public void ignoreAlipayError(Throwable error) throws Exception {
            }
        });
    }

    /**
     * Has three failure exits (non-success retCode, trade type 4 without WeChat, unparseable trade
     * info), each reporting 0 to the page and state 2 to analytics. Otherwise PayUtils.pay runs
     * with mIPayListener, which receives the final payment result.
     */
    private void gotoAliapy(RechargPayVo rechargePayVo) {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        if (!rechargePayVo.getRetCode().equals("000000")) {
            ToastUtils.makeText(getResources().getString(R.string.pay_error), Toast.LENGTH_SHORT).show();
            payResult(0);
            payCardIdata(2);
            return;
        }

        // trade type 4 needs the WeChat client to be available
        if (rechargePayVo != null &&
                ("4".equals(rechargePayVo.getTradeType()) || "4.0".equals(rechargePayVo.getTradeType())) &&
                !PayUtils.isWeChatInstalled(UserCenterView.getActivity(context))) {
            ToastUtils.makeText(getResources().getString(R.string.pay_wechat_error), Toast.LENGTH_SHORT).show();
            payResult(0);
            payCardIdata(2);
            return;
        }

        try {
            PayUtils.pay(UserCenterView.getActivity(context), PayRequest.parse(rechargePayVo.getTradeInfo()), mIPayListener);
        } catch (PayParseException payException) {
            payCardIdata(2);
            payResult(0);
            AppLogger.error("--alipay", "", payException);
            ToastUtils.makeText(getResources().getString(R.string.pay_error), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Exposed to the page's JavaScript. JSONObject.quote turns the user name into a JS string
     * literal, so a"b is passed as "a\"b", and a null name becomes the text "null".
     */
    @JavascriptInterface
    public void sendPhone() {
        String result = (new StringBuilder()).append("javascript:UserPhone(").append(JSONObject.quote(String.valueOf(AccountManager.getInstance().getmUserName()))).append(")").toString();
        AppLogger.error("url", result);
        webView.loadUrl(result);
    }

    private void loadMaxCountToH5() {
        payResult(0);
    }


    /**
     * Calls the page's payResultCallBack with a JSON object whose payResult is a string; for
     * example, payResult(0) after order 88 passes {"storeOrderId":"88","payResult":"0"}, in either
     * key order.
     */
    private void payResult(int payResult) {
        Map<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(orderPayId)) {
            params.put("storeOrderId", orderPayId);
        }
        params.put("payResult", payResult + "");
        String resultparams = new Gson().toJson(params);
        String result = (new StringBuilder()).append("javascript:payResultCallBack(").append(resultparams).append(")").
                toString();
        webView.loadUrl(result);
    }

    /**
     * State 1 maps to success, 2 to failure and any other value to cancel; pay type "3" selects
     * one payment label and anything else the other. Exceptions, such as a null vipresult, are
     * swallowed so analytics cannot break the payment flow.
     */
    private void payCardIdata(int state) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("cardNum", String.valueOf(vipresult.getParam().getQuantity()));
            map.put("cardName", "转写畅享卡");
            map.put("payid", "3".equals(vipresult.getPayType()) ? "支付宝" : "微信");
            map.put("status", 1 == state ? "成功" : 2 == state ? "失败" : "取消");
            map.put("from", "充值卡商城");
            IDataUtils.b("H08", "H080011", map);
        } catch (Exception e) {
        }
    }

    /**
     * Forwards the width string unchanged to the host listener, if one is set.
     */
    public void setDialogWidget(String width) {
        if (null != dragCancelListener) {
            dragCancelListener.onDialogWidgetChanged(width);
        }
    }

    protected DragStoreLayout() {
        super(null);
    }

    /**
     * Implemented by the host to react when the layout changes whether it can be cancelled or asks
     * for a new width.
     */
    public interface DragCancelListener {
        void onCancelableChanged(boolean isCancelable);

        void onDialogWidgetChanged(String width);
    }
}
