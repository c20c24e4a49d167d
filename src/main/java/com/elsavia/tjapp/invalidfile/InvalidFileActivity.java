/*
 * Paged list of orders with open and delete actions. The view model posts each page into
 * ordersLiveData, and the observer merges it into orders, the list the adapter shows. pageIndex
 * decides whether a page replaces the list or is appended, and a null page marks an error. Tapping
 * an item loads its detail and opens OrderDetailExActivity when the detail allows it. Delete asks
 * for confirmation and calls the view model; on success an OrderRemovedEvent is posted, which this
 * screen itself receives to drop the order. binding.c switches between loading, content, empty and
 * error views.
 */
package com.elsavia.tjapp.invalidfile;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.elsavia.tjapp.BaseVMActivity;
import com.elsavia.tjapp.bl.order.view.OrderDetailExActivity;
import com.elsavia.tjapp.customui.WrapContentLinearLayoutManager;
import com.elsavia.tjapp.databinding.ActivityInvalidFileBinding;
import com.elsavia.tjapp.entity.Order;
import com.elsavia.tjapp.entity.response.OrderDetailEntity;
import com.elsavia.tjapp.invalidfile.adapter.InvalidFileAdapter;
import com.elsavia.tjapp.utils.KeyboardUtils;
import com.elsavia.tjapp.utils.ListUtils;
import com.elsavia.tjapp.utils.ResourceUtils;
import com.elsavia.tjapp.utils.ui.ConfirmDialog;
import com.elsavia.tjapp.utils.ui.DialogManager;
import com.elsavia.tjapp.utils.ui.ToastUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import zy.AlertDialogBuilder;
import com.elsavia.tjapp.utils.system.NetworkUtils;
import zy.OrderListResponse;
import zy.OrderRemovedEvent;
import zy.bd0;
import zy.kd0;

public class InvalidFileActivity extends BaseVMActivity<InvalidFileViewModel, ActivityInvalidFileBinding> implements InvalidFileView {

    private InvalidFileAdapter adapter;
    /**
     * Passed to InvalidFileAdapter at setup; every change made here is followed by
     * notifyDataSetChanged.
     */
    private List<Order> orders = new ArrayList<>();
    /**
     * When this is 1, the next page replaces the list; each non-empty page increments it, so later
     * pages are appended.
     */
    private int pageIndex = 1;
    private boolean hasMore = true;

    @Override
    protected int getLayoutId() {
        return 2131492956;
    }

    @Override
    protected void initView() {
        viewModel = new InvalidFileViewModel();
        viewModel.attach(this);
        initExtras();
        setupList();
        viewModel.ordersLiveData.observe(this, new Observer<OrderListResponse>() {
            @Override
            public void onChanged(OrderListResponse ordersLiveData) {
                // A null value is the view model's failure signal. In that case the list is kept
                // as it is, and binding.c shows the error view only if the list is empty.
                if (ordersLiveData != null) {
                    List<Order> order = ordersLiveData.getList();
                    onOrdersLoaded(order);
                    updateEmptyState(false);
                } else {
                    binding.b.r(500);
                    binding.b.n(500);
                    hasMore = false;
                    binding.b.A(true);
                    updateEmptyState(true);
                }
            }
        });
    }


    /**
     * Merges one page into orders. With pageIndex 1 and three orders returned, the list is
     * cleared, filled with the three, and pageIndex becomes 2. An empty or null page adds nothing
     * and leaves pageIndex unchanged.
     */
    private void onOrdersLoaded(List<Order> data) {
        if (pageIndex == 1) {
            orders.clear();
        }

        if (!ListUtils.isEmpty(data)) {
            this.orders.addAll(data);
        }

        if (data == null || data.size() == 0) {
            binding.b.r(500);
            binding.b.n(500);
            binding.b.A(true);
        }

        if (data != null && data.size() > 0) {
            if (pageIndex == 1) {
                binding.b.A(true);
                binding.b.r(500);
            }
            binding.b.A(true);
            pageIndex++;
        }
        adapter.notifyDataSetChanged();
        binding.b.n(500);
    }

    private void hideKeyboard() {
        KeyboardUtils.hideSoftInput(this);
    }

    private void setupList() {
        final WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(this, RecyclerView.VERTICAL);
        binding.a.setLayoutManager(layoutManager);
        binding.a.setHasFixedSize(true);

        // Callback b loads with showDff false, which continues from the scroll query stored in the
        // view model; callback d resets pageIndex to 1 and reloads from the start.
        binding.b.E(new kd0() {
            @Override
            public void b(@NonNull bd0 refreshLayout) {
                viewModel.loadOrders(false, false);
                pageIndex++;
            }

            @Override
            public void d(@NonNull bd0 refreshLayout) {
                pageIndex = 1;
                loadOrders(false);
            }
        });

        adapter = new InvalidFileAdapter(this, orders);
        adapter.setListener(new InvalidFileAdapter.OrderItemListener() {
            @Override
            public void onItemClick(Order order) {
                if (ListUtils.isEmpty(orders)) {
                    return;
                }
                // Request code 0 sends onOrderDetail down the open-detail path rather than the
                // delete path.
                viewModel.loadOrderDetail(order, 0);
            }

            @Override
            public void onDeleteClick(Order order) {
                // A tap reported as a fast double click is ignored, and the keyboard is hidden
                // before the dialog opens.
                if (isFastDoubleClick()) {
                    return;
                }
                hideKeyboard();
                if (order == null) {
                    return;
                }
                showDeleteConfirm(order);
            }
        });
        binding.a.setAdapter(adapter);
        binding.c.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry runs only when there is a network connection; otherwise the tap does
                // nothing.
                if (NetworkUtils.isNetworkConnected()) {
                    onRetry();
                }
            }
        });
    }

    /**
     * isError only matters when the list is empty; orders that are already loaded keep the content
     * view visible even after a page fails.
     */
    private void updateEmptyState(boolean isError) {
        if (ListUtils.isEmpty(orders)) {
            if (isError) {
                binding.c.showError();
            } else {
                binding.c.showEmpty();
            }
        } else {
            binding.c.showContent();
        }
    }



    /**
     * Always passes showDff true, so the view model sends null scroll params and loads from the
     * first page.
     */
    private void loadOrders(boolean showLoading) {
        viewModel.loadOrders(true, showLoading);
    }

    @Override
    protected void onRetry() {
        loadOrders(false);
        // binding.c shows its loading view until the observer switches it to content, empty or
        // error.
        binding.c.showLoading();
    }

    @Override
    public void onOrderDetail(OrderDetailEntity order, int position, Order od) {
        // A null detail, which the view model sends on a network error, makes this method do
        // nothing.
        if (order != null && od != null) {
            // Position 1 is the delete path. If the detail may be shown, the confirm dialog opens
            // only for a status other than 1, 2, 3 or 4; status 5 opens it, status 2 does nothing.
            // Any other position opens the detail screen.
            if (position == 1) {
                if (!order.isShow()) {
                    ToastUtils.show(ResourceUtils.getString(2131755450));
                    return;
                }
                String status = od.getOrderStatus() + "";
                if (!TextUtils.isEmpty(status) && !"2".equalsIgnoreCase(status) && !"4".equalsIgnoreCase(status) && !"1".equalsIgnoreCase(status) && !"3".equalsIgnoreCase(status)) {
                    showDeleteConfirm(od);
                }
            } else {
                if (order.isShow()) {
                    Intent intent = new Intent(this, OrderDetailExActivity.class);
                    intent.putExtra("orderId", od.getOrderId());
                    intent.putExtra("COMEFROM", 3);
                    this.startActivityForResult(intent, 1);
                } else {
                    ToastUtils.show(ResourceUtils.getString(2131755450));
                }
            }
        }
    }

    /**
     * The dialog is built on the activity held by weakReference. The negative button has no
     * listener, so only the positive button deletes.
     */
    public void showDeleteConfirm(Order order) {
        new AlertDialogBuilder.ConfirmDialogBuilder(weakReference.get())
                .setTitle(ResourceUtils.getString(2131755594)).setCancelable(true).setCanceledOnTouchOutside(true).setNegativeButton(ResourceUtils.getString(2131755315), null)
                .setPositiveButton(ResourceUtils.getString(2131755601), 2131100131, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (order != null) {
                            viewModel.deleteOrder(order);
                        }
                    }
                })
                .create()
                .show();
    }


    @Override
    public void onRemoveFailed(String code) {
        // Only codes 400002 and 200039 give feedback; empty or other codes are ignored without a
        // message.
        if (!TextUtils.isEmpty(code)) {
            if ("400002".equals(code)) {
                showErrorDialog(2131756713);
            } else if ("200039".equals(code)) {
                ToastUtils.makeText(ResourceUtils.getString(2131756701), Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void showErrorDialog(int strId) {
        // Both callbacks are empty, so the dialog only informs and triggers nothing.
        DialogManager.getInstance().show(strId, new ConfirmDialog.Callback() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onConfirm() {
            }
        });
    }


    private void initExtras() {
    }

    @Override
    protected boolean regEvent() {
        return true;
    }

    /**
     * Runs on the main thread because it changes the list that backs the adapter. The iterator
     * allows removal while looping, and every order with the matching id is removed. A null order
     * id throws inside the loop; the catch prints it, and orders removed before that point stay
     * removed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint("NotifyDataSetChanged")
    public void onEvent(OrderRemovedEvent event) {
        if (event != null) {
            try {
                for (Iterator<Order> iterator = orders.iterator(); iterator.hasNext(); ) {
                    Order order = iterator.next();
                    if (order.getOrderId().equals(event.getOrderId())) {
                        iterator.remove();
                    }
                }
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onRemoveRequested(Order order) {
        // Removal goes through EventBus rather than editing the list directly, so any subscriber
        // to OrderRemovedEvent sees it; this screen handles it in onEvent.
        EventBus.getDefault().post(new OrderRemovedEvent(order.getOrderId()));
    }
}
