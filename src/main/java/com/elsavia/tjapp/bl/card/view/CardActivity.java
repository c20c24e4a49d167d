/*
 * Shows a scrollable list of quota cards and transcript rights in one of three modes, chosen by
 * the "cardType" extra: "1" pages through the user's own cards (valid first, then expired), while
 * "2" and "3" load the cards or vouchers of one order and let the user pick some to reprice it.
 * onCreate reads the extras and seeds the preselected ids and price, then initViews builds the
 * views and calls loadTranscriptRights, whose every outcome ends in loadCardData. Network replies
 * return either through onOperationResult, keyed by request code, or through Rx observers, and all
 * of them append to viewModel.cards, which the adapter shares. Adapter selections go through
 * onRightsSelected to a price query whose result updates priceOfQuota; the confirm button hands
 * that back to the caller as result 1001. Sticky EventBus events open the coupon and ticket
 * dialogs.
 */
package com.elsavia.tjapp.bl.card.view;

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
import androidx.recyclerview.widget.LinearLayoutManager;

import com.andview.refreshview.XRefreshView;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.elsavia.msc.business.utils.StringUtil;
import com.elsavia.tjapp.BaseActivity;
import com.elsavia.tjapp.LoginCallback;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.bl.card.model.CardInfo;
import com.elsavia.tjapp.usercenter.card.model.CardEntity;
import com.elsavia.tjapp.usercenter.card.model.CardListEntity;
import com.elsavia.tjapp.bl.card.viewmodel.CardViewModel;
import com.elsavia.tjapp.bl.lone.entity.ActiveCardDialogEvent;
import com.elsavia.tjapp.bl.lone.entity.DiscountCouponDialogEvent;
import com.elsavia.tjapp.bl.recharge.NewStoreCardActivity;
import com.elsavia.tjapp.bl.recharge.RechargeHistoryActivity;
import com.elsavia.tjapp.bl.recharge.RechargePayActivity;
import com.elsavia.tjapp.bl.ticket.view.AllTicketActivity;
import com.elsavia.tjapp.bl.ticket.view.TicketService;
import com.elsavia.tjapp.card.record.UsageRecordActivity;
import com.elsavia.tjapp.customui.CouponDialog;
import com.elsavia.tjapp.databinding.ActivityCardBinding;
import com.elsavia.tjapp.dialog.DialogClickListener;
import com.elsavia.tjapp.dialog.QuotaDialog;
import com.elsavia.tjapp.dialog.RightsDialog;
import com.elsavia.tjapp.dialog.TicketDialog;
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
import com.elsavia.tjapp.usercenter.kefu.CustomerServiceActivity;
import com.elsavia.tjapp.net.retrofit.BaseRfVo;
import com.elsavia.tjapp.net.retrofit.ProtocolCallback;
import com.elsavia.tjapp.net.retrofit.RetrofitClient;
import com.elsavia.tjapp.utils.AssetJsonUtils;
import com.elsavia.tjapp.utils.DateUtils;
import com.elsavia.tjapp.utils.IDataUtils;
import com.elsavia.tjapp.utils.ListUtils;
import com.elsavia.tjapp.utils.LoginHelper;
import com.elsavia.tjapp.utils.ResourceUtils;
import com.elsavia.tjapp.utils.ui.ConfirmDialog;
import com.elsavia.tjapp.utils.ui.CustomFooterView;
import com.elsavia.tjapp.utils.ui.DialogManager;
import com.elsavia.tjapp.utils.ui.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import zy.ApiCallback;
import zy.OrderService;
import zy.RequestBody;
import com.elsavia.tjapp.utils.common.StringUtils;
import zy.ApiObserver;
import com.elsavia.tjapp.entity.response.BaseResponse;
import zy.AppLog;
import statusbar.StatusBarUtils;
import zy.Disposable;
import zy.ApiClient;
import zy.MediaType;
import zy.AppGlobals;
import zy.ErrorCallback;
import com.elsavia.tjapp.utils.system.NetworkUtils;
import zy.UploadResponse;
import log.AppLogger;
import zy.EntityCallback;
import zy.Consumer;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

/**
 * 类描述：次卡主页。
 */
public class CardActivity extends BaseActivity implements CardAdapter.OnSelectListener, View.OnClickListener {

    /**
     * Assigned in initDataBinding, so every method that touches views depends on initDataBinding
     * having run first in initViews.
     */
    private ActivityCardBinding binding;
    private CardAdapter adapter;
    private ExLinearLayoutManager layoutManager;
    private CardViewModel viewModel;
    /**
     * Dialog fields are reassigned each time a dialog is shown, and the click listeners dismiss
     * through the field, so they always act on the latest instance.
     */
    private TicketDialog ticketDialog;

    private RightsDialog rightsDialog;
    private QuotaDialog quotaDialog;

    /**
     * 支付请求码
     */
    private final int reqc_pay = 2001;
    /**
     * Read from the "orderDetail" extra; requestOrderQuotas and requestPrice take the order id for
     * their service calls from this object, not from the orderId field.
     */
    private OrderDetailEntity orderDetail;
    /**
     * Filled when request code 4008 returns; the adapter lists these after the cards, so
     * onGiftClick subtracts the card count from the adapter position to index into this list.
     */
    List<GiftEntity> gifts = new ArrayList<>();
    /**
     * Seeded in onCreate from the incoming priceOfQuota and handed to the adapter in
     * initRecyclerView, so earlier choices show as selected before any list loads.
     */
    private ArrayList<String> selectedQuotaIds = new ArrayList<>();
    private CardEntity selectedCard = null;
    /**
     * Order id from the "orderId" extra, used by modes "2" and "3"; when it is empty those
     * requests show a toast and send nothing.
     */
    private String orderId = "";

    /**
     * "1" is the user's own card list, "2" picks transcript rights for an order, "3" picks cards
     * or coupons for an order; when the extra is absent it stays "0" and loadCardData requests
     * nothing.
     */
    private String cardType = "0";
    /**
     * In mode "2", true makes onQuotaListLoaded merge transcript rights into the list; it also
     * chooses the title in initTitle.
     */
    private boolean isMachine;

    /**
     * Starts as the "quotas" extra, is replaced by every price query result, and is returned to
     * the caller under "quotas" when confirming with a selection.
     */
    private PriceOfQuota priceOfQuota = null;
    /**
     * The last selection passed to requestPriceWithRights; only its first entry's use type is
     * copied onto the synthetic quota entries built later.
     */
    private List<CardEntity> selectedItems;

    private final int pageSize = 50;
    /**
     * Initial unit price given to the adapter; stays 0 unless the incoming priceOfQuota carries a
     * non-empty price.
     */
    private float price = 0;
    /**
     * Price restored when every selection is cleared; it goes through Float.valueOf, so it has to
     * hold a number at that point.
     */
    private String originalPrice = "";
    /**
     * Only the presence of the "gift" extra matters; initTitle uses it to choose between the
     * recharge history view with the normal bar and the selection bar.
     */
    private boolean hasGift = false;
    private int comeFrom = 0;
    private CouponDialog couponDialog;

    /**
     * Paging state for mode "1": pageNo is the page to request, lastPageNo the page number last
     * reported by the server, and pageCount the total it reported; resetPaging returns all three
     * to their starting values.
     */
    private int pageNo = 1;
    private int lastPageNo = 0;
    private int pendingCount = 0;
    private int pageCount = 1;
    /**
     * True while valid cards are paged (valid=1); false switches requestQuotaPage to expired cards
     * (valid=2) and lets expired rights be appended.
     */
    private boolean isValid = true;
    /**
     * True until the first list reply is handled; an empty first reply in mode "1" then falls
     * through to the expired list.
     */
    private boolean isFirstLoad = true;

    /**
     * Built once on first use and kept, so later calls only reselect and show it.
     */
    private OptionsPickerView cityPicker;

    private String lastRegion = "";
    // 省份
    private ArrayList<String> cityNames = new ArrayList<>();
    // 地区
    private ArrayList<List<String>> districtNames = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> areaNames = new ArrayList<>();
    /**
     * Expected as a province and city joined by "-", split in showCityPicker to preselect the
     * wheels; empty means no preselection.
     */
    private String regionCode = "";// territoryCode
    /**
     * Guards that keep the available and expired rights from being appended twice in one load
     * cycle; every full reload resets both.
     */
    private boolean hasAddedAvailable = false;
    private boolean hasAddedExpired = false;

    /**
     * Both lists are rebuilt by convertRights from the transcript-rights reply and are read by
     * onQuotaListLoaded, mergeRights and applyPriceOfQuota.
     */
    private List<CardEntity> availableRights = new ArrayList<>();
    private List<CardEntity> expiredRights = new ArrayList<>();

    private boolean hasSelected = false; //用于标示是否选过权益，有则需要返回CardActivity页面更新

    /**
     * 查询优惠券并弹窗提示
     */
    private void requestCoupons(DiscountCouponDialogEvent discountCouponDialogEvent) {
        AppLogger.debug("@dev requestCoupons:", discountCouponDialogEvent.toString());

        // Without an order id no request is made and no dialog appears.
        if (StringUtils.isEmpty(discountCouponDialogEvent.getOrderid())) {
            return;
        }
        JSONObject jo = new JSONObject();
        try {
            jo.put("requestUrl", "https://www.service.example/AppAdaptService/v1/couponMemberTicket/" + discountCouponDialogEvent.getOrderid());
            // Request code 7006; besides the typed callbacks, the raw result is also passed to
            // onResultAction through onResult.
            requestNet(7006, true, jo.toString(), new EntityCallback<MDeviceCouponEntity>(MDeviceCouponEntity.class) {
                @Override
                public void onFailure(String errorCode, String errorMsg) {
                    // Only failure code "200010" shows a dialog (built with the constructor taking
                    // 0); every other failure is silent. The dialog work is posted with
                    // runOnUiThread so it runs on the main thread whatever thread the callback
                    // uses.
                    if (TextUtils.equals("200010", errorCode)) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                couponDialog = new CouponDialog(CardActivity.this, 0, R.style.Theme_dialog);
                                couponDialog.setOnConfirmListener(new CouponDialog.OnConfirmListener() {
                                    @Override
                                    public void onConfirm() {
                                        // Confirming opens the customer service screen; with
                                        // cancel and outside touch disabled, confirm is the only
                                        // way to close the dialog.
                                        judgeVisitor();
                                    }
                                });
                                couponDialog.setCanceledOnTouchOutside(false);
                                couponDialog.setCancelable(false);
                                couponDialog.show();
                            }
                        });
                    }
                }

                @Override
                public void onError(String content) {
                    AppLogger.info("couponMemberTicket onResult", "---" + content);
                }

                @Override
                public void onSuccess(MDeviceCouponEntity baseRfVo) {
                    AppLogger.info("couponMemberTicket onSuccess", baseRfVo.toString());
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Only coupon type 1 shows the dialog, filled with the coupon price,
                            // formatted expiry time and code; other types show nothing.
                            if (baseRfVo.getCouponType() == 1) {
                                couponDialog = new CouponDialog(CardActivity.this, "" + baseRfVo.getCouponPrice(), DateUtils.formatDateTime(baseRfVo.getExpireTime()), baseRfVo.getCouponCode(), R.style.Theme_dialog);
                                couponDialog.setOnConfirmListener(new CouponDialog.OnConfirmListener() {
                                    @Override
                                    public void onConfirm() {
                                        judgeVisitor();
                                    }
                                });
                                couponDialog.setCanceledOnTouchOutside(false);
                                couponDialog.setCancelable(false);
                                couponDialog.show();
                            }
                        }
                    });

                }

                @Override
                public void onResult(int requestCode, BaseResponse model, int errorCode) {
                    onResultAction(requestCode, model, errorCode);
                }
            });
        } catch (JSONException e) {
            AppLogger.info("couponMemberTicket JSONException", e.toString());
        }

    }

    // Toggle visibility between empty view and the list.
    private void updateEmptyView(boolean isEmpty) {
        // Modes "2" and "3" never show recharge history: when empty they hide both bottom bars,
        // when not empty they show the selection bar. All other modes always show recharge history
        // with the normal bar.
        if (isEmpty) {
            binding.headerView.setVisibility(View.GONE);
            if (!"2".equals(cardType) && !"3".equals(cardType)) {
                binding.rechargeHistoryView.setVisibility(View.VISIBLE);
                switchButtons(true);
                binding.statusView.showEmpty();
            } else {
                binding.statusView.showEmpty();
                binding.rechargeHistoryView.setVisibility(View.GONE);
                binding.normalBottomView.setVisibility(View.GONE);
                binding.selectBottomView.setVisibility(View.GONE);
            }
        } else {
            binding.statusView.showContent();
            if ("2".equals(cardType) || "3".equals(cardType)) {
                binding.rechargeHistoryView.setVisibility(View.GONE);
                switchButtons(false);
            } else {
                binding.rechargeHistoryView.setVisibility(View.VISIBLE);
                switchButtons(true);
            }
        }
    }

    /**
     * Used only for mode "2" with isMachine. The passed cards are not added here;
     * onQuotaListLoaded adds them afterwards, so this only contributes matching rights.
     */
    private void mergeRights(List<CardEntity> cards) {
        List<CardEntity> mergedCards = new ArrayList<>();
        // When the current price marks a right as used, preselect the available right whose type
        // equals the used type; clearSelected runs on each match, so only the last match stays
        // selected.
        if (priceOfQuota.isUserRight()) {
            for (CardEntity type : availableRights) {
                if (!TextUtils.isEmpty(type.getType()) && type.getType().equals(priceOfQuota.getUseTranscriptRights())) {
                    adapter.clearSelected();
                    adapter.addSelectedId(type.getQuotaId() + "");
                }
            }
        }

        // Each available right is added once per incoming card of the same type, with that card's
        // use type copied on. Example: rights [A type "x"] and cards [{type "x", useType 1}] set
        // A's use type to 1 and append A.
        for (CardEntity type : availableRights) {

            for (CardEntity card : cards) {
                if (!TextUtils.isEmpty(type.getType()) && type.getType().equals(card.getType())) {
                    type.setUseType(card.getUseType());
                    mergedCards.add(type);
                }
            }
        }
        viewModel.cards.addAll(mergedCards);
    }

    /**
     * result true means the ticket was granted: "see detail" then opens the ticket list on tab 2;
     * with false both buttons only dismiss.
     */
    private void showTicketDialog(boolean result, String message, final String expiredTime) {
        ticketDialog = new TicketDialog(CardActivity.this, result, message, expiredTime);
        ticketDialog.setOnViewClickListener(new DialogClickListener() {
            @Override
            public void onClick(View view) {
                if (view.getId() == R.id.see_detail_tv) {
                    ticketDialog.dismiss();
                    if (result) {
                        Intent intent = new Intent(weakReference.get(), AllTicketActivity.class);
                        intent.putExtra("currentselect", 2);
                        startActivity(intent);
                    }
                } else if (view.getId() == R.id.confirm_tv) {
                    ticketDialog.dismiss();
                }

            }
        });
        ticketDialog.show();
    }

    /**
     * Keeps exactly one bottom bar visible: true shows the normal bar, false the selection bar.
     */
    private void switchButtons(boolean value) {
        binding.normalBottomView.setVisibility(value ? View.VISIBLE : View.GONE);
        binding.selectBottomView.setVisibility(value ? View.GONE : View.VISIBLE);
    }

    /**
     * With COMEFROM 1 the hint shows for one second; the isFinishing check keeps the delayed task
     * from touching views of a closing activity.
     */
    private void showDelayedHint() {
        if (this.getIntent().hasExtra("COMEFROM")) {
            comeFrom = this.getIntent().getIntExtra("COMEFROM", 0);
        }
        if (comeFrom == 1) {
            binding.hintView.setVisibility(View.VISIBLE);
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isFinishing()) {
                        binding.hintView.setVisibility(View.GONE);
                    }
                }
            }, 1000);
        }
    }

    private void showConfirmDialog(boolean selected, String quota, String giftId) {

        // The confirm dialog and rights dialog call each other: the positive button reopens the
        // rights dialog with the same order and gift ids, the others only dismiss.
        quotaDialog = new QuotaDialog(CardActivity.this, selected);
        quotaDialog.setOnViewClickListener(new DialogClickListener() {
            @Override
            public void onClick(View view) {
                if (view.getId() == R.id.negative_btn) {
                    quotaDialog.dismiss();
                } else if (view.getId() == R.id.positive_btn) {
                    quotaDialog.dismiss();
                    showRightsDialog(quota, giftId);
                } else if (view.getId() == R.id.cancel_tv) {
                    quotaDialog.dismiss();

                }
            }
        });
        quotaDialog.show();
    }


    private void showRightsDialog(String orderId, String giftId) {
        // The parameter named orderId hides the field, so the dialog and its confirm path use the
        // order id of the ticket event that opened it.
        rightsDialog = new RightsDialog(CardActivity.this, orderId, giftId);
        rightsDialog.setOnViewClickListener(new DialogClickListener() {
            @Override
            public void onClick(View view) {
                // Picking a city fills the region through the picker's callback on rightsDialog;
                // the view with the raw id reopens the confirm dialog unselected with empty ids,
                // and confirm reopens it selected with these ids.
                if (view.getId() == R.id.select_city_tv) {
                    showCityPicker();
                } else if (view.getId() == 2131299113) {
                    rightsDialog.dismiss();
                    showConfirmDialog(false, "", "");
                } else if (view.getId() == R.id.confirm_tv) {
                    rightsDialog.dismiss();
                    showConfirmDialog(true, orderId, giftId);
                }
            }
        });
        rightsDialog.show();
    }


    private void showToastMessage(final int message) {
        // Used for return code "200001": confirming logs in again, cancelling does nothing.
        DialogManager.getInstance().showDialog(message, new ConfirmDialog.Callback() {
            @Override
            public void onConfirm() {
                LoginHelper.reLogin(CardActivity.this, null);
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * Both lists are cleared first, so a repeated load replaces rather than duplicates them; an
     * empty or null input leaves both empty.
     */
    private void convertRights(List<TranscriptRightsEntity.UserTranscriptRightsEntity> rightsEntityList) {
        expiredRights.clear();
        availableRights.clear();
        if (!ListUtils.isEmpty(rightsEntityList)) {
            for (int i=0;i<rightsEntityList.size();i++) {
                TranscriptRightsEntity.UserTranscriptRightsEntity entity = rightsEntityList.get(i);
                CardEntity item = new CardEntity();
                item.setName(entity.getName());
                item.setLordCardExpired("expired".equals(entity.getStatus()));
                item.setExpireTime(entity.getEndTime() + "");

                item.setRightsType(entity.getType());
                item.setRemainFastTime(entity.getRemainFastTime());
                item.setRemainIdleTime(entity.getRemainIdleTime());
                item.setStatus("expired".equals(entity.getStatus()) ? 0 : 1);
                item.setKingCard(true);
                item.setDurationUnlimited(entity.isDurationUnlimited());
                item.setType(entity.getType());
                // Ids come from the index in the whole input, expired ones included, so they are
                // unique per load. Example: input [expired, active] gives the expired entry
                // ID_OFFSET + 0 and the active one ID_OFFSET + 1.
                item.setQuotaId(AppGlobals.ID_OFFSET +i);
                if ("expired".equals(entity.getStatus())) {
                    expiredRights.add(item);
                } else {
                    // In mode "2" rights with status "disableTranscript" are dropped; in other
                    // modes every non-expired right is available.
                    if("2".equals(cardType)){
                        if (!"disableTranscript".equals(entity.getStatus())) {
                            availableRights.add(item);
                        }
                    }else {
                        availableRights.add(item);
                    }

                }
            }
        }
    }

    @Override
    public void onRightsSelected(ArrayList<CardEntity> selectedRights) {
        hasSelected = true;
        if ("2".equals(cardType)) {
            requestPriceWithRights(orderId, selectedRights);
        } else if ("3".equals(cardType)) {
            requestPriceWithCoupons(orderId, selectedRights);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Result code 2001 opens recharge history under request 3 and stops, skipping the reload
        // branches below.
        if (resultCode == 2001) {
            startActivityForResult(new Intent(this, RechargeHistoryActivity.class), 3);
            return;
        }

        // Result 1002 shows the hint for one second and reloads from scratch; the flags and paging
        // are reset before loadTranscriptRights because onQuotaListLoaded reads them. Both this
        // branch and the request 3 branch can run for one result.
        if (resultCode == 1002) {
            binding.hintView.setVisibility(View.VISIBLE);
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isFinishing()) {
                        binding.hintView.setVisibility(View.GONE);
                    }
                }
            }, 1000);
            viewModel.cards.clear();

            isValid = true;
            isFirstLoad = true;
            hasAddedExpired = false;
            hasAddedAvailable = false;
            resetPaging();
            loadTranscriptRights();
        }

        // Request code 3 is used for the store, gift and recharge history screens; on return each
        // mode reloads its own data the same way loadCardData does.
        if (requestCode == 3) {
            //通过充值界面充值后返回
            if ("1".equals(cardType)) {
                viewModel.cards.clear();
                adapter.refresh();
                isFirstLoad = true;
                resetPaging();
                hasAddedAvailable = false;
                hasAddedExpired = false;
                isValid = true;
                loadTranscriptRights();
            } else if ("2".equals(cardType)) {
                binding.confirmButton.setText(R.string.motivate);
                requestOrderQuotas(orderId);
            } else if ("3".equals(cardType)) {
                binding.confirmButton.setText(R.string.motivate);
                requestVouchers(orderId);
            }
        }
    }

    @SuppressLint("CheckResult")
    private void addAnniversaryCard() {

        ApiClient.getInstance().getCards(2)
                .subscribe(new Consumer<UploadResponse<CardInfo>>() {
                    @Override
                    public void accept(UploadResponse<CardInfo> filesResponse) throws Exception {
                        CardInfo cards = filesResponse.getBiz();

                        if (cards != null) {
                            QuotaEntity item = new QuotaEntity();

                            item.setKingCard(true);
                            item.setQuotaType("-2");
                            item.setQuotaId(5346436436436436L);
                            if (!ListUtils.isEmpty(selectedItems)) {
                                CardEntity quotaEntity = selectedItems.get(0);
                                if (quotaEntity != null) {
                                    item.setUseType(quotaEntity.getUseType());
                                }
                            }
                            ArrayList<QuotaEntity> quotaEntities = new ArrayList<>();
                            quotaEntities.add(item);
                            priceOfQuota.setQuotaEntities(quotaEntities);
                            ArrayList<String> quotas = new ArrayList<>();
                            for (CardEntity card : viewModel.cards) {
                                if (card.isKingCard() && card.getCardType() == 2) {
                                    quotas.add(card.getQuotaId() + "");
                                }
                            }
                            adapter.setSelectedIds(quotas);
                            adapter.refresh();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });


    }


    /**
     * Opens the customer service screen through the activity held by weakReference.
     */
    private void judgeVisitor() {
        Intent intent = new Intent(weakReference.get(), CustomerServiceActivity.class);
        weakReference.get().startActivity(intent);
    }

    /**
     * Request code 22003, handled by handleDiscountResult; a JSON failure is only logged and the
     * request still goes out.
     */
    private void requestVouchers(String orderId) {
        if (StringUtils.isEmpty(orderId)) {
            ToastUtils.makeText(getString(R.string.error_order_null), Toast.LENGTH_SHORT).show();
            return;
        }
        JSONObject jo = new JSONObject();
        try {
            jo.put("requestUrl", "https://www.service.example/AppAdaptService/v1/vouchers?orderId=" + orderId);
        } catch (JSONException e) {
            AppLogger.info("CardActivity", e.getMessage());
        }
        requestNet(22003, true, jo.toString());
    }

    private void requestOrderQuotas(String orderId) {
        if (StringUtils.isEmpty(orderId)) {
            ToastUtils.makeText(getString(R.string.error_order_null), Toast.LENGTH_SHORT).show();
            return;
        }

        // The id check above uses the orderId field while the call itself takes the id from
        // orderDetail; the observer runs on the main thread and its subscription joins
        // mCompDisposable.
        RetrofitClient.getInstance().create(OrderService.class).getQuotaList(orderDetail.getOrderid())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<BaseRfVo<ListEntity>>() {
                    @Override
                    public void onNext(BaseRfVo<ListEntity> response) {
                        String error = response.getError();
                        // "000000" marks success; any other code, or an empty list, shows the
                        // empty view. A null data body changes nothing.
                        if ("000000".equalsIgnoreCase(error)) {
                            ListEntity listEntity = response.getData();
                            if (listEntity != null) {
                                List<QuotaEntity> quotaDTOs = listEntity.getQuotaDTOs();
                                if (quotaDTOs == null || quotaDTOs.size() <= 0) {
                                    updateEmptyView(true);
                                } else {
                                    updateEmptyView(false);
                                    for (QuotaEntity quotaEntity : quotaDTOs) {
                                        // Entries that are not user rights get their type copied
                                        // from the quota type, so type comparisons in mergeRights
                                        // and the price request match them.
                                        if (!quotaEntity.isUserRights()) {
                                            quotaEntity.setType(quotaEntity.getQuotaType());
                                        }
                                    }
                                    // The list is stored under both fields because
                                    // onQuotaListLoaded reads getList() for modes other than "1".
                                    listEntity.setList(quotaDTOs);
                                    listEntity.setQuotaDTOs(quotaDTOs);
                                    onQuotaListLoaded(listEntity);
                                }
                            }
                        } else {
                            updateEmptyView(true);
                        }
                    }


                    @Override
                    public void onError(Throwable e) {
                        binding.statusView.showError();
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        mCompDisposable.add(d);

                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * Reached from every outcome of loadTranscriptRights, so rights are already converted when the
     * card lists arrive.
     */
    private void loadCardData() {
        if ("1".equals(cardType)) {
            //我的次卡主页
            requestQuotaPage(false);
        } else if ("2".equals(cardType)) {
            //订单详情过来的次卡点击次卡
            binding.confirmButton.setText(R.string.motivate);
            requestOrderQuotas(orderId);
        } else if ("3".equals(cardType)) {
            //订单详情过来的次卡点击优惠券
            binding.confirmButton.setText(R.string.motivate);
            requestVouchers(orderId);
        }

    }

    /**
     * 次卡 数据-次卡查询
     */
    private void requestQuotaPage(boolean ctrlProgressBar) {

        JSONObject jo = new JSONObject();
        try {
            if (isValid) {
                jo.put("requestUrl", "https://www.service.example/QuotaService/v2/quotas/pages?type=3&valid=1&pageNo=" + pageNo + "&pageSize=" + pageSize);
            } else {
                jo.put("requestUrl", "https://www.service.example/QuotaService/v2/quotas/pages?type=3&valid=2&pageNo=" + pageNo + "&pageSize=" + pageSize);
            }
        } catch (JSONException e) {
            AppLogger.info("CardActivity", e.getMessage());
        }

        requestNet(3002, ctrlProgressBar, jo.toString());
    }

    /**
     * 订单-有权益的情况下单-价格查询
     */
    private void requestPriceWithRights(String orderId, ArrayList<CardEntity> selectedRights) {

        selectedItems = selectedRights;
        JSONObject jo = new JSONObject();
        try {
            List<String> couponIds = priceOfQuota.getCouponIds();
            // With no coupon and no selection nothing is sent: the original price comes back, the
            // user right is cleared and the adapter drops its selection.
            if (ListUtils.isEmpty(couponIds) && (selectedRights == null || selectedRights.size() == 0)) {
                priceOfQuota.setPrice(originalPrice);
                priceOfQuota.setUserRight(false);
                priceOfQuota.setQuotaEntities(null);
                adapter.setPrice(Float.valueOf(originalPrice));
                adapter.clearSelected();
                adapter.refresh();
                return;
            }

            jo.put("orderId", orderId);

            boolean hasQuotaType = false;

            if (selectedRights != null && selectedRights.size() > 0) {
                priceOfQuota.setUselordCard(false);
                priceOfQuota.setUseAnniversaryCard(false);
                // Only the first selection decides the kind: a king card sends its type as
                // useTranscriptRights and suppresses coupons; otherwise every selection goes in
                // quotaPayDTOS.
                CardEntity item = selectedRights.get(0);
                if (item.isKingCard()) {
                    hasQuotaType = true;

                    jo.put("useTranscriptRights", item.getType());
                    jo.put("isIdleFilter", true);

                } else {
                    JSONArray couponVos = new JSONArray();
                    for (CardEntity card : selectedRights) {
                        JSONObject json = new JSONObject();
                        json.put("quotaId", card.getQuotaId() + "");
                        json.put("quotaType", card.getType());

                        couponVos.put(json);
                    }
                    jo.putOpt("quotaPayDTOS", couponVos);
                }
            }

            // Only the first coupon id is sent. Example: cards 12 type "a" and 13 type "b" with
            // coupons ["c1","c2"] give quotaPayDTOS [{12,"a"},{13,"b"}] and couponDTOs ["c1"].
            if (!hasQuotaType && !ListUtils.isEmpty(couponIds)) {
                JSONArray couponIdArr = new JSONArray();
                couponIdArr.put(couponIds.get(0));
                jo.putOpt("couponDTOs", couponIdArr);
            }

        } catch (JSONException e) {
            AppLogger.info("CardActivity", e.getMessage());
        }
        requestPrice(jo.toString());
    }

    private void requestPrice(String s) {

        // Posts the built JSON as the request body; a "000000" reply goes to applyPriceOfQuota,
        // any other shows a toast, and a transport error is only logged.
        RequestBody body = RequestBody.create(MediaType.d("application/json;charset=UTF-8"), s);
        RetrofitClient.getInstance().create(OrderService.class).postPriceQuery(orderDetail.getOrderid(), body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<BaseRfVo<PriceOfQuota>>() {
                    @Override
                    public void onNext(BaseRfVo<PriceOfQuota> response) {
                        if (response != null && "000000".equals(response.getError())) {
                            applyPriceOfQuota(response.getData());
                        } else {
                            ToastUtils.showToast("选卡异常");
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        AppLog.error("xyz", "", e);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        mCompDisposable.add(d);


                    }

                    @Override
                    public void onComplete() {
                        AppLog.info("xyz", "onComplete");

                    }
                });

    }

    /**
     * 获取活动卡
     */

    private void requestThirdPartyTicket(final ActiveCardDialogEvent event) {
        // Without a connection a toast is shown and nothing is requested.
        if (!NetworkUtils.isConnected()) {
            ToastUtils.makeText(getString(R.string.error_no_network), Toast.LENGTH_LONG).show();
            return;
        }
        TicketService service = RetrofitClient.getInstance().create(TicketService.class);
        service.getThirdPartyTicket(event.getOrderid()).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io()).subscribe(new ProtocolCallback<ThirdPartyTicketDetailEntity>(this, mHandler) {
            @Override
            public void onFailure(String errorCode, String errorMsg) {
                // Failure and a null body both show the toast matching event.isHuman(), after the
                // handler message -1.
                mHandler.sendEmptyMessage(-1);
                if (event.isHuman()) {
                    ToastUtils.showToast(ResourceUtils.getString(R.string.human_code_error));
                } else {
                    ToastUtils.showToast(ResourceUtils.getString(R.string.add_person_code_error));
                }
                AppLogger.info("onFailure", "--");
            }

            @Override
            public void onStart() {
                AppLogger.info("onStart", "--");
            }

            @Override
            public void onSuccess(ThirdPartyTicketDetailEntity baseRfVo) {
                mHandler.sendEmptyMessage(-1);
                AppLogger.info("onsuccess", "--");
                if (baseRfVo == null) {
                    if (event.isHuman()) {
                        ToastUtils.showToast(ResourceUtils.getString(R.string.human_code_error));
                    } else {
                        ToastUtils.showToast(ResourceUtils.getString(R.string.add_person_code_error));
                    }
                    return;
                }
                int ticketType = baseRfVo.getTicketType();
                HashMap<String, String> jsonParamsMap = new HashMap<>();
                jsonParamsMap.put("couponName", baseRfVo.getTicketName());
                // Reports an event carrying the ticket name before choosing the dialog.
                IDataUtils.reportEvent(weakReference.get(), "G020001", jsonParamsMap);
                AppLogger.info("---", "onSuccess pay");
                // Type 2 shows a granted ticket with its expiry date, type 5 opens the rights
                // dialog for the event's order and gift, type 6 shows the ticket dialog without
                // the detail link; other types show nothing.
                if (ticketType == 2) {
                    showTicketDialog(true, baseRfVo.getTicketName(), DateUtils.formatDate(baseRfVo.getExpireTime()));
                } else if (ticketType == 5) {
                    showRightsDialog(event.getOrderid(), event.getGiftId());
                } else if (ticketType == 6) {
                    showTicketDialog(false, baseRfVo.getTicketName(), "");
                }
            }
        });
    }

    /**
     * 订单-使用次卡或优惠券-价格查询
     */
    private void requestPriceWithCoupons(String orderId, ArrayList<CardEntity> cards) {
        JSONObject jo = new JSONObject();
        try {
            List<String> couponIds = priceOfQuota.getCouponIds();
            // Same early exit as requestPriceWithRights, except the user-right flag is left as it
            // is.
            if (ListUtils.isEmpty(couponIds) && (cards == null || cards.size() == 0)) {
                priceOfQuota.setPrice(originalPrice);
                priceOfQuota.setQuotaEntities(null);
                adapter.setPrice(Float.valueOf(originalPrice));
                adapter.clearSelected();
                adapter.refresh();
                return;
            }

            jo.put("orderId", orderId);
            if (cards != null && cards.size() > 0) {
                // Each id gets a leading comma and substring(1) removes the first. Example: ids 5
                // and 7 build ",5,7" and send "5,7".
                String ids = "";
                for (CardEntity quotaEntity : cards) {
                    ids += "," + quotaEntity.getId();
                }
                jo.putOpt("quotaIds", ids.substring(1, ids.length()));
            }
            if (!ListUtils.isEmpty(couponIds)) {
                JSONArray couponIdArr = new JSONArray();
                couponIdArr.put(couponIds.get(0));
                jo.putOpt("couponIds", couponIdArr);
            }
        } catch (JSONException e) {
            AppLogger.info("CardActivity", e.getMessage());
        }
        // Request code 22005; onOperationResult handles it together with 3003.
        requestNet(22005, true, jo.toString());
    }

    /**
     * 次卡列表数据回调
     *
     * @param response 次卡列表数据
     */
    private void onQuotaListLoaded(BaseResponse response) {
        if (response == null) {
            return;
        }

        List<CardEntity> quotaEntities = new ArrayList<CardEntity>();

        // 需要更新lastPageNo
        if ("1".equals(cardType)) {
            // Mode "1" replies carry paging; pageNo and lastPageNo both take the server's page
            // number, which the load-more listener compares to avoid skipping pages.
            CardListEntity quotaEntity = (CardListEntity) response;
            quotaEntities.clear();
            if(quotaEntity.getQuotas()==null){
                return;
            }
            quotaEntities.addAll(quotaEntity.getQuotas());
            lastPageNo = pageNo = quotaEntity.getPageNo();
            pageCount = quotaEntity.getPageCount();
        } else {
            ListEntity quotaEntity = (ListEntity) response;
            quotaEntities.clear();
            if(quotaEntity.getList()!=null){
                quotaEntities.addAll(quotaEntity.getList());
            }

        }

        // In mode "1" available rights are appended once, before the first page of cards, and
        // expired rights once when the expired phase starts; in mode "2" with isMachine rights are
        // merged by type instead.
        if (("2".equals(cardType) && isMachine) || "1".equals(cardType)) {
            if ("1".equals(cardType)) {
                if (!ListUtils.isEmpty(availableRights) && !hasAddedAvailable) {
                    hasAddedAvailable = true;
                    viewModel.cards.addAll(availableRights);
                }

                if ("1".equals(cardType) && !hasAddedExpired && !isValid) {
                    hasAddedExpired = true;
                    viewModel.cards.addAll(expiredRights);
                }
            } else {
                mergeRights(quotaEntities);
            }
        }

        //我的-次卡-有效数据为空/或者是转写界面的次卡权益，切换到无效列表
        if (ListUtils.isEmpty(quotaEntities) && "1".equals(cardType) && isFirstLoad) {
            isValid = false;
            resetPaging();
            isFirstLoad = false;
            requestQuotaPage(false);
            return;
        }

        isFirstLoad = false;
        int quotaEntitiesSize = quotaEntities.size();
        for (int i = 0; i < quotaEntitiesSize; i++) {
            // Every card is tagged with the phase it came from, so valid and expired entries can
            // be told apart in one list.
            quotaEntities.get(i).setValid(isValid);
        }

        //转写，过滤掉次卡权益
        if ("2".equals(cardType)) {
            // Mode "2" drops user-rights entries from the reply, so only the rights added by
            // mergeRights represent them.
            List<CardEntity> reAddWhenTranscript = new ArrayList<>();
            for (CardEntity card : quotaEntities) {
                if (!card.isUserRights()) {
                    reAddWhenTranscript.add(card);
                }
            }

            quotaEntities = reAddWhenTranscript;
        }
        viewModel.cards.addAll(quotaEntities);
        adapter.refresh();

        // The empty check uses the whole accumulated list, so rights alone keep the list visible.
        if (viewModel.cards.size() == 0) {
            updateEmptyView(true);
        } else {
            updateEmptyView(false);
        }


        // When the last valid page arrives, the expired list is started from page 1. Example:
        // pageCount 2, the reply for page 2 makes isValid false, resets paging and requests
        // expired page 1.
        if ("1".equals(cardType) && pageNo == pageCount) {

            if (isValid) {
                isValid = false;
                resetPaging();
                requestQuotaPage(false);
            }
        }

    }

    /**
     * 订单价格查询后续处理
     *
     * @param p 价格查询结果
     */
    private void applyPriceOfQuota(PriceOfQuota p) {
        // An unparsable price gives the adapter 0.
        priceOfQuota = p;
        float value = 0;

        try {
            value = Float.parseFloat(p.getPrice());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        adapter.setPrice(value);
        List<QuotaEntity> useQuotaList = priceOfQuota.getQuotaEntities();
        ArrayList<String> selectedIds = new ArrayList<>();
        // When the server lists used quotas, their ids become the selection.
        if (!ListUtils.isEmpty(useQuotaList)) {
            for (QuotaEntity quotaEntity : useQuotaList) {
                selectedIds.add(quotaEntity.getQuotaId() + "");
            }
            adapter.setSelectedIds(selectedIds);
            adapter.refresh();
        } else {

            // Otherwise the selection is rebuilt from the available king-card rights whose type
            // equals the used transcript right, copying their id and marking the price as using a
            // right. With no match the selection is set to an empty list and the user-right flag
            // is left unchanged.
            QuotaEntity item = new QuotaEntity();
            ArrayList<QuotaEntity> quotaEntities = new ArrayList<>();
            for (CardEntity card : availableRights) {
                if (card.isKingCard()) {
                    if (!TextUtils.isEmpty(priceOfQuota.getUseTranscriptRights()) && priceOfQuota.getUseTranscriptRights().equals(card.getType())) {
                        selectedIds.add(card.getQuotaId() + "");
                        item.setKingCard(true);
                        item.setCardUseDesc("TranscriptRights");
                        item.setType(card.getType());
                        item.setQuotaId(card.getQuotaId());
                        if (!ListUtils.isEmpty(selectedItems)) {
                            CardEntity quotaEntity = selectedItems.get(0);
                            if (quotaEntity != null) {
                                item.setUseType(quotaEntity.getUseType());
                            }
                        }
                        priceOfQuota.setDurationUnlimited(card.isDurationUnlimited());
                        quotaEntities.add(item);
                        priceOfQuota.setUserRight(true);
                    }
                }
            }
            priceOfQuota.setQuotas(quotaEntities);
            adapter.setSelectedIds(selectedIds);
            adapter.refresh();
        }
    }

    private void handleDiscountResult(BaseResponse response) {
        if (response == null) {
            return;
        }

        // The same reply is read as BaseEntity for the return code and as RtDiscountEntity for its
        // quotas.
        BaseEntity baseEntity = (BaseEntity) response;
        if ("000000".equalsIgnoreCase(baseEntity.getRetCode())) {
            updateEmptyView(false);
        } else {
            updateEmptyView(true);
        }
        RtDiscountEntity entity = (RtDiscountEntity) response;
        ArrayList<QuotaEntity> list = entity.getQuotas();
        // An empty list stops here; the fallback to expired cards only applies in mode "1" on the
        // first load.
        if (list == null || list.isEmpty()) {
            //我的-次卡-有效数据为空/或者是转写界面的次卡权益，切换到无效列表
            if ("1".equals(cardType) && isFirstLoad) {
                isValid = false;
                resetPaging();
                requestQuotaPage(false);
                isFirstLoad = false;
            }
            return;
        }
        isFirstLoad = false;
        int size = list.size();
        for (int i = 0; i < size; i++) {
            list.get(i).setValid(isValid);
        }

        viewModel.cards.addAll(list);
        adapter.refresh();
    }

    // 显示城市选择器，选中结果回填到权益弹窗
    private void showCityPicker() {
        int province_index = 0;
        int city_index = 0;
        String[] regionCodes = null;
        boolean selectRegion = false;
        // With no saved region both wheels start at index 0.
        if (!StringUtil.isEmpty(regionCode)) {
            regionCodes = regionCode.split("-");
            selectRegion = true;
        }

        List<ProvinceCityBeans> value = AssetJsonUtils.parse(AssetJsonUtils.readAsset(this, "province.json")).getName();
        int size = value.size();
        // The name lists are built from the asset only once, and the preselection indexes are only
        // computed during that build, so later calls always preselect 0, 0.
        if (cityNames.size() == 0) {
            for (int i = 0; i < size; i++) {
                List<String> v = value.get(i).getValue();
                districtNames.add(v);
                cityNames.add(value.get(i).getCity());
                if (selectRegion && regionCodes != null) {
                    if (regionCodes[0].equals(value.get(i).getCity())) {
                        province_index = i;
                        if (regionCodes.length > 1) {
                            int vSize = v.size();
                            for (int j = 0; j < vSize; j++) {
                                if (selectRegion && regionCodes[1].equals(v.get(j))) {
                                    city_index = j;
                                }
                            }
                        }
                    }
                }
            }
        }

        //条件选择器
        if (cityPicker == null) {
            cityPicker = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int option3, View v) {
                    String selectedCity = cityNames.get(options1);
                    String region = cityNames.get(options1);
                    // For the provinces that equal the five listed string resources only the
                    // province name is used; for all others the district is appended after "-".
                    if (!cityNames.get(options1).equalsIgnoreCase(ResourceUtils.getString(2131755262)) &&
                            !cityNames.get(options1).equalsIgnoreCase(ResourceUtils.getString(2131757195)) &&
                            !cityNames.get(options1).equalsIgnoreCase(ResourceUtils.getString(2131755397)) &&
                            !cityNames.get(options1).equalsIgnoreCase(ResourceUtils.getString(2131757429)) &&
                            !cityNames.get(options1).equalsIgnoreCase(ResourceUtils.getString(2131756739))) {
                        region = cityNames.get(options1) + "-" + districtNames.get(options1).get(option2);
                    }

                    if (rightsDialog != null) {
                        rightsDialog.setRegion(region);
                    }
                }
            })
                    .setOutSideCancelable(true)
                    .setTitleText("选择城市")
                    .setCyclic(false, false, false)
                    .build();
            cityPicker.setPicker(cityNames, districtNames);

        }
        cityPicker.setSelectOptions(province_index, city_index);
        cityPicker.show();
    }

    private void initRecyclerView() {
        binding.hintView.setVisibility(View.GONE);

        viewModel = new CardViewModel();
        // The adapter shares viewModel.cards, so appending to that list followed by
        // adapter.refresh() is how every loader shows new rows.
        adapter = new CardAdapter(weakReference, viewModel.cards, cardType, gifts, new CardAdapter.OnItemClickListener() {
            @Override
            public void onGiftClick(int position) {
                GiftEntity vo = gifts.get(position - viewModel.cards.size());
                Intent intent = new Intent(weakReference.get(), RechargePayActivity.class);
                intent.putExtra("productId", vo.getProductId());
                intent.putExtra("couponId", vo.getCouponId() + "");
                // Gifts open the recharge payment screen under request 3, so returning reloads the
                // list.
                startActivityForResult(intent, 3);

            }

            @Override
            public void onCardClick(View clickView) {
                Object tag = clickView.getTag();
                if (tag != null && tag instanceof CardEntity) {
                    CardEntity cardEntity = (CardEntity) tag;
                    Intent intent = new Intent(CardActivity.this, UsageRecordActivity.class);
                    // The card id and the whole serialized entry go to the usage record screen.
                    intent.putExtra("quotaId", cardEntity.getId());
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("cardEntity", cardEntity);
                    intent.putExtras(bundle);
                    AppLogger.info("CardActivity", "id = " + cardEntity.getId());
                    startActivity(intent);
                }
            }
        });
        adapter.setSelectedIds(selectedQuotaIds);
        adapter.setPrice(price);
        adapter.setOnSelectListener(this);
        layoutManager = new ExLinearLayoutManager(this, ExLinearLayoutManager.VERTICAL, false);
        binding.recyclerView.setLayoutManager(layoutManager);
        binding.recyclerView.setItemAnimator(new DefaultItemAnimator());
        binding.recyclerView.addItemDecoration(new RecyclerViewDivider(weakReference.get(), LinearLayoutManager.HORIZONTAL,
                0, getResources().getColor(R.color.print_view)));
        binding.recyclerView.setAdapter(adapter);

        //配置布局刷新控件
        binding.refreshView.setPullRefreshEnable(false);
        binding.refreshView.setAutoLoadMore(false);
        boolean isTranscriptType = "2".equalsIgnoreCase(cardType);
        binding.refreshView.setMoveForHorizontal(!isTranscriptType);
        binding.refreshView.setPullLoadEnable(!isTranscriptType);
        binding.refreshView.L(!isTranscriptType);
        binding.refreshView.K(!isTranscriptType);
        binding.refreshView.J(!isTranscriptType);
        if (!isTranscriptType) {
            binding.refreshView.setPinnedTime(200);
            binding.refreshView.setCustomFooterView(new CustomFooterView(this));
            binding.refreshView.setXRefreshViewListener(new XRefreshView.e() {
                @Override
                public void c(boolean silent) {
                    // pageNo moves forward only when the page last asked for has arrived, so a
                    // second pull before the reply repeats that page instead of skipping one.
                    // Example: lastPageNo 1 and pageNo 1 request page 2; pulling again before it
                    // arrives requests page 2 again.
                    if (lastPageNo == pageNo) {
                        pageNo++;
                    }
                    // Mode "3" has no paging: load-more is finished at once.
                    if ("3".equals(cardType)) {
                        binding.refreshView.g0(true);
                        return;
                    }
                    requestQuotaPage(false);
                }

                @Override
                public void a(boolean isSilen) {

                }
            });
        }
    }

    private void resetPaging() {
        lastPageNo = 0;
        pageNo = 1;
        pageCount = 1;
    }

    /**
     * Order matters: the binding must exist before the title and list use it, and the adapter
     * before loadTranscriptRights delivers rows.
     */
    private void initViews() {
        initDataBinding();
        initTitle();
        initRecyclerView();
        setClickListeners();
        loadTranscriptRights();
        showDelayedHint();
    }

    @SuppressLint("CheckResult")
    private void loadTranscriptRights() {

        // Every success, failure or error path ends in loadCardData, so cards load even when
        // rights cannot be fetched; on success rights are converted first.
        ApiClient.getInstance().getTranscriptRights().subscribe(new ApiCallback<TranscriptRightsEntity>() {
            @Override
            protected void onFailure(String errorCode, String errorMsg) {
                loadCardData();
            }

            @Override
            protected void onSuccess(TranscriptRightsEntity model) {
                if (model == null || ListUtils.isEmpty(model.getRequestLordCardInfoDTOList())) {
                    loadCardData();
                    return;
                }
                convertRights(model.getRequestLordCardInfoDTOList());
                loadCardData();
            }
        }, new ErrorCallback() {
            @Override
            public void onError() {
                loadCardData();
            }
        });
    }

    private void registerEventBus() {
        // Both subscribers are sticky, so events posted before this call are delivered on
        // registration; it runs after initViews so the binding and adapter already exist.
        EventBus.getDefault().register(this);
    }

    private void setClickListeners() {
        binding.confirmButton.setOnClickListener(this);
        binding.buyButton.setOnClickListener(this);
    }

    /**
     * Opens the product store under request 3, so returning reloads the list in onActivityResult.
     */
    private void gotoCardStorePage() {
        Intent intent = new Intent(weakReference.get(), NewStoreCardActivity.class);
        intent.putExtra("intent_type_webview_type", "intent_type_webview_c");
        intent.putExtra("weburl", "https://m.service.example/Associator/products_Android.html");
        intent.putExtra("title", ResourceUtils.getString(R.string.product_recharge));
        intent.putExtra("content", "");
        intent.putExtra("share", true);
        startActivityForResult(intent, 3);
    }

    @Override
    public void onRightViewClick() {
        super.onRightViewClick();
    }

    @Override
    public void onBackPressed() {
        // With the "flag" extra, leaving the screen also logs out before the default back handling
        // runs.
        if (getIntent().hasExtra("flag")) {
            LoginHelper.logout(this, null);
            finish();
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // The confirm and buy buttons are mapped onto these ids so both share the switch.
        // Confirming returns priceOfQuota as result 1001 only after a selection; otherwise it just
        // closes.
        switch (v == binding.confirmButton ? R.id.iv_left : v == binding.buyButton ? R.id.topbar_right_iv : v.getId()) {
            case R.id.iv_left:
                if (hasSelected) {
                    Intent intent = new Intent();
                    intent.putExtra("quotas", priceOfQuota);
                    CardActivity.this.setResult(1001, intent);
                }
                finish();
                break;
            case R.id.topbar_right_iv:
                gotoCardStorePage();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //获取参数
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

            // The incoming price result carries the previous selection and price.
            if (intent.hasExtra("quotas")) {
                priceOfQuota = (PriceOfQuota) intent.getSerializableExtra("quotas");
            }
            if (intent.hasExtra("originalPrice")) {
                originalPrice = intent.getStringExtra("originalPrice");
            }
            hasGift = intent.hasExtra("gift");
        }

        //需要选中的卡
        if (priceOfQuota != null) {
            // price keeps 0 when the incoming price is empty; a non-empty price must parse as a
            // float here.
            price = StringUtils.isEmpty(priceOfQuota.getPrice()) ? price : Float.valueOf(priceOfQuota.getPrice());
            if (priceOfQuota.getQuotaEntities() != null) {
                ArrayList<QuotaEntity> quotaEntityList = priceOfQuota.getQuotaEntities();
                // Null entries are skipped; each id is stored as a string to match the adapter's
                // selected ids.
                selectedQuotaIds.clear();
                int size = quotaEntityList.size();
                for (int i = 0; i < size; i++) {
                    QuotaEntity quotaEntity = quotaEntityList.get(i);
                    if (quotaEntity != null) {
                        selectedQuotaIds.add(quotaEntity.getQuotaId() + "");
                    }
                }
            }
        }


        initViews();
        registerEventBus();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // removeAllStickyEvents clears every sticky event on the default bus, not only the two
        // this screen handles, so they are not delivered again later.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().removeAllStickyEvents();
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onOperationResult(int resultCode, BaseResponse model, int requestCode) {

        String retCode = "";
        // Each reply ends a pending load-more, whatever its request code.
        binding.refreshView.g0(true);
        if (model != null) {
            retCode = ((BaseEntity) model).getRetCode();
            // "200001" asks to log in again through a dialog, "200004" logs in again at once, "-1"
            // shows the error view; the request-code handling below still runs.
            if ("200001".equalsIgnoreCase(retCode)) {
                showToastMessage(R.string.error_already_login);
            } else if ("200004".equalsIgnoreCase(retCode)) {
                LoginHelper.reLogin(this, null);
            } else if (retCode.equals("-1")) {
                binding.statusView.showError();
            }

        }
        switch (requestCode) {
            case 22003:
                handleDiscountResult(model);
                break;
            case 3002:
                onQuotaListLoaded(model);
                break;
            // Gifts are replaced only when the reply has a list; the adapter refreshes either way.
            case 4008:
                if (model != null) {
                    GiftResultEntity entity = (GiftResultEntity) model;
                    if (entity.getMlist() != null) {
                        gifts.clear();
                        gifts.addAll(entity.getMlist());
                    }
                    adapter.refresh();
                }
                break;
            case 3003:
            case 22005:
                // Price replies are used only with code "000000" and the right type. Like
                // applyPriceOfQuota, listed quotas become the selection.
                if ("000000".equals(retCode) && model instanceof PriceOfQuota) {
                    priceOfQuota = (PriceOfQuota) model;
                    float value = 0;

                    try {
                        value = Float.parseFloat(priceOfQuota.getPrice());
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }

                    adapter.setPrice(value);
                    List<QuotaEntity> useQuotaList = priceOfQuota.getQuotaEntities();
                    if (!ListUtils.isEmpty(useQuotaList)) {
                        ArrayList<String> selectedIds = new ArrayList<>();
                        for (QuotaEntity quotaEntity : useQuotaList) {
                            selectedIds.add(quotaEntity.getQuotaId() + "");
                        }
                        adapter.setSelectedIds(selectedIds);
                        adapter.refresh();
                    } else {
                        ArrayList<String> selectedIds = null;

                        // A used right without listed quotas is turned into one synthetic entry of
                        // type "-1" whose id is the user id parsed as a long, and every king card
                        // of card type 1 is selected.
                        if (priceOfQuota.isUserRight()) {
                            QuotaEntity item = new QuotaEntity();
                            item.setKingCard(true);
                            item.setQuotaType("-1");
                            item.setQuotaId(Long.valueOf(AccountManager.getInstance().getmUserid()));
                            if (!ListUtils.isEmpty(selectedItems)) {
                                CardEntity quotaEntity = selectedItems.get(0);
                                if (quotaEntity != null) {
                                    item.setUseType(quotaEntity.getUseType());
                                }
                            }

                            ArrayList<QuotaEntity> quotaEntities = new ArrayList<>();
                            quotaEntities.add(item);
                            priceOfQuota.setQuotaEntities(quotaEntities);
                            selectedIds = new ArrayList<>();
                            for (CardEntity card : viewModel.cards) {
                                if (card.isKingCard() && card.getCardType() == 1) {
                                    selectedIds.add(card.getQuotaId() + "");
                                }
                            }
                        }

                        // With the anniversary card in use, addAnniversaryCard replaces entries
                        // and selection when its reply arrives; otherwise the ids built above are
                        // applied, which stay null when no right is used.
                        if (priceOfQuota.isUseAnniversaryCard()) {
                            addAnniversaryCard();
                        } else {
                            adapter.setSelectedIds(selectedIds);
                            adapter.refresh();
                        }
                    }

                }
                break;
        }
    }

    /**
     * Sticky with priority 1 on the main thread, so a coupon event posted before this screen
     * opened is still handled once it registers.
     */
    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN, sticky = true)
    public void onEvent(DiscountCouponDialogEvent discountCouponDialogEvent) {
        requestCoupons(discountCouponDialogEvent);
    }

    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN, sticky = true)
    public void onEvent(ActiveCardDialogEvent event) {
        requestThirdPartyTicket(event);
    }

    protected void setNormalTheme() {
        StatusBarUtils.setTransparentStatusBar(this);
        StatusBarUtils.setStatusBarView(this, binding.statusBarView);

        // When the light status bar mode cannot be set, a fixed status bar color is used instead.
        if (!StatusBarUtils.setLightMode(this, true)) {
            StatusBarUtils.setStatusBarColor(this, 0x55000000);
        }
    }

    private void initTitle() {
        // Loading shows until the first result; retry restarts the whole load chain, only when a
        // network connection exists.
        binding.statusView.showLoading();
        binding.statusView.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkUtils.isConnected()) {
                    binding.statusView.showLoading();
                    loadTranscriptRights();
                }

            }
        });
        binding.backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Mode "1" has its own title; other modes take theirs from isMachine.
        if (cardType.equals("1")) {
            binding.titleText.setText(getString(R.string.anniversary_card));
        } else {
            if (isMachine) {
                binding.titleText.setText(R.string.pritability);
            } else {
                binding.titleText.setText("充值卡");
            }
        }

        // Initial bar state from the "gift" extra; updateEmptyView changes it once data arrives.
        binding.rechargeHistoryView.setVisibility(hasGift ? View.VISIBLE : View.GONE);
        switchButtons(hasGift);
        binding.bindCardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CardActivity.this, BindCardActivity.class);
                startActivityForResult(intent, 1001);
            }
        });
        binding.rechargeHistoryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Recharge history requires login; when logged out it opens only after checkLogin
                // reports success.
                if (AccountManager.getInstance().isLogin()) {
                    Intent intent = new Intent(CardActivity.this, RechargeHistoryActivity.class);
                    startActivity(intent);
                } else {
                    new LoginHelper().checkLogin(CardActivity.this, new LoginCallback() {
                        @Override
                        public void onLoggedIn() {
                            Intent intent = new Intent(CardActivity.this, RechargeHistoryActivity.class);
                            startActivity(intent);
                        }
                    });
                }
            }
        });
    }

    private void initDataBinding() {
        // setNormalTheme uses binding.statusBarView, so it has to run after the content view is
        // bound.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_card);
        setNormalTheme();
    }
}
