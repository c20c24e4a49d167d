/*
 * Shows a paged, pull-to-refresh list of orders that can be selected for an invoice, and reports
 * the running total of the selected prices. Loads go out through loadInvoices to
 * InvoiceTransferOrderViewModel. Results come back to onInvoicesLoaded or onLoadFailed, which
 * update invoiceList, the paging fields and the XRecyclerView's refresh and load-more states. The
 * first load waits for both initData and a visible hint, through lazyLoad. Item taps and selectAll
 * recompute the total and pass it to the SelectionListener, and the hosting InvoiceManageActivity
 * is told about check-all state and asked to refresh its transfer order hint.
 */
package com.elsavia.tjapp.invoice.order;

import android.graphics.Color;
import android.view.View;
import android.widget.Toast;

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

public class InvoiceTransferOrderFragment extends BaseVMFragment<InvoiceTransferOrderViewModel, FragmentInvoiceTransferBinding> implements InvoiceLoadCallback.InvoiceLoadListener {
    private XRecyclerView recyclerView;
    private InvoiceManageAdapter adapter;
    /**
     * The rows the adapter shows: each batch with repeated order IDs removed, plus one placeholder
     * row marked isnull when nothing has loaded at all.
     */
    private List<InvoiceManageViewModle> invoiceList = new ArrayList<>();

    /**
     * Set to 1 by refresh and lazyLoad, and raised by one after each non-empty batch; the
     * callbacks use it only to tell whether a result is the first page, which clears the lists and
     * resets the view.
     */
    private int pageIndex = 1;
    /**
     * A batch shorter than this ends paging; the load calls pass the literal 30 as their own page
     * size argument.
     */
    private final int pageSize = 30;
    private boolean hasMore = true;
    /**
     * True when at least one raw item has arrived since the last first-page load; a failed first
     * page sets it false and a failed later page sets it true.
     */
    private boolean hasData = false;
    public boolean getHasData() {
        return hasData;
    }
    public void setHasData(boolean hasData){
        this.hasData = hasData;
    }
    /**
     * Every raw item received, duplicates included; its size is the offset sent by onLoadMore.
     * Example: a first page of 30 items where two share an order ID gives 29 rows but a next
     * offset of 30.
     */
    private List<InvoiceManageViewModle> loadedInvoices = new ArrayList<>();

    @Override
    public void onInvoicesLoaded(ArrayList<InvoiceManageViewModle> invoices) {
        // Both result callbacks start with this -1 message, after the -4 message that loadInvoices
        // sends before the request.
        handler.sendEmptyMessage(-1);

        // A first-page result replaces everything shown, whether it came from pull-to-refresh or
        // lazyLoad.
        if (pageIndex == 1) {
            invoiceList.clear();
            loadedInvoices.clear();
        }

        List<InvoiceManageViewModle> tempList = new ArrayList<>();
        if(!CollectionUtils.isNullOrEmpty(invoices)){
            // The map is new for each call, so repeated order IDs are dropped only within one
            // batch; an order that comes again on a later page is shown again.
            HashMap map = new HashMap();
            for (int i = 0; i < invoices.size(); i++) {
                if (!map.containsKey(invoices.get(i).getOrderId())) {
                    map.put(invoices.get(i).getOrderId(), invoices);
                    tempList.add(invoices.get(i));
                }
            }
            loadedInvoices.addAll(invoices);
            invoiceList.addAll(tempList);
        }

        if (CollectionUtils.isNullOrEmpty(loadedInvoices)) {
            setHasData(false);
        } else {
            setHasData(true);
        }
        // An empty or null batch ends paging; the placeholder row is added only when no rows
        // exist, so an empty later page leaves the list as it is.
        if (invoices == null || invoices.size() == 0) {
            if (invoiceList != null && invoiceList.size() == 0) {
                InvoiceManageViewModle emptyState = new InvoiceManageViewModle();
                emptyState.setIsnull(true);
                invoiceList.add(emptyState);
            }
            hasMore = false;
            recyclerView.refreshComplete();
            recyclerView.loadMoreComplete();
            recyclerView.setLoadingMoreEnabled(false);
        }
        
        if (invoices != null && invoices.size() > 0) {
            // After a first page, load-more is turned back on, since an earlier short or empty
            // batch may have turned it off.
            if (pageIndex == 1) {
                recyclerView.reset();
                recyclerView.setLoadingMoreEnabled(true);
                recyclerView.refreshComplete();
            }
            
            // Example: a batch of 12 is shorter than 30, so paging ends and load-more is disabled;
            // a full batch of 30 keeps it open even if the next one comes back empty.
            if (invoices.size() < pageSize) {
                hasMore = false;
                recyclerView.setLoadingMoreEnabled(false);
            } else {
                hasMore = true;
            }
            pageIndex++;
        }
        
        // The hint is refreshed after every result, empty ones included; the cast expects the host
        // to be InvoiceManageActivity.
        if (getActivity() != null && !getActivity().isFinishing()) {
            ((InvoiceManageActivity) getActivity()).refreshTransferOrderHint();
        }
        
        // The rows were changed in place above, so the whole data set is redrawn, and
        // loadMoreComplete runs whatever the batch held.
        adapter.notifyDataSetChanged();
        recyclerView.loadMoreComplete();
        
        if (recyclerView.getBackground() == null) {
            recyclerView.getDefaultRefreshHeaderView().setBackgroundColor(Color.parseColor("#E7E7E7"));
        }
    }

    @Override
    public void onLoadFailed() {
        handler.sendEmptyMessage(-1);

        // pageIndex and loadedInvoices are left unchanged, so the next load-more asks for the same
        // offset again; a failed first page clears hasData even though rows from an earlier load
        // stay on screen.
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
            ((InvoiceManageActivity) getActivity()).refreshTransferOrderHint();
        }
    }


    @Override
    public void initView() {
        if(getActivity() == null){
            return;
        }
        // initView returns before this point when no activity is attached. The view model is
        // attached to this fragment, which gets its results through InvoiceLoadListener.
        viewModel = new InvoiceTransferOrderViewModel();
        viewModel.attachView(this);
        recyclerView = binding.recyclerView;
        WrapContentLinearLayoutManager manager = new WrapContentLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setRefreshProgressStyle(22);
        recyclerView.setLoadingMoreProgressStyle(7);
        recyclerView.setArrowImageView(R.drawable.iconfont_downgrey);
        recyclerView.setPullRefreshEnabled(true);
        // The adapter gets invoiceList itself, which the callbacks change in place before calling
        // notifyDataSetChanged.
        adapter = new InvoiceManageAdapter(getActivity(), invoiceList, 0);
        recyclerView.setAdapter(adapter);
        setupAdapterListener();
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts at offset 0 and clears the activity's check-all state, since
                // the rows are about to be replaced.
                pageIndex = 1;
                hasMore = true;
                loadInvoices(0, 30, "1", true);
                ((InvoiceManageActivity)getActivity()).setCheckAllState(false,true);
            }

            @Override
            public void onLoadMore() {
                if (hasMore) {
                    // The offset is the raw count in loadedInvoices, not the number of rows shown.
                    loadInvoices(loadedInvoices.size(), 30, "1", true);
                    if (getActivity() != null) {
                        ((InvoiceManageActivity) getActivity()).setCheckAllState(false,false);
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
     * lazyLoad needs both flags: isPrepared is set by initData and isVisible by
     * setUserVisibleHint(true), so whichever comes second starts the load. Neither flag is ever
     * cleared, so each later call of either one reloads from the first page.
     */
    private boolean isPrepared;
    protected boolean isVisible;

    @Override
    public void initData() {
        isPrepared = true;
        lazyLoad();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            isVisible = true;
            lazyLoad();
        }
    }

    public void lazyLoad() {
        if (!isPrepared || !isVisible) {
            return;
        }
        pageIndex = 1;
        hasMore = true;
        loadInvoices(0, 30, "1", true);
    }
    private void setupAdapterListener() {
        adapter.setOnItemClickListener(new InvoiceManageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The clicked row's model is read from the view's tag and toggled, then the total
                // is recomputed over the whole list.
                InvoiceManageViewModle invoiceManageViewModle = (InvoiceManageViewModle) view.getTag();
                invoiceManageViewModle.setSelect(!invoiceManageViewModle.isSelect());
                updateSelection();
            }
        });
    }
    
    /**
     * The pageIndex parameter is a row offset and hides the field; it becomes the first argument
     * of viewModel.loadOrders. Every caller in this class passes true for isLoadMore, so the -4
     * message is sent before each request.
     */
    private void loadInvoices(int pageIndex, int pageSize, String orderType, boolean isLoadMore) {

        // When offline, only a toast is shown and no load callback follows, so any refresh or
        // load-more indicator is completed here.
        if (!NetworkUtils.isNetworkAvailable()) {
            ToastUtils.makeText(ResourceUtils.getString(R.string.network_unavailable), Toast.LENGTH_SHORT).show();
            recyclerView.refreshComplete();
            recyclerView.loadMoreComplete();
            return;
        }
        
        if (isLoadMore) {
            handler.sendEmptyMessage(-4);
        }
        viewModel.loadOrders(pageIndex, 1);
    }

    /**
     * 更新选中状态并通知父 Activity
     */
    private void updateSelection() {
        BigDecimal totalPrice = new BigDecimal(0);

        // An empty list returns before the listener or the adapter is told anything.
        if (CollectionUtils.isNullOrEmpty(invoiceList)) {
            return;
        }
        // 统计选中状态和总价
        int selectedCount = 0;
        // Example: three rows, two selected with prices "10.50" and "2.25", give a total of 12.75,
        // and since 2 is not 3, check-all is set off.
        for (int i = 0; i < invoiceList.size(); i++) {
            if (invoiceList.get(i) != null && invoiceList.get(i).isSelect()) {
                selectedCount++;
                try {
                    // The price is parsed as an exact decimal, so "0.1" adds exactly 0.1.
                    BigDecimal price = new BigDecimal(invoiceList.get(i).getPrice());
                    totalPrice = totalPrice.add(price);
                } catch (NumberFormatException e) {
                    // An unparseable price adds nothing to the total.
                }
            }
        }

        // 更新全选按钮状态
        if (selectedCount == invoiceList.size()) {
            // Check-all turns on only when every entry is selected; a null entry counts in the
            // size but never as selected, so it keeps check-all off.
            if (getActivity() != null) {
                ((InvoiceManageActivity) getActivity()).setCheckAllState(true,false);
            }
        } else {
            if (getActivity() != null) {
                ((InvoiceManageActivity) getActivity()).setCheckAllState(false,false);
            }
        }

        // 通知监听器选中状态和总价
        if (selectionListener != null) {
            // The whole invoiceList is passed, not only the selected rows, so the receiver has to
            // check isSelect itself.
            selectionListener.onSelectionChanged(totalPrice, invoiceList);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 全选或取消全选
     */
    public void selectAll(Boolean select) {
        // Every non-null row gets the same flag, so the total is the sum of all parseable prices
        // when select is true and zero when it is false. Unlike updateSelection, it leaves the
        // activity's check-all state alone.
        BigDecimal totalPrice = new BigDecimal(0);
        if (CollectionUtils.isNullOrEmpty(invoiceList)) {
            return;
        }
        for (int i = 0; i < invoiceList.size(); i++) {
            if (invoiceList.get(i) == null) {
                continue;
            }
            if (select) {

                invoiceList.get(i).setSelect(true);
            } else {
                invoiceList.get(i).setSelect(false);
            }
            // 统一计算总价
            if (invoiceList.get(i).isSelect()) {
                try {
                    BigDecimal price = new BigDecimal(invoiceList.get(i).getPrice());
                    totalPrice = totalPrice.add(price);
                } catch (NumberFormatException e) {
                    // An unparseable price adds nothing to the total.
                }
            }

        }

        // 通知监听器选中状态和总价
        if (selectionListener != null) {
            selectionListener.onSelectionChanged(totalPrice, invoiceList);
        }
        adapter.notifyDataSetChanged();
    }

    // 选择状态变化监听器接口
    public interface SelectionListener {
        /**
         * The list argument receives the whole invoiceList.
         */
        void onSelectionChanged(BigDecimal totalPrice, List<InvoiceManageViewModle> selectedCount);
    }

    private SelectionListener selectionListener;

    public void setSelectionListener(SelectionListener listener) {
        this.selectionListener = listener;
    }

    /**
     * Clears the flag on every row and redraws, but calls neither the SelectionListener nor the
     * activity's check-all setter.
     */
    public void clearSelection() {
        for (int i = 0; i < invoiceList.size(); i++) {
            invoiceList.get(i).setSelect(false);
        }
        adapter.notifyDataSetChanged();

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_invoice_transfer;
    }
}
