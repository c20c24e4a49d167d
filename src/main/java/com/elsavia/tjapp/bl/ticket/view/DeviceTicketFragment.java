/*
 * Shows one paged list of device coupons that the user filters between valid and invalid with two
 * buttons. initView finds the views and builds the XRecyclerView with an empty adapter, and
 * initData then requests the first page. Pull-to-refresh, load-more, retry and filter switches all
 * go through loadTickets. Each successful response passes to handleData, which either adopts the
 * response as the backing entity or merges it into the current one. handleData then updates the
 * status view and turns load-more off once every item is present. The adapter is built over
 * ticketEntity.getData(), and a new adapter is created whenever ticketEntity is replaced.
 */
package com.elsavia.tjapp.bl.ticket.view;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.callback3.OperationResult;
import com.elsavia.tjapp.BaseVpFragment;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.entity.response.DeviceTicketEntity;
import com.elsavia.tjapp.request.ElsaviaApiClient;
import com.elsavia.tjapp.usercenter.kefu.CustomerServiceActivity;
import com.elsavia.tjapp.utils.IDataUtils;
import com.elsavia.tjapp.utils.ResourceUtils;
import com.elsavia.tjapp.utils.system.NetworkUtils;
import com.elsavia.tjapp.utils.ui.dialog.UseTicketDialog;
import com.iflytek.common.view.status.TjStatusView;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import log.AppLogger;
import app.net.RfVoSubscriber;

import java.lang.reflect.Field;
import java.util.HashMap;

public class DeviceTicketFragment extends BaseVpFragment implements View.OnClickListener {
    private XRecyclerView recyclerView;
    private DeviceTicketAdapter adapter;
    private DeviceTicketEntity ticketEntity;
    private TjStatusView statusView;
    private Button invalidButton, validButton;
    /**
     * Current filter: true lists valid coupons and false lists invalid ones; it is sent to the
     * server as "0" or "1".
     */
    private boolean isValid = true;
    private final int pageSize = 50;
    private int pageNo = 1;
    private String couponKeyword = "";
    private String pageTag = "ticketfragment";

    /**
     * Set from outside; handleData reports to it only while the valid filter is active.
     */
    private AllTicketActivity.TicketCountListener ticketCountListener;

    public void setTicketCountListener(AllTicketActivity.TicketCountListener listener) {
        this.ticketCountListener = listener;
    }

    @Override
    public void onReceiveData(int type, byte[] data, int resultCode) {

    }

    @Override
    public void initData() {
        // Start index 0, which loadTickets maps to page 1.
        loadTickets(0, pageSize, isValid);
    }

    @Override
    public void initView() {
        recyclerView = rootView.findViewById(R.id.rv_data);
        statusView = rootView.findViewById(R.id.status_view);
        invalidButton = rootView.findViewById(R.id.btn_invalid);
        validButton = rootView.findViewById(R.id.btn_valid);
        // The valid button starts selected to match isValid's initial value of true.
        validButton.setSelected(true);
        invalidButton.setSelected(false);
        initRecyclerView();
        // The loading view stays up until handleData or onFailure calls updateStatusView.
        statusView.showLoading();
        statusView.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry does nothing without a connection, so the error view stays up.
                if (NetworkUtils.isNetworkConnected()) {
                    statusView.showLoading();
                    loadTickets(0, pageSize, isValid);
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_fragment_device;
    }

    @Override
    public void prepareData() {
        invalidButton.setOnClickListener(this);
        validButton.setOnClickListener(this);
    }

    private void openCustomerService() {
        Intent intent = new Intent(activityRef.get(), CustomerServiceActivity.class);
        activityRef.get().startActivity(intent);
    }

    private void updateStatusView() {
        // Chooses between content, an empty message and the error view; an empty list is shown as
        // an error only when the device is offline.
        if (ticketEntity.getData().size() > 0) {
            statusView.showContent();
        } else {
            if (NetworkUtils.isNetworkConnected()) {
                statusView.showEmpty("暂无M1优惠券");
            } else {
                statusView.showError();
            }
        }
    }

    private void useTicket(DeviceTicketEntity.DataBean entity) {
        if (entity != null) {
            // Shows the coupon's code in a dialog, then reports an analytics event carrying the
            // coupon name.
            UseTicketDialog dialog = new UseTicketDialog(activityRef.get(), R.style.MyDialog);
            dialog.setTicketCode(entity.getCouponCode());
            dialog.show();
            HashMap<String, String> map = new HashMap<>();
            map.put("couponName", entity.getCouponName());
            IDataUtils.reportEvent(activityRef.get(), "G020001", map);
        }
    }

    @Override
    public void onResultLoaded(int operationCode, OperationResult result, int statusCode) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_valid) {
            switchType(true);
        } else if (v.getId() == R.id.btn_invalid) {
            switchType(false);
        }
    }

    private void switchType(boolean type) {
        // Tapping the filter that is already active does nothing, which avoids a reload.
        if (type == isValid) {
            return;
        }
        isValid = type;
        invalidButton.setSelected(!type);
        validButton.setSelected(type);
        // initAdapter then replaces both the entity and the adapter with empty ones, so the next
        // response takes handleData's first branch; the list reloads from page 1 under the new
        // filter.
        adapter.notifyDataSetChanged();
        initAdapter();
        loadTickets(0, pageSize, isValid);
    }

    private void handleData(DeviceTicketEntity entity) {
        // An empty current list (first load, after switchType, or when nothing has loaded yet)
        // makes the response the backing entity and attaches a new adapter whose use action checks
        // the position bounds. Otherwise a page-1 response, as from a refresh, replaces the items,
        // and any later page is appended.
        if (ticketEntity.getData().size() == 0) {
            ticketEntity = entity;
            adapter = new DeviceTicketAdapter(ticketEntity.getData(), new DeviceTicketAdapter.ItemActionListener() {
                @Override
                public void onItemAction(int actionCode, View view, int position) {
                    if (actionCode == 1) {
                        if (position < 0 || position >= ticketEntity.getData().size()) {
                            return;
                        }
                        useTicket(ticketEntity.getData().get(position));
                    } else if (actionCode == 2) {
                        openCustomerService();
                    }
                }
            });
            recyclerView.setAdapter(adapter);
        } else {
            if (entity.getPageNo() == 1) {
                ticketEntity.getData().clear();
            }
            ticketEntity.getData().addAll(entity.getData());
        }
        updateStatusView();
        adapter.notifyDataSetChanged();
        if (isValid && ticketCountListener != null) {
            // Reports tab index 1 with the server's total count, not the number of items loaded.
            ticketCountListener.onTicketCountChanged(1, entity.getTotalCount());
        }
        // Load-more turns off once the number of accumulated items equals the server total. For
        // example, with a total of 120, it stays on after 50 or 100 items and turns off at 120.
        if (entity != null && ticketEntity.getData().size() == entity.getTotalCount()) {
            recyclerView.setLoadingMoreEnabled(false);
        } else {
            recyclerView.setLoadingMoreEnabled(true);
        }
    }

    private void loadTickets(int startIndex, int pageSize, boolean valid) {
        // Page sizes of 10 or less are replaced with 50.
        if (pageSize <= 10) {
            pageSize = 50;
        }
        // Turns a start index into a 1-based page number. Index 0 gives 0/50 + 1 = 1, and index 50
        // gives 50/50 + 1 = 2. An index that isn't a multiple, such as 75, gives 75/50 + 2 = 3.
        int page = startIndex / pageSize;
        if (startIndex % pageSize != 0) {
            page += 2;
        } else {
            page += 1;
        }
        // The filter is sent as status "0" for valid and "1" for invalid; page and size are sent
        // as strings.
        ElsaviaApiClient.getInstance().getDeviceTicket(page + "", pageSize + "", valid ? "0" : "1").subscribe(new RfVoSubscriber<DeviceTicketEntity>(getActivity(), handler) {
            @Override
            public void onFailure(String code, String msg) {
                // Both indicators are stopped because the same request serves refresh and
                // load-more.
                recyclerView.refreshComplete();
                recyclerView.loadMoreComplete();
                AppLogger.error("onFailure", "--");
                updateStatusView();
            }

            @Override
            public void onStart() {
                AppLogger.error("onStart", "--");
            }

            @Override
            public void onSuccess(DeviceTicketEntity deviceTicketEntity) {
                AppLogger.error("onsuccess", "--");
                // Ignores a response whose filter no longer matches isValid, such as a valid-list
                // reply arriving after the user switched to invalid.
                if (valid != isValid) {
                    return;
                }
                recyclerView.refreshComplete();
                recyclerView.loadMoreComplete();
                handleData(deviceTicketEntity);
            }
        });
    }

    private void initAdapter() {
        // A fresh DeviceTicketEntity supplies the empty list that the new adapter is built over.
        // In the adapter, action code 1 uses the ticket at the given position and code 2 opens
        // customer service.
        ticketEntity = new DeviceTicketEntity();
        adapter = new DeviceTicketAdapter(ticketEntity.getData(), new DeviceTicketAdapter.ItemActionListener() {
            @Override
            public void onItemAction(int actionCode, View view, int position) {
                if (actionCode == 1) {
                    useTicket(ticketEntity.getData().get(position));
                } else if (actionCode == 2) {
                    openCustomerService();
                }
            }
        });
        recyclerView.setAdapter(adapter);
    }

    public void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setRefreshProgressStyle(22);
        recyclerView.setLoadingMoreProgressStyle(7);
        //下拉箭头
        recyclerView.setArrowImageView(R.drawable.icon_downarrow_black);
        //通过反射修改刷新头部的文字颜色
        Class headerView = recyclerView.getDefaultRefreshHeaderView().getClass();
        try {
            // Reflection reaches the header's private mStatusTextView to colour its text black.
            // Any failure, such as a missing field or a wrong type, is only printed, and the
            // header keeps its default colour.
            Field field = headerView.getDeclaredField("mStatusTextView");
            field.setAccessible(true);
            ((TextView) field.get(recyclerView.getDefaultRefreshHeaderView())).setTextColor(ResourceUtils.getColor(R.color.black));
        } catch (Exception e) {
            e.printStackTrace();
        }
        //设置下拉刷新是否可见
        recyclerView.setPullRefreshEnabled(true);
        // The empty adapter is attached before any data arrives, so initData's first response
        // takes handleData's first branch.
        initAdapter();
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                loadTickets(0, pageSize, isValid);
            }

            @Override
            public void onLoadMore() {
                // The count of loaded items is passed as the start index, from which loadTickets
                // works out the next page; for example, 50 items gives page 2.
                loadTickets(ticketEntity.getData().size(), pageSize, isValid);
            }
        });
    }

}
