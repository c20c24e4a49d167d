/*
 * Shows invoice history as a list with pull-to-refresh and load-more, backed by
 * InvoiceHistoryViewModel. initView builds the view model and the list, and initData asks for the
 * first page at offset 0. Every later request comes from the list's refresh or load-more callbacks
 * through loadInvoices. The view model answers through onInvoicesLoaded or onLoadFailed, which
 * merge pages into invoiceList, the same instance the adapter renders, and then refresh the
 * adapter. pageNum, hasMore and loadedInvoices are the shared paging state: pageNum 1 means the
 * next result replaces the list, and loadedInvoices.size() is the next offset.
 */
package com.elsavia.tjapp.invoice.history;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;

import com.elsavia.tjapp.BaseVMActivity;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.customui.WrapContentLinearLayoutManager;
import com.elsavia.tjapp.databinding.ActivityInvoiceHistoryBinding;
import com.elsavia.tjapp.invoice.manager.InvoiceDetailActivity;
import com.elsavia.tjapp.usercenter.invoice.viewmodle.InvoiceHistroyViewModle;
import com.elsavia.tjapp.utils.CollectionUtils;
import com.elsavia.tjapp.utils.ResourceUtils;
import com.elsavia.tjapp.utils.common.NetworkUtils;
import com.elsavia.tjapp.utils.ui.ToastUtils;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class InvoiceHistoryActivity
        extends BaseVMActivity<InvoiceHistoryViewModel, ActivityInvoiceHistoryBinding>
        implements View.OnClickListener, InvoiceHistoryContract.InvoiceHistoryView {
    private InvoiceHistoryAdapter adapter;
    /**
     * Rows the adapter shows; the adapter holds this same instance, so the list is only cleared
     * and refilled here, never reassigned.
     */
    private List<InvoiceHistroyViewModle> invoiceList = new ArrayList<>();
    /**
     * Page the next result belongs to; 1 makes onInvoicesLoaded clear both lists first, and each
     * non-empty result raises it by one.
     */
    private int pageNum = 1;
    /**
     * Becomes false once a page comes back empty or shorter than pageSize; onLoadMore then
     * switches load-more off instead of sending a request.
     */
    private boolean hasMore = true;
    private final int pageSize = 30;
    /**
     * Every item received since the last first-page load, duplicates included.
     */
    private List<InvoiceHistroyViewModle> loadedInvoices =new ArrayList<>();

    /**
     * Sets up the list once from initView: layout manager, refresh and load-more styles, the
     * adapter, and the two loading callbacks that drive paging.
     */
    private void initRecyclerView() {
        InvoiceHistoryActivity invoiceHistoryActivity = this;
        WrapContentLinearLayoutManager wrapContentLinearLayoutManager =
                new WrapContentLinearLayoutManager(invoiceHistoryActivity,1);
        this.binding.invoiceHistoryRecycle.setLayoutManager(wrapContentLinearLayoutManager);
        this.binding.invoiceHistoryRecycle.setHasFixedSize(true);
        this.binding.invoiceHistoryRecycle.setRefreshProgressStyle(22);
        this.binding.invoiceHistoryRecycle.setLoadingMoreProgressStyle(7);
        this.binding.invoiceHistoryRecycle.setArrowImageView(R.drawable.iconfont_downgrey);
        this.binding.invoiceHistoryRecycle.setPullRefreshEnabled(true);
        // The adapter keeps a reference to invoiceList rather than a copy, so later changes to the
        // list only need notifyDataSetChanged.
        this.adapter = new InvoiceHistoryAdapter(invoiceHistoryActivity, this.invoiceList);
        this.binding.invoiceHistoryRecycle.setAdapter(this.adapter);
        this.adapter.setOnItemClickListener(new InvoiceHistoryAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {
                // The row's model comes from the view tag set in onBindViewHolder, not from
                // position; rows without an invoice id open nothing.
                InvoiceHistroyViewModle invoiceHistroyViewModle = (InvoiceHistroyViewModle)view.getTag();
                if (invoiceHistroyViewModle.getInvoiceId() != null) {
                    InvoiceHistoryActivity.this.openInvoiceDetail(invoiceHistroyViewModle.getInvoiceId(), invoiceHistroyViewModle.getCreateTime());
                }
            }
        });
        this.binding.invoiceHistoryRecycle.setLoadingListener(new XRecyclerView.LoadingListener(){

            @Override
            public void onRefresh() {
                // Resetting pageNum to 1 makes the answer replace the list, and hasMore is set
                // again so load-more works after an earlier short page.
                InvoiceHistoryActivity.this.pageNum = 1;
                InvoiceHistoryActivity.this.hasMore = true;
                InvoiceHistoryActivity.this.loadInvoices(pageSize+"", "0", true);
            }

            @Override
            public void onLoadMore() {
                if (InvoiceHistoryActivity.this.hasMore) {
                    // The offset is the count of raw items received so far: after two full pages
                    // of 30 it is "60".
                    InvoiceHistoryActivity.this.loadInvoices(pageSize+"", InvoiceHistoryActivity.this.loadedInvoices.size()+"", true);
                }else{
                    InvoiceHistoryActivity.this.binding.invoiceHistoryRecycle.setLoadingMoreEnabled(false);
                }
            }
        });
        // The default refresh header gets a fixed fill only when the list itself has no
        // background; the same step runs again after each result and each failure.
        if (this.binding.invoiceHistoryRecycle.getBackground() == null) {
            this.binding.invoiceHistoryRecycle.getDefaultRefreshHeaderView().setBackgroundColor(Color.parseColor("#E7E7E7"));
        }
    }

    private void openInvoiceDetail(String invoiceId, String createTime) {
        InvoiceHistoryActivity invoiceHistoryActivity = this;
        Intent intent = new Intent(invoiceHistoryActivity,InvoiceDetailActivity.class);
        intent.putExtra("id", invoiceId);
        intent.putExtra("time", createTime);
        invoiceHistoryActivity.startActivityForResult(intent, 1);
    }

    @Override
    protected void initData() {
        // Uses viewModel, which only initView creates, so initView must have run first.
        this.loadInvoices(pageSize+"", "0", true);
    }

    @Override
    protected void initView() {
        // Attaching the activity lets the view model send its results back through the contract
        // callbacks.
        this.viewModel = new InvoiceHistoryViewModel();
        this.viewModel.attachView(this);
        this.binding.invoiceHistoryBack.setOnClickListener(this);
        this.initRecyclerView();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_invoice_history;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.invoice_history_back) {
            this.finish();
        }
    }

    /**
     * Only offset reaches the view model; pageSize and isRefresh are not passed on. Without
     * network it shows a toast and ends both loading indicators, so the list stops spinning while
     * the paging state stays unchanged.
     */
    private void loadInvoices(String pageSize, String offset, boolean isRefresh) {
        if (!NetworkUtils.isNetworkAvailable()) {
            ToastUtils.makeText(ResourceUtils.getString(R.string.network_unavailable), 0).show();
            this.binding.invoiceHistoryRecycle.refreshComplete();
            this.binding.invoiceHistoryRecycle.loadMoreComplete();
            return;
        }
        // Posts message -4 to mHandler before the fetch; onInvoicesLoaded and onLoadFailed each
        // post -1 when the answer arrives.
        this.mHandler.sendEmptyMessage(-4);
        this.viewModel.fetchInvoices(Integer.parseInt(offset));
    }


    @Override
    public void onInvoicesLoaded(ArrayList<InvoiceHistroyViewModle> list) {
        this.mHandler.sendEmptyMessage(-1);
        // A first-page result, from the initial load or a pull refresh, drops the previous rows
        // and the offset count before adding.
        if (this.pageNum == 1) {
            this.invoiceList.clear();
            this.loadedInvoices.clear();
        }
        // Drops repeated invoice ids within this page and keeps the first one: ids A, B, A show as
        // A, B. Repeats across pages are not checked.
        ArrayList<InvoiceHistroyViewModle> uniqueInvoices = new ArrayList<>();
        if (!CollectionUtils.isEmpty(list)) {
            HashMap invoiceIdmap = new HashMap<String,InvoiceHistroyViewModle>();
            int i = 0;
            while(i<list.size()) {
                if (!invoiceIdmap.containsKey(list.get(i).getInvoiceId())) {
                    invoiceIdmap.put(list.get(i).getInvoiceId(), list);
                    uniqueInvoices.add(list.get(i));
                }
                i++;
            }
            // loadedInvoices takes the raw page, so loadedInvoices.size() keeps matching the
            // server offset.
            loadedInvoices.addAll(list);
            this.invoiceList.addAll(uniqueInvoices);
        }
        // A null or empty result ends paging on any page: hasMore becomes false and load-more is
        // switched off.
        if(null == list || 0 == list.size()){
            // An empty first page shows a single placeholder item
            if(this.invoiceList != null && 0 == this.invoiceList.size()) {
                InvoiceHistroyViewModle viewModle = new InvoiceHistroyViewModle();
                viewModle.setIsnull(true);
                this.invoiceList.add(viewModle);
            }
            this.hasMore = false;
            this.binding.invoiceHistoryRecycle.refreshComplete();
            this.binding.invoiceHistoryRecycle.loadMoreComplete();
            this.binding.invoiceHistoryRecycle.setLoadingMoreEnabled(false);
        }
        if (list != null && list.size() > 0){
            // After a non-empty first page the load-more footer is reset and enabled again,
            // because an earlier empty or short page may have disabled it.
            if(this.pageNum == 1) {
                this.binding.invoiceHistoryRecycle.reset();
                this.binding.invoiceHistoryRecycle.setLoadingMoreEnabled(true);
                this.binding.invoiceHistoryRecycle.refreshComplete();
            }
            // A short page counts as the last one: with pageSize 30, a page of 12 sets hasMore
            // false. A page of exactly 30 keeps it true, so one more request may come back empty.
            if(list.size() < pageSize){
                this.hasMore = false;
                this.binding.invoiceHistoryRecycle.setLoadingMoreEnabled(false);
            }else{
                this.hasMore = true;
            }
            // pageNum moves past 1 only after a non-empty page, so later pages are appended
            // instead of replacing the list.
            this.pageNum ++;
        }
        this.adapter.notifyDataSetChanged();
        this.binding.invoiceHistoryRecycle.loadMoreComplete();
        if (this.binding.invoiceHistoryRecycle.getBackground() == null) {
            this.binding.invoiceHistoryRecycle.getDefaultRefreshHeaderView().setBackgroundColor(Color.parseColor("#E7E7E7"));
        }
    }


    /**
     * On failure the lists and paging state stay as they were, so a retried load-more asks for the
     * same offset; only the indicator that matches pageNum is ended.
     */
    @Override
    public void onLoadFailed() {
        this.mHandler.sendEmptyMessage(-1);
        if(this.pageNum == 1) {
            this.binding.invoiceHistoryRecycle.reset();
            this.binding.invoiceHistoryRecycle.setLoadingMoreEnabled(true);
            this.binding.invoiceHistoryRecycle.refreshComplete();
        }else{
            this.binding.invoiceHistoryRecycle.loadMoreComplete();
        }
        if (this.binding.invoiceHistoryRecycle.getBackground() == null) {
            this.binding.invoiceHistoryRecycle.getDefaultRefreshHeaderView().setBackgroundColor(Color.parseColor("#E7E7E7"));
        }
    }

}
