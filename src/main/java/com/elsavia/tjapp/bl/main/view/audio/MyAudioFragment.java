/*
 * Shows the signed-in user's orders in a sticky-header list and lets them page through, search,
 * cancel, delete or open an order. Each action builds a JSON body and passes it to sendRequest
 * under a request ID: 2001 for the list, 2002 for detail, 2004 and 2005 for cancel and delete, and
 * 3007 for completion time. onResult then switches on that ID, so request and reply stay paired
 * only by number. Both sides share dataModel.orders, which the adapter draws from. Whether a list
 * reply replaces or extends that list depends on refreshFlag and reloadFlag. onDestroyView saves
 * the scroll position and row count, and onCreateView and loadListOffset read them back.
 */
package com.elsavia.tjapp.bl.main.view.audio;

import app.callback3.OperationResult;
import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.elsavia.tjapp.R;
import com.elsavia.tjapp.bl.login.view.LoginActivity;
import com.elsavia.tjapp.bl.main.viewmodel.MyAudioFragmentVM;
import com.elsavia.tjapp.bl.main.view.SearchActivity;
import com.elsavia.tjapp.bl.order.view.OrderDetailExActivity;
import com.elsavia.tjapp.bl.settlement.view.PayTypeActivity;
import com.elsavia.tjapp.bl.settlement.view.SettlementActivity;
import com.elsavia.tjapp.bl.transfer.view.TransferResultExActivity;
import com.elsavia.tjapp.config.ResultCodes;
import com.elsavia.tjapp.customui.listcomponent.StickyListHeadersListView;
import com.elsavia.tjapp.entity.AccountManager;
import com.elsavia.tjapp.entity.response.OrderItemEntity;
import com.elsavia.tjapp.entity.response.BaseResponse;
import com.elsavia.tjapp.entity.response.Completetime;
import com.elsavia.tjapp.entity.response.OrderDetailEntity;
import com.elsavia.tjapp.entity.response.OrderListEntity;
import app.databinding.ItemSimpleBinding;
import app.databinding.StickyListBinding;
import androidx.databinding.DataBindingUtil;
import android.text.style.ClickableSpan;
import com.elsavia.tjapp.utils.DateUtils;
import com.elsavia.tjapp.utils.PermissionUtils;
import com.elsavia.tjapp.utils.ResourceUtils;
import com.elsavia.tjapp.utils.log.AppLogger;
import com.elsavia.tjapp.utils.setting.SettingManager;
import com.elsavia.tjapp.utils.text.StringUtils;
import com.elsavia.tjapp.utils.ui.ConfirmDialog;
import com.elsavia.tjapp.utils.ui.ToastUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 音频订单管理
 */
public class MyAudioFragment extends AudioFragment implements View.OnClickListener {
    /**
     * Set once, in the first onAttach; later attaches keep that first Activity. The view model,
     * the adapter, the dialogs and the intents all use this same reference.
     */
    private WeakReference<Activity> contextRef;
    private StickyListBinding viewBinding;// 布局内容

    private StickyListHeadersListView listView;// 视图

    private AudioOrderAdapter adapter;

    /**
     * Owns the orders list the adapter shows; onResult changes dataModel.orders and then calls
     * notifyDataSetChanged, so both must keep using the same list object.
     */
    MyAudioFragmentVM dataModel;

    private final String TAG = "MyAudioFragment";

    private ConfirmDialog dialog;

    /**
     * Also the smallest limit ever sent: requestOrderList raises any count of 10 or less to this
     * value.
     */
    private final int PAGE_SIZE = 50;

    /**
     * Read from settings in onCreateView. It is applied once, after the first list reply long
     * enough to contain it, and is then set to -1 so later pages don't jump.
     */
    private int firstItemPos = -1;

    /**
     * True means the next non-empty list reply replaces the rows; false means it is appended. Only
     * onLoadMore sets it to false.
     */
    boolean refreshFlag = true;
    /**
     * Set by the row buttons; the 2002 reply compares its status with this order's status.
     */
    private OrderItemEntity selectedOrder = null;
    /**
     * Lets setUserVisibleHint refresh only between onResume and onPause.
     */
    private boolean resumed = false;
    /**
     * Set only after a successful cancel or delete. It makes the next list reply clear the rows
     * even when that reply is empty, whereas refreshFlag keeps the old rows if the reply is empty.
     */
    private boolean reloadFlag = false;
    private boolean localMode = false;
    /**
     * Set to 2001 when a list request is sent and reset to -1 when its reply arrives. The
     * local-mode failure check in onResult relies on it.
     */
    private int pendingRequestCode = -1;
    /**
     * Sent as "name" in every list request, so after searchByName the same filter applies to
     * refreshes and later pages.
     */
    private String searchName = "";
    /**
     * A value of 1 makes the next list reply show a wait dialog for pendingOrderId. A value of 2
     * makes refreshIfVisible ask for that order's completion time. Both branches also need
     * pendingOrderId to be non-empty.
     */
    private int pendingAction = 0;
    private String pendingOrderId = "";

    /**
     * Used as the storage permission request code. onActivityResult also compares it against
     * resultCode.
     */
    private final int PERMISSION_REQUEST_CODE = 1005;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        attached = true;
        if (contextRef == null) {
            contextRef = new WeakReference<>((Activity) context);
        }
    }

    /**
     * Once true, loadListOffset takes its limit from the saved setting instead of from the
     * adapter's current count.
     */
    private boolean attached = false;

    /**
     * Marks the fragment resumed so that visibility changes can trigger a refresh. It then stores
     * "is_toast" as false on every resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        if (!SettingManager.getInstance().getBoolean("is_toast", true)) {

        }
        SettingManager.getInstance().setSetting("is_toast", false);
    }


    /**
     * Becoming visible before onResume does nothing here; the refresh happens only when the
     * fragment is already resumed.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (resumed) {
            if (isVisibleToUser) {
                refreshIfVisible();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    /**
     * Returns early when the fragment is not added, or is detached or being removed, because the
     * list view and binding would not be usable.
     */
    public void refreshIfVisible() {
        if (!isAdded() || isDetached() || isRemoving()) {
            return;
        }
        // Pull-to-refresh is enabled only for a signed-in user, so a signed-out user can't trigger
        // list requests.
        listView.setCanRefresh(AccountManager.getInstance().isLogin());
        if (AccountManager.getInstance().isLogin()) {
            loadFirstPage();
            // pendingAction is cleared before the request is sent, so the completion-time query
            // fires only once per setPendingAction(2).
            if (pendingAction == 2 && !StringUtils.isEmpty(pendingOrderId)) {
                //请求订单完成时间
                pendingAction = 0;
                requestCompleteTime(pendingOrderId);
            }
        } else {
            // Signed out: the rows are dropped and the empty layout shows the clickable login hint
            // instead of the list.
            clearList();
            viewBinding.listLayout.setVisibility(View.VISIBLE);
            showLoginHint();
        }
    }

    /**
     * Returns the row count to request when reloading from offset 0, so that a reload covers as
     * many rows as were shown before. A saved value above 10 is used as is; otherwise PAGE_SIZE is
     * used. For example, a saved 120 gives 120, and a saved 8 or 0 gives 50. Before attach, the
     * adapter's count follows the same rule.
     */
    private int loadListOffset() {
        if (attached) {
            if (SettingManager.getInstance().getInt("my_audio_list_limt") > 0) {
                int limit;
                if (SettingManager.getInstance().getInt("my_audio_list_limt") > 10) {
                    limit = SettingManager.getInstance().getInt("my_audio_list_limt");
                } else {
                    limit = PAGE_SIZE;
                }
                return limit;
            } else {
                return PAGE_SIZE;
            }
        } else {
            if (adapter.getCount() > 0) {
                int limit;
                if (adapter.getCount() > 10) {
                    limit = adapter.getCount();
                } else {
                    limit = PAGE_SIZE;
                }
                return limit;
            } else {
                return PAGE_SIZE;
            }
        }
    }

    /**
     * Offset 0 with refreshFlag set, so a non-empty reply replaces the current rows.
     */
    private void loadFirstPage() {
        refreshFlag = true;
        requestOrderList(0, loadListOffset(), true);
    }

    /**
     * Order matters. initAdapter needs contextRef from onAttach. initBinding must run before
     * initListView, which takes the list view from the binding and passes dataModel to the
     * adapter.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        firstItemPos = SettingManager.getInstance().getInt("my_audio_first_item");
        initAdapter();
        initBinding(inflater, container);
        setHasOptionsMenu(true);
        initListView();
        return viewBinding.getRoot();
    }

    // 界面渲染后
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Creates the view model that holds the order list and gives it the Activity reference. It
     * must run before initListView, which builds the adapter on dataModel.
     */
    private void initAdapter() {
        dataModel = new MyAudioFragmentVM();
        // 上下文传递
        dataModel.setContext(contextRef);
    }

    // 表现层
    private void initBinding(LayoutInflater inflater, ViewGroup container) {
        // 视图渲染
        viewBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_my_audio, container,
                false);
    }

    // 初始化Listview
    private void initListView() {
        listView = viewBinding.stickyListView;

        // 适配
        adapter = new AudioOrderAdapter(contextRef, dataModel);
        // Registers this fragment as the click listener, so the row body and both row buttons
        // arrive in onClick.
        adapter.setmClickListener(this);
        listView.setAdapter(adapter);
        listView.setPullLoadEnable(true);
        listView.resetLoadState();
        // The search header and pull-to-refresh depend on localMode at this moment, so
        // setLocalMode only affects them if it is called before onCreateView.
        if (!localMode) {
            ItemSimpleBinding bd = DataBindingUtil.inflate(LayoutInflater.from(getActivity()), R.layout.seacher_header, null, false);
            bd.layoutRoot.setOnClickListener(this);
            listView.addHeaderView(bd.getRoot());
        }
        listView.setCanRefresh(!localMode);
        // XListViewListener sends the refresh and load-more requests. PullRefreshListener only
        // sets refreshFlag.
        listView.setXListViewListener(new XListViewListener());
        listView.setmRefreshListener(new PullRefreshListener());
        listView.setDrawingListUnderStickyHeader(true);
        listView.setAreHeadersSticky(true);
    }

    /**
     * Clears the rows at once, so old results disappear before the reply arrives. It then asks for
     * the first PAGE_SIZE rows that match the new name.
     */
    public void searchByName(String strSearchName) {
        if (!isAdded() || isDetached()) {
            return;
        }
        refreshFlag = true;
        searchName = strSearchName;
        clearList();
        requestOrderList(0, PAGE_SIZE, true);
    }

    /** 请求用户订单数据列表
     * @param offset
     *  @param count
     */
    private void requestOrderList(int offset, int count, boolean isGreateLimit) {
        // A count of 10 or less becomes PAGE_SIZE. For example, reloading a list of 3 rows asks
        // for 50, and an empty list asks for 50 instead of 0. A JSON error is only logged, and the
        // request is still sent. isGreateLimit is passed unchanged to sendRequest; only onLoadMore
        // passes false.
        JSONObject json = new JSONObject();
        try {
            json.put("name", searchName);
            if(count <= 10){
                count = PAGE_SIZE;
            }
            json.put("offset", offset);
            json.put("limit", count);
        } catch (JSONException e) {
            AppLogger.error(TAG, e.getMessage());
        }
        pendingRequestCode = 2001;
        sendRequest(2001, isGreateLimit, json.toString());
    }

    /** 请求订单详情
     * @param orderId 订单id
     */
    private void requestOrderDetail(String orderId) {
        // An empty id shows a toast and sends nothing. Otherwise the reply comes back under 2002
        // in onResult.
        if (StringUtils.isEmpty(orderId)) {
            ToastUtils.makeText(ResourceUtils.getString(R.string.order_empty), Toast.LENGTH_SHORT).show();
            return;
        }
        JSONObject json = new JSONObject();
        JSONArray transferIds = new JSONArray();
        try {
            transferIds.put(orderId);
            json.put("orderId", orderId);
        } catch (JSONException e) {
            AppLogger.error(TAG, e.getMessage());
        }
        sendRequest(2002, true, json.toString());
    }

    @Override
    public void onClick(View view) {
        // The row views come from the adapter with their order in the tag. The two buttons ignore
        // a null tag.
        switch (view.getId()) {
            case R.id.audio_list_item:
                try {
                    // The view's tag is cast to OrderItemEntity. Any exception while opening the
                    // detail is only logged, and the click does nothing.
                    OrderItemEntity opItem = (OrderItemEntity) view.getTag();
                    Intent intent = new Intent(contextRef.get(),
                            OrderDetailExActivity.class);
                    intent.putExtra("orderId", opItem.getOrderid());
                    startActivity(intent);
                } catch (Exception e) {
                    AppLogger.info(TAG, contextRef.toString());
                    if (contextRef.get() != null) {
                        AppLogger.error(TAG, contextRef.get().toString());
                    } else {
                        AppLogger.error(TAG, "mContext.get() is NULL");
                    }
                    AppLogger.error(TAG, "", e);
                }

                break;
            case R.id.leftBtn:
                // The left button leads to the cancel or delete dialogs, chosen in
                // handleOrderAction.
                selectedOrder = (OrderItemEntity) view.getTag();
                if (null != selectedOrder) {
                    handleOrderAction(selectedOrder);
                }
                break;
            case R.id.rightBtn:
                // The right button leads to the detail request, which opens payment or result
                // screens.
                selectedOrder = (OrderItemEntity) view.getTag();
                if (null != selectedOrder) {
                    handleOrderStatus(selectedOrder);
                }
                break;
            case R.id.searchLL:
                try {
                    startActivity(new Intent(contextRef.get(), SearchActivity.class));
                } catch (Exception e) {
                    AppLogger.info(TAG, contextRef.toString());
                    if (contextRef.get() != null) {
                        AppLogger.error(TAG, contextRef.get().toString());
                    } else {
                        AppLogger.error(TAG, "mContext.get() is NULL");
                    }
                    AppLogger.error(TAG, "", e);
                }
                break;
        }
    }

    /**
     * With write permission it requests detail for selectedOrder. Without it, it asks for the
     * permission under PERMISSION_REQUEST_CODE.
     */
    private void downloadSelected() {
        if (PermissionUtils.hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            requestOrderDetail(selectedOrder.getOrderid());
        } else {
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
        }
    }

    /**
     * Only status "2" or "4" goes on to the detail request; the button does nothing for any other
     * status.
     */
    private void handleOrderStatus(OrderItemEntity order) {
        selectedOrder = order;
        String status = order.getOrderstatus();
        if (StringUtils.isEquals(status, "2") || StringUtils.isEquals(status, "4")) {
            downloadSelected();
        }
    }


    /**
     * Status "4", or any status matching ResultCodes.errorCodesFull, offers delete. Status "2"
     * offers cancel. Any other status does nothing.
     */
    private void handleOrderAction(OrderItemEntity order) {
        String status = order.getOrderstatus();
        if (StringUtils.isEquals(status, "4")
                || StringUtils.isMatch(status, ResultCodes.errorCodesFull)) {
            //删除
            showDeleteDialog(order);
        } else if (StringUtils.isEquals(status, "2")) {
            //取消
            showCancelDialog(order);
        }
    }

    /**
     * The dialog field keeps only the latest dialog. Confirming leads to requestOrderAction with
     * action 4, which is request 2004.
     */
    private void showCancelDialog(final OrderItemEntity order) {
        dialog = new ConfirmDialog(contextRef, new CancelOrderListener(order));

        dialog.show(ResourceUtils.getString(R.string.dialog_cancel_content),
                ResourceUtils.getString(R.string.dialog_back), getString(R.string.dialog_sure));
    }

    private void showDeleteDialog(final OrderItemEntity order) {
        dialog = new ConfirmDialog(contextRef, new DeleteOrderListener(order));

        dialog.show(ResourceUtils.getString(R.string.dialog_delete_content),
                ResourceUtils.getString(R.string.dialog_back), getString(R.string.dialog_sure));
    }


    /**
     * 删除、取消订单
     *
     * @param actionId 5,删除，4，取消
     */
    private void requestOrderAction(String orderId, int actionId) {
        if (StringUtils.isEmpty(orderId)) {
            ToastUtils.makeText(ResourceUtils.getString(R.string.order_empty), Toast.LENGTH_SHORT).show();
            return;
        }
        JSONObject json = new JSONObject();
        JSONArray transferIds = new JSONArray();
        try {
            transferIds.put(orderId);
            json.put("orderIds", transferIds);
        } catch (JSONException e) {
            AppLogger.error(TAG, e.getMessage());
        }
        int requestId = -1;
        switch (actionId) {
            case 4:
                requestId = 2004;
                break;
            case 5:
                requestId = 2005;
                break;
        }
        sendRequest(requestId, true, json.toString());
    }

    /*
     * 查询订单完成时间
     */
    private void requestCompleteTime(String orderId) {
        if (StringUtils.isEmpty(orderId)) {
            ToastUtils.makeText(ResourceUtils.getString(R.string.order_empty), Toast.LENGTH_SHORT).show();
            return;
        }
        JSONObject json = new JSONObject();
        try {
            json.put("orderId", orderId);
        } catch (JSONException e) {
            AppLogger.error(TAG, e.getMessage());
        }
        sendRequest(3007, true, json.toString());
    }

    /**
     * DateUtils.parseTime turns the server's time string into a time value. That value is
     * formatted with the year-month-day-hour-minute pattern and placed into complete_des.
     */
    private void showPaySuccess(String strTime) {
        String strInput = "yyyy年MM月dd日HH点mm";
        String strDate = DateUtils.formatTime(Long.valueOf(DateUtils.parseTime(strTime)), strInput);
        String strDesc = getResources().getString(R.string.complete_des, strDate);
        new ConfirmDialog(contextRef, null).showSingleButton(getResources().getString(R.string.order_pay_success), strDesc);
    }

    /**
     * The span covers characters 2 and 3 of login_look (the end index 4 is exclusive).
     * LinkMovementMethod is what lets the span receive taps, and the transparent highlight keeps a
     * tap from painting a background.
     */
    private void showLoginHint() {
        SpannableString ss = new SpannableString(ResourceUtils.getString(R.string.login_look));
        ss.setSpan(new LoginHintSpanListener(), 2, 4,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        viewBinding.emptyText.setTextColor(getResources().getColor(R.color.home_txt_color1));
        viewBinding.emptyText.setHighlightColor(Color.TRANSPARENT);
        viewBinding.emptyText.setText(ss);
        viewBinding.emptyText.setMovementMethod(LinkMovementMethod.getInstance());
        viewBinding.emptyText.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBytesReceived(int requestID, byte[] dataBuf, int dataLen) {

    }

    /**
     * The reply touches views and resources, so it is ignored once the fragment is detached or not
     * added. Every reply, whatever its ID, stops both the refresh and the load-more indicators.
     */
    @Override
    public void onResult(int errCode, OperationResult response, int requestID) {
        if (isDetached()) {
            return;
        }
        if (!isAdded()) {
            return;
        }
        this.listView.stopRefresh(true);
        this.listView.stopLoadMore();
        final BaseResponse res = (BaseResponse) response;
        switch (requestID) {
            case 2001:
                // Only a retCode of "000000" changes the rows. Any other code leaves them as they
                // were.
                if ("000000".equals(res.getRetCode())) {
                    if (response instanceof OrderListEntity) {
                        OrderListEntity orderListResponse = (OrderListEntity) response;
                        ArrayList<OrderItemEntity> items = orderListResponse.getOrderlist();
                        // After a cancel or delete, the rows are cleared even when the reply is
                        // empty, so deleting the last order empties the list. In the refreshFlag
                        // path, an empty reply keeps the old rows.
                        if (reloadFlag) {
                            reloadFlag = false;
                            dataModel.orders.clear();
                            if (items != null && items.size() > 0) {
                                dataModel.orders.addAll(orderListResponse.getOrderlist());
                            }
                        } else {
                            if (items != null && items.size() > 0) {
                                if (refreshFlag) {
                                    dataModel.orders.clear();
                                }
                                dataModel.orders.addAll(orderListResponse.getOrderlist());
                            }
                        }
                        adapter.notifyDataSetChanged();
                        // Finds the first row whose id matches pendingOrderId, ignoring case. The
                        // alternate text is used when the order was set up before 9 or after 22.
                        // For example, hour 23 gives desc2 and hour 22 gives desc1. Clearing
                        // afterwards means the dialog shows only once.
                        if (pendingAction == 1 && !StringUtils.isEmpty(pendingOrderId)) {
                            for (OrderItemEntity order : dataModel.orders) {
                                if (order.orderid.equalsIgnoreCase(pendingOrderId)) {
                                    String strDesc1 = getResources().getString(R.string.checked_desc1);
                                    int iHour = DateUtils.getHour(order.establishtime);
                                    if (9 > iHour || iHour > 22) {
                                        strDesc1 = getResources().getString(R.string.checked_desc2);
                                    }
                                    new ConfirmDialog(activityRef, null).showSingleButton(getResources().getString(R.string.order_wait_check), strDesc1);
                                    setPendingAction(0);
                                    pendingOrderId = "";
                                    break;
                                }
                            }
                        }

                        // Restores the scroll position saved by onDestroyView, but only when it is
                        // above 0 and within the rows held.
                        if (firstItemPos > 0 && firstItemPos < dataModel.orders.size()) {
                            this.listView.setSelection(firstItemPos);
                            firstItemPos = -1;
                        }

                        // Load-more stays on while fewer rows are held than the server's total
                        // count. For example, 50 of 120 keeps it on, and 120 of 120 turns it off.
                        if (dataModel.orders.size() < orderListResponse.getCount()) {
                            this.listView.setCanLoadeMore(true);
                        } else {
                            this.listView.setCanLoadeMore(false);
                        }
                    }
                }
                break;
            case 2002:
                if ("000000".equals(res.getRetCode())) {
                    if (response instanceof OrderDetailEntity) {
                        OrderDetailEntity orderDetailResponse = (OrderDetailEntity) response;
                        // The reply's status must equal the tapped order's status. For status "2",
                        // ispaylock "0" opens settlement and "1" opens the pay-type screen; any
                        // other value does nothing. A status mismatch means the order changed, so
                        // the list is reloaded instead.
                        if (selectedOrder.getOrderstatus().equals(orderDetailResponse.getOrderstatus()) && "2".equals(orderDetailResponse.getOrderstatus())) {
                            if ("0".equals(orderDetailResponse.getIspaylock())) {
                                Intent intent = new Intent(activityRef.get(), SettlementActivity.class);
                                intent.putExtra("orderDetail", orderDetailResponse);
                                startActivity(intent);
                            } else if ("1".equals(orderDetailResponse.getIspaylock())) {
                                Intent intent = new Intent(activityRef.get(), PayTypeActivity.class);
                                intent.putExtra("orderDetail", orderDetailResponse);
                                intent.putExtra("1", "1");
                                startActivity(intent);
                            }
                            if (localMode) {

                            }
                        } else if (selectedOrder.getOrderstatus().equals(orderDetailResponse.getOrderstatus()) && "4".equals(orderDetailResponse.getOrderstatus())) {
                            // Status "4" opens the transfer result unless the type is "3", which
                            // only shows a toast.
                            if (!orderDetailResponse.type.equalsIgnoreCase("3")) {
                                Intent transferDetailIntent = new Intent(getActivity(), TransferResultExActivity.class);
                                transferDetailIntent.putExtra("orderDetail", orderDetailResponse);
                                startActivity(transferDetailIntent);
                                if (localMode) {

                                }
                            } else {
                                ToastUtils.makeText(getResources().getString(R.string.can_not_look_order), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            refreshFlag = true;
                            // The reload asks for as many rows as are shown now; as in
                            // requestOrderList, 10 or fewer becomes PAGE_SIZE.
                            requestOrderList(0, dataModel.orders.size(), true);
                        }

                    }
                } else if ("200001".equalsIgnoreCase(res.getRetCode())) {
                    // The dialog's confirm button reloads the first page through
                    // DialogBackListener.
                    showConfirmDialog(R.string.order_not_exit);
                }
                break;
            case 2004:
            case 2005:
                if ("000000".equals(res.getRetCode())) {
                    refreshFlag = true;
                    int count = dataModel.orders.size();
                    // reloadFlag makes the reply replace the rows even if it is empty. The count
                    // keeps the reload as long as the current list. For example, 3 rows ask for
                    // 50.
                    reloadFlag = true;
                    requestOrderList(0, count, true);
                }
                break;

            case 3007:
                if ("000000".equals(res.getRetCode())) {
                    if (response instanceof Completetime) {
                        String strTime = ((Completetime) response).getExpectcompletetime();
                        showPaySuccess(strTime);
                    }
                }
                break;

            default:
                break;
        }

        // Runs after every reply, not just list replies. An empty list shows listLayout, but its
        // text is visible only in local mode.
        viewBinding.emptyText.setText(R.string.search_empty);
        viewBinding.emptyText.setTextColor(getResources().getColor(R.color.home_right_press_btn));
        if (dataModel.orders.size() == 0) {
            viewBinding.listLayout.setVisibility(View.VISIBLE);
            if (localMode) {
                viewBinding.emptyText.setVisibility(View.VISIBLE);
            } else {
                viewBinding.emptyText.setVisibility(View.GONE);
            }
        } else {
            listView.setVisibility(View.VISIBLE);
            viewBinding.listLayout.setVisibility(View.GONE);
        }
        // In local mode, a failed refresh of the list drops all rows and hides both the list and
        // the empty layout.
        if (localMode && refreshFlag && pendingRequestCode == 2001 && !"000000".equals(res.getRetCode())) {
            dataModel.orders.clear();
            adapter.notifyDataSetChanged();
            listView.setVisibility(View.GONE);
            viewBinding.listLayout.setVisibility(View.GONE);
        }
        // Cleared after every list result so the local-mode check above only sees a list request
        // that was just answered.
        if (requestID == 2001) {
            pendingRequestCode = -1;
        }
    }

    /**
     * A message dialog whose confirm button reloads the first page.
     */
    private void showConfirmDialog(int message) {
        new ConfirmDialog(activityRef, new DialogBackListener()).showMessage(getString(message));
    }

    /**
     * The null checks let this run before onCreateView has built the view model or the adapter.
     */
    @Override
    public void clearList() {
        if (dataModel != null && dataModel.orders != null)
            dataModel.orders.clear();
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    /**
     * onResult and refreshIfVisible act on 1 and 2, and 0 clears the pending action. Any other
     * value is never acted on.
     */
    public void setPendingAction(int action) {
        this.pendingAction = action;
    }

    /**
     * Must be set before onCreateView to affect the header and pull-to-refresh. The empty-state
     * checks in onResult read it on every reply.
     */
    public void setLocalMode(boolean localMode) {
        this.localMode = localMode;
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Saves the first visible row and the row count before the view is destroyed. They are read
     * back as firstItemPos in onCreateView and as the reload size in loadListOffset. For example,
     * 120 rows make the next first-page request ask for 120.
     */
    @Override
    public void onDestroyView() {
        if (listView != null) {
            SettingManager.getInstance().setSetting("my_audio_first_item", listView.getFirstVisiblePosition());
        }
        if (adapter != null) {
            SettingManager.getInstance().setSetting("my_audio_list_limt", adapter.getCount());
        }
        super.onDestroyView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (!isAdded()) {
            return;
        }
        // Reloads only when requestCode is 1003 and resultCode equals PERMISSION_REQUEST_CODE; any
        // other pair is ignored.
        if (requestCode == 1003 && resultCode == PERMISSION_REQUEST_CODE) {
            loadFirstPage();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * onLoadMore uses the current row count as the offset and clears refreshFlag, so the next page
     * is appended after the rows already shown.
     */
    private class XListViewListener implements StickyListHeadersListView.IXListViewListener {
        @Override
        public void onRefresh() {
            loadFirstPage();
        }

        @Override
        public void onLoadMore() {
            refreshFlag = false;
            requestOrderList(dataModel.orders.size(), PAGE_SIZE, false);
        }
    }

    /** A pull starts over: the next page replaces the list. */
    private class PullRefreshListener implements StickyListHeadersListView.OnRefreshListener {
        @Override
        public void onRefresh() {
            refreshFlag = true;
        }
    }

    /** Confirms cancelling an unpaid order (action 4). */
    private class CancelOrderListener implements ConfirmDialog.ConfirmDialogListener {
        /**
         * Captured when the dialog is built, so confirming cancels the order that was shown even
         * if selectedOrder has changed since.
         */
        private final OrderItemEntity order;

        CancelOrderListener(OrderItemEntity order) {
            this.order = order;
        }

        @Override
        public void onDialogConfirm() {
            requestOrderAction(order.getOrderid(), 4);
        }

        @Override
        public void onDialogCancel() {
        }
    }

    /** Confirms deleting a finished or closed order (action 5). */
    private class DeleteOrderListener implements ConfirmDialog.ConfirmDialogListener {
        /**
         * Captured when the dialog is built, so confirming deletes the order that was shown even
         * if selectedOrder has changed since.
         */
        private final OrderItemEntity order;

        DeleteOrderListener(OrderItemEntity order) {
            this.order = order;
        }

        @Override
        public void onDialogConfirm() {
            requestOrderAction(order.getOrderid(), 5);
        }

        @Override
        public void onDialogCancel() {
        }
    }

    /** The link in the logged-out hint opens the login page. */
    private class LoginHintSpanListener extends ClickableSpan {
        @Override
        public void onClick(View widget) {
            startActivity(new Intent(contextRef.get(), LoginActivity.class));
        }
    }

    /** The order is gone: the list is loaded again. */
    private class DialogBackListener implements ConfirmDialog.ConfirmDialogListener {
        @Override
        public void onDialogConfirm() {
            loadFirstPage();
        }

        @Override
        public void onDialogCancel() {
        }
    }
}
