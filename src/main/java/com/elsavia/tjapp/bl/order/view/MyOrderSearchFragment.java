/*
 * Searches the user's orders by name and shows the results as a paged list, fetching 50 rows per
 * request from offset 0 or from the current row count. Every request goes out through requestData
 * with a numeric command. Every reply comes back through onRequestResult, which picks a handler by
 * status code. Tapping a row opens its detail screen. The row's button either fetches the order
 * detail, opens the detail screen, or asks to delete the order, depending on the order's status
 * string. A fetched detail starts the payment chain: a quota check or corp info lookup, then the
 * pay type dialog, then the pay info request, then PayLauncher with payCallback. The handlers
 * share currentOrder, orderStatus, payLock, pageNumber, hasMore and loading, and they compare
 * orderName against keyword to catch searches typed while a request was in flight.
 */
package com.elsavia.tjapp.bl.order.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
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

public class MyOrderSearchFragment extends BaseFragment {
    private XRecyclerView recyclerView;
    /**
     * Latest search term from setKeyword. After each list reply it is compared with orderName, the
     * name actually sent, so a term typed during a request is searched next.
     */
    private String keyword = "";
    /**
     * Passed to the adapter at setup. The handlers change this list in place and then call
     * notifyDataSetChanged so the rows follow.
     */
    private List<OrderItemEntity> orderItems = new ArrayList<>();
    private MyOrderFromAdapter orderAdapter;
    /**
     * Order returned by the last successful detail request. The pay callback, requestCorpInfo,
     * requestPayInfo and the pay type dialog all read it.
     */
    private OrderDetailEntity currentOrder;
    private PayTypeFragment payTypeDialog;
    /**
     * Name sent in every list request. It is seeded from the "name" argument and replaced by
     * loadOrders.
     */
    private String orderName = "";
    /**
     * Limit for each list request. A reply with fewer rows than this marks the end of the results.
     */
    private final int pageSize = 50;
    private int selectedIndex = -1;
    /**
     * A value of 1 means the next successful list reply replaces the rows instead of appending to
     * them. It is raised by one after each non-empty page.
     */
    private int pageNumber = 1;
    private String[] statusFilter;
    /**
     * Set to true once the fragment is first shown and not cleared afterwards in this class.
     * reloadIfVisible requires it.
     */
    protected boolean visibleToUser;
    private LinearLayout contentLayout,emptyLayout,loadingLayout;
    /**
     * Cleared when a page comes back short or empty. While false, onLoadMore switches load-more
     * off instead of requesting another page.
     */
    private boolean hasMore = true;
    private boolean autoRefresh = false;
    private boolean loadedOnce = false;
    /**
     * True from the moment a list request is sent until its reply, or a -111 status, is handled.
     * isLoading exposes it.
     */
    private boolean loading = false;
    private boolean hasPendingReload = false;
    /**
     * Passed to PayLauncher.pay. For a machine order every outcome shows the auto-closing result
     * dialog. Other orders go to PaySuccessActivity or PayFailActivity with request code 1 and the
     * extra COMEFROM set to 1.
     */
    private PayCallback payCallback = new PayCallback() {
        @Override
        public void onPaySuccess() {
            if (currentOrder != null && currentOrder.isMachine()) {
                showPayResult(true);
            } else {
                Intent successIntent = new Intent(getActivity(), PaySuccessActivity.class);
                successIntent.putExtra("orderId", currentOrder.getOrderid());
                successIntent.putExtra("pay_success_type", currentOrder.getType());
                successIntent.putExtra("COMEFROM", 1);
                startActivityForResult(successIntent, 1);
            }
        }

        @Override
        public void onPayFailure() {
            if (currentOrder != null && currentOrder.isMachine()) {
                showPayResult(true);
            } else {
                // Failure and error show a toast before opening the fail screen, while cancel goes
                // to the same screen without a toast.
                ToastUtils.makeText(getResources().getString(R.string.access_fail), 0).show();
                Intent failIntent = new Intent(getActivity(), PayFailActivity.class);
                failIntent.putExtra("orderId", currentOrder.getOrderid());
                failIntent.putExtra("name", currentOrder.getOrdername());
                failIntent.putExtra("orderDetail", currentOrder);
                failIntent.putExtra("COMEFROM", 1);
                Bundle bundle = new Bundle();
                // The fail screen receives a "payinfo" entry whose value is null.
                bundle.putSerializable("payinfo", null);
                failIntent.putExtras(bundle);
                startActivityForResult(failIntent, 1);
            }
        }

        @Override
        public void onPayError() {
            if (currentOrder != null && currentOrder.isMachine()) {
                showPayResult(true);
            } else {
                ToastUtils.makeText(getResources().getString(R.string.access_fail), 0).show();
                Intent failIntent = new Intent(getActivity(), PayFailActivity.class);
                failIntent.putExtra("orderId", currentOrder.getOrderid());
                failIntent.putExtra("name", currentOrder.getOrdername());
                failIntent.putExtra("orderDetail", currentOrder);
                failIntent.putExtra("COMEFROM", 1);
                Bundle bundle = new Bundle();
                bundle.putSerializable("payinfo", null);
                failIntent.putExtras(bundle);
                startActivityForResult(failIntent, 1);
            }
        }

        @Override
        public void onCancel() {
            Log.e("MyOrderFormFragment", "cancel pay");
            if (currentOrder != null && currentOrder.isMachine()) {
                showPayResult(true);
            } else {
                Intent failIntent = new Intent(getActivity(), PayFailActivity.class);
                failIntent.putExtra("orderId", currentOrder.getOrderid());
                failIntent.putExtra("name", currentOrder.getOrdername());
                failIntent.putExtra("orderDetail", currentOrder);
                failIntent.putExtra("COMEFROM", 1);
                Bundle bundle = new Bundle();
                bundle.putSerializable("payinfo", null);
                failIntent.putExtras(bundle);
                startActivityForResult(failIntent, 1);
            }
        }
    };

    @Override
    public void onRequestData(final int id, byte[] response, int statusCode) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestResult(int id, OperationResult response, int statusCode) {
        if (statusCode == -111) {
            // The spinner to stop follows the page being loaded: page 1 resets and completes the
            // refresh, later pages complete the load-more.
            if (pageNumber == 1) {
                recyclerView.reset();//加载完之后调用表明有刷新请求进来，会重置下拉和上滑的状态
                recyclerView.setLoadingMoreEnabled(true);
                recyclerView.refreshComplete();
            } else {
                recyclerView.loadMoreComplete();
            }
            loadingLayout.setVisibility(View.GONE);
            loading = false;
            // Paints the refresh header grey when the list has no background of its own.
            if (recyclerView.getBackground() == null) {
                recyclerView.getDefaultRefreshHeaderView().setBackgroundColor(Color.parseColor("#E7E7E7"));
            }
            return;
        }

        switch (statusCode) {
            // The loading flag is cleared before the keyword check so the follow-up search can
            // start. For example, if "ab" was sent and the user has since typed "abc", then "ab"
            // does not match "abc" and loadOrders("abc") runs. The comparison ignores case, so
            // "ABC" and "abc" do not trigger a new search.
            case 20011:
                handleOrderList((BaseEntity) response);
                loading = false;
                if (!orderName.equalsIgnoreCase(keyword)) {
                    loadOrders(keyword, true);
                }
                break;
            case 20022:
                handleOrderDetail((BaseEntity) response);
                break;
            case 10055:
                handleCorpInfo((CorpInfoVo) response);
                break;
            case 3006:
                handlePayInfo((BaseEntity) response);
                break;
            // Replies to delete command 2005 have no case here and fall to the default branch.
            case 2004:
                handleDeleteResult((BaseEntity) response);
                break;
            default:
                break;
        }
    }

    /**
     * Sends {"orderIds":[orderId]} as a delete request. An empty id shows a toast and sends
     * nothing. Status 4 selects command 2004 and status 5 selects 2005; the only caller in this
     * class passes 4.
     */
    private void requestDeleteOrder(String orderId, int orderStatus) {
        if (StringUtils.isEmpty(orderId)) {
            ToastUtils.makeText(ResourceUtils.getString(R.string.search_fail), 0).show();
            return;
        }
        JSONObject json = new JSONObject();
        JSONArray orderIds = new JSONArray();
        try {
            orderIds.put(orderId);
            json.put("orderIds", orderIds);
        } catch (JSONException e) {
            AppLogger.info("MyOrderFormFragment", e.getMessage());
        }
        int cmd = -1;
        switch (orderStatus) {
            case 4:
                cmd = 2004;
                break;
            case 5:
                cmd = 2005;
                break;
        }
        requestData(cmd,
                true, json.toString());
    }

    /**
     * Reads currentOrder, so it runs only after a detail reply has set it. The reply, status
     * 10055, goes to handleCorpInfo.
     */
    private void requestCorpInfo() {
        JSONObject json = new JSONObject();
        try {
            json.put("requestUrl", "https://www.service.example/AccountService/v1/accounts/currentAccount/");
            json.put("orderId", currentOrder.getOrderid());
        } catch (Exception e) {
            e.printStackTrace();
        }
        requestData(10055,
                true, json.toString());
    }

    /**
     * An empty id shows a toast and sends nothing. Otherwise the id goes in the request body and
     * the request URL, and the reply, status 20022, goes to handleOrderDetail.
     */
    private void requestOrderDetail(String orderId) {
        if (StringUtils.isEmpty(orderId)) {
            ToastUtils.makeText(ResourceUtils.getString(R.string.search_fail), 0).show();
            return;
        }
        JSONObject json = new JSONObject();
        JSONArray orderIds = new JSONArray();
        try {
            orderIds.put(orderId);
            json.put("orderId", orderId);
            json.put("requestUrl", "https://www.service.example/XFTJAppAdaptService/v1/transcriptOrders/" + orderId + "/");
        } catch (JSONException e) {
            AppLogger.info("MyOrderFormFragment", e.getMessage());
        }
        requestData(20022,
                true, json.toString());
    }

    /**
     * Requests the rows in [offset, offset + limit) whose name matches orderName; the name
     * parameter of the caller is not used here. The show flag is handed to requestData unchanged.
     * Replies arrive as status 20011.
     */
    private void requestOrderList(int offset, int limit, String[] status, boolean show) {
        JSONObject data = new JSONObject();
        try {
            data.put("name", orderName);
            data.put("offset", offset);
            data.put("limit", limit);
            data.put("requestUrl", "https://www.service.example/TranscriptOrderService/v1/transcriptOrders/");
            // The org.json put method removes a key whose value is null, so a null filter sends no
            // "status" field.
            if (status == null) {
                data.put("status", status);
            } else {
                JSONArray statusArr = new JSONArray();
                for (int i = 0; i < status.length; i++) {
                    statusArr.put(status[i]);
                }
                data.put("status", statusArr);
            }
        } catch (JSONException e) {
            AppLogger.info("MyOrderFormFragment", e.getMessage());
        }
        // Set before the request goes out so isLoading already reports true while it is pending.
        loading = true;
        requestData(20011,
                show, data.toString());
    }

    /**
     * The channel string comes from the pay type dialog: "3" for position 0 and "4" for position
     * 1. The reply, status 3006, goes to handlePayInfo.
     */
    private void requestPayInfo(String s) {
        JSONObject json = new JSONObject();
        try {
            json.put("orderId", currentOrder.getOrderid());
            json.put("name", currentOrder.getOrdername());
            json.put("channel", s);
        } catch (JSONException e) {
            AppLogger.info("MyOrderFormFragment", e.getMessage());
        }
        requestData(3006,
                true, json.toString());
    }

    /**
     * When true, shows the auto-closing PayResultDialog. When false, reloads the list and shows a
     * pay-failed toast instead. Every call in this class passes true.
     */
    private void showPayResult(boolean autoClose) {
        if (autoClose) {
            new PayResultDialog(getActivity(), null).showResult(true);
        } else {
            reloadIfVisible();
            ToastUtils.showShort(getString(R.string.pay_fail));
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.item_my_order_search, null);
        recyclerView = (XRecyclerView) view.findViewById(R.id.rclv_my_order_search);
        contentLayout = view.findViewById(R.id.ll_content);
        emptyLayout = view.findViewById(R.id.ll_empty);
        loadingLayout = view.findViewById(R.id.ll_loading);
        // The list and adapter are set up before the arguments are read. viewCreated is set last,
        // and reloadIfVisible checks it, so a reload cannot run before the views exist.
        setupAdapterAndList();
        readArguments();
        viewCreated = true;
        return view;
    }

    /**
     * The "name" argument becomes the name used by the first list request.
     */
    private void readArguments() {
        if(getArguments()!=null){
            orderName = getArguments().getString("name");
        }
    }

    /**
     * Hides the keyboard for the whole activity. hideSoftInput below hides it for the window that
     * holds one view.
     */
    private void hideKeyboard() {
        if (getActivity() == null) {
            return;
        }
        KeyboardUtils.hideKeyboardForActivity(getActivity());
    }

    private void hideSoftInput(View view) {
        if (getActivity() == null) {
            return;
        }
        InputMethodManager imm =
                (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Wires the list to orderItems. A row tap takes its order from the view's tag, not from the
     * position. Orders whose isShow is false only get a toast. Other orders open the detail screen
     * through the host activity's startActivityForResult, so the result goes to the activity
     * rather than to this fragment.
     */
    private void setupAdapterAndList() {
        setupRecyclerView();
        orderAdapter = new MyOrderFromAdapter(getActivity(), orderItems);
        recyclerView.setAdapter(orderAdapter);
        orderAdapter.setItemClickListener(new MyOrderFromAdapter.OrderItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // An empty list ignores the tap.
                if (orderItems == null || orderItems.size() == 0) {
                    return;
                }
                OrderItemEntity item = (OrderItemEntity) view.getTag();

                if (!item.isShow()) {
                    ToastUtils.makeText(ResourceUtils.getString(R.string.no_search_detail), 0).show();
                    return;
                }
                if (getActivity() != null) {
                    Intent intent = new Intent(getActivity(), OrderDetailExActivity.class);
                    intent.putExtra("orderId", item.getOrderid());
                    intent.putExtra("COMEFROM", 1);
                    getActivity().startActivityForResult(intent, 1);
                }
            }
        });
        setupAdapter();
    }

    /**
     * Sends a row button tap by the order's status string. "2" and "4" fetch the detail and
     * continue in handleOrderDetail. "1" opens the detail screen. "3" opens the detail screen for
     * the order at that position. Any other non-null status asks to delete the order. A null
     * status does nothing.
     */
    private void setupAdapter() {
        orderAdapter.setButtonClickListener(new MyOrderFromAdapter.OrderButtonClickListener() {
            @Override
            public void onButtonClick(View view, int position) {
                hideKeyboard();
                if (orderItems == null && orderItems.size() == 0) {
                    return;
                }
                OrderItemEntity item = (OrderItemEntity) view.getTag();

                // Kept in fields because handleOrderDetail reads payLock when the detail reply
                // arrives later.
                orderStatus = item.getOrderstatus();
                payLock = item.getIspaylock();

                if (!item.isShow()) {
                    ToastUtils.makeText(ResourceUtils.getString(R.string.no_search_detail), 0).show();
                    return;
                }
                item.getType();
                if (orderStatus != null) {
                    if ("2".equalsIgnoreCase(orderStatus) || "4".equalsIgnoreCase(orderStatus)) {
                        requestOrderDetail(item.getOrderid());
                    } else if ("1".equalsIgnoreCase(orderStatus)) {
                        openOrderDetail(item);
                    } else if ("3".equalsIgnoreCase(orderStatus)) {
                        OrderItemEntity orderItem = orderItems.get(position);
                        Intent intent = new Intent(getActivity(), OrderDetailExActivity.class);
                        intent.putExtra("orderId", orderItem.getOrderid());
                        intent.putExtra("COMEFROM", 1);
                        getActivity().startActivityForResult(intent, 1);
                    } else {
                        confirmDelete(item, orderItems);
                        hideSoftInput(view);
                    }
                }
            }
        });
    }

    /**
     * Unlike the other detail launches, this one does not add the COMEFROM extra.
     */
    private void openOrderDetail(OrderItemEntity item) {
        if (getActivity() != null) {
            Intent intent = new Intent(getActivity(), OrderDetailExActivity.class);
            intent.putExtra("orderId", item.getOrderid());
            getActivity().startActivityForResult(intent, 1);
        }
    }

    /**
     * Empties the rows and refreshes the adapter. pageNumber and hasMore keep their values.
     */
    public void clearOrderList() {
        if (orderItems != null) {
            orderItems.clear();
            orderAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Pull-to-refresh is switched off, so new results come through loadOrders or reloadIfVisible.
     * Load-more uses the current row count as the offset. For example, with 50 rows shown the next
     * request asks for offset 50, limit 50.
     */
    private void setupRecyclerView() {
        WrapContentLinearLayoutManager linearLayoutM = new WrapContentLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutM);
        recyclerView.setHasFixedSize(true);
        recyclerView.setRefreshProgressStyle(22);
        recyclerView.setLoadingMoreProgressStyle(7);
        recyclerView.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                pageNumber = 1;
                hasMore = true;
                requestOrderList(0, pageSize, statusFilter, false);
            }

            @Override
            public void onLoadMore() {
                if (hasMore) {
                    requestOrderList(orderItems.size(), pageSize, statusFilter, false);
                } else {
                    recyclerView.setLoadingMoreEnabled(false);
                }
            }
        });
    }

    /**
     * Only stores the term and starts no request. The term is used after the next list reply or by
     * reloadList.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    private boolean viewCreated;

    /**
     * Only a true hint changes state, and it sets the visibility flag and leaves it set.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            AppLogger.info("-----", "setUserVisibleHint");
            this.visibleToUser = true;
        }
    }

    /**
     * Runs only after the view exists and the fragment has been shown. It restarts from page 1
     * using statusFilter and passes true as the show flag.
     */
    protected void reloadIfVisible() {
        if (viewCreated && visibleToUser) {
            pageNumber = 1;
            hasMore = true;
            requestOrderList(0, pageSize, statusFilter, true);
        }
    }

    /**
     * Starts a fresh search for name from offset 0 with no status filter and shows the loading
     * layout. keepIndex is stored in autoRefresh only.
     */
    public void loadOrders(final String name, final boolean keepIndex) {
        // Returns only when the fragment is both not added and detached.
        if (!isAdded() && isDetached()) {
            return;
        }
        orderName = name;
        pageNumber = 1;
        loading = true;
        autoRefresh = keepIndex;
        requestOrderList(0, pageSize, null, false);
        // Hidden again by handleOrderList or by the -111 branch of onRequestResult.
        loadingLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Status and pay lock of the row whose button was tapped last. Both are set before the isShow
     * check.
     */
    private String orderStatus;
    private String payLock;

    /**
     * On confirm, the row leaves the list at once, before the server replies, and a delete with
     * status 4 is sent. handleDeleteResult then reloads the list or shows the retry dialog.
     */
    public void confirmDelete(final OrderItemEntity item, final List<OrderItemEntity> list) {
        if (getActivity() == null) {
            return;
        }

        // Keeps the soft keyboard hidden while the confirmation dialog is open.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        new TjDialog.Builder(getActivity()).
                setTitle(ResourceUtils.getString(R.string.title_tip_delete_order)).
                setMessageText(ResourceUtils.getString(R.string.warning_delete_order)).
                setLeftButton(ResourceUtils.getString(R.string.do_not_process), null).
                setRightButtonWithColor(ResourceUtils.getString(R.string.confirm_delete), R.color.blue_459bfc, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        list.remove(item);
                        orderAdapter.notifyDataSetChanged();
                        requestDeleteOrder(item.getOrderid(), 4);
                    }
                }).create().show();
    }

    public boolean isLoading() {
        return loading;
    }

    /**
     * Both branches open the same dialog. The corp id matters only inside showPayTypeDialog, where
     * it sets the dialog's second argument.
     */
    private void handleCorpInfo(CorpInfoVo entity) {
        if (entity.getCorpId() != 0) {
            showPayTypeDialog(currentOrder, entity);
        } else {
            showPayTypeDialog(currentOrder, entity);
        }
    }

    /**
     * Return code "000000" reloads the list. "400002" shows a retry dialog whose confirm reloads.
     * Any other code also reloads, so the row removed in confirmDelete comes back if the server
     * still lists the order.
     */
    private void handleDeleteResult(final BaseEntity entity) {
        if ("000000".equals(entity.getRetCode())) {
            reloadList();
        } else {
            if ("400002".equals(entity.getRetCode())) {
                showRetryDialog(R.string.order_is_handling);
            } else {
                reloadList();
            }
        }
    }

    /**
     * On "000000" with an OrderDetailEntity, the reply is stored in currentOrder. Status "2"
     * starts payment. Status "4" shows the result screen, or only a toast when the type is "3".
     * Any other status reloads the list. On failure, "200001" offers a retry, "900015" or "100019"
     * shows a toast, and other codes show nothing.
     */
    @SuppressLint("WrongConstant")
    private void handleOrderDetail(BaseEntity t) {
        if ("000000".equals(t.getRetCode())) {
            if (!(t instanceof OrderDetailEntity)) {
                return;
            }
            currentOrder = (OrderDetailEntity) t;
            if (currentOrder == null) {
                return;
            }
            if (currentOrder.orderstatus == null && getActivity() != null) {
                return;
            }

            if ("2".equalsIgnoreCase(currentOrder.orderstatus)) {
                // payLock is the value from the tapped row, not from the detail reply. "0" asks
                // QuotaManager, which opens SettlementActivity when no quota is available and
                // RecordRightsSettlementActivity when it is. Any other value fetches corp info for
                // the pay type dialog.
                if (payLock.equalsIgnoreCase("0")) {
                    QuotaManager.getInstance().checkQuotaForOrder(getActivity(), currentOrder, new QuotaCallback() {
                        @Override
                        public void onQuotaUnavailable() {
                            Intent intent = new Intent(getActivity(), SettlementActivity.class);
                            intent.putExtra("orderDetail", currentOrder);
                            intent.putExtra("COMEFROM", 1);
                            getActivity().startActivityForResult(intent, 1);
                        }

                        @Override
                        public void onQuotaAvailable() {
                            Intent intent2 = new Intent(getActivity(), RecordRightsSettlementActivity.class);
                            intent2.putExtra("orderDetail", currentOrder);
                            intent2.putExtra("COMEFROM", 1);
                            getActivity().startActivityForResult(intent2, 1);
                        }
                    });
                } else {
                    requestCorpInfo();
                }
            } else if ("4".equalsIgnoreCase(currentOrder.orderstatus)) {
                if ("3".equalsIgnoreCase(currentOrder.getType())) {
                    ToastUtils.makeText(getResources().getString(R.string.payed_push_hot_word), Toast.LENGTH_LONG).show();
                } else {
                    Intent intent = new Intent();
                    // Machine orders open AudioDetailActivity; all others open
                    // TransferOrderResultActivity.
                    if (currentOrder.isMachine()) {
                        intent.setClass(getActivity(), AudioDetailActivity.class);
                    } else {
                        intent.setClass(getActivity(), TransferOrderResultActivity.class);
                    }
                    intent.putExtra("orderDetail", currentOrder);
                    getActivity().startActivityForResult(intent, 1);
                }

            } else {
                reloadList();
            }
        } else {
            if ("200001".equalsIgnoreCase(t.getRetCode())) {
                showRetryDialog(R.string.order_is_handling);
            } else if ("900015".equalsIgnoreCase(t.getRetCode()) || "100019".equalsIgnoreCase(t.getRetCode())) {
                ToastUtils.makeText(ResourceUtils.getString(R.string.no_search_detail), 0).show();
            }
        }
    }

    /**
     * Applies one page of results. For example, page 1 with 50 rows clears the list, adds 50,
     * keeps hasMore true and moves to page 2. Load-more at offset 50 then returns 12 rows: they
     * are added, 12 < 50 clears hasMore and switches load-more off, and pageNumber becomes 3.
     */
    private void handleOrderList(BaseEntity t) {
        loadingLayout.setVisibility(View.GONE);
        if ("000000".equals(t.getRetCode()) && t instanceof OrderListEntity) {
            OrderListEntity list = (OrderListEntity) t;
            ArrayList<OrderItemEntity> items = list.getOrderlist();

            emptyLayout.setVisibility(View.GONE);
            // The list is cleared only after a successful reply, so a failed first-page request
            // leaves the old rows on screen.
            if (pageNumber == 1) {
                orderItems.clear();
            }

            if (!ListUtils.isEmpty(items)) {
                orderItems.addAll(items);
            }
            // An empty page ends paging. The empty view shows only when no rows remain at all.
            if (items == null || items.size() == 0) {
                if (ListUtils.isEmpty(orderItems)) {
                    emptyLayout.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                } else {
                    emptyLayout.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                }
                hasMore = false;
                recyclerView.refreshComplete();
                recyclerView.loadMoreComplete();
                recyclerView.setLoadingMoreEnabled(false);
            }
            if (items != null && items.size() > 0) {
                emptyLayout.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                if (pageNumber == 1) {
                    recyclerView.reset();//加载完之后调用表明有刷新请求进来，会重置下拉和上滑的状态
                    recyclerView.setLoadingMoreEnabled(true);
                    recyclerView.refreshComplete();
                }
                if (items.size() < pageSize) {
                    hasMore = false;
                    recyclerView.setLoadingMoreEnabled(false);
                } else {
                    hasMore = true;
                }
                // Raised only for a non-empty page, so an empty reply leaves pageNumber as it was.
                pageNumber++;
            }

            orderAdapter.notifyDataSetChanged();
        }

        // Runs for failed return codes too, so the load-more spinner always stops.
        recyclerView.loadMoreComplete();
        if (recyclerView.getBackground() == null) {
            recyclerView.getDefaultRefreshHeaderView().setBackgroundColor(Color.parseColor("#E7E7E7"));
        }
    }

    /**
     * A null reply is treated as an empty return code. On success, paycode "300009" goes straight
     * to the success path: machine orders show the result dialog; other orders open
     * PaySuccessActivity and finish the host activity. "300008" reports the start, shows waitLayer
     * and hands the pay info to PayLauncher. Other paycodes do nothing.
     */
    private void handlePayInfo(BaseEntity t) {
        String retCode = t != null ? t.getRetCode() : "";
        if ("000000".equals(retCode) && t instanceof PayInfo) {
            PayInfo payInfo1 = (PayInfo) t;
            String code = payInfo1.getPaycode();
            if ("300009".equals(code)) {
                if (currentOrder != null && currentOrder.isMachine()) {
                    showPayResult(true);
                } else {
                    Intent successIntent = new Intent(activityRef.get(), PaySuccessActivity.class);
                    successIntent.putExtra("orderId", currentOrder.getOrderid());
                    successIntent.putExtra("pay_success_type", currentOrder.getType());
                    getActivity().startActivity(successIntent);
                    getActivity().finish();
                }
            } else if ("300008".equals(code)) {
                try {
                    IDataUtils.reportPaymentStart(activityRef.get(), payInfo1.getPayinfo());
                    waitLayer.show();
                    PayLauncher.pay(getActivity(), payInfo1.getPayinfo(), payCallback);
                } catch (Exception e) {
                    IDataUtils.reportPaymentFailed(activityRef.get(), payInfo1.getPayinfo());
                    waitLayer.hide();
                    AppLogger.error("MyOrderFormFragment", "", e);
                    ToastUtils.makeText(getResources().getString(R.string.access_fail), 0).show();
                }
            }
        } else {
            // "200001" shows a dialog that leads to the login page. "200004" opens the login page
            // directly. Any other code shows a pay-invalid toast.
            if ("200001".equalsIgnoreCase(retCode)) {
                showLoginDialog(R.string.order_is_handling);
            } else if ("200004".equalsIgnoreCase(retCode)) {
                LoginHelper.startLoginPage(getActivity(), null);
            } else {
                ToastUtils.makeText(ResourceUtils.getString(R.string.pay_invalid), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Reloads with the latest keyword rather than orderName.
     */
    private void reloadList() {
        loadOrders(keyword, true);
    }

    /**
     * Confirm reloads the list; cancel does nothing.
     */
    private void showRetryDialog(int messageRes) {
        AccountLogoutHelper.getInstance().showMessage(messageRes, new BaseDialog.DialogListener() {
                    @Override
                    public void onConfirm() {
                        reloadList();
                    }

                    @Override
                    public void onCancel() {
                    }
                });
    }

    /**
     * The dialog's second argument is true when the corp id is not 0. Position 0 requests pay info
     * with channel "3". Position 1 first checks isWXAppInstalled and shows a hint if it is false,
     * otherwise requests channel "4". Position 2 opens SettlementActivity with onlycompay set, and
     * trans_type set to 0 for machine orders and 1 otherwise. Other positions are ignored.
     */
    private void showPayTypeDialog(OrderDetailEntity entity, final CorpInfoVo corpInfoVo) {
        payTypeDialog = new PayTypeFragment(getContext(), corpInfoVo.getCorpId() == 0 ? false : true);
        payTypeDialog.setOnItemClickListener(new PayTypeFragment.OnPayTypeSelectedListener() {
            @Override
            public void onItemClick(int position) {
                switch (position) {
                    case 0:
                        requestPayInfo("3");
                        break;
                    case 1:
                        if (!WxApiHolder.getApi(ElsaviaTjApplication.getAppContext()).isWXAppInstalled()) {
                            ToastUtils.makeText(getResources().getString(R.string.hint_open_wx), 0).show();
                            return;
                        }
                        requestPayInfo("4");
                        break;
                    case 2:
                        Intent intent2 = new Intent(getActivity(), SettlementActivity.class);
                        intent2.putExtra("orderDetail", currentOrder);
                        intent2.putExtra("trans_type", currentOrder.isMachine() ? 0 : 1);
                        intent2.putExtra("COMEFROM", 1);
                        intent2.putExtra("onlycompay", true);
                        getActivity().startActivityForResult(intent2, 1);
                        break;
                }
            }
        });
        payTypeDialog.show(getFragmentManager(), "pay");
    }

    /**
     * Confirm opens the login page; cancel does nothing.
     */
    private void showLoginDialog(int messageRes) {
        AccountLogoutHelper.getInstance().showMessage(messageRes, new BaseDialog.DialogListener() {
                    @Override
                    public void onConfirm() {
                        LoginHelper.startLoginPage(getActivity(), null);
                    }

                    @Override
                    public void onCancel() {
                    }
                });
    }

}
