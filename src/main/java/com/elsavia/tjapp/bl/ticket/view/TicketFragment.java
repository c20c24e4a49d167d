/*
 * Shows a list of coupons and works in two modes chosen by the "ticketType" argument. In order
 * mode ("2"), onCreate reads the order id, the current price breakdown, the coupons and the
 * payment quotas from the host activity's intent. It preselects at most one coupon and turns
 * paging off. Each selection change goes through submitOrder, which posts a JSON pricing request,
 * and applyPriceOfQuota puts the returned price into the adapter. The confirm button hands
 * priceOfQuota back to the activity. In the other modes, coupon pages are fetched from onCreate
 * and on load-more and appended by handleCouponResult. A failed page rolls the page index back.
 */
package com.elsavia.tjapp.bl.ticket.view;

import android.annotation.SuppressLint;
import io.reactivex.schedulers.Schedulers;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.andview.refreshview.XRefreshView;
import com.google.gson.Gson;
import com.elsavia.tjapp.BaseFragment;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.config.AppConstants;
import com.elsavia.tjapp.entity.AccountManager;
import com.elsavia.tjapp.entity.TranscriptRightsEntity;
import com.elsavia.tjapp.entity.response.BaseEntity;
import com.elsavia.tjapp.entity.response.CouponEntity;
import com.elsavia.tjapp.entity.response.CouponListEntity;
import com.elsavia.tjapp.entity.response.ListEntity;
import com.elsavia.tjapp.entity.response.PriceOfQuota;
import com.elsavia.tjapp.entity.response.QuotaEntity;
import com.elsavia.tjapp.net.retrofit.BaseRfVo;
import com.elsavia.tjapp.request.ErrorConsumer;
import com.elsavia.tjapp.request.ElsaviaApiClient;
import com.elsavia.tjapp.request.ResponseData;
import com.elsavia.tjapp.request.ResultCallback;
import com.elsavia.tjapp.usercenter.card.model.CardEntity;
import com.elsavia.tjapp.utils.UserSessionHelper;
import com.elsavia.tjapp.utils.adapter.SpaceItemDecoration;
import com.elsavia.tjapp.utils.CollectionUtils;
import com.elsavia.tjapp.utils.ResourceUtils;
import com.elsavia.tjapp.utils.system.NetworkUtils;
import com.elsavia.tjapp.utils.ui.AccountLogoutHelper;
import com.elsavia.tjapp.utils.ui.BaseDialog;
import com.elsavia.tjapp.utils.ui.CustomFooterView;
import com.elsavia.tjapp.utils.ui.DisplayUtil;
import com.elsavia.tjapp.utils.ui.ToastUtil;
import com.iflytek.common.log.WzhLog;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import app.databinding.RefreshListBinding;
import app.callback3.OperationResult;
import log.AppLogger;
import app.net.ApiClient;
import app.parse.ResultParseHelper;
import api.QuotaApi;
import io.reactivex.android.schedulers.AndroidSchedulers;
import ui.divider.DividerItemDecoration;
import io.reactivex.functions.Consumer;
import io.reactivex.Observer;

import io.reactivex.disposables.Disposable;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for the confirm button and as the adapter's selection listener, so
 * tapping a coupon leads straight to a price request.
 */
public class TicketFragment extends BaseFragment implements View.OnClickListener, CouponAdapter.SelectionListener {
    private RefreshListBinding binding;

    /**
     * Payment quotas read from the "quotaList" intent extra in order mode; stays null otherwise,
     * and submitOrder and applyPriceOfQuota both read it.
     */
    private List<QuotaEntity> quotaEntities = null;
    /**
     * Empty until order mode copies it from the intent; sent as the order id of every price
     * request.
     */
    private String orderId = "";
    /**
     * Compared as a string: "2" is order mode, and "1" makes handleCouponResult read a
     * CouponListEntity instead of a ListEntity.
     */
    private String ticketType = "0";
    /**
     * Passed both to the adapter and as the valid flag of every coupon page request.
     */
    private boolean ticketIsValid = false;
    //原价
    private String originalPrice = "";
    /**
     * Current price breakdown: comes from the intent, is replaced by each successful pricing
     * response and is returned to the activity by onClick.
     */
    private PriceOfQuota priceOfQuota = null;
    //分页大小
    private final int pageSize = 50;

    private LinearLayoutManager layoutManager;
    //请求运营券列表的分页索引
    private int currentPageIndex = 1;
    /**
     * Holds the shown coupon list (adapter.coupons) and the set of selected ids; every list change
     * here ends with notifyDataSetChanged.
     */
    private CouponAdapter adapter;
    /**
     * Prefilled from the intent in order mode; otherwise initRecyclerView creates it empty and the
     * adapter fills it page by page.
     */
    private List<CouponEntity> coupons;

    /**
     * 修改价格
     *
     * @param priceOfQuota
     */
    private void applyPriceOfQuota(PriceOfQuota priceOfQuota) {
        // The field is replaced before any of it is read, so the rest of the method and the redraw
        // at the end use the new response.
        this.priceOfQuota = priceOfQuota;
        adapter.syncSelection();
        // Copies the response's coupon ids into a set; when the response has none, the set stays
        // empty and that empty set is what the adapter receives.
        List<String> couponIds = this.priceOfQuota.getCouponIds();
        HashSet<String> selectedCoupons = new HashSet<>();
        if (!CollectionUtils.isListEmpty(couponIds)) {
            for (String couponId : couponIds) {
                selectedCoupons.add(couponId);
            }
        }

        //支付方式，如果没传时，给补上
        if (CollectionUtils.isListEmpty(this.priceOfQuota.getQuotaEntities())) {
            // When the response carries no quotas, they are rebuilt from the local quota list:
            // each local card whose type equals the response's useTranscriptRights value is copied
            // into a membership entry. For example, useTranscriptRights "X" with local cards of
            // types "X" and "Y" gives one entry of type "X", and the response is also marked as
            // using user rights, with that card's unlimited-duration flag.
            ArrayList<QuotaEntity> quotas = new ArrayList<>();
            QuotaEntity quotaEntity = new QuotaEntity();
            if (!CollectionUtils.isListEmpty(quotaEntities)) {
                for (CardEntity card : quotaEntities) {
                    if (!TextUtils.isEmpty(this.priceOfQuota.getUseTranscriptRights()) && this.priceOfQuota.getUseTranscriptRights().equals(card.getType())) {
                        quotaEntity.setKingCard(true);
                        quotaEntity.setCardUseDesc("TranscriptRights");
                        quotaEntity.setType(card.getType());
                        quotaEntity.setQuotaId(card.getQuotaId());
                        quotaEntity.setUseType(card.getUseType());
                        this.priceOfQuota.setDurationUnlimited(card.isDurationUnlimited());
                        quotas.add(quotaEntity);
                        this.priceOfQuota.setUserRight(true);
                    }
                }
            }
            // Set even when nothing matched, so afterwards the response holds a non-null, possibly
            // empty list.
            this.priceOfQuota.setQuotas(quotas);
        }
        adapter.setSelectedIds(selectedCoupons);
        adapter.notifyDataSetChanged();
    }

    /**
     * 获取优惠券成功后的处理
     *
     * @param result
     */
    private void handleCouponResult(OperationResult result) {
        // Both indicators are stopped before the null check, so a missing result still ends the
        // loading animation.
        binding.xRefreshView.stopLoadMore();
        binding.xRefreshView.stopRefresh();
        if (result == null) {
            return;
        }
        BaseEntity entity = (BaseEntity) result;
        // Only the exact code "000000" counts as success and hides the empty view; any other code
        // shows it.
        if ("000000".equalsIgnoreCase(entity.getRetCode())) {
            showEmptyView(false);
        } else {
            showEmptyView(true);
        }
        ArrayList<CouponEntity> couponEntities;
        // The list sits in a different place by mode: CouponListEntity.getCoupons for type "1",
        // ListEntity.getList for the rest.
        if ("1".equals(ticketType)) {
            couponEntities = (ArrayList<CouponEntity>) ((CouponListEntity) entity).getCoupons();
        } else {
            couponEntities = (ArrayList<CouponEntity>) ((ListEntity) entity).getList();
        }
        if (couponEntities != null) {
            // Pages are appended, not replaced, so the list grows with each load-more;
            // onActivityResult clears it before a reload.
            adapter.coupons.addAll(couponEntities);
        }
        // Even with a success code, an empty accumulated list still brings back the empty view.
        if (adapter.coupons == null || adapter.coupons.size() == 0) {
            showEmptyView(true);
        }
        adapter.notifyDataSetChanged();
    }

    private void initRecyclerView() {
        // Hidden at start; onActivityResult shows it for one second after a returning result.
        binding.linearLayout.setVisibility(View.GONE);
        // In order mode the list may already have been set from the intent in onCreate, so it is
        // only created when still null.
        if (coupons == null) {
            coupons = new ArrayList<>();
        }
        adapter = new CouponAdapter(activityRef, coupons, ticketType, ticketIsValid);
        adapter.setSelectionListener(this);
        layoutManager = new LinearLayoutManager(getActivity());
        binding.recyclerView.setLayoutManager(layoutManager);
        binding.recyclerView.addItemDecoration(new SpaceItemDecoration(DisplayUtil.dpToPx(12.0F), true, true));
        binding.recyclerView.setItemAnimator(new DefaultItemAnimator());
        binding.recyclerView.addItemDecoration(new DividerItemDecoration(activityRef.get(), 0, 0, getResources().getColor(R.color.btn_bg_color)));

        //  订单里的优惠券列表前端默认只选中一张
        boolean order = "2".equalsIgnoreCase(ticketType);
        if (order && priceOfQuota != null) {
            List<String> couponIds = priceOfQuota.getCouponIds();
            if (!CollectionUtils.isListEmpty(couponIds)) {
                if (!CollectionUtils.isListEmpty(coupons)) {
                    HashSet<String> couponIdsSet = new HashSet<>();
                    for (String couponId : couponIds) {
                        couponIdsSet.add(couponId + "");
                    }
                    HashSet<String> selectedCouponIdsSet = new HashSet<>();
                    for (CouponEntity coupon : coupons) {
                        if (couponIdsSet.contains(coupon.getId() + "")) {
                            selectedCouponIdsSet.add(coupon.getId() + "");
                            adapter.setSelectedIds(selectedCouponIdsSet);
                            //只找到一张符合条件的优惠券
                            break;
                        }
                    }
                }
            }
        }

        // The adapter is attached only after the preselection, so the first draw already shows it.
        binding.recyclerView.setAdapter(adapter);
        // In order mode every pull-to-load option is off; pull-to-refresh is off in every mode.
        binding.xRefreshView.setMoveForHorizontal(!order);
        binding.xRefreshView.setPullLoadEnable(!order);
        binding.xRefreshView.enableReleaseToLoadMore(!order);
        binding.xRefreshView.enableRecyclerViewPullUp(!order);
        binding.xRefreshView.enablePullUpWhenLoadCompleted(!order);
        binding.xRefreshView.setPullRefreshEnable(false);

        // Order mode returns before the listener is attached, so onLoadMore never runs there and
        // no further pages are fetched.
        if (order) {
            return;
        }

        binding.xRefreshView.setPinnedTime(200);
        binding.xRefreshView.setCustomFooterView(new CustomFooterView(getActivity()));
        binding.xRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isSilence) {
                // Only resets the page index; nothing is fetched here, and pull-to-refresh is
                // turned off above.
                currentPageIndex = 1;
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                // The index is raised before the request; if the page fails, onCouponPageFailed
                // lowers it again. For example, page 3 failing sets it back to 2, so the next load
                // asks for page 3 again.
                currentPageIndex += 1;
                requestCoupons(currentPageIndex, pageSize, ticketIsValid);
            }
        });
    }

    private void initViews() {
        // Membership rights load asynchronously; the list is set up at once and does not wait for
        // them.
        loadTranscriptRights();
        initRecyclerView();
        initClickListener();
        // The empty view is shown from the start when there is no network connection.
        showEmptyView(!NetworkUtils.isNetworkConnected());
        // The button is shown, with the confirm text, only in order mode.
        if ("2".equals(ticketType)) {
            binding.button.setVisibility(View.VISIBLE);
            binding.button.setText(R.string.dialog_sure);
        }
    }

    /**
     *查询用户有效会员
     */
    @SuppressLint("CheckResult")
    private void loadTranscriptRights() {
        // The returned subscription is not kept, hence the lint suppression. Failures are ignored,
        // and kingCards and expiredCards then keep their previous contents.
        ElsaviaApiClient.getInstance().getTranscriptRightsList().subscribe(new ResultCallback<TranscriptRightsEntity>() {
            @Override
            protected void onFailure(String code, String errorMessage) {
            }

            @Override
            protected void onSuccess(TranscriptRightsEntity data) {
                //解析数据
                //内部的有效权益列表和过期权益列表已经合一，在页面需要根据status信息区分展示
                if (data != null) {
                    // A null response or an empty rights list leaves both card lists untouched
                    // instead of clearing them.
                    if (!CollectionUtils.isListEmpty(data.getRequestLordCardInfoDTOList())) {
                        parseTranscriptRights(data.getRequestLordCardInfoDTOList());
                    }
                }
            }
        }, new ErrorConsumer() {
            @Override
            public void onError() {
            }
        });
    }

    private void initClickListener() {
        // Clicks on the button reach onClick.
        binding.button.setOnClickListener(this);
    }

    private void showEmptyView(boolean show) {
        // true shows linearLayout2 and hides linearLayout3; false does the reverse, so exactly one
        // of the two is visible.
        if (show) {
            binding.linearLayout2.setVisibility(View.VISIBLE);
            binding.linearLayout3.setVisibility(View.GONE);
        } else {
            binding.linearLayout2.setVisibility(View.GONE);
            binding.linearLayout3.setVisibility(View.VISIBLE);
        }
    }

    private void showErrorDialog(int msgId) {
        // Confirming opens the main activity; cancelling only closes the dialog.
        AccountLogoutHelper.getInstance().showMessage(msgId, new BaseDialog.DialogListener() {
            @Override
            public void onConfirm() {
                UserSessionHelper.startMainActivity(activityRef.get(), null);
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * 权益类型分类
     *
     * @param requestLordCardInfoDTOList
     */
    private void parseTranscriptRights(List<TranscriptRightsEntity.UserTranscriptRightsEntity> requestLordCardInfoDTOList) {
        //清空过期权益卡列表
        expiredCards.clear();
        //清空可使用会员卡列表
        kingCards.clear();
        //如果用户有权益卡特权
        if (!CollectionUtils.isListEmpty(requestLordCardInfoDTOList)) {
            // The loop index builds each card's quota id as RIGHTS_QUOTA_ID_BASE + i, so ids
            // depend on the position in the response: the third entry gets base + 2.
            for (int i = 0; i < requestLordCardInfoDTOList.size(); i++) {
                TranscriptRightsEntity.UserTranscriptRightsEntity transcriptRight = requestLordCardInfoDTOList.get(i);
                CardEntity king = new CardEntity();
                king.setName(transcriptRight.getName());
                king.setLordCardExpired("expired".equals(transcriptRight.getStatus()));
                king.setExpireTime(transcriptRight.getEndTime() + "");
                king.setRightsType(transcriptRight.getType());
                /**
                 * 保存剩余闲时和剩余忙时信息在bean
                 */
                king.setRemainFastTime(transcriptRight.getRemainFastTime());
                king.setRemainIdleTime(transcriptRight.getRemainIdleTime());
                // Status "expired" maps to 0 and any other status to 1.
                king.setStatus("expired".equals(transcriptRight.getStatus()) ? 0 : 1);

                king.setKingCard(true);
                king.setDurationUnlimited(transcriptRight.isDurationUnlimited());
                king.setType(transcriptRight.getType());
                king.setQuotaId(AppConstants.RIGHTS_QUOTA_ID_BASE + i);

                // Expired cards go to expiredCards, and "disableTranscript" cards are dropped from
                // both lists even though their status was set to 1. Every other status goes to
                // kingCards.
                if ("expired".equals(transcriptRight.getStatus())) {
                    //过期权益列表
                    expiredCards.add(king);
                } else if (!("disableTranscript").equals(transcriptRight.getStatus())) {
                    //非过期权益列表
                    kingCards.add(king);
                }
            }
        }
    }

    /**
     * 提交时更新价格
     *
     * @param orderId
     * @param params
     */
    private void requestPrice(String orderId, String params) {
        // The params string is sent as a UTF-8 JSON body. The call runs on the io scheduler, and
        // its result is delivered on the main thread, where the adapter is touched.
        MediaType mediaType = MediaType.parse("application/json;charset=UTF-8");
        RequestBody body = RequestBody.create(mediaType, params);

        ApiClient.getInstance().create(QuotaApi.class)
                .postOrderPayTest(orderId, body).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseRfVo<PriceOfQuota>>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        // Kept in the shared disposables container so the request can be disposed
                        // together with the fragment's other subscriptions.
                        disposables.add(disposable);
                    }

                    @Override
                    public void onNext(BaseRfVo<PriceOfQuota> priceOfQuotaBaseRfVo) {
                        if (priceOfQuotaBaseRfVo != null) {
                            // Only error value "000000" updates the price; other values, like
                            // stream errors, leave the price and selection as they were.
                            if ("000000".equals(priceOfQuotaBaseRfVo.getError())) {
                                applyPriceOfQuota(priceOfQuotaBaseRfVo.getData());
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        WzhLog.e("zqz", "", throwable);
                    }

                    @Override
                    public void onComplete() {
                        WzhLog.e("zqz", "onComplete");
                    }
                });
    }

    /**
     * 拼接获取优惠券的参数
     *
     * @return
     */
    private String buildParams() {
        // Always produces {"valid":false}; a JSONException is only logged, and the object is still
        // serialized.
        JSONObject json = new JSONObject();
        try {
            json.put("valid", false);
        } catch (JSONException e) {
            AppLogger.debug("TicketFragment", " getParams error");
        }
        return json.toString();
    }

    /**
     * 提交订单
     *
     * @param orderId
     * @param couponEntities
     */
    private void submitOrder(String orderId, HashSet<CouponEntity> couponEntities) {
        JSONObject json = new JSONObject();
        try {
            // With no coupon and no quota selected, no request is made. The price goes back to
            // originalPrice, the coupon price to "0.00", and the quotas and coupon ids are cleared
            // before the list is redrawn.
            if (CollectionUtils.isSetEmpty(couponEntities) && CollectionUtils.isListEmpty(quotaEntities)) {
                priceOfQuota.setPrice(originalPrice);
                priceOfQuota.setCouponprice("0.00");
                priceOfQuota.setQuotaEntities(null);
                priceOfQuota.setCouponIds(null);
                adapter.syncSelection();
                adapter.notifyDataSetChanged();
                return;
            }
            json.put("orderId", orderId);

            // Both card flags are sent as false on every request that gets this far.
            json.put("useLordCard", false);
            json.put("useAnniversaryCard", false);
            if (!CollectionUtils.isSetEmpty(couponEntities)) {
                JSONArray couponDTOs = new JSONArray();
                // The break keeps only one coupon id, the first the set yields; a HashSet gives no
                // defined order.
                for (CouponEntity couponEntity : couponEntities) {
                    couponDTOs.put(couponEntity.getId());
                    break;
                }
                json.putOpt("couponDTOs", couponDTOs);
                if (!CollectionUtils.isListEmpty(quotaEntities)) {
                    JSONArray quotaPayDTOS = new JSONArray();
                    // Entries marked as user rights are skipped, so a membership entry is never
                    // sent together with a coupon.
                    for (QuotaEntity quotaEntity : quotaEntities) {
                        if (quotaEntity.isUserRights()) {
                            continue;
                        }
                        JSONObject quota = new JSONObject();
                        quota.put("quotaId", quotaEntity.getQuotaId() + "");
                        quota.put("quotaType", quotaEntity.getType());

                        quotaPayDTOS.put(quota);
                    }
                    json.putOpt("quotaPayDTOS", quotaPayDTOS);
                }
            } else {
                //会员卡不可与优惠券叠加使用
                QuotaEntity quotaEntity = quotaEntities.get(0);
                if (quotaEntity.isUserRights()) {
                    json.put("useTranscriptRights", quotaEntity.getType());
                    json.put("isIdleFilter", true);
                } else if (!CollectionUtils.isListEmpty(quotaEntities)) {
                    JSONArray quotaPayDTOS = new JSONArray();
                    for (CardEntity card : quotaEntities) {
                        JSONObject quota = new JSONObject();
                        quota.put("quotaId", card.getQuotaId() + "");
                        quota.put("quotaType", card.getType());

                        quotaPayDTOS.put(quota);
                    }
                    json.putOpt("quotaPayDTOS", quotaPayDTOS);
                }
            }
            // Every request that reaches this point carries idleFilter true.
            json.put("idleFilter", true);
        } catch (JSONException e) {
            AppLogger.error("TicketFragment", e.getMessage());
        }
        // On a JSONException the object is still sent, with whatever keys were added before the
        // failure.
        String params = json.toString();
        requestPrice(orderId, params);
    }

    /**
     * 查询优惠券列表
     *
     * @param curPageIndex 页码
     * @param pageSize     分页大小
     * @param valid
     */
    private void requestCoupons(int curPageIndex, int pageSize, boolean valid) {
        // -4 is sent before the call and -1 on each outcome, so the two messages come in pairs
        // around every page request.
        handler.sendEmptyMessage(-4);
        Disposable disposable = ElsaviaApiClient.getInstance().postGrayConfig(valid, curPageIndex, pageSize).subscribe(new Consumer<ResponseData<Object>>() {
            @Override
            public void accept(ResponseData<Object> response) throws Exception {
                handler.sendEmptyMessage(-1);
                if (response == null) {
                    handleCouponResult(null);
                    return;
                }
                // The response is turned back into JSON with Gson and parsed into a
                // CouponListEntity; this happens before the code is checked.
                CouponListEntity couponListEntity = ResultParseHelper.parseSvipCouponList(new Gson().toJson(response));
                if ("000000".equals(response.getCode())) {
                    handleCouponResult(couponListEntity);
                } else {
                    // Any code other than "000000" takes the same path as a network error.
                    onCouponPageFailed(curPageIndex);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable t) throws Exception {
                handler.sendEmptyMessage(-1);
                onCouponPageFailed(curPageIndex);
            }
        });
        disposables.add(disposable);
    }

    private void onCouponPageFailed(int pageIndex) {
        // Rolls back only past page 1, and only if no later load has moved the index since. A
        // failing page 1 stays at 1, and a late failure of page 2 after the index reached 3
        // changes nothing.
        if (pageIndex > 1 && currentPageIndex == pageIndex) {
            currentPageIndex -= 1;
        }
        // This can run before the view exists, because in the non-order modes the first request
        // starts in onCreate.
        if (binding != null) {
            binding.xRefreshView.stopLoadMore();
        }
    }

    @Override
    public void onSelectionChanged(HashSet<CouponEntity> selectedCouponSet) {
        // Every selection change, including clearing the selection, leads to a price request or a
        // reset to the original price.
        submitOrder(orderId, selectedCouponSet);
    }

    @Override
    public void onRequestResult(int requestCode, OperationResult result, int error) {
        // Stays empty when result is null, so none of the code checks below match.
        String resultCode = "";
        if (result != null) {
            BaseEntity entity = (BaseEntity) result;
            resultCode = entity.getRetCode();
            // Code "200001" shows the order-missing dialog, and "200004" goes straight to the main
            // activity; the switch below still runs after either.
            if ("200001".equalsIgnoreCase(resultCode)) {
                showErrorDialog(R.string.order_not_exit);
            } else if ("200004".equalsIgnoreCase(resultCode)) {
                UserSessionHelper.startMainActivity(activityRef.get(), null);
            }
        }

        switch (error) {
            case 3003:
                // Handles a successful price response much like applyPriceOfQuota. The difference
                // is that the coupon set stays null, not empty, when the response lists no ids.
                if ("000000".equals(resultCode) && result instanceof PriceOfQuota) {
                    priceOfQuota = (PriceOfQuota) result;
                    adapter.syncSelection();
                    List<String> couponIds = priceOfQuota.getCouponIds();
                    HashSet<String> selectedCoupons = null;
                    if (!CollectionUtils.isListEmpty(couponIds)) {
                        selectedCoupons = new HashSet<>();
                        for (String couponId : couponIds) {
                            selectedCoupons.add(couponId);
                        }
                    }
                    // Builds a single membership entry of quota type "-1" whose quota id is the
                    // logged-in user id parsed as a long. Its use type comes from the first local
                    // quota when there is one.
                    if (priceOfQuota.isUselordCard()) {
                        QuotaEntity quotaEntity = new QuotaEntity();
                        quotaEntity.setKingCard(true);
                        //会员卡支付
                        quotaEntity.setQuotaType("-1");
                        quotaEntity.setQuotaId(Long.valueOf(AccountManager.getInstance().getmUserid()));
                        if (!CollectionUtils.isListEmpty(this.quotaEntities)) {
                            QuotaEntity old = this.quotaEntities.get(0);
                            if (old != null) {
                                quotaEntity.setUseType(old.getUseType());
                            }
                        }
                        ArrayList<QuotaEntity> quotas = new ArrayList<>();
                        quotas.add(quotaEntity);
                        priceOfQuota.setQuotaEntities(quotas);
                    }
                    // Builds an entry of type "-2" with a fixed quota id. When both flags are set,
                    // this list replaces the "-1" one because it is stored second.
                    if (priceOfQuota.isUseAnniversaryCard()) {   //周年庆支付
                        QuotaEntity quotaEntity = new QuotaEntity();
                        quotaEntity.setKingCard(true);
                        quotaEntity.setQuotaType("-2");
                        quotaEntity.setQuotaId(5346436436436436L);
                        if (!CollectionUtils.isListEmpty(this.quotaEntities)) {
                            QuotaEntity old = this.quotaEntities.get(0);
                            if (old != null) {
                                quotaEntity.setUseType(old.getUseType());
                            }
                        }
                        ArrayList<QuotaEntity> quotas = new ArrayList<>();
                        quotas.add(quotaEntity);
                        priceOfQuota.setQuotaEntities(quotas);
                    }
                    adapter.setSelectedIds(selectedCoupons);
                    adapter.notifyDataSetChanged();
                } else if (result instanceof PriceOfQuota) {
                    //订单使用优惠券失败
                    if ("900008".equals(resultCode) || "300006".equals(resultCode)) {
                        ToastUtil.makeCustomToast(ResourceUtils.getString(R.string.card_exception), Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case 3010:
                // Hands the result to handleCouponResult, which stops both loading indicators
                // before looking at the result.
                handleCouponResult(result);
                break;
        }
    }

    @Override
    public void onRequestData(int requestcode, byte[] resultData, int byteCount) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 1002 shows linearLayout for 1000 ms. It then clears the coupons, resets
        // paging to 1 and reloads through requestData with the fixed params from buildParams.
        if (resultCode == 1002) {
            binding.linearLayout.setVisibility(View.VISIBLE);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The delayed hide is skipped once the fragment is detached.
                    if (!isDetached()) {
                        binding.linearLayout.setVisibility(View.GONE);
                    }
                }
            }, 1000);
            adapter.coupons.clear();
            currentPageIndex = 1;
            requestData(3002, false, buildParams());
        }
    }

    @Override
    public void onClick(View v) {
        // Returns the current price breakdown under "quotas", the same key onCreate reads, with
        // result code 1001, then closes the activity.
        if (v.getId() == R.id.card_add_btn) {
            Intent intent = new Intent();
            intent.putExtra("quotas", priceOfQuota);
            getActivity().setResult(1001, intent);
            getActivity().finish();
        }
    }

    /**
     * Both lists are cleared and refilled by parseTranscriptRights each time a rights response
     * with a non-empty list arrives.
     */
    private List<CardEntity> kingCards = new ArrayList<>();
    private List<CardEntity> expiredCards = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Both values come from the fragment arguments; ticketType keeps its default "0" only
            // when there are no arguments.
            ticketType = bundle.getString("ticketType");
            ticketIsValid = bundle.getBoolean("ticketIsValid");
        }
        // Each extra is optional and read only when present; the coupon list key "coupList."
        // includes the trailing dot, so the sender must use the same key.
        if (ticketType.equalsIgnoreCase("2")) {
            Intent intent = activityRef.get().getIntent();
            if (intent != null) {
                if (intent.hasExtra("orderId")) {
                    orderId = intent.getStringExtra("orderId");
                }
                if (intent.hasExtra("quotas")) {
                    priceOfQuota = (PriceOfQuota) intent.getSerializableExtra("quotas");
                }
                if (intent.hasExtra("originalPrice")) {
                    originalPrice = intent.getStringExtra("originalPrice");
                }
                if (intent.hasExtra("coupList.")) {
                    ListEntity listEntity = (ListEntity) intent.getSerializableExtra("coupList.");
                    coupons = listEntity.getList();
                }
                if (intent.hasExtra("quotaList")) {
                    ListEntity listEntity = (ListEntity) intent.getSerializableExtra("quotaList");
                    quotaEntities = listEntity.getList();
                }
            }
        } else {
            // Outside order mode the first page is requested here, before the view is created.
            requestCoupons(currentPageIndex, pageSize, ticketIsValid);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Every view access in this fragment goes through this binding, which is why the views are
        // set up only in onViewCreated.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_ticket, container, false);
        return binding.getRoot();
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after the binding exists and after onCreate has read the mode, order id and lists
        // that initRecyclerView uses.
        initViews();
    }
}
