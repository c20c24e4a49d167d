package com.elsavia.tjapp.bl.settlement.view;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Toast;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.elsavia.msc.business.Config.DeviceConfig;
import com.elsavia.tjapp.BaseActivity;
import com.elsavia.tjapp.ElsaviaTjApplication;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.base.SimpleWebActivity;
import com.elsavia.tjapp.bl.order.view.OrderAudioListActivity;
import com.elsavia.tjapp.bl.order.view.OrderDetailExActivity;
import com.elsavia.tjapp.bl.ticket.view.AllTicketActivity;
import com.elsavia.tjapp.bl.ticket.view.TicketActivity;
import com.elsavia.tjapp.config.AppConfig;
import com.elsavia.tjapp.customui.CenteredImageSpan;
import com.elsavia.tjapp.customui.PayResultDialog;
import com.elsavia.tjapp.customui.dialog.TjDialog;
import com.elsavia.tjapp.entity.AccountManager;
import com.elsavia.tjapp.entity.ConfigureImages;
import com.elsavia.tjapp.entity.RecommendCardsEntity;
import com.elsavia.tjapp.entity.response.BaseEntity;
import com.elsavia.tjapp.entity.response.CorpInfoVo;
import com.elsavia.tjapp.entity.response.CouponEntity;
import com.elsavia.tjapp.entity.response.CouponsAndQuotaEntity;
import com.elsavia.tjapp.entity.response.ListEntity;
import com.elsavia.tjapp.entity.response.MemberGift;
import com.elsavia.tjapp.entity.response.OrderDetailEntity;
import com.elsavia.tjapp.entity.response.PayInfo;
import com.elsavia.tjapp.entity.response.PriceOfQuota;
import com.elsavia.tjapp.entity.response.QuotaEntity;
import com.elsavia.tjapp.entity.response.RecordInfo;
import com.elsavia.tjapp.entity.response.TradeInfo;
import com.elsavia.tjapp.entity.response.TradeSubscribeResponse;
import com.elsavia.tjapp.entity.response.VoinceEntity;
import com.elsavia.tjapp.hardware.m1s.Entity.IdataRequestBean;
import com.elsavia.tjapp.main.viewmodel.QuotaBean;
import com.elsavia.tjapp.net.retrofit.BaseRfVo;
import com.elsavia.tjapp.request.ErrorConsumer;
import com.elsavia.tjapp.request.ElsaviaApiClient;
import com.elsavia.tjapp.request.ResultCallback;
import com.elsavia.tjapp.usercenter.card.model.KingCardEntity;
import com.elsavia.tjapp.usercenter.card.view.CardActivity;
import com.elsavia.tjapp.utils.ActivityStack;
import com.elsavia.tjapp.utils.ClickThrottle;
import com.elsavia.tjapp.utils.CollectionUtils;
import com.elsavia.tjapp.utils.DateTimeUtils;
import com.elsavia.tjapp.utils.DecimalFormatUtils;
import com.elsavia.tjapp.utils.IDataUtils;
import com.elsavia.tjapp.utils.ResourceUtils;
import com.elsavia.tjapp.utils.UserSessionHelper;
import com.elsavia.tjapp.utils.ViewUtils2;
import com.elsavia.tjapp.utils.adapter.SpaceItemDecoration;
import com.elsavia.tjapp.utils.setting.SettingsFactory;
import com.elsavia.tjapp.utils.system.NetworkUtils;
import com.elsavia.tjapp.utils.system.StringUtils2;
import com.elsavia.tjapp.utils.ui.AccountLogoutHelper;
import com.elsavia.tjapp.utils.ui.BaseDialog;
import com.elsavia.tjapp.utils.ui.CustomDialog;
import com.elsavia.tjapp.utils.ui.DisplayUtil;
import com.elsavia.tjapp.utils.ui.GiftInfoDialog;
import com.elsavia.tjapp.utils.ui.ProgressDialogHelper;
import com.elsavia.tjapp.utils.ui.ToastUtil;
import com.elsavia.tjapp.utils.ui.dialog.MemberGiftDialog;
import com.iflytek.common.log.WzhLog;
import com.iflytek.common.view.bar.TitleBarClickListener;
import com.elsavia.tjapp.utils.ui.ScreenUtils;

import api.MemberGiftApi;
import api.QuotaApi;

import app.cache.RecordInfoManager;

import app.settings.model.QuotaListener;
import app.settings.model.ToggleState;

import app.databinding.LargeLayoutBinding;

import event.MessageEvent;

import app.view.callback.ViewClickListener;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import log.AppLogger;

import app.editor.QuotaManager;

import app.net.ApiClient;
import app.net.RfVoSubscriber;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import app.callback3.OperationResult;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pay.PayLauncher;
import pay.PayListener;

import io.reactivex.Observable;
import io.reactivex.Observer;

import app.filelist.RecordManager;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.schedulers.Schedulers;

import statusbar.StatusBarUtils;

import app.share.WxApiHolder;

public class SettlementActivity extends BaseActivity implements View.OnClickListener {
  /**
   * Filled by the success callback of checkAnniversaryCard with the card returned for type 2, and
   * read only inside that callback.
   */
  KingCardEntity kingCard;
  private CustomDialog loadingDialog;
  /**
   * True while a card in the simple recommend list (cardViewMode 2) is checked.
   * updateSelectedSummary sets it, and onActivityResult and updateCardSelection(false) clear it.
   * Together with selectedGoods it decides whether the confirm button pays for the order or buys a
   * card.
   */
  private boolean cardSelected;
  /**
   * Created once by initBottomSheet at the end of onCreate. expandBottomSheetIfNeeded,
   * applyRecommendCards and onKeyDown dereference it without a null check, so they rely on
   * onCreate having finished.
   */
  private BottomSheetBehavior<ViewGroup> bottomSheet;
  /**
   * Fraction of the sheet's height used for the half-expanded state. applyRecommendCards computes
   * it, falling back to 0.2 or forcing 0.62 for the month-card layout. onSlide also uses it as the
   * threshold above which the dim mask starts fading in.
   */
  private float halfExpandedRatio;
  /**
   * Set by onStateChanged on STATE_DRAGGING and cleared on every resting state. onSlide only
   * reacts to user drags, not to programmatic state changes.
   */
  private boolean isDragging;
  /**
   * Latest remaining-quota snapshot pushed by QuotaManager. The simple-list summary in
   * updateSelectedSummary cannot compute the account total without it and subscribes again when it
   * is still null.
   */
  private QuotaBean quotaBean;
  private float screenRatio;
  /**
   * Set on STATE_SETTLING. Combined with isDragging, it lets onSlide snap the sheet to fully
   * expanded once a released drag passes the snap threshold.
   */
  private boolean isSettling;
  /**
   * Arrives asynchronously from loadRecommendImages. If it has not arrived or carries no URL,
   * showCardList falls back to local drawables.
   */
  private ConfigureImages configureImages;
  /**
   * Product chosen in the month-card product list (cardViewMode 1). A productType of 1 sends the
   * purchase down the 7015 request path, requires the agreement checkbox, and disables the second
   * payment option.
   */
  private RecommendCardsEntity.SubGoods selectedGoods;
  /**
   * Last offset applied by updateMaskAlpha, so repeated onSlide callbacks with the same offset do
   * not reparse and reset the colour.
   */
  float lastSheetOffset;
  RecommendCardAdapter recommendAdapter;
  MonthCardAdapter monthCardAdapter;
  /**
   * Selection returned from the card page through onActivityResult. Each later pricing response
   * has its quotas, coupon ids and rights flags overwritten with these, so the user's manual
   * choice survives recomputation.
   */
  PriceOfQuota cardQuota;
  /**
   * Current server pricing. It stays null until the first recommend response, unless openCardPage
   * or openTicketPage create a placeholder first. Most price, button and payment code branches on
   * it being null.
   */
  private PriceOfQuota priceOfQuota;
  /**
   * Recomputed by updatePriceSummary as total == 0. When true, the button mode is "transcribe now"
   * and submitPay leaves the channel at "3".
   */
  boolean isZeroPrice;
  /**
   * Display and request price of the selected card or product: selectGoods fills it from the goods
   * and updateSelectedSummary from the checked card. submitQuotaOrder sends it as "price" when it
   * is not empty.
   */
  private String sellPrice;
  /**
   * Total computed by updatePriceSummary, either the original price for enterprise payment or the
   * server's price otherwise. It is shown when nothing is being bought and is subtracted from the
   * original price for the human-transcription discount row.
   */
  private String payAmount;
  private final String tag = SettlementActivity.class.getSimpleName();
  private LargeLayoutBinding binding = null;
  private OrderDetailEntity orderDetail = null;
  /**
   * Read from the intent only.
   */
  private int settleType = 0;
  /**
   * Decides the success and failure routing: 0 shows an in-place dialog or toast, and any other
   * value opens PaySuccessActivity or PayFailActivity and finishes.
   */
  private int transType = 0; // 转写类型  0：机器，1：人工
  /**
   * Stays null until loadCouponsAndQuotas returns a non-empty quota list. Each tracking map
   * reports "haveCard" from whether this field and couponEntities are null.
   */
  private List<QuotaEntity> quotaEntities = null;
  /**
   * Coupon details from loadCouponsAndQuotas. openTicketPage does nothing while this is null, and
   * a null or empty list hides the coupon row.
   */
  private List<CouponEntity> couponEntities = null;
  private VoinceEntity voince = null;
  protected ProgressDialogHelper progressDialog = null;
  /**
   * Message id that onMessage handles by hiding progressDialog. onOperationResult posts it 50 ms
   * after a 3003 reply.
   */
  private final int messageWhat = 11;
  private boolean hasLoaded = false;
  private PayInfo payInfo = null;
  private int comeFrom = 0;
  private boolean isCorpPay = false;
  private boolean isCorpUser = false;
  private boolean onlyCorpPay = false;
  private int orderFrom = 0;
  /**
   * This activity's identity hash, written into every trace JSON. Event() ignores any
   * IdataRequestBean whose hash differs, so only this instance's requests are forwarded.
   */
  private int requestHash = -1;
  private int audioType = -1;
  /**
   * submitPay sets traceId and traceUrl. reportPayResult uses them once and then resets both to
   * empty, so each payment result is traced at most once per submit.
   */
  private String traceId = "";
  private String traceUrl = "";
  /**
   * Taken from the trade info in startWechatPay. It is later used for the member-gift query and in
   * PaySuccessActivity extras, and it stays empty for other payment paths.
   */
  private String storeOrderId = "";
  private String eventType = "";
  private String fileId = "";
  /**
   * Card checked in the simple recommend list, set by updateSelectedSummary in mode 2. It is null
   * when nothing is checked or another mode is active.
   */
  RecommendCardsEntity selectedCard = null;
  private long startMillis = 0L;
  /**
   * Last sheet state that was reported. It starts at half-expanded and reportTabStateChange
   * compares new states against it before onStateChanged updates it.
   */
  private int sheetState = BottomSheetBehavior.STATE_HALF_EXPANDED;
  /**
   * 0 means no card section, 1 means the month-card product list from showCardList, and 2 means
   * the simple recommend list from showSimpleList. updateSelectedSummary and applyRecommendCards
   * branch on it.
   */
  private int cardViewMode = 0;
  /**
   * Keeps the anniversary-card dialog to a single showing per activity instance, however often
   * checkAnniversaryCard runs.
   */
  boolean hasShownAnniversaryTip = false;
  List<RecommendCardsEntity> recommendCards = new ArrayList<>();
  /**
   * Width currently targeted by the pay button. animateButtonWidth returns early when asked for
   * the width it already has.
   */
  private boolean isWideButton = false;
  /**
   * Result of the last checkAnniversaryCard call. When it is true and the checked card has the
   * product id that triggers that check, handlePaySuccess returns before showing any result UI.
   */
  boolean showAnniversaryTips = false;
  /**
   * Mirrors the visible check icon: 1 is ivIcon1, 2 is ivIcon3 and 3 is ivIcon2 (enterprise, which
   * sets isCorpPay). 0 means none selected, which only selectPayMethod produces when enterprise is
   * tapped again while the pay price is zero.
   */
  int payMethod = 0;
  /**
   * Set from the first quota's useType == 2 by buildRecommendQuotaJson, applyIdleRights and
   * updateIdleFlagFromQuotas. updatePriceSummary reads it to choose the idle-channel texts.
   */
  private boolean useIdleTime = false;//是否闲时权益

  /**
   * onPaySuccess runs the full success flow. onPayError and onPayFailed both run handlePayError;
   * onCancel reports a cancel.
   */
  PayListener wechatPayListener = new PayListener() {
    @Override
    public void onPaySuccess() {
      // handlePaySuccess does the tracking and routing. The ToggleState event that follows is
      // posted afterwards for other EventBus subscribers.
      handlePaySuccess();
      EventBus.getDefault().post(new ToggleState());
    }

    @Override
    public void onPayError() {
      // handlePayError already reports H090010 and routes to the failure UI. The block below adds
      // only the product-level H210004 event, and only when a month-card product was chosen.
      handlePayError();

      HashMap<String, String> map = new HashMap<>();
      RecommendCardsEntity cardsEntity = findCardWithProducts(recommendCards);
      // The prefix comes from the first card that has products: "zx_" for card type 4, "cx_" for
      // any other type, and empty when no card has products. For example, card type 4 with
      // periodDesc "3个月" gives "zx_3", and a productType 1 subscription gives "zx_0".
      String cardType = "";
      if (cardsEntity != null && cardsEntity.getProductList() != null
        && cardsEntity.getProductList().size() > 0) {
        if (cardsEntity.getCardType() == 4) {
          cardType = "zx_";
        } else {
          cardType = "cx_";
        }
      }
      if (selectedGoods != null) {
        map.put("productName", selectedGoods.getProductType() == 1 ? cardType + "0" :
          (cardType + (!TextUtils.isEmpty(selectedGoods.getPeriodDesc()) ? selectedGoods.getPeriodDesc().replace("个月", "")
            : "")));
        IDataUtils.reportEventInModule("H21", "H210004", map);
      }

    }

    @Override
    public void onPayFailed() {
      handlePayError();

      HashMap<String, String> map = new HashMap<>();
      // Same product-level failure event as onPayError. The base failure tracking and routing
      // happen in handlePayError above.
      RecommendCardsEntity cardsEntity = findCardWithProducts(recommendCards);
      String cardType = "";
      if (cardsEntity != null && cardsEntity.getProductList() != null
        && cardsEntity.getProductList().size() > 0) {
        if (cardsEntity.getCardType() == 4) {
          cardType = "zx_";
        } else {
          cardType = "cx_";
        }
      }
      if (selectedGoods != null) {
        map.put("productName", selectedGoods.getProductType() == 1 ? cardType + "0" :
          (cardType + (!TextUtils.isEmpty(selectedGoods.getPeriodDesc()) ? selectedGoods.getPeriodDesc().replace("个月", "")
            : "")));
        IDataUtils.reportEventInModule("H21", "H210004", map);
      }
    }

    @Override
    public void onCancel() {
      // Unlike the two error callbacks, cancel does not go through handlePayError. It traces
      // "cancel pay", reports H090010 itself, and then routes the same way as handlePayError.
      reportPayResult("cancel pay");
      HashMap<String, String> map = new HashMap<>();
      map.put("id", AccountManager.getInstance().getmUserid());
      map.put("payid", "微信支付");
      map.put("type", "失败");
      map.put("haveCard", quotaEntities == null && couponEntities == null ? "无" : "有");
      map.put("orderId", orderDetail == null || orderDetail.getOrderid() == null ? "" : orderDetail.getOrderid());
      IDataUtils.reportEventInModule("H09", "H090010", map);

      HashMap<String, String> map1 = new HashMap<>();
      RecommendCardsEntity cardsEntity = findCardWithProducts(recommendCards);
      String cardType = "";
      if (cardsEntity != null && cardsEntity.getProductList() != null
        && cardsEntity.getProductList().size() > 0) {
        if (cardsEntity.getCardType() == 4) {
          cardType = "zx_";
        } else {
          cardType = "cx_";
        }
      }
      if (selectedGoods != null) {
        map1.put("productName", selectedGoods.getProductType() == 1 ? cardType + "0" :
          (cardType + (!TextUtils.isEmpty(selectedGoods.getPeriodDesc()) ? selectedGoods.getPeriodDesc().replace("个月", "")
            : "")));
        IDataUtils.reportEventInModule("H21", "H210004", map1);
      }
      // An orderFrom value of 1 always ends on RtPayResultActivity with a failure flag, before the
      // transType routing.
      if (orderFrom == 1) {
        openRtPayResult(false);
        return;
      }
      // Machine orders (transType 0) only toast and stay on this screen. Other orders open
      // PayFailActivity with payInfo and finish, which needs orderDetail to be non-null.
      if (transType == 0) {
        showPayError(true);
      } else {
        Intent intent = new Intent(SettlementActivity.this, PayFailActivity.class);
        intent.putExtra("eventType", eventType);
        intent.putExtra("fileid", fileId);
        intent.putExtra("orderId", orderDetail.getOrderid());
        intent.putExtra("name", orderDetail.getOrdername());
        intent.putExtra("COMEFROM", comeFrom);
        intent.putExtra("orderDetail", orderDetail);
        Bundle bundle = new Bundle();
        bundle.putSerializable("payinfo", payInfo);
        intent.putExtras(bundle);
        startActivity(intent);
        finish();
      }
    }
  };

  /**
   * onPaySuccess runs the success flow. onPayError, onPayFailed and onCancel all run the failure
   * flow.
   */
  private PayListener alipayListener = new PayListener() {
    @Override
    public void onPaySuccess() {
      AppLogger.info("====", "pay onSuccess");
      reportPayResult("pay onSuccess");
      // For orderFrom 1 the success screen opens before any H090010 tracking, so that event is not
      // reported on this path.
      if (orderFrom == 1) {
        openRtPayResult(true);
        return;
      }
      HashMap<String, String> map = new HashMap<>();
      map.put("id", AccountManager.getInstance().getmUserid());
      map.put("payid", "支付宝支付");
      map.put("type", "成功");
      map.put("haveCard", quotaEntities == null && couponEntities == null ? "无" : "有");
      map.put("orderId", orderDetail != null && orderDetail.getOrderid() != null ? orderDetail.getOrderid() : "");
      IDataUtils.reportEventInModule("H09", "H090010", map);
      // Machine orders mark the local record and show the result dialog with skipBackground true.
      // Other orders mark the local record and open PaySuccessActivity with paytype 2.
      if (transType == 0) {
        showPaySuccessResult(true, true);
      } else {
        updateLocalRecordState();
        Intent intent = new Intent(SettlementActivity.this, PaySuccessActivity.class);
        intent.putExtra("eventType", eventType);
        intent.putExtra("fileid", fileId);
        intent.putExtra("orderId", orderDetail.getOrderid());
        intent.putExtra("paytype", 2);
        intent.putExtra("COMEFROM", comeFrom);
        intent.putExtra("pay_success_type", orderDetail.getType());
        startActivity(intent);
        finish();
      }
    }

    @Override
    public void onPayError() {
      // onPayError and onPayFailed on this listener run identical steps, including the same "pay
      // onError" trace text.
      AppLogger.info("====", "pay onError");
      HashMap<String, String> map = new HashMap<>();
      map.put("id", AccountManager.getInstance().getmUserid());
      map.put("payid", "支付宝支付");
      map.put("type", "失败");
      map.put("haveCard", quotaEntities == null && couponEntities == null ? "无" : "有");
      map.put("orderId", orderDetail != null && orderDetail.getOrderid() != null ? orderDetail.getOrderid() : "");
      IDataUtils.reportEventInModule("H09", "H090010", map);
      reportPayResult("pay onError");
      if (orderFrom == 1) {
        openRtPayResult(false);
        return;
      }
      if (transType == 0) {
        showPayError(true);
        // Runs after the toast. openOrderDetailPage starts the order detail screen and finishes
        // this one, so a machine-order failure here does not stay on checkout as it does in
        // handlePayError.
        openOrderDetailPage();
      } else {
        Intent intent = new Intent(SettlementActivity.this, PayFailActivity.class);
        intent.putExtra("eventType", eventType);
        intent.putExtra("fileid", fileId);
        intent.putExtra("orderId", orderDetail.getOrderid());
        intent.putExtra("name", orderDetail.getOrdername());
        intent.putExtra("COMEFROM", comeFrom);
        intent.putExtra("orderDetail", orderDetail);
        Bundle bundle = new Bundle();
        bundle.putSerializable("payinfo", payInfo);
        intent.putExtras(bundle);
        startActivity(intent);
        finish();
      }
    }

    @Override
    public void onPayFailed() {
      AppLogger.info("====", "pay onError");
      HashMap<String, String> map = new HashMap<>();
      map.put("id", AccountManager.getInstance().getmUserid());
      map.put("payid", "支付宝支付");
      map.put("type", "失败");
      map.put("haveCard", quotaEntities == null && couponEntities == null ? "无" : "有");
      map.put("orderId", orderDetail != null && orderDetail.getOrderid() != null ? orderDetail.getOrderid() : "");
      IDataUtils.reportEventInModule("H09", "H090010", map);
      reportPayResult("pay onError");
      if (orderFrom == 1) {
        openRtPayResult(false);
        return;
      }
      if (transType == 0) {
        showPayError(true);
        openOrderDetailPage();
      } else {
        Intent intent = new Intent(SettlementActivity.this, PayFailActivity.class);
        intent.putExtra("eventType", eventType);
        intent.putExtra("fileid", fileId);
        intent.putExtra("orderId", orderDetail.getOrderid());
        intent.putExtra("name", orderDetail.getOrdername());
        intent.putExtra("COMEFROM", comeFrom);
        intent.putExtra("orderDetail", orderDetail);
        Bundle bundle = new Bundle();
        bundle.putSerializable("payinfo", payInfo);
        intent.putExtras(bundle);
        startActivity(intent);
        finish();
      }
    }

    @Override
    public void onCancel() {
      // Cancel is reported and routed exactly like a failure, except that the trace text is
      // "cancel pay".
      HashMap<String, String> map = new HashMap<>();
      map.put("id", AccountManager.getInstance().getmUserid());
      map.put("payid", "支付宝支付");
      map.put("type", "失败");
      map.put("haveCard", quotaEntities == null && couponEntities == null ? "无" : "有");
      map.put("orderId", orderDetail != null && orderDetail.getOrderid() != null ? orderDetail.getOrderid() : "");
      IDataUtils.reportEventInModule("H09", "H090010", map);
      reportPayResult("cancel pay");
      if (orderFrom == 1) {
        openRtPayResult(false);
        return;
      }
      if (transType == 0) {
        showPayError(true);
        openOrderDetailPage();
      } else {
        Intent intent = new Intent(SettlementActivity.this, PayFailActivity.class);
        intent.putExtra("eventType", eventType);
        intent.putExtra("fileid", fileId);
        intent.putExtra("orderId", orderDetail.getOrderid());
        intent.putExtra("name", orderDetail.getOrdername());
        intent.putExtra("COMEFROM", comeFrom);
        intent.putExtra("orderDetail", orderDetail);
        Bundle bundle = new Bundle();
        bundle.putSerializable("payinfo", payInfo);
        intent.putExtras(bundle);
        startActivity(intent);
        finish();
      }
    }
  };

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // The binding must exist before setNormalTheme and initTitleBar, because both reach views
    // through it.
    super.onCreate(savedInstanceState);
    this.binding = DataBindingUtil.setContentView(this, R.layout.activity_settlement_new);
    setNormalTheme();//设置状态栏
    // Captured before any request is built, so every trace JSON and the Event() filter use the
    // same value.
    this.requestHash = this.hashCode();
    initTitleBar();
    Intent intent = getIntent();
    // Start time of the screen. onDestroy measures the elapsed time from it.
    startMillis = System.currentTimeMillis();
    if (intent != null) {
      if (intent.hasExtra("eventType")) {
        eventType = intent.getStringExtra("eventType");
      }
      if (intent.hasExtra("fileid")) {
        fileId = intent.getStringExtra("fileid");
      }
      if (intent.hasExtra("orderDetail")) {
        this.orderDetail = (OrderDetailEntity) intent.getSerializableExtra("orderDetail");
      }
      if (intent.hasExtra("settleType")) {
        this.settleType = intent.getIntExtra("settleType", 0);
      }
      // Only the presence of the key matters; its value is never read.
      if (intent.hasExtra("onlycompay")) {
        this.onlyCorpPay = true;
      }
      if (intent.hasExtra("orderfrom")) {
        this.orderFrom = intent.getIntExtra("orderfrom", 0);
      }
      if (intent.hasExtra("audio_type")) {
        this.audioType = intent.getIntExtra("audio_type", -1);
      }
    }
    // Starts early so that the background URLs may already be in configureImages when showCardList
    // runs.
    loadRecommendImages();
    String orderName = "无音频名称";
    if (this.orderDetail != null) {
      String name = this.orderDetail.getOrdername();
      orderName = TextUtils.isEmpty(name) ? orderName : name;
      if (orderDetail.isMachine()) {
        binding.tvItem16.setText(R.string.title_time_card);
      } else {
        binding.tvItem16.setText(R.string.title_card_recharge);
      }
    }

    // An explicit trans_type extra wins. Otherwise machine orders become 0 and all others 1.
    if (intent != null && intent.hasExtra("trans_type")) {
      this.transType = intent.getIntExtra("trans_type", 0);
    } else {
      this.transType = this.orderDetail.isMachine() ? 0 : 1;
    }

    // Language tip for machine orders comes from AppConfig.systemLanguage, with a string resource
    // as fallback when it is empty.
    if (this.transType == 0) {
      //机器转写
      String languageTip = AppConfig.systemLanguage;
      if (TextUtils.isEmpty(languageTip)) {
        languageTip = ResourceUtils.getString(R.string.trans_tips1);
      }
      binding.tvItem5.setText(languageTip);
    } else {
      String languageTip = AppConfig.systemLanguageInter;
      // For human orders the international text is the default, and O_Language 2 selects the
      // regional text instead.
      if (this.orderDetail.getO_Language() == 2) {
        languageTip = AppConfig.systemLanguageRegion;
      }
      if (TextUtils.isEmpty(languageTip)) {
        languageTip = ResourceUtils.getString(R.string.trans_tips2);
      }
      //人工转写
      binding.tvItem5.setText(languageTip);
    }

    //语种更新优先级
    if (!TextUtils.isEmpty(orderDetail.getLanguageTypeDetailDesc())) {
      binding.tvItem12.setText(orderDetail.getLanguageTypeDetailDesc());
    } else {
      binding.tvItem12.setText(orderDetail.getLanguage());
    }

    // The header row is shown only when the order carries a non-zero expected hour value.
    if (this.orderDetail.getPreExpectedHour() != 0) {
      binding.layoutHeader.setVisibility(View.VISIBLE);
    } else {
      binding.layoutHeader.setVisibility(View.GONE);
    }
    binding.tvItem8.setText(this.orderDetail.getTotalAudioTime());
    binding.tvItem2.setText(orderName);

    binding.tvName.setOnClickListener(this);
    binding.layoutTop.setOnClickListener(this);
    binding.layoutBottom.setOnClickListener(this);
    binding.layoutBody.setOnClickListener(this);
    binding.dividerTop.setOnClickListener(this);
    binding.ivIcon7.setOnClickListener(view -> toggleAgreement(view));

    // Created from the base activity's weak reference. onMessage and the -111 reply hide it.
    this.progressDialog = ProgressDialogHelper.create(this.weakReference);
    // Runs before any price is known, so the delivery hint is computed from the order type alone.
    // updatePriceSummary may overwrite it later.
    updateBottomPriceText();
    if (this.orderDetail != null) {
      updatePriceSummary();
      updateAudioCount();
      // Only machine orders get this progress dialog configured with the "price calculating" text.
      if (orderDetail.isMachine()) {
        loadingDialog = new CustomDialog(this);
        final CustomDialog.DialogConfig config =
          new CustomDialog.DialogConfig(CustomDialog.DialogMode.PROGRESS);
        loadingDialog.applyConfig(config);
        loadingDialog.setTips("价格合算中...");
      }
      // Three independent async loads. Coupons and quotas chain into the pricing request through
      // refreshTicketsView, the account request (10055) comes back as corp info, and the quota
      // subscription fills quotaBean.
      loadCouponsAndQuotas();
      requestCurrentAccount();
      subscribeQuotaChanges();
    } else {
      finish();
    }
    // The first payment option is preselected by setting the icon and payMethod directly.
    // selectPayMethod is not called here, so no price refresh runs at this point.
    binding.ivIcon1.setSelected(true);
    payMethod = 1;
    //支付宝
    binding.layoutItem5.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // A tap on the option that is already selected is ignored. selectPayMethod would also
        // return early for it.
        if (payMethod == 1) {
          return;
        }
        selectPayMethod(1);
      }
    });
    binding.layoutItem7.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        if (payMethod == 2) {
          return;
        }
        selectPayMethod(2);
      }
    });
    binding.layoutItem6.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // Enterprise taps always reach selectPayMethod, which can toggle between 3 and 0 when the
        // pay price is zero. Any chosen month-card product is cleared, because products cannot be
        // bought through enterprise payment.
        selectPayMethod(3);
        clearSelectedCard();
      }
    });
    if (getIntent().hasExtra("COMEFROM")) {
      comeFrom = getIntent().getIntExtra("COMEFROM", 0);
    }
    // Enterprise-only orders force method 3 and hide both other options. The tip text is then
    // hidden by updateTipText because layoutItem5 is gone.
    if (onlyCorpPay) {
      selectPayMethod(3);
      binding.layoutItem5.setVisibility(View.GONE);
      binding.layoutItem7.setVisibility(View.GONE);
      updateTipText();
    }
    updateTipText();

    // layoutItem14 is always shown for human orders. For machine orders it follows
    // AppConfig.flagP0.
    if (transType == 1) {
      binding.layoutItem14.setVisibility(View.VISIBLE);
    } else {
      if (!AppConfig.flagP0) {
        binding.layoutItem14.setVisibility(View.GONE);
      } else {
        binding.layoutItem14.setVisibility(View.VISIBLE);
      }
    }
    // Set up last. The sheet starts hidden and appears only once applyRecommendCards has cards to
    // show.
    initBottomSheet();
  }

  private void showMemberGiftDialog(MemberGift memberGift) {
    MemberGiftDialog dialog = new MemberGiftDialog(weakReference.get(), memberGift, R.style.MyDialog);
    // A threshold of 0 is passed so the dialog's count check does not hide gifts.
    dialog.setGiftCountThreshold(0);
    dialog.setListener(new MemberGiftDialog.GiftDialogListener() {

      @Override
      public void onKnowClicked(int answerResult) {
        // An answer of 1 sends the user to the ticket list. Any other answer just closes the
        // dialog.
        if (answerResult == 1) {
          openAllTickets();
        }
      }
    });
    dialog.show();

  }

  private JSONObject buildRecommendQuotaJson() {
    // Builds the body for the pricing request. If the first quota is a user right, the body
    // carries only useTranscriptRights and isIdleFilter true. Otherwise it lists every quota and
    // at most one coupon.
    JSONObject requestJson = new JSONObject();
    try {
      requestJson.put("idleFilter", false);
    } catch (JSONException e) {
      e.printStackTrace();
    }

    // Quotas already applied to priceOfQuota take precedence over the raw list from
    // loadCouponsAndQuotas. On the first call priceOfQuota is null, so the raw list is used.
    List<QuotaEntity> quotas = priceOfQuota != null ? priceOfQuota.getQuotaEntities() :
      quotaEntities;
    if (!CollectionUtils.isListEmpty(quotas)) {
      QuotaEntity q = quotas.get(0);
      if (null != q) {
        try {
          // The rights branch returns before the coupon section, so no coupon is sent when the
          // order is paid with transcript rights.
          if (q.isUserRights()) {
            requestJson.put("useTranscriptRights", q.getType());
            requestJson.put("isIdleFilter", true);
            if (2 == q.getUseType()) {
              useIdleTime = true;
            }
            return requestJson;
          }
        } catch (JSONException e) {
          e.printStackTrace();
        }
      }
      // Reached for every non-rights first quota, which clears any idle flag left over from an
      // earlier rights selection.
      useIdleTime = false;

      JSONArray quotaPayDTOS = new JSONArray();
      for (QuotaEntity quotaEntity : quotas) {
        JSONObject quota = new JSONObject();
        try {
          quota.put("quotaId", quotaEntity.getQuotaId());
          quota.put("quotaType", quotaEntity.getQuotaType());
          quota.put("remainQuantity", quotaEntity.getRemainQuantity());
          quotaPayDTOS.put(quota);
        } catch (JSONException e) {
          e.printStackTrace();
        }
      }
      try {
        requestJson.put("quotaPayDTOS", quotaPayDTOS);
        requestJson.put("isIdleFilter", false);
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }


    // With no pricing yet, the ids of all loaded coupons are collected. Either way, only the first
    // id is sent. For example, coupons with ids 11 and 12 produce couponDTOs ["11"].
    List<String> couponIds = priceOfQuota != null ? priceOfQuota.getCouponIds() : new ArrayList<>();
    if (priceOfQuota == null) {
      if (couponEntities != null && couponEntities.size() > 0) {
        for (int i = 0; i < couponEntities.size(); i++) {
          couponIds.add("" + couponEntities.get(i).getId());
        }
      }
    }
    if (!CollectionUtils.isListEmpty(couponIds)) {
      JSONArray couponDTOs = new JSONArray();
      couponDTOs.put(couponIds.get(0));

      try {
        requestJson.put("couponDTOs", couponDTOs);
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }

    return requestJson;
  }

  private void clearSelectedCard() {
    binding.ivIcon7.setSelected(false);
    binding.layoutItem12.setVisibility(View.GONE);
    binding.divider1.setVisibility(View.GONE);
    binding.ivIcon7.setEnabled(false);
    binding.tvItem17.setEnabled(false);
    selectedGoods = null;
    // The product adapter's highlight is cleared before the button state and prices are refreshed.
    // The order of the next two calls matters: updatePayButtonState re-enables the second option,
    // then refreshPriceViews shows payAmount again because no goods are selected.
    clearAdapterSelection();
    updatePayButtonState();
    refreshPriceViews();
    binding.tvValue.setVisibility(View.VISIBLE);
    binding.tvItem14.setText("");
  }

  /**
   * With a blank order id the user gets a toast and no pricing request is ever made, so
   * priceOfQuota stays null and the confirm button reports a payment error.
   */
  private void loadCouponsAndQuotas() {
    if (StringUtils2.isBlank(orderDetail.getOrderid())) {
      ToastUtil.makeCustomToast(getString(R.string.order_empty), Toast.LENGTH_SHORT).show();
      return;
    }
    // Both calls run on the io scheduler and are zipped. Each maps an error to an empty BaseRfVo,
    // so one failure still lets the other result through, with null data for the failed half.
    Observable.zip(ApiClient.getInstance().create(QuotaApi.class).getAvailableCoupons(orderDetail.getOrderid())
      .subscribeOn(Schedulers.io()).onErrorReturnItem(new BaseRfVo<>()), ApiClient.getInstance().create(QuotaApi.class).getAvailableQuotas(orderDetail.getOrderid())
      .subscribeOn(Schedulers.io()).onErrorReturnItem(new BaseRfVo<>()), (vo, vo2) -> {
      CouponsAndQuotaEntity couponsAndQuotaEntity = new CouponsAndQuotaEntity();
      couponsAndQuotaEntity.setCoupons(vo.getData());
      couponsAndQuotaEntity.setQuotas(vo2.getData());
      return couponsAndQuotaEntity;
    }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<CouponsAndQuotaEntity>() {
      @Override
      public void onNext(CouponsAndQuotaEntity couponsAndQuotaEntity) {
        if (couponsAndQuotaEntity == null) return;
        ListEntity<CouponEntity> coupons = couponsAndQuotaEntity.getCoupons();
        if (coupons != null) {
          couponEntities = coupons.getCouponDetailsDTOs();
        }
        ListEntity<QuotaEntity> quotas = couponsAndQuotaEntity.getQuotas();
        if (quotas != null) {
          List<QuotaEntity> quotaList = quotas.getQuotaDTOs();
          if (quotaList != null && quotaList.size() > 0) {
            // Non-rights quotas copy quotaType into type, so later code such as applyIdleRights
            // can read getType for every entry.
            for (QuotaEntity entity : quotaList) {
              if (!entity.isUserRights()) {
                entity.setType(entity.getQuotaType());
              }
            }
            // Replaced only by a non-empty list, so quotaEntities is either null or has at least
            // one element. applyIdleRights relies on this when it reads index 0.
            quotaEntities = quotaList;
          }
        }
        // Besides updating the coupon row, this issues the first pricing request.
        refreshTicketsView();
      }

      @Override
      public void onComplete() {
      }

      @Override
      public void onError(Throwable e) {
      }

      @Override
      public void onSubscribe(Disposable d) {
        // Collected into the base activity's composite, which onDestroy disposes, so the callback
        // cannot run after the screen is gone.
        mCompDisposable.add(d);
      }
    });
  }

  private void setMaskVisible(boolean visible) {
    if (visible) {
      binding.dividerTop.setVisibility(View.VISIBLE);
    } else {
      binding.dividerTop.setVisibility(View.GONE);
    }
    // Full-strength mask colour: 125 in hex is "7d", giving "#7d000000", which is black at alpha
    // 125 of 255 (about 49%).
    binding.dividerTop.setBackgroundColor(Color.parseColor("#" +
      Integer.toHexString(125) + "000000"));
  }

  //提交月卡订单
  private void submitQuotaOrder() {
    // Buys a card or product and pays for the order in one request. The body carries the trade
    // type, the chosen quotas and coupons, the product id, the order id and the price, and it goes
    // out as request 7008 or 7015.
    HashMap<String, String> map = new HashMap<>();
    IDataUtils.reportEvent(weakReference.get(), "A3000009", map);
    // When enterprise payment is selected, no product is bought and the order goes to the corp-pay
    // request instead.
    if (binding.ivIcon2.getVisibility() == View.VISIBLE) {
      requestCorpPay();
      return;
    }
    JSONObject jsonObject = new JSONObject();
    try {
      // tradeType 3 or 4 follows the visible check icon. The second option also needs the WeChat
      // app installed, otherwise the user gets a toast and nothing is sent.
      if (binding.ivIcon1.getVisibility() == View.VISIBLE) {
        jsonObject.put("tradeType", 3);
      } else if (binding.ivIcon3.getVisibility() == View.VISIBLE) {
        jsonObject.put("tradeType", 4);
        if (!WxApiHolder.getApi(ElsaviaTjApplication.getAppContext()).isWXAppInstalled()) {
          ToastUtil.makeCustomToast(getResources().getString(R.string.pay_wechat_error), Toast.LENGTH_SHORT).show();
          return;
        }
      }

      if (!isCorpPay) {
        // A subscription product (productType 1) cannot be bought until the agreement checkbox is
        // ticked.
        if (selectedGoods != null && selectedGoods.getProductType() == 1 && !binding.ivIcon7.isSelected()) {
          ToastUtil.postShortCustomToast(getString(R.string.please_agree_agreement));
          return;
        }

        HashMap<String, String> map1 = new HashMap<>();
        map1.put("source", "04");
        // When the order is paid by user rights, no quota list is sent. Otherwise king-card
        // entries (the synthetic rights entry made by applyIdleRights) are skipped, and the array
        // is sent as a JSON string rather than an array.
        if (priceOfQuota != null && !CollectionUtils.isListEmpty(priceOfQuota.getQuotaEntities()) &&
          !priceOfQuota.isUserRight()) {
          JSONArray chosenQuotas = new JSONArray();
          List<QuotaEntity> quotaEntities = priceOfQuota.getQuotaEntities();
          for (int i = 0, size = quotaEntities.size(); i < size; i++) {
            QuotaEntity quotaEntity = quotaEntities.get(i);
            JSONObject jsonObject1 = new JSONObject();
            //排除电子卡
            if (!quotaEntity.isKingCard()) {
              jsonObject1.put("quotaId", quotaEntity.getQuotaId() + "");
              jsonObject1.put("quotaType", quotaEntity.getQuotaType());
              chosenQuotas.put(jsonObject1);
            }
          }
          chosenQuotas.toString();
          jsonObject.put("chosenQuotas", chosenQuotas.toString());
        }
        if (priceOfQuota != null && !CollectionUtils.isListEmpty(priceOfQuota.getCouponIds())) {
          JSONArray couponIds = new JSONArray();
          List<String> ids = priceOfQuota.getCouponIds();
          for (int i = 0, size = ids.size(); i < size; i++) {
            String id = ids.get(i);
            JSONObject couponId = new JSONObject();
            couponId.put("couponId", id + "");
            couponIds.put(couponId);

          }
          // Coupons are sent as a JSON string, in contrast to submitPay, which puts arrays.
          jsonObject.put("chosenCoupons", couponIds.toString());
        }

        // Same product-name rule as in the pay listeners, used here for the H210002 purchase
        // event.
        RecommendCardsEntity cardsEntity = findCardWithProducts(recommendCards);
        String cardType = "";
        if (cardsEntity != null && cardsEntity.getProductList() != null
          && cardsEntity.getProductList().size() > 0) {
          if (cardsEntity.getCardType() == 4) {
            cardType = "zx_";
          } else {
            cardType = "cx_";
          }
        }

        if (selectedGoods != null) {
          String productName = "";
          if (selectedGoods.getProductType() == 1) {
            productName = cardType + "0";
          } else {
            productName = cardType + (!TextUtils.isEmpty(selectedGoods.getPeriodDesc()) ? selectedGoods.getPeriodDesc().replace("个月", "")
              : "");
            // Yearly products are reported in months. For example, card type 5 with periodDesc
            // "1年" first becomes "cx_1年" and then "cx_12".
            if (productName.contains("1年")) {
              productName = productName.replace("1年", "12");
            }
          }
          jsonObject.put("productId", selectedGoods.getProductId());
          map1.put("productName", productName);
          IDataUtils.reportEventInModule("H21", "H210002", map1);
        } else if (selectedCard != null) {
          // Without a chosen product, the product id of the checked simple-list card is sent
          // instead.
          jsonObject.put("productId", selectedCard.getProductId());
        }
      }
      jsonObject.put("requestUrl", "https://www.service.example/AppAdaptService/v1/quotaOrderPay");
      jsonObject.put("transOrderId", orderDetail.getOrderid());
      // The price is sent only when a card or product has set sellPrice.
      if (!TextUtils.isEmpty(sellPrice)) {
        jsonObject.put("price", Double.valueOf(sellPrice));
      }
    } catch (JSONException e) {
      AppLogger.error(tag, e.getMessage());
    }

    // A 7008 reply reaches onOperationResult, which passes the trade info to startWechatPay and
    // PayLauncher. A 7015 reply goes to handleTradeSubscribe, which opens the returned URI.
    if (isCorpPay || selectedGoods == null || selectedGoods.getProductType() != 1) {
      requestNet(7008, true, jsonObject.toString()); // 充值卡购买
    } else {
      requestNet(7015, true, jsonObject.toString()); // 订阅购买
    }
  }


  /**
   * Fades the mask in with the sheet's slide offset. For example, an offset of 0.8 gives 100, hex
   * "64", so the colour is "#64000000".
   */
  private void updateMaskAlpha(float offsetFraction) {
    if (binding.dividerTop.getVisibility() == View.GONE) {
      binding.dividerTop.setVisibility(View.VISIBLE);
    }
    if (lastSheetOffset == offsetFraction) return;
    lastSheetOffset = offsetFraction;
    binding.dividerTop.setBackgroundColor(Color.parseColor("#" +
      Integer.toHexString((int) (offsetFraction * 125)) + "000000"));
  }

  //获取推荐月卡列表
  private void requestRecommendQuota() {
    // Posts the body from buildRecommendQuotaJson for this order and applies the returned
    // PriceOfQuota. This is the main way prices and recommended cards refresh after coupons,
    // quotas or a card-page result change.
    JSONObject jsonObject = buildRecommendQuotaJson();
    String requestBody = jsonObject.toString();
    RequestBody requestJsonBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), requestBody);
    AppLogger.info("@dev getRecommendQuota request is:  ", jsonObject.toString());
    ApiClient.getInstance().create(QuotaApi.class).postOrderPayTest(orderDetail.getOrderid(),
        requestJsonBody)
      .subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe(new Observer<BaseRfVo<PriceOfQuota>>() {
        @Override
        public void onNext(BaseRfVo<PriceOfQuota> baseRfVo) {
          // Only error code "000000" counts as success. Any other reply leaves the previous
          // pricing in place and shows a toast.
          if (null != baseRfVo && "000000".equals(baseRfVo.getError())) {
            // applyIdleRights runs only for the first response, so the synthetic rights entry is
            // injected once. A placeholder created by openCardPage or openTicketPage beforehand
            // also makes this response count as not first.
            boolean isFirstResult = priceOfQuota == null;
            priceOfQuota = baseRfVo.getData();
            if (isFirstResult) {
              applyIdleRights();
            }
            // A card-page selection overrides the server's quota and coupon choice on every later
            // response, until another card-page result replaces cardQuota.
            if (cardQuota != null) {
              priceOfQuota.setQuotas(cardQuota.getQuotas());
              priceOfQuota.setCouponIds(cardQuota.getCouponIds());
              priceOfQuota.setUserRight(cardQuota.isUserRight());
              priceOfQuota.setDurationUnlimited(cardQuota.isDurationUnlimited());
            }
            // The order matters: the idle flag is refreshed from the final quotas, then
            // updatePriceSummary uses it for the delivery texts, then applyPriceOfQuota rebuilds
            // the card sheet with the new numbers.
            updateIdleFlagFromQuotas();
            updatePriceSummary();
            applyPriceOfQuota(priceOfQuota);
          } else {
            ToastUtil.postShortCustomToast("充值卡支付异常");
          }
        }

        @Override
        public void onComplete() {
          WzhLog.e("devlog", "onComplete");
        }

        @Override
        public void onError(Throwable e) {
          // Network failures are only logged. The screen keeps whatever pricing it had, possibly
          // none.
          WzhLog.e("devlog", "", e);
        }

        @Override
        public void onSubscribe(Disposable d) {
          mCompDisposable.add(d);
        }
      });
  }

  /**
   * Confirming returns to the main screen and closes checkout. Cancelling leaves the dialog's
   * default behaviour and stays here.
   */
  private void showErrorDialogAndExit(int titleRes) {
    AccountLogoutHelper.getInstance().showMessage(
      titleRes,
      new BaseDialog.DialogListener() {
        @Override
        public void onConfirm() {
          UserSessionHelper.startMainActivity(SettlementActivity.this, null);
          finish();
        }

        @Override
        public void onCancel() {

        }
      }
    );
  }

  private void queryMemberGift(String orderId) {
    // Called from handlePaySuccess with storeOrderId. The dialog opens only when the server
    // returns gift data, and both a failure and a null result show the same toast.
    AppLogger.error("查询订单", "---" + orderId);
    ApiClient.getInstance().create(MemberGiftApi.class)
      .getMemberGift(orderId)
      .observeOn(AndroidSchedulers.mainThread())
      .subscribeOn(Schedulers.io())
      .subscribe(new RfVoSubscriber<MemberGift>(weakReference.get(), mHandler) {
        @Override
        public void onFailure(String code, String message) {
          AppLogger.error("onFailure", "---");
          ToastUtil.makeCustomToast(ResourceUtils.getString(R.string.str_vipgiftfail), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onStart() {
          AppLogger.error("onStart", "---");
        }

        @Override
        public void onSuccess(MemberGift data) {
          AppLogger.error("onSuccess", "---");
          // The result arrives on the main thread because of observeOn, so the dialog can be built
          // directly.
          if (data != null) {
            showMemberGiftDialog(data);
          } else {
            ToastUtil.makeCustomToast(ResourceUtils.getString(R.string.str_vipgiftfail), Toast.LENGTH_SHORT).show();
          }
        }
      });
  }

  /**
   * Unlike showErrorDialogAndExit, confirming opens the transfer list without finishing this
   * activity.
   */
  private void showErrorDialogToTransfer(int titleRes) {
    AccountLogoutHelper.getInstance().showMessage(
      titleRes,
      new BaseDialog.DialogListener() {
        @Override
        public void onConfirm() {
          UserSessionHelper.startTransferList(SettlementActivity.this, null);
        }

        @Override
        public void onCancel() {

        }
      }
    );
  }

  /**
   * Builds the trace record for an outgoing request, sends it through IDataUtils.sendJson, and
   * returns its string so the caller can embed it as the X-ctrace-id field. It returns an empty
   * string if the JSON cannot be built.
   */
  private String buildRequestTraceParams(int requestType, String traceCode, String url, String bparams) {
    JSONObject object = new JSONObject();
    try {
      // The hash lets Event() match the later IdataRequestBean back to this instance.
      object.put("hashCode", requestHash);
      object.put("requestType", requestType);
      object.put("bparams", bparams);
      object.put("IdataType", ResourceUtils.getString(R.string.freelog));
      object.put("TraceFlag", ResourceUtils.getString(R.string.trace));
      object.put("AppType", ResourceUtils.getString(R.string.android));
      object.put("ctraceId", traceCode);
      object.put("t", System.currentTimeMillis() + "");
      if (!StringUtils2.isBlank(AccountManager.getInstance().getmSid())) {
        object.put("sid", AccountManager.getInstance().getmSid());
      }
      object.put("url", url);
      IDataUtils.sendJson(object);
    } catch (JSONException e) {
      AppLogger.info("-", "");
      return "";
    }
    return object.toString();
  }

  /**
   * A subscription product (productType 1) disables the second payment option and greys out its
   * icon and text. If that option was selected, payment switches to option 1.
   */
  private void updatePayButtonState() {
    if (selectedGoods != null && selectedGoods.getProductType() == 1) {
      binding.layoutItem7.setClickable(false);
      binding.layoutItem7.setBackgroundResource(R.drawable.bg_pay_disabled);
      binding.tvItem20.setTextColor(getColor(R.color.font_disabled));
      binding.ivIcon5.setImageResource(R.drawable.icon_wechat_disabled);
      if (payMethod == 2) {
        selectPayMethod(1);
      }
    } else {
      binding.layoutItem7.setClickable(true);
      binding.layoutItem7.setBackgroundResource(R.drawable.bg_pay);
      binding.tvItem20.setTextColor(getColor(R.color.font_black));
      binding.ivIcon5.setImageResource(R.drawable.icon_wechat);
    }
  }

  /**
   * Where the user lands after giving up depends on how checkout was reached: eventType first,
   * then the application's launch count, and otherwise the transfer list when comeFrom is 0.
   */
  private void exitSettlement() {
    if ("homePageClickTransfer".equals(eventType)) {
      openMainActivity();
      finish();
    } else if ("transferOrderResult".equals(eventType)) {
      finish();
    } else if (2 == ElsaviaTjApplication.launchCount) {
      finish();
    } else if (3 == ElsaviaTjApplication.launchCount) {
      finish();
    } else {
      if (comeFrom == 0) {

        UserSessionHelper.startTransferList(this, null);
      }
      finish();
    }
    // Runs after finish(), which does not stop this method, so give-up is still reported with pay
    // number "2".
    reportOrderSource("2");
  }

  @Deprecated
  private void resetTicketsState(boolean checkNeedUpdate) {
  }

  /**
   * 打开充值卡页面
   */
  private void openCardPage() {
    // Needs a network connection. The card page receives the current pricing and returns its
    // selection through onActivityResult with request code 1000.
    if (!NetworkUtils.isNetworkConnected()) {
      ToastUtil.showShortTextToast(ResourceUtils.getString(R.string.net_error));
      return;
    }
    Intent intent = new Intent(SettlementActivity.this, CardActivity.class);
    // With no pricing yet, a placeholder with the original price and zero coupon price is stored
    // in the field itself. From then on, a later first server response is not treated as first by
    // requestRecommendQuota.
    if (priceOfQuota == null) {
      priceOfQuota = new PriceOfQuota();
      priceOfQuota.setPrice(orderDetail.getOriginalprice());
      priceOfQuota.setCouponprice("0.00");
    }
    // A previous card-page selection is passed back in, so the page opens with it.
    if (cardQuota != null) {
      priceOfQuota.setQuotas(cardQuota.getQuotaEntities());
    }
    intent.putExtra("quotas", priceOfQuota);
    intent.putExtra("isMachine", orderDetail.isMachine());
    intent.putExtra("orderId", orderDetail.getOrderid());
    intent.putExtra("originalPrice", orderDetail.getOriginalprice());
    intent.putExtra("cardType", "2");
    intent.putExtra("orderDetail", orderDetail);
    // Only result code 1001 with a "quotas" extra is acted on in onActivityResult.
    startActivityForResult(intent, 1000);
  }

  /**
   * Needs priceOfQuota to be non-null. It reads getQuotas, not getQuotaEntities, and sets the idle
   * flag from the first quota's useType, 2 meaning idle.
   */
  private void updateIdleFlagFromQuotas() {
    List<QuotaEntity> quotaEntities = priceOfQuota.getQuotas();
    useIdleTime = false;
    if (!CollectionUtils.isListEmpty(quotaEntities)) {
      QuotaEntity quota = quotaEntities.get(0);
      if (null != quota) {
        AppLogger.debug(tag, "--->" + quota.toString());
        useIdleTime = quota.getUseType() == 2;
      }

    }
  }

  /**
   * Does nothing until coupons have loaded. It builds the same placeholder pricing as openCardPage
   * when none exists and shares request code 1000 with it.
   */
  private void openTicketPage() {
    if (couponEntities != null) {
      Intent intent = new Intent(this, TicketActivity.class);
      ListEntity<CouponEntity> list = new ListEntity<>();
      list.setList(couponEntities);
      ListEntity<QuotaEntity> quotaList = new ListEntity<>();
      quotaList.setList(quotaEntities);
      if (priceOfQuota == null) {
        priceOfQuota = new PriceOfQuota();
        priceOfQuota.setPrice(orderDetail.getOriginalprice());
        priceOfQuota.setCouponprice("0.00");
      }
      if (cardQuota != null) {
        priceOfQuota.setQuotas(cardQuota.getQuotaEntities());
      }
      intent.putExtra("quotas", priceOfQuota);
      intent.putExtra("orderId", orderDetail.getOrderid());
      intent.putExtra("originalPrice", orderDetail.getOriginalprice());
      // The extra key includes a trailing dot; the ticket page has to read the same key.
      intent.putExtra("coupList.", list);
      intent.putExtra("quotaList", quotaList);
      intent.putExtra("ticketType", "2");
      startActivityForResult(intent, 1000);
    }
  }

  /**
   * Pushes the current amounts and selection into the bottom bar: the price text, the button mode,
   * and the discount row.
   */
  private void refreshPriceViews() {
    if (isCorpPay) {
      binding.ivIcon4.setVisibility(View.GONE);
    } else {
      binding.ivIcon4.setVisibility(View.VISIBLE);
    }
    // Enterprise payment or no selection shows payAmount; a selected card or product shows its
    // sellPrice.
    if (isCorpPay) {
      binding.tvItem3.setText(payAmount);
    } else {
      if (selectedCard == null && selectedGoods == null) {
        binding.tvItem3.setText(payAmount);
      } else {
        binding.tvItem3.setText(sellPrice);
      }
    }
    // Button mode: a zero price gives mode 1. Otherwise, account check enabled with nothing bought
    // gives mode 2 (disabled), enterprise payment gives mode 1, and anything else gives mode 3
    // with layoutItem10 shown. For example, a machine order at 12.00 with flagP0 off and no card
    // lands on mode 2.
    if (isZeroPrice) {
      binding.layoutItem10.setVisibility(View.GONE);
      updatePayButtonMode(1);
    } else {
      if (isAccountCheckEnabled() && !cardSelected && selectedGoods == null) {
        binding.layoutItem10.setVisibility(View.GONE);
        updatePayButtonMode(2);
      } else if (isCorpPay) {
        binding.layoutItem10.setVisibility(View.GONE);
        updatePayButtonMode(1);
      } else {
        binding.layoutItem10.setVisibility(View.VISIBLE);
        updatePayButtonMode(3);
      }
    }
    binding.rootLayout.setVisibility(View.VISIBLE);
    // With no payment method chosen, the button is disabled unless the price is zero or a card is
    // being bought.
    if (payMethod == 0 && !isZeroPrice) {
      binding.tvName.setEnabled(false);
    }
    if (payMethod == 0 && (cardSelected || selectedGoods != null)) {
      binding.tvName.setEnabled(false);
    }
    if (priceOfQuota != null) {
      if (transType != 0) {
        binding.tvItem19.setVisibility(View.GONE);
        // 人工转写的优惠金额
        float newPrice = 0.0f;
        String newText;
        try {
          // Human orders show original price minus payAmount. For example, "30.00" minus "24.50"
          // is 5.5, shown as "5.50". A parse failure leaves newPrice at 0, which hides the row.
          newPrice = Float.parseFloat(orderDetail.getOriginalprice()) - Float.parseFloat(payAmount);
          newText = DateTimeUtils.formatTwoDecimals(newPrice);
        } catch (Exception e) {
          e.printStackTrace();
          WzhLog.e(tag, "计算人工精转价格报错", e);
          newText = "";
        }
        if (newPrice == 0.0f) {
          binding.layoutItem13.setVisibility(View.GONE);
        } else {
          binding.layoutItem13.setVisibility(View.VISIBLE);
          binding.tvItem18.setText(newText);
        }
      } else {
        // 机器转写
        if (priceOfQuota.getSvipDiscount() == null) {
          // Machine orders show the server's svipDiscount only when the user pays personally and
          // buys no card or product.
          binding.layoutItem13.setVisibility(View.GONE);
        } else {
          if (!isCorpPay && !cardSelected && selectedGoods == null) {
            binding.layoutItem13.setVisibility(View.VISIBLE);
            binding.tvItem19.setVisibility(View.VISIBLE);
            binding.tvItem18.setText(priceOfQuota.getSvipDiscount());
          } else {
            binding.layoutItem13.setVisibility(View.GONE);
          }
        }
      }
    }
  }

  /**
   * Handles a successful 7015 reply. The trade info is a URI opened with ACTION_VIEW. A null
   * response, a missing biz object or empty trade info ends in the pay-fail toast.
   */
  private void handleTradeSubscribe(TradeSubscribeResponse response) {
    if (response == null) {
      ToastUtil.postShortCustomToast(getString(R.string.pay_fail));
      return;
    }
    String tradeInfo;
    try {
      tradeInfo = response.getBiz().getTradeInfo();
    } catch (Exception e) {
      e.printStackTrace();
      tradeInfo = null;
    }
    if (TextUtils.isEmpty(tradeInfo)) {
      ToastUtil.postShortCustomToast(getString(R.string.pay_fail));
      return;
    }
    try {
      // When no app can handle the URI, the exception is caught and a dialog offers to install the
      // payment app.
      startActivity(new Intent("android.intent.action.VIEW", Uri.parse(tradeInfo)));
    } catch (Exception e) {
      new TjDialog.Builder(this).setMessageText(getString(R.string.no_alipay_app))
        .setLeftButton(getString(R.string.cancel_install_alipay), null)
        .setRightButtonText(getString(R.string.install_alipay), new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialogInterface, int which) {
            Uri uri = Uri.parse("https://d.alipay.com");
            startActivity(new Intent("android.intent.action.VIEW", uri));
          }
        }).create().show();
    }
  }

  /**
   * Shared failure path for the WeChat-labelled listener and EventBus code 100002. It reports
   * H090010, traces "pay onError", and routes to RtPayResultActivity, a toast or PayFailActivity.
   */
  private void handlePayError() {
    AppLogger.info("====", "pay onError");
    // 支付失败埋点
    HashMap<String, String> map = new HashMap<>();
    map.put("id", AccountManager.getInstance().getmUserid());
    map.put("payid", "微信支付");
    map.put("type", "失败");
    map.put("haveCard", quotaEntities == null && couponEntities == null ? "无" : "有");
    map.put("orderId", orderDetail != null && orderDetail.getOrderid() != null ? orderDetail.getOrderid() : "");
    IDataUtils.reportEventInModule("H09", "H090010", map);
    reportPayResult("pay onError");
    // Realtime orders (orderFrom 1) go to the realtime result screen before any transType routing.
    if (orderFrom == 1) {
      openRtPayResult(false);
      return;
    }
    if (transType == 0) {
      showPayError(true);
    } else {
      Intent intent = new Intent(SettlementActivity.this, PayFailActivity.class);
      intent.putExtra("eventType", eventType);
      intent.putExtra("fileid", fileId);
      intent.putExtra("orderId", orderDetail.getOrderid());
      intent.putExtra("name", orderDetail.getOrdername());
      intent.putExtra("COMEFROM", comeFrom);
      intent.putExtra("orderDetail", orderDetail);
      Bundle bundle = new Bundle();
      bundle.putSerializable("payinfo", payInfo);
      intent.putExtras(bundle);
      startActivity(intent);
      finish();
    }
  }

  /**
   * The title extra is added only when one is given.
   */
  private void openWebPage(String url, String title) {
    Intent intent = new Intent(this, SimpleWebActivity.class);
    intent.putExtra("weburl", url);
    if (title != null) {
      intent.putExtra("title", title);
    }
    startActivity(intent);
  }

  /**
   * Launches the payment SDK with the pay info from a 3006 reply, keeping payInfo for
   * PayFailActivity. If launching throws, the wait layer is hidden and the failure is reported
   * before the toast.
   */
  private void startAlipay(PayInfo info) {
    try {
      IDataUtils.reportPaymentStart(weakReference.get(), info.getPayinfo());
      waitLayerD.show();
      payInfo = info;
      PayLauncher.startPay(this, info.getPayinfo(), alipayListener);
    } catch (Exception e) {
      IDataUtils.reportPaymentFailed(weakReference.get(), info.getPayinfo());
      waitLayerD.hide();
      AppLogger.exception(tag, "", e);
      ToastUtil.makeCustomToast(getResources().getString(R.string.pay_error), Toast.LENGTH_SHORT).show();
    }
  }

  /**
   * The reply to request 20044 is routed to handleCorpPayResult by onOperationResult, or tracked
   * as a failure when it is null.
   */
  private void requestCorpPay() {
    JSONObject jsonObject = new JSONObject();
    try {
      jsonObject.put("requestUrl",
        "https://www.service.example/TranscriptOrderService/v1/transcriptOrders/" + orderDetail.getOrderid() + "/corpPay/");
    } catch (Exception e) {
      e.printStackTrace();
    }
    requestNet(20044, true, jsonObject.toString());
  }

  /**
   * Opens the main screen with the ticket tab selected, used after the member-gift dialog.
   */
  private void openAllTickets() {
    Intent intent = new Intent(weakReference.get(), AllTicketActivity.class);
    intent.putExtra("currentselect", 2);
    UserSessionHelper.startMainToTicket(this, intent);
  }

  /**
   * Launches the payment SDK with the trade info from a 7008 reply. storeOrderId is saved first
   * for the gift query and the success screen. A missing biz object throws inside the try and ends
   * in the error toast.
   */
  private void startWechatPay(final TradeInfo orderPay) {
    // 微信支付
    HashMap<String, String> map = new HashMap<>();
    map.put("id", AccountManager.getInstance().getmUserid());
    map.put("cardname", selectedCard == null ? "" : selectedCard.getCardName());
    IDataUtils.reportEventInModule("H09", "H090015", map);
    try {
      waitLayerD.show();
      storeOrderId = orderPay.getBiz().getStoreOrderId();
      PayLauncher.startPay(this, orderPay.getBiz().getTradeInfo(), wechatPayListener);
    } catch (Exception e) {
      waitLayerD.hide();
      AppLogger.exception(tag, "", e);
      ToastUtil.makeCustomToast(getResources().getString(R.string.pay_error), Toast.LENGTH_SHORT).show();
    }
  }

  /**
   * Shows the coupon row only when coupons exist, then issues the pricing request, which is what
   * actually recalculates prices.
   */
  private synchronized void refreshTicketsView() {
    if (CollectionUtils.isListEmpty(couponEntities)) {
      binding.layoutBottom.setVisibility(View.GONE);
    } else {
      binding.layoutBottom.setVisibility(View.VISIBLE);
    }
    resetTicketsState(false);
    if (orderDetail != null) {
      requestRecommendQuota();
    }
  }

  /**
   * Enterprise payment shows the "cannot use" text without the arrow. Otherwise it shows the
   * coupon count with the list suffix, highlighted when at least one coupon exists.
   */
  private void updateCouponCountView() {
    if (isCorpPay) {
      binding.ivAvatar.setVisibility(View.GONE);
      binding.tvItem4.setText(ResourceUtils.getString(R.string.size_fobidenuse));
      binding.tvItem4.setTextColor(ResourceUtils.getColor(R.color.color_c7c7cc));
    } else {
      binding.ivAvatar.setVisibility(View.VISIBLE);
      if (couponEntities != null && couponEntities.size() > 0) {
        binding.tvItem4.setText(couponEntities.size() + ResourceUtils.getString(R.string.size_quolist));
        binding.tvItem4.setTextColor(ResourceUtils.getColor(R.color.color_FF7700));
      } else {
        binding.tvItem4.setText("0" + ResourceUtils.getString(R.string.size_quolist));
        binding.tvItem4.setTextColor(ResourceUtils.getColor(R.color.color_c7c7cc));
      }
    }
  }

  /**
   * keepText lets the caller keep the current label, such as a deducted duration, and only
   * recolour it. An empty quota list always shows the "no card" text.
   */
  private void updateQuotaCountView(boolean keepText) {
    if (isCorpPay) {
      binding.ivIcon4.setVisibility(View.GONE);
      binding.tvTitle.setText(ResourceUtils.getString(R.string.size_fobidenuse));
      binding.tvTitle.setTextColor(ResourceUtils.getColor(R.color.color_BFBFBF));
    } else {
      binding.ivIcon4.setVisibility(View.VISIBLE);
      if (quotaEntities != null && quotaEntities.size() > 0) {
        if (!keepText) {
          binding.tvTitle.setText(quotaEntities.size() + ResourceUtils.getString(R.string.size_quolist));
        }
        binding.tvTitle.setTextColor(ResourceUtils.getColor(R.color.color_FF7700));
      } else {
        binding.tvTitle.setText("无可用时长卡");
        binding.tvTitle.setTextColor(ResourceUtils.getColor(R.color.color_BFBFBF));
      }
    }
  }

  /**
   * Selecting a product first rebuilds the summary, then sets sellPrice from the product,
   * overriding any card price. The final two refreshes show that price and lock the second payment
   * option for subscriptions.
   */
  private void selectGoods(RecommendCardsEntity.SubGoods goods) {
    selectedGoods = goods;
    updateSelectedSummary();
    sellPrice = DecimalFormatUtils.formatDecimal(selectedGoods.getSellPrice());
    //周年卡提示弹框
    if (selectedCard != null && selectedCard.getProductId() == 6702) {
      checkAnniversaryCard();
    }
    refreshPriceViews();
    updatePayButtonState();
  }

  /**
   * With no recommended cards, the sheet is hidden and selection state is reset. Otherwise the
   * sheet is rebuilt from the new cards and the payment rows are updated.
   */
  private void applyPriceOfQuota(PriceOfQuota price) {
    if (CollectionUtils.isListEmpty(price.getRecommendCards())) {
      hideBottomSheet();
      // Runs the price refresh while selectedCard and selectedGoods still hold their old values;
      // they are cleared only in the delayed runnable below.
      updateCardSelection(false);
      binding.tvName.setBackground(ResourceUtils.getDrawable(R.drawable.bg_bt_settle_normal_selected));
      // The list and selections are cleared 200 ms later on the current looper, after the hide
      // request has been issued.
      new Handler(Looper.myLooper()).postDelayed(new Runnable() {
        @Override
        public void run() {
          cardViewMode = 0;
          recommendCards.clear();
          selectedCard = null;
          selectedGoods = null;
          if (recommendAdapter != null) {
            recommendAdapter.notifyDataSetChanged();
          }
        }
      }, 200L);
    } else {
      applyRecommendCards(price);
      updateCardButtons();
    }
  }

  /**
   * Single-select toggle. For example, with cards [A checked, B], tapping B unchecks A and checks
   * B; tapping B again leaves nothing checked, and updateSelectedSummary then clears selectedCard.
   */
  private void toggleCardCheck(int position) {
    for (int i = 0; i < recommendCards.size(); i++) {
      if (i == position) {
        continue;
      }
      if (recommendCards.get(i).isCheck()) {
        recommendCards.get(i).setCheck(!recommendCards.get(i).isCheck());
      }
    }
    recommendCards.get(position).setCheck(!recommendCards.get(position).isCheck());
    recommendAdapter.notifyDataSetChanged();
    updateSelectedSummary();
    //周年卡提示弹框
    if (selectedCard != null && selectedCard.getProductId() == 6702) {
      checkAnniversaryCard();
    }
    refreshPriceViews();
    updatePayButtonState();
  }

  /**
   * True when the pricing pays with user rights or lists at least one quota. Null pricing counts
   * as none.
   */
  private boolean hasAvailableQuota(PriceOfQuota priceOfQuota) {
    if (priceOfQuota == null) {
      return false;
    }
    if (priceOfQuota.isUserRight()) {
      return true;
    }
    if (priceOfQuota.getQuotas() == null) {
      return false;
    }
    return priceOfQuota.getQuotas().size() > 0;

  }

  /**
   * Uses the top activity as context, because callers finish this one right after.
   */
  private void openMainActivity() {
    UserSessionHelper.startMainActivity(ActivityStack.getTopActivityRef().get(), null);
  }

  /**
   * Any exception while reporting is swallowed, so tracking cannot block the card-selection update
   * that calls it.
   */
  private void reportOrderInfo() {
    try {
      HashMap<String, String> map = new HashMap<>();
      map.put("s_order_orderid", storeOrderId);
      map.put("s_order_price", sellPrice);
      IDataUtils.reportEvent(weakReference.get(), "C130001", map);
    } catch (Exception e) {
    }
  }

  private void updateAudioCount() {
    if (orderDetail != null) {
      // The count row appears only for orders with more than one audio file.
      if (orderDetail.getAudioInfos() != null && orderDetail.getAudioInfos().size() > 1) {
        binding.layoutItem1.setVisibility(View.VISIBLE);
        // Status 1, or a type without "2" or "3", shows the total count. Otherwise rejected audio
        // files are excluded.
        if (Integer.parseInt(StringUtils2.nonEmptyOr(orderDetail.getOrderstatus(), "0")) == 1
          || !StringUtils2.containsAnyOf(orderDetail.type, "2", "3")) {
          int count = orderDetail.getAudioInfos().size();
          binding.tvItem7.setText(count + "条");
        } else {
          // Counts files that have a result not marked reject "1". For example, 3 files with one
          // rejected gives 2.
          int count = 0;
          for (int i = 0; i < orderDetail.getAudioInfos().size(); i++) {
            if (orderDetail.getAudioInfos().get(i).getResult() != null
              && !"1".equals(orderDetail.getAudioInfos().get(i).getResult().getReject())) {
              count++;
            }
          }
          // When none were rejected, a status other than "1" shows the total, which then equals
          // the count anyway.
          if (count != orderDetail.getAudioInfos().size()) {
            binding.tvItem7.setText(count + "条");
          } else {
            if (!("1").equals(orderDetail.getOrderStatus())) {
              binding.tvItem7.setText(orderDetail.getAudioInfos().size() + "条");
            } else {
              binding.tvItem7.setText(count + "条");
            }
          }
        }
      } else {
        binding.layoutItem1.setVisibility(View.GONE);
      }
    }
    // The click listener is set even when the row is hidden.
    binding.layoutItem1.setOnClickListener(this);
  }

  /**
   * 获取充值卡背景图
   */
  private void loadRecommendImages() {
    // Fetches the configured background images under the "RECOMMEND" key. Failures are ignored, so
    // configureImages stays null and showCardList uses local drawables.
    ElsaviaApiClient.getInstance().getConfigureImages("RECOMMEND")
      .subscribe(new ResultCallback<ConfigureImages>() {
          @Override
          protected void onFailure(String errorCode, String errorMsg) {

          }

          @Override
          protected void onSuccess(ConfigureImages bean) {
            configureImages = bean;
          }
        },
        new ErrorConsumer() {

          @Override
          public void onError() {
          }
        }
      );
  }

  /**
   * Guarded so it runs once. The sheet starts hidden with an 80 dp peek height, and the callback
   * keeps the mask, arrow icon and tracking in step with the sheet's state.
   */
  private void initBottomSheet() {
    if (bottomSheet == null) {
      bottomSheet = BottomSheetBehavior.from((ViewGroup) findViewById(R.id.ll_bottom_sheet));
      // fitToContents false is needed for the half-expanded state that applyRecommendCards
      // configures.
      bottomSheet.setFitToContents(false);
      hideBottomSheet();
      int peekHeight = ScreenUtils.dp2px(this, 80);
      bottomSheet.setPeekHeight(peekHeight);
      bottomSheet.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
        @Override
        public void onSlide(View view, float slideOffset) {
          // The mask darkens only during user drags and only above the half-expanded position.
          if (isDragging && slideOffset > halfExpandedRatio) {
            updateMaskAlpha(slideOffset);
          }
          // A released drag snaps to fully expanded past 1 - (1 - r) / 4. For example, with r =
          // 0.62 the threshold is 1 - 0.38 / 4 = 0.905.
          if (isDragging && isSettling &&
            slideOffset > 1 - (1 - halfExpandedRatio) / 4) {
            bottomSheet.setState(BottomSheetBehavior.STATE_EXPANDED);
          }
        }

        @Override
        public void onStateChanged(View view, int newState) {

          // For the resting states, the tracking call runs before sheetState is updated, so
          // reportTabStateChange compares the previous state with the new one.
          switch (newState) {
            case BottomSheetBehavior.STATE_DRAGGING:
              isDragging = true;
              break;
            case BottomSheetBehavior.STATE_SETTLING:
              isSettling = true;
              break;
            case BottomSheetBehavior.STATE_EXPANDED:
              reportTabStateChange(BottomSheetBehavior.STATE_EXPANDED);
              sheetState = BottomSheetBehavior.STATE_EXPANDED;
              isDragging = false;
              isSettling = false;
              setMaskVisible(true);
              updateExpandIcon(true);
              break;
            case BottomSheetBehavior.STATE_COLLAPSED:
              reportTabStateChange(BottomSheetBehavior.STATE_COLLAPSED);
              sheetState = BottomSheetBehavior.STATE_COLLAPSED;
              isDragging = false;
              updateExpandIcon(false);
              setMaskVisible(false);
              isSettling = false;
              break;
            // Hidden is not stored in sheetState or reported, so the next visible state is
            // compared with the last visible one.
            case BottomSheetBehavior.STATE_HIDDEN:
              setMaskVisible(false);
              isDragging = false;
              isSettling = false;
              updateExpandIcon(false);
              break;
            case BottomSheetBehavior.STATE_HALF_EXPANDED:
              reportTabStateChange(BottomSheetBehavior.STATE_HALF_EXPANDED);
              sheetState = BottomSheetBehavior.STATE_HALF_EXPANDED;
              isDragging = false;
              isSettling = false;
              setMaskVisible(false);
              updateExpandIcon(false);
              break;
            default:
              break;
          }
        }
      });
    }
  }

  /**
   * Recomputes all amounts from priceOfQuota, or from the original price when there is none. It
   * writes payAmount and isZeroPrice and sets the deduction texts, the delivery hint, and the
   * default payment method.
   */
  private void updatePriceSummary() {
    String originPrice = orderDetail.getOriginalprice();
    if (StringUtils2.isBlank(originPrice)) {
      originPrice = "0.00";
    }
    String deductPrice = "0.00";
    String quotaPrice;
    String couponPrice;
    long couponOffsetDuration;
    long quotaOffsetDuration;
    // deductPrice is original minus price minus coupon price. For example, original 30.00, price
    // 20.00 and coupon 5.00 give "5.00".
    if (priceOfQuota != null) {
      quotaPrice = !StringUtils2.isBlank(priceOfQuota.getPrice()) ? priceOfQuota.getPrice() : "0.0";
      couponPrice = !StringUtils2.isBlank(priceOfQuota.getCouponprice()) ? priceOfQuota.getCouponprice() : "0.0";
      deductPrice = DateTimeUtils.formatTwoDecimals(Float.valueOf(originPrice) - Float.valueOf(quotaPrice) - Float.valueOf(couponPrice));
      couponOffsetDuration = priceOfQuota.getCouponOffsetDuration();
      quotaOffsetDuration = priceOfQuota.getQuotaOffsetDuration();
    } else {
      couponOffsetDuration = 0;
      quotaPrice = originPrice;
      couponPrice = "0.00";
      quotaOffsetDuration = 0;
    }
    // Enterprise payment is charged the original price. Any other payment is charged the server
    // price, or the original price when there is no pricing.
    String total = isCorpPay ? DateTimeUtils.formatTwoDecimals(Float.valueOf(originPrice)) : DateTimeUtils.formatTwoDecimals(Float.valueOf(quotaPrice));
    payAmount = total;
    // Machine orders show the offset durations; other orders show money amounts.
    if (orderDetail.isMachine()) {
      binding.tvTitle.setText("- " + DateTimeUtils.formatSignedDuration(quotaOffsetDuration));
      binding.tvItem4.setText("- " + DateTimeUtils.formatSignedDuration(couponOffsetDuration));
    } else {
      String timeCost = getResources().getString(R.string.home_item_money, "" + deductPrice);
      binding.tvTitle.setText("- " + timeCost);
      String couponStr = getResources().getString(R.string.home_item_money, "" + couponPrice);
      binding.tvItem4.setText("- " + couponStr);
    }
    // Without usable quota or under enterprise payment, the quota row falls back to its count or
    // disabled text.
    if (hasAvailableQuota(priceOfQuota) && !isCorpPay) {
      binding.tvTitle.setTextColor(ResourceUtils.getColor(R.color.color_FF7700));
    } else {
      updateQuotaCountView(false);
    }
    // A non-zero coupon price highlights the coupon row. Otherwise the row shows the coupon count
    // or the disabled text.
    if (Float.parseFloat(couponPrice) != 0 && !isCorpPay) {
      binding.ivAvatar.setVisibility(View.VISIBLE);
      binding.tvItem4.setTextColor(ResourceUtils.getColor(R.color.color_FF7700));
    } else {
      updateCouponCountView();
    }
    //需付款为0
    isZeroPrice = Float.parseFloat(total) == 0;
    // The first non-zero price with no method chosen defaults to option 1 and re-enables the
    // button.
    if (!isZeroPrice && payMethod == 0) {
      payMethod = 1;
      binding.ivIcon1.setVisibility(View.VISIBLE);
      isCorpPay = false;
      binding.tvName.setEnabled(true);
    }
    // The idle-channel branch writes its own delivery texts and returns early, so
    // updateBottomPriceText does not overwrite them.
    if (useIdleTime && !isCorpPay && priceOfQuota != null) {
      String textHint = "";
      // For rights payment, unlimited duration gives a 24-hour hint and limited duration a 48-hour
      // hint, each with its own overflow message.
      if (priceOfQuota.isUserRight()) {
        boolean isUnlimited = priceOfQuota.isDurationUnlimited();
        if (!isUnlimited) {
          textHint = "预计提交后48小时内转写完成";
        } else {
          textHint = "预计提交后24小时内转写完成";
        }
        binding.tvItem15.setText(isUnlimited ? "使用霸王卡转写已超过100小时，订单将使用闲时转写" : "您使用【畅享卡快转服务】已超过50小时\n您的该订单将进入闲时转写通道");
      } else if (hasIdleQuotaUsage()) {
        //使用闲时权益
        binding.tvItem15.setText("您已使用闲时转写");
        // Idle quota usage without rights gives the 24-hour hint.
        textHint = "预计提交后24小时内转写完成";
      }
      // The hint stays unchanged when neither case applied.
      if (!TextUtils.isEmpty(textHint)) {
        SpannableStringBuilder builder =
          ViewUtils2.highlightText(textHint,
            ContextCompat.getColor(this, R.color.color_FF4754), 5,
            5);
        binding.tvItem13.setText(builder);
      }
      binding.tvItem15.setVisibility(View.VISIBLE);
      return;
    }
    updateBottomPriceText();
  }

  /**
   * True only for a machine order paid personally at a non-zero price while AppConfig.flagP0 is
   * off. refreshPriceViews then shows the disabled "account time insufficient" button when nothing
   * is being bought.
   */
  private boolean isAccountCheckEnabled() {
    if (isCorpPay) {
      return false;
    }
    if (isZeroPrice) {
      return false;
    }
    if (transType == 1) {
      return false;
    }
    return !AppConfig.flagP0;
  }

  /**
   * Any quota with useType 2 means idle usage, unless payment is enterprise (method 3) or
   * enterprise-only.
   */
  private boolean hasIdleQuotaUsage() {
    if (priceOfQuota != null && !CollectionUtils.isListEmpty(priceOfQuota.getQuotaEntities())) {
      for (int i = 0; i < priceOfQuota.getQuotaEntities().size(); i++) {
        if (priceOfQuota.getQuotaEntities().get(i).getUseType() == 2) {
          return payMethod != 3 && !onlyCorpPay;
        }
      }
    }
    return false;
  }

  /**
   * 上报订单来源
   *
   * @param payNum
   */
  private void reportOrderSource(String payNum) {
    // Only orders with audioType 1 are reported. Callers pass "0" for failure paths, "1" for
    // success and "2" for giving up.
    if (audioType == 1) {
      HashMap<String, String> map = new HashMap<>();
      map.put("d_order_source", "1");
      map.put("d_order_paynum", payNum);
      map.put("d_device", DeviceConfig.getDeviceId(weakReference.get()));
      IDataUtils.reportEvent(weakReference.get(), "FD04002", map);
    }
  }

  private boolean isThanksgivingEnabled() {
    // Missing setting counts as disabled.
    return SettingsFactory.newInstance().getBoolean("thanksgivingActivityEnable",
      false);
  }

  private void initTitleBar() {
    binding.titleBar.setTitle(this.getResources().getString(R.string.trans_settlement));
    binding.titleBar.setTitleBarClickListener(new TitleBarClickListener() {
        @Override
        public void onBackClick() {
          // The back arrow shows the same give-up dialog as the system back button.
          showGiveUpDialog();
        }

        @Override
        public void rightTextClick() {
        }
      }
    );
    // The header view model's callbacks are set to empty handlers.
    headerViewModel.setListener(new ViewClickListener() {
      @Override
      public void onLeftViewClick() {
      }

      @Override
      public void onRightViewClick() {

      }
    });
  }

  /**
   * A null result or corp id 0 means a personal account. A corp account preselects enterprise
   * payment through selectPayMethod.
   */
  private void onCorpInfoLoaded(CorpInfoVo corpInfoVo) {
    if (corpInfoVo == null || corpInfoVo.getCorpId() == 0) {
      isCorpUser = false;
      AppLogger.error("获取到企业相关结果", "--不是--");
    } else {
      isCorpUser = true;
      AppLogger.error("获取到企业相关结果", "--是--");
      selectPayMethod(3);
    }
    // Recomputes in both cases, because the corp choice changes which price is charged.
    updatePriceSummary();
  }

  /**
   * Modes 1 and 2 use the wide button, and mode 3 the narrow one so the price can show beside it.
   * Mode 2 is the only disabled mode.
   */
  private void updatePayButtonMode(int mode) {
    switch (mode) {
      case 1:
        binding.tvName.setEnabled(true);
        binding.tvName.setText("立即转写");
        animateButtonWidth(true);
        break;
      case 2:
        binding.tvName.setEnabled(false);
        binding.tvName.setText("账户转写时长不足");
        animateButtonWidth(true);
        break;
      case 3:
        binding.tvName.setEnabled(true);
        binding.tvName.setText("立即支付");
        animateButtonWidth(false);
        break;
    }
  }

  /**
   * Central switch for the payment method. It updates payMethod, the icons and isCorpPay, shows or
   * hides the sheet, and reruns the price and summary refreshes.
   */
  private void selectPayMethod(int method) {
    int current = payMethod;
    // Enterprise-only orders cannot toggle enterprise payment off.
    if (current == 3 && method == 3 && onlyCorpPay) {
      return;
    }
    // Tapping enterprise again when the pay price is zero toggles to no method (0) instead of
    // returning.
    if (current == 3 && method == 3 && priceOfQuota != null &&
      Float.parseFloat(priceOfQuota.getPayPrice()) == 0f) {
      payMethod = 0;
    } else {
      // Any other repeat selection is a no-op.
      if (payMethod == method) {
        return;
      }
      payMethod = method;
    }
    binding.tvName.setEnabled(true);
    binding.ivIcon1.setVisibility(payMethod == 1 ? View.VISIBLE : View.GONE);
    binding.ivIcon3.setVisibility(payMethod == 2 ? View.VISIBLE : View.GONE);
    binding.ivIcon2.setVisibility(payMethod == 3 ? View.VISIBLE : View.GONE);
    // isCorpPay follows payMethod, so a toggle to 0 also turns off enterprise payment.
    if (payMethod == 3) {
      // 支付方式为企业时
      isCorpPay = true;
      binding.tvItem9.setVisibility(View.VISIBLE);
    } else {
      isCorpPay = false;
      binding.tvItem9.setVisibility(View.GONE);
    }
    // Uses the requested method, so tapping enterprise hides the sheet even when the toggle just
    // set payMethod to 0.
    if (method == 3) {
      hideBottomSheet();
    } else {
      expandBottomSheetIfNeeded();
    }
    // The summary runs first so that refreshPriceViews sees the new payAmount and isZeroPrice.
    updatePriceSummary();
    refreshPriceViews();
    // An exception from the summary is logged and does not undo the method change.
    try {
      updateSelectedSummary();
    } catch (Exception e) {
      WzhLog.e(tag, "", e);
      e.printStackTrace();
    }

  }

  private void toggleAgreement(View view) {
    binding.ivIcon7.setSelected(!binding.ivIcon7.isSelected());
  }

  /**
   * Switches the sheet to the month-card product layout for the given card: dark background,
   * per-type images and checkbox style, a horizontal product list, and the card's common
   * description rows.
   */
  @SuppressLint("SetTextI18n")
  private void showCardList(RecommendCardsEntity card) {
    cardViewMode = 1;
    binding.layoutItem8.setVisibility(View.GONE);
    binding.divider2.setVisibility(View.GONE);
    binding.layoutItem11.setVisibility(View.VISIBLE);
    // A card without products gives an empty list instead of null, so the adapter can still be
    // built.
    List<RecommendCardsEntity.SubGoods> subGoods = card.getProductList() != null ?
      card.getProductList() : new ArrayList<>();
    binding.layoutItem9.setBackground(ResourceUtils.getDrawable(R.drawable.settlement_bottom_dialog_blackbg));
    binding.tvValue.setTextColor(ResourceUtils.getColor(R.color.color_dbffffff));
    binding.tvItem14.setTextColor(ResourceUtils.getColor(R.color.color_dbffffff));

    String bgImageUrl = "";
    // Card type 4 uses the record image and type 5 the enjoy image. An empty URL falls back to the
    // local drawable.
    if (configureImages != null) {
      if (card.getCardType() == 4) {
        if (configureImages.getRecord() != null && !TextUtils.isEmpty(configureImages.getRecord().getImageUrl())) {
          bgImageUrl = configureImages.getRecord().getImageUrl();
        }
      }
      if (card.getCardType() == 5) {
        if (configureImages.getEnjoy() != null && !TextUtils.isEmpty(configureImages.getEnjoy().getImageUrl())) {
          bgImageUrl = configureImages.getEnjoy().getImageUrl();
        }
      }
    }
    // The local drawable is set first and Glide's placeholder, error and fallback use it, so an
    // image shows before and if loading fails.
    if (!TextUtils.isEmpty(bgImageUrl)) {
      RequestOptions requestOptions;
      if (card.getCardType() == 4) {
        requestOptions = new RequestOptions()
          .placeholder(R.drawable.icon_settle_month_record)
          .error(R.drawable.icon_settle_month_record)
          .fallback(R.drawable.icon_settle_month_record);
        binding.ivIcon6.setImageResource(R.drawable.icon_settle_month_record);
      } else if (card.getCardType() == 5) {
        requestOptions = new RequestOptions()
          .placeholder(R.drawable.icon_settle_month_enjoycard)
          .error(R.drawable.icon_settle_month_enjoycard)
          .fallback(R.drawable.icon_settle_month_enjoycard);
        binding.ivIcon6.setImageResource(R.drawable.icon_settle_month_enjoycard);
      } else {
        // Other card types get the record drawable only as Glide's placeholder; no image is set on
        // the view beforehand.
        requestOptions = new RequestOptions()
          .placeholder(R.drawable.icon_settle_month_record)
          .error(R.drawable.icon_settle_month_record)
          .fallback(R.drawable.icon_settle_month_record);
      }
      Glide.with(ElsaviaTjApplication.getAppContext())
        .load(bgImageUrl)
        .apply(requestOptions)
        .into(binding.ivIcon6);
    } else {
      if (card.getCardType() == 4) {
        binding.ivIcon6.setImageResource(R.drawable.icon_settle_month_record);
      } else if (card.getCardType() == 5) {
        binding.ivIcon6.setImageResource(R.drawable.icon_settle_month_enjoycard);
      }
    }

    // Agreement checkbox styling follows the card type: type 4 or any other type.
    binding.ivIcon7.setImageResource(card.getCardType() == 4 ? R.drawable.bg_check_xy : R.drawable.bg_check_enjoy);

    updateProductDescView();


    // A new adapter replaces the old one each call, so previous product highlights are dropped.
    monthCardAdapter = new MonthCardAdapter(subGoods, card.getCardType());
    monthCardAdapter.setListener(new MonthCardAdapter.OnCardSelectListener() {
      @Override
      public void onCardSelected(int position, RecommendCardsEntity.SubGoods goods) {
        // Tapping the selected product again deselects it.
        if (selectedGoods != null && selectedGoods.getProductId() == goods.getProductId()) {
          clearSelectedCard();
          return;
        }
        // Choosing a product expands the sheet fully.
        if (bottomSheet != null && bottomSheet.getState() != BottomSheetBehavior.STATE_EXPANDED) {
          bottomSheet.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
        // The agreement is reset on every new product, so it has to be ticked again before buying
        // a subscription.
        binding.ivIcon7.setSelected(false);
        selectGoods(goods);
        updateProductDescView();
      }
    });
    binding.rvList2.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
    binding.rvList2.setAdapter(monthCardAdapter);

    // The common description rows are bound only when the pricing carries recommend-card text.
    if (priceOfQuota == null) {
      return;
    }
    if (priceOfQuota.getRecommendCardDesc() == null) {
      return;
    }
    List<PriceOfQuota.CommonDesc> mContentDesc = priceOfQuota.getRecommendCardDesc().getCommonDesc();
    if (mContentDesc == null) {
      return;
    }
    // Description links open in the in-app web page.
    RecommendCardAdapter.bindCommonDesc(false, binding.layoutItem3, mContentDesc, new RecommendCardAdapter.OnLinkClickListener() {
      @Override
      public void onLinkClick(String url, String name) {
        openWebPage(url, name);
      }
    });
  }

  /**
   * Finishes checkout after opening the order detail screen, which gets the fixed eventType
   * "homePageClickTransfer".
   */
  private void openOrderDetailPage() {
    Intent intent = new Intent(this, OrderDetailExActivity.class);
    intent.putExtra("orderId", orderDetail.getOrderid());
    intent.putExtra("eventType", "homePageClickTransfer");
    startActivity(intent);
    finish();
  }


  /**
   * Switches the sheet to the plain recommend-card list (cardViewMode 2), bound to the shared
   * recommendCards list.
   */
  private void showSimpleList() {
    cardViewMode = 2;
    binding.layoutItem8.setVisibility(View.VISIBLE);
    binding.divider2.setVisibility(View.VISIBLE);
    binding.layoutItem11.setVisibility(View.GONE);

    // Looked up by id because this list lives inside the sheet layout.
    RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv);
    recyclerView.setLayoutManager(new LinearLayoutManager(this));
    int count = recyclerView.getItemDecorationCount();
    for (int i = 0; i < count; i++) {
      recyclerView.removeItemDecorationAt(i);
    }
    // Adds 16 dp spacing between cards.
    recyclerView.addItemDecoration(new SpaceItemDecoration(
      DisplayUtil.dpToPx(this, 16)));

    // The adapter holds the recommendCards list itself, so applyRecommendCards can refill it in
    // place and notify.
    recommendAdapter = new RecommendCardAdapter(this, recommendCards);
    recommendAdapter.setOnItemClickListener(new RecommendCardAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(int position) {
        toggleCardCheck(position);
      }
    });
    recyclerView.setAdapter(recommendAdapter);
  }

  /**
   * Looks up the type 2 card and decides whether to warn before buying. The warning shows when the
   * order time exceeds the card's remaining idle time and the card has not expired.
   */
  @SuppressLint("CheckResult")
  private void checkAnniversaryCard() {
    Disposable disposable = ElsaviaApiClient.getInstance().getCardByType(2)
      .subscribe(new ResultCallback<KingCardEntity>() {
          @Override
          protected void onFailure(String errorCode, String errorMsg) {
          }

          @Override
          protected void onSuccess(KingCardEntity card) {
            if (card != null && orderDetail != null) {
              kingCard = card;
              // The order time is raised to at least 1000 before comparing. For example, an order
              // time of 500 with 800 remaining becomes 1000 > 800, so the tip shows.
              long orderTime = Long.parseLong(orderDetail.getOrdertime());
              long remainIdleTime = kingCard.getRemainIdleTime();
              // An expired card never triggers the tip.
              if ("expired".equals(kingCard.getStatus())) {
                showAnniversaryTips = false;
              } else {
                long time = orderTime < 1000L ? 1000L : orderTime;
                showAnniversaryTips = time > remainIdleTime;
              }
              if (showAnniversaryTips && !hasShownAnniversaryTip) {
                // The shown end date is the card's end time plus 1000, formatted as a dotted date.
                long endTime = Long.parseLong(kingCard.getEndTime()) + 1000L;
                String template = getString(R.string.anniversary_card_duration_tips);
                String content = String.format(template, DateTimeUtils.formatDotDate(endTime));
                BaseDialog baseDialog = new BaseDialog(weakReference, null);
                baseDialog.showWithButtons(content, getString(R.string.know));
                baseDialog.setTitle(ResourceUtils.getString(R.string.tip));
                hasShownAnniversaryTip = true;
              }
              return;
            }
            // A null card or order clears the flag.
            showAnniversaryTips = false;
          }
        },
        new ErrorConsumer() {

          @Override
          public void onError() {
          }
        }
      );
    // Disposed with the composite in onDestroy.
    mCompDisposable.add(disposable);
  }

  /**
   * true gives the "payment failed, try again" toast; false gives the general error toast.
   */
  private void showPayError(boolean payError) {
    if (payError) {
      ToastUtil.showShortTextToast(getString(R.string.settlement_pay_error_try_again));
    } else {
      ToastUtil.showShortTextToast(getString(R.string.settlement_error_try_again));
    }
  }

  /**
   * Sets which payment rows are visible from the corp status, the price and the current method.
   */
  private void updateCardButtons() {
    if (isCorpUser) {
      binding.layoutItem4.setVisibility(View.VISIBLE);
      binding.dividerBottom.setVisibility(View.VISIBLE);
      binding.layoutItem6.setVisibility(View.VISIBLE);
    } else {
      binding.layoutItem6.setVisibility(View.GONE);
    }

    // At zero price a corp account keeps only the enterprise row, while a personal account hides
    // the whole payment section.
    if (isZeroPrice) {
      //金额=0
      if (isCorpUser) {
        //企业用户
        binding.layoutItem7.setVisibility(View.GONE);
        binding.layoutItem5.setVisibility(View.GONE);
        updateTipText();
      } else {
        // Only hides the section when it is currently visible.
        if (binding.layoutItem4.getVisibility() == View.VISIBLE) {
          binding.layoutItem4.setVisibility(View.GONE);
          binding.dividerBottom.setVisibility(View.GONE);
        }
      }
    } else {
      //金额不等于0
      binding.layoutItem4.setVisibility(View.VISIBLE);
      binding.dividerBottom.setVisibility(View.VISIBLE);
      binding.layoutItem7.setVisibility(View.VISIBLE);
      binding.layoutItem5.setVisibility(View.VISIBLE);
      updateTipText();
      // Enterprise-only corp accounts hide the other two options even when the price is above
      // zero.
      if (isCorpUser && onlyCorpPay) {
        binding.layoutItem7.setVisibility(View.GONE);
        binding.layoutItem5.setVisibility(View.GONE);
        updateTipText();
      }

      // Under enterprise payment, a zero pay price also hides the other options.
      if (isCorpPay) {
        if (priceOfQuota != null && Float.parseFloat(priceOfQuota.getPayPrice()) == 0f) {
          binding.layoutItem7.setVisibility(View.GONE);
          binding.layoutItem5.setVisibility(View.GONE);
        }
      }
    }
  }

  // 确认按钮在宽、窄两种宽度间切换的动画
  private void animateButtonWidth(boolean isBig) {
    // No-op when already at the target width; the flag is set when the animation starts, so a
    // repeated call during the animation is ignored too.
    if (isWideButton == isBig) {
      return;
    }
    ValueAnimator widthAnimator;
    int from, to;
    // Wide means screen width minus 40 dp, and narrow means 120 dp. For example, on a 1080 px
    // screen at density 3 the button animates between 960 px and 360 px.
    if (isBig) {
      from = DisplayUtil.dpToPx(120);
      to = DisplayUtil.getScreenWidth() - DisplayUtil.dpToPx(40);
    } else {
      from = DisplayUtil.getScreenWidth() - DisplayUtil.dpToPx(40);
      to = DisplayUtil.dpToPx(120);
    }
    // Runs for 200 ms, easing in and out.
    widthAnimator = ValueAnimator.ofInt(from, to).setDuration(200);
    widthAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
    widthAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
      @Override
      public void onAnimationUpdate(ValueAnimator animation) {
        int value = (Integer) animation.getAnimatedValue();
        // The layout params are changed in place each frame; requestLayout applies them.
        binding.tvName.getLayoutParams().width = value;
        binding.tvName.requestLayout();
      }
    });
    widthAnimator.start();
    isWideButton = isBig;
  }

  /**
   * Reports sheet moves as up or down events, labelled by the new state. Nothing is reported when
   * the state has not changed.
   */
  private void reportTabStateChange(int newState) {
    if (sheetState == newState) {
      return;
    }
    String textState = "";
    if (newState == BottomSheetBehavior.STATE_EXPANDED) {
      textState = "高";
    }
    if (newState == BottomSheetBehavior.STATE_HALF_EXPANDED) {
      textState = "中";
    }
    if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
      textState = "低";
    }
    HashMap<String, String> map = new HashMap<>();
    map.put("state", textState);
    // Downward moves are expanded to half, or half to collapsed.
    if (sheetState == BottomSheetBehavior.STATE_EXPANDED
      && newState == BottomSheetBehavior.STATE_HALF_EXPANDED
      || sheetState == BottomSheetBehavior.STATE_HALF_EXPANDED
      && newState == BottomSheetBehavior.STATE_COLLAPSED) {//下滑
      AppLogger.error("devlog", "下滑" + textState);
      IDataUtils.reportEventInModule("H09", "H090034", map);
    }
    // && binds tighter than ||, so leaving the collapsed state always counts as upward. For
    // example, collapsed to half reports H090033 with "中".
    if (sheetState == BottomSheetBehavior.STATE_COLLAPSED
      || sheetState == BottomSheetBehavior.STATE_HALF_EXPANDED
      && newState == BottomSheetBehavior.STATE_EXPANDED) {//上滑
      AppLogger.error("devlog", "上滑" + textState);
      IDataUtils.reportEventInModule("H09", "H090033", map);
    }
  }

  /**
   * After the card list is refilled, the card whose product id matches selectedCard is checked
   * again, so the selection survives a pricing refresh.
   */
  private void syncCardCheck() {
    if (cardSelected && selectedCard != null) {
      for (int i = 0; i < recommendCards.size(); i++) {
        if (recommendCards.get(i).getProductId() == selectedCard.getProductId()) {
          recommendCards.get(i).setCheck(true);
        }
      }
    }
    if (recommendAdapter != null) {
      recommendAdapter.notifyDataSetChanged();
    }
  }

  /**
   * 更新充值卡页面信息
   *
   * @param price
   */
  @SuppressLint("SetTextI18n")
  private void applyRecommendCards(PriceOfQuota price) {
    // Rebuilds the card sheet from a pricing response: the title, list content, layout mode, the
    // sheet's half-expanded ratio, restored selection, and revealing the sheet if it is hidden.
    List<RecommendCardsEntity> recommendCardsEntityList = price.getRecommendCards();
    if (recommendCardsEntityList == null || recommendCardsEntityList.size() == 0) {
      hideBottomSheet();
      return;
    }
    // The purchase title uses the recommend-card description when one exists.
    if (price.getRecommendCardDesc() != null) {
      binding.tvValue.setText("购买" + price.getRecommendCardDesc().getTitle());

    }

    // The list is refilled in place, because both adapters share it.
    this.recommendCards.clear();
    this.recommendCards.addAll(recommendCardsEntityList);
    // Decides between the product list and the simple list before the height rules below read
    // cardViewMode.
    refreshCardSection();
    ViewGroup.MarginLayoutParams lp = (CoordinatorLayout.LayoutParams) binding.layoutItem9.getLayoutParams();
    if (lp != null) {
      // The product layout gets a fixed 1200 dp height; the simple list wraps its content.
      if (cardViewMode == 1) {
        lp.height = DisplayUtil.dpToPx(1200);
      } else {
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
      }
      binding.layoutItem9.setLayoutParams(lp);
    }
    if (recommendAdapter != null) {
      recommendAdapter.setPriceOfQuota(priceOfQuota);
    }
    // Half-expanded ratio is 216 dp divided by the estimated content height, which is capped at
    // the display height minus 244 dp. For example, three simple cards at density 1 on an 800 dp
    // display give 56 + 222 + 108 = 386, and 216 / 386 is about 0.56.
    int minContent = ScreenUtils.dp2px(this, 216);
    int maxContent = DisplayUtil.getDisplayHeight(this) - ScreenUtils.dp2px(this, 180) - ScreenUtils.dp2px(this, 64);
    RecommendCardsEntity r = findCardWithProducts(recommendCards);
    boolean isMonthCard = r != null && r.getProductList() != null && r.getProductList().size() > 0;
    // A product card counts as one 166 dp item; simple cards count 74 dp each.
    int itemHeight = ScreenUtils.dp2px(this, isMonthCard ? 166 : 74);
    int recHeight = recommendCards.size() * itemHeight;
    int recSingleHeight = isMonthCard ? itemHeight : recHeight;
    int estimatedContent = (ScreenUtils.dp2px(this, 56) + recSingleHeight + ScreenUtils.dp2px(this, 108));
    halfExpandedRatio = 0.2f;
    float v;
    if (estimatedContent > maxContent) {
      v = divideToRatio(minContent, maxContent);
    } else {
      v = divideToRatio(minContent, estimatedContent);
    }
    screenRatio = (float) minContent / ScreenUtils.getScreenHeight(this);
    // Only ratios strictly between 0 and 1 are used. Content shorter than 216 dp, or a zero
    // height, keeps the 0.2 default.
    if (v > 0 && v < 1) {
      halfExpandedRatio = v;
    }
    // The product layout always uses 0.62, overriding the computed value.
    if (isMonthCard) {
      halfExpandedRatio = 0.62f;
    }

    bottomSheet.setHalfExpandedRatio(halfExpandedRatio);
    // Restores the check mark before the summary below reads it.
    syncCardCheck();

    // A hidden sheet, which is hideable, is revealed 500 ms later through
    // expandBottomSheetIfNeeded. That method hides it again under enterprise payment.
    if (bottomSheet.isHideable()) {
      Handler handler = new Handler(Looper.myLooper());
      handler.postDelayed(new Runnable() {
        @Override
        public void run() {
          expandBottomSheetIfNeeded();

        }
      }, 500);
    }
    // Rebuilds the summary and prices for the new card set.
    updateSelectedSummary();
    refreshPriceViews();
  }

  /**
   * Safe to call before any product list exists; it checks for a null adapter.
   */
  private void clearAdapterSelection() {
    if (monthCardAdapter != null) {
      monthCardAdapter.clearSelection();
    }
  }

  /**
   * A card with products selects the product layout; otherwise the simple list is used. The button
   * state is refreshed afterwards because the layout affects the second payment option.
   */
  private void refreshCardSection() {
    RecommendCardsEntity card = findCardWithProducts(recommendCards);
    if (card == null || card.getProductList() == null || card.getProductList().size() <= 0) {
      showSimpleList();
    } else {
      showCardList(card);
    }
    updatePayButtonState();
  }

  /**
   * Handles the corp-pay reply. "000000" runs the success routing. Any other code shows an inline
   * message, chosen by the failure code, in tvItem10 instead of tvItem11.
   */
  private void handleCorpPayResult(BaseEntity entity) {
    if ("000000".equals(entity.getRetCode())) {
      // Realtime orders go to the realtime result screen without tracking.
      if (orderFrom == 1) {
        openRtPayResult(true);
        return;
      }
      HashMap<String, String> map = new HashMap<>();
      map.put("id", AccountManager.getInstance().getmUserid());
      map.put("payid", "企业支付");
      map.put("type", "成功");
      map.put("orderId", orderDetail != null && orderDetail.getOrderid() != null ? orderDetail.getOrderid() : "");
      // Same "haveCard" rule as elsewhere, written with the opposite test.
      map.put("haveCard", quotaEntities != null || couponEntities != null ? "有" : "无");
      IDataUtils.reportEventInModule("H09", "H090010", map);
      if (transType == 0) {
        showPaySuccessResult(true, false);
      } else {
        updateLocalRecordState();
        Intent intent = new Intent(this, PaySuccessActivity.class);
        intent.putExtra("eventType", eventType);
        intent.putExtra("orderId", orderDetail.getOrderid());
        intent.putExtra("paytype", 2);
        intent.putExtra("COMEFROM", comeFrom);
        intent.putExtra("pay_success_type", orderDetail.getType());
        startActivity(intent);
        finish();
      }
    } else {
      String retCode = entity.getRetCode();
      HashMap<String, String> map = new HashMap<>();
      map.put("id", AccountManager.getInstance().getmUserid());
      map.put("payid", "企业支付");
      map.put("type", "失败");
      map.put("haveCard", quotaEntities != null || couponEntities != null ? "有" : "无");
      map.put("orderId", orderDetail != null && orderDetail.getOrderid() != null ? orderDetail.getOrderid() : "");
      IDataUtils.reportEventInModule("H09", "H090010", map);
      // Codes 300007, 300011 and 300012 share the compay_notenough message. Code 100019 shows
      // compay_outline, and every other code shows company_error.
      if (!"300007".equals(retCode) && !"300011".equals(retCode) && !"300012".equals(retCode)) {
        if ("100019".equals(retCode)) {
          binding.tvItem10.setText(ResourceUtils.getString(R.string.compay_outline));
          binding.tvItem10.setVisibility(View.VISIBLE);
          binding.tvItem11.setVisibility(View.GONE);
        } else {
          binding.tvItem10.setText(ResourceUtils.getString(R.string.company_error));
          binding.tvItem10.setVisibility(View.VISIBLE);
          binding.tvItem11.setVisibility(View.GONE);
        }
      } else {
        binding.tvItem10.setText(ResourceUtils.getString(R.string.compay_notenough));
        binding.tvItem10.setVisibility(View.VISIBLE);
        binding.tvItem11.setVisibility(View.GONE);
      }
    }
  }

  /**
   * Hideable has to be set before STATE_HIDDEN is accepted. expandBottomSheetIfNeeded treats a
   * hideable sheet as a hidden one.
   */
  private void hideBottomSheet() {
    if (bottomSheet != null) {
      bottomSheet.setHideable(true);
      bottomSheet.setState(BottomSheetBehavior.STATE_HIDDEN);
    }
  }

  /**
   * Sends the payment outcome for the trace started in submitPay. Without a pending trace id, for
   * example after a card purchase, nothing is sent.
   */
  private void reportPayResult(String payResult) {
    if (!StringUtils2.isBlank(traceId) && orderDetail != null) {
      JSONObject paramObj = new JSONObject();
      try {
        paramObj.put("orderId", orderDetail.getOrderId());
        paramObj.put("orderResult", payResult);
        buildTraceParams(traceId, traceUrl, paramObj.toString());
      } catch (JSONException e) {
        AppLogger.warn(tag, "", e);
      }
      // Clears the trace so that a second callback for the same payment is not reported.
      traceId = "";
      traceUrl = "";
    }
  }

  /**
   * Asks for the current account. Its 10055 reply goes to onCorpInfoLoaded, and Event() also
   * forwards the matching trace bean.
   */
  private void requestCurrentAccount() {
    JSONObject jsonObject = new JSONObject();
    String traceCode = IDataUtils.generateRandomKey();
    try {
      jsonObject.put("requestUrl", "https://www.service.example/AccountService/v1/accounts/currentAccount/");
      jsonObject.put("orderId", orderDetail.getOrderid());
      // The trace record is built with the order id and stored as the X-ctrace-id field.
      jsonObject.put("X-ctrace-id", buildOrderTraceParams(10055, traceCode,
        "https://www.service.example/AccountService/v1/accounts/currentAccount/", orderDetail.getOrderid()));
    } catch (Exception e) {
      e.printStackTrace();
    }
    requestNet(10055, false, jsonObject.toString());
  }

  /**
   * The down arrow shows when the sheet is expanded, the up arrow otherwise.
   */
  private void updateExpandIcon(boolean isExpand) {
    if (isExpand) {
      binding.ivArrow.setImageResource(R.drawable.icon_card_down);
    } else {
      binding.ivArrow.setImageResource(R.drawable.icon_card_top);
    }
  }

  /**
   * Same trace record as buildRequestTraceParams, but it carries the order id instead of the
   * request body.
   */
  private String buildOrderTraceParams(int requestType, String traceCode, String url, String orderid) {
    JSONObject object = new JSONObject();
    try {
      object.put("hashCode", requestHash);
      object.put("requestType", requestType);
      object.put("orderId", orderid);
      object.put("IdataType", ResourceUtils.getString(R.string.freelog));
      object.put("TraceFlag", ResourceUtils.getString(R.string.trace));
      object.put("AppType", ResourceUtils.getString(R.string.android));
      object.put("ctraceId", traceCode);
      object.put("t", System.currentTimeMillis() + "");
      if (!StringUtils2.isBlank(AccountManager.getInstance().getmSid())) {
        object.put("sid", AccountManager.getInstance().getmSid());
      }
      object.put("url", url);
      IDataUtils.sendJson(object);
    } catch (JSONException e) {
      AppLogger.info("-", "");
      return "";
    }
    return object.toString();
  }

  /**
   * Injects the transcript-rights payment into the first pricing response. It needs priceOfQuota
   * to be non-null and looks only at the first loaded quota.
   */
  private void applyIdleRights() {
    // quotaEntities is null or non-empty, because loadCouponsAndQuotas assigns only non-empty
    // lists, so index 0 exists here.
    if (quotaEntities != null) {
      QuotaEntity quota = quotaEntities.get(0);
      if (quota != null) {
        if (quota.isUserRights()) {
          // The synthetic king-card entry replaces the server's quota list. submitQuotaOrder skips
          // such entries.
          QuotaEntity kingCardQuota = new QuotaEntity();
          kingCardQuota.setKingCard(true);
          kingCardQuota.setQuotaType(quota.getType());
          // The user id has to be numeric for the parse to succeed.
          kingCardQuota.setQuotaId(Long.parseLong(AccountManager.getInstance().getmUserid()));
          kingCardQuota.setUseType(quota.getUseType());
          kingCardQuota.setType(quota.getType());
          ArrayList<QuotaEntity> list = new ArrayList<>();
          list.add(kingCardQuota);
          priceOfQuota.setQuotaEntities(list);
          priceOfQuota.setUserRight(quota.isUserRights());
          priceOfQuota.setUseTranscriptRights(quota.getType());
          // Unlimited duration is set only for the type "lordCard".
          priceOfQuota.setDurationUnlimited("lordCard".equals(quota.getType()));
        }
        // Idle usage is flagged for rights and ordinary quotas alike.
        if (quota.getUseType() == 2) {
          useIdleTime = true;
        }
      }
    }
  }

  /**
   * Float division, so a zero height gives Infinity or NaN, which the 0 < v < 1 check in
   * applyRecommendCards rejects.
   */
  private float divideToRatio(int peekHeight, int actualHeight) {
    return (float) peekHeight / actualHeight;
  }

  /**
   * Sets the delivery-time hint. Idle usage wins, then type "1", which parses minutes from the
   * expected duration, then types containing "2" or "3". Any other type leaves the texts
   * unchanged.
   */
  private void updateBottomPriceText() {
    // Idle usage always shows the 24-hour hint and the idle note.
    if (hasIdleQuotaUsage()) {
      SpannableStringBuilder builder = ViewUtils2.highlightText("预计提交后24小时内转写完成",
        ContextCompat.getColor(this, R.color.color_FF4754), 5, 5);
      binding.tvItem13.setText(builder);
      binding.tvItem15.setText("您已使用闲时转写");
      binding.tvItem15.setVisibility(View.VISIBLE);
    } else if ("1".equals(orderDetail.type)) {
      // The minute count is the part of the expected duration before the minute unit string, and
      // it has to be an integer.
      int minutes = Integer.parseInt(orderDetail.getPreExpectedDuration().split(ResourceUtils.getString(R.string.minute))[0]);
      // Above 60 minutes, whole hours are shown with integer division. For example, 150 becomes 2
      // hours and 90 becomes 1 hour. Up to 60 the minutes are shown.
      if (minutes > 60) {
        int hours = minutes / 60;
        SpannableStringBuilder builder = ViewUtils2.highlightText("预计提交后" + hours + "小时内转写完成",
          ContextCompat.getColor(this, R.color.color_FF4754), 5, String.valueOf(hours).length() + 3);
        binding.tvItem13.setText(builder);
        binding.tvItem15.setVisibility(View.GONE);
      } else {
        SpannableStringBuilder builder = ViewUtils2.highlightText("预计提交后" + minutes + "分钟转写完成",
          ContextCompat.getColor(this, R.color.color_4285F6), 5, String.valueOf(minutes).length() + 2);
        binding.tvItem13.setText(builder);
        binding.tvItem15.setVisibility(View.GONE);
      }
    } else if (StringUtils2.containsAnyOf(orderDetail.type, "2", "3")) {
      // These types show the duration text as given, with the "postponed outside working hours"
      // note.
      SpannableStringBuilder builder = ViewUtils2.highlightText("预计提交后" + orderDetail.getPreExpectedDuration() + "转写完成",
        ContextCompat.getColor(this, R.color.color_4285F6), 5, orderDetail.getPreExpectedDuration().length());
      binding.tvItem13.setText(builder);
      binding.tvItem15.setText("非工作时间顺延");
      binding.tvItem15.setVisibility(View.VISIBLE);
    }
  }

  /**
   * Pays the order with transcript rights instead of money. The wait layer covers the request and
   * is hidden on every outcome.
   */
  private void requestLordCardPay(String transcriptRights) {
    JSONObject jsonObject = new JSONObject();
    try {
      jsonObject.put("orderId", orderDetail.getOrderid());
    } catch (JSONException e) {
      e.printStackTrace();
    }
    RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), jsonObject.toString());
    waitLayerD.show();
    ApiClient.getInstance().create(QuotaApi.class).payByTranscriptRights(transcriptRights, requestBody)
      .subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe(new Observer<BaseRfVo>() {
        @Override
        public void onNext(BaseRfVo baseRfVo) {
          AppLogger.debug(tag, "getLordCardPayInfo:" + baseRfVo.toString());
          // "000000" runs the success routing after the H1300005 event. Any other code shows the
          // general error toast.
          if (TextUtils.equals("000000", baseRfVo.getError())) {
            IDataUtils.reportEventInModule("H13", "H1300005", new HashMap<>());
            if (transType == 0) {
              showPaySuccessResult(true, false);
            } else {
              updateLocalRecordState();
              Intent intent = new Intent(SettlementActivity.this, PaySuccessActivity.class);
              intent.putExtra("eventType", eventType);
              intent.putExtra("fileid", fileId);
              intent.putExtra("orderId", orderDetail.getOrderid());
              intent.putExtra("paytype", 2);
              intent.putExtra("COMEFROM", comeFrom);
              intent.putExtra("pay_success_type", orderDetail.getType());
              startActivity(intent);
              finish();
            }
          } else {
            showPayError(false);
          }
          waitLayerD.hide();
        }

        @Override
        public void onComplete() {
        }

        @Override
        public void onError(Throwable e) {
          // Network errors show the same toast as a rejected reply.
          showPayError(false);
          waitLayerD.hide();
          AppLogger.debug(tag, "getLordCardPayInfo:" + e.toString());
        }

        @Override
        public void onSubscribe(Disposable d) {
          mCompDisposable.add(d);
        }
      });
  }

  /**
   * Shows the selected product's description with styled spans, and enables the agreement checkbox
   * only when there is a description to agree to.
   */
  private void updateProductDescView() {
    if (selectedGoods == null) {
      binding.ivIcon7.setEnabled(false);
      binding.tvItem17.setEnabled(false);
      binding.layoutItem12.setVisibility(View.GONE);
      binding.divider1.setVisibility(View.GONE);
      return;
    }

    // A product without description content keeps the agreement disabled.
    if (selectedGoods.getProductDesc() == null || TextUtils.isEmpty(selectedGoods.getProductDesc().getContent())) {
      binding.layoutItem12.setVisibility(View.GONE);
      binding.divider1.setVisibility(View.GONE);
      binding.ivIcon7.setEnabled(false);
      binding.tvItem17.setEnabled(false);
      return;
    }

    binding.ivIcon7.setEnabled(true);
    binding.tvItem17.setEnabled(true);

    binding.layoutItem12.setVisibility(View.VISIBLE);
    binding.divider1.setVisibility(View.VISIBLE);

    String content = selectedGoods.getProductDesc().getContent();
    // Spans are built on this mutable copy and set on the view at the end.
    SpannableStringBuilder spannableBuilder = new SpannableStringBuilder(content);

    // 获取 styles 数组
    List<RecommendCardsEntity.SubGoods.ProductDesc.StylesDTO> styles = selectedGoods.getProductDesc().getStyles();

    // 遍历 styles 数组，处理每个样式
    if (styles != null) {
      try {

        // Each style's position list holds a start and a length at indexes 0 and 1, and its last
        // element decides the kind. A non-zero last element marks a text span; zero marks an
        // inserted icon.
        for (int i = 0; i < styles.size(); i++) {
          RecommendCardsEntity.SubGoods.ProductDesc.StylesDTO style = styles.get(i);
          int endLength = style.getPosition().get(style.getPosition().size() - 1);

          // 判断是否需要添加点击事件
          if (style.getHyperlink() != null && endLength != 0) {
            // For example, position [4, 6] with a hyperlink makes characters 4 to 9 clickable.
            spannableBuilder.setSpan(new ClickableSpan() {
                                       @Override
                                       public void onClick(View widget) {
                                         // Taps within 800 ms of the previous one are ignored.
                                         if (ViewUtils2.isFastClickWithin(800L)) {
                                           return;
                                         }
                                         try {
                                           String linkUrl = style.getHyperlink();
                                           if (TextUtils.isEmpty(linkUrl)) {
                                             return;
                                           }
                                           String linkTitle = style.getLinkTitle();

                                           openWebPage(linkUrl, linkTitle);
                                         } catch (Exception e) {
                                           e.printStackTrace();
                                         }
                                       }

                                       @Override
                                       public void updateDrawState(TextPaint ds) {
                                         super.updateDrawState(ds);
                                         try {
                                           // The link colour is gray, with a colour resource as
                                           // fallback if parsing fails.
                                           ds.setColor(Color.parseColor("#8a8a8a"));
                                         } catch (Exception e) {
                                           ds.setColor(ElsaviaTjApplication.getAppContext().getColor(R.color.color_link));
                                           e.printStackTrace();
                                         }
                                       }
                                     }, style.getPosition().get(0),
              style.getPosition().get(0) + style.getPosition().get(1), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
          }
          // Underline is applied independently of the link, over the same range.
          if (style.getUnderline() == 1) {
            spannableBuilder.setSpan(new UnderlineSpan(),
              style.getPosition().get(0),
              style.getPosition().get(0) + style.getPosition().get(1),
              Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            );
          }

          if (endLength == 0) {
            int start = style.getPosition().get(0);
            // The start is clamped to the current length so the insert cannot go past the end.
            if (start > spannableBuilder.length()) {
              start = spannableBuilder.length();
            }
            // Inserts one placeholder character for the icon to replace, which shifts all later
            // text by one.
            spannableBuilder.insert(start, " ");//占位

            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.wenhao);
            spannableBuilder.setSpan(new CenteredImageSpan(this, bitmap),
              start,
              start + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            // The icon is clickable too and opens the style's hyperlink when it has one.
            spannableBuilder.setSpan(new ClickableSpan() {
              @Override
              public void onClick(View widget) {
                if (ViewUtils2.isFastClickWithin(800L)) {
                  return;
                }
                try {
                  String linkUrl = style.getHyperlink();
                  if (TextUtils.isEmpty(linkUrl)) {
                    return;
                  }
                  String linkTitle = style.getLinkTitle();

                  openWebPage(linkUrl, linkTitle);
                } catch (Exception e) {
                  e.printStackTrace();
                }
              }

              @Override
              public void updateDrawState(TextPaint ds) {
                // Removes the underline that ClickableSpan adds by default.
                ds.setUnderlineText(false);

              }
            }, start, start + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
          }
        }
      } catch (Exception e) {
        // A malformed style stops the remaining styles, but spans already applied are kept.
        e.printStackTrace();
      }
    }

    // 设置可点击的文本
    binding.tvItem17.setText(spannableBuilder);
    // Without LinkMovementMethod the clickable spans would not receive taps.
    binding.tvItem17.setMovementMethod(LinkMovementMethod.getInstance());
    binding.tvItem17.setHighlightColor(getResources().getColor(android.R.color.transparent)); // 设置点击时的背景颜色
  }

  /**
   * Subscribes to quota updates. Each update is kept in quotaBean and four remaining values are
   * saved through QuotaManager. updateSelectedSummary may call this again while the bean is
   * missing.
   */
  private void subscribeQuotaChanges() {
    QuotaManager.getInstance().fetchQuota(new QuotaListener() {
      @Override
      public void onQuotaChanged(QuotaBean bean) {
        quotaBean = bean;
        if (quotaBean != null) {
          QuotaManager.getInstance().saveRecordTime(SettlementActivity.this, quotaBean.getRecordAdvantageRemain());
          QuotaManager.getInstance().saveEnjoyTime(SettlementActivity.this, quotaBean.getEnjoycard20230630AdvantageRemain());
          QuotaManager.getInstance().saveMachineRights(SettlementActivity.this, quotaBean.getCorpMachineQuotaRemain());
          QuotaManager.getInstance().saveEnjoyRights(SettlementActivity.this, quotaBean.getCorpEnjoyCard20230630AdvantageRemain());
        }
      }

      @Override
      public void onQuotaCleared() {
      }
    });
  }

  //更新已选卡片的说明
  private void updateSelectedSummary() {
    // Rebuilds the "selected" summary for the current card mode and colours the consumed and
    // remaining durations.
    String remainHint = "，当月转写剩余 ";
    String remainStr = "00:00:00";
    if (cardViewMode == 1) {
      // Product mode: consumption is the order's total audio time, and the remaining balance is
      // the card quantity minus that, floored at 0. For example, 3,600,000 minus 900,000 leaves
      // 2,700,000.
      long totalAudioTime = orderDetail.getTotalAudioTimeMs();
      try {
        remainStr = DateTimeUtils.formatSignedDuration(totalAudioTime);
      } catch (Exception e) {
        e.printStackTrace();
      }
      // In mode 1 a card with products exists, because showCardList was given one.
      RecommendCardsEntity card = findCardWithProducts(recommendCards);
      long remain = card.getQuantity() - totalAudioTime;
      if (remain < 0) {
        remain = 0;
      }
      if (isCorpPay) {
        binding.tvName.setBackground(ResourceUtils.getDrawable(R.drawable.bg_bt_settle_normal_selected));
      } else {
        binding.tvName.setBackground(ResourceUtils.getDrawable(card.getCardType() == 4 ? R.drawable.bg_bt_settle_month_selected : R.drawable.bg_bt_settle_enjoy_selected));
      }
      String selectedNameStart = "已选: " + (priceOfQuota != null && priceOfQuota.getRecommendCardDesc() != null && !TextUtils.isEmpty(priceOfQuota.getRecommendCardDesc().getTitle()) ?
        priceOfQuota.getRecommendCardDesc().getTitle() : card.getCardName());

      // The chosen product's period is shown in parentheses after the card name.
      String selectedName = (selectedGoods != null ? (selectedNameStart + "(" + selectedGoods.getPeriodDesc() + ")")
        : selectedNameStart) + "\n本次转写消耗 ";
      if (selectedGoods == null) {
        remainHint = "，权益剩余 ";
      }
      String content = selectedName + remainStr + remainHint + DateTimeUtils.formatSignedDuration(remain);
      SpannableStringBuilder ssb = new SpannableStringBuilder(content);
      // 已用时长
      int usedTimeStart = selectedName.length();
      // Span ends use the length of the order's own duration text, which has to match the
      // formatted consumption for the colours to line up.
      int usedTimeEnd = usedTimeStart + orderDetail.getTotalAudioTime().length();
      ssb.setSpan(new ForegroundColorSpan(Color.parseColor(card.getCardType() == 4 ? "#FF41B5F8" : "#FF7700")),
        usedTimeStart, usedTimeEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

      // 剩余时长
      int remainTimeStart = selectedName.length() + orderDetail.getTotalAudioTime().length() + remainHint.length();
      // The remaining-time colour runs to the end of the text.
      int remainTimeEnd = content.length();
      ssb.setSpan(new ForegroundColorSpan(Color.parseColor(card.getCardType() != 4 ? "#FF7700" : "#FF41B5F8")),
        remainTimeStart, remainTimeEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
      // Without a product, the purchase title stays visible and the summary stays empty.
      if (selectedGoods == null) {
        //没有选择月卡的情况下
        binding.tvValue.setVisibility(View.VISIBLE);
        binding.tvItem14.setText("");

      } else {
        binding.tvValue.setVisibility(View.GONE);
        binding.tvItem14.setText(ssb);

      }

    } else if (cardViewMode == 2) {
      //充值卡选择
      RecommendCardsEntity selected = null;
      // Simple-list mode: the first checked card becomes selectedCard.
      for (int i = 0; i < recommendCards.size(); i++) {
        if (recommendCards.get(i).isCheck()) {
          selected = recommendCards.get(i);
          break;
        }
      }
      binding.tvName.setBackground(ResourceUtils.getDrawable(R.drawable.bg_bt_settle_month_selected));
      // No checked card clears the selection and the summary.
      if (selected == null) {
        selectedCard = null;
        cardSelected = false;
        binding.tvValue.setVisibility(View.VISIBLE);
        binding.tvItem14.setText("");
        return;
      }
      selectedCard = selected;
      cardSelected = true;
      // The account total needs quotaBean. Without it this returns after subscribing, so the
      // summary stays empty until another refresh.
      if (quotaBean == null) {
        subscribeQuotaChanges();
        return;
      }
      long cardTranscriptionTime;
      if (selectedCard.getCardType() == 1) {
        //时长卡
        cardTranscriptionTime = 60 * 1000;
        // Duration cards (type 1) charge at least 60,000 ms. For example, a 45-second order counts
        // as 60,000 and a 90-second order as 90,000.
        if (orderDetail.getTotalAudioTimeMs() >= 60 * 1000) {
          cardTranscriptionTime = orderDetail.getTotalAudioTimeMs();
        }
      } else if (selectedCard.getProductList() != null && selectedCard.getProductList().size() > 0) {
        cardTranscriptionTime = orderDetail.getTotalAudioTimeMs();
      } else {
        cardTranscriptionTime = 0;
      }
      try {
        remainStr = DateTimeUtils.formatSignedDuration(cardTranscriptionTime);
      } catch (Exception e) {
        e.printStackTrace();
      }
      if (selectedCard.getProductList() != null && selectedCard.getProductList().size() > 0) {
        // A card with products shows its own remaining balance, floored at 0, like product mode.
        long productRemain = selectedCard.getQuantity() - cardTranscriptionTime;
        if (productRemain < 0) {
          productRemain = 0;
        }
        // The package label shows the chosen product's period when there is one.
        String selectedNameStart = (selectedGoods != null ? "已选录音转写包(" + selectedGoods.getPeriodDesc() + ")"
          : "已选录音转写包") + "\n本次转写消耗 ";
        if (selectedGoods == null) {
          remainHint = "，权益剩余 ";
        }
        String content2 = selectedNameStart + remainStr + remainHint + DateTimeUtils.formatSignedDuration(productRemain);
        SpannableStringBuilder ssb2 = new SpannableStringBuilder(content2);

        // 已用时长
        int usedTimeStart2 = selectedNameStart.length();
        int usedTimeEnd2 = usedTimeStart2 + orderDetail.getTotalAudioTime().length();
        ssb2.setSpan(new ForegroundColorSpan(Color.parseColor("#FF41B5F8")), usedTimeStart2, usedTimeEnd2,
          Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        // 剩余时长
        int remainTimeStart2 = selectedNameStart.length() + orderDetail.getTotalAudioTime().length() + remainHint.length();
        int remainTimeEnd2 = content2.length();
        ssb2.setSpan(new ForegroundColorSpan(Color.parseColor("#FF41B5F8")), remainTimeStart2, remainTimeEnd2,
          Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        binding.tvValue.setVisibility(View.GONE);
        binding.tvItem14.setText(ssb2);
      } else if (selectedCard.getCardType() == 1) {
        long couponDuration = 0;
        if (priceOfQuota != null) {
          couponDuration = priceOfQuota.getCouponOffsetDuration();
        }
        // Total is account remaining plus card quantity plus coupon offset minus consumption. For
        // example, 600,000 + 3,600,000 + 0 - 900,000 = 3,300,000.
        long totalRemain = quotaBean.getMachineQuotaRemain() + selectedCard.getQuantity() + couponDuration -
          cardTranscriptionTime;
        String contentStart = "已选: " + selectedCard.getCardDesc() + "\n本次转写消耗 ";
        String content = contentStart + remainStr + "，账户合计剩余 " + DateTimeUtils.formatSignedDuration(totalRemain);
        SpannableStringBuilder ssb = new SpannableStringBuilder(content);
        // 已用时长
        int usedTimeStart = contentStart.length();
        int usedTimeEnd = usedTimeStart + orderDetail.getTotalAudioTime().length();
        ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#FF41B5F8")), usedTimeStart, usedTimeEnd,
          Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        // 剩余时长，8 为 "，账户合计剩余 " 的长度
        int remainTimeStart = contentStart.length() + orderDetail.getTotalAudioTime().length() + 8;
        int remainTimeEnd = content.length();
        ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#FF41B5F8")), remainTimeStart, remainTimeEnd,
          Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        binding.tvValue.setVisibility(View.GONE);
        binding.tvItem14.setText(ssb);
      }
      // Cards of other kinds still set sellPrice, even without a summary.
      sellPrice = selectedCard.getSellPrice();
    } else {
      // Any other mode clears the card selection and resets the button background.
      selectedCard = null;
      cardSelected = false;
      binding.tvValue.setVisibility(View.VISIBLE);
      binding.tvItem14.setText("");
      binding.tvName.setBackground(ResourceUtils.getDrawable(R.drawable.bg_bt_settle_normal_selected));
    }
  }

  /**
   * Returns the first card with a non-empty product list, or null. The product layout, the
   * product-name prefix and the sheet height all depend on it.
   */
  private RecommendCardsEntity findCardWithProducts(List<RecommendCardsEntity> cards) {
    for (RecommendCardsEntity card : cards) {
      if (card.getProductList() != null && card.getProductList().size() > 0) {
        return card;
      }
    }
    return null;
  }

  /**
   * Refreshes prices and payment rows, then reports the order info.
   */
  private void updateCardSelection(boolean selected) {
    cardSelected = selected;
    refreshPriceViews();
    updateCardButtons();
    updatePriceSummary();
    reportOrderInfo();
  }

  /**
   * Pays for the order without buying a card. The body carries the channel and the chosen quotas
   * and coupons, a payment trace is started, and request 3006 is sent.
   */
  private void submitPay() {
    HashMap<String, String> map = new HashMap<>();
    IDataUtils.reportEvent(weakReference.get(), "A3000009", map);
    // Enterprise payment goes to the corp-pay request.
    if (binding.ivIcon2.getVisibility() == View.VISIBLE) {
      requestCorpPay();
      return;
    }
    JSONObject jsonObject = new JSONObject();
    String traceCode = IDataUtils.generateRandomKey();
    try {
      jsonObject.put("orderId", orderDetail.getOrderid());
      jsonObject.put("name", orderDetail.getOrdername());
      // Channel "3" is the default and is kept for zero prices. Channel "4" needs the WeChat app,
      // and a missing app ends with a toast.
      jsonObject.put("channel", "3");
      if (!isZeroPrice && binding.ivIcon1.getVisibility() == View.VISIBLE) {
        jsonObject.put("channel", "3");
      } else if (!isZeroPrice && binding.ivIcon3.getVisibility() == View.VISIBLE) {
        jsonObject.put("channel", "4");
        if (!WxApiHolder.getApi(ElsaviaTjApplication.getAppContext()).isWXAppInstalled()) {
          ToastUtil.makeCustomToast(getResources().getString(R.string.pay_wechat_error), Toast.LENGTH_SHORT).show();
          return;
        }
      }
      // Unlike submitQuotaOrder, king-card entries are included here, and quotas and coupons are
      // sent as arrays.
      if (!isCorpPay) {
        if (priceOfQuota != null && !CollectionUtils.isListEmpty(priceOfQuota.getQuotaEntities())) {
          JSONArray quotaPayDTOS = new JSONArray();
          List<QuotaEntity> quotaEntities = priceOfQuota.getQuotaEntities();
          for (int i = 0, size = quotaEntities.size(); i < size; i++) {
            QuotaEntity idPair = quotaEntities.get(i);
            JSONObject quota = new JSONObject();
            quota.put("quotaId", idPair.getQuotaId() + "");
            quota.put("quotaType", idPair.getQuotaType());
            quotaPayDTOS.put(quota);
          }
          jsonObject.put("quotaPayDTOS", quotaPayDTOS);
        }

        if (priceOfQuota != null && !CollectionUtils.isListEmpty(priceOfQuota.getCouponIds())) {
          JSONArray couponIds = new JSONArray();
          List<String> ids = priceOfQuota.getCouponIds();
          for (int i = 0, size = ids.size(); i < size; i++) {
            String id = ids.get(i);
            JSONObject couponId = new JSONObject();
            couponId.put("couponId", id);
            couponIds.put(couponId);
          }
          jsonObject.put("couponDTOs", couponIds);
        }
      }
      String url = "https://www.service.example/TranscriptOrderService/v1/transcriptOrders/" + orderDetail.getOrderid() + "/appPay";
      // Stored for reportPayResult, which sends the outcome once.
      this.traceId = traceCode;
      traceUrl = url;
      // The trace is built after the body is complete, so its bparams hold the full request body.
      String traceParams = buildRequestTraceParams(3006, traceCode, url, jsonObject.toString());
      jsonObject.put("X-ctrace-id", traceParams);
    } catch (JSONException e) {
      AppLogger.error(tag, e.getMessage());
    }
    // The 3006 reply is handled in onOperationResult, which either finishes directly or starts the
    // payment SDK.
    requestNet(3006, true, jsonObject.toString());
  }

  private void showGiveUpDialog() {
    HashMap<String, String> map = new HashMap<>();
    map.put("id", AccountManager.getInstance().getmUserid());
    map.put("Deduction_status", isZeroPrice ? "是" : "否");
    IDataUtils.reportEventInModule("H09", "H090011", map);
    // Human orders (transType 1) get their own give-up message.
    new TjDialog.Builder(weakReference.get()).setTitle(getString(R.string.give_up_trans_title)).setCancelable(true)
      .setMessageText(getString(transType == 1 ? R.string.give_up_trans_artificial : R.string.give_up_trans))
      .setLeftButton(getString(R.string.settle_dialog_give_up), new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialogInterface, int which) {
          dialogInterface.dismiss();
          HashMap<String, String> map = new HashMap<>();
          map.put("id", AccountManager.getInstance().getmUserid());
          map.put("orderId", orderDetail != null && orderDetail.getOrderid() != null ? orderDetail.getOrderid() : "");
          IDataUtils.reportEventInModule("H09", "H090013", map);
          // Giving up dismisses the dialog and leaves through exitSettlement; continuing only
          // dismisses and tracks.
          exitSettlement();
        }
      }).setRightButtonText(getString(R.string.continue_trans), new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialogInterface, int which) {
          dialogInterface.dismiss();
          HashMap<String, String> map = new HashMap<>();
          map.put("id", AccountManager.getInstance().getmUserid());
          map.put("orderId", orderDetail != null && orderDetail.getOrderid() != null ? orderDetail.getOrderid() : "");
          IDataUtils.reportEventInModule("H09", "H090012", map);
        }
      }).create().show();
  }

  /**
   * Success updates the local record state before showing the result dialog. Failure only toasts.
   */
  private void showPaySuccessResult(boolean paySuccess, boolean skipBackground) {
    if (paySuccess) {
      updateLocalRecordState();
      new PayResultDialog(this, fileId).showResult(skipBackground);
    } else {
      ToastUtil.showShortTextToast(getString(R.string.settlement_pay_error_try_again));
    }
  }

  /**
   * Reveals the hidden sheet at half height when there are cards, unless enterprise payment is
   * active. Making it non-hideable stops a drag from dismissing it.
   */
  private void expandBottomSheetIfNeeded() {
    if (isCorpPay) {
      hideBottomSheet();
      return;
    }
    if (recommendCards.size() > 0 && bottomSheet.isHideable()) {
      bottomSheet.setHideable(false);
      bottomSheet.setState(BottomSheetBehavior.STATE_HALF_EXPANDED);
    }
  }

  /**
   * Realtime orders end here on both success and failure, with a fixed COMEFROM of 1, and checkout
   * finishes.
   */
  public void openRtPayResult(boolean paySuccess) {
    Intent intent = new Intent(weakReference.get(), RtPayResultActivity.class);
    intent.putExtra("paysuccess", paySuccess);
    intent.putExtra("orderId", orderDetail.getOrderid());
    intent.putExtra("paytype", 2);
    intent.putExtra("COMEFROM", 1);
    intent.putExtra("orderType", 0);
    startActivity(intent);
    finish();
  }

  @Subscribe
  public void Event(IdataRequestBean idataRequestBean) {
    // Ignores events after the activity starts finishing and those from other instances' requests.
    if (!isDestroyed() && !isFinishing() && idataRequestBean != null && requestHash == idataRequestBean.getHashCode()) {
      AppLogger.info(tag, "&&&&&" + idataRequestBean.getResponstr());
      int requestType = idataRequestBean.getRequestType();
      // Only request types 3003, 3006, 3009 and 10055 are forwarded for reporting.
      if (requestType == 3003 || requestType == 3006 || requestType == 3009 || requestType == 10055) {
        IDataUtils.reportRequestBean(idataRequestBean);
      }
    }
  }

  /**
   * Shared success path for the WeChat-labelled listener and EventBus code 100001. It tracks the
   * result, then routes by orderFrom, the anniversary tip and transType.
   */
  public void handlePaySuccess() {
    HashMap<String, String> map = new HashMap<>();
    // A card purchase reports H1300006 instead of the order-payment event.
    if (selectedCard != null) {
      IDataUtils.reportEventInModule("H13", "H1300006", new HashMap<>());
    } else {
      // 支付成功 埋点
      map.put("id", AccountManager.getInstance().getmUserid());
      map.put("payid", "微信支付");
      map.put("type", "成功");
      map.put("haveCard", quotaEntities == null && couponEntities == null ? "无" : "有");
      map.put("orderId", orderDetail == null || orderDetail.getOrderId() == null ? "" : orderDetail.getOrderid());
      IDataUtils.reportEventInModule("H09", "H090010", map);
    }
    AppLogger.info("====", "pay onSuccess");
    reportPayResult("pay onSuccess");
    if (orderFrom == 1) {
      openRtPayResult(true);
      return;
    }
    // When the anniversary tip applies, the method returns without any result UI or finishing.
    if (selectedCard != null && selectedCard.getProductId() == 6702 && showAnniversaryTips) {
      return;
    }
    if (transType == 0) {
      //礼品信息弹框
      if (selectedCard != null && !TextUtils.isEmpty(selectedCard.getGiftInfo())) {
        // The gift dialog closes itself after 2 s through mHandler.
        GiftInfoDialog giftInfoDialog = new GiftInfoDialog(this);
        giftInfoDialog.show();
        //2秒后移除
        mHandler.postDelayed(new Runnable() {
          @Override
          public void run() {
            giftInfoDialog.dismiss();
          }
        }, 2000L);
      }
      // storeOrderId is set only by startWechatPay and is empty otherwise.
      if (isThanksgivingEnabled()) {
        queryMemberGift(storeOrderId);
      }

      HashMap<String, String> map1 = new HashMap<>();
      RecommendCardsEntity cardsEntity = findCardWithProducts(recommendCards);
      String cardType = "";
      if (cardsEntity != null && cardsEntity.getProductList() != null
        && cardsEntity.getProductList().size() > 0) {
        if (cardsEntity.getCardType() == 4) {
          cardType = "zx_";
        } else {
          cardType = "cx_";
        }
      }
      if (selectedGoods != null) {
        map1.put("productName", selectedGoods.getProductType() == 1 ? cardType + "0" :
          (cardType + (!TextUtils.isEmpty(selectedGoods.getPeriodDesc()) ? selectedGoods.getPeriodDesc().replace("个月", "")
            : "")));
        IDataUtils.reportEventInModule("H21", "H210003", map1);
      }
      // Machine orders show the result dialog with skipBackground true.
      showPaySuccessResult(true, true);
    } else {
      // Human orders open the success screen, adding the card's gift info when present.
      updateLocalRecordState();
      Intent intent = new Intent(this, PaySuccessActivity.class);
      if (selectedCard != null) {
        String giftInfo = selectedCard.getGiftInfo();
        if (!TextUtils.isEmpty(giftInfo)) {
          intent.putExtra("giftInfo", giftInfo);
        }
      }
      intent.putExtra("eventType", eventType);
      intent.putExtra("fileid", fileId);
      intent.putExtra("orderId", orderDetail.getOrderid());
      intent.putExtra("storeOrderid", storeOrderId);
      intent.putExtra("paytype", 2);
      intent.putExtra("COMEFROM", comeFrom);
      intent.putExtra("isvippay", true);
      intent.putExtra("pay_success_type", orderDetail.getType());
      startActivity(intent);
      finish();
    }
  }

  public void updateLocalRecordState() {
    WzhLog.d("devrecord", "----vm--- startA1Record == 3");
    // Only a locally stored record for this order is updated, to status "3"; no record means
    // nothing changes.
    RecordInfo record = RecordInfoManager.getInstance().queryByOrderId(orderDetail.getOrderId());
    if (record != null) {
      RecordManager.getInstance().updateOrderStatus(record.getFileId(), orderDetail.getOrderId(), "3");
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Any returned result resets the agreement checkbox.
    binding.ivIcon7.setSelected(false);
    // Only the card page's result (1000 with 1001) carrying quotas is handled.
    if (requestCode == 1000 && resultCode == 1001 && data != null && data.hasExtra("quotas")) {
      // The button shows mode 2 until the new pricing arrives.
      updatePayButtonMode(2);

      selectedGoods = null;
      cardSelected = false;
      clearAdapterSelection();
      updatePayButtonState();
      PriceOfQuota resultQuota = (PriceOfQuota) data.getSerializableExtra("quotas");
      // Kept even when the pricing is still null, so the next response applies it.
      cardQuota = resultQuota;
      if (resultQuota == null) {
        return;
      }
      ArrayList<QuotaEntity> quotas = resultQuota.getQuotas();
      if (quotas == null) {
        quotas = new ArrayList<>();
      }
      // Without existing pricing nothing is re-requested.
      if (this.priceOfQuota == null) {
        return;
      }
      // Applies the selection and asks the server for a new price.
      this.priceOfQuota.setQuotas(quotas);
      this.priceOfQuota.setUserRight(cardQuota.isUserRight());
      this.priceOfQuota.setCouponIds(cardQuota.getCouponIds());
      // The two personal options are shown again unless the order is enterprise-only.
      if (!onlyCorpPay) {
        binding.layoutItem5.setVisibility(View.VISIBLE);
        binding.layoutItem7.setVisibility(View.VISIBLE);
        updateTipText();
      }

      updateIdleFlagFromQuotas();
      requestRecommendQuota();
    }
    // A result with "voince" replaces the stored invoice entity.
    if (requestCode == 2 && resultCode == 2 && data != null && data.getSerializableExtra("voince") != null) {
      voince = (VoinceEntity) data.getSerializableExtra("voince");
    }
  }

  @Override
  public void onBackPressed() {
    // System back always asks for confirmation before leaving.
    showGiveUpDialog();
  }

  @Override
  @SuppressLint("NonConstantResourceId")
  public void onClick(final View view) {
    // Rapid repeated clicks are dropped.
    if (ClickThrottle.isFastClick()) {
      return;
    }

    // The confirm button needs network. It reports the tap and then chooses order payment or card
    // purchase.
    if (view.getId() == R.id.confirm) {
      if (!NetworkUtils.isNetworkConnected()) {
        ToastUtil.showShortTextToast(ResourceUtils.getString(R.string.net_error));
        return;
      }
      try {
        HashMap<String, String> map = new HashMap<>();
        map.put("id", AccountManager.getInstance().getmUserid());
        // comeFrom 0 is the home page, 1 the order list, and anything else the audio detail.
        map.put("from", comeFrom == 0 ? "首页" : (comeFrom == 1 ? "订单" : "音频详情"));
        map.put("orderId", orderDetail.getOrderid());
        if (isZeroPrice) {
          map.put("Method_of_payment", "充值卡支付");
        } else {
          if (payMethod == 1) {
            map.put("Method_of_payment", "支付宝支付");
          } else if (payMethod == 2) {
            map.put("Method_of_payment", "微信支付");
          } else if (payMethod == 3) {
            map.put("Method_of_payment", "企业支付");
          }
        }
        IDataUtils.reportEventInModule("H09", "H090009", map);
      } catch (Exception e) {
        e.printStackTrace();
      }
      // && binds tighter than ||, so enterprise payment pays the order even when a card is
      // selected.
      if (!cardSelected && selectedGoods == null || isCorpPay) {
        if (priceOfQuota != null) {
          // submitPay itself routes visible enterprise payment to the corp request.
          if (binding.ivIcon2.getVisibility() == View.VISIBLE) {
            submitPay();
          } else if (priceOfQuota.isUserRight()) {
            requestLordCardPay(priceOfQuota.getUseTranscriptRights());
          } else {
            submitPay();
          }
        } else {
          // Without pricing, the user is told to order again and the failure is reported.
          ToastUtil.makeCustomToast("支付异常，请重新下单！", Toast.LENGTH_SHORT).show();
          IDataUtils.reportEventInModule("H09", "H090027", new HashMap<>());
        }
      } else {
        submitQuotaOrder(); // 提交月卡订单
      }
    } else if (view.getId() == R.id.cardLL) {
      // The card and coupon pages are blocked under enterprise payment.
      if (!isCorpPay) {
        openCardPage();
      }
    } else if (view.getId() == R.id.couponLL) {
      if (!isCorpPay) {
        openTicketPage();
      }
    } else if (view.getId() == R.id.layout_order_num) {
      // Opens the audio list of this order.
      Intent intent = new Intent(this, OrderAudioListActivity.class);
      intent.putExtra("orderDetail", orderDetail);
      startActivity(intent);
    } else if ((view.getId() == R.id.ivShadow || view.getId() == R.id.clBottomTitle)
      && bottomSheet != null && recommendCards.size() > 0) {
      // Expanded drops to half, and half or collapsed rises to expanded.
      if (bottomSheet.getState() == BottomSheetBehavior.STATE_EXPANDED) {
        bottomSheet.setState(BottomSheetBehavior.STATE_HALF_EXPANDED);
      }
      if (bottomSheet.getState() == BottomSheetBehavior.STATE_HALF_EXPANDED) {
        bottomSheet.setState(BottomSheetBehavior.STATE_EXPANDED);
      }
      if (bottomSheet.getState() == BottomSheetBehavior.STATE_COLLAPSED) {
        bottomSheet.setState(BottomSheetBehavior.STATE_EXPANDED);
      }
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Disposes every subscription added to the composite, so no pending callbacks run.
    mCompDisposable.dispose();

    HashMap<String, String> map = new HashMap<>();
    if (AccountManager.getInstance().isLogin()) {
      map.put("userId", AccountManager.getInstance().getmUserid());
    }
    map.put("Time", "" + (System.currentTimeMillis() - startMillis));
  }

  @Override
  public void onEventBus(MessageEvent messageEvent) {
    super.onEventBus(messageEvent);
    // Codes 100001 and 100002 reuse the same handlers as the WeChat-labelled listener.
    if (messageEvent.getCode() == 100001) {
      handlePaySuccess();
    } else if (messageEvent.getCode() == 100002) {
      handlePayError();
    }

  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Back with an expanded sheet only moves it to half height; the superclass is not called for
    // this key.
    if (keyCode == KeyEvent.KEYCODE_BACK && recommendCards.size() > 0
      && bottomSheet.getState() == BottomSheetBehavior.STATE_EXPANDED) {
      bottomSheet.setState(BottomSheetBehavior.STATE_HALF_EXPANDED);
      return false;
    }
    return super.onKeyDown(keyCode, event);
  }

  @Override
  protected void onMessage(Message message) {
    super.onMessage(message);
    // Hides the progress dialog when the delayed message posted after the 3003 reply arrives.
    if (message.what == messageWhat) {
      if (progressDialog != null) {
        progressDialog.hide();
      }
    }
  }

  /**
   * Only logs incoming data URIs.
   */
  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    if (intent.getData() != null) {
      WzhLog.e("devlog", intent.getDataString());
    }
  }

  @Override
  public void onOperationResult(int op, OperationResult result, int requestCode) {
    String errorId;
    // errorId is the return code of any BaseEntity result, otherwise empty.
    if (result != null && result instanceof BaseEntity) {
      errorId = ((BaseEntity) result).getRetCode();
    } else {
      errorId = "";
    }
    switch (requestCode) {
      // -111 only hides the progress dialog.
      case -111: {
        if (null != progressDialog && progressDialog.isShowing()) {
          progressDialog.hide();
        }
      }
      break;
      case 3003: {
        // Applies pricing like the recommend path, but applyIdleRights runs on every 3003 reply
        // and the recommend request is chained afterwards.
        if ("000000".equals(errorId) && (result instanceof PriceOfQuota)) {
          priceOfQuota = (PriceOfQuota) result;
          applyIdleRights();
          updatePriceSummary();
          resetTicketsState(false);
          requestRecommendQuota();
        } else if ((result instanceof PriceOfQuota) && ("900008".equals(errorId) || "300006".equals(errorId))) {
          // These two codes show the card-exception toast.
          ToastUtil.makeCustomToast(ResourceUtils.getString(R.string.card_exception), Toast.LENGTH_SHORT).show();
        }
        // The progress dialog is hidden 50 ms later through onMessage.
        if (progressDialog != null) {
          mHandler.sendEmptyMessageDelayed(messageWhat, 50L);
        }
      }
      break;
      case 7008: {
        TradeInfo tradeInfo = (TradeInfo) result;
        if (tradeInfo == null) {
          showPayError(true);
          break;
        }
        AppLogger.debug(tag, "TradeInfo:" + tradeInfo.toString());
        // Success launches the payment SDK. 999997, 100003 and 100001 mean the session is invalid,
        // and all other codes show a pay error.
        if (TextUtils.equals("000000", tradeInfo.getCode())) {
          startWechatPay(tradeInfo);
        } else if (!"999997".equalsIgnoreCase(tradeInfo.getCode()) && !"100003".equalsIgnoreCase(tradeInfo.getCode())
          && !"100001".equalsIgnoreCase(tradeInfo.getCode())) {
          showPayError(true);
        } else {
          showSessionInVail();
        }
      }
      break;
      case 7015: {
        TradeSubscribeResponse tradeSubscribeInfo = (TradeSubscribeResponse) result;
        if (tradeSubscribeInfo == null) {
          ToastUtil.makeCustomToast(getString(R.string.pay_fail), Toast.LENGTH_LONG).show();
          break;
        }
        AppLogger.debug(tag, "tradeSubscribeInfo:" + tradeSubscribeInfo.toString());
        // Same code rules as 7008, but success opens the trade URI.
        if (TextUtils.equals("000000", tradeSubscribeInfo.getCode())) {
          handleTradeSubscribe(tradeSubscribeInfo);
        } else if (!"999997".equalsIgnoreCase(tradeSubscribeInfo.getCode())
          && !"100003".equalsIgnoreCase(tradeSubscribeInfo.getCode())
          && !"100001".equalsIgnoreCase(tradeSubscribeInfo.getCode())) {
          ToastUtil.makeCustomToast(getString(R.string.pay_fail), Toast.LENGTH_LONG).show();
        } else {
          showSessionInVail();
        }
      }
      break;
      // Only a successful account reply updates the corp state.
      case 10055:
        if ("000000".equals(errorId)) {
          onCorpInfoLoaded((CorpInfoVo) result);
        }
        break;
      case 20044:
        if (result != null) {
          handleCorpPayResult((BaseEntity) result);
        } else {
          // A null corp-pay reply counts as a failure, with tracking and a toast.
          HashMap<String, String> map = new HashMap<>();
          map.put("id", AccountManager.getInstance().getmUserid());
          map.put("payid", "企业支付");
          map.put("type", "失败");
          map.put("orderId", orderDetail != null && orderDetail.getOrderid() != null ? orderDetail.getOrderid() : "");
          map.put("haveCard", quotaEntities == null && couponEntities == null ? "无" : "有");
          IDataUtils.reportEventInModule("H09", "H090010", map);
          ToastUtil.makeCustomToast(ResourceUtils.getString(R.string.company_error), Toast.LENGTH_SHORT).show();
          AppLogger.error("支付获取结果有误", "----");
        }
        break;
      // A successful 3005 reply stores the invoice entity.
      case 3005:
        if ("000000".equals(errorId) && result instanceof VoinceEntity) {
          voince = (VoinceEntity) result;
        }
        break;
      case 3006:
        if ("000000".equals(errorId) && result instanceof PayInfo) {
          PayInfo info = (PayInfo) result;
          String paycode = info.getPaycode();
          // Paycode 300009 finishes the order without starting a payment SDK. For transType other
          // than 0, the order source and the trace result are reported after finish().
          if ("300009".equals(paycode)) {
            if (orderFrom == 1) {
              openRtPayResult(true);
              return;
            }
            if (transType == 0) {
              showPaySuccessResult(true, false);
            } else {
              updateLocalRecordState();
              Intent intent = new Intent(this, PaySuccessActivity.class);
              intent.putExtra("eventType", eventType);
              intent.putExtra("fileid", fileId);
              intent.putExtra("orderId", orderDetail.getOrderid());
              intent.putExtra("paytype", 2);
              intent.putExtra("COMEFROM", comeFrom);
              intent.putExtra("pay_success_type", orderDetail.getType());
              startActivity(intent);
              finish();
              reportOrderSource("1");
              reportPayResult("pay onSuccess");
            }
          } else if ("300008".equals(paycode)) {
            // Paycode 300008 starts the SDK with the returned pay info.
            startAlipay(info);
          }
        } else if ("200001".equalsIgnoreCase(errorId)) {
          // 200001 shows a dialog that leads back to the main screen; 200004 and other codes go to
          // the transfer list with a toast. Only 400002 reaches the final dialog, because 200001
          // was caught first.
          showErrorDialogAndExit(R.string.order_not_exit);
          reportOrderSource("0");
          reportPayResult(ResourceUtils.getString(R.string.order_not_exit));
        } else if ("200004".equalsIgnoreCase(errorId)) {
          ToastUtil.makeCustomToast(getString(R.string.order_execption), Toast.LENGTH_LONG).show();
          UserSessionHelper.startTransferList(this, null);
          finish();
          reportOrderSource("0");
        } else if (!"400002".equalsIgnoreCase(errorId) && !"200001".equalsIgnoreCase(errorId)) {
          ToastUtil.makeCustomToast(getString(R.string.pay_execption), Toast.LENGTH_LONG).show();
          UserSessionHelper.startTransferList(this, null);
          finish();
          reportOrderSource("0");
        } else {
          showErrorDialogToTransfer(R.string.order_not_exit);
        }
        break;
      default:
        break;
    }
  }

  /**
   * Variant of the trace builder without a request type, used by reportPayResult to send the
   * payment outcome.
   */
  private String buildTraceParams(String traceCode, String url, String bparams) {
    JSONObject object = new JSONObject();
    try {
      object.put("hashCode", requestHash);
      object.put("bparams", bparams);
      object.put("IdataType", ResourceUtils.getString(R.string.freelog));
      object.put("TraceFlag", ResourceUtils.getString(R.string.trace));
      object.put("AppType", ResourceUtils.getString(R.string.android));
      object.put("ctraceId", traceCode);
      object.put("t", System.currentTimeMillis() + "");
      if (!StringUtils2.isBlank(AccountManager.getInstance().getmSid())) {
        object.put("sid", AccountManager.getInstance().getmSid());
      }
      object.put("url", url);
      IDataUtils.sendJson(object);
    } catch (JSONException e) {
      AppLogger.info("-", "");
      return "";
    }
    return object.toString();
  }

  public void updateTipText() {
    // The tip is hidden whenever the first payment option is hidden.
    if (binding.layoutItem5.getVisibility() == View.GONE) {
      binding.tvItem6.setVisibility(View.GONE);
      return;
    }
    // An empty configured tip leaves the current visibility unchanged.
    if (!TextUtils.isEmpty(AppConfig.alipayTip)) {
      binding.tvItem6.setText(AppConfig.alipayTip);
      binding.tvItem6.setVisibility(View.VISIBLE);
    }
  }

  @Override
  protected boolean regEvent() {
    return true;
  }

  protected void setNormalTheme() {
    StatusBarUtils.setImmersive(this);
    StatusBarUtils.setTitleBarPadding(this, binding.titleBar);
    // Falls back to a fixed status bar colour when light status bar icons are not supported.
    if (!StatusBarUtils.setLightStatusBar(this, true)) {
      StatusBarUtils.setStatusBarColor(this, 1426063360);
    }
  }
}
