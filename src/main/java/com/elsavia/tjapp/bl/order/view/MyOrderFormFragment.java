/*
 * Shows the signed-in user's orders for one status tab as a paged pull-to-refresh list, and sends
 * each row's action to a detail screen, to payment or to deletion. Every server call goes through
 * requestData with a numeric response key (20011 list, 20022 detail, 10055 current account, 3006
 * payment string, 2004 delete), and onRequestResult passes each reply to a handle method chosen by
 * that key. Only list requests are serialized: the requesting flag drops overlapping list calls,
 * and a pull-to-refresh or search made meanwhile is stored in pendingRefresh or pendingSearchName
 * and replayed when the 20011 reply arrives. Paying is a chain of replies: an action click stores
 * the row's status and pay lock, the detail reply picks a settlement screen or asks for the
 * current account, that reply opens the pay-type sheet, and the payment-string reply starts
 * payment with payCallback.
 */
package com.elsavia.tjapp.bl.order.view;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.elsavia.tjapp.BaseFragment;
import com.elsavia.tjapp.ElsaviaTjApplication;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.audio.AudioDetailActivity;
import app.editor.QuotaCallback;
import app.editor.QuotaManager;
import com.elsavia.tjapp.bl.settlement.view.PayFailActivity;
import com.elsavia.tjapp.bl.settlement.view.PaySuccessActivity;
import com.elsavia.tjapp.bl.settlement.view.PayTypeFragment;
import com.elsavia.tjapp.bl.settlement.view.RecordRightsSettlementActivity;
import com.elsavia.tjapp.bl.settlement.view.SettlementActivity;
import com.elsavia.tjapp.bl.transfer.view.TransferOrderResultActivity;
import com.elsavia.tjapp.customui.PayResultDialog;
import com.elsavia.tjapp.customui.WrapContentLinearLayoutManager;
import com.elsavia.tjapp.entity.AccountManager;
import com.elsavia.tjapp.entity.response.BaseEntity;
import com.elsavia.tjapp.entity.response.CorpInfoVo;
import com.elsavia.tjapp.entity.response.OrderDetailEntity;
import com.elsavia.tjapp.entity.response.OrderItemEntity;
import com.elsavia.tjapp.entity.response.OrderListEntity;
import com.elsavia.tjapp.entity.response.PayInfo;
import com.elsavia.tjapp.pay.PayCallback;
import com.elsavia.tjapp.pay.PayLauncher;
import com.elsavia.tjapp.utils.IDataUtils;
import com.elsavia.tjapp.utils.KeyboardUtils;
import com.elsavia.tjapp.utils.LoginHelper;
import com.elsavia.tjapp.utils.ClickThrottle;
import com.elsavia.tjapp.utils.ListUtils;
import com.elsavia.tjapp.utils.ui.AccountLogoutHelper;
import com.elsavia.tjapp.utils.ui.BaseDialog;
import com.elsavia.tjapp.utils.ui.ToastUtils;
import com.elsavia.tjapp.utils.ResourceUtils;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.elsavia.tjapp.customui.dialog.TjDialog;
import com.elsavia.tjapp.utils.common.StringUtils;
import log.AppLogger;
import app.share.WxApiHolder;
import app.callback3.OperationResult;

public class MyOrderFormFragment extends BaseFragment {
    private final String tag = "MyOrderFormFragment";
    /**
     * 订单列表
     */
    private List<OrderItemEntity> orderItems = new ArrayList<>();
    /**
     * Built in initAdapter over orderItems. The list is only changed in place (clear, addAll,
     * remove) and never reassigned, so calling notifyDataSetChanged after each change is what
     * redraws the rows.
     */
    private AllOrderAdapter adapter;
    private XRecyclerView recyclerView;
    /**
     * loadingLayout is shown while a search is waiting or running and is hidden by handleOrderList
     * or the -111 error path. emptyLayout is made visible only when a search ends with no rows.
     */
    private LinearLayout tipLayout, emptyLayout, loadingLayout;
    /**
     * Sent as the "name" filter of every list request. It starts from the "name" argument and is
     * replaced by searchOrders, so a later refresh keeps using the last search text.
     */
    private String orderName = "";
    /**
     * Also decides whether paging ends: a page shorter than this sets hasMore to false and turns
     * load-more off.
     */
    private final int pageSize = 50;//每页条数，默认50
    /**
     * Not read anywhere in this class.
     */
    private int type = -1;
    /**
     * Set only by a successful 20022 reply in handleOrderDetail. The payment callbacks,
     * requestCurrentAccount, requestPayOrder and the pay-type sheet all read it, so they depend on
     * a detail reply having arrived first.
     */
    private OrderDetailEntity orderDetail;
    /**
     * 1 means the next list reply replaces the rows instead of appending. handleOrderList
     * increments it after each non-empty page, and the -111 path reads it to tell a failed refresh
     * from a failed load-more. The request offset does not come from this value; it comes from
     * orderItems.size().
     */
    private int pageIndex = 1;
    /**
     * Read by onLoadMore. It becomes false when a page comes back empty or shorter than pageSize,
     * and every refresh path sets it back to true.
     */
    private boolean hasMore = true;
    /**
     * Only ever set to true, in setUserVisibleHint. Together with viewCreated it gates
     * refreshIfReady.
     */
    protected boolean userVisible;
    /**
     * Set at the end of onCreateView, after the views, adapter and arguments are ready, so
     * refreshIfReady cannot touch recyclerView before it exists.
     */
    private boolean viewCreated;
    /**
     * Both come from the row in onActionClick. handleOrderDetail later reads payLock, so a 20022
     * reply is expected to follow an action click.
     */
    private String orderStatus, payLock;
    /**
     * True while the list shows search results. The empty-result layout, the -111 loading cleanup
     * and the replay of a pending search all check it.
     */
    private boolean searchMode = false;
    /**
     * Set when onRefresh fires during a list request. It is replayed after the 20011 reply, or
     * dropped on -111 after the pull header is reset.
     */
    private boolean pendingRefresh = false;
    /**
     * The newest search text typed while a request was running. It is cleared when a search
     * actually starts, and replayed after the 20011 reply only if it differs from orderName.
     */
    private String pendingSearchName = "";
    /**
     * Written when a search starts and cleared when its reply or the -111 error arrives. No code
     * in this class reads it.
     */
    private boolean loadingSearch = false;
    /**
     * Guards requestOrderList. It is set after the 20011 request is sent and cleared in
     * onRequestResult.
     */
    private boolean requesting = false;

    /**
     * Holds the pay-type sheet opened by showPayTypeDialog. Each call creates a new sheet.
     */
    private PayTypeFragment payTypeFragment;
    /**
     * Reused only by showPayResult(true), which dismisses any dialog still showing before it
     * creates a new one.
     */
    PayResultDialog payResultDialog;
    /**
     * Passed to PayLauncher.pay by handlePayInfo. Machine orders get the in-place result dialog or
     * toast, and other orders open a result activity with request code 1 and COMEFROM 1.
     */
    private PayCallback payCallback = new PayCallback() {
        @Override
        public void onPaySuccess() {
            // isMachine picks the in-place result. The else branch reads orderDetail without a
            // null check, so it relies on the detail reply that started this payment.
            if (null != orderDetail && orderDetail.isMachine()) {
                showPayResult(true);
            } else {
                Intent intent = new Intent(getActivity(), PaySuccessActivity.class);
                intent.putExtra("orderId", orderDetail.getOrderid());
                intent.putExtra("pay_success_type", orderDetail.getType());
                intent.putExtra("COMEFROM", 1);
                startActivityForResult(intent, 1);
            }
        }

        @Override
        public void onPayFailure() {
            if (null != orderDetail && orderDetail.isMachine()) {
                showPayResult(false);
            } else {
                // Failure shows a cancel toast and then opens PayFailActivity with the order, its
                // name and an explicit null "payinfo" entry.
                ToastUtils.makeToast(getResources().getString(R.string.pay_cancel), Toast.LENGTH_SHORT).show();

                Intent intent = new Intent(getActivity(), PayFailActivity.class);
                intent.putExtra("orderId", orderDetail.getOrderid());
                intent.putExtra("name", orderDetail.getOrdername());
                intent.putExtra("orderDetail", orderDetail);
                intent.putExtra("COMEFROM", 1);
                Bundle bundle = new Bundle();
                // The key is present but holds null.
                bundle.putSerializable("payinfo", null);
                intent.putExtras(bundle);
                startActivityForResult(intent, 1);
            }
        }

        @Override
        public void onPayError() {
            if (null != orderDetail && orderDetail.isMachine()) {
                showPayResult(false);
            } else {
                // Same handling as onPayFailure: toast, then PayFailActivity with the same extras.
                ToastUtils.makeToast(getResources().getString(R.string.pay_cancel), Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(getActivity(), PayFailActivity.class);
                intent.putExtra("orderId", orderDetail.getOrderid());
                intent.putExtra("name", orderDetail.getOrdername());
                intent.putExtra("orderDetail", orderDetail);
                intent.putExtra("COMEFROM", 1);
                Bundle bundle = new Bundle();
                bundle.putSerializable("payinfo", null);
                intent.putExtras(bundle);
                startActivityForResult(intent, 1);
            }
        }

        @Override
        public void onCancel() {
            Log.e(tag, "cancel pay");
            // A user cancel takes the same routes as a failure, except that no toast is shown on
            // the activity branch.
            if (null != orderDetail && orderDetail.isMachine()) {
                showPayResult(false);
            } else {
                Intent intent = new Intent(getActivity(), PayFailActivity.class);
                intent.putExtra("orderId", orderDetail.getOrderid());
                intent.putExtra("COMEFROM", 1);
                intent.putExtra("orderDetail", orderDetail);
                intent.putExtra("name", orderDetail.getOrdername());
                Bundle bundle = new Bundle();
                bundle.putSerializable("payinfo", null);
                intent.putExtras(bundle);
                startActivityForResult(intent, 1);
            }

        }
    };

    /**
     * Only call is from the delete dialog with operate 4. For example, operate 4 sends
     * {"orderIds":[id]} under key 2004, and handleCheckResult reloads the list when the reply
     * comes.
     */
    private void requestOrderOperation(String orderId, int operate) {
        if (StringUtils.isEmpty(orderId)) { // 订单ID为空时toast提示
            ToastUtils.makeToast(ResourceUtils.getString(R.string.record_not_found_retry), 0).show();
            return;
        }

        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        try {
            jsonArray.put(orderId);
            jsonObject.put("orderIds", jsonArray);
        } catch (JSONException e) {
            AppLogger.info(tag, e.getMessage());
        }
        // Maps operate 4 to 2004 and 5 to 2005; any other value keeps -1. onRequestResult handles
        // only the 2004 reply.
        int command = -1;
        if (operate == 4) {
            command = 2004;
        } else if (operate == 5) {
            command = 2005;
        }
        requestData(command, true, jsonObject.toString());

    }

    /**
     * Asks for the current account of the order held in orderDetail. The 10055 reply goes to
     * handleCorpInfo, which opens the pay-type sheet.
     */
    private void requestCurrentAccount() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("requestUrl", "https://api.service.example/AccountService/v1/accounts/currentAccount/");
            jsonObject.put("orderId", orderDetail.getOrderid());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // needRefresh is true here, as it is for every non-list request in this class.
        requestData(10055, true, jsonObject.toString());
    }

    /**
     * Asked for from onActionClick for status 2 (awaiting payment) and status 4 (transcription
     * done). The 20022 reply goes to handleOrderDetail, which chooses the next screen.
     */
    private void requestOrderDetail(String orderId) {
        if (StringUtils.isEmpty(orderId)) { // 订单ID为空时toast提示
            ToastUtils.makeToast(ResourceUtils.getString(R.string.record_not_found_retry), 0).show();
            return;
        }
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        try {
            jsonArray.put(orderId);
            jsonObject.put("orderId", orderId);
            // The order id is put into the request URL path and also sent as the "orderId" field.
            jsonObject.put("requestUrl", "https://api.service.example/XFTJAppAdaptService/v1/transcriptOrders/" + orderId + "/");
        } catch (JSONException e) {
            AppLogger.info(tag, e.getMessage());
        }
        requestData(20022, true, jsonObject.toString());
    }

    /**
     * Sends one page request under response key 20011. While a request is in flight, further calls
     * are dropped; a pull-to-refresh or search issued meanwhile is queued by its caller and replayed
     * on the 20011 response. The flag is cleared only in onResponse, for key 20011 or for error code -111.
     */
    private void requestOrderList(int offset, int limit, int[] orderState, boolean needRefresh) {

        JSONObject jsonObject = new JSONObject();

        if (requesting) {
            return;
        }
        try {
            jsonObject.put("name", orderName);
            jsonObject.put("offset", offset);
            jsonObject.put("limit", limit);
            jsonObject.put("requestUrl", "https://api.service.example/TranscriptOrderService/v1/transcriptOrders/");

            // A null filter (the all-orders tab, or any search) is passed straight to put. With
            // org.json this removes the key, so no status is sent.
            if (orderState == null) {
                jsonObject.put("status", orderState);
            } else {
                JSONArray jsonArray = new JSONArray();
                for (int i = 0; i < orderState.length; i++) {
                    jsonArray.put(orderState[i]);
                }
                jsonObject.put("status", jsonArray);
            }
        } catch (JSONException e) {
            AppLogger.info(tag, e.getMessage());
        }
        if (searchMode) {
            loadingSearch = true;
        }
        AppLogger.info("-请求-", "--");
        requestData(20011, needRefresh, jsonObject.toString());
        requesting = true;
    }

    /**
     * 获取支付串
     */
    private void requestPayOrder(String channel) {
        // channel is "3" or "4", depending on which of the first two options was picked on the
        // pay-type sheet. The 3006 reply goes to handlePayInfo.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("orderId", orderDetail.getOrderid());
            jsonObject.put("name", orderDetail.getOrdername());
            jsonObject.put("channel", channel);
        } catch (JSONException e) {
            AppLogger.info(tag, e.getMessage());
        }

        requestData(3006, true, jsonObject.toString());

    }

    /**
     * Used only for machine orders. Success shows a fresh PayResultDialog; failure reloads the
     * list through refreshIfReady and shows a toast.
     */
    private void showPayResult(boolean isPaySuccess) {
        if (isPaySuccess) {
            // Dismisses and drops any earlier dialog, so at most one result dialog is kept in the
            // field.
            if (payResultDialog != null) {
                if (payResultDialog.isShowing()) {
                    payResultDialog.dismiss();
                }
                payResultDialog = null;
            }
            payResultDialog = new PayResultDialog(getActivity(), null);
            payResultDialog.showResult(true);
        } else {
            refreshIfReady();
            ToastUtils.showToast(getString(R.string.pay_fail));
        }
    }

    private int[] statusFilter;

    /**
     * Maps the "type" argument to the status filter: "0" is all (null), "1" is {1,2}, "2" is {3},
     * "3" is {4}, "4" is {-1,-2,-3}. Any other or missing type leaves statusFilter null.
     */
    private void initArguments() {
        if (getArguments() != null) {
            String type = getArguments().getString("type");

            if ("0".equalsIgnoreCase(type)) {
                statusFilter = null;
            } else if ("1".equalsIgnoreCase(type)) {
                statusFilter = new int[]{Integer.parseInt("1"), Integer.parseInt("2")};
            } else if ("2".equalsIgnoreCase(type)) {
                statusFilter = new int[]{Integer.parseInt("3")};
            } else if ("3".equalsIgnoreCase(type)) {
                statusFilter = new int[]{Integer.parseInt("4")};
            } else if ("4".equalsIgnoreCase(type)) {
                statusFilter = new int[]{-1, -2, -3};
            }

            // Bundle.getString returns null when the key is missing, so orderName can become null
            // here.
            orderName = getArguments().getString("name");

        }
    }

    private void hideKeyboard() {
        if (getActivity() == null) return;
        KeyboardUtils.hideKeyboardForActivity(getActivity());
    }

    /**
     * 打开订单详情页面
     */
    private void openOrderDetail(OrderItemEntity orderItem) {
        // Opens the detail screen through the host activity with request code 1, so the activity,
        // not this fragment, receives the result.
        Intent intent = new Intent(getActivity(), OrderDetailExActivity.class);
        intent.putExtra("orderId", orderItem.getOrderid());
        intent.putExtra("COMEFROM", 1);
        getActivity().startActivityForResult(intent, 1);
    }

    /**
     * The recycler is set up first because initRecyclerView configures the same recyclerView that
     * this method then gives the adapter.
     */
    private void initAdapter() {
        initRecyclerView();

        adapter = new AllOrderAdapter(getActivity(), orderItems, new AllOrderAdapter.OrderItemListener() {
            @Override
            public void onItemClick(View view, int position) {
                AppLogger.info("position", "---" + position); // position是从0开始的
                // Row clicks are ignored when the list is empty or the position is out of range. A
                // row whose isShow is false only shows a toast.
                if (ListUtils.isEmpty(orderItems)) return;
                // 如果下标越界则不响应
                if (position < 0 || position > orderItems.size() - 1) return;
                OrderItemEntity orderItemEntity = orderItems.get(position);
                if (orderItemEntity == null) return;
                if (!orderItemEntity.isShow()) {
                    ToastUtils.makeToast(ResourceUtils.getString(R.string.phone_not_show), 0).show();
                    return;
                }
                Intent intent = new Intent(getActivity(), OrderDetailExActivity.class);
                intent.putExtra("orderId", orderItemEntity.getOrderid());
                intent.putExtra("COMEFROM", 1);
                getActivity().startActivityForResult(intent, 1);
            }

            @Override
            public void onFooterClick(int position) {

            }

            @Override
            public void onActionClick(View view, int position) {
                // ClickThrottle drops repeated taps, so one action cannot send two detail or
                // delete requests.
                if (ClickThrottle.isFastClick()) return;
                hideKeyboard();
                if (orderItems == null && orderItems.size() == 0) return;
                // 如果下标越界则不响应
                if (position < 0 || position >= orderItems.size()) return;
                OrderItemEntity orderItem = orderItems.get(position);
                if (!orderItem.isShow()) {
                    ToastUtils.makeToast(ResourceUtils.getString(R.string.phone_not_show), 0).show();
                    return;
                }
                // These fields stay set after this click. handleOrderDetail reads payLock when the
                // detail reply comes back.
                orderStatus = orderItem.getOrderstatus();
                payLock = orderItem.getIspaylock();
                orderItem.getType();

                // 没有订单状态
                if (orderStatus == null) {
                    return;
                } else {
                    // 请求订单详情
                    if ("2".equalsIgnoreCase(orderStatus) ||
                            "4".equalsIgnoreCase(orderStatus)) {
                        requestOrderDetail(orderItem.getOrderid());
                    } else if ("1".equalsIgnoreCase(orderStatus)) {
                        openOrderDetail(orderItem);
                    } else if ("3".equalsIgnoreCase(orderStatus)) {
                        OrderItemEntity orderItemEntity = orderItems.get(position);
                        Intent intent = new Intent(getActivity(), OrderDetailExActivity.class);
                        intent.putExtra("orderId", orderItemEntity.getOrderid());
                        intent.putExtra("COMEFROM", 1);
                        getActivity().startActivityForResult(intent, 1);
                    } else {
                        // Any other status, including the negative ones of the "4" tab, offers
                        // deletion instead.
                        showDeleteConfirm(orderItem, orderItems);
                    }
                }
            }
        });

        recyclerView.setAdapter(adapter);
    }


    private void initRecyclerView() {
        // The layout manager must be set before setAdapter. handleOrderList later casts it to
        // LinearLayoutManager to scroll back to the top.
        WrapContentLinearLayoutManager mLayoutManager = new WrapContentLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setRefreshProgressStyle(22);
        recyclerView.setLoadingMoreProgressStyle(7);
        recyclerView.setArrowImageView(R.drawable.iconfont_downgrey);
        // Reads the private mStatusTextView of the library's default refresh header by reflection
        // to recolor its text. If the field is missing, the exception is printed and the header
        // keeps its default color.
        Class headerClass = recyclerView.getDefaultRefreshHeaderView().getClass();
        try {
            Field mStatusTextViewField = headerClass.getDeclaredField("mStatusTextView");
            mStatusTextViewField.setAccessible(true);
            TextView mStatusTextViewRefresh = (TextView) mStatusTextViewField.get(recyclerView.getDefaultRefreshHeaderView());
            mStatusTextViewRefresh.setTextColor(ResourceUtils.getColor(R.color.title_gray));
        } catch (Exception e) {
            e.printStackTrace();
        }
        recyclerView.setPullRefreshEnabled(true);

        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // A pull made during a list request is queued, not dropped, and the 20011 handler
                // replays it.
                if (requesting) {
                    pendingRefresh = true;
                    return;
                }
                pageIndex = 1;
                hasMore = true;
                requestOrderList(0, pageSize, statusFilter, false);

            }

            @Override
            public void onLoadMore() {
                if (hasMore) {
                    // The offset is the number of rows already held. For example, after one full
                    // page of 50 rows, the next request asks for offset 50, limit 50.
                    requestOrderList(orderItems.size(), pageSize, statusFilter, false);
                } else {
                    // With no more pages, the load-more footer is turned off instead of sending a
                    // request.
                    recyclerView.setLoadingMoreEnabled(false);
                }
            }
        });

    }

    private void handleOrderDetail(BaseEntity baseEntity) {
        // Only a success code with an OrderDetailEntity body is handled as a detail. The error
        // codes below are checked on any body type.
        if ("000000".equals(baseEntity.getRetCode()) && baseEntity instanceof OrderDetailEntity) {
            orderDetail = ((OrderDetailEntity) baseEntity);
            final OrderDetailEntity detail = orderDetail;
            if ((orderDetail == null)) {
                return;
            }
            final String orderstatus = orderDetail.orderstatus;

            if (orderstatus == null) {
                return;
            }
            //订单待支付
            if ("2".equalsIgnoreCase(orderstatus)) {
                // A payLock of "0" runs the quota check, which opens either the plain or the
                // recording-rights settlement screen. Any other value goes through the
                // current-account request and the pay-type sheet.
                if (payLock.equalsIgnoreCase("0")) {
                    QuotaManager.getInstance().checkQuotaForOrder(getActivity(), orderDetail,
                            new QuotaCallback() {
                                @Override
                                public void onQuotaUnavailable() {
                                    Intent intent = new Intent(getActivity(), SettlementActivity.class);
                                    intent.putExtra("orderDetail", orderDetail);
                                    // trans_type is 1 for non-machine orders and 0 for machine
                                    // orders. The same mapping is used in showPayTypeDialog.
                                    intent.putExtra("trans_type", !detail.isMachine() ? 1 : 0);
                                    intent.putExtra("COMEFROM", 1);
                                    intent.putExtra("fromName", "订单");
                                    getActivity().startActivityForResult(intent, 1);
                                }

                                @Override
                                public void onQuotaAvailable() {
                                    Intent intent = new Intent(getActivity(), RecordRightsSettlementActivity.class);
                                    intent.putExtra("orderDetail", orderDetail);
                                    intent.putExtra("trans_type", !detail.isMachine() ? 1 : 0);
                                    intent.putExtra("COMEFROM", 1);
                                    intent.putExtra("fromName", "订单");
                                    getActivity().startActivityForResult(intent, 1);
                                }
                            });
                } else {
                    requestCurrentAccount();
                }

            } else if ("4".equalsIgnoreCase(orderstatus)) {// 转写完成
                // For a finished order of type "3", only a toast is shown. Otherwise machine
                // orders open the audio detail and other orders open the transcript result.
                if ("3".equalsIgnoreCase(detail.getType())) {
                    ToastUtils.makeToast(getResources().getString(R.string.recording_normal_change), Toast.LENGTH_LONG).show();
                } else {
                    Intent intent = new Intent();
                    if (orderDetail.isMachine()) {
                        intent.setClass(getActivity(), AudioDetailActivity.class);
                    } else {
                        intent.setClass(getActivity(), TransferOrderResultActivity.class);
                    }
                    intent.putExtra("orderDetail", orderDetail);
                    getActivity().startActivityForResult(intent, 1);
                }
            } else {
                // Any other status means the row is out of date, so the list is reloaded.
                refreshOrders();
            }
        } else if ("200001".equalsIgnoreCase(baseEntity.getRetCode())) {
            // On confirm, showRetryDialog reloads the list.
            showRetryDialog(R.string.failed_account);
        } else if ("900015".equalsIgnoreCase(baseEntity.getRetCode()) || "100019".equalsIgnoreCase(baseEntity.getRetCode())) {
            // Both codes show the hidden-order toast and reload the list.
            ToastUtils.makeToast(ResourceUtils.getString(R.string.phone_not_show), Toast.LENGTH_SHORT).show();
            refreshOrders();
        }
    }

    private void handleOrderList(BaseEntity baseEntity) {
        // Hidden on every reply, including failures, so a waiting search spinner never stays on
        // screen.
        loadingLayout.setVisibility(View.GONE);
        if ("000000".equals(baseEntity.getRetCode()) && baseEntity instanceof OrderListEntity) {

            ArrayList<OrderItemEntity> items = ((OrderListEntity) baseEntity).getOrderlist();
            emptyLayout.setVisibility(View.GONE);
            // A first-page reply replaces the rows even when it is empty, so a refresh with no
            // results clears the list.
            if (pageIndex == 1) {
                orderItems.clear();
            }
            if (!ListUtils.isEmpty(items)) {
                orderItems.addAll(items);
            }
            // An empty page ends paging and closes both the refresh header and the load-more
            // footer. emptyLayout is shown only in search mode and only when no rows remain.
            if (items == null || items.size() == 0) {// 如果没获取到数据
                if (searchMode) { // 搜索模式下列表为空时展示空提示
                    if (ListUtils.isEmpty(orderItems)) {
                        emptyLayout.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    } else {
                        tipLayout.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                    }

                } else { // 正常模式
                    if (orderItems != null) {
                        orderItems.size();
                    }
                }
                hasMore = false;
                recyclerView.refreshComplete();
                recyclerView.loadMoreComplete();
                recyclerView.setLoadingMoreEnabled(false);
            }
            if (items != null && items.size() > 0) { // 请求成功并拿到数据的情况
                tipLayout.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                // On a refresh, reset makes the pull header usable again and turns load-more back
                // on, before the short-page check below may turn it off again.
                if (pageIndex == 1) { // 刷新的部分ui支持
                    recyclerView.reset(); //初始化recycleView, 让下拉刷新可以重新使用
                    recyclerView.setLoadingMoreEnabled(true);
                    recyclerView.refreshComplete();
                }
                // For example, 50 items keep hasMore true, while 20 items end paging and disable
                // load-more.
                if (items.size() < pageSize) {
                    hasMore = false;
                    recyclerView.setLoadingMoreEnabled(false);
                } else {
                    hasMore = true;
                }
                // Scrolls back to the top only on a refresh, so load-more keeps the current scroll
                // position.
                if (pageIndex == 1) { // 页码从1开始，1就是刷新
                    LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    manager.scrollToPositionWithOffset(0, 0);
                }
                // Incremented only for non-empty pages. An empty page leaves pageIndex unchanged.
                pageIndex++;
            }
            adapter.notifyDataSetChanged();
        }
        // Runs for every reply, including non-success codes, so the load-more footer always stops.
        recyclerView.loadMoreComplete();
        if (recyclerView.getBackground() == null) {
            recyclerView.getDefaultRefreshHeaderView().setBackgroundColor(Color.parseColor("#F5F5F5"));
        }
    }

    private void handlePayInfo(BaseEntity baseEntity) {
        // A null reply falls through to the generic pay-error toast.
        String retCode = baseEntity != null ? baseEntity.getRetCode() : "";
        if ("000000".equals(retCode) && baseEntity instanceof PayInfo) {
            PayInfo payInfo = (PayInfo) baseEntity;
            String payCode = payInfo.getPaycode();
            // Paycode 300009 skips payment and goes straight to success handling. 300008 carries a
            // payment string for PayLauncher, and any other paycode with a success retCode does
            // nothing.
            if ("300009".equals(payCode)) {
                if (null != orderDetail && orderDetail.isMachine()) {
                    showPayResult(true);
                } else {
                    // For non-machine orders, PaySuccessActivity is opened without a result code
                    // and the host activity is finished.
                    Intent intent = new Intent(activityRef.get(), PaySuccessActivity.class);
                    intent.putExtra("orderId", orderDetail.getOrderid());
                    intent.putExtra("COMEFROM", 1);
                    intent.putExtra("pay_success_type", orderDetail.getType());
                    getActivity().startActivity(intent);
                    getActivity().finish();
                }
            } else if ("300008".equals(payCode)) {
                try {
                    // Reports the start, shows waitLayer and launches payment. payCallback handles
                    // the outcome. If the launch throws, a failure is reported, the wait layer is
                    // hidden and a cancel toast is shown.
                    IDataUtils.reportPaymentStart(activityRef.get(), payInfo.getPayinfo());
                    waitLayer.show();
                    PayLauncher.pay(getActivity(), payInfo.getPayinfo(), payCallback);
                } catch (Exception e) {
                    IDataUtils.reportPaymentFailed(activityRef.get(), payInfo.getPayinfo());
                    waitLayer.hide();
                    AppLogger.error(tag, "", e);
                    ToastUtils.makeToast(getResources().getString(R.string.pay_cancel), Toast.LENGTH_SHORT).show();
                }
            }
        } else if ("200001".equalsIgnoreCase(retCode)) { //判断是否账号过期
            // 200001 asks before opening the login page, while 200004 opens it at once.
            showLoginDialog(R.string.failed_account);
        } else if ("200004".equalsIgnoreCase(retCode)) {
            LoginHelper.startLoginPage(getActivity(), null);
        } else {
            ToastUtils.makeToast(ResourceUtils.getString(R.string.pay_error), 1).show();
        }
    }

    @Override
    public void onRequestResult(int errorCode, OperationResult response, int iResponseKey) {
        // The -111 error ends any list request, so requesting is cleared before anything else.
        if (iResponseKey == -111) {
            requesting = false;
            // pageIndex 1 means the failed request was a refresh, and a queued refresh is not
            // replayed, so the pull header is reset. Otherwise only the load-more footer is closed.
            if (pageIndex == 1 || pendingRefresh) {
                pendingRefresh = false;
                recyclerView.reset(); //初始化recycleView, 让下拉刷新可以重新使用
                recyclerView.setLoadingMoreEnabled(true);
                recyclerView.refreshComplete();
            } else {
                recyclerView.loadMoreComplete();
            }
            // A search that fails clears its spinner, but pendingSearchName is not replayed on
            // this path.
            if (searchMode) {
                loadingLayout.setVisibility(View.GONE);
                loadingSearch = false;
            }
            // 关闭动画 如果没有背景色设置成背景色
            if (recyclerView.getBackground() == null) {
                recyclerView.getDefaultRefreshHeaderView().setBackgroundColor(Color.parseColor("#E7E7E7"));
            }

            return;
        }
        switch (iResponseKey) {
            case 20011: {
                // Cleared before the handlers below, so a replayed search or refresh can send its
                // request.
                requesting = false;
                handleOrderList((BaseEntity) response);
                if (searchMode) {
                    loadingSearch = false;
                }
                // A waiting search is replayed only when its text differs from the one just
                // loaded. For example, with "ab" loaded and "abc" waiting, a search for "abc"
                // starts.
                if (searchMode && !StringUtils.isEmpty(pendingSearchName)) {
                    if (!pendingSearchName.equalsIgnoreCase(orderName)) {
                        searchOrders(pendingSearchName, true);
                    }
                }
                // A queued pull is replayed only if the search replay above did not start a
                // request.
                if (pendingRefresh && !requesting) {
                    pendingRefresh = false;
                    pageIndex = 1;
                    hasMore = true;
                    requestOrderList(0, pageSize, statusFilter, false);
                }
                break;
            }
            case 20022: {
                handleOrderDetail((BaseEntity) response);
                break;
            }
            case 10055: {
                // The 10055 reply is cast to CorpInfoVo.
                CorpInfoVo baseEntity = ((CorpInfoVo) response);
                handleCorpInfo(baseEntity);
                break;
            }
            case 2004: {
                handleCheckResult((BaseEntity) response);
                break;
            }
            case 3006: {
                handlePayInfo((BaseEntity) response);
                break;
            }
            default:
                break;

        }
    }

    /**
     * Byte-array replies are not used by this fragment.
     */
    @Override
    public void onRequestData(int iResponseKey, byte[] response, int errorCode) {
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent. The views found here must exist before initAdapter runs.
        View view = inflater.inflate(R.layout.order_list, null);
        recyclerView = (XRecyclerView) view.findViewById(R.id.order_list_view);
        tipLayout = (LinearLayout) view.findViewById(R.id.no_data_tip_ll);
        emptyLayout = (LinearLayout) view.findViewById(R.id.empty_tip_ll);
        loadingLayout = (LinearLayout) view.findViewById(R.id.loading_ll);
        initAdapter();
        // Runs after initAdapter, but the listeners read statusFilter only when they fire, so they
        // still get the value set here.
        initArguments();
        viewCreated = true;
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the list on every resume once the view exists and the tab has been visible, for
        // example after returning from a detail or payment screen.
        refreshIfReady();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only a change to visible is acted on. Hiding the tab does not clear userVisible.
        if (isVisibleToUser) {
            AppLogger.info("-----", "setUserVisibleHint");
            userVisible = true;
            refreshIfReady();
        }
    }

    /**
     * 视图已创建且对用户可见时刷新数据
     */
    protected void refreshIfReady() {
        if (viewCreated && userVisible) {
            // pageIndex and hasMore are reset even when the user is logged out. No request is sent
            // in that case.
            pageIndex = 1;
            hasMore = true;
            if (AccountManager.getInstance().isLogin())
                requestOrderList(0, pageSize, statusFilter, true);
        }
    }

    /**
     * 外部操作的公共方法,
     */
    public void refreshOrders() {
        // Unlike refreshIfReady, this does not wait for the view or visibility flags. It needs a
        // logged-in account and an existing view, because handleOrderList uses the layouts.
        if (AccountManager.getInstance().isLogin()) {
            pageIndex = 1;
            hasMore = true;
            requestOrderList(0, pageSize, statusFilter, true);
        }
    }

    /**
     * @param search 是否处于搜索模式
     */
    public void searchOrders(String orderName, boolean search) {
        // Returns early only when the fragment is both not added and detached.
        if (!isAdded() && isDetached()) {
            return;
        }
        // During a request, only the latest text is kept and the spinner is shown. The 20011
        // handler replays the search later.
        if (requesting) {
            pendingSearchName = orderName;
            searchMode = search;
            loadingLayout.setVisibility(View.VISIBLE);
            return;
        }
        pendingSearchName = "";
        this.orderName = orderName;
        pageIndex = 1;
        loadingSearch = true;
        searchMode = search; //状态标志 开始搜索
        //在搜索时不加载动画
        requestOrderList(0, pageSize, null, false);
        loadingLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 弹出提示，确认后刷新订单
     * @param tip
     */
    private void showRetryDialog(int tip) {
        // Used for expired-account and retry replies. Confirm reloads the list and cancel does
        // nothing.
        AccountLogoutHelper.getInstance().showMessage(tip, new BaseDialog.DialogListener() {

            @Override
            public void onConfirm() {
                refreshOrders();
            }

            @Override
            public void onCancel() {

            }
        });
    }

    private void showPayTypeDialog(OrderDetailEntity orderDetail, CorpInfoVo corpInfoVo) {
        // The second argument is true when the account has a non-zero corpId.
        payTypeFragment = new PayTypeFragment(getContext(), corpInfoVo.getCorpId() == 0 ? false : true);
        payTypeFragment.setOnItemClickListener(new PayTypeFragment.OnPayTypeSelectedListener() {
            @Override
            public void onItemClick(int position) {
                // Position 0 pays through channel "3", and position 1 through channel "4" after
                // checking that the WeChat app is installed. Position 2 opens a company-only
                // settlement screen instead of asking for a payment string.
                switch (position) {
                    case 0:
                        requestPayOrder("3");
                        break;
                    case 1:
                        boolean isWechatInstall = false;
                        isWechatInstall = WxApiHolder.getApi(ElsaviaTjApplication.getAppContext()).isWXAppInstalled();
                        if (!isWechatInstall) {
                            ToastUtils.makeToast(getResources().getString(R.string.wechat_uninstall), 0).show();
                            return;
                        }
                        requestPayOrder("4");
                        break;
                    case 2:
                        Intent intent = new Intent(getActivity(), SettlementActivity.class);
                        intent.putExtra("orderDetail", MyOrderFormFragment.this.orderDetail);
                        intent.putExtra("trans_type", !MyOrderFormFragment.this.orderDetail.isMachine() ? 1 : 0);
                        intent.putExtra("onlycompay", true);
                        intent.putExtra("COMEFROM", 1);
                        intent.putExtra("fromName", "订单");
                        getActivity().startActivityForResult(intent, 1);
                        break;
                    default:
                        break;
                }
            }
        });
        // Uses getFragmentManager under the tag "pay". A new sheet is created each time.
        payTypeFragment.show(getFragmentManager(), "pay");
    }

    /**
     * 提醒重登陆
     * @param tip
     */
    private void showLoginDialog(int tip) {
        AccountLogoutHelper.getInstance().showMessage(tip, new BaseDialog.DialogListener() {

            @Override
            public void onConfirm() {
                LoginHelper.startLoginPage(getActivity(), null);
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * Result of a delete (key 2004). Success and any unlisted code reload the list. 400002 asks
     * first before reloading. 200039 shows a toast and reloads.
     */
    private void handleCheckResult(BaseEntity baseEntity) {
        String retCode = baseEntity.getRetCode();
        if ("000000".equals(retCode)) {
            refreshOrders();
        } else if ("400002".equals(retCode)) {
            showRetryDialog(R.string.failed_account);
        } else if ("200039".equals(retCode)) {
            ToastUtils.makeToast(ResourceUtils.getString(R.string.no_permission_order), 0).show();
            refreshOrders();
        } else {
            refreshOrders();
        }
    }

    /**
     * Both branches open the same sheet. The corpId difference is handled inside
     * showPayTypeDialog.
     */
    private void handleCorpInfo(CorpInfoVo baseEntity) {
        int corpId = baseEntity.getCorpId();
        if (corpId != 0) {
            showPayTypeDialog(orderDetail, baseEntity);
        } else {
            showPayTypeDialog(orderDetail, baseEntity);
        }
    }

    public void showDeleteConfirm(OrderItemEntity orderItemEntity, List<OrderItemEntity> orderItems) {
        // Built on the activity in activityRef. The left button has no listener.
        TjDialog.Builder builder = new TjDialog.Builder(activityRef.get())
                .setTitle(ResourceUtils.getString(R.string.talk_order_delete))
                .setMessageText(ResourceUtils.getString(R.string.talk_order_delete_title))
                .setCancelable(true)
                .setLeftButton(ResourceUtils.getString(R.string.cancel), null)
                .setRightButtonWithColor(ResourceUtils.getString(R.string.delete), R.color.orange_color,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int which) {
                                dialogInterface.dismiss();
                                // The row is removed locally before the server call.
                                // handleCheckResult then reloads the list for every result, so the
                                // list matches the server again.
                                orderItems.remove(orderItemEntity);
                                adapter.notifyDataSetChanged();
                                requestOrderOperation(orderItemEntity.getOrderid(), 4);
                            }
                        });
        builder.create().show();
    }
}
