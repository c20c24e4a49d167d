/*
 * Shows the signed-in user's orders on two tabs: transcript orders in one list, and orders fetched
 * with orderTypes=9 (RT orders) in a second list. Each request is a JSON string passed to
 * requestWithNetCheck with a request id, and each id used here has a matching case in onResponse.
 * Those cases hand the reply to a handler that refills the shared lists result or rtOrders and
 * notifies their adapters. The action button on an order starts a chain that runs in a fixed
 * order: fetch the detail, then open a settlement screen or look up the account, show a pay-type
 * dialog, request a pay channel, and finally call PayLauncher with a listener that opens a result
 * screen. The busy flags isRequest and rtRequesting stop a second list request while one is in
 * flight. The fields orderDetail, payLockFlag and rtOrder carry data from one step of the pay
 * chain to the next.
 */
package com.elsavia.tjapp.bl.main.view.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.elsavia.tjapp.LoginCallback;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.audio.AudioDetailActivity;
import app.editor.QuotaCallback;
import app.editor.QuotaManager;
import com.elsavia.tjapp.bl.lone.entity.CloseOrderPayDialogEvent;
import com.elsavia.tjapp.bl.order.view.AllOrderAdapter;
import com.elsavia.tjapp.bl.order.view.MyOrderActivity;
import com.elsavia.tjapp.bl.order.view.OrderDetailExActivity;
import com.elsavia.tjapp.bl.order.view.RtOrderDetailActivity;
import com.elsavia.tjapp.bl.order.view.RtsettlementActivity;
import com.elsavia.tjapp.bl.settlement.view.PayFailActivity;
import com.elsavia.tjapp.bl.settlement.view.PaySuccessActivity;
import com.elsavia.tjapp.bl.settlement.view.PayTypeFragment;
import com.elsavia.tjapp.bl.settlement.view.RecordRightsSettlementActivity;
import com.elsavia.tjapp.bl.settlement.view.RtPayResultActivity;
import com.elsavia.tjapp.bl.settlement.view.SettlementActivity;
import com.elsavia.tjapp.bl.transfer.view.RttransferResultActivity;
import com.elsavia.tjapp.bl.transfer.view.TransferOrderResultActivity;
import com.elsavia.tjapp.customui.PayResultDialog;
import app.databinding.ActivityAllorderBindingImpl;
import com.elsavia.tjapp.entity.AccountManager;
import com.elsavia.tjapp.entity.response.BaseEntity;
import com.elsavia.tjapp.entity.response.CorpInfoVo;
import com.elsavia.tjapp.entity.response.OrderDetailEntity;
import com.elsavia.tjapp.entity.response.OrderItemEntity;
import com.elsavia.tjapp.entity.response.OrderListEntity;
import com.elsavia.tjapp.entity.response.OrderNumberVo;
import com.elsavia.tjapp.entity.response.PayInfo;
import com.elsavia.tjapp.entity.response.RTOrdersEntity;
import com.elsavia.tjapp.entity.response.RealPayEntity;
import com.elsavia.tjapp.entity.response.RtOrderEntity;
import com.elsavia.tjapp.entity.response.StatusVo;
import com.elsavia.tjapp.utils.IDataUtils;
import com.elsavia.tjapp.utils.LoginHelper;
import com.elsavia.tjapp.utils.ResourceUtils;
import com.elsavia.tjapp.utils.ui.ConfirmDialog;
import com.elsavia.tjapp.utils.ui.AccountLogoutHelper;
import com.elsavia.tjapp.utils.ui.BaseDialog;
import com.elsavia.tjapp.customui.dialog.TjDialog;
import com.elsavia.tjapp.main.view.fragment.RtOrderAdapter;
import com.elsavia.tjapp.ElsaviaTjApplication;
import app.share.WxApiHolder;
import com.elsavia.tjapp.utils.ui.ScreenUtils;
import com.elsavia.tjapp.utils.ui.ToastUtils;
import com.elsavia.tjapp.wxapi.BaseDbFragment;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.elsavia.tjapp.config.AppConfig;
import com.elsavia.tjapp.utils.common.StringUtils;
import com.elsavia.tjapp.utils.system.NetworkUtils;
import app.callback3.OperationResult;
import log.AppLogger;
import pay.PayLauncher;
import pay.PayListener;

/**
 * Fragment bound to the activity_allorder layout, and the click listener for its tab headers,
 * status shortcuts and login button. It also receives network replies through the onResponse
 * override and subscribes to CloseOrderPayDialogEvent.
 */
public class AllordersFragment extends BaseDbFragment<ActivityAllorderBindingImpl> implements View.OnClickListener {
    /**
     * Adapter for the transcript order list; it shows the list field result, so changes to result
     * must be followed by a notify call on it.
     */
    AllOrderAdapter orderAdapter;
    /**
     * Adapter for the RT order list; it shows rtOrders and is notified after each change to that
     * list.
     */
    RtOrderAdapter rtOrderAdapter;

    /**
     * Set back to 1 by loadOrders before each first-page request.
     */
    private int pageIndex = 1;
    /**
     * Set back to true by loadOrders together with pageIndex.
     */
    private boolean hasMorePages = true;
    /**
     * Used as the limit of every transcript order request, so a refresh asks for at most 10 orders
     * from offset 0.
     */
    private final int pageSize = 10;
    /**
     * Passed as the status filter of requestOrders. While it is null, requestOrders puts a null
     * status, which org.json treats as removing the key, so the request carries no status filter.
     */
    private String[] statusFilters;

    /**
     * True from the moment requestOrders sends a request until onResponse sees reply 20011 or code
     * -111. While it is true, requestOrders returns without sending.
     */
    private boolean isRequest = false;
    /**
     * Same guard for requestRtOrders, cleared by reply 22000 or code -111.
     */
    private boolean rtRequesting = false;
    /**
     * Backing list of orderAdapter. handleOrderList replaces its contents, and updateLoginState
     * empties it on logout.
     */
    private List<OrderItemEntity> result = new ArrayList<>();
    /**
     * Backing list of rtOrderAdapter. handleRtOrders appends pages to it, and clears it when the
     * offset is 0 or the server reports zero orders.
     */
    private List<RtOrderEntity> rtOrders = new ArrayList<>();
    /**
     * Total RT order count from the last non-empty reply. It stays at -1 until the first reply
     * with results, and onLoadMore compares the list size against it.
     */
    private int rtTotalCount = -1;
    /**
     * Offline-mode notice shown from onClick or onHiddenChanged. dialogCallback dismisses it when
     * either button is pressed.
     */
    private ConfirmDialog confirmDialog;
    /** The dialogs last shown, closed with the page. */
    private ConfirmDialog currentDialog;
    /**
     * Delete confirmation created by showRemoveOrderDialog; onDestroy dismisses it if it is still
     * showing.
     */
    private Dialog currentAlertDialog;
    private PayTypeFragment currentPayFragment;


    private final String TAG = "AllordersFragment";
    /**
     * Detail of the transcript order being paid. handleOrderDetail sets it, and the later pay
     * steps read it: requestAccount, showPayDialog, requestPayChannel, handlePayInfo and
     * mIPayListener.
     */
    private OrderDetailEntity orderDetail;
    /**
     * Pay-lock flag copied from the tapped order in onActionClick and read in handleOrderDetail.
     * The value "0" leads to the quota check, and any other value leads to the account request.
     */
    private String payLockFlag;
    /**
     * Pay-type dialog shown last, either for a transcript order or for an RT order. onEvent
     * dismisses it when a CloseOrderPayDialogEvent arrives.
     */
    private PayTypeFragment payTypeDialog;

    /**
     * Offset of the next RT page, which equals the number of RT orders received since the last
     * reset. refreshRtOrders sets it back to 0.
     */
    int rtOffset = 0;
    private String orderStatus;
    /**
     * RT order detail stored by handlePayStatus; rtPayListener reads its id and passes it to the
     * result screen.
     */
    private RtOrderEntity rtOrder;

    /**
     * Tab shown: 1 for transcript orders, 2 for RT orders. Only switchTab with loading false
     * changes it.
     */
    private int currentTab = 1;

    /**
     * Handles the fixed header controls. The four status shortcuts open MyOrderActivity with
     * select set to 1 to 4. The login button either shows the offline notice or starts a login
     * that refreshes every list once it succeeds. The two tab headers switch tabs only for a
     * logged-in user and only when the other tab is showing, so tapping the current tab sends no
     * request.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_order_status1:
                openMyOrder(1);
                break;
            case R.id.layout_order_status2:
                openMyOrder(2);
                break;
            case R.id.layout_order_status3:
                openMyOrder(3);
                break;
            case R.id.layout_order_status4:
                openMyOrder(4);
                break;
            case R.id.btn_unlogin_login:
                // In offline mode no login is tried; the dialog offers to open the system settings
                // through dialogCallback. It is stored in currentDialog so onDestroy can close it.
                if (AppConfig.offlineMode) {
                    confirmDialog = new ConfirmDialog(activityRef, dialogCallback);
                    confirmDialog.showWithTitle(ResourceUtils.getString(R.string.disconnect_xunfeitj), ResourceUtils.getString(R.string.tips), ResourceUtils.getString(R.string.close), ResourceUtils.getString(R.string.go_set));
                    currentDialog = confirmDialog;
                } else {
                    new LoginHelper().login(this, new LoginCallback() {
                        @Override
                        public void onLoginSuccess() {
                            refreshAll();
                        }
                    });
                }
                break;
            case R.id.layout_rtorder:
                if (!AccountManager.getInstance().isLogin()) {
                    return;
                }
                if (currentTab == 2) {
                    return;
                }
                // requestRtOrders keeps the current rtOffset, so this load continues from the
                // orders already received rather than starting again at offset 0.
                switchTab(2, false);
                requestRtOrders();
                break;
            case R.id.layout_urtorder:
                if (!AccountManager.getInstance().isLogin()) {
                    return;
                }
                if (currentTab == 1) {
                    return;
                }
                switchTab(1, false);
                refreshAll();
                break;
        }
    }

    /**
     * Requests one page of up to 100 RT orders from rtOffset, with reply id 22000. If a request is
     * still in flight it returns at once, so repeated taps or pulls send only one request until
     * handleRtOrders or the -111 branch clears rtRequesting.
     */
    private void requestRtOrders() {
        if (rtRequesting) {
            return;
        }

        // The offset comes from rtOffset. After a first page of 100 orders, rtOffset is 100 and
        // the next call asks for offset=100&limit=100.
        String requestUrl = "https://www.transcribe.example/XFTJAppAdaptService/v1/orders?orderTypes=9&offset=" + rtOffset + "&limit=100";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("requestUrl", requestUrl);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Set before sending so that a second call made while this one is pending returns early.
        rtRequesting = true;
        requestWithNetCheck(22000, true, jsonObject.toString());
    }

    /**
     * No work is needed before the layout is inflated.
     */
    @Override
    public void onPreInit() {
    }

    /**
     * Sets up the layout and then attaches the click listeners; both use the binding, so the view
     * must already be inflated.
     */
    @Override
    public void initView() {
        initLayout();
        setListeners();
    }

    /**
     * Pushes the top header below the status bar by using the status bar height as its top margin.
     * It then shows the layoutItem14 content and hides the layoutItem3 layer, the same state
     * updateLoginState uses for a logged-in user.
     */
    private void initLayout() {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) binding.tvItem1.getLayoutParams();
        params.topMargin = ScreenUtils.getStatusBarHeight(activityRef.get());
        binding.tvItem1.setLayoutParams(params);

        binding.layoutItem3.setVisibility(View.GONE);
        binding.layoutItem14.setVisibility(View.VISIBLE);
    }

    /**
     * Routes clicks from the header views to this fragment's onClick, which tells them apart by
     * view id.
     */
    public void setListeners() {
        binding.layoutItem5.setOnClickListener(this);
        binding.layoutItem6.setOnClickListener(this);
        binding.layoutItem7.setOnClickListener(this);
        binding.layoutItem8.setOnClickListener(this);
        binding.tvTitle.setOnClickListener(this);
        binding.layoutItem13.setOnClickListener(this);
        binding.layoutItem11.setOnClickListener(this);
    }

    /**
     * With loading true, only the layoutItem3 and layoutItem14 layers are swapped and currentTab
     * is left as it is. With loading false, index 1 shows divider2 and layoutItem9 and index 2
     * shows divider1 and layoutItem4, with the other pair made invisible. All calls here pass
     * false.
     */
    private void switchTab(int index, boolean loading) {
        if (loading) {
            binding.layoutItem14.setVisibility(View.GONE);
            binding.layoutItem3.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the hidden tab's space, so the header layout does
            // not shift when tabs change.
            binding.divider2.setVisibility(index == 1 ? View.VISIBLE : View.INVISIBLE);
            binding.layoutItem9.setVisibility(index == 1 ? View.VISIBLE : View.INVISIBLE);
            binding.divider1.setVisibility(index == 2 ? View.VISIBLE : View.INVISIBLE);
            binding.layoutItem4.setVisibility(index == 2 ? View.VISIBLE : View.INVISIBLE);
            currentTab = index;
        }
    }

    /**
     * Runs on every return to the page, so a login or logout made on another screen shows up here.
     */
    @Override
    public void onResume() {
        super.onResume();
        updateLoginState();
    }

    /**
     * The adapters are created before refreshAll, because the replies it triggers notify
     * orderAdapter and rtOrderAdapter. Registering with EventBus here is undone in onDestroy.
     */
    @Override
    public void initData() {
        initOrderList();
        initRtOrderList();
        refreshAll();
        registerEventBus();
    }

    /**
     * 关闭订单支付弹窗
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CloseOrderPayDialogEvent event) {
        // Only a dialog that is still showing is dismissed, so an event that arrives after the
        // dialog has closed does nothing.
        if (payTypeDialog != null && payTypeDialog.isShowing()) {
            payTypeDialog.dismiss();
        }
    }

    private void registerEventBus() {
        EventBus.getDefault().register(this);
    }

    /**
     * Reloads the first page of transcript orders, the per-status counters and the RT orders. Each
     * of the three steps returns early when the user is logged out or offline mode is on.
     */
    public void refreshAll() {
        loadOrders();
        loadOrderCounts();
        refreshRtOrders();
    }

    /**
     * Sets rtOffset back to 0 so the reply clears rtOrders before the new page is added, instead
     * of appending to it.
     */
    private void refreshRtOrders() {
        if (!AccountManager.getInstance().isLogin()) {
            return;
        }
        if (AppConfig.offlineMode) {
            return;
        }
        rtOffset = 0;
        requestRtOrders();
    }

    /**
     * Sets up the transcript order list: pull-to-refresh on, load-more off, and a vertical layout.
     * Each tap on an item is checked against result before use.
     */
    public void initOrderList() {
        binding.xrvList1.setHasFixedSize(true);
        binding.xrvList1.setRefreshProgressStyle(22);
        binding.xrvList1.setLoadingMoreProgressStyle(7);
        binding.xrvList1.setArrowImageView(R.drawable.icon_downarrow_black);
        // The refresh header's status text is reached through reflection on its private field
        // mStatusTextView and turned black. If the field cannot be found or read, the exception is
        // printed and the list still works with the default color.
        Class clazz = binding.xrvList1.getDefaultRefreshHeaderView().getClass();
        Field field;
        try {
            field = clazz.getDeclaredField("mStatusTextView");
            field.setAccessible(true);
            ((TextView) field.get(binding.xrvList1.getDefaultRefreshHeaderView())).setTextColor(ResourceUtils.getColor(R.color.black));
        } catch (Exception e) {
            e.printStackTrace();
        }
        binding.xrvList1.setLoadingMoreEnabled(false);
        binding.xrvList1.setPullRefreshEnabled(true);
        binding.xrvList1.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        // The adapter and this fragment share the same result list, so handleOrderList must keep
        // this instance and change its contents instead of assigning a new list.
        orderAdapter = new AllOrderAdapter(getContext(), result, new AllOrderAdapter.OrderItemListener() {
            @Override
            public void onItemClick(View view, int position) {//跳转详情
                // isDoubleClick stops a quick second tap from opening the detail screen twice.
                if (isDoubleClick()) {
                    return;
                }
                // The adapter already reports the index in result (its holder position less the
                // list's refresh header).
                int adjustPos = position;
                if (adjustPos < 0 || adjustPos >= result.size()) {
                    return;
                }
                OrderItemEntity item = result.get(adjustPos);
                // Orders whose isShow is false are not opened; a company_out toast is shown
                // instead.
                if (!item.isShow()) {
                    ToastUtils.makeToast(ResourceUtils.getString(R.string.company_out), Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent = new Intent(getActivity(), OrderDetailExActivity.class);
                intent.putExtra("orderId", item.getOrderid());
                // Started through the host activity with request code 1, so its result goes to the
                // activity rather than to this fragment's onActivityResult.
                getActivity().startActivityForResult(intent, 1);
            }

            @Override
            public void onActionClick(View view, int position) {
                if (isDoubleClick()) {
                    return;
                }
                if (result == null && result.size() == 0) {
                    return;
                }

                // The same index as onItemClick; it must lie in 0..result.size()-1.
                int pos = position;
                if (pos < 0 || pos >= result.size()) {
                    return;
                }
                OrderItemEntity entity = result.get(pos);
                if (!entity.isShow()) {
                    ToastUtils.makeToast(ResourceUtils.getString(R.string.company_out), Toast.LENGTH_SHORT).show();
                    return;
                }

                // orderStatus and payLockFlag are kept in fields because handleOrderDetail reads
                // payLockFlag later, when the detail reply arrives.
                orderStatus = entity.getOrderstatus();
                payLockFlag = entity.getIspaylock();
                String orderType = entity.getType();
                if (orderStatus != null && entity != null) {
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("id", AccountManager.getInstance().getmUserid());
                    // Status "2" or "4" needs the full detail from the server, so the network is
                    // checked first and the detail is requested with id 20022. Status "1" and "3"
                    // open the detail screen directly, and any other status offers deletion.
                    if ("2".equalsIgnoreCase(orderStatus) ||
                            "4".equalsIgnoreCase(orderStatus)) {
                        if (!NetworkUtils.isNetworkConnected()) {
                            ToastUtils.makeToast(getString(R.string.net_error), 1000).show();
                            return;
                        }
                        // The reply is handled in handleOrderDetail, which chooses between
                        // settlement, pay and result screens.
                        loadTranscriptOrder(entity.getOrderid());
                    } else if ("1".equalsIgnoreCase(orderStatus)) {
                        IDataUtils.trackEvent("H10", "H100001", map);
                        // 详情
                        openOrderDetail(entity);
                    } else if ("3".equalsIgnoreCase(orderStatus)) {
                        OrderItemEntity orderDetailEntity = result.get(pos);
                        Intent intent = new Intent(getActivity(), OrderDetailExActivity.class);
                        intent.putExtra("orderId", orderDetailEntity.getOrderid());
                        getActivity().startActivityForResult(intent, 1);
                    } else {//删除订单
                        IDataUtils.trackEvent("H10", "H100003", map);
                        showRemoveOrderDialog(entity, result);
                    }
                }
            }

            @Override
            public void onFooterClick(int orderStatus) {
                if (isDoubleClick()) {
                    return;
                }
                // Only a footer whose status is 1 opens MyOrderActivity, with select set to 0.
                if (orderStatus == 1) {
                    openMyOrder(0);
                }
            }
        });

        binding.xrvList1.setAdapter(orderAdapter);
        // A pull on this list refreshes everything, including the counters and the RT list.
        binding.xrvList1.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                refreshAll();
            }

            @Override
            public void onLoadMore() {
            }
        });

    }


    /**
     * Sets up the RT order list with the same header styling as the transcript list. Taps on items
     * open the detail screen, the delete button deletes, and the pay button either shows the
     * transfer result or starts the pay chain. Each position is checked against rtOrders before
     * use, except in onPayClick, which uses the entity passed in.
     */
    private void initRtOrderList() {
        binding.xrvList2.setHasFixedSize(true);
        binding.xrvList2.setRefreshProgressStyle(22);
        binding.xrvList2.setLoadingMoreProgressStyle(7);
        binding.xrvList2.setArrowImageView(R.drawable.icon_downarrow_black);
        Class clazz = binding.xrvList2.getDefaultRefreshHeaderView().getClass();
        Field field;
        try {
            field = clazz.getDeclaredField("mStatusTextView");
            field.setAccessible(true);
            ((TextView) field.get(binding.xrvList2.getDefaultRefreshHeaderView())).setTextColor(ResourceUtils.getColor(R.color.black));
        } catch (Exception e) {
            e.printStackTrace();
        }
        binding.xrvList2.setLoadingMoreEnabled(false);
        binding.xrvList2.setPullRefreshEnabled(true);
        binding.xrvList2.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        rtOrderAdapter = new RtOrderAdapter(activityRef.get(), rtOrders, new RtOrderAdapter.OrderActionListener() {
            @Override
            public void onItemClick(RtOrderEntity order, int position) {//跳转详情
                if (isDoubleClick()) {
                    return;
                }
                if (position < 0 || position >= rtOrders.size()) {
                    return;
                }
                RtOrderEntity entity = rtOrders.get(position);
                Intent intent = new Intent(getActivity(), RtOrderDetailActivity.class);
                intent.putExtra("orderId", entity.getOrderId());
                getActivity().startActivityForResult(intent, 1);
            }

            @Override
            public void onDeleteClick(RtOrderEntity order, int position) {
                if (isDoubleClick()) {
                    return;
                }
                if (position < 0 || position >= rtOrders.size()) {
                    return;
                }
                RtOrderEntity entity = rtOrders.get(position);
                showRemoveRtDialog(entity);
            }

            @Override
            public void onPayClick(RtOrderEntity entity, int position) {
                if (isDoubleClick()) {
                    return;
                }
                // Status 3 opens the result screen with the entity as it is. Any other status
                // fetches the detail with id 22002, and handlePayStatus chooses the next step from
                // the reply.
                int orderStatus = entity.getOrderStatus();
                if (orderStatus == 3) {
                    openRtTransferResult(entity);
                } else {
                    loadRtOrderDetail(entity.getOrderId());
                }
            }
        });

        binding.xrvList2.setAdapter(rtOrderAdapter);
        // A pull resets rtOffset to 0 through refreshRtOrders and reloads from the first page.
        binding.xrvList2.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                refreshRtOrders();
            }

            @Override
            public void onLoadMore() {
                // Loading continues only while the list is not larger than the total reported by
                // the server. For example, with 30 loaded and a count of 50, 30 > 50 is false, so
                // the next page is requested at offset 30.
                if (rtOrders.size() > rtTotalCount) {
                    return;
                }
                requestRtOrders();
            }
        });

    }

    /**
     * Asks before deleting an RT order. Only the right-hand button deletes; the left button has no
     * listener and only closes the dialog.
     */
    private void showRemoveRtDialog(final RtOrderEntity entity) {
        Dialog dialog = new TjDialog.Builder(activityRef.get())
                .setTitle(ResourceUtils.getString(R.string.dialog_myorderforem_title))
                .setMessageText(ResourceUtils.getString(R.string.dialog_title_tv))
                .setCancelable(true)
                .setLeftButton(ResourceUtils.getString(R.string.cancel), null)
                .setRightButtonWithColor(ResourceUtils.getString(R.string.dialog_title_remove), R.color.color_v3_FA5151, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        deleteRtOrder(entity);
                    }
                }).create();
        dialog.show();
    }

    /**
     * Sends the delete for one RT order id with reply id 22006. A null entity sends nothing.
     */
    private void deleteRtOrder(RtOrderEntity entity) {
        if (entity != null) {
            JSONObject jsonObject = new JSONObject();
            String requestUrl = "https://www.transcribe.example/XFTJAppAdaptService/v1/orders/" + entity.getOrderId();
            try {
                jsonObject.put("requestUrl", requestUrl);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The 22006 branch of onResponse shows a success or failure toast and then reloads the
            // RT list from offset 0 in either case.
            requestWithNetCheck(22006, true, jsonObject.toString());
        }
    }

    /**
     * Opens the RT transfer result screen. The order is passed under orderDetail only when it is
     * not null, so the screen may start without it.
     */
    private void openRtTransferResult(RtOrderEntity entity) {
        Intent intent = new Intent(activityRef.get(), RttransferResultActivity.class);
        if (entity != null) {
            intent.putExtra("orderDetail", entity);
        }
        startActivity(intent);
    }


    /**
     * Each time the fragment is shown again while offline mode is on, the offline notice is shown
     * and stored in currentDialog, replacing the one stored before.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            if (AppConfig.offlineMode) {
                confirmDialog = new ConfirmDialog(activityRef, dialogCallback);
                confirmDialog.showWithTitle(ResourceUtils.getString(R.string.disconnect_xunfeitj), ResourceUtils.getString(R.string.tips), ResourceUtils.getString(R.string.close), ResourceUtils.getString(R.string.go_set));
                currentDialog = confirmDialog;
            }
        }
    }

    /**
     * Logged out: empties the transcript list, hides layoutItem10, shows ivIcon3 and shows the
     * layoutItem3 layer instead of layoutItem14. Logged in: the reverse. The RT list is left as it
     * is in both cases.
     */
    private void updateLoginState() {
        if (!AccountManager.getInstance().isLogin()) {
            // The null checks matter because onResume can run before initData has created
            // orderAdapter.
            if (result != null && orderAdapter != null) {
                result.clear();
                orderAdapter.notifyDataSetChanged();
            }
            binding.layoutItem10.setVisibility(View.GONE);
            binding.ivIcon3.setVisibility(View.VISIBLE);

            binding.layoutItem3.setVisibility(View.VISIBLE);
            binding.layoutItem14.setVisibility(View.GONE);
        } else {
            binding.layoutItem10.setVisibility(View.VISIBLE);
            binding.ivIcon3.setVisibility(View.INVISIBLE);

            binding.layoutItem3.setVisibility(View.GONE);
            binding.layoutItem14.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 打开订单详情页
     */
    private void openOrderDetail(OrderItemEntity entity) {
        Intent intent = new Intent(getActivity(), OrderDetailExActivity.class);
        intent.putExtra("orderId", entity.getOrderid());
        getActivity().startActivityForResult(intent, 1);
    }

    /**
     * Asks before deleting a transcript order. On confirm it deletes with event 4, which
     * deleteOrders turns into request id 2004. The dialog is kept so onDestroy can close it. The
     * list parameter is not read.
     */
    public void showRemoveOrderDialog(OrderItemEntity orderItem, List<OrderItemEntity> list) {
        // 删除订单
        Dialog dialog = new TjDialog.Builder(activityRef.get())
                .setTitle(ResourceUtils.getString(R.string.dialog_myorderforem_title))
                .setMessageText(ResourceUtils.getString(R.string.dialog_title_tv))
                .setCancelable(true)
                .setLeftButton(ResourceUtils.getString(R.string.cancel), null)
                .setRightButtonWithColor(ResourceUtils.getString(R.string.dialog_title_remove), R.color.color_v3_FA5151, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The dialog is dismissed before the request is sent, so the network
                        // loading layer does not show on top of it.
                        deleteOrders(orderItem.getOrderid(), 4);
                    }
                }).create();
        dialog.show();
        currentAlertDialog = dialog;
    }

    /**
     * 删除订单
     *
     * @param orderId
     */
    private void deleteOrders(String orderId, int eventId) {
        // An empty or missing order id shows a toast and sends no request.
        if (StringUtils.isEmpty(orderId)) {
            ToastUtils.makeToast(ResourceUtils.getString(R.string.order_empty), Toast.LENGTH_SHORT).show();
            return;
        }

        JSONObject json = new JSONObject();
        JSONArray jsonIDs = new JSONArray();
        try {
            jsonIDs.put(orderId);
            json.put("orderIds", jsonIDs);
        } catch (JSONException e) {
            AppLogger.error(TAG, e.getMessage());
        }
        // Turns the event number into a request id: 4 gives 2004 and 5 gives 2005, and any other
        // value gives -1. Only case 2004 has a handler in onResponse.
        int evtId = -1;
        if (eventId == 4) {
            evtId = 2004;
        } else if (eventId == 5) {
            evtId = 2005;
        }
        requestWithNetCheck(evtId, true, json.toString());
    }


    /**
     * 获取订单详情
     *
     * @param orderId
     */
    private void loadTranscriptOrder(String orderId) {
        // Fetches the full detail of one transcript order with id 20022; the reply goes to
        // handleOrderDetail. An empty id shows a toast and sends nothing. jsonIDs is filled but
        // not put into the request.
        if (StringUtils.isEmpty(orderId)) {
            ToastUtils.makeToast(ResourceUtils.getString(R.string.order_empty), Toast.LENGTH_SHORT).show();
            return;
        }

        JSONObject json = new JSONObject();
        JSONArray jsonIDs = new JSONArray();
        try {
            jsonIDs.put(orderId);
            json.put("orderId", orderId);
            json.put("requestUrl", "https://www.transcribe.example/XFTJAppAdaptService/v1/transcriptOrders/" + orderId + "/");
        } catch (JSONException e) {
            AppLogger.error(TAG, e.getMessage());
        }
        requestWithNetCheck(20022, true, json.toString());
    }

    /**
     * Binary replies are not used by this page.
     */
    @Override
    public void onBinaryResponse(int requestId, byte[] byteArray, int statusCode) {

    }

    /**
     * Handles every network reply. A reply that arrives after the host activity is gone or
     * finishing is ignored, so no view or dialog is touched on a dead screen. Each case clears the
     * busy flag it owns before handling the data, so the next request of that kind can be sent.
     */
    @Override
    public void onResponse(int requestId, OperationResult operationResult, int resultCode) {
        if (activityRef.get() == null || activityRef.get().isFinishing()) {
            return;
        }
        switch (resultCode) {
            // Clears both busy flags and stops the refresh animation on both lists. Without this,
            // a list stuck with its flag set would refuse every later request.
            case -111:
                isRequest = false;
                rtRequesting = false;
                binding.xrvList1.refreshComplete();
                // The header background is set to the page grey after the refresh is finished.
                binding.xrvList1.getDefaultRefreshHeaderView().setBackgroundColor(Color.parseColor("#f6f7fa"));
                binding.xrvList2.refreshComplete();
                binding.xrvList2.getDefaultRefreshHeaderView().setBackgroundColor(Color.parseColor("#f6f7fa"));
                break;
            case 2014:
                // The reply to loadOrderCounts; it fills the status counters.
                updateStatusCounts((OrderNumberVo) operationResult);
                break;
            case 20011:
                isRequest = false;
                // The flag is cleared before handling, even when the reply is an error, so a later
                // pull can send a new request.
                handleOrderList((BaseEntity) operationResult);
                break;
            case 22000:
                rtRequesting = false;
                // rtRequesting is cleared here for the same reason; handleRtOrders also accepts a
                // null or failed reply and only stops the refresh animation.
                handleRtOrders((RTOrdersEntity) operationResult);
                break;
            case 2004://删除订单
                // Reply to a delete sent with event 4.
                handleDeleteOrder((BaseEntity) operationResult);
                break;
            case 20022:
                handleOrderDetail((BaseEntity) operationResult);
                break;
            // Reply to loadRtOrderDetail. Only a reply with retCode 000000 goes on to
            // handlePayStatus, with from set to 1, so the pay-status-1 branch can open the
            // settlement screen.
            case 22002:
                BaseEntity baseEntity = (BaseEntity) operationResult;
                if (operationResult != null && "000000".equals(baseEntity.getRetCode())) {
                    handlePayStatus(baseEntity, 1);
                }
                break;
            case 22006:
                if ("000000".equals(((BaseEntity) operationResult).getRetCode())) {
                    ToastUtils.makeToast("删除订单成功!", Toast.LENGTH_SHORT).show();
                } else {
                    ToastUtils.makeToast("删除订单失败!", Toast.LENGTH_SHORT).show();
                }
                // The RT list is reloaded from offset 0 whether or not the delete succeeded.
                refreshRtOrders();
                break;
            case 10055:
                // Reply to requestAccount; it leads to the pay-type dialog.
                handleCorpInfo((CorpInfoVo) operationResult);
                break;
            case 3006:
                // Reply to requestPayChannel for a transcript order.
                handlePayInfo((BaseEntity) operationResult);
                break;
            // Reply to requestPay for an RT order. With retCode 000000 it starts the pay flow, but
            // only when the order is not already paid and the trade info is not empty. Code 200001
            // or 400002 shows an order-not-found notice, code 200004 starts a new login, and any
            // other code shows a pay error toast.
            case 30010:
                String retCode = ((BaseEntity) operationResult).getRetCode();

                if ("000000".equals(retCode)) {
                    RealPayEntity realPayEntity = (RealPayEntity) operationResult;
                    if (operationResult == null) {
                        return;
                    }
                    // An order already marked as paid is not paid again; a toast is shown and
                    // nothing more happens.
                    if (realPayEntity.isHasPaid()) {
                        ToastUtils.makeToast("获取支付信息异常", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (!StringUtils.isEmpty(realPayEntity.getTradeInfo())) {
                        startPayTrade(realPayEntity.getTradeInfo());
                    } else {
                        ToastUtils.makeToast("获取支付信息异常", Toast.LENGTH_SHORT).show();
                    }
                } else if ("200001".equalsIgnoreCase(retCode)) {
                    showNotice(R.string.order_not_exit);
                } else if ("200004".equalsIgnoreCase(retCode)) {
                    ToastUtils.makeToast(getString(R.string.order_execption), Toast.LENGTH_LONG).show();
                    ToastUtils.makeToast(getString(R.string.order_execption), Toast.LENGTH_LONG).show();
                    LoginHelper.reLogin(activityRef.get(), null);
                } else if ("400002".equalsIgnoreCase(retCode)
                        || "200001".equalsIgnoreCase(retCode)) {
                    showNotice(R.string.order_not_exit);
                } else {
                    ToastUtils.makeToast(getString(R.string.pay_execption), Toast.LENGTH_LONG).show();
                }
                break;
            default:
                break;
        }

    }

    /**
     * Stores the detail as rtOrder and chooses the next step. With from set to 1 and payStatus 1,
     * it opens the RT settlement screen with the detail in a Bundle. With payStatus 2 and the pay
     * lock set, it shows the pay-type dialog. Other states do nothing. A detail without an order
     * id stops here.
     */
    private void handlePayStatus(BaseEntity baseEntity, int from) {
        // rtOrder must be set before any payment starts, because rtPayListener reads its id and
        // passes it on to the result screen.
        rtOrder = (RtOrderEntity) baseEntity;
        if (rtOrder == null || rtOrder.getOrderId() == null) {
            return;
        }
        if (from == 1 && rtOrder.getPayStatus() == 1) {
            //结算
            Intent intent = new Intent(activityRef.get(), RtsettlementActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("orderDetail", rtOrder);
            intent.putExtras(bundle);
            // Started from the fragment with request code 1; onActivityResult here only reacts to
            // code 4.
            startActivityForResult(intent, 1);
        } else if (rtOrder.getPayStatus() == 2 && rtOrder.isPayLock()) {
            //弹出支付弹窗
            showPayTypeDialog(rtOrder);
        }
    }

    /**
     * A successful reply with count 0 shows the empty view layoutItem2 and clears the list. A
     * non-empty page hides layoutItem2, clears the list first when rtOffset is 0, and then appends
     * the page. A failed or null reply leaves the list as it is. The refresh animation is stopped
     * in every case.
     */
    private void handleRtOrders(RTOrdersEntity baseEntity) {
        if (baseEntity != null && "000000".equalsIgnoreCase(baseEntity.getRetCode())) {
            if (baseEntity.getCount() == 0) {
                binding.layoutItem2.setVisibility(View.VISIBLE);
                rtOrders.clear();
                rtOrderAdapter.notifyDataSetChanged();
            } else {
                binding.layoutItem2.setVisibility(View.GONE);
                if (baseEntity.getResult() != null && baseEntity.getResult().size() != 0) {
                    // Clearing only at offset 0 lets a refresh replace the list while a later page
                    // is added to it.
                    if (rtOffset == 0) {
                        rtOrders.clear();
                    }
                    rtTotalCount = baseEntity.getCount();
                    rtOrders.addAll(baseEntity.getResult());
                    // The offset grows by the size of the page received. For example, a first page
                    // of 40 orders moves it from 0 to 40, so the next request starts at 40.
                    rtOffset += baseEntity.getResult().size();
                    rtOrderAdapter.notifyDataSetChanged();
                }
            }
        }
        // Done outside the success check so a failed reply still ends the pull animation.
        binding.xrvList2.refreshComplete();
        if (binding.xrvList2.getBackground() == null) {
            binding.xrvList2.getDefaultRefreshHeaderView().setBackgroundColor(Color.parseColor("#f6f7fa"));
        }
    }

    /**
     * 更新订单个数
     */
    private void updateStatusCounts(OrderNumberVo orderNumbers) {
        // Writes each status group's count into its header label. A group with more than one
        // status goes to tvExtra2 if its first status is negative and to tvItem2 otherwise. A
        // single-status group goes to tvItem3 for status 3 and to tvExtra1 for status 4. The
        // groups are those sent by loadOrderCounts: [1,2], [3], [4] and [-1,-2,-3,-5].
        if (orderNumbers != null) {
            AppLogger.error("ordernum", "----");
            List<StatusVo> list;
            list = orderNumbers.getResult();

            if (list == null) {
                return;
            }
            for (int i = 0; i < list.size(); i++) {
                StatusVo entity = list.get(i);

                String count = "";
                // Counts above 99 are capped for display: 120 shows as "99+", while 99 shows as
                // "99".
                if (entity.getCount() > 99) {
                    count = "99+";
                } else {
                    count = "" + entity.getCount();
                }

                // A group without a status list is skipped; a single-status group that is neither
                // 3 nor 4 changes no label.
                if (entity.getStatus() != null) {
                    if (entity.getStatus().size() > 1) {
                        if (entity.getStatus().get(0) < 0) {

                            binding.tvExtra2.setText(count);
                        } else {
                            binding.tvItem2.setText(count);
                        }
                    } else {
                        if (entity.getStatus().get(0) == 3) {
                            binding.tvItem3.setText(count);
                        } else if (entity.getStatus().get(0) == 4) {
                            binding.tvExtra1.setText(count);
                        }
                    }
                }
            }
        }
    }


    /**
     * 处理订单状态
     *
     * @param operationResult
     */
    private void handleOrderDetail(BaseEntity operationResult) {
        // Handles the detail reply for a tapped transcript order. Status "2" goes to payment: when
        // payLockFlag is "0" the quota check chooses the rights settlement or the normal
        // settlement screen, and otherwise the account is requested and a pay dialog follows.
        // Status "4" opens the audio detail or transfer result screen, except for type "3", which
        // only shows a toast. Any other status refreshes the lists. Code 200001 shows a not-found
        // dialog, and codes 900015 and 100019 show a company_out toast and refresh.
        if ("000000".equals(operationResult.getRetCode()) && operationResult instanceof OrderDetailEntity) {
            OrderDetailEntity newDetail = (OrderDetailEntity) operationResult;
            OrderDetailEntity detailEntity = newDetail;
            if (detailEntity != null) {
                orderDetail = detailEntity;
            }
            // orderDetail is shared with the later pay steps, so it is stored before any branch
            // runs.
            if (orderDetail == null) {
                return;
            }
            String requestStatus = orderDetail.orderstatus;
            if (requestStatus == null) {
                return;
            }
            if ("2".equalsIgnoreCase(requestStatus)) {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("id", AccountManager.getInstance().getmUserid());
                map.put("orderId", orderDetail == null ? "" : newDetail.getOrderid());
                IDataUtils.trackEvent("H10", "H100002", map);

                // payLockFlag comes from the order tapped in onActionClick, so this branch relies
                // on that click having happened before the detail request.
                if (payLockFlag.equalsIgnoreCase("0")) {
                    QuotaManager.getInstance().checkQuotaForOrder(getActivity(), orderDetail, new QuotaCallback() {
                        @Override
                        public void onQuotaAvailable() {
                            Intent intent = new Intent(getActivity(), RecordRightsSettlementActivity.class);
                            intent.putExtra("orderDetail", orderDetail);
                            // trans_type is 0 for a machine order and 1 otherwise; both settlement
                            // screens receive the same value.
                            intent.putExtra("trans_type", newDetail.isMachine() ? 0:1);
                            getActivity().startActivityForResult(intent, 1);
                        }

                        @Override
                        public void onQuotaUnavailable() {
                            Intent intent = new Intent(getActivity(), SettlementActivity.class);
                            intent.putExtra("orderDetail", orderDetail);
                            intent.putExtra("trans_type", newDetail.isMachine() ? 0:1);
                            getActivity().startActivityForResult(intent, 1);
                        }
                    });

                } else {
                    // The reply 10055 goes to handleCorpInfo, which shows the pay dialog built
                    // from the account's corp info.
                    requestAccount();
                }

            } else if ("4".equalsIgnoreCase(requestStatus)) {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("id", AccountManager.getInstance().getmUserid());
                IDataUtils.trackEvent("H10", "H100001", map);

                // Type "3" orders at status 4 cannot be viewed; a can_not_look_order toast is
                // shown.
                if ("3".equalsIgnoreCase(newDetail.getType())) {
                    ToastUtils.makeToast(getResources().getString(R.string.can_not_look_order), Toast.LENGTH_LONG).show();
                    return;
                }
                Intent intent = new Intent();
                // Machine orders open the audio detail screen, and other orders open the transfer
                // result screen; both get the stored detail.
                if(orderDetail.isMachine()){
                    intent.setClass(getActivity(), AudioDetailActivity.class);
                }else{
                    intent.setClass(getActivity(), TransferOrderResultActivity.class);
                }
                intent.putExtra("orderDetail", orderDetail);
                getActivity().startActivityForResult(intent, 1);
            } else {
                // Any status other than "2" and "4", for example one that changed on the server
                // since the list loaded, triggers a full refresh so the list shows the new state.
                refreshAll();
            }
        } else if ("200001".equalsIgnoreCase(operationResult.getRetCode())) {
            showOrderNotExistDialog(R.string.order_not_exit);
        } else if ("900015".equalsIgnoreCase(operationResult.getRetCode())
                || "100019".equalsIgnoreCase(operationResult.getRetCode())) {
            ToastUtils.makeToast(ResourceUtils.getString(R.string.company_out), Toast.LENGTH_SHORT).show();
            refreshAll();
        }
    }


    /**
     * Code 000000 and any code not listed here both refresh the lists. Code 400002 shows a
     * not-found dialog that refreshes when confirmed, and code 200039 only shows an
     * order_cannot_delete toast, leaving the list as it is.
     */
    private void handleDeleteOrder(BaseEntity operationResult) {
        if ("000000".equals(operationResult.getRetCode())) {
            refreshAll();
        } else if ("400002".equals(operationResult.getRetCode())) {
            showOrderNotExistDialog(R.string.order_not_exit);
        } else if ("200039".equals(operationResult.getRetCode())) {
            ToastUtils.makeToast(ResourceUtils.getString(R.string.order_cannot_delete), Toast.LENGTH_SHORT).show();
        } else {
            //删除订单其他情况，重新刷新一下
            refreshAll();
        }
    }

    /**
     * Shows a message through AccountLogoutHelper; confirming reloads all lists, and cancelling
     * does nothing.
     */
    private void showOrderNotExistDialog(int stringId) {
        AccountLogoutHelper.getInstance().showMessage(stringId, new BaseDialog.DialogListener() {
            @Override
            public void onConfirm() {
                refreshAll();
            }

            @Override
            public void onCancel() {
            }
        });
    }

    /**
     * 加载订单
     */
    private void loadOrders() {
        // Does nothing when logged out or in offline mode, so refreshAll is safe to call in either
        // state.
        if (!AccountManager.getInstance().isLogin()) {
            return;
        }
        if (AppConfig.offlineMode) {
            return;
        }
        // A refresh always restarts from the first page: offset 0 with a limit of pageSize, which
        // is 10.
        pageIndex = 1;
        hasMorePages = true;
        requestOrders(0, pageSize, statusFilters, true);
    }

    /**
     * 处理订单列表数据
     *
     * @param operationResult
     */
    private void handleOrderList(BaseEntity operationResult) {
        // Only a successful OrderListEntity reply changes the list, and it then scrolls back to
        // the top. The refresh animation is stopped and the header colored even when the reply
        // failed.
        if ("000000".equals(operationResult.getRetCode()) && operationResult instanceof OrderListEntity) {
            OrderListEntity orderEntity = (OrderListEntity) operationResult;
            ArrayList<OrderItemEntity> orderEntities = orderEntity.getOrderlist();
            // A non-empty reply replaces the list, and a null or empty list clears it.
            if (orderEntities != null && orderEntities.size() > 0) {
                result.clear();
                result.addAll(orderEntities);
            } else {
                result.clear();
            }

            if (orderAdapter != null) {
                orderAdapter.notifyDataSetChanged();
            }
            // The list is scrolled to its first row so a refreshed list does not stay at an old
            // scroll position.
            LinearLayoutManager layoutManager = (LinearLayoutManager) binding.xrvList1.getLayoutManager();
            layoutManager.scrollToPositionWithOffset(0, 0);
        }
        binding.xrvList1.refreshComplete();
        if (binding.xrvList1.getBackground() == null) {
            binding.xrvList1.getDefaultRefreshHeaderView().setBackgroundColor(Color.parseColor("#f6f7fa"));
        }
    }

    /**
     * Requests the order counts for four status groups with reply id 2014. The same group list
     * goes URL-encoded into the query and as plain text under status. The second argument is false
     * here and true for the other requests in this file.
     */
    private void loadOrderCounts() {
        if (!AccountManager.getInstance().isLogin()) {
            return;
        }
        if (AppConfig.offlineMode) {
            return;
        }
        JSONObject json = new JSONObject();
        try {
            // URLEncoder.encode with "UTF-8" declares UnsupportedEncodingException, which is why
            // the second catch is needed.
            json.put("requestUrl", "https://www.transcribe.example/TranscriptOrderService/v1/transcriptOrders/counts?status=" + URLEncoder.encode("[[1,2],[3],[4],[-1,-2,-3,-5]]", "UTF-8"));
            json.put("status", "[[1,2],[3],[4],[-1,-2,-3,-5]]");
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        requestWithNetCheck(2014, false, json.toString());
    }

    /**
     * 加载订单的请求
     *
     * @param offset
     * @param limit
     */
    private void requestOrders(int offset, int limit, String[] status, boolean show) {
        // Sends one page request for transcript orders with reply id 20011. If one is already
        // pending it returns without sending. The status filter array is copied into a JSONArray
        // when present.
        JSONObject json = new JSONObject();
        if (isRequest) {
            return;
        }
        try {
            json.put("name", "");
            json.put("offset", offset);
            json.put("limit", limit);
            json.put("requestUrl", "https://www.transcribe.example/TranscriptOrderService/v1/transcriptOrders/");

            if (status == null) {
                json.put("status", status);
            } else {
                JSONArray jsonArray = new JSONArray();
                for (int i = 0; i < status.length; i++) {
                    jsonArray.put(status[i]);
                }
                json.put("status", jsonArray);
            }
        } catch (JSONException e) {
            AppLogger.error(TAG, e.getMessage());
        }
        requestWithNetCheck(20011, show, json.toString());
        // The flag is set after requestWithNetCheck returns; it is cleared again by the 20011 or
        // -111 branch of onResponse.
        isRequest = true;
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_allorder;
    }

    /**
     * Opens MyOrderActivity with select set to the given index, for example 1 to 4 for the status
     * shortcuts and 0 for the footer, using request code 2.
     */
    private void openMyOrder(int index) {
        Intent intent = new Intent(activityRef.get(), MyOrderActivity.class);
        intent.putExtra("select", index);
        startActivityForResult(intent, 2);
    }

    /**
     * Only request code 4 refreshes the lists. The screens started here use codes 1 and 2.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 4) {
            refreshAll();
        }
    }

    /**
     * Pay-type dialog for an RT order. Option 0 pays with tradeType 3. Option 1 first checks with
     * WxApiHolder that the WX app is installed, showing a toast and stopping if it is not, and
     * then pays with tradeType 4. The dialog is stored in payTypeDialog so onEvent can close it.
     */
    private void showPayTypeDialog(RtOrderEntity rtOrderEntity) {
        payTypeDialog = new PayTypeFragment(activityRef.get(), false);
        payTypeDialog.setOnItemClickListener(new PayTypeFragment.OnPayTypeSelectedListener() {
            @Override
            public void onItemClick(int position) {
                switch (position) {
                    case 0:
                        requestPay(rtOrderEntity, 3);
                        break;
                    case 1:
                        //微信支付
                        if (!WxApiHolder.getApi(ElsaviaTjApplication.getAppContext()).isWXAppInstalled()) {
                            ToastUtils.makeToast(getResources().getString(R.string.pay_wechat_error), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        requestPay(rtOrderEntity, 4);
                        break;
                }
            }
        });
        payTypeDialog.show(getFragmentManager(), "type");
    }

    /**
     * Listener for RT order payments started by startPayTrade. Every outcome opens
     * RtPayResultActivity with the same extras except paysuccess, which is true only on success.
     * It reads the rtOrder field, so handlePayStatus must have stored it before payment starts.
     */
    private PayListener rtPayListener = new PayListener() {
        @Override
        public void onPaySuccess() {
            AppLogger.info("====", "pay onSuccess");
            Intent intent = new Intent(activityRef.get(), RtPayResultActivity.class);
            intent.putExtra("paysuccess", true);
            intent.putExtra("orderId", rtOrder.getOrderId());
            intent.putExtra("orderDetail", rtOrder);
            intent.putExtra("paytype", 2);
            intent.putExtra("COMEFROM", 0);
            intent.putExtra("orderType", 1);
            startActivity(intent);
        }

        @Override
        public void onCancel() {
            Log.e(TAG, "cancel pay");
            Intent intent = new Intent(activityRef.get(), RtPayResultActivity.class);
            intent.putExtra("paysuccess", false);
            intent.putExtra("orderId", rtOrder.getOrderId());
            intent.putExtra("orderDetail", rtOrder);
            intent.putExtra("paytype", 2);
            intent.putExtra("COMEFROM", 0);
            intent.putExtra("orderType", 1);
            startActivity(intent);
        }

        @Override
        public void onPayFailed() {
            AppLogger.info("====", "pay onError");
            Intent intent = new Intent(activityRef.get(), RtPayResultActivity.class);
            intent.putExtra("paysuccess", false);
            intent.putExtra("orderId", rtOrder.getOrderId());
            intent.putExtra("orderDetail", rtOrder);
            intent.putExtra("paytype", 2);
            intent.putExtra("COMEFROM", 0);
            intent.putExtra("orderType", 1);
            startActivity(intent);
        }
    };


    //-------------------------------------------- 开始结算 -----------------------------------------------------
    private void showPayDialog(OrderDetailEntity orderDetail, CorpInfoVo payInfo) {
        // The second constructor argument is true only when the account has a non-zero corp id, so
        // the dialog is built differently for company accounts.
        payTypeDialog = new PayTypeFragment(getContext(), payInfo.getCorpId() != 0);
        payTypeDialog.setOnItemClickListener(new PayTypeFragment.OnPayTypeSelectedListener() {
            @Override
            public void onItemClick(int position) {
                // Option 0 asks for channel "3". Option 1 checks that the WX app is installed and
                // then asks for channel "4". Option 2 opens the settlement screen with onlycompay
                // set to true.
                switch (position) {
                    case 0:
                        requestPayChannel("3");
                        break;
                    case 1:
                        //微信支付
                        if (!WxApiHolder.getApi(ElsaviaTjApplication.getAppContext()).isWXAppInstalled()) {
                            ToastUtils.makeToast(getResources().getString(R.string.pay_wechat_error), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        requestPayChannel("4");
                        break;
                    case 2:
                        //对公账户
                        Intent intent = new Intent(getActivity(), SettlementActivity.class);
                        intent.putExtra("orderDetail", AllordersFragment.this.orderDetail);
                        intent.putExtra("trans_type", AllordersFragment.this.orderDetail.isMachine() ? 0:1);
                        intent.putExtra("onlycompay", true);
                        getActivity().startActivityForResult(intent, 1);
                        break;
                }
            }
        });
        // The dialog is shown only if it is neither showing nor already added, so it is not shown
        // twice from a second reply; currentPayFragment then holds it.
        if (!payTypeDialog.isShowing() && !payTypeDialog.isAdded()) {
            payTypeDialog.show(getFragmentManager(), "pay");
            currentPayFragment = payTypeDialog;
        }
    }

    /**
     * 请求当前账户信息
     */
    private void requestAccount() {
        // Requests the current account with id 10055, sending the stored order id. It relies on
        // orderDetail having been set by handleOrderDetail.
        JSONObject json = new JSONObject();
        try {
            json.put("requestUrl", "https://www.transcribe.example/AccountService/v1/accounts/currentAccount/");
            json.put("orderId", orderDetail.getOrderid());
        } catch (Exception e) {
            e.printStackTrace();
        }
        requestWithNetCheck(10055, true, json.toString());
    }

    /**
     * requestAccount 的回调
     *
     * @param payInfo
     */
    private void handleCorpInfo(CorpInfoVo payInfo) {

        // Both branches open the same pay dialog; showPayDialog reads the corp id to set the
        // dialog's options.
        if (payInfo.getCorpId() != 0) {
            showPayDialog(orderDetail, payInfo);
        } else {
            showPayDialog(orderDetail, payInfo);
        }

    }

    /**
     * 发起支付请求
     */
    private void requestPay(RtOrderEntity rtOrderEntity, int tradeType) {
        // Starts the server pay order for an RT order with reply id 30010, sending the order's pay
        // price as a string and the chosen trade type. If building the JSON fails, an empty object
        // is sent instead.
        JSONObject jsonObjec = new JSONObject();
        try {
            jsonObjec.put("requestUrl", "https://www.transcribe.example/XFTJAppAdaptService/v1/payment/pay?orderId=" + rtOrderEntity.getOrderId());
            jsonObjec.put("price", rtOrderEntity.getPayPrice() + "");
            jsonObjec.put("method", 1);
            jsonObjec.put("tradeType", tradeType);
        } catch (Exception e) {
            jsonObjec = new JSONObject();
        }
        requestWithNetCheck(30010, true, jsonObjec.toString());
    }

    /**
     * Asks the server to prepare payment of the stored transcript order on the given channel, "3"
     * or "4", with reply id 3006; handlePayInfo handles the reply.
     */
    private void requestPayChannel(String channel) {
        JSONObject jsonObjec = new JSONObject();
        try {
            jsonObjec.put("orderId", orderDetail.getOrderid());
            jsonObjec.put("name", orderDetail.getOrdername());
            jsonObjec.put("channel", channel);
        } catch (JSONException e) {
            AppLogger.error(TAG, e.getMessage());
        }
        requestWithNetCheck(3006, true, jsonObjec.toString());
    }

    /**
     * Listener for transcript order payments started from handlePayInfo. Machine orders show the
     * result through showPayResult. Other orders open PaySuccessActivity on success and
     * PayFailActivity on cancel or failure, each with request code 1; only the failure path also
     * shows a toast.
     */
    private PayListener mIPayListener = new PayListener() {
        @Override
        public void onPaySuccess() {
            if (orderDetail != null && orderDetail.isMachine()) {
                showPayResult(true);
            } else {
                Intent smartPaySuccesIntent = new Intent(getActivity(), PaySuccessActivity.class);
                smartPaySuccesIntent.putExtra("orderId", orderDetail.getOrderid());
                smartPaySuccesIntent.putExtra("pay_success_type", orderDetail.getType());
                startActivityForResult(smartPaySuccesIntent, 1);
            }
        }

        @Override
        public void onCancel() {
            if (orderDetail != null && orderDetail.isMachine()) {
                showPayResult(false);
            } else {
                Log.e(TAG, "cancel pay");
                Intent intent = new Intent(getActivity(), PayFailActivity.class);
                intent.putExtra("orderId", orderDetail.getOrderid());
                intent.putExtra("name", orderDetail.getOrdername());
                intent.putExtra("orderDetail", orderDetail);
                Bundle bundle = new Bundle();
                bundle.putSerializable("payinfo", null);
                intent.putExtras(bundle);
                startActivityForResult(intent, 1);
            }
        }

        @Override
        public void onPayFailed() {
            if (orderDetail != null && orderDetail.isMachine()) {
                showPayResult(false);
            } else {
                ToastUtils.makeToast(getResources().getString(R.string.pay_error), Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(getActivity(), PayFailActivity.class);
                intent.putExtra("orderId", orderDetail.getOrderid());
                intent.putExtra("name", orderDetail.getOrdername());
                intent.putExtra("orderDetail", orderDetail);
                Bundle bundle = new Bundle();
                bundle.putSerializable("payinfo", null);
                intent.putExtras(bundle);
                startActivityForResult(intent, 1);
            }
        }
    };

    /**
     * 处理支付下单结果
     */
    private void handlePayInfo(BaseEntity retCode) {
        // A null reply leaves code empty, so it falls to the final pay error toast. With 000000
        // and a PayInfo reply, pay code 300009 shows success without starting a payment, and
        // 300008 starts PayLauncher with the returned pay info. Code 200001 shows a not-found
        // dialog that leads to the login page, and code 200004 opens the login page directly.
        String code = "";
        if (retCode != null && retCode instanceof BaseEntity) {
            code = retCode.getRetCode();
        }

        if ("000000".equals(code) && retCode instanceof PayInfo) {
            PayInfo payInfo = (PayInfo) retCode;
            String payCode = payInfo.getPaycode();
            if ("300009".equals(payCode)) {
                //支付成功
                if (orderDetail != null && orderDetail.isMachine()) {
                    showPayResult(true);
                } else {
                    Intent intent = new Intent(activityRef.get(), PaySuccessActivity.class);
                    intent.putExtra("orderId", orderDetail.getOrderid());
                    intent.putExtra("pay_success_type", orderDetail.getType());
                    getActivity().startActivity(intent);

                }
            } else if ("300008".equals(payCode)) {
                try {
                    IDataUtils.reportPaymentStart(activityRef.get(), payInfo.getPayinfo());
                    // The wait layer is shown before the pay flow starts. Here it is dismissed
                    // only when starting the pay flow fails.
                    loadingView.show();
                    PayLauncher.startPay(getActivity(), payInfo.getPayinfo(), mIPayListener);
                } catch (Exception e) {
                    // Any exception while starting the payment is reported with the pay info, or
                    // with a fixed text when payInfo is null. The wait layer is then hidden and a
                    // pay error toast is shown.
                    IDataUtils.reportPaymentFailed(activityRef.get(), payInfo == null ? "空参数" : payInfo.getPayinfo());
                    loadingView.hide();
                    AppLogger.error(TAG, "", e);
                    ToastUtils.makeToast(getResources().getString(R.string.pay_error), Toast.LENGTH_SHORT).show();
                }
            }
        } else if ("200001".equalsIgnoreCase(code)) {
            //订单不存在
            showPayNotExistDialog(R.string.order_not_exit);
        } else if ("200004".equalsIgnoreCase(code)) {
            LoginHelper.startLoginPage(getActivity(), null);
        } else {
            ToastUtils.makeToast(ResourceUtils.getString(R.string.pay_execption), Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Shows a message whose confirm button opens the login page; cancel does nothing.
     */
    private void showPayNotExistDialog(int stringId) {
        AccountLogoutHelper.getInstance().showMessage(stringId, new BaseDialog.DialogListener() {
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
     * 加载订单详请
     *
     * @param orderId
     */
    private void loadRtOrderDetail(String orderId) {
        // Fetches the RT order detail with id 22002. The reply goes to handlePayStatus only when
        // its retCode is 000000. jsonIDs is filled but not sent.
        JSONObject json = new JSONObject();
        JSONArray jsonIDs = new JSONArray();
        try {
            jsonIDs.put(orderId);
            json.put("orderId", orderId);
            json.put("requestUrl", "https://www.transcribe.example/XFTJAppAdaptService/v1/orders/" + orderId);
        } catch (JSONException e) {
            AppLogger.error(TAG, e.getMessage());
        }
        requestWithNetCheck(22002, true, json.toString());
    }


    /**
     * Starts the RT payment with the trade info from the 30010 reply, reporting the start first
     * and showing the wait layer. The outcome arrives in rtPayListener. An exception hides the
     * wait layer, reports the failure and shows a toast.
     */
    private void startPayTrade(String tradeInfo) {
        try {
            IDataUtils.reportPaymentStart(activityRef.get(), tradeInfo);
            loadingView.show();
            PayInfo info = new PayInfo();
            info.setPayinfo(tradeInfo);
            info.setPaycode("300008");
            PayLauncher.startPay(getActivity(), tradeInfo, rtPayListener);
        } catch (Exception e) {
            IDataUtils.reportPaymentFailed(activityRef.get(), tradeInfo == null ? "空参数" : tradeInfo);
            loadingView.hide();
            AppLogger.error(TAG, "", e);
            ToastUtils.makeToast(getResources().getString(R.string.pay_error), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows a message whose two buttons only close it.
     */
    private void showNotice(int stringId) {
        AccountLogoutHelper.getInstance().showMessage(stringId, new BaseDialog.DialogListener() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onConfirm() {

            }
        });
    }


    /**
     * Unregisters from EventBus and closes the dialogs still held in fields, so none of them
     * outlives the page.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (currentDialog != null) {
            currentDialog.dismiss();
        }
        if (currentAlertDialog != null && currentAlertDialog.isShowing()) {
            currentAlertDialog.dismiss();
        }
    }

    /**
     * Buttons of the offline notice: confirm opens the system settings screen and then closes the
     * notice, and cancel only closes it.
     */
    private ConfirmDialog.ConfirmDialogListener dialogCallback = new ConfirmDialog.ConfirmDialogListener() {
        @Override
        public void onDialogConfirm() {
            Intent intent = new Intent(android.provider.Settings.ACTION_SETTINGS);
            startActivity(intent);
            if (confirmDialog != null && confirmDialog.isShowing()) {
                confirmDialog.dismiss();
            }
        }

        @Override
        public void onDialogCancel() {
            if (confirmDialog != null && confirmDialog.isShowing()) {
                confirmDialog.dismiss();
            }
        }
    };

    /**
     * A successful result shows PayResultDialog. A failed or cancelled one reloads all lists, so
     * the order shows its current state, and asks the user to try again.
     */
    private void showPayResult(boolean result) {
        if (result) {
            PayResultDialog payResultDialog = new PayResultDialog(getActivity(), null);
            payResultDialog.showResult(true);
        } else {
            refreshAll();
            ToastUtils.show(getString(R.string.settlement_pay_error_try_again));
        }

    }

}
