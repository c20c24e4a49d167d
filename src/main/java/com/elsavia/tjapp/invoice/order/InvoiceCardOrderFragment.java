/*
 * Shows the card-order list in a pull-to-refresh, load-more XRecyclerView and keeps the selection
 * total for its host. initView builds the adapter over invoiceList, which the adapter keeps by
 * reference. lazyLoad makes the first request once initData has run and the fragment has been made
 * visible. requestInvoices asks the view model for a page, and onInvoicesLoaded or onLoadFailed
 * then update invoiceList, the paging state and the refresh indicators. Row clicks toggle
 * selection, and updateSelection or selectAll recompute the total for selectionListener and the
 * check-all state of the host, which must be an InvoiceManageActivity.
 */
package com.elsavia.tjapp.invoice.order;

import android.graphics.Color;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.elsavia.tjapp.BaseVMFragment;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.customui.WrapContentLinearLayoutManager;
import com.elsavia.tjapp.databinding.FragmentInvoiceTransferBinding;
import com.elsavia.tjapp.invoice.manager.InvoiceManageActivity;
import com.elsavia.tjapp.usercenter.invoice.viewmodle.InvoiceManageViewModle;
import com.elsavia.tjapp.utils.CollectionUtils;
import com.elsavia.tjapp.utils.ResourceUtils;
import com.elsavia.tjapp.utils.common.NetworkUtils;
import com.elsavia.tjapp.utils.ui.ToastUtils;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class InvoiceCardOrderFragment extends BaseVMFragment<InvoiceTransferOrderViewModel, FragmentInvoiceTransferBinding> implements InvoiceLoadCallback.InvoiceLoadListener{

    private XRecyclerView recyclerView;
    private InvoiceCardAdapter cardAdapter;
    /**
     * Rows the adapter shows, with repeated orderIds within a page removed; after an empty first
     * page it holds one placeholder entry.
     */
    private List<InvoiceManageViewModle> invoiceList = new ArrayList<>();
    /**
     * Next page to receive; 1 means the next result replaces both lists.
     */
    private int pageIndex = 1;
    private boolean hasMore = true;
    protected boolean isVisible;
    /**
     * isPrepared becomes true in initData; empty is set by the load callbacks and is true when
     * allInvoices has rows.
     */
    private boolean isPrepared, empty;
    private final int pageSize = 30;
    /**
     * Every row received, repeats included; its size is the offset for the next page.
     */
    private List<InvoiceManageViewModle> allInvoices = new ArrayList<>();
    private OnSelectionChangedListener selectionListener;

    public interface OnSelectionChangedListener {
        void onSelectionChanged(BigDecimal totalAmount, List<InvoiceManageViewModle> selectedList);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_invoice_transfer;
    }

    @Override
    public void onInvoicesLoaded(ArrayList<InvoiceManageViewModle> invoices) {
        // Paired with the -4 message that requestInvoices sends when a request starts.
        handler.sendEmptyMessage(-1);
        // A first page replaces everything, so a refresh drops both the old rows and any
        // placeholder.
        if(pageIndex == 1){
            invoiceList.clear();
            allInvoices.clear();
        }
        List<InvoiceManageViewModle> distinctList = new ArrayList<>();
        if(!CollectionUtils.isEmpty(invoices)){
            InvoiceManageViewModle invoice;
            // Only the keys matter; the map is new on each call, so repeats are dropped within a
            // page but not across pages. For orderIds A, B, A the shown list gets A, B while
            // allInvoices gets all three.
            HashMap<Object, List<InvoiceManageViewModle>> distinctMap = new HashMap<>();
            for (int i = 0; i < invoices.size(); i++) {
                if(!distinctMap.containsKey(invoices.get(i).getOrderId())){
                    invoice = invoices.get(i);
                    distinctMap.put(invoices.get(i).getOrderId(), invoices);
                    distinctList.add(invoice);
                }
            }
            allInvoices.addAll(invoices);
            invoiceList.addAll(distinctList);
        }
        // The flag's sense: empty ends true when rows exist and false when none do.
        if (CollectionUtils.isEmpty(allInvoices)) {
            setEmpty(false);
        } else {
            setEmpty(true);
        }
        // A null or empty page ends paging; if nothing is shown yet, a placeholder entry with
        // isnull set makes the adapter show its single error row.
        if (invoices == null || invoices.size() == 0) {
            if (invoiceList != null) {
                if (invoiceList.size() == 0) {
                    InvoiceManageViewModle invoice = new InvoiceManageViewModle();
                    invoice.setIsnull(true);
                    invoiceList.add(invoice);
                }
            }
            hasMore = false;
            recyclerView.refreshComplete();
            recyclerView.loadMoreComplete();
            recyclerView.setLoadingMoreEnabled(false);
        }
        if (invoices != null && invoices.size() > 0) {
            // Only the first page resets the view and turns load-more back on, which an earlier
            // short page may have turned off.
            if (pageIndex == 1) {
                recyclerView.reset();
                recyclerView.setLoadingMoreEnabled(true);
                recyclerView.refreshComplete();
            }
            // A page shorter than pageSize is the last: 30 rows leaves hasMore true, 12 rows sets
            // it false.
            if (invoices.size() < pageSize) {
                hasMore = false;
                recyclerView.setLoadingMoreEnabled(false);
            } else {
                hasMore = true;
            }
            // pageIndex advances only when rows arrived, so an empty page leaves it where it was.
            pageIndex++;
        }
        ((InvoiceManageActivity) getActivity()).refreshCardOrderHint();
        // The adapter already holds invoiceList, so notifying is enough to redraw the new rows.
        cardAdapter.notifyDataSetChanged();
        recyclerView.loadMoreComplete();
        // The refresh header gets a fixed color only when the list has no background of its own.
        if (recyclerView.getBackground() == null) {
            recyclerView.getDefaultRefreshHeaderView().setBackgroundColor(Color.parseColor("#E7E7E7"));
        }
    }

    @Override
    public void onLoadFailed() {
        handler.sendEmptyMessage(-1);
        // A failed first page clears the empty flag; a failed later page keeps the rows and only
        // ends the load-more. pageIndex is unchanged, so the next load-more asks for the same
        // offset again.
        if (pageIndex == 1) {
            recyclerView.reset();
            recyclerView.setLoadingMoreEnabled(true);
            recyclerView.refreshComplete();
            setEmpty(false);
        } else {
            recyclerView.loadMoreComplete();
            setEmpty(true);
        }
        if (recyclerView.getBackground() == null) {
            recyclerView.getDefaultRefreshHeaderView().setBackgroundColor(Color.parseColor("#E7E7E7"));
        }
        if (getActivity() != null) {
            ((InvoiceManageActivity) getActivity()).refreshCardOrderHint();
        }
    }

    public void setSelectionListener(OnSelectionChangedListener listener) {
        this.selectionListener = listener;
    }

    public boolean isEmpty() {
        return empty;
    }

    public void setEmpty(boolean empty) {
        this.empty = empty;
    }

    @Override
    public void initView() {
        // Without an activity nothing is built, and recyclerView and cardAdapter stay null.
        if(getActivity() == null){
            return;
        }
        // The fragment itself is attached; it implements InvoiceLoadListener, whose callbacks
        // handle the results.
        viewModel = new InvoiceTransferOrderViewModel();
        viewModel.attachView(this);

        recyclerView = binding.recyclerView;
        WrapContentLinearLayoutManager linearLayoutManager = new WrapContentLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL);
        
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setRefreshProgressStyle(22);
        recyclerView.setLoadingMoreProgressStyle(7);
        
        recyclerView.setArrowImageView(R.drawable.iconfont_downgrey);
        recyclerView.setPullRefreshEnabled(true);

        // Passing invoiceList by reference lets the load callbacks change rows without a new
        // adapter; displayMode 0 leaves the button row as the layout sets it.
        cardAdapter = new InvoiceCardAdapter(getActivity(), invoiceList, 0);
        
        recyclerView.setAdapter(cardAdapter);

        initCardListener();

        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // A pull restarts from offset 0 and clears the host's check-all state.
                pageIndex = 1;
                hasMore = true;
                requestInvoices(0, pageSize, "2", true);
                ((InvoiceManageActivity) getActivity()).setCheckAllState(false, true);
            }

            @Override
            public void onLoadMore() {
                if (hasMore) {
                    // The offset counts raw rows from allInvoices, not shown rows: a first page of
                    // 30 with two repeated orderIds shows 28 but asks for offset 30 next.
                    requestInvoices(allInvoices.size(), pageSize, "2", true);
                    if (getActivity() != null) {
                        ((InvoiceManageActivity) getActivity()).setCheckAllState(false, false);
                    }
                } else {
                    // With no more pages, load-more is switched off instead of making a request.
                    recyclerView.setLoadingMoreEnabled(false);
                }
            }
        });
        if (recyclerView.getBackground() == null) {
            recyclerView.getDefaultRefreshHeaderView().setBackgroundColor(Color.parseColor("#E7E7E7"));
        }
    }

    @Override
    public void initData() {
        // Marks the view as ready; if the fragment is already visible, this call starts the first
        // load.
        isPrepared = true;
        lazyLoad();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each later visible hint reloads from page 1, since isVisible is never set back to false.
        if (isVisibleToUser) {
            isVisible = true;
            lazyLoad();
        }
    }

    public void lazyLoad() {
        // Both flags must be set, so whichever of initData and a visible hint comes second
        // triggers the load.
        if (!isPrepared || !isVisible) {
            return;
        }

        pageIndex = 1;
        hasMore = true;
        requestInvoices(0, pageSize, "2", true);
    }

    private void initCardListener() {
        cardAdapter.setOnItemClickListener(new InvoiceCardAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The adapter set the row's model as its tag during binding, so the click reaches
                // the model directly and the position goes unused.
                InvoiceManageViewModle billModel = (InvoiceManageViewModle) view.getTag();
                billModel.setSelect(!billModel.isSelect());
                updateSelection();
            }
        });
    }

    /**
     * Sums the prices of the selected rows as exact decimals. An unparseable price adds nothing.
     * For example, 10, bad, 5 gives 15.
     */
    public void updateSelection() {
        BigDecimal totalPrice = new BigDecimal(0);
        // With no rows, neither the host nor the listener is notified.
        if (CollectionUtils.isEmpty(invoiceList)) {
            return;
        }
        int totleShowSelectSegments = 0;
        for (int j = 0; j < invoiceList.size(); j++) {
            if (invoiceList.get(j) != null && invoiceList.get(j).isSelect()) {
                totleShowSelectSegments++;
                try {
                    totalPrice = totalPrice.add(new BigDecimal(invoiceList.get(j).getPrice()));
                } catch (NumberFormatException e) {
                    // An unparseable price adds nothing to the total.
                }
            }
        }
        // Check-all is set only when every entry is selected; a null entry counts toward the size
        // but never as selected, so it keeps check-all off.
        if (totleShowSelectSegments == invoiceList.size()) {
            if (getActivity() != null) {
                ((InvoiceManageActivity) getActivity()).setCheckAllState(true, false);
            }
        } else {
            if (getActivity() != null) {
                ((InvoiceManageActivity) getActivity()).setCheckAllState(false, false);
            }
        }
        if (selectionListener != null) {
            // The listener gets the full invoiceList, not only the selected entries, so it must
            // filter by isSelect itself.
            selectionListener.onSelectionChanged(totalPrice, invoiceList);
        }
        cardAdapter.notifyDataSetChanged();
    }

    /**
     * Sets every entry to the given state and sums them. An unparseable price adds nothing.
     */
    public void selectAll(Boolean select) {
        // select is unboxed, so it must not be null. Unlike updateSelection, this leaves the
        // host's check-all state alone; with select false the total stays 0.
        BigDecimal totalPrice = new BigDecimal(0);
        if (CollectionUtils.isEmpty(invoiceList)) {
            return;
        }
        for (int j = 0; j < invoiceList.size(); j++) {
            if (invoiceList.get(j) != null) {
                if (select) {
                    invoiceList.get(j).setSelect(true);
                } else {
                    invoiceList.get(j).setSelect(false);
                }
                if (invoiceList.get(j).isSelect()) {
                    try {
                        totalPrice = totalPrice.add(new BigDecimal(invoiceList.get(j).getPrice()));
                    } catch (NumberFormatException e) {
                        // An unparseable price adds nothing to the total.
                    }
                }
            }
        }
        if (selectionListener != null) {
            selectionListener.onSelectionChanged(totalPrice, invoiceList);
        }
        cardAdapter.notifyDataSetChanged();
    }

    public void clearSelection() {
        // Unlike selectAll, no total is sent to selectionListener, so a listener keeps its last
        // total.
        for (int i = 0; i < invoiceList.size(); i++) {
            invoiceList.get(i).setSelect(false);
        }
        // cardAdapter is null until initView has built it.
        if (cardAdapter != null) {
            cardAdapter.notifyDataSetChanged();
        }
    }

    private void requestInvoices(int offset, final int size, String type, boolean check) {
        // With no network, the method returns before the view model is called, so neither load
        // callback runs for this attempt and the refresh or load-more indicator is completed here.
        if(!NetworkUtils.isNetworkAvailable()){
            ToastUtils.makeText(ResourceUtils.getString(R.string.network_unavailable), 0).show();
            recyclerView.refreshComplete();
            recyclerView.loadMoreComplete();
            return;
        }
        // With check true this posts the -4 message, which the load callbacks answer with -1.
        if(check){
            handler.sendEmptyMessage(-4);
        }
        viewModel.loadOrders(offset,2);
    }
}
