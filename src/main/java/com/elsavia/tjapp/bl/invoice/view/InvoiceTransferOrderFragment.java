/*
 * Shows a paged, pull-to-refresh list of orders that can be selected for an invoice, and reports
 * the running total of the selected prices. The list loads only after the view exists and the
 * fragment has been made visible, whichever happens last. `requestOrders` sends the request,
 * `onOperationResult` routes the reply to `parseOrderResult`, and that method fills the lists,
 * updates the paging state and stops the spinners. Taps, `selectAll` and `clearSelection` change
 * selection flags on the shared entries. The selection methods report the selection to the hosting
 * `InvoiceManageActivity` and to an optional `SelectionListener`.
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

public class InvoiceTransferOrderFragment extends BaseFragment {

    public InvoiceTransferOrderFragment() {
        // Starts with `hasMore` true, so the first load-more is allowed before any reply has
        // arrived.
        pageSize = PAGE_SIZE;
        hasMore = true;
        hasData = false;
        allInvoices = new ArrayList<>();
    }

    public boolean getHasData() {
        return hasData;
    }

    public void setHasData(boolean hasData) {
        this.hasData = hasData;
    }

    /**
     * 选中状态数据更新监听
     */
    public interface SelectionListener {
        void onSelectionChanged(BigDecimal totalPrice, List<InvoiceManageViewModle> selectList);
    }

    private InvoiceManageAdapter adapter;

    /**
     * Backing list of the adapter, passed in by reference, so the adapter has to be notified after
     * every change to it. It holds at most one entry per order id within each page.
     */
    private List<InvoiceManageViewModle> invoiceList = new ArrayList<>();
    protected boolean isVisible;

    /**
     * A value of 1 means the next reply is treated as a first page and replaces both lists. It is
     * increased only when a reply brings rows.
     */
    private int pageIndex = 1;
    private final int pageSize;
    private boolean isPrepared;
    private XRecyclerView recyclerView;

    /**
     * 是否还有更多数据
     */
    private boolean hasMore;
    /**
     * 是否有数据
     */
    private boolean hasData;

    private final static int PAGE_SIZE = 30;
    /**
     * 所有数据
     */
    private List<InvoiceManageViewModle> allInvoices;
    /**
     * 监听自定义view选中状态数据，更新显示的数据
     */
    private SelectionListener selectionListener;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_invoice_transfer, null);
        recyclerView = layout.findViewById(R.id.invoicetransfer_recycle);
        initRecyclerView();

        // Marked as prepared before loading because `refreshData` does nothing until both this
        // flag and `isVisible` are true.
        isPrepared = true;
        refreshData();
        return layout;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only the visible case is handled. Becoming visible after the view exists starts a
        // first-page reload.
        if (isVisibleToUser) {
            isVisible = true;
            refreshData();
        }
    }

    protected void refreshData() {
        if (!isPrepared || !isVisible) {
            return;
        }

        // Resetting `pageIndex` to 1 makes `parseOrderResult` clear the old rows before adding the
        // new ones.
        pageIndex = 1;
        hasMore = true;
        requestOrders(0, pageSize, "1", true);
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    private void initRecyclerView() {
        if (getActivity() == null) {
            return;
        }
        WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setRefreshProgressStyle(22);
        recyclerView.setLoadingMoreProgressStyle(7);
        recyclerView.setArrowImageView(R.drawable.iconfont_downgrey);
        recyclerView.setPullRefreshEnabled(true);

        adapter = new InvoiceManageAdapter(getActivity(), invoiceList, 0);
        recyclerView.setAdapter(adapter);
        bindItemClick();
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Same reset as `refreshData`, but without the visibility guard, because the user
                // pulled to refresh. The activity's select-all state is cleared afterwards.
                pageIndex = 1;
                hasMore = true;
                requestOrders(0, pageSize, "1", true);
                ((InvoiceManageActivity) getActivity()).updateSelectAllState(false, true);
            }

            @Override
            public void onLoadMore() {
                if (hasMore) {
                    // The offset is the raw row count received so far, duplicates included. For
                    // example, a first page of 30 rows with two repeated order ids leaves 28
                    // entries shown and an offset of 30.
                    requestOrders(allInvoices.size(), pageSize, "1", true);
                    if (getActivity() != null) {
                        ((InvoiceManageActivity) getActivity()).updateSelectAllState(false, false);
                    }
                } else {
                    // Once a short or empty page has arrived, the footer is switched off instead
                    // of sending another request.
                    recyclerView.setLoadingMoreEnabled(false);
                }

            }
        });
        // Gives the default refresh header a light grey background when the list has none of its
        // own.
        if (recyclerView.getBackground() == null) {
            recyclerView.getDefaultRefreshHeaderView().setBackgroundColor(Color.parseColor("#E7E7E7"));
        }
    }

    private void bindItemClick() {
        adapter.setOnItemClickListener(new InvoiceManageAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(View view, int index) {
                // The clicked entry is read from the view's tag and not from `index`. Its flag is
                // toggled on the shared object, so the totals are recomputed from `invoiceList`
                // afterwards.
                InvoiceManageViewModle itemViewModle = (InvoiceManageViewModle) view.getTag();
                itemViewModle.setSelect(!itemViewModle.isSelect());
                updateSelection();
            }

        });
    }

    private void requestOrders(int pageIndex, int pageSize, String aligntime, boolean isRefresh) {
        // Only the offset reaches the query. The limit is fixed at 30, which matches `PAGE_SIZE`.
        // The number 990004 given to `requestData` is the one `onOperationResult` switches on.
        requestData(990004, isRefresh, "limit=30&offset=" + pageIndex + "&orderBy=createTime&orderType=1");
    }


    /**
     * Lists and paging change only for retCode "000000". Any other code just ends the refresh and
     * load-more spinners.
     */
    private void parseOrderResult(BaseEntity baseEntity) {
        InvoiceListViewMolder viewMolder = (InvoiceListViewMolder) baseEntity;
        if ("000000".equals(viewMolder.getRetCode())) {
            Logger.d("parseTransferOrderResult------", baseEntity + "");
            final List<InvoiceManageViewModle> invoiceAllList = viewMolder.getGetInvoiceList();
            // On a first page both lists are emptied, so refresh results replace the old ones
            // instead of being appended.
            if (pageIndex == 1) {
                invoiceList.clear();
                allInvoices.clear();
            }

            final List<InvoiceManageViewModle> invoiceTemps = new ArrayList<>();
            if (!CollectionUtils.isEmpty(invoiceAllList)) {
                //排除重复id数据
                Map<String, List<InvoiceManageViewModle>> map = new HashMap<>();
                for (int i = 0; i < invoiceAllList.size(); i++) {
                    if (!map.containsKey(invoiceAllList.get(i).getOrderId())) {
                        map.put(invoiceAllList.get(i).getOrderId(), invoiceAllList);
                        invoiceTemps.add(invoiceAllList.get(i));
                    }
                }
                // `allInvoices` takes every row, duplicates included, so its size stays equal to
                // the server offset that `onLoadMore` uses.
                allInvoices.addAll(invoiceAllList);
                invoiceList.addAll(invoiceTemps);
            }
            // Worked out from the real rows before the placeholder below is added, so an empty
            // result reports no data.
            if (CollectionUtils.isEmpty(allInvoices)) {
                setHasData(false);
            } else {
                setHasData(true);
            }

            if (invoiceAllList == null || invoiceAllList.size() == 0) {
                // An empty reply with nothing already shown adds one entry flagged with
                // `setIsnull(true)` for the adapter to display. Paging stops either way.
                if (invoiceList != null && invoiceList.size() == 0) {
                    InvoiceManageViewModle itemViewModle = new InvoiceManageViewModle();
                    itemViewModle.setIsnull(true);
                    invoiceList.add(itemViewModle);
                }
                hasMore = false;
                recyclerView.refreshComplete();
                recyclerView.loadMoreComplete();
                recyclerView.setLoadingMoreEnabled(false);
            }
            if (invoiceAllList != null && invoiceAllList.size() > 0) {
                if (pageIndex == 1) {
                    recyclerView.reset();
                    recyclerView.setLoadingMoreEnabled(true);
                    recyclerView.refreshComplete();
                }
                // A page shorter than `pageSize` is treated as the last one. For example, 12 rows
                // set `hasMore` to false and disable load-more, while 30 rows leave it enabled.
                if (invoiceAllList.size() < pageSize) {
                    hasMore = false;
                    recyclerView.setLoadingMoreEnabled(false);
                } else {
                    hasMore = true;
                }
                // Increased only for non-empty pages. After this, later replies are appended
                // instead of replacing the list.
                pageIndex++;
            }
            if (getActivity() != null && !getActivity().isFinishing()) {
                ((InvoiceManageActivity) getActivity()).onDataLoaded();
            }
            adapter.notifyDataSetChanged();
        }
        // Runs for every retCode, so the spinners stop even when the lists were left unchanged.
        recyclerView.loadMoreComplete();
        recyclerView.refreshComplete();
        if (recyclerView.getBackground() == null) {
            recyclerView.getDefaultRefreshHeaderView().setBackgroundColor(Color.parseColor("#E7E7E7"));
        }

    }


    /**
     * Counts selected entries, sums their parsed prices and syncs the activity's select-all state.
     * Prices are parsed as exact decimals, so "0.1" adds exactly 0.1.
     */
    private void updateSelection() {
        BigDecimal costPrice = new BigDecimal(0);
        int selectedCount = 0;
        if (CollectionUtils.isEmpty(invoiceList)) {
            return;
        }
        // Null entries are skipped. For example, selected prices "12.50" and "abc" give a count of
        // 2 and a total of 12.50.
        for (int i = 0; i < invoiceList.size(); i++) {
            if (invoiceList.get(i) != null && invoiceList.get(i).isSelect()) {
                selectedCount = selectedCount + 1;
                try {
                    costPrice = costPrice.add(new BigDecimal(invoiceList.get(i).getPrice()));
                } catch (NumberFormatException e) {
                    // An unparseable price adds nothing to the total.
                }
            }
        }

        // Select-all is reported as on only when every entry in `invoiceList` is selected, the
        // placeholder entry included if it is present.
        if (selectedCount == invoiceList.size()) {
            if (getActivity() != null) {
                ((InvoiceManageActivity) getActivity()).updateSelectAllState(true, false);
            }
        } else {
            if (getActivity() != null) {
                ((InvoiceManageActivity) getActivity()).updateSelectAllState(false, false);
            }
        }

        if (selectionListener != null) {
            // The listener receives the whole list, not only the selected entries, and must check
            // `isSelect` itself.
            selectionListener.onSelectionChanged(costPrice, invoiceList);
        }

        adapter.notifyDataSetChanged();

    }

    public void selectAll(Boolean select) {
        BigDecimal costPrice = new BigDecimal(0);
        if (CollectionUtils.isEmpty(invoiceList)) {
            return;
        }
        // Every non-null entry is set to the same flag, so the total is either the sum of all
        // parseable prices or 0. An empty list returns before the listener is called.
        for (int i = 0; i < invoiceList.size(); i++) {
            if (invoiceList.get(i) != null) {
                if (select) {
                    invoiceList.get(i).setSelect(true);
                } else {
                    invoiceList.get(i).setSelect(false);
                }
                if (invoiceList.get(i).isSelect()) {
                    try {
                        costPrice = costPrice.add(new BigDecimal(invoiceList.get(i).getPrice()));
                    } catch (NumberFormatException e) {
                        // An unparseable price adds nothing to the total.
                    }


                }
            }

        }

        if (selectionListener != null) {
            selectionListener.onSelectionChanged(costPrice, invoiceList);
        }
        adapter.notifyDataSetChanged();

    }

    public void setSelectionListener(SelectionListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    public void clearSelection() {
        // Only clears the flags and redraws. Neither the listener nor the activity is told, so
        // their shown total and select-all state stay as they were.
        for (int i = 0; i < invoiceList.size(); i++) {
            invoiceList.get(i).setSelect(false);
        }
        adapter.notifyDataSetChanged();

    }

    @Override
    public void onByteResult(int interfaceType, byte[] result, int seqId) {

    }

    @Override
    public void onOperationResult(int action, OperationResult operationResult, int seqId) {
        switch (seqId) {
            // Reply to the order-list request sent with the same number in `requestOrders`.
            case 990004:
                parseOrderResult((BaseEntity) operationResult);
                break;
            case -111:
                // For this code, a first page resets the list, re-enables load-more and reports no
                // data. A later page only stops the load-more spinner and keeps the rows already
                // shown.
                if (pageIndex == 1) {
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
                if (getActivity() != null) {
                    ((InvoiceManageActivity) getActivity()).onDataLoaded();
                }
                break;
        }
    }
}
