/*
 * Shows a list of cards chosen by the cardType extra: with "1" the user's own quotas, paged from
 * the server with valid ones first and expired ones after; with "2" the quotas usable on an order;
 * with "3" the vouchers for an order. The first load fetches the user's transcript rights, turns
 * them into local king-card entries, and only then calls loadByCardType, so those entries are
 * ready to merge into the list. In the two order modes each selection change in CardAdapter is
 * posted to the server, and the returned PriceOfQuota sets the adapter's balance and highlighted
 * quota ids; the view with id card_add_btn hands that PriceOfQuota back as the activity result.
 * Replies come either through RxJava observers or through requestNet, whose results return in
 * onOperationResult keyed by request id. Sticky EventBus events, delivered on the main thread once
 * onCreate registers, open the card-activation and coupon dialogs.
 */
package com.elsavia.tjapp.usercenter.card.view;

import android.annotation.SuppressLint;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import com.andview.refreshview.XRefreshView;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.elsavia.msc.business.utils.StringUtil;
import com.elsavia.tjapp.BaseActivity;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.ReadyCallback;
import com.elsavia.tjapp.bl.lone.entity.ActiveCardDialogEvent;
import com.elsavia.tjapp.bl.lone.entity.DiscountCouponDialogEvent;
import com.elsavia.tjapp.bl.recharge.NewStoreCardActivity;
import com.elsavia.tjapp.bl.recharge.RechargeHistoryActivity;
import com.elsavia.tjapp.bl.recharge.RechargePayActivity;
import com.elsavia.tjapp.bl.ticket.view.AllTicketActivity;
import com.elsavia.tjapp.card.record.UsageRecordActivity;
import com.elsavia.tjapp.config.AppConfig;
import com.elsavia.tjapp.customui.MCouponDialog;
import com.elsavia.tjapp.dialog.PaymentSuccessDialog;
import com.elsavia.tjapp.dialog.ReceiverAddressEditDialog;
import com.elsavia.tjapp.dialog.SettleCardDialog;
import com.elsavia.tjapp.entity.AccountManager;
import com.elsavia.tjapp.entity.TranscriptRightsEntity;
import com.elsavia.tjapp.entity.response.BaseEntity;
import com.elsavia.tjapp.entity.response.GiftEntity;
import com.elsavia.tjapp.entity.response.GiftResultEntity;
import com.elsavia.tjapp.entity.response.ListEntity;
import com.elsavia.tjapp.entity.response.MDeviceCouponEntity;
import com.elsavia.tjapp.entity.response.OrderDetailEntity;
import com.elsavia.tjapp.entity.response.PriceOfQuota;
import com.elsavia.tjapp.entity.response.ProvinceCityBeans;
import com.elsavia.tjapp.entity.response.QuotaEntity;
import com.elsavia.tjapp.entity.response.RtDiscountEntity;
import com.elsavia.tjapp.entity.response.ThirdPartyTicketDetailEntity;
import com.elsavia.tjapp.net.retrofit.BaseRfVo;
import com.elsavia.tjapp.request.ErrorConsumer;
import com.elsavia.tjapp.request.ElsaviaApiClient;
import com.elsavia.tjapp.request.ResponseData;
import com.elsavia.tjapp.request.ResultCallback;
import com.elsavia.tjapp.usercenter.card.model.CardEntity;
import com.elsavia.tjapp.usercenter.card.model.CardListEntity;
import com.elsavia.tjapp.usercenter.card.model.KingCardEntity;
import com.elsavia.tjapp.usercenter.kefu.CustomerServiceActivity;
import com.elsavia.tjapp.utils.AssetFileUtils;
import com.elsavia.tjapp.utils.CollectionUtils;
import com.elsavia.tjapp.utils.DateTimeUtils;
import com.elsavia.tjapp.utils.IDataUtils;
import com.elsavia.tjapp.utils.ResourceUtils;
import com.elsavia.tjapp.utils.UserSessionHelper;
import com.elsavia.tjapp.utils.system.NetworkUtils;
import com.elsavia.tjapp.utils.system.StringUtils2;
import com.elsavia.tjapp.utils.ui.AccountLogoutHelper;
import com.elsavia.tjapp.utils.ui.BaseDialog;
import com.elsavia.tjapp.utils.ui.CustomFooterView;
import com.elsavia.tjapp.utils.ui.ToastUtil;
import com.iflytek.common.log.WzhLog;

import app.callback3.JsonTypedCallback;
import app.callback3.OperationResult;
import io.reactivex.functions.Consumer;
import app.databinding.ToolbarListBinding;
import com.elsavia.tjapp.bl.card.view.RecyclerViewDivider;
import com.elsavia.tjapp.customui.WrapContentLinearLayoutManager;
import io.reactivex.disposables.Disposable;
import app.ui2.ClickListener;
import log.AppLogger;
import app.net.ApiClient;
import app.net.RfVoSubscriber;
import app.usercenter.databinding.UserCardObservable;
import io.reactivex.Observer;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import api.QuotaApi;
import statusbar.StatusBarUtils;
import ticket.api.TicketApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * CardAdapter reports selection changes through onSelectionChanged, and the action button's clicks
 * arrive in onClick through the View.OnClickListener interface.
 */
public class CardActivity extends BaseActivity implements CardAdapter.SelectionListener, View.OnClickListener {


    /**
     * Set in initDataBinding, which initViews runs first, so every view access below depends on
     * initViews having run.
     */
    private ToolbarListBinding binding;
    /**
     * The adapter is built over cardList.cardModel itself, so the code appends to or clears this
     * list and then calls refresh instead of handing the adapter a new list.
     */
    private UserCardObservable cardList;
    private CardAdapter cardAdapter;
    /**
     * Read only in mode "2": together with that mode it makes handleCardListResult merge rights
     * cards into the list, and it picks the title text.
     */
    private boolean isMachine;
    /**
     * Compared with the resultCode, not the requestCode, in onActivityResult; a match opens the
     * recharge history and skips the other result handling.
     */
    private final int rechargeResultCode = 2001;
    /**
     * Taken from the "orderDetail" extra; loadQuotaList and requestPriceOfQuota read its order id,
     * so mode "2" needs this extra as well as orderId.
     */
    private OrderDetailEntity orderDetail;
    private CardEntity selectedCard;
    private String orderId = "";
    /**
     * Ids of the quotas already chosen on the calling page, filled in onCreate from the "quotas"
     * extra and given to the adapter as the initial selection.
     */
    private ArrayList<String> quotaIds = new ArrayList<>();
    /**
     * Current pricing state for the order, first from the "quotas" extra and then replaced by each
     * server reply; requestQuotaPayment, requestCouponPayment and mergeKingCards read it without a
     * null check, so the order modes need the extra.
     */
    private PriceOfQuota priceOfQuota;

    /**
     * Gift rows are shown after the card rows in the adapter, which is why onBuyClick subtracts
     * the card count from the adapter position.
     */
    List<GiftEntity> giftList = new ArrayList<>();

    private float price;
    /**
     * Restored as the price when the selection and coupons are both cleared; it is parsed with
     * Float.valueOf there, so it must hold a number by then.
     */
    private String originalPrice = "";
    /**
     * Any value other than "1", "2" or "3", including this default, makes loadByCardType request
     * nothing.
     */
    private String cardType = "0";
    private boolean hasGift;
    private int comeFrom;
    /**
     * 当前页码
     */
    private int pageNo = 1;
    /**
     * 已加载过的最后一页的页码
     */
    private int lastPageNo;
    /**
     * 已加载数据总页数
     */
    private int pageStart, pageCount = 1;
    private WrapContentLinearLayoutManager layoutManager;
    private ReceiverAddressEditDialog addressDialog;
    private SettleCardDialog settleCardDialog;
    private PaymentSuccessDialog paymentSuccessDialog;
    private OptionsPickerView cityPicker;
    private ArrayList<String> cityNames = new ArrayList<>();
    private ArrayList<List<String>> districtNames = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> areaNames = new ArrayList<>();
    /**
     * Expected as "city-district"; showCityPicker splits it on "-" to preselect the picker.
     */
    private String selectedArea = "";


    /**
     * 每页数量
     */
    private final int pageSize = 50;
    /**
     * True while mode "1" pages the valid list (valid=1 in the query) and false once it moves to
     * the expired list (valid=2); each loaded entity is stamped with the value current at load
     * time.
     */
    private boolean valid = true;

    /**
     * True until the first page of a load cycle is handled; it allows exactly one jump to the
     * expired list when the valid list comes back empty.
     */
    private boolean firstPage = true;

    private MCouponDialog couponDialog;
    private String cardTitle = "";

    /**
     * Fetches the ticket detail for the order in the activation event and opens the dialog that
     * matches its ticket type; with no network it only shows a toast and makes no request.
     */
    private void handleActiveCard(ActiveCardDialogEvent event) {
        if (!NetworkUtils.isNetworkConnected()) {
            ToastUtil.makeCustomToast(getString(R.string.net_error), Toast.LENGTH_LONG).show();
            return;
        }

        ApiClient.getInstance().create(TicketApi.class)
                .getThirdPartyTicketDetail(event.getOrderid())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new RfVoSubscriber<ThirdPartyTicketDetailEntity>(this, mHandler) {
                    @Override
                    public void onFailure(String retCode, String retMsg) {
                        mHandler.sendEmptyMessage(-1);
                        // The toast text depends on isHuman, and the same choice is made again
                        // below when the request succeeds but returns no entity.
                        if (event.isHuman()) {
                            ToastUtil.postShortCustomToast(ResourceUtils.getString(R.string.active_card_toast_human_info));
                        } else {
                            ToastUtil.postShortCustomToast(ResourceUtils.getString(R.string.active_card_toast_info));
                        }
                        AppLogger.error("onFailure", "--");
                    }

                    @Override
                    public void onStart() {
                        AppLogger.error("onStart", "--");
                    }

                    @Override
                    public void onSuccess(ThirdPartyTicketDetailEntity thirdPartyTicketDetailEntity) {
                        mHandler.sendEmptyMessage(-1);
                        AppLogger.error("onsuccess", "--");
                        // The ticket name is reported as an analytics event before any dialog is
                        // chosen, so it is sent for every non-null reply, whatever the ticket
                        // type.
                        if (thirdPartyTicketDetailEntity != null) {
                            int ticketType = thirdPartyTicketDetailEntity.getTicketType();
                            HashMap<String, String> stringStringHashMap = new HashMap<>();
                            stringStringHashMap.put("couponName", thirdPartyTicketDetailEntity.getTicketName());
                            IDataUtils.reportEvent(weakReference.get(), "G020001", stringStringHashMap);
                            AppLogger.error("---", "onSuccess pay");
                            // Type 2 opens the success dialog in its AI variant with a
                            // Chinese-formatted expiry date, type 5 opens the address form, type 6
                            // opens the plain success dialog; any other type shows nothing.
                            if (ticketType == 2) {
                                //ai办公券
                                showPaymentSuccess(true, thirdPartyTicketDetailEntity.getTicketName(), DateTimeUtils.formatChineseDateYmd(thirdPartyTicketDetailEntity.getExpireTime()));
                            } else if (ticketType == 5) {
                                //实体卡
                                showAddressEditDialog(event.getOrderid(), event.getGiftId());
                            } else if (ticketType == 6) {
                                showPaymentSuccess(false, thirdPartyTicketDetailEntity.getTicketName(), "");
                            }
                        } else {
                            if (event.isHuman()) {
                                ToastUtil.postShortCustomToast(ResourceUtils.getString(R.string.active_card_toast_human_info));
                            } else {
                                ToastUtil.postShortCustomToast(ResourceUtils.getString(R.string.active_card_toast_info));
                            }
                        }
                    }
                });
    }

    /**
     * 纪念服务卡选卡
     */
    @SuppressLint("CheckResult")
    private void loadAnniversaryCards() {
        // Requests the type-2 cards; when one exists, replaces the quota entities in priceOfQuota
        // with one synthetic king-card entry and highlights every king card of card type 2 already
        // in the list. Errors are ignored, so on failure the selection is left as it was.
        ElsaviaApiClient.getInstance()
                .getCardByType(2)
                .subscribe(new Consumer<ResponseData<KingCardEntity>>() {
                    @Override
                    public void accept(ResponseData<KingCardEntity> kingCardEntityResponseData) throws Exception {
                        KingCardEntity kingCardEntity = kingCardEntityResponseData.getBiz();
                        if (kingCardEntity != null) {
                            QuotaEntity card = new QuotaEntity();
                            card.setKingCard(true);
                            card.setQuotaType("-2");
                            card.setQuotaId(5346436436436436L);
                            // The synthetic entry copies useType from the first selected card, so
                            // the chosen usage stays with the entry returned to the calling page.
                            if (!CollectionUtils.isListEmpty(selectedCards)) { //生成模拟的qid数据
                                CardEntity cardEntity = selectedCards.get(0);
                                if (cardEntity != null) {
                                    card.setUseType(cardEntity.getUseType());
                                }
                            }
                            ArrayList<QuotaEntity> cardList = new ArrayList<>();
                            cardList.add(card);
                            priceOfQuota.setQuotaEntities(cardList);
                            ArrayList<String> ids = new ArrayList<>();
                            // Uses the activity's field through CardActivity.this because the
                            // local cardList above hides it.
                            for (CardEntity cardEntity : CardActivity.this.cardList.cardModel) {
                                if (cardEntity.isKingCard() && cardEntity.getCardType() == 2) {
                                    ids.add(cardEntity.getQuotaId() + "");
                                }
                            }
                            cardAdapter.setQuotaIds(ids);
                            cardAdapter.refresh();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }

    /**
     * In mode "1" (and any other mode apart from "2" and "3") the left text is shown and
     * updateTabs(true) shows the empty layout in both branches, so only statusView switches
     * between empty and content; modes "2" and "3" hide the left text and show the content layout
     * when not empty.
     */
    private void showEmptyState(boolean isShowEmpty) {
        if (isShowEmpty) {
            binding.footerLayout.setVisibility(View.GONE);
            if (!"2".equals(cardType) && !"3".equals(cardType)) {
                binding.leftText.setVisibility(View.VISIBLE);
                updateTabs(true);
                binding.statusView.showEmpty();
            } else {
                binding.statusView.showEmpty();
                binding.leftText.setVisibility(View.GONE);
                binding.emptyLayout.setVisibility(View.GONE);
                binding.contentLayout.setVisibility(View.GONE);
            }
        } else {
            binding.statusView.showContent();
            if (!"2".equals(cardType) && !"3".equals(cardType)) {
                binding.leftText.setVisibility(View.VISIBLE);
                updateTabs(true);
            } else {
                binding.leftText.setVisibility(View.GONE);
                updateTabs(false);
            }
        }
    }

    /**
     * True shows the empty layout and hides the content layout, false does the reverse; initTitle
     * calls it with whether a gift extra was passed.
     */
    private void updateTabs(boolean isGift) {
        if (isGift) {
            binding.emptyLayout.setVisibility(View.VISIBLE);
            binding.contentLayout.setVisibility(View.GONE);
        } else {
            binding.emptyLayout.setVisibility(View.GONE);
            binding.contentLayout.setVisibility(View.VISIBLE);
        }
    }


    /**
     * 按卡类型加载列表
     */
    private void loadByCardType() {
        // Runs after loadTranscriptRights has finished by any path, so rightsCards and
        // expiredCards are already built when a page arrives; modes "2" and "3" also relabel the
        // action button as a confirm button.
        if ("1".equals(cardType)) {
            requestCardPage(false);
        } else if ("2".equals(cardType)) {
            binding.actionButton.setText(R.string.dialog_sure);
            loadQuotaList(orderId);
        } else if ("3".equals(cardType)) {
            binding.actionButton.setText(R.string.dialog_sure);
            //优惠券列表
            requestVouchers(orderId);
        }
    }

    /**
     * 优惠券列表
     */
    private void requestVouchers(String orderId) {
        // Stops with a toast when orderId is blank, so no voucher request is made without an
        // order.
        if (StringUtils2.isBlank(orderId)) {
            ToastUtil.makeCustomToast(getString(R.string.order_empty), Toast.LENGTH_SHORT).show();
            return;
        }

        JSONObject mapParams = new JSONObject();
        try {
            // The request is a JSON object whose requestUrl carries the order id; requestNet sends
            // it under id 22003, and onOperationResult passes the reply to handleDiscountResult.
            mapParams.put("requestUrl", "https://www.transcribe.example/AppAdaptService/v1/vouchers?orderId=" + orderId);
        } catch (JSONException e) {
            AppLogger.error("CardActivity", e.getMessage());
        }
        requestNet(22003, true, mapParams.toString());
    }

    /**
     * The blank check is on the orderId argument, while the request itself uses orderDetail's
     * order id, so both must be set for this call to work.
     */
    private void loadQuotaList(String orderId) {
        if (StringUtils2.isBlank(orderId)) {
            ToastUtil.makeCustomToast(getString(R.string.order_empty), Toast.LENGTH_SHORT).show();
            return;
        }

        ApiClient.getInstance()
                .create(QuotaApi.class)
                .getAvailableQuotas(orderDetail.getOrderid())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseRfVo<ListEntity<QuotaEntity>>>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        // Added to mCompDisposable so this subscription is tracked together with
                        // the activity's other subscriptions.
                        mCompDisposable.add(disposable);
                    }

                    @Override
                    public void onNext(BaseRfVo<ListEntity<QuotaEntity>> listEntityBaseRfVo) {
                        // "000000" is the success code; any other code shows the empty state,
                        // while a successful reply with no data leaves the current view as it is.
                        if ("000000".equalsIgnoreCase(listEntityBaseRfVo.getError())) {
                            ListEntity<QuotaEntity> listEntity = listEntityBaseRfVo.getData();
                            if (listEntity != null) {
                                List<QuotaEntity> quotaDTOs = listEntity.getQuotaDTOs();
                                if (quotaDTOs != null && quotaDTOs.size() > 0) {
                                    showEmptyState(false);
                                    // Quota entries that are not user rights get their type copied
                                    // from quotaType, because requestQuotaPayment sends getType as
                                    // the quotaType of each selected card.
                                    for (CardEntity quota : quotaDTOs) {
                                        if (!quota.isUserRights()) {
                                            quota.setType(quota.getQuotaType());
                                        }
                                    }
                                    // The entries are copied into list because
                                    // handleCardListResult reads getList for every mode except
                                    // "1".
                                    listEntity.setList(quotaDTOs);
                                    listEntity.setQuotaDTOs(quotaDTOs);
                                    handleCardListResult(listEntity);
                                } else {
                                    showEmptyState(true);
                                }
                            }
                        } else {
                            showEmptyState(true);
                        }


                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // A transport error shows the error view, whose retry button reloads
                        // through loadTranscriptRights.
                        binding.statusView.showError();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Builds the price-check body for mode "2" from the selection and the first coupon id held in
     * priceOfQuota and posts it with requestPriceOfQuota; the selection is kept in selectedCards
     * so later synthetic entries can copy its useType.
     */
    private void requestQuotaPayment(String orderId, ArrayList<CardEntity> selectedList) {
        selectedCards = selectedList;
        JSONObject mapParams = new JSONObject();
        try {
            List<String> couponIds = priceOfQuota.getCouponIds();
            // With no coupon and nothing selected no request is made: the price goes back to
            // originalPrice, user rights are switched off and the selection is cleared locally.
            if (CollectionUtils.isListEmpty(couponIds) && (selectedList == null || selectedList.size() == 0)) {
                priceOfQuota.setPrice(originalPrice);
                priceOfQuota.setUserRight(false);
                priceOfQuota.setQuotaEntities(null);
                cardAdapter.setBalance(Float.valueOf(originalPrice));
                cardAdapter.clearSelection();
                cardAdapter.refresh();

                return;
            }
            mapParams.put("orderId", orderId);
            if (selectedList != null && selectedList.size() > 0) {
                priceOfQuota.setUselordCard(false);
                priceOfQuota.setUseAnniversaryCard(false);
                CardEntity cardEntity = selectedList.get(0);
                // Only the first selected card is checked; when it is a king card the body carries
                // just the rights type and isIdleFilter, and returns before any quota list or
                // coupon is added.
                if (cardEntity.isKingCard()) {
                    mapParams.put("useTranscriptRights", cardEntity.getType());
                    mapParams.put("isIdleFilter", true);
                    // 权益卡不带优惠券
                    requestPriceOfQuota(mapParams.toString());
                    return;
                } else {
                    // Each selected quota becomes one object, e.g. ids 11 and 12 of type "A" give
                    // quotaPayDTOS
                    // [{"quotaId":"11","quotaType":"A"},{"quotaId":"12","quotaType":"A"}].
                    ArrayList<CardEntity> lists = selectedList;
                    JSONArray jsonArray = new JSONArray();
                    for (CardEntity list : lists) {
                        JSONObject array = new JSONObject();
                        array.put("quotaId", list.getQuotaId() + "");
                        array.put("quotaType", list.getType());
                        jsonArray.put(array);
                    }
                    mapParams.putOpt("quotaPayDTOS", jsonArray);
                }
            }
            // Only the first coupon id is sent even when priceOfQuota holds several.
            if (!CollectionUtils.isListEmpty(couponIds)) {
                JSONArray idArray = new JSONArray();
                idArray.put(couponIds.get(0));
                mapParams.putOpt("couponDTOs", idArray);
            }
        } catch (JSONException e) {
            AppLogger.error("CardActivity", e.getMessage());
        }
        requestPriceOfQuota(mapParams.toString());
    }

    /**
     * The mode "3" version of the price check: it sends the selected card ids as one
     * comma-separated string plus the first coupon id through requestNet under id 22005, handled
     * in onOperationResult.
     */
    private void requestCouponPayment(String orderId, ArrayList<CardEntity> selectedList) {
        JSONObject mapParams = new JSONObject();
        try {
            List<String> couponIds = priceOfQuota.getCouponIds();
            if (CollectionUtils.isListEmpty(couponIds) && (selectedList == null || selectedList.size() == 0)) {
                priceOfQuota.setPrice(originalPrice);
                priceOfQuota.setQuotaEntities(null);
                cardAdapter.setBalance(Float.valueOf(originalPrice));
                cardAdapter.clearSelection();
                cardAdapter.refresh();
                return;
            }
            mapParams.put("orderId", orderId);
            if (selectedList != null && selectedList.size() > 0) {
                // Each id is prefixed with a comma and substring(1) drops the first one, so ids 7
                // and 9 give ",7,9" and then "7,9".
                String ids = "";
                for (CardEntity cardEntity : selectedList) {
                    ids += "," + cardEntity.getId();
                }
                mapParams.putOpt("quotaIds", ids.substring(1, ids.length()));
            }
            if (!CollectionUtils.isListEmpty(couponIds)) {
                JSONArray idArray = new JSONArray();
                idArray.put(couponIds.get(0));
                mapParams.putOpt("couponIds", idArray);
            }
        } catch (JSONException e) {
            AppLogger.error("CardActivity", e.getMessage());
        }

        requestNet(22005, true, mapParams.toString());
    }

    private void requestPriceOfQuota(String info) {
        // The JSON string goes out as the raw request body with a UTF-8 JSON content type.
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), info);
        ApiClient.getInstance().create(QuotaApi.class)
                .postOrderPayTest(orderDetail.getOrderid(), body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseRfVo<PriceOfQuota>>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        mCompDisposable.add(disposable);
                    }

                    @Override
                    public void onNext(BaseRfVo<PriceOfQuota> priceOfQuotaBaseRfVo) {
                        if (priceOfQuotaBaseRfVo != null) {
                            // Only a non-null reply with code "000000" updates the price; a null
                            // reply or any other code falls through to the failure toast below.
                            if ("000000".equals(priceOfQuotaBaseRfVo.getError())) {
                                applyPriceOfQuota(priceOfQuotaBaseRfVo.getData());
                                return;
                            }
                        }
                        ToastUtil.postShortCustomToast("选卡异常");
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // Transport errors are only logged, so the adapter keeps the previous
                        // balance and selection.
                        WzhLog.e("jsmith", "", throwable);
                    }

                    @Override
                    public void onComplete() {
                        WzhLog.e("jsmith", "onComplete");
                    }
                });

    }

    /**
     * Requests page pageNo of mode "1" with 50 entries per page, valid=1 or valid=2 chosen by the
     * valid flag; requestNet sends it under id 3002 and onOperationResult hands the reply to
     * handleCardListResult.
     */
    private void requestCardPage(boolean showProgress) {
        JSONObject mapParams = new JSONObject();
        try {
            mapParams.put("requestUrl", valid ?
                    "https://www.transcribe.example/QuotaService/v2/quotas/pages?type=3&valid=1&pageNo=" + pageNo + "&pageSize=" + pageSize :
                    "https://www.transcribe.example/QuotaService/v2/quotas/pages?type=3&valid=2&pageNo=" + pageNo + "&pageSize=" + pageSize
            );
        } catch (JSONException e) {
            AppLogger.error("CardActivity", e.getMessage());
        }
        requestNet(3002, showProgress, mapParams.toString());
    }

    /**
     * Appends one page of results to the shared card list and, in mode "1", decides when paging of
     * the valid list ends and the expired list starts.
     */
    private void handleCardListResult(OperationResult result) {
        if (result == null) return;
        BaseEntity entity = (BaseEntity) result;
        List<CardEntity> resultEntities = new ArrayList<>();
        if ("1".equals(cardType)) {
            CardListEntity cardListEntity = (CardListEntity) entity;
            resultEntities.clear();
            // A page without quotas returns here, before any list or empty-state update.
            if (cardListEntity.getQuotas() == null) {
                return;
            }
            resultEntities.addAll(cardListEntity.getQuotas());
            // The page numbers come from the server reply, so pageNo and lastPageNo match only
            // after a successful page, which onLoadMore relies on.
            lastPageNo = pageNo = cardListEntity.getPageNo();
            pageCount = cardListEntity.getPageCount();
        } else {
            ListEntity listEntity = (ListEntity) entity;
            resultEntities.clear();
            if (listEntity.getList() != null) {
                resultEntities.addAll(listEntity.getList());
            }
        }

        // Reads as (mode "2" and isMachine) or mode "1": mode "2" merges matching rights cards
        // through mergeKingCards, mode "1" adds the locally built cards directly.
        if ("2".equals(cardType) && isMachine || "1".equals(cardType)) {
            if ("1".equals(cardType)) {
                // The flags keep each group from being added more than once per load cycle; rights
                // cards go in ahead of the first page, expired rights cards ahead of the first
                // expired page.
                if (!CollectionUtils.isListEmpty(rightsCards) && !addedKingCards) {
                    addedKingCards = true;
                    cardList.cardModel.addAll(rightsCards);
                }
                if ("1".equals(cardType) && !addedMoreCards && !valid) {
                    addedMoreCards = true;
                    cardList.cardModel.addAll(expiredCards);
                }
            } else {
                mergeKingCards(resultEntities);
            }
        }


        // If the very first valid page is empty, the code switches to the expired list and
        // requests its page 1 instead of showing an empty screen.
        if (CollectionUtils.isListEmpty(resultEntities) && "1".equals(cardType) && firstPage) {
            valid = false;
            resetPaging();
            firstPage = false;
            requestCardPage(false);
        } else {
            firstPage = false;
            int size = resultEntities.size();
            // Entities take the current valid flag, so cards from the expired list are marked as
            // not valid.
            for (int i = 0; i < size; i++) {
                CardEntity entity1 = resultEntities.get(i);
                entity1.setValid(valid);
            }
            // In mode "2" entries marked as user rights are dropped, so rights appear only as the
            // local king cards added by mergeKingCards.
            if ("2".equals(cardType)) {
                List<CardEntity> cardEntities = new ArrayList<>();
                for (CardEntity resultEntity : resultEntities) {
                    if (!resultEntity.isUserRights()) {
                        cardEntities.add(resultEntity);
                    }
                }
                resultEntities = cardEntities;
            }
            cardList.cardModel.addAll(resultEntities);
            cardAdapter.refresh();
            // The empty state depends on the whole list, not on this page, so rights cards alone
            // keep the content view visible.
            if (cardList.cardModel.size() == 0) {
                showEmptyState(true);
            } else {
                showEmptyState(false);
            }

            // After the last valid page the expired list is started at page 1; e.g. with pageCount
            // 3, page 3 arriving with valid true sets valid false, resets paging and requests
            // valid=2 page 1.
            if ("1".equals(cardType) && pageNo == pageCount && valid) {
                valid = false;
                resetPaging();
                requestCardPage(false);
            }
        }

    }

    /**
     * Takes a fresh price check, sets the adapter balance, and highlights either the quotas the
     * server chose or, when it chose none, the local rights card whose type matches
     * useTranscriptRights.
     */
    private void applyPriceOfQuota(PriceOfQuota price) {
        priceOfQuota = price;
        float p;
        try {
            // An unparseable price becomes 0, so the adapter shows a zero balance rather than the
            // previous one.
            p = Float.parseFloat(price.getPrice());
        } catch (NumberFormatException e) {
            e.printStackTrace();
            p = 0;
        }
        cardAdapter.setBalance(p);
        List<QuotaEntity> quotaEntities = priceOfQuota.getQuotaEntities();
        ArrayList<String> strings = new ArrayList<>();

        if (!CollectionUtils.isListEmpty(quotaEntities)) {

            for (QuotaEntity quotaEntity : quotaEntities) {
                strings.add(quotaEntity.getQuotaId() + "");
            }
            cardAdapter.setQuotaIds(strings);
            cardAdapter.refresh();
        } else {
            // One entry object is created before the loop and filled from the matching rights
            // card; its useType comes from the first selected card, and finding a match turns on
            // userRight and copies durationUnlimited into priceOfQuota.
            QuotaEntity cardEntity = new QuotaEntity();
            ArrayList<QuotaEntity> cardLists = new ArrayList<>();
            for (CardEntity rightsCard : rightsCards) {
                if (rightsCard.isKingCard()) {
                    if (!TextUtils.isEmpty(priceOfQuota.getUseTranscriptRights()) && priceOfQuota.getUseTranscriptRights().equals(rightsCard.getType())) {
                        strings.add(rightsCard.getQuotaId() + "");
                        cardEntity.setKingCard(true);
                        cardEntity.setCardUseDesc("TranscriptRights");
                        cardEntity.setType(rightsCard.getType());
                        cardEntity.setQuotaId(rightsCard.getQuotaId());
                        if (!CollectionUtils.isListEmpty(selectedCards)) { //生成模拟的qid数据
                            CardEntity kingCard = selectedCards.get(0);
                            if (kingCard != null) {
                                cardEntity.setUseType(kingCard.getUseType());
                            }
                        }
                        priceOfQuota.setDurationUnlimited(rightsCard.isDurationUnlimited());
                        cardLists.add(cardEntity);
                        priceOfQuota.setUserRight(true);

                    }
                }
            }

            priceOfQuota.setQuotas(cardLists);
            cardAdapter.setQuotaIds(strings);
            cardAdapter.refresh();
        }
    }

    /**
     * Handles the voucher reply for request 22003: sets the empty or content state from the return
     * code and appends the returned quotas, stamped with the current valid flag.
     */
    private void handleDiscountResult(OperationResult result) {
        if (result == null) return;
        if ("000000".equalsIgnoreCase(((BaseEntity) result).getRetCode())) {
            showEmptyState(false);
        } else {
            showEmptyState(true);
        }
        ArrayList<QuotaEntity> quotas = ((RtDiscountEntity) result).getQuotas();
        // The fallback to the expired list below runs only in mode "1" on the first page, while
        // requestVouchers is called in mode "3".
        if (quotas != null && !quotas.isEmpty()) {
            firstPage = false;
            int size = quotas.size();
            for (int i = 0; i < size; i++) {
                QuotaEntity entity1 = quotas.get(i);
                entity1.setValid(valid);
            }

            cardList.cardModel.addAll(quotas);

            cardAdapter.refresh();
        } else {
            if ("1".equals(cardType) && firstPage) {
                valid = false;
                resetPaging();
                requestCardPage(false);
                firstPage = false;
            }
        }
    }

    /**
     * The most recent selection passed to requestQuotaPayment; the synthetic king-card entries
     * copy useType from its first element.
     */
    List<CardEntity> selectedCards;

    /**
     * Opens the two-level city picker and writes the chosen "city" or "city-district" text into
     * the address dialog.
     */
    private void showCityPicker() {
        int optionsCityPosition = 0;
        int optionsDistrictPosition = 0;
        String[] splitResult = null;
        boolean hasSelectedArea = false;
        // selectedArea is split into city and district names, which are matched by position
        // against the loaded lists.
        if (!StringUtil.isEmpty(selectedArea)) {
            splitResult = selectedArea.split("-");
            hasSelectedArea = true;
        }
        String assetJsonString = AssetFileUtils.readAssetFile(this, "province.json");
        List<ProvinceCityBeans> value = AssetFileUtils.parseProvinceJson(assetJsonString).getName();

        int provinceSize = value.size();
        // The name lists are filled only while empty, so the province file is parsed into them
        // once, and the preselected positions are worked out only on that first call; later calls
        // pass 0 and 0.
        if (cityNames.size() == 0) {
            for (int a = 0; a < provinceSize; a++) {
                ProvinceCityBeans provinceCityBeans = value.get(a);
                List<String> stringList = provinceCityBeans.getValue();
                districtNames.add(stringList);
                cityNames.add(value.get(a).getCity());

                // A match on the city sets its position, and the district position is looked up
                // only when the saved text has a second part after "-".
                if (hasSelectedArea && splitResult != null && splitResult[0].equals(value.get(a).getCity())) {
                    optionsCityPosition = a;
                    if (splitResult.length > 1) {
                        int districtSize = stringList.size();
                        for (int c = 0; c < districtSize; c++) {
                            if (hasSelectedArea && splitResult[1].equals(stringList.get(c))) {
                                optionsDistrictPosition = c;
                            }
                        }

                    }
                }
            }
        }

        // The picker is built once and reused, so its lists and its select listener stay those of
        // the first call.
        if (cityPicker == null) {
            cityPicker = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3, View v) {
                    //返回的分别是三个级别的选中位置
                    String tx = "";
                    // For the city names in these five string resources only the city is written;
                    // for any other a district is appended, e.g. city C with district D gives
                    // "C-D".
                    if (cityNames.get(options1).equalsIgnoreCase(ResourceUtils.getString(R.string.beijng))
                            || cityNames.get(options1).equalsIgnoreCase(ResourceUtils.getString(R.string.shanghai))
                            || cityNames.get(options1).equalsIgnoreCase(ResourceUtils.getString(R.string.chongqing))
                            || cityNames.get(options1).equalsIgnoreCase(ResourceUtils.getString(R.string.tianjin))
                            || cityNames.get(options1).equalsIgnoreCase(ResourceUtils.getString(R.string.other))
                    ) {//直辖市或其他，只设置市
                        tx = cityNames.get(options1);
                    } else {
                        tx = cityNames.get(options1) + "-" + districtNames.get(options1).get(option2);
                    }
                    if (addressDialog != null) {
                        addressDialog.setCityText(tx);
                    }
                }
            }).setOutSideCancelable(true)
                    .setTitleText("选择城市")
                    .setCyclic(false, false, false)
                    .build();

            // Only two levels are passed, so the third option index in onOptionsSelect is not
            // used.
            cityPicker.setPicker(cityNames, districtNames);
        }
        // Applied on every call, so the picker opens at the computed positions or at the first
        // entry.
        cityPicker.setSelectOptions(optionsCityPosition, optionsDistrictPosition);
        cityPicker.show();
    }

    /**
     * Creates the adapter over the shared card list and gift list, then sets up paging: mode "2"
     * turns pull-up loading off, and the other modes get a custom footer that loads the next page.
     */
    private void initRecyclerView() {
        binding.headerLayout.setVisibility(View.GONE);
        cardList = new UserCardObservable();
        cardAdapter = new CardAdapter(weakReference, cardList.cardModel, cardType, giftList, new CardAdapter.CardClickListener() {
            @Override
            public void onBuyClick(int position) {
                // Gift rows follow the card rows, so with 4 cards the gift at adapter position 5
                // is giftList index 1; the pay page opens with request code 3 so the list reloads
                // on return.
                GiftEntity giftEntity = giftList.get(position - cardList.cardModel.size());
                Intent intent = new Intent(weakReference.get(), RechargePayActivity.class);
                intent.putExtra("productId", giftEntity.getProductId());
                intent.putExtra("couponId", giftEntity.getCouponId() + "");
                startActivityForResult(intent, 3);
            }

            @Override
            public void onCardClick(View v) {
                // The clicked row's tag is expected to hold its CardEntity, which is passed both
                // by id and as a serializable extra to the usage record page.
                Object entity = v.getTag();
                if (entity != null) {
                    if (entity instanceof CardEntity) {
                        CardEntity cardEntity = (CardEntity) entity;
                        Intent intent = new Intent(CardActivity.this, UsageRecordActivity.class);
                        intent.putExtra("quotaId", cardEntity.getId());
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("cardEntity", cardEntity);
                        intent.putExtras(bundle);
                        AppLogger.error("CardActivity", "id = " + cardEntity.getId());
                        startActivity(intent);
                    }
                }
            }
        });
        // Starts with the selection and balance passed in through the "quotas" extra, read in
        // onCreate before initViews runs.
        cardAdapter.setQuotaIds(quotaIds);
        cardAdapter.setBalance(price);
        cardAdapter.setSelectionListener(this);
        layoutManager = new WrapContentLinearLayoutManager(this, RecyclerView.VERTICAL, false);
        binding.recyclerView.setLayoutManager(layoutManager);
        binding.recyclerView.setItemAnimator(new DefaultItemAnimator());
        binding.recyclerView.addItemDecoration(new RecyclerViewDivider(weakReference.get(), 0, 0, getResources().getColor(R.color.btn_bg_color)));
        binding.recyclerView.setAdapter(cardAdapter);

        binding.refreshView.setPullRefreshEnable(false);
        binding.refreshView.setAutoLoadMore(false);
        // Mode "2" shows one list of order quotas, so every pull-up and load-more setting is
        // turned off for it.
        boolean isPay = "2".equalsIgnoreCase(cardType);
        binding.refreshView.setMoveForHorizontal(!isPay);
        binding.refreshView.setPullLoadEnable(!isPay);
        binding.refreshView.enableReleaseToLoadMore(!isPay);
        binding.refreshView.enableRecyclerViewPullUp(!isPay);
        binding.refreshView.enablePullUpWhenLoadCompleted(!isPay);
        if (!isPay) {
            binding.refreshView.setPinnedTime(200);
            CustomFooterView customFooterView = new CustomFooterView(this);
            binding.refreshView.setCustomFooterView(customFooterView);
            binding.refreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
                @Override
                public void onRefresh(boolean isSilence) {
                }

                @Override
                public void onLoadMore(boolean isSilence) {
                    // pageNo moves forward only when the last request succeeded; after a failed
                    // load lastPageNo lags pageNo, so the next pull retries the same page instead
                    // of skipping it.
                    if (lastPageNo == pageNo) {
                        pageNo = pageNo + 1;
                    }
                    // Type 3 has no paging. The footer is closed with stopLoadMore(true) and no request is
                    // made.
                    if ("3".equals(cardType)) {
                        binding.refreshView.stopLoadMore(true);
                    } else {
                        requestCardPage(false);
                    }
                }
            });
        }
    }

    /**
     * Sets the paging back to page 1 of one page, with lastPageNo 0 so nothing counts as loaded
     * yet.
     */
    private void resetPaging() {
        lastPageNo = 0;
        pageNo = 1;
        pageCount = 1;
    }

    /**
     * The order matters: views and adapter must exist before the rights request starts a load, and
     * the header shown by handleComeFrom needs the binding.
     */
    private void initViews() {
        initDataBinding();
        initTitle();
        initRecyclerView();
        bindClickListeners();
        loadTranscriptRights();
        handleComeFrom();
    }

    @SuppressLint("CheckResult")
    private void loadTranscriptRights() {
        // Every path, whether failure, error, empty or not, ends in loadByCardType, so the list
        // loads even when the rights request fails; only a non-empty list rebuilds the rights
        // cards first.
        ElsaviaApiClient.getInstance().getTranscriptRights().subscribe(new ResultCallback<TranscriptRightsEntity>() {
            @Override
            protected void onFailure(String s, String s1) {
                loadByCardType();
            }

            @Override
            protected void onSuccess(TranscriptRightsEntity transcriptRightsEntity) {
                if (transcriptRightsEntity != null) {
                    List<TranscriptRightsEntity.UserTranscriptRightsEntity> list = transcriptRightsEntity.getRequestLordCardInfoDTOList();
                    if (!CollectionUtils.isListEmpty(list)) {
                        buildKingCards(list);

                        loadByCardType();
                    } else {
                        loadByCardType();
                    }

                } else {
                    loadByCardType();
                }
            }
        }, new ErrorConsumer() {
            @Override
            public void onError() {
                loadByCardType();
            }
        });
    }

    /**
     * Registration comes after initViews, so sticky events delivered on registering find the views
     * and adapter in place.
     */
    private void registerEventBus() {
        EventBus.getDefault().register(this);
    }

    private void bindClickListeners() {
        binding.actionButton.setOnClickListener(this);
        binding.subtitleText.setOnClickListener(this);
    }

    /**
     * Sticky with MAIN thread mode, so an event posted before this activity registered is still
     * delivered, on the main thread.
     */
    @Subscribe(priority = 1, sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(DiscountCouponDialogEvent ev) {
        requestCoupons(ev);
    }

    /**
     * 领取优惠券
     */
    private void requestCoupons(DiscountCouponDialogEvent ev) {
        // Asks for the coupon of the order in the event and shows it in a dialog that cannot be
        // dismissed by tapping outside or by back; its connect button opens customer service
        // through judgeVisitor.
        AppLogger.debug("@jdoe requestCoupons:", ev.toString());
        // Without an order id no request is made.
        if (StringUtils2.isBlank(ev.getOrderid())) {
            return;
        }
        JSONObject mapParams = new JSONObject();
        try {
            mapParams.put("requestUrl", "https://www.transcribe.example/AppAdaptService/v1/couponMemberTicket/" + ev.getOrderid());
            // requestNet is given its own typed callback here, so this reply is handled below;
            // onResult passes the generic result on to onResultAction.
            requestNet(7006, true, mapParams.toString(),
                    new JsonTypedCallback<MDeviceCouponEntity>(MDeviceCouponEntity.class) {
                        @Override
                        public void onError(String retCode, String message) {
                            // Return code "200010" opens the dialog built with the 0 argument
                            // rather than the coupon details; any other error shows nothing.
                            if (TextUtils.equals("200010", retCode)) {
                                runOnUiThread(
                                        new Runnable() {
                                            @Override
                                            public void run() {
                                                couponDialog = new MCouponDialog(CardActivity.this,
                                                        0,
                                                        R.style.MyDialog);
                                                couponDialog.setListener(new MCouponDialog.ConnectCustomerListener() {
                                                    @Override
                                                    public void onConnectCustomer() {
                                                        CardActivity.this.judgeVisitor();
                                                    }
                                                });
                                                couponDialog.setCanceledOnTouchOutside(false);
                                                couponDialog.setCancelable(false);
                                                couponDialog.show();
                                            }
                                        }
                                );
                            }
                        }

                        @Override
                        public void onSuccess(String message) {
                            AppLogger.error("couponMemberTicket onResult", "---" + message);
                        }

                        @Override
                        public void onData(MDeviceCouponEntity mDeviceCouponEntity) {

                            AppLogger.error("couponMemberTicket onSuccess", mDeviceCouponEntity.toString());
                            // Dialog work is posted with runOnUiThread so it runs on the UI thread
                            // whichever thread delivered the data.
                            runOnUiThread(
                                    new Runnable() {
                                        @Override
                                        public void run() {
                                            // Only coupon type 1 opens the dialog with price,
                                            // expiry and code; other types are only logged.
                                            if (mDeviceCouponEntity.getCouponType() == 1) {
                                                couponDialog = new MCouponDialog(CardActivity.this,
                                                        String.valueOf(mDeviceCouponEntity.getCouponPrice()),
                                                        DateTimeUtils.formatDateTimeMinutes(mDeviceCouponEntity.getExpireTime()),
                                                        mDeviceCouponEntity.getCouponCode(),
                                                        R.style.MyDialog);
                                                couponDialog.setListener(new MCouponDialog.ConnectCustomerListener() {
                                                    @Override
                                                    public void onConnectCustomer() {
                                                        CardActivity.this.judgeVisitor();
                                                    }
                                                });
                                                couponDialog.setCanceledOnTouchOutside(false);
                                                couponDialog.setCancelable(false);
                                                couponDialog.show();
                                            }
                                        }
                                    }
                            );

                        }

                        @Override
                        public void onResult(int key, OperationResult result, int requestId) {
                            CardActivity.this.onResultAction(key, result, requestId);
                        }
                    });
        } catch (JSONException e) {
            AppLogger.error("couponMemberTicket JSONException", e.toString());
        }

    }

    /**
     * Used in mode "2" with isMachine: appends the locally built rights cards whose type matches
     * an entity of the page, copying that entity's useType, and highlights the rights card the
     * server already applied.
     */
    private void mergeKingCards(List<CardEntity> entities) {
        ArrayList<CardEntity> cardLists = new ArrayList<>();
        // When the current price uses rights, the selection is cleared and only the rights card
        // whose type equals useTranscriptRights is highlighted; priceOfQuota must be set here.
        if (priceOfQuota.isUserRight()) {
            for (CardEntity rightsCard : rightsCards) {
                if (!TextUtils.isEmpty(rightsCard.getType()) && rightsCard.getType().equals(priceOfQuota.getUseTranscriptRights())) {
                    cardAdapter.clearSelection();
                    cardAdapter.addQuotaId(rightsCard.getQuotaId() + "");
                }
            }
        }

        // A rights card is appended once for each page entity of the same type, taking that
        // entity's useType.
        for (CardEntity rightsCard : rightsCards) {
            for (CardEntity entity : entities) {
                if (!TextUtils.isEmpty(rightsCard.getType()) && rightsCard.getType().equals(entity.getType())) {
                    rightsCard.setUseType(entity.getUseType());
                    cardLists.add(rightsCard);
                }
            }
        }
        cardList.cardModel.addAll(cardLists);

    }

    /**
     * Both flags are reset before each reload in onActivityResult so the rights groups can be
     * appended again to the cleared list.
     */
    private boolean addedKingCards = false;
    private boolean addedMoreCards = false;
    /**
     * Rights not marked "expired", filled by buildKingCards; in mode "2" those with status
     * "disableTranscript" are left out.
     */
    private List<CardEntity> rightsCards = new ArrayList<>();
    private List<CardEntity> expiredCards = new ArrayList<>();

    /**
     * Rebuilds both rights lists from the server entries, clearing them first so a reload does not
     * duplicate them.
     */
    private void buildKingCards(List<TranscriptRightsEntity.UserTranscriptRightsEntity> list) {

        expiredCards.clear();
        rightsCards.clear();
        if (!CollectionUtils.isListEmpty(list)) {
            for (int i = 0; i < list.size(); i++) {
                TranscriptRightsEntity.UserTranscriptRightsEntity userTranscriptRightsEntity = list.get(i);
                CardEntity cardEntity = new CardEntity();
                cardEntity.setName(userTranscriptRightsEntity.getName());
                cardEntity.setLordCardExpired("expired".equals(userTranscriptRightsEntity.getStatus()));
                cardEntity.setExpireTime(userTranscriptRightsEntity.getEndTime() + "");
                cardEntity.setRightsType(userTranscriptRightsEntity.getType());
                cardEntity.setRemainFastTime(userTranscriptRightsEntity.getRemainFastTime()); /*剩余极速*/
                cardEntity.setRemainIdleTime(userTranscriptRightsEntity.getRemainIdleTime()); /*剩余闲时*/
                cardEntity.setStatus("expired".equals(userTranscriptRightsEntity.getStatus()) ? 0 : 1);
                cardEntity.setKingCard(true);
                cardEntity.setDurationUnlimited(userTranscriptRightsEntity.isDurationUnlimited());
                cardEntity.setType(userTranscriptRightsEntity.getType());
                // A base value plus the index, so each rights card built from one reply gets a
                // distinct quota id that the adapter selection can match.
                cardEntity.setQuotaId(AppConfig.maxStorageBytes + i);
                // The "expired" status decides both the list and the card's fields: expired cards
                // get status 0 and the expired flag, all others status 1.
                if ("expired".equals(userTranscriptRightsEntity.getStatus())) {
                    expiredCards.add(cardEntity);
                } else {
                    if ("2".equals(cardType)) {
                        if (!"disableTranscript".equals(userTranscriptRightsEntity.getStatus())) {
                            rightsCards.add(cardEntity);
                        }
                    } else {
                        rightsCards.add(cardEntity);
                    }
                }
            }
        }

    }

    /**
     * Reads the extras, derives the starting balance and selected ids from the passed
     * PriceOfQuota, then builds the views and starts loading before registering for events.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            if (intent.hasExtra("orderId")) {
                orderId = intent.getStringExtra("orderId");
            }
            if (intent.hasExtra("orderDetail")) {
                orderDetail = (OrderDetailEntity) intent.getSerializableExtra("orderDetail");
            }
            if (intent.hasExtra("cardType")) {
                cardType = intent.getStringExtra("cardType");
            }
            if (intent.hasExtra("isMachine")) {
                isMachine = intent.getBooleanExtra("isMachine", false);
            }
            if (intent.hasExtra("quotas")) {
                priceOfQuota = (PriceOfQuota) intent.getSerializableExtra("quotas");
            }
            if (intent.hasExtra("originalPrice")) {
                originalPrice = intent.getStringExtra("originalPrice");
            }
            // Only the presence of the "gift" extra matters; it decides whether the left text and
            // the empty layout show at first.
            hasGift = intent.hasExtra("gift");
        }

        if (priceOfQuota != null) {
            // A blank price keeps the default 0; a non-blank one is parsed with Float.valueOf.
            price = StringUtils2.isBlank(priceOfQuota.getPrice()) ? price : Float.valueOf(priceOfQuota.getPrice());
            if (priceOfQuota.getQuotaEntities() != null) {
                ArrayList<QuotaEntity> quotas = priceOfQuota.getQuotaEntities();
                quotaIds.clear();
                int size = quotas.size();
                for (int i = 0; i < size; i++) {
                    CardEntity c = quotas.get(i);
                    if (c != null) {
                        quotaIds.add(c.getQuotaId() + "");
                    }
                }
            }
        }

        initViews();
        registerEventBus();
    }

    /**
     * removeAllStickyEvents clears every sticky event on the default bus, not only the two this
     * activity handles, and runs only when the activity is still registered.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().removeAllStickyEvents();
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Opens customer service from the coupon dialog's connect button; weakReference must still
     * hold the activity.
     */
    private void judgeVisitor() {
        Intent intent = new Intent(weakReference.get(), CustomerServiceActivity.class);
        weakReference.get().startActivity(intent);
    }

    /**
     * Both buttons close the dialog; only the AI variant also opens the ticket list at the
     * selection index 2 that it passes.
     */
    private void showPaymentSuccess(final boolean isAi, String cardName, String cardTime) {
        paymentSuccessDialog = new PaymentSuccessDialog(this, isAi, cardName, cardTime);
        paymentSuccessDialog.setListener(new ClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.tv_show_card_info) {
                    paymentSuccessDialog.dismiss();
                    if (isAi) {
                        Intent intent = new Intent(weakReference.get(), AllTicketActivity.class);
                        intent.putExtra("currentselect", 2);
                        startActivity(intent);
                    }
                } else if (v.getId() == R.id.iv_payment_close) {
                    paymentSuccessDialog.dismiss();
                }
            }
        });
        paymentSuccessDialog.show();
    }

    /**
     * With tip true the dialog is opened from closing the address form; its edit button reopens
     * that form with the same name and mobile, so the user can go back and forth between the two.
     */
    private void showSettleCardDialog(boolean tip, String name, String mobile) {
        settleCardDialog = new SettleCardDialog(this, tip);
        settleCardDialog.setListener(new ClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.tv_address_cancel) {
                    settleCardDialog.dismiss();
                } else if (v.getId() == R.id.tv_address_edit) {
                    settleCardDialog.dismiss();
                    showAddressEditDialog(name, mobile);
                } else if (v.getId() == R.id.tv_know_it) {
                    settleCardDialog.dismiss();
                }
            }
        });
        settleCardDialog.show();
    }


    /**
     * When the COMEFROM extra is 1 the header shows for 1000 ms; the isFinishing check keeps the
     * delayed task from touching views of a closing activity.
     */
    private void handleComeFrom() {
        if (getIntent().hasExtra("COMEFROM")) {
            comeFrom = getIntent().getIntExtra("COMEFROM", 0);
        }
        if (comeFrom == 1) {
            binding.headerLayout.setVisibility(View.VISIBLE);
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isFinishing()) {
                        binding.headerLayout.setVisibility(View.GONE);
                    }
                }
            }, 1000);
        }

    }

    /**
     * The city row opens the picker, submitting closes the form and shows the settle dialog
     * without the tip, and closing it shows the settle dialog with the tip and the same name and
     * mobile.
     */
    private void showAddressEditDialog(String name, String mobile) {
        addressDialog = new ReceiverAddressEditDialog(this, name, mobile);
        addressDialog.setCallback(new ClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.tv_receiver_city) {
                    showCityPicker();
                } else if (v.getId() == R.id.tv_commit_info) {
                    addressDialog.dismiss();
                    showSettleCardDialog(false, "", "");
                } else if (v.getId() == R.id.iv_payment_close) {
                    addressDialog.dismiss();
                    showSettleCardDialog(true, name, mobile);
                }
            }
        });
        addressDialog.show();
    }

    /**
     * Confirming the message returns to the main page; cancelling does nothing.
     */
    private void showErrorToast(int resId) {
        AccountLogoutHelper.getInstance().showMessage(resId, new BaseDialog.DialogListener() {
            @Override
            public void onConfirm() {
                UserSessionHelper.startMainActivity(CardActivity.this, null);
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * The store page is opened with request code 3, so coming back from it reloads the list in
     * onActivityResult.
     */
    private void gotoCardStorePage() {
        Intent intent = new Intent(weakReference.get(), NewStoreCardActivity.class);
        intent.putExtra("intent_type_webview_type", "intent_type_webview_c");
        intent.putExtra("weburl", "https://m.transcribe.example/Associator/products_Android.html");
        intent.putExtra("title", ResourceUtils.getString(R.string.card_buy));
        intent.putExtra("content", "");
        intent.putExtra("share", true);
        startActivityForResult(intent, 3);
    }

    /**
     * Result codes are checked before the request code; 2001 returns at once, while 1002 and
     * request code 3 are both handled when they occur together, each starting its own reload.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        if (resultCode == rechargeResultCode) {
            startActivityForResult(new Intent(this, RechargeHistoryActivity.class), 3);
            return;
        }
        // 1002 shows the header for a second and reloads from scratch: list, paging, valid and
        // first-page flags and both rights flags are reset, then the rights are fetched again.
        if (resultCode == 1002) {
            binding.headerLayout.setVisibility(View.VISIBLE);
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isFinishing()) {
                        binding.headerLayout.setVisibility(View.GONE);
                    }
                }
            }, 1000);
            cardList.cardModel.clear();
            valid = true;
            firstPage = true;
            addedMoreCards = false;
            addedKingCards = false;
            resetPaging();
            loadTranscriptRights();
        }

        // Request code 3 belongs to the pay and store pages; mode "1" reloads from the rights
        // request, while modes "2" and "3" only request their order lists again.
        if (requestCode == 3) {
            if ("1".equals(cardType)) {
                cardList.cardModel.clear();
                cardAdapter.refresh();
                firstPage = true;
                resetPaging();
                addedKingCards = false;
                valid = true;
                loadTranscriptRights();
            } else if ("2".equals(cardType)) {
                binding.actionButton.setText(R.string.dialog_sure);
                loadQuotaList(orderId);
            } else if ("3".equals(cardType)) {
                binding.actionButton.setText(R.string.dialog_sure);
                requestVouchers(orderId);
            }
        }


    }

    /**
     * With the "flag" extra the main page is opened at a selected tab and the activity finishes
     * before the normal back handling also runs.
     */
    @Override
    public void onBackPressed() {
        if (getIntent().hasExtra("flag")) {
            UserSessionHelper.startMainSelectFour(this, null);
            finish();
        }
        super.onBackPressed();
    }

    /**
     * Receives every requestNet reply; the return codes "200001", "200004" and "-1" are handled
     * first, and the switch on requestId still runs after them.
     */
    @Override
    public void onOperationResult(int key, final OperationResult result, int requestId) {
        // The load-more footer is closed for every reply, including ones unrelated to paging.
        binding.refreshView.stopLoadMore(true);
        String retCode = "";
        if (result != null) {
            retCode = ((BaseEntity) result).getRetCode();
            if ("200001".equalsIgnoreCase(retCode)) {
                showErrorToast(R.string.order_not_exit);
            } else if ("200004".equalsIgnoreCase(retCode)) {
                UserSessionHelper.startMainActivity(this, null);
            } else if (retCode.equals("-1")) {
                binding.statusView.showError();
            }

        }


        // 3002 is a card page, 3003 and 22005 are price checks, 4008 is the gift list and 22003
        // the voucher list.
        switch (requestId) {
            case 3002:
                handleCardListResult(result);
                break;
            case 3003:
            // Follows applyPriceOfQuota for the server-chosen quotas, but when none come back it
            // builds a different rights entry, or hands over to loadAnniversaryCards.
            case 22005:
                if ("000000".equals(retCode)) {
                    if (result instanceof PriceOfQuota) {
                        priceOfQuota = ((PriceOfQuota) result);
                        float p;
                        try {
                            p = Float.parseFloat(priceOfQuota.getPrice());
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                            p = 0;
                        }
                        cardAdapter.setBalance(p);
                        List<QuotaEntity> quotaEntities = priceOfQuota.getQuotaEntities();
                        if (!CollectionUtils.isListEmpty(quotaEntities)) {
                            ArrayList<String> strings = new ArrayList<>();
                            for (QuotaEntity quotaEntity : quotaEntities) {
                                strings.add(quotaEntity.getQuotaId() + "");
                            }
                            cardAdapter.setQuotaIds(strings);
                            cardAdapter.refresh();
                        } else {
                            // When the price does not use rights, strings stays null and is passed
                            // to setQuotaIds as it is.
                            ArrayList<String> strings = null;
                            if (priceOfQuota.isUserRight()) {
                                QuotaEntity cardEntity = new QuotaEntity();
                                cardEntity.setKingCard(true);
                                cardEntity.setQuotaType("-1");
                                // The synthetic entry takes the user id as its quota id, which
                                // therefore has to be numeric.
                                cardEntity.setQuotaId(Long.valueOf(AccountManager.getInstance().getmUserid()));
                                if (!CollectionUtils.isListEmpty(selectedCards)) { //生成模拟的qid数据
                                    CardEntity cardEntity1 = selectedCards.get(0);
                                    if (cardEntity1 != null) {
                                        cardEntity.setUseType(cardEntity1.getUseType());
                                    }
                                }
                                ArrayList<QuotaEntity> cardList = new ArrayList<>();
                                cardList.add(cardEntity);
                                priceOfQuota.setQuotaEntities(cardList);

                                strings = new ArrayList<>();
                                // Highlights every king card of card type 1 already in the list.
                                for (CardEntity cardEntity2 : this.cardList.cardModel) {
                                    if (cardEntity2.isKingCard() && cardEntity2.getCardType() == 1) {
                                        strings.add(cardEntity2.getQuotaId() + "");
                                    }
                                }
                            }
                            // With an anniversary card in use the highlighting is left to
                            // loadAnniversaryCards, which overrides the entry built above.
                            if (priceOfQuota.isUseAnniversaryCard()) {
                                loadAnniversaryCards();
                            } else {
                                cardAdapter.setQuotaIds(strings);
                                cardAdapter.refresh();
                            }
                        }


                    }
                }
                break;
            // A non-null gift list replaces the old gifts; the adapter is refreshed even when the
            // reply has none.
            case 4008: {
                if (result != null) {
                    GiftResultEntity resultEntity = (GiftResultEntity) result;
                    if (resultEntity.getMlist() != null) {
                        giftList.clear();
                        giftList.addAll(resultEntity.getMlist());
                    }
                    cardAdapter.refresh();
                }

            }

            break;
            case 22003:
                handleDiscountResult(result);
                break;
        }
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onRightViewClick() {
        super.onRightViewClick();
    }

    /**
     * Stays false until the adapter reports a change, so closing without touching the list returns
     * no result.
     */
    private boolean selectionMade = false;

    /**
     * Mode "2" prices the selection through requestQuotaPayment and mode "3" through
     * requestCouponPayment; in other modes only the flag is set.
     */
    @Override
    public void onSelectionChanged(ArrayList<CardEntity> selectedList) {
        selectionMade = true;
        if ("2".equals(cardType)) {
            requestQuotaPayment(orderId, selectedList);
        } else if ("3".equals(cardType)) {
            requestCouponPayment(orderId, selectedList);
        }
    }

    private void initDataBinding() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_card);
        setNormalTheme();
    }

    /**
     * The retry button reloads only when the network is connected, restarting with the rights
     * request so rights cards are rebuilt first.
     */
    private void initTitle() {
        binding.statusView.showLoading();
        binding.statusView.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkUtils.isNetworkConnected()) {
                    binding.statusView.showLoading();
                    loadTranscriptRights();
                }
            }
        });

        binding.backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Mode "1" uses the card title; the other modes pick the title by isMachine.
        if (cardType.equals("1")) {
            binding.rightText.setText(getString(R.string.card_title));
        } else {
            if (isMachine) {
                binding.rightText.setText(R.string.card_title_choose);
            } else {
                binding.rightText.setText("充值卡");
            }
        }

        binding.leftText.setVisibility(hasGift ? View.VISIBLE : View.GONE);
        updateTabs(hasGift);
        // Opens the bind-card page with request code 1001.
        binding.titleText.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(CardActivity.this, BindCardActivity.class);
                        startActivityForResult(intent, 1001);
                    }
                }
        );
        binding.leftText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A logged-in user goes straight to the recharge history; otherwise checkLogin
                // runs first and the page opens in its ready callback.
                if (AccountManager.getInstance().isLogin()) {
                    Intent intent = new Intent(CardActivity.this, RechargeHistoryActivity.class);
                    startActivity(intent);
                } else {
                    new UserSessionHelper().checkLogin(CardActivity.this, new ReadyCallback() {
                        @Override
                        public void onReady() {
                            Intent intent = new Intent(CardActivity.this, RechargeHistoryActivity.class);
                            startActivity(intent);
                        }
                    });
                }
            }
        });
    }

    /**
     * The status bar is made transparent and the toolbar padded below it.
     */
    protected void setNormalTheme() {
        StatusBarUtils.setTransparentBar(this);
        StatusBarUtils.fitStatusBarView(this, binding.toolbar);
        // When light status bar mode cannot be set, a translucent black color (ARGB 0x55000000) is
        // used instead so light icons stay readable.
        if (!StatusBarUtils.setStatusBarLightMode(this, true)) {
            StatusBarUtils.setStatusBarColor(this, 0x55000000);
        }
    }

    /**
     * The add button always finishes the activity, but sets result 1001 with the latest
     * PriceOfQuota only after a selection change; the purchase button opens the card store.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.card_add_btn) {
            if (selectionMade) {
                Intent intent = new Intent();
                intent.putExtra("quotas", priceOfQuota);
                setResult(1001, intent);
            }
            finish();
        } else if (v.getId() == R.id.btn_purchase) {
            gotoCardStorePage();
        }
    }

    /**
     * Sticky and on the main thread like the coupon event, so an activation event posted before
     * this activity registered still opens its dialog.
     */
    @Subscribe(priority = 1, sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(ActiveCardDialogEvent ev) {
        handleActiveCard(ev);

    }
}
