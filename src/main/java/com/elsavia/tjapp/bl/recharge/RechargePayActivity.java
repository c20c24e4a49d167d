/*
 * Shows a card product fetched by id, lets the user choose between two pay methods and drives the
 * purchase. fetchPayInfo loads the product and bindPayInfo fills the screen and gift list; the pay
 * button calls getorderInfo to create an order, payOrder requests pay parameters for it, and
 * gotoAliapy starts the payment. PayListener callbacks report the outcome, and on success
 * onRechargeSuccess opens CardActivity, posts sticky events for follow-up dialogs and closes the
 * screen. productId, orderId, payInfo, isAlipay, isHuman and artficialCard are shared across these
 * steps, so payInfo must be bound before an order can be paid.
 */
package com.elsavia.tjapp.bl.recharge;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;

import com.google.gson.Gson;
import com.elsavia.tjapp.BaseActivity;
import com.elsavia.tjapp.ElsaviaTjApplication;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.bl.lone.entity.ActiveCardDialogEvent;
import com.elsavia.tjapp.bl.lone.entity.DiscountCouponDialogEvent;
import com.elsavia.tjapp.bl.lone.entity.WelfareHotEvent;
import com.elsavia.tjapp.config.AppConfig;
import com.elsavia.tjapp.entity.AccountManager;
import com.elsavia.tjapp.entity.HuamGiftEntity;
import com.elsavia.tjapp.entity.HumanEntity;
import com.elsavia.tjapp.entity.response.CardOrderVo;
import com.elsavia.tjapp.entity.response.CardPayInfoVo;
import com.elsavia.tjapp.entity.response.ProductContent;
import com.elsavia.tjapp.entity.response.RechargPayVo;
import com.elsavia.tjapp.request.ApiClient;
import com.elsavia.tjapp.request.ErrorConsumer;
import com.elsavia.tjapp.request.ResultCallback;
import com.elsavia.tjapp.usercenter.card.view.CardActivity;
import com.elsavia.tjapp.utils.IDataUtils;
import com.elsavia.tjapp.utils.ResourceUtils;
import com.elsavia.tjapp.utils.system.StringUtils2;
import com.elsavia.tjapp.utils.ui.ToastUtils;
import com.iflytek.common.view.bar.TitleBarClickListener;

import log.AppLogger;
import app.share.WxApiHolder;
import app.parse.JsonUtils;
import app.data.OrderSuccessEvent;
import app.callback3.OperationResult;
import app.databinding.TitleRecyclerBinding;
import giftlist.ui.GiftListAdapter;
import giftlist.ui.RechargeSuccessEvent;
import pay.PayLauncher;
import pay.PayListener;
import statusbar.StatusBarUtils;
import event.EventPoster;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import io.reactivex.disposables.Disposable;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RechargePayActivity extends BaseActivity implements View.OnClickListener {

    TitleRecyclerBinding titleBinding;
    private GiftListAdapter adapter;
    /**
     * Set by bindPayInfo; payOrder, onRechargeSuccess and trackEvent read it, and the first two
     * assume it is non-null.
     */
    CardPayInfoVo payInfo;
    /**
     * Starts from the intent extra and is replaced by the server's product id in bindPayInfo; the
     * pay button does nothing while it is empty.
     */
    private String productId = "";
    private boolean fromBanner = false;
    /**
     * Recorded in payOrder from the created order and later attached to the CardActivity intent
     * and the dialog events.
     */
    private String orderId = "";
    /**
     * Intent extra; when non-empty, a sticky DiscountCouponDialogEvent is posted after purchase.
     * It is separate from the server's preferential description read in bindPayInfo.
     */
    private String preferentialDesc;
    /**
     * When true, onRechargeSuccess skips posting WelfareHotEvent; set from the intent extra or
     * forced to true by bindPayInfo when the server's preferential description is blank.
     */
    private boolean artficialCard = false;
    /**
     * True when the product type is not 1; selects the human branch of bindPayInfo and is passed
     * on in ActiveCardDialogEvent.
     */
    private boolean isHuman = false;
    /**
     * Backs the gift list; bindPayInfo appends to it and refreshGiftList shows it.
     */
    private List<CardPayInfoVo.GiftContent> giftContents = new ArrayList<>();
    private PayListener payCallback = new PayListener() {
        @Override
        public void onPayStart() {

        }

        @Override
        public void onPaySuccess() {
            // onRechargeSuccess calls finish() itself, but the OrderSuccessEvent is still posted
            // afterwards because finish does not end this method.
            onRechargeSuccess();
            EventBus.getDefault().post(new OrderSuccessEvent());
        }

        @Override
        public void onPayFailed() {
            // Failure and cancel only show a toast and leave the screen open for another attempt.
            AppLogger.error("---", "onError pay");
            ToastUtils.makeCustomToast(ResourceUtils.getString(R.string.pay_fail), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel() {
            ToastUtils.makeCustomToast("取消支付", Toast.LENGTH_SHORT).show();
        }
    };

    private void getorderInfo() {
        JSONObject object = new JSONObject();
        try {
            JSONArray jsonArray = new JSONArray();
            JSONObject object1 = new JSONObject();

            // Builds {"products":[{"productId":N,"quantity":1}]}, always for a single unit of the
            // current product.
            object1.put("productId", Integer.parseInt(productId));
            object1.put("quantity", 1);
            jsonArray.put(object1);

            object.put("products", jsonArray);
        } catch (JSONException e) {
            AppLogger.error("TAG", e.getMessage());
        }
        // Loading is shown before the request and dismissed in every callback: failure, success
        // and error.
        showLoading();
        RequestBody bodys = RequestBody.create(MediaType.parse("application/json"),
                object.toString());
        Disposable disposable = ApiClient.getInstance().getCardOrder(bodys).subscribe(
                new ResultCallback<CardOrderVo>() {

                    @Override
                    protected void onFailure(String errno, String error) {
                        dismissLoading();
                        // 010018 shows the failure text, posts RechargeSuccessEvent and closes the
                        // screen; 400011 shows the server's own message; any other code shows the
                        // generic failure text.
                        if (errno != null && errno.equals("010018")) {
                            ToastUtils.makeCustomToast(ResourceUtils.getString(R.string.pay_fail), Toast.LENGTH_SHORT).show();
                            EventPoster.post(new RechargeSuccessEvent());
                            finish();
                        } else if ("400011".equals(errno)) {
                            ToastUtils.makeCustomToast(error, Toast.LENGTH_SHORT).show();
                        } else {
                            ToastUtils.makeCustomToast(ResourceUtils.getString(R.string.pay_fail), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    protected void onSuccess(CardOrderVo orderVo) {
                        dismissLoading();
                        if (orderVo != null) {
                            // A null order leaves the screen as is, with no message.
                            payOrder(orderVo);
                        }
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void onError() {
                        dismissLoading();
                    }
                });

        mCompDisposable.add(disposable);
    }

    private void gotoAliapy(RechargPayVo content) {

        // Only retCode 000000 proceeds; any other code shows the pay error toast.
        if (content.getRetCode().equals("000000")) {
            // Trade type 4, which payOrder sends when the second pay method is chosen, needs the
            // WeChat app; without it the payment is abandoned before the wait layer appears.
            if ("4".equals(content.getTradeType())) {
                if (!WxApiHolder.getApi(ElsaviaTjApplication.getAppContext()).isWXAppInstalled()) {
                    ToastUtils.makeCustomToast(getResources().getString(R.string.pay_wechat_error), Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            //调起支付
            try {
                waitLayerD.show();
                PayLauncher.startPay(weakReference.get(), content.getTradeInfo(), payCallback);
            } catch (Exception e) {
                // If starting the payment throws, the trade info is still reported, the wait layer
                // is hidden and an error toast is shown.
                IDataUtils.reportPaymentDone(weakReference.get(), content.getTradeInfo());
                waitLayerD.hide();
                AppLogger.error("--alipay", "", e);
                ToastUtils.makeCustomToast(getResources().getString(R.string.pay_error), Toast.LENGTH_SHORT).show();
            }
        } else {
            ToastUtils.makeCustomToast(getResources().getString(R.string.pay_error), Toast.LENGTH_SHORT).show();
        }
    }

    private void onRechargeSuccess() {
        // Events here are posted sticky, so subscribers that register after this activity finishes
        // still receive the latest one.
        if (!artficialCard) {
            AppLogger.error("购买卡券更新2", "---");
            EventBus.getDefault().postSticky(new WelfareHotEvent());
        }

        // Both branches open CardActivity with cardType 1 and gift 1; only the banner entry also
        // passes the order id.
        if (fromBanner) {
            Intent intent = new Intent(this, CardActivity.class);
            intent.putExtra("cardType", "1");
            intent.putExtra("gift", "1");
            intent.putExtra("orderid", orderId);
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, CardActivity.class);
            intent.putExtra("cardType", "1");
            intent.putExtra("gift", "1");
            startActivity(intent);
        }

        // With a gift, a sticky ActiveCardDialogEvent carries the order, gift, expiry and isHuman
        // flag; without one, only a success toast is shown. payInfo must be non-null here.
        if (payInfo.getGift() != null) {
            ActiveCardDialogEvent activeCardDialogEvent = new ActiveCardDialogEvent();
            activeCardDialogEvent.setOrderid(orderId);
            activeCardDialogEvent.setGiftId(payInfo.getGift().getGiftId());
            activeCardDialogEvent.setCardName(payInfo.getGift().getName());
            activeCardDialogEvent.setDate(payInfo.getExpireTimeStr());
            activeCardDialogEvent.setHuman(isHuman);
            EventBus.getDefault().postSticky(activeCardDialogEvent);
        } else {
            ToastUtils.postShortCustomToast(ResourceUtils.getString(R.string.purchase_success));
        }
        //支付弹出优惠券弹窗
        if (!TextUtils.isEmpty(preferentialDesc)) {
            DiscountCouponDialogEvent discountCouponDialogEvent = new DiscountCouponDialogEvent();
            discountCouponDialogEvent.setOrderid(orderId);
            EventBus.getDefault().postSticky(discountCouponDialogEvent);
        }
        trackEvent("H08", "H080011");
        finish();
    }

    @Override
    public void onOperationResult(int requestId, OperationResult result, int resultId) {
        // Dispatches by result id: 44003 carries a created order and continues to payOrder, and
        // 44004 carries pay parameters and continues to gotoAliapy. Null results and other ids are
        // ignored.
        switch (resultId) {
            case 44003://订单结果
                if (result != null) {
                    payOrder((CardOrderVo) result);
                }
                break;
            case 44004:
                if (result != null) {
                    gotoAliapy((RechargPayVo) result);
                }
                break;
            default:
                break;
        }
    }

    /**
     * True selects trade type 3 in payOrder and false selects trade type 4; defaults to true and
     * is reset to true by bindPayInfo.
     */
    boolean isAlipay = true;

    private synchronized void setPayMethod(boolean isAlipay) {
        this.isAlipay = isAlipay;
        // Only one of the two check images is visible at a time, matching the selected method.
        titleBinding.imageView.setVisibility(isAlipay ? View.VISIBLE : View.GONE);
        titleBinding.imageView2.setVisibility(!isAlipay ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        if (v == titleBinding.linearLayout) {
            setPayMethod(true);
        } else if (v == titleBinding.linearLayout3) {
            setPayMethod(false);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().hasExtra("productId")) {
            productId = getIntent().getStringExtra("productId");
        }

        if (getIntent().hasExtra("artficialCard")) {
            artficialCard = getIntent().getBooleanExtra("artficialCard", false);
        }

        // Any value under gofrom, even an empty one, marks the banner entry.
        if (getIntent().hasExtra("gofrom")) {
            fromBanner = true;
        }
        preferentialDesc = getIntent().getStringExtra("BUY_RECHARGE_CARD_PREFERENTIAL_DESC");

        // initView creates titleBinding, which bindListeners and every later view update depend
        // on, so it must run first; loadData then starts the pay-info fetch.
        initView();
        bindListeners();
        loadData();
    }

    private void initTitle() {
        titleBinding.titleBar.setTitle(getString(R.string.payrecharge_text));
        titleBinding.titleBar.setTitleBarClickListener(new TitleBarClickListener() {

            @Override
            public void onBackClick() {
                onBackPressed();
            }

            @Override
            public void rightTextClick() {

            }
        });
    }

    private void initView() {

        titleBinding = DataBindingUtil.setContentView(this, R.layout.activity_rechargepay);
        setNormalTheme();
        // setFlags replaces the paint's whole flag set and drops anti-aliasing, so anti-aliasing
        // is turned back on right after the strikethrough flag is set.
        titleBinding.textView5.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        titleBinding.textView5.getPaint().setAntiAlias(true);//抗锯齿

        titleBinding.textView4.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        titleBinding.textView4.getPaint().setAntiAlias(true);//抗锯齿


        initTitle();
        setupLayoutManager();

        // A non-empty AppConfig.pendingPath is shown in textView; otherwise textView keeps its
        // layout visibility.
        if (!TextUtils.isEmpty(AppConfig.pendingPath)) {
            titleBinding.textView.setText(AppConfig.pendingPath);
            titleBinding.textView.setVisibility(View.VISIBLE);
        }

    }

    private void bindPayInfo(CardPayInfoVo payInfo1) {
        this.payInfo = payInfo1;
        if (payInfo1.getProduct() != null) {
            // The server's product id replaces the one from the intent, so later orders use it.
            productId = payInfo1.getProduct().getId() + "";
            String svipProduct = payInfo1.getProduct().getSvipProduct();
            // svipProduct equal to "1" hides textView9 and shows imageView4; any other value,
            // including null, does the reverse.
            if (svipProduct != null && svipProduct.equals("1")) {
                titleBinding.textView9.setVisibility(View.GONE);
                titleBinding.imageView4.setVisibility(View.VISIBLE);
            } else {
                titleBinding.textView9.setVisibility(View.VISIBLE);
                titleBinding.imageView4.setVisibility(View.GONE);
            }

            // textView7 and textView6 both show the final price via formatPrice, while textView4
            // shows the struck-through original price with trailing zeros trimmed.
            titleBinding.textView7.setText(formatPrice(payInfo1.getFinalPrice()));
            titleBinding.textView3.setText(payInfo1.getProduct().getName());
            titleBinding.textView4.setText(trimPriceZeros(payInfo1.getProduct().getOrginalPrice() + ""));
            titleBinding.textView6.setText(formatPrice(payInfo1.getFinalPrice()));
            // Prices longer than six characters, e.g. "1234.56", shrink both price views to 14sp.
            if (titleBinding.textView6.getText().length() > 6) {
                titleBinding.textView6.setTextSize(14);
                titleBinding.textView4.setTextSize(14);
            }


            //支付方式
            setPayMethod(true);
            titleBinding.textView2.setText(payInfo1.getExpireTimeStr());
            titleBinding.relativeLayout.setBackgroundResource((payInfo1.getProduct().getType() == 1 ? R.drawable.card_bg1 : R.drawable.card_bg2));
            // Type 1 gets the icon_card_jq_bg background and icon_machine_ai image; any other type
            // gets the human pair and sets isHuman.
            if (payInfo1.getProduct().getType() == 1) {
                titleBinding.relativeLayout.setBackgroundResource(R.drawable.icon_card_jq_bg);
                titleBinding.imageView6.setImageResource(R.drawable.icon_machine_ai);
            } else {
                titleBinding.relativeLayout.setBackgroundResource(R.drawable.icon_card_human_bg);
                titleBinding.imageView6.setImageResource(R.drawable.icon_human_ai);
            }

            isHuman = payInfo1.getProduct().getType() != 1;
            //人工转写赠送内容

            if (isHuman) {
                if (payInfo.getProduct().getContent() != null) {
                    try {
                        // Human products carry their bonus in the product content JSON. Only the
                        // second quota builder (index 1) becomes a gift entry, and only when there
                        // are at least two. Parse errors are caught and printed, leaving the gift
                        // list unchanged.
                        HumanEntity entity = new Gson().fromJson(payInfo1.getProduct().getContent(), HumanEntity.class);
                        if (entity == null) {
                            return;
                        }
                        if (entity.getDetail() != null && entity.getDetail().getQuotaBuilders() != null) {
                            List<HuamGiftEntity> quotaBuilders = entity.getDetail().getQuotaBuilders();
                            if (quotaBuilders.size() > 1) {
                                CardPayInfoVo.GiftContent giftContent = new CardPayInfoVo.GiftContent();
                                giftContent.setTitle(quotaBuilders.get(1).getName());
                                giftContents.add(giftContent);
                                refreshGiftList();
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                }

            } else {
                // Other products take gifts from the gift object's list, which is appended only
                // when the gift and its content are present and the list is non-empty.
                if (payInfo.getGift() != null && payInfo.getGift().getContent() != null) {
                    if (payInfo1.getGift().getGiftContentList() != null && payInfo1.getGift().getGiftContentList().size() > 0) {
                        giftContents.addAll(payInfo.getGift().getGiftContentList());
                        refreshGiftList();
                    }
                }

                showDonateInfo(payInfo1.getProduct());

                String preferentialDes = payInfo1.getPreferentialDesc(); //优惠描述
                // A blank server description sets artficialCard, which later stops WelfareHotEvent
                // from being posted, and skips the discount views.
                if (StringUtils2.isBlank(preferentialDes)) {
                    artficialCard = true;
                    return;
                }
                // A description matching the xftj_m1_one string, case ignored, shows imageView5.
                // Any other description loses its first character before going to textView10, e.g.
                // a five-character description shows its last four.
                if (preferentialDes.equalsIgnoreCase(ResourceUtils.getString(R.string.xftj_m1_one))) {
                    //m1优惠
                    titleBinding.imageView5.setVisibility(View.VISIBLE);
                    titleBinding.linearLayout4.setVisibility(View.GONE);
                } else {
                    //优惠
                    String back = preferentialDes.substring(1);
                    titleBinding.imageView5.setVisibility(View.GONE);
                    titleBinding.linearLayout4.setVisibility(View.VISIBLE);
                    titleBinding.textView10.setText(back);
                }
            }

        } else {
            // Without a product the pay button is disabled, so no order can be placed from this
            // screen.
            ToastUtils.makeCustomToast("获取订单异常!", Toast.LENGTH_SHORT).show();
            titleBinding.button.setEnabled(false);
        }

    }


    private String trimPriceZeros(String orginalPrice) {
        // e.g. "99.00" becomes "99" and "99.0" becomes "99", while "99.50" is left as is.
        if (orginalPrice.endsWith(".00")) {
            orginalPrice = orginalPrice.replace(".00", "");
        }
        if (orginalPrice.endsWith(".0")) {
            orginalPrice = orginalPrice.replace(".0", "");
        }
        return orginalPrice;
    }

    private String formatPrice(String format) {
        String newValue = "";
        try {
            // Truncates to two decimals and then prints the double, e.g. "19.999" gives "19.99",
            // and "20.00" prints as "20.0" and is trimmed to "20". Any parse failure, including a
            // null input, leaves an empty string.
            BigDecimal b = new BigDecimal(format);
            newValue = b.setScale(2, BigDecimal.ROUND_DOWN).doubleValue() + "";
        } catch (Exception e) {
        }
        if (newValue.endsWith(".00")) {
            newValue = newValue.replace(".00", "");
        }
        if (newValue.endsWith(".0")) {
            newValue = newValue.replace(".0", "");
        }
        return newValue;
    }

    private void fetchPayInfo() {
        Disposable disposable = ApiClient.getInstance().getCardPayInfo(productId).subscribe(
                new ResultCallback<CardPayInfoVo>() {
                    @Override
                    protected void onFailure(String errno, String error) {
                        // The -1 message is sent on every outcome, so the handler runs whether or
                        // not the fetch succeeds. Only success binds the screen, and 010018 also
                        // posts RechargeSuccessEvent.
                        mHandler.sendEmptyMessage(-1);
                        if (errno != null && errno.equals("010018")) {
                            EventPoster.post(new RechargeSuccessEvent());
                        }
                    }

                    @Override
                    protected void onSuccess(CardPayInfoVo payInfo1) {
                        mHandler.sendEmptyMessage(-1);
                        bindPayInfo(payInfo1);

                    }
                }, new ErrorConsumer() {
                    @Override
                    public void onError() {
                        mHandler.sendEmptyMessage(-1);
                    }
                });
        mCompDisposable.add(disposable);
    }

    private void bindListeners() {
        titleBinding.button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Double taps are ignored, and no order is created until a product id is known.
                if (isFastDoubleClick()) {
                    return;
                }
                if (RechargePayActivity.this.productId.length() != 0) {
                    getorderInfo();
                }
            }
        });
        titleBinding.linearLayout.setOnClickListener(this);
        titleBinding.linearLayout3.setOnClickListener(this);
    }

    private void refreshGiftList() {
        if (giftContents.size() > 0) {
            titleBinding.recyclerView.setVisibility(View.VISIBLE);
        } else {
            titleBinding.recyclerView.setVisibility(View.GONE);
        }
        // The adapter is created once, on the first refresh; later calls only notify it of changes
        // to giftContents.
        if (adapter == null) {
            adapter = new GiftListAdapter(this, giftContents);
            titleBinding.recyclerView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }

    }

    private void loadData() {
        fetchPayInfo();

    }

    private void payOrder(CardOrderVo vo) {
        JSONObject jsonObject = new JSONObject();
        try {
            // Uses the final price from the bound payInfo, so this must run after bindPayInfo.
            jsonObject.put("price", payInfo.getFinalPrice());
            if (isAlipay) {
                jsonObject.put("tradeType", "3");
            } else {
                jsonObject.put("tradeType", "4");
            }

            jsonObject.put("orderId", vo.getId());
            // Stored for the success path, which passes it to CardActivity and the dialog events.
            orderId = vo.getId();
        } catch (JSONException e) {
            AppLogger.error("order", e.getMessage());
        }
        // Result id 44004 is the case that onOperationResult forwards to gotoAliapy.
        requestNet(44004, true, jsonObject.toString());
    }

    private void setupLayoutManager() {
        NoScrollLinearLayoutManager layoutManager = new NoScrollLinearLayoutManager(this);
        titleBinding.recyclerView.setLayoutManager(layoutManager);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    protected void setNormalTheme() {

        StatusBarUtils.setTranslucentStatus(this);
        StatusBarUtils.fitTitleBar(this, titleBinding.titleBar);
        // Falls back to a semi-transparent status bar when dark status bar text is not available
        if (!StatusBarUtils.setStatusBarDarkFont(this, true)) {
            StatusBarUtils.setStatusBarColor(this,
                    0x55000000);
        }
    }

    private void trackEvent(String eventKey, String cardNumber) {
        String cardName = "";
        // The card name falls back to an empty string when payInfo, its product or the name is
        // missing.
        if (payInfo != null && payInfo.getProduct() != null && !TextUtils.isEmpty(payInfo.getProduct().getName())) {
            cardName = payInfo.getProduct().getName();
        }

        HashMap<String, String> data = new HashMap<>();
        data.put("id", AccountManager.getInstance().getmUserid());
        data.put("cardname", cardName);
        // from is "banner" only for the banner entry; otherwise it is empty.
        data.put("from", fromBanner ? "banner" : "");
        IDataUtils.reportEventInModule(eventKey, cardNumber, data);
    }

    /**
     * Shows the first bonus item whose description marks it as a donation.
     */
    private void showDonateInfo(CardPayInfoVo.ProductBean bean) {
        String content = bean.getContent();
        if (StringUtils2.isBlank(content)) {
            return;
        }
        // Parses the product content JSON into ProductContent. Each missing level returns early
        // and leaves linearLayout2 at its layout default.
        ProductContent productContent = new JsonUtils<ProductContent>().fromJson(ProductContent.class, content);
        if (productContent == null) {
            return;
        }
        ProductContent.Detail detail = productContent.getDetail();
        if (detail == null) {
            return;
        }
        List<ProductContent.Detail.QuotaBuilders> quotaBuilder = detail.getQuotaBuilders();
        if (quotaBuilder == null || quotaBuilder.size() == 0) {
            return;
        }


        for (ProductContent.Detail.QuotaBuilders give : quotaBuilder) {
            if (give == null) {
                continue;
            }
            String maker = give.getDescription();
            String name = give.getName();
            // Skips entries whose description is blank or lacks the activity_buy_donate text, or
            // whose name is blank; the first remaining entry is shown and the loop stops.
            if (StringUtils2.isBlank(maker) || !maker.contains(ResourceUtils.getString(R.string.activity_buy_donate)) || StringUtils2.isBlank(name)) {
                continue;
            }
            AppLogger.error("RechargePayActivity", "== " + maker + "  " + name);
            titleBinding.linearLayout2.setVisibility(View.VISIBLE);
            titleBinding.textView8.setText(name);
            return;
        }
    }
}
