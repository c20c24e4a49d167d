/*
 * Lists the user's real-time orders and lets the user page through, open, delete and pay for them.
 * OrderPresenter, created in initView, does the requests and publishes results on four LiveData
 * streams (order pages, a single order, payment info, deleted order), which the observers here
 * turn into UI updates. Paging keeps page, hasMore and orderList in step: a refresh resets them
 * and each page result either replaces or extends the list. Paying runs as a chain: a pay click
 * loads the order, processOrderStatus stores it in currentOrder and picks a result screen or the
 * pay-type dialog, submitPayment asks for trade info, startPayWithInfo launches payment, and
 * payCallback opens the result screen with currentOrder. EventBus events close the pay dialog or
 * remove a card by index.
 */
package com.elsavia.tjapp.realtimeorder;

import com.elsavia.tjapp.R;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.elsavia.tjapp.BaseVMActivity;
import com.elsavia.tjapp.ElsaviaTjApplication;
import com.elsavia.tjapp.bl.lone.entity.CloseOrderPayDialogEvent;
import com.elsavia.tjapp.bl.order.view.RtOrderDetailActivity;
import com.elsavia.tjapp.bl.order.view.RtsettlementActivity;
import com.elsavia.tjapp.bl.settlement.view.PayTypeFragment;
import com.elsavia.tjapp.bl.settlement.view.RtPayResultActivity;
import com.elsavia.tjapp.bl.transfer.view.RttransferResultActivity;
import com.elsavia.tjapp.customui.dialog.TjDialog;
import com.elsavia.tjapp.config.AppConfig;
import com.elsavia.tjapp.entity.AccountManager;
import com.elsavia.tjapp.entity.response.BaseEntity;
import com.elsavia.tjapp.entity.response.PayInfo;
import com.elsavia.tjapp.entity.response.RTOrdersEntity;
import com.elsavia.tjapp.entity.response.RealPayEntity;
import com.elsavia.tjapp.entity.response.RtOrderEntity;
import com.elsavia.tjapp.main.view.fragment.RtOrderAdapter;
import com.elsavia.tjapp.utils.IDataUtils;
import com.elsavia.tjapp.utils.PermissionUtils;
import com.elsavia.tjapp.utils.ResourceUtils;
import com.elsavia.tjapp.utils.UserSessionHelper;
import com.elsavia.tjapp.utils.system.NetworkUtils;
import com.elsavia.tjapp.utils.system.StringUtils2;
import com.elsavia.tjapp.utils.ui.AccountLogoutHelper;
import com.elsavia.tjapp.utils.ui.BaseDialog;
import com.elsavia.tjapp.utils.ui.ToastUtil;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.databinding.StatusTitleListBinding;

import log.AppLogger;

import app.share.WxApiHolder;

import order2.OrderPresenter;
import order2.PageIndex;
import order2.PayView;

import pay.PayLauncher;
import pay.PayListener;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 实时订单列表
 */
public class RealTimeOrderListActivity extends BaseVMActivity<OrderPresenter, StatusTitleListBinding> implements PayView{

    /**
     * Log tag used when launching payment fails.
     */
    private final String tag = this.getClass().getSimpleName();
    /**
     * Next page number. It starts at 1, grows by one after each non-empty page and is reset to 1
     * by fetchOrders and showEmptyView. Only the test page == 1 reads it, to decide whether to
     * clear the list; load-more uses orderList.size() as its offset instead.
     */
    private int page = 1;

    /**
     * False once a page comes back with fewer than 10 orders or with none; onLoadMore then turns
     * off loading instead of asking for more.
     */
    private boolean hasMore = true;
    private RtOrderAdapter adapter;

    /**
     * The same list instance is passed to RtOrderAdapter, so each change here must be followed by
     * a notify call on the adapter.
     */
    private List<RtOrderEntity> orderList = new ArrayList<>();
    /**
     * Kept so the CloseOrderPayDialogEvent handler can dismiss the dialog that is open.
     */
    private PayTypeFragment payTypeFragment;

    /**
     * Each of the four outcomes opens RtPayResultActivity with the same extras, built from
     * currentOrder, which processOrderStatus must have set. Only onPaySuccess passes paysuccess
     * true.
     */
    private PayListener payCallback = new PayListener() {
        @Override
        public void onPaySuccess() {
            Intent intent = new Intent(weakReference.get(), RtPayResultActivity.class);
            intent.putExtra("paysuccess", true);
            intent.putExtra("orderId", currentOrder.getOrderId());
            intent.putExtra("orderDetail", currentOrder);
            intent.putExtra("paytype", 2);
            intent.putExtra("COMEFROM", 0);
            intent.putExtra("orderType", 1);
            startActivity(intent);
        }

        @Override
        public void onPayFailed() {
            AppLogger.info("====", "pay onError");
            Intent intent = new Intent(weakReference.get(), RtPayResultActivity.class);
            intent.putExtra("paysuccess", false);
            intent.putExtra("orderId", currentOrder.getOrderId());
            intent.putExtra("orderDetail", currentOrder);
            intent.putExtra("paytype", 2);
            intent.putExtra("COMEFROM", 0);
            intent.putExtra("orderType", 1);
            startActivity(intent);
        }

        @Override
        public void onPayError() {
            AppLogger.info("====", "pay onError");
            Intent intent = new Intent(weakReference.get(), RtPayResultActivity.class);
            intent.putExtra("paysuccess", false);
            intent.putExtra("orderId", currentOrder.getOrderId());
            intent.putExtra("orderDetail", currentOrder);
            intent.putExtra("paytype", 2);
            intent.putExtra("COMEFROM", 0);
            intent.putExtra("orderType", 1);
            startActivity(intent);
        }

        @Override
        public void onCancel() {
            Intent intent = new Intent(weakReference.get(), RtPayResultActivity.class);
            intent.putExtra("paysuccess", false);
            intent.putExtra("orderId", currentOrder.getOrderId());
            intent.putExtra("orderDetail", currentOrder);
            intent.putExtra("paytype", 2);
            intent.putExtra("COMEFROM", 0);
            intent.putExtra("orderType", 1);
            startActivity(intent);
        }
    };

    /**
     * A null result shows the error view, and a count of 0 shows the empty view and clears the
     * list. Otherwise the page is merged into orderList.
     */
    private void showOrderList(RTOrdersEntity resultsEntity) {
        if (resultsEntity != null) {
            if (resultsEntity.getCount()==0){
                showEmptyView();
                return;
            }
            List<RtOrderEntity> tempList = resultsEntity.getResult();
            // The first page replaces what was shown before. Later pages append to it.
            if (page == 1) {
                orderList.clear();
            }

            if (!PermissionUtils.isListEmpty(tempList)) {
                orderList.addAll(tempList);
            }

            // An empty page ends paging: both spinners stop and load-more is turned off.
            if (tempList == null || tempList.size() == 0) {
                hasMore = false;
                binding.listView.refreshComplete();
                binding.listView.loadMoreComplete();
                binding.listView.setLoadingMoreEnabled(false);
            }

            if (tempList != null && tempList.size() > 0) {
                if (page == 1) {
                    binding.listView.reset();
                    binding.listView.setLoadingMoreEnabled(true);
                    binding.listView.refreshComplete();
                }

                // For example, a first page of 10 orders sets hasMore and moves page to 2. If the
                // next page brings 4, the list holds 14 orders, hasMore turns false and load-more
                // is turned off.
                if (tempList.size() < 10) {
                    hasMore = false;
                    binding.listView.setLoadingMoreEnabled(false);
                } else {
                    hasMore = true;
                }

                page++;
            }

            adapter.notifyDataSetChanged();
            binding.statusView.showContent();
            binding.listView.loadMoreComplete();
            // Gives the refresh header a fixed colour when the list has no background of its own.
            if (binding.listView.getBackground() == null) {
                binding.listView.getDefaultRefreshHeaderView().setBackgroundColor(Color.parseColor("#f6f7fa"));
            }
        } else {
            binding.statusView.showError();
        }
    }

    /**
     * recyclerview 初始化
     */
    private void initRecyclerView(){
        binding.listView.setHasFixedSize(true);
        binding.listView.setRefreshProgressStyle(22);
        binding.listView.setLoadingMoreProgressStyle(7);
        binding.listView.setArrowImageView(R.drawable.icon_downarrow_black);

        // 通过反射修改下拉刷新头部的文字颜色
        Class cl = binding.listView.getDefaultRefreshHeaderView().getClass();
        // If the header class has no such field or the value is not a TextView, the exception is
        // printed and the text keeps its default colour.
        Field f = null;
        try {
            f = cl.getDeclaredField("mStatusTextView");
            f.setAccessible(true);
            TextView textView= (TextView)f.get(binding.listView.getDefaultRefreshHeaderView());
            textView.setTextColor(ResourceUtils.getColor(R.color.black));
        } catch (Exception e) {
            e.printStackTrace();
        }

        binding.listView.setLoadingMoreEnabled(true);
        binding.listView.setPullRefreshEnabled(true);
        binding.listView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // Every click handler returns early on a fast repeated click, using isFastDoubleClick.
        adapter = new RtOrderAdapter(weakReference.get(), orderList, new RtOrderAdapter.OrderActionListener() {
            @Override
            public void onDeleteClick(RtOrderEntity orderEntity, int position) {
                if(isFastDoubleClick()){
                    return;
                }
                // The position is checked against orderList so that a stale position cannot index
                // past the end. The order to delete is taken from the list, not from the callback
                // argument.
                if (position < 0 || position >= orderList.size()) {
                    return;
                }
                showDeleteConfirm(orderList.get(position));
            }

            @Override
            public void onPayClick(RtOrderEntity orderEntity, int position) {
                if(isFastDoubleClick()){
                    return;
                }
                // Orders with status 3 go straight to the transfer result screen. Any other status
                // first reloads the order, and the orderData observer then decides what to show.
                if(orderEntity.getOrderStatus() == 3){
                    openTransferResult(orderEntity);

                }else{
                    requestOrder(orderEntity.getOrderId());

                }

            }

            @Override
            public void onItemClick(RtOrderEntity orderEntity, int position) {
                if(isFastDoubleClick()){
                    return;
                }
                if (position < 0 || position >= orderList.size()) {
                    return;
                }
                RtOrderEntity  entity = orderList.get(position);
                Intent intent = new Intent(RealTimeOrderListActivity.this, RtOrderDetailActivity.class);
                intent.putExtra("orderId", entity.getOrderId());
                intent.putExtra("position", position);
                // Request code 1 is also used by openPayResult.
                startActivityForResult(intent, 1);
            }
        });
        binding.listView.setAdapter(adapter);
        binding.listView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onLoadMore() {
                // The offset passed is the number of orders already loaded, not the page number.
                if(hasMore) {
                    viewModel.loadOrders( orderList.size(),false);
                } else {
                    binding.listView.setLoadingMoreEnabled(false);
                }
            }

            @Override
            public void onRefresh() {
                fetchOrders(false);
            }
        });
    }

    /**
     * Does nothing unless the user is logged in and AppConfig.skipOrderRequest is false. Otherwise
     * it resets paging and asks for the list from offset 0. isPayRt is passed through to the
     * presenter unchanged.
     */
    private void fetchOrders(boolean isPayRt) {
        if (AccountManager.getInstance().isLogin() && !AppConfig.skipOrderRequest) {
            page = 1;
            hasMore = true;
            viewModel.loadOrders(0, isPayRt);
        }
    }

    /**
     * Puts the paging state back as on a fresh start and clears the list, so a later refresh
     * starts again from page 1.
     */
    private void showEmptyView() {
        binding.statusView.showEmpty(getString(R.string.lastorder_empty));
        page = 1;
        hasMore = false;
        orderList.clear();
        adapter.notifyDataSetChanged();
        binding.listView.refreshComplete();
        binding.listView.loadMoreComplete();
        binding.listView.getDefaultRefreshHeaderView().setBackgroundColor(Color.parseColor("#f6f7fa"));
    }

    /**
     * Asks the user to confirm before deleting. Cancel only closes the dialog, and the red right
     * button closes it and then starts the delete.
     */
    private void showDeleteConfirm(final RtOrderEntity entity) {
        new TjDialog.Builder(this).setTitle(ResourceUtils.getString(R.string.dialog_myorderforem_title))
                .setTitleBold(true)
                .setMessageText(ResourceUtils.getString(R.string.dialog_title_tv))
                .setCancelable(true)
                .setLeftButton(ResourceUtils.getString(R.string.cancel), null)
                .setRightButtonWithColor(ResourceUtils.getString(R.string.dialog_title_remove), R.color.color_v3_FA5151,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                doDeleteOrder(entity);
                            }
                        }).create().show();
    }

    /**
     * The order that payment and result screens act on. It is set in processOrderStatus and read
     * by payCallback and openPayResult.
     */
    private RtOrderEntity currentOrder;

    /**
     * 展示支付方式对话框
     */
    private void showPayTypeDialog(RtOrderEntity rtOrderEntity) {
        payTypeFragment = new PayTypeFragment(weakReference.get(),  false);
        payTypeFragment.setOnItemClickListener((payType) -> {
            // Choice 1 becomes trade type 4, but only when the WX app is installed; otherwise a
            // toast is shown and no payment starts. Choice 0 becomes trade type 3. Any other value
            // is ignored.
            switch (payType) {
                case 1:
                    if (!WxApiHolder.getApi(ElsaviaTjApplication.getAppContext()).isWXAppInstalled()) {
                        ToastUtil.makeCustomToast(getResources().getString(R.string.pay_wechat_error), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    submitPayment(rtOrderEntity, 4);
                    break;
                case 0:
                    submitPayment(rtOrderEntity, 3);
                    break;
            }
        });
        payTypeFragment.show(getSupportFragmentManager(), "type");

    }

    /**
     * Shows the message through AccountLogoutHelper. Both dialog callbacks are empty, so closing
     * the message has no further effect.
     */
    private void showToast(int tip) {

        AccountLogoutHelper.getInstance().showMessage(tip, new BaseDialog.DialogListener() {
            @Override
            public void onConfirm() {

            }

            @Override
            public void onCancel() {

            }
        });

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_real_time_order_list;
    }

    @Override
    protected void initData() {
        // Used both on first load and by the retry button, so it always reloads from offset 0 and
        // shows the loading view.
        fetchOrders(false);
        binding.statusView.showLoading();

    }

    @Override
    protected void initView() {
        // The presenter has to exist and be attached before initRecyclerView, because the list
        // callbacks call viewModel.
        viewModel = new OrderPresenter();
        viewModel.attachView(this);
        initRecyclerView();
        viewModel.ordersData.observe(this, new Observer<RTOrdersEntity>() {
            @Override
            public void onChanged(RTOrdersEntity orderEntityList) {
                showOrderList(orderEntityList);
            }
        });

        // A loaded order comes in here after a pay click, and page 1 is passed on to
        // processOrderStatus.
        viewModel.orderData.observe(this, new Observer<RtOrderEntity>() {
            @Override
            public void onChanged(RtOrderEntity entity) {
                if (entity != null) {
                    processOrderStatus(entity, 1);
                }
            }
        });

        viewModel.payData.observe(this, new Observer<RealPayEntity>() {
            @Override
            public void onChanged(RealPayEntity realPayEntity) {
                if(realPayEntity != null){
                    // Payment starts only when the order is not yet paid and the trade info is not
                    // blank. In both other cases the same error toast is shown.
                    if (realPayEntity.isHasPaid()) {
                        ToastUtil.makeCustomToast("获取支付信息异常", Toast.LENGTH_SHORT).show();
                    } else if (!StringUtils2.isBlank(realPayEntity.getTradeInfo())) {
                        startPayWithInfo(realPayEntity.getTradeInfo());
                    } else {
                        ToastUtil.makeCustomToast("获取支付信息异常", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        viewModel.deletedOrderData.observe(this, new Observer<RtOrderEntity>() {
            @Override
            public void onChanged(RtOrderEntity deletedOrderEntity) {
                if(deletedOrderEntity != null){
                    try{
                        ToastUtil.postShortCustomToast("删除订单成功!");
                        // The deleted order is looked up by equality in orderList. The removed row
                        // is reported one position later, which matches the refresh header row
                        // that the list puts ahead of the data rows.
                        int index = orderList.indexOf(deletedOrderEntity);
                        orderList.remove(deletedOrderEntity);
                        adapter.notifyItemRemoved(index+1);

                    }catch(Exception e){
                        e.printStackTrace();
                    }
                }
            }
        });
        // Retry reloads only when a network connection is present; otherwise the tap does nothing.
        binding.statusView.setOnRetryClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if(NetworkUtils.isNetworkConnected()) {
                    initData();
                }
            }
        });
    }
    /**
     * Closes the pay-type dialog if one is open, so that no second payment can be started from it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CloseOrderPayDialogEvent event){
        //清除订单支付弹窗
        if (payTypeFragment != null && payTypeFragment.isShowing()) {
            payTypeFragment.dismiss();
        }

    }

    @Override
    protected boolean regEvent() {
        return true;
    }

    /**
     * 删除对应的card
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PageIndex pageIndex){
        try {
            // An index of -1 means nothing is to be removed. An index out of range makes remove
            // throw, and the catch below stops that exception.
            if (pageIndex == null || pageIndex.getIndex() == -1)
                return;
            orderList.remove(pageIndex.getIndex());
            // Offset by one for the header row, as in the delete observer.
            adapter.notifyItemRemoved(pageIndex.getIndex()+1);

        } catch (Exception e) {
            e.printStackTrace();

        }

    }

    /**
     * The page argument hides the field of the same name. With 1 and payStatus 1, the settlement
     * screen is opened. With payStatus 2 and a pay lock, the pay-type dialog is shown. Any other
     * combination only updates currentOrder.
     */
    private void processOrderStatus(BaseEntity result, int page) {
        RtOrderEntity entity = (RtOrderEntity) result;
        // currentOrder is assigned before the null check, so a null result clears it.
        currentOrder = entity;
        if (entity == null || entity.getOrderId() == null)
            return;
        if (page == 1 && currentOrder.getPayStatus() == 1) {
            openPayResult(currentOrder);
        } else if (currentOrder.getPayStatus() == 2 && currentOrder.isPayLock()) {
            showPayTypeDialog(currentOrder);
        }

    }
    private void requestOrder(String orderId) {
        viewModel.loadOrder( orderId);
    }

    private void doDeleteOrder(final RtOrderEntity entity) {
        if(entity != null){
            viewModel.deleteOrder(entity);
        }
    }

    /**
     * 提交支付
     */
    private void submitPayment(RtOrderEntity entity, int tpye) {
        // Price is sent as a string, method is always 1, and tradeType comes from the dialog
        // choice (3 or 4). The result arrives through the payData observer.
        HashMap dataSource = new HashMap<>();
        dataSource.put("price", entity.getPayPrice() + "");
        dataSource.put("method", 1);
        dataSource.put("tradeType", tpye);
        viewModel.pay(entity.getOrderId(), dataSource);
    }

    /**
     * The order put in the bundle is currentOrder, which processOrderStatus set just before
     * calling here.
     */
    private void openPayResult(RtOrderEntity entity) {
        Intent intent = new Intent(weakReference.get(), RtsettlementActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("orderDetail", currentOrder);
        intent.putExtras(bundle);
        startActivityForResult(intent, 1);
    }

    /**
     * The order extra is left out when entity is null.
     */
    private void openTransferResult(RtOrderEntity entity) {
        Intent intent = new Intent(weakReference.get(), RttransferResultActivity.class);
        if (entity != null) {
            intent.putExtra("orderDetail", entity);
        }
        startActivity(intent);
    }

    /**
     * 打开支付界面
     */
    private void startPayWithInfo(String payInfo) {
        try {
            IDataUtils.reportPaymentFailed(weakReference.get(), payInfo);
            // The wait layer shown here is hidden again in the catch block if launching the
            // payment throws.
            waitLayerD.show();
            PayInfo info = new PayInfo();
            info.setPayinfo(payInfo);
            info.setPaycode("300008");
            // From here the outcome reaches payCallback, which reads currentOrder.
            PayLauncher.startPay(weakReference.get(), payInfo, payCallback);

        } catch (Exception e) {
            // Null trade info is reported with a placeholder text, then the error is logged and a
            // toast is shown.
            IDataUtils.reportPaymentDone(weakReference.get(), payInfo == null ? "空参数" : payInfo);
            waitLayerD.hide();

            AppLogger.error(tag, "", e);
            ToastUtil.makeCustomToast(getResources().getString(R.string.pay_error), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Maps presenter error codes to feedback: some show the order-missing message, 200004 also
     * opens the transfer list, and any other code shows the general payment error toast.
     */
    @Override
    public void showError(String code) {
        if ("200001".equalsIgnoreCase(code)) {
            showToast(R.string.order_not_exit);
        } else if ("200004".equalsIgnoreCase(code)) {
            ToastUtil.makeCustomToast(getString(R.string.order_execption), Toast.LENGTH_LONG).show();
            ToastUtil.makeCustomToast(getString(R.string.order_execption), Toast.LENGTH_LONG).show();
            UserSessionHelper.startTransferList(weakReference.get(), null);
        } else if ("400002".equalsIgnoreCase(code) || "200001".equalsIgnoreCase(code)) {
            showToast(R.string.order_not_exit);
        } else {
            ToastUtil.makeCustomToast(getString(R.string.pay_execption), Toast.LENGTH_LONG).show();
        }
    }
}
