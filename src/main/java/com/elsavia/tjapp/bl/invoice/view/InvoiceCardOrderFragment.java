/*
 * Shows a paged, pull-to-refresh list of orders fetched with request code 990004, lets the user
 * tap rows to select them, and reports the selected price total to a listener and the select-all
 * state to the hosting InvoiceManageActivity. A first page is requested from refreshData,
 * onRefresh or onLoadMore through requestOrders and requestNet. The reply comes back in
 * onOperationResult and goes to parseCardOrderResult, which fills allOrders and displayList and
 * moves page and hasMore forward. The first request waits until the view is built and the page is
 * visible, tracked by isPrepared and isVisible.
 */
package com.elsavia.tjapp.bl.invoice.view;

import app.callback3.OperationResult;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.elsavia.tjapp.BaseFragment;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.bl.invoice.viewmodle.InvoiceListViewMolder;
import com.elsavia.tjapp.usercenter.invoice.viewmodle.InvoiceManageViewModle;
import com.elsavia.tjapp.customui.WrapContentLinearLayoutManager;
import com.elsavia.tjapp.entity.response.BaseEntity;
import com.elsavia.tjapp.utils.CollectionUtils;
import com.elsavia.tjapp.utils.log.Logger;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InvoiceCardOrderFragment extends BaseFragment {

    private XRecyclerView recyclerView;
    private InvoiceCardAdapter adapter;

    /**
     * Rows the adapter shows, one per order id within each response. After an empty first page it
     * holds a single placeholder entry flagged isnull.
     */
    private List<InvoiceManageViewModle> displayList = new ArrayList<>();

    /**
     * Page 1 means the next successful response replaces both lists instead of appending. It is
     * advanced only after a non-empty response.
     */
    private int page = 1;
    private boolean hasMore = true;
    private final int pageSize = 30;
    private OnSelectionChangedListener selectionListener;

    /**
     * Every row returned, duplicates included. Its size is the offset of the next page, so paging
     * follows raw rows rather than displayed ones.
     */
    private List<InvoiceManageViewModle> allOrders = new ArrayList<>();
    /**
     * Both isVisible and isPrepared must be true before refreshData sends a request. isVisible is
     * set in setUserVisibleHint and isPrepared in onCreateView, so whichever runs last triggers
     * the load.
     */
    protected boolean isVisible;
    private boolean isPrepared;
    /**
     * Set from allOrders after a successful response. The -111 path sets it false on page 1 and
     * true on later pages.
     */
    private boolean hasData;

    public void setSelectionListener(OnSelectionChangedListener listener) {
        this.selectionListener = listener;
    }

    public boolean getHasData() {
        return hasData;
    }

    public void setHasData(boolean hasData) {
        this.hasData = hasData;
    }

    @Override
    public void onDataReceived(int requestCode, byte[] data, int dstatus) {

    }

    @Override
    public void onOperationResult(int what, OperationResult response, int serial) {
        // Only serials -111 and 990004 are handled. -111 stops the spinners and notifies the host
        // without touching the lists, while 990004 carries a page of orders.
        switch (serial) {
            case -111:
                // On the first page the list widget is reset and paging is re-enabled. On later
                // pages only the load-more spinner is stopped.
                if (page == 1) {
                    recyclerView.reset();
                    recyclerView.setLoadingMoreEnabled(true);
                    recyclerView.refreshComplete();
                    setHasData(false);
                } else {
                    recyclerView.loadMoreComplete();
                    setHasData(true);
                }
                if (recyclerView.getBackground() == null) {
                    recyclerView.getDefaultRefreshHeaderView().setBackgroundColor(Color.parseColor("#E7E7E7"));
                }
                // The host is cast to InvoiceManageActivity, so this fragment has to live inside
                // that activity.
                if (getActivity() != null) {
                    ((InvoiceManageActivity) getActivity()).onListLoaded();
                }
                break;
            case 990004:   //可开电子发票订单
                parseCardOrderResult((BaseEntity) response);


                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_invoice_transfer, null);
        recyclerView = (XRecyclerView) view.findViewById(R.id.invoicetransfer_recycle);

        initRecyclerView();
        // Setting the flag before refreshData lets the first request go out here if the page is
        // already visible. Otherwise setUserVisibleHint sends it later.
        isPrepared = true;
        refreshData();
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Every time the page becomes visible it reloads from page 1. Becoming hidden never clears
        // isVisible.
        if (isVisibleToUser) {
            isVisible = true;
            refreshData();
        }
    }

    protected void refreshData() {
        if (isPrepared && isVisible) {
            page = 1;
            hasMore = true;
            requestOrders(0, pageSize, "2", true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 初始化RecyclerView
     */
    private void initRecyclerView() {
        if (getActivity() == null)
            return;
        LinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setRefreshProgressStyle(22);
        recyclerView.setLoadingMoreProgressStyle(7);
        recyclerView.setArrowImageView(R.drawable.iconfont_downgrey);
        recyclerView.setPullRefreshEnabled(true);

        // The adapter is given displayList, and each change to that list is followed by
        // notifyDataSetChanged.
        adapter = new InvoiceCardAdapter(getActivity(), displayList, 0);
        recyclerView.setAdapter(adapter);
        initAdapterListener();

        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {

            @Override
            public void onRefresh() {
                // Pull-to-refresh restarts from page 1 and clears the host's select-all state.
                page = 1;
                hasMore = true;
                requestOrders(0, pageSize, "2", true);
                //点击刷新后将全局状态改为未选的状态
                ((InvoiceManageActivity) getActivity()).updateSelectAll(false, true);
            }

            @Override
            public void onLoadMore() {
                // The offset is the raw row count so far. After two full pages of 30 it is 60.
                // Once hasMore is false, a load-more gesture only disables loading.
                if (hasMore) {
                    requestOrders(allOrders.size(), pageSize, "2", true);
                    if (getActivity() != null) {
                        ((InvoiceManageActivity) getActivity()).updateSelectAll(false, false);
                    }
                } else {
                    recyclerView.setLoadingMoreEnabled(false);
                }
            }
        });
        if (recyclerView.getBackground() == null) {
            recyclerView.getDefaultRefreshHeaderView().setBackgroundColor(Color.parseColor("#E7E7E7"));
        }
    }

    /**
     * 设置事件监听
     */
    private void initAdapterListener() {
        adapter.setOnItemClickListener(new InvoiceCardAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {
                // The entry comes from the clicked view's tag, not from the position argument.
                InvoiceManageViewModle temp = (InvoiceManageViewModle) view.getTag();
                temp.setSelect(!temp.isSelect());
                updateSelection();
            }
        });
    }

    /**
     * Recounts the selection after a tap; select-all turns on only when every entry in displayList
     * is selected. Prices are parsed as exact decimals, so "0.1" adds exactly 0.1. An unparsable
     * price adds nothing. Nothing is reported on an empty list.
     */
    public void updateSelection() {
        BigDecimal total = new BigDecimal(0);
        if (CollectionUtils.isEmpty(displayList)) {
            return;
        }
        int num = 0;
        for (int i = 0; i < displayList.size(); i++) {
            if (displayList.get(i) == null) {
                continue;
            }
            if (displayList.get(i).isSelect()) {
                num++;

                try {
                    total = total.add(new BigDecimal(
                            displayList.get(i).getPrice()));
                } catch (NumberFormatException ne) {
                    // An unparsable price adds nothing to the total.
                }
            }

        }
        // Null entries are skipped in num but still counted in size. Example: three entries with
        // "10" and "5.5" selected give total 15.5 and num 2, which is not 3, so select-all is
        // turned off.
        if (num == displayList.size()) {
            if (getActivity() != null) {
                ((InvoiceManageActivity) getActivity()).updateSelectAll(true, false);
            }
        } else {
            if (getActivity() != null) {
                ((InvoiceManageActivity) getActivity()).updateSelectAll(false, false);
            }

        }
        if (selectionListener != null) {
            selectionListener.onSelectionChanged(total, displayList);
        }
        adapter.notifyDataSetChanged();
    }


    /**
     * Sets the flag on every non-null entry and reports the new total. An unparsable price adds
     * nothing. Nothing is reported on an empty list.
     */
    public void selectAll(Boolean isAllSelect) {
        BigDecimal total = new BigDecimal(0);
        if (CollectionUtils.isEmpty(displayList)) {
            return;
        }
        for (int i = 0; i < displayList.size(); i++) {
            if (displayList.get(i) == null) {
                continue;
            }
            if (isAllSelect) {
                displayList.get(i).setSelect(true);
            } else {
                displayList.get(i).setSelect(false);
            }
            // This check follows the flag just set, so deselecting everything reports a total of
            // 0.
            if (displayList.get(i).isSelect()) {
                try {
                    total = total.add(new BigDecimal(
                            displayList.get(i).getPrice()));
                } catch (NumberFormatException ne) {
                    // An unparsable price adds nothing to the total.
                }
            }
        }
        if (selectionListener != null) {
            selectionListener.onSelectionChanged(total, displayList);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Unlike selectAll, this only resets the flags and redraws. It tells neither the listener nor
     * the host.
     */
    public void clearSelection() {
        for (int i = 0; i < displayList.size(); i++) {
            displayList.get(i).setSelect(false);
        }
        adapter.notifyDataSetChanged();
    }

    public interface OnSelectionChangedListener {
        void onSelectionChanged(BigDecimal total, List<InvoiceManageViewModle> displayList);
    }

    /**
     * 可开电子发票列表
     */
    private void requestOrders(int offset, int limit, String orderType, boolean isShowLoading) {
        // For offset 30 this yields "limit=30&offset=30&orderBy=createTime&orderType=2". The limit
        // comes from the pageSize field and the type is the literal 2.
        String part =
                "limit=" + pageSize + "&offset=" + offset + "&orderBy=createTime&orderType=" + 2;
        // The reply arrives in onOperationResult with serial 990004.
        requestNet(990004, isShowLoading, part);
    }

    private void parseCardOrderResult(BaseEntity response) {
        InvoiceListViewMolder res = (InvoiceListViewMolder) response;
        // The lists change only on retCode "000000", but the refresh and load-more spinners below
        // are stopped either way.
        if ("000000".equals(res.getRetCode())) {
            Logger.d("parseCardOrderResult------", "" + response);

            List<InvoiceManageViewModle> result = res.getGetInvoiceList();
            // A first-page response replaces everything shown, which is how pull-to-refresh drops
            // old rows.
            if (page == 1) {
                displayList.clear();
                allOrders.clear();
            }

            // 同一订单号只显示一次
            List<InvoiceManageViewModle> orders = new ArrayList<>();
            if (!CollectionUtils.isEmpty(result)) {
                // The map is rebuilt on every call, so duplicates are removed only within one
                // response and the first row for each orderId is kept. Example: 30 rows with 25
                // distinct ids add 25 rows to displayList and 30 to allOrders.
                Map<String, List<InvoiceManageViewModle>> merged = new HashMap<>();
                for (int i = 0; i < result.size(); i++) {
                    if (!merged.containsKey(result.get(i).getOrderId())) {
                        merged.put(result.get(i).getOrderId(), result);
                        orders.add(result.get(i));
                    }
                }
                allOrders.addAll(result);
                displayList.addAll(orders);
            }

            if (CollectionUtils.isEmpty(allOrders)) {
                setHasData(false);
            } else {
                setHasData(true);
            }

            // 数据为空
            if (result == null || result.size() == 0) {
                // The placeholder is added only when nothing is shown yet. An empty later page
                // leaves the earlier rows as they are.
                if (displayList != null && displayList.size() == 0) {
                    InvoiceManageViewModle info = new InvoiceManageViewModle();
                    info.setIsnull(true);
                    displayList.add(info);
                }
                hasMore = false;
                recyclerView.refreshComplete();
                recyclerView.loadMoreComplete();
                recyclerView.setLoadingMoreEnabled(false);
            }
            // 数据不为空
            if (result != null && result.size() > 0) {
                if (page == 1) {
                    recyclerView.reset();
                    recyclerView.setLoadingMoreEnabled(true);
                    recyclerView.refreshComplete();
                }
                // A short page ends paging. 30 rows keep hasMore true, while 12 rows set it false
                // and disable load-more.
                if (result.size() < pageSize) {
                    hasMore = false;
                    recyclerView.setLoadingMoreEnabled(false);
                } else {
                    hasMore = true;
                }
                page = page + 1;
            }
            ((InvoiceManageActivity) getActivity()).onListLoaded();
            adapter.notifyDataSetChanged();
        }
        // These spinners are stopped whatever the retCode, so a failed response still ends the
        // refresh animation.
        recyclerView.loadMoreComplete();
        recyclerView.refreshComplete();
        if (recyclerView.getBackground() == null) {
            recyclerView.getDefaultRefreshHeaderView().setBackgroundColor(Color.parseColor("#E7E7E7"));
        }
    }
}
