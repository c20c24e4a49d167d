/*
 * Shows a paged, pull-to-refresh list of orders loaded through OrderListPresenter, with a status
 * view that switches between loading, empty, error and content. The presenter publishes each page
 * on ordersLiveData. The observer hands it to updateOrders, which merges it into the orders list
 * behind the adapter and uses pageIndex to decide whether the page replaces the list or is
 * appended to it. Tapping an item requests the order's detail and then opens
 * OrderDetailExActivity. The action button asks for confirmation and then has the presenter delete
 * the order. A successful delete posts a NamedIndex event carrying the order id, and onEvent
 * handles it on the main thread by dropping matching rows.
 */
package com.elsavia.tjapp.usercenter.invalidfile;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;

import myorder.ui.OrderListAdapter;

import app.databinding.RecyclerRefreshBinding;

import app.values.NamedIndex;

import com.elsavia.tjapp.BaseVMActivity;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.bl.order.view.OrderDetailExActivity;
import com.elsavia.tjapp.customui.WrapContentLinearLayoutManager;
import com.elsavia.tjapp.customui.dialog.TjDialog;
import com.elsavia.tjapp.entity.Order;
import com.elsavia.tjapp.entity.response.OrderDetailEntity;
import com.elsavia.tjapp.utils.CollectionUtils;
import com.elsavia.tjapp.utils.KeyboardUtils;
import com.elsavia.tjapp.utils.ResourceUtils;
import com.elsavia.tjapp.utils.ui.AccountLogoutHelper;
import com.elsavia.tjapp.utils.ui.BaseDialog;
import com.elsavia.tjapp.utils.ui.ToastUtils;
import com.elsavia.tjapp.utils.system.NetworkUtils;

import com.elsavia.tjapp.data.entity.OrderListResponse;

import order.ui.OrderListPresenter;
import order.ui.OrderView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 无效文件
 */
public class InvalidFileActivity extends BaseVMActivity<OrderListPresenter, RecyclerRefreshBinding> implements OrderView {
    /**
     * This same list instance is given to OrderListAdapter in initRecyclerView. Code here changes
     * its contents and then calls notifyDataSetChanged instead of handing the adapter a new list.
     */
    private List<Order> orders = new ArrayList<>();
    private OrderListAdapter orderAdapter;
    /**
     * When this is 1, the next response replaces the list instead of extending it. onRefresh
     * resets it to 1; updateOrders advances it after each non-empty page, and onLoadMore also
     * advances it.
     */
    private int pageIndex = 1;
    private boolean canLoadMore = true;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_invalid_file;
    }

    @Override
    protected void initData() {
        // The request is started before the loading view is shown. The retry button in the status
        // view calls this method again.
        requestOrders(false);
        binding.statusView.showLoading();
    }

    @Override
    protected void initView() {
        // The presenter is created and the view attached before the observer is registered, so
        // OrderView callbacks and LiveData results both have a target.
        viewModel = new OrderListPresenter();
        viewModel.attachView(this);
        initOptions();
        initRecyclerView();
        // A null response counts as a failed request. Both refresh animations are stopped after
        // 500 ms, and the error view appears only if no orders are already listed.
        viewModel.ordersLiveData.observe(this, new Observer<OrderListResponse>() {
            @Override
            public void onChanged(OrderListResponse orderListResponse) {
                if (orderListResponse != null) {
                    List<Order> mOrdersList = orderListResponse.getList();
                    updateOrders(mOrdersList);
                    //空数据
                    showStateView(false);
                } else {
                    binding.refreshLayout.finishRefresh(500);
                    binding.refreshLayout.finishLoadMore(500);
                    canLoadMore = false;
                    binding.refreshLayout.setEnableLoadMore(true);
                    //请求失败
                    showStateView(true);
                }
            }
        });
    }

    private void initOptions() {
    }

    /**
     * Example: with pageIndex 1 and a 10-item response, the list is cleared, 10 orders are added,
     * the refresh finishes and pageIndex becomes 2. If the next response is empty, nothing is
     * added, the animations finish and pageIndex stays at 2.
     */
    private void updateOrders(List<Order> mOrdersList) {
        // The first page clears the rows it replaces, so a refresh does not duplicate orders that
        // are already shown.
        if (pageIndex == 1) {
            //清除本地数据
            orders.clear();
        }

        if (!CollectionUtils.isListEmpty(mOrdersList)) {
            //添加正常数据
            orders.addAll(mOrdersList);
        }

        // 没有数据时结束刷新和加载
        if (mOrdersList == null || mOrdersList.size() == 0) {
            binding.refreshLayout.finishRefresh(500);
            binding.refreshLayout.finishLoadMore(500);
            binding.refreshLayout.setEnableLoadMore(true);
        }

        //如果有数据，需要重置状态
        if (mOrdersList != null && mOrdersList.size() > 0) {
            if (pageIndex == 1) {
                binding.refreshLayout.setEnableLoadMore(true);
                binding.refreshLayout.finishRefresh(500);
            }
            binding.refreshLayout.setEnableLoadMore(true);
            pageIndex += 1;
        }

        // This notify also runs when nothing was added, so a first page that comes back empty
        // still clears the old rows from the screen.
        orderAdapter.notifyDataSetChanged();

        // Load-more is finished on every path, whether or not the page had data.
        binding.refreshLayout.finishLoadMore(500);
    }

    private void hideKeyboard(){
        KeyboardUtils.hideKeyboardForActivity(this);
    }

    private void initRecyclerView() {
        WrapContentLinearLayoutManager linearLayoutManager = new WrapContentLinearLayoutManager(this, LinearLayoutManager.VERTICAL);
        binding.recyclerView.setLayoutManager(linearLayoutManager);
        binding.recyclerView.setHasFixedSize(true);
        // A refresh goes through requestOrders, which calls loadOrders(true, false). Load-more
        // calls loadOrders(false, false) directly and advances pageIndex itself.
        binding.refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                pageIndex = 1;
                requestOrders(false);
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                viewModel.loadOrders(false, false);
                pageIndex += 1;
            }
        });
        orderAdapter = new OrderListAdapter(this, orders);
        orderAdapter.setListener(new OrderListAdapter.OrderActionListener() {
            @Override
            public void onItemClick(Order order) {
                // Taps are ignored while the backing list is empty.
                if (CollectionUtils.isListEmpty(orders)) {
                    return;
                }

                // Type 0 makes onOrderDetailLoaded open the detail screen rather than the remove
                // dialog.
                viewModel.loadOrderDetail(order, 0);
            }

            @Override
            public void onActionClick(Order order) {
                // The debounce check runs before anything else, so a quick second tap neither
                // hides the keyboard nor opens a second dialog.
                if (isFastDoubleClick()){
                    return;
                }
                hideKeyboard();
                if (order == null) return;
                showCancelDialog(order);
            }
        });
        binding.recyclerView.setAdapter(orderAdapter);
        // Retry re-requests only when a network connection is reported. Otherwise the tap does
        // nothing and the error view stays.
        binding.statusView.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkUtils.isNetworkConnected()) {
                    initData();
                }
            }
        });
    }

    /**
     * Whenever any orders are listed, content is shown, even when isError is true. The error and
     * empty views are chosen only when the list is empty.
     */
    private void showStateView(boolean isError) {
        if (CollectionUtils.isListEmpty(orders)) {
            if (isError) {
                binding.statusView.showError();
            } else {
                binding.statusView.showEmpty();
            }
        } else {
            binding.statusView.showContent();
        }
    }

    private void requestOrders(boolean shouldRefresh) {
        viewModel.loadOrders(true, shouldRefresh);
    }

    private void showMessage(int strID) {
        // Both dialog callbacks are no-ops, so the dialog is purely informational.
        AccountLogoutHelper.getInstance().showMessage(strID, new BaseDialog.DialogListener() {
            @Override
            public void onConfirm() {
                // Empty
            }

            @Override
            public void onCancel() {
                // Empty
            }
        });
    }

    @Override
    public void onOrderDeleted(com.elsavia.tjapp.entity.Order order) {
        // The event carries only the order id. onEvent in this class uses it to remove every row
        // with that id.
        EventBus.getDefault().post(new NamedIndex(order.getOrderId()));
    }

    @Override
    public void onDeleteFailed(String code) {
        if (TextUtils.isEmpty(code)){
            return;
        }
        // Only these two codes give feedback: "400002" opens a message dialog and "200039" shows a
        // toast. Any other non-empty code is silently ignored.
        if ("400002".equals(code)) {
            showMessage(R.string.order_not_exit);
        } else if ("200039".equals(code)) {
            ToastUtils.makeCustomToast(ResourceUtils.getString(R.string.order_cannot_delete), 0).show();
        }
    }

    @Override
    public void onOrderDetailLoaded(OrderDetailEntity data, int type, Order order) {
        if (data == null || order == null) {
            return;
        }

        // Type 1 opens the remove dialog, and only when the status text is none of "1" to "4". For
        // example, status 5 leads to the dialog and status 2 does nothing. Any other type opens
        // the detail page. In both branches, data.isShow() must be true; otherwise a toast is
        // shown and nothing more happens.
        if (type == 1) {
            if (!data.isShow()) {
                ToastUtils.showShortCustomToast(ResourceUtils.getString(R.string.company_out));
                return;
            }
            // Appending "" turns the status into text so it can be compared with the string codes
            // below.
            String orderStatus = order.getOrderStatus() + "";
            if (!TextUtils.isEmpty(orderStatus)) {
                if (!"2".equalsIgnoreCase(orderStatus)
                        && !"4".equalsIgnoreCase(orderStatus)
                        && !"1".equalsIgnoreCase(orderStatus)
                        && !"3".equalsIgnoreCase(orderStatus)) {
                    showCancelDialog(order);
                }
            }
        } else {
            if (!data.isShow()) {
                ToastUtils.showShortCustomToast(ResourceUtils.getString(R.string.company_out));
                return;
            }
            // The detail screen receives the order id and a COMEFROM value of 3, and is started
            // with request code 1.
            Intent intent = new Intent(this, OrderDetailExActivity.class);
            intent.putExtra("orderId", order.getOrderId());
            intent.putExtra("COMEFROM", 3);
            startActivityForResult(intent, 1);

        }

    }

    @Override
    protected boolean regEvent() {
        return true;
    }

    /**
     * Deletion goes through the iterator so rows can be removed during the loop without a
     * ConcurrentModificationException. Every order with a matching id is removed, not just the
     * first one. Any exception is printed and swallowed.
     */
    @SuppressLint("NotifyDataSetChanged")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(NamedIndex index) {
        if (index == null) {
            return;
        }
        try {
            //删除与事件中orderId相同的订单
            Iterator<Order> iterator = orders.iterator();
            while (iterator.hasNext()) {
                Order next = iterator.next();
                if (next.getOrderId().equals(index.getName())) {
                    iterator.remove();
                }
            }
            if (orderAdapter != null) {
                orderAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showCancelDialog(Order order) {
        // The builder receives weakReference.get() from the base class. The left button has no
        // listener, so it only closes the dialog.
        new TjDialog.Builder(weakReference.get())
                .setTitle(ResourceUtils.getString(R.string.dialog_myorderforem_title))
                .setTitleBold(true)
                .setCancelable(true)
                .setLeftButton(ResourceUtils.getString(R.string.cancel), null)
                .setRightButtonWithColor(ResourceUtils.getString(R.string.dialog_title_remove), R.color.color_v3_FA5151, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog is dismissed before the delete is requested. The OrderView
                        // methods in this class then handle the result.
                        dialog.dismiss();
                        if (order != null) {
                            viewModel.deleteOrder(order);
                        }
                    }
                })
                .create().show();
    }
}
