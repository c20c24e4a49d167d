/*
 * Shows a paged list of the user's coupons in a pull-to-refresh list with two tabs, one for valid
 * and one for invalid coupons. Every load goes through requestCoupons. Its reply lands in
 * handleCouponList or handleCouponError, which stop the refresh and load-more indicators, append
 * results and update the status view. The page number, the tab flag and the adapter's coupon list
 * are shared by the tab, refresh, load-more and retry paths. Each request for page 1 first clears
 * pending requests, and in valid mode the total coupon count is reported to the activity's
 * listener.
 */
package com.elsavia.tjapp.bl.ticket.view;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.Gson;
import com.elsavia.tjapp.BaseVpFragment;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.entity.response.CouponEntity;
import com.elsavia.tjapp.entity.response.CouponListEntity;
import com.elsavia.tjapp.request.ElsaviaApiClient;
import com.elsavia.tjapp.request.ResponseData;
import com.elsavia.tjapp.utils.ResourceUtils;
import com.elsavia.tjapp.utils.UserSessionHelper;
import com.elsavia.tjapp.utils.adapter.SpaceItemDecoration;
import com.elsavia.tjapp.utils.system.NetworkUtils;
import com.elsavia.tjapp.utils.ui.AccountLogoutHelper;
import com.elsavia.tjapp.utils.ui.BaseDialog;
import com.elsavia.tjapp.utils.ui.DisplayUtil;
import com.iflytek.common.view.status.TjStatusView;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import app.callback3.OperationResult;
import app.parse.ResultParseHelper;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class TicketTypeFragment extends BaseVpFragment implements View.OnClickListener {

    /**
     * Holds the subscriptions of coupon requests still in flight.
     */
    protected CompositeDisposable disposables = new CompositeDisposable();
    private TjStatusView statusView;
    private XRecyclerView recyclerView;
    private CouponAdapter adapter;
    private List<CouponEntity> coupons;
    private Button invalidButton;
    private Button validButton;
    private final String tag = "TicketTypeFragment";
    private int startPage = 1;
    /**
     * True while the valid tab is shown. It is passed to the request and the adapter, and it
     * decides whether the total count is reported.
     */
    private boolean validMode = true;
    private final int pageSize = 50;
    /**
     * One-based page of the latest request: raised by load-more and stepped back on failure.
     */
    private int page = 1;

    private AllTicketActivity.TicketCountListener ticketCountListener;

    public void setTicketCountListener(AllTicketActivity.TicketCountListener listener) {
        this.ticketCountListener = listener;
    }

    public TicketTypeFragment() {
    }

    @SuppressLint("ValidFragment")
    public TicketTypeFragment(int ticketType) {
    }

    @Override
    public void onReceiveData(int cmd, byte[] data, int offset) {

    }

    @Override
    public void initData() {
        requestCoupons(page, pageSize, validMode);
    }

    @Override
    public void initView() {
        recyclerView = (XRecyclerView) rootView.findViewById(R.id.rv_data);
        statusView = (TjStatusView) rootView.findViewById(R.id.status_view);
        invalidButton = (Button) rootView.findViewById(R.id.btn_invalid);
        validButton = (Button) rootView.findViewById(R.id.btn_valid);
        validButton.setSelected(true);
        invalidButton.setSelected(false);
        initRecyclerView();
        // Retry does nothing while offline, so the error view stays up until a connection exists.
        statusView.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkUtils.isNetworkConnected()) {
                    statusView.showLoading();
                    page = 1;
                    requestCoupons(page, pageSize, validMode);
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_fragment_ticket;
    }

    @Override
    public void prepareData() {
        invalidButton.setOnClickListener(this);
        validButton.setOnClickListener(this);
    }

    @Override
    public void onResultLoaded(int what, OperationResult result, int arg1) {

    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_valid) {
            switchTab(true);
        } else if (view.getId() == R.id.btn_invalid) {
            switchTab(false);
        }
    }

    private void switchTab(boolean isValid) {
        // Tapping the tab that is already active returns at once, so it neither clears the list
        // nor reloads.
        if (isValid == validMode) {
            return;
        }
        validMode = isValid;
        invalidButton.setSelected(!isValid);
        validButton.setSelected(isValid);
        // The old rows are cleared and a new adapter is built with the new mode before the other
        // tab's first page is requested.
        adapter.coupons.clear();
        adapter.notifyDataSetChanged();
        setupAdapter();
        page = 1;
        requestCoupons(page, pageSize, validMode);
    }

    private void initRecyclerView() {
        if (coupons == null) {
            coupons = new ArrayList<>();
        }
        statusView.showLoading();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addItemDecoration(new SpaceItemDecoration(DisplayUtil.dpToPx(12.0F), true, true));
        recyclerView.setHasFixedSize(true);
        recyclerView.setRefreshProgressStyle(22);
        recyclerView.setLoadingMoreProgressStyle(7);
        recyclerView.setArrowImageView(R.drawable.icon_downarrow_black);
        //通过反射修改下拉刷新头部状态文字的颜色
        Class mclass = recyclerView.getDefaultRefreshHeaderView().getClass();
        Field f = null;
        // If the header class has no such field or the cast fails, the exception is only printed
        // and the header keeps its default text colour.
        try {
            f = mclass.getDeclaredField("mStatusTextView");
            f.setAccessible(true);
            TextView mRefreshStatusTextView = (TextView) f.get(recyclerView.getDefaultRefreshHeaderView());
            mRefreshStatusTextView.setTextColor(ResourceUtils.getColor(R.color.black));
        } catch (Exception e) {
            e.printStackTrace();
        }
        //开启下拉刷新
        recyclerView.setPullRefreshEnabled(true);
        setupAdapter();
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh empties the shown list and restarts at page 1, which also
                // cancels older requests inside requestCoupons.
                if (adapter.coupons != null) {
                    adapter.coupons.clear();
                    adapter.notifyDataSetChanged();
                }
                page = 1;
                requestCoupons(page, pageSize, validMode);
            }

            @Override
            public void onLoadMore() {
                // The page is raised before the request, and handleCouponError steps it back on
                // failure. For example, a failed page 3 leaves page at 2, so the next load-more
                // asks for 3 again.
                page++;
                requestCoupons(page, pageSize, validMode);
            }
        });
    }

    private void setupAdapter() {
        adapter = new CouponAdapter(activityRef, coupons, "1", validMode);
        recyclerView.setAdapter(adapter);
    }

    @SuppressLint("CheckResult")
    private void requestCoupons(int page, int pageSize, boolean isValid) {
        // Cancelling pending requests keeps a late reply from an earlier tab or refresh from
        // appending to the restarted list.
        if (page == 1) {
            disposables.clear();
        }
        Disposable disposable = ElsaviaApiClient.getInstance()
                .postGrayConfig(isValid, page, pageSize)
                .subscribe(new Consumer<ResponseData<Object>>() {
                    @Override
                    public void accept(ResponseData<Object> clientResult) throws Exception {
                        if (null == clientResult) {
                            handleCouponList(null);
                            return;
                        }
                        // The generic response is turned back into JSON and parsed again into the
                        // coupon list type. Only the code 000000 counts as success; any other code
                        // takes the error path with the parsed entity.
                        String ret = new Gson().toJson(clientResult);
                        CouponListEntity couponListEntity = ResultParseHelper.parseSvipCouponList(ret);
                        if ("000000".equals(clientResult.getCode())) {
                            handleCouponList(couponListEntity);
                        } else {
                            handleCouponError(couponListEntity);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Stream errors notify the base handler with -1 and then take the error
                        // path with no entity, so no return-code handling runs.
                        handler.sendEmptyMessage(-1);
                        handleCouponError(null);
                    }
                });
        disposables.add(disposable);
    }

    private void handleCouponList(CouponListEntity couponListEntity) {
        // Both indicators stop first, so even a null result ends a pending refresh or load-more.
        recyclerView.loadMoreComplete();
        recyclerView.refreshComplete();

        if (null == couponListEntity) {
            return;
        }
        ArrayList<CouponEntity> coupons = (ArrayList<CouponEntity>) couponListEntity.getCoupons();
        if (coupons != null) {
            adapter.coupons.addAll(coupons);
        }
        // Only the valid tab reports its total, under index 0.
        if (validMode && ticketCountListener != null) {
            ticketCountListener.onTicketCountChanged(0, couponListEntity.getCount());
        }
        // Load-more stays enabled until the shown count equals the server total. With a total of
        // 120 and a page size of 50, the pages give 50, 100 and 120 rows, and loading stops after
        // the third.
        if (adapter.coupons != null && adapter.coupons.size() == couponListEntity.getCount()) {
            recyclerView.setLoadingMoreEnabled(false);
        } else {
            recyclerView.setLoadingMoreEnabled(true);
        }
        updateStatusView();
        adapter.notifyDataSetChanged();
    }

    private void handleCouponError(CouponListEntity couponListEntity) {
        // Undoes the increment from onLoadMore so the failed page is asked for again. Page 1 is
        // never lowered.
        if (page > 1) {
            page--;
        }
        recyclerView.loadMoreComplete();
        recyclerView.refreshComplete();
        if (null != couponListEntity) {
            String retCode = couponListEntity.getRetCode();
            // Code 200001 shows a message whose confirm opens the main activity, and 200004 opens
            // it at once. Other codes only update the status view.
            if ("200001".equalsIgnoreCase(retCode)) {
                showTipDialog(R.string.order_not_exit);
            } else if ("200004".equalsIgnoreCase(retCode)) {
                UserSessionHelper.startMainActivity(activityRef.get(), null);
            }
        }
        updateStatusView();
    }

    private void updateStatusView() {
        // An empty list shows the empty-state text when online. When offline it shows the error
        // view, whose retry restarts at page 1.
        if (adapter.coupons == null || adapter.coupons.size() == 0) {
            if (NetworkUtils.isNetworkConnected()) {
                statusView.showEmpty("暂无优惠券");
            } else {
                statusView.showError();
            }
        } else {
            statusView.showContent();
        }
    }

    /**
     * Cancel leaves the user on this screen; only confirm navigates away.
     */
    private void showTipDialog(int code) {
        AccountLogoutHelper.getInstance().showMessage(code,
                new BaseDialog.DialogListener() {
                    @Override
                    public void onConfirm() {
                        UserSessionHelper.startMainActivity(activityRef.get(), null);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing cancels requests still in flight while the composite stays usable for requests
        // started after the view is recreated.
        disposables.clear();
    }
}
