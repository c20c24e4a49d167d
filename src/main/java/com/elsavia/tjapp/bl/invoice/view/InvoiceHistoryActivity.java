/*
 * Shows the user's invoice history as a paged list with pull-to-refresh and load-more, and opens
 * an invoice's detail when its row is tapped. requestInvoices asks for 30 invoices at a time,
 * starting at an offset. Replies arrive in onOperationResult and go to parseResult. parseResult
 * adds new rows to dataList, which the adapter shares, and counts raw rows in loadedList, whose
 * size sets the next offset. pageNo and hasMore tell refresh and load-more whether to clear the
 * list, go on, or stop. If the first page is empty, a flagged empty item goes into the list so the
 * adapter can show its empty view.
 */
package com.elsavia.tjapp.bl.invoice.view;

import app.callback3.OperationResult;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.elsavia.tjapp.BaseActivity;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.bl.invoice.viewmodle.InvoiceHistroyViewModle;
import com.elsavia.tjapp.bl.invoice.viewmodle.InvoiceListViewMolder;
import com.elsavia.tjapp.customui.WrapContentLinearLayoutManager;
import com.elsavia.tjapp.databinding.ActivityInvoiceHistoryBinding;
import com.elsavia.tjapp.entity.response.BaseEntity;
import com.elsavia.tjapp.utils.log.Logger;
import com.elsavia.tjapp.utils.CollectionUtils;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InvoiceHistoryActivity extends BaseActivity implements View.OnClickListener {
    private ActivityInvoiceHistoryBinding binding;
    /**
     * Shared by reference with InvoiceHistoryAdapter; it holds rows with duplicate invoice ids
     * removed within each page.
     */
    private List<InvoiceHistroyViewModle> dataList = new ArrayList<InvoiceHistroyViewModle>();
    /**
     * Starts at 1 and goes up after each non-empty page; the code only checks whether it is 1, to
     * decide whether a reply replaces the list.
     */
    private int pageNo = 1;
    private int type = 1;
    private boolean hasMore = true;
    private InvoiceHistoryAdapter adapter;
    private final int PAGE_SIZE = 30;
    /**
     * Every raw row received, duplicates included; its size is the offset for the next page, so
     * paging follows the server's row count.
     */
    private List<InvoiceHistroyViewModle> loadedList = new ArrayList<>();

    @Override
    public void onOperationResult(int what, OperationResult result, int status) {
        switch (status) {
            // 990000 is the code requestInvoices passes to requestNet.
            case 990000:
                parseResult((BaseEntity) result);
                break;
            // Status -111 only stops the spinners and leaves the list as it is; on the first page
            // it also resets the recycler and turns load-more back on.
            case -111:
                if (pageNo == 1) {
                    binding.invoiceHistoryRecycler.reset();
                    binding.invoiceHistoryRecycler.setLoadingMoreEnabled(true);
                    binding.invoiceHistoryRecycler.refreshComplete();
                } else {
                    binding.invoiceHistoryRecycler.loadMoreComplete();
                }
                if (binding.invoiceHistoryRecycler.getBackground() == null) {
                    binding.invoiceHistoryRecycler.getDefaultRefreshHeaderView().setBackgroundColor(Color.parseColor("#E7E7E7"));
                }

                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_invoice_history);
        initView();
        // The first load starts at offset 0 and asks for the loading dialog.
        requestInvoices(PAGE_SIZE + "", "0", true);
    }

    private void initView() {
        binding.invoiceHistoryBack.setOnClickListener(this);
        initRecyclerView();
    }

    private void initRecyclerView() {
        WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(this, LinearLayoutManager.VERTICAL);
        binding.invoiceHistoryRecycler.setLayoutManager(layoutManager);
        binding.invoiceHistoryRecycler.setHasFixedSize(true);
        binding.invoiceHistoryRecycler.setRefreshProgressStyle(22);
        binding.invoiceHistoryRecycler.setLoadingMoreProgressStyle(7);
        binding.invoiceHistoryRecycler.setArrowImageView(R.drawable.iconfont_downgrey);
        binding.invoiceHistoryRecycler.setPullRefreshEnabled(true);

        adapter = new InvoiceHistoryAdapter(this, dataList);
        binding.invoiceHistoryRecycler.setAdapter(adapter);
        adapter.setOnItemClickListener(new InvoiceHistoryAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The adapter puts the bound item into the row's tag, so the item is read from the
                // view rather than found by position; rows without an invoice id do not open.
                InvoiceHistroyViewModle invoiceHistroyViewModle = (InvoiceHistroyViewModle) view.getTag();
                if (invoiceHistroyViewModle.getInvoiceId() != null) {
                    openDetail(invoiceHistroyViewModle.getInvoiceId(), invoiceHistroyViewModle.getCreateTime());
                }
            }
        });
        binding.invoiceHistoryRecycler.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // The lists are not cleared here; parseResult clears them when the first page
                // comes back, so the old rows stay visible until then.
                pageNo = 1;
                hasMore = true;
                requestInvoices(PAGE_SIZE + "", "0", true);

            }

            @Override
            public void onLoadMore() {
                if (hasMore) {
                    // The offset is the raw count received, e.g. after two full pages loadedList
                    // holds 60 rows, so the request uses offset "60".
                    requestInvoices(PAGE_SIZE + "", loadedList.size() + "", true);
                } else {
                    binding.invoiceHistoryRecycler.setLoadingMoreEnabled(false);
                }
            }
        });

        // A recycler with no background gets a gray refresh header.
        if (binding.invoiceHistoryRecycler.getBackground() == null) {
            binding.invoiceHistoryRecycler.getDefaultRefreshHeaderView().setBackgroundColor(Color.parseColor("#E7E7E7"));
        }
    }

    private void openDetail(String invoiceId, String createTime) {
        Intent intent = new Intent(this, InvoiceDetailActivity.class);
        intent.putExtra("id", invoiceId);
        intent.putExtra("time", createTime);
        // Passes the invoice id and creation time as the "id" and "time" extras, with request code
        // 1.
        startActivityForResult(intent, 1);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.invoice_history_back:
                finish();
                break;
        }
    }

    private void requestInvoices(String limit, String offset, boolean showDialog) {
        // The query always uses PAGE_SIZE for its limit, e.g. offset "0" gives
        // "limit=30&offset=0&orderBy=createTime".
        requestNet(990000, showDialog, "limit=" + PAGE_SIZE + "&offset=" + offset + "&orderBy=createTime");
    }

    /**
     * Only retCode "000000" changes the list. Any other code just stops the refresh and load-more
     * indicators below.
     */
    private void parseResult(final BaseEntity result) {
        // The reply must be an InvoiceListViewMolder or this cast throws ClassCastException.
        InvoiceListViewMolder invoiceListViewMolder = (InvoiceListViewMolder) result;
        Logger.d("pasreInvoiceResult------", result + "");
        if ("000000".equals(invoiceListViewMolder.getRetCode())) {

            List<InvoiceHistroyViewModle> dataList1 = invoiceListViewMolder.getGetInvoices();
            // The first page replaces everything, including any empty item that was added earlier.
            if(pageNo==1){
                dataList.clear();
                loadedList.clear();
            }
            List<InvoiceHistroyViewModle> list = new ArrayList<>();
            if (!CollectionUtils.isEmpty(dataList1)) {
                // Keeps only the first row for each invoice id within this page, e.g. [A, A, B]
                // adds [A, B] to dataList while loadedList grows by 3; the map is new for each
                // reply, so duplicates across pages are kept.
                Map<String, List<InvoiceHistroyViewModle>> invoiceHistroyMap = new HashMap<>();
                for (int i = 0; i < dataList1.size(); i++) {
                    if (!invoiceHistroyMap.containsKey(dataList1.get(i).getInvoiceId())) {
                        invoiceHistroyMap.put(dataList1.get(i).getInvoiceId(), dataList1);
                        list.add(dataList1.get(i));
                    }
                }
                loadedList.addAll(dataList1);
                dataList.addAll(list);
            }
            if (dataList1 == null || dataList1.size() == 0) {
                // An empty list gets one item flagged isnull, which the adapter shows as its empty
                // view; an empty later page adds nothing.
                if (dataList != null && dataList.size() == 0) {
                    InvoiceHistroyViewModle invoiceHistroyViewModle = new InvoiceHistroyViewModle();
                    invoiceHistroyViewModle.setIsnull(true);
                    dataList.add(invoiceHistroyViewModle);
                }
                hasMore = false;
                binding.invoiceHistoryRecycler.refreshComplete();
                binding.invoiceHistoryRecycler.loadMoreComplete();
                binding.invoiceHistoryRecycler.setLoadingMoreEnabled(false);
            }
            if (dataList1 != null && dataList1.size() > 0) {
                if (pageNo == 1) {
                    binding.invoiceHistoryRecycler.reset();
                    binding.invoiceHistoryRecycler.setLoadingMoreEnabled(true);
                    binding.invoiceHistoryRecycler.refreshComplete();
                }

                // A short page means the end, e.g. 12 rows turn load-more off, while exactly 30
                // rows keep hasMore true.
                if (dataList1.size() < PAGE_SIZE) {
                    hasMore = false;
                    binding.invoiceHistoryRecycler.setLoadingMoreEnabled(false);
                } else {
                    hasMore = true;
                }

                // Only non-empty pages advance pageNo, so an empty first page leaves it at 1 and
                // the next reply still replaces the list.
                pageNo++;
            }
            // One notify after all list changes redraws the whole list, since rows may have been
            // cleared and added in the same pass.
            adapter.notifyDataSetChanged();
        }

        // Runs after every response, success or not, so the refresh and load-more spinners never
        // stay on.
        binding.invoiceHistoryRecycler.refreshComplete();
        binding.invoiceHistoryRecycler.loadMoreComplete();
        if (binding.invoiceHistoryRecycler.getBackground() == null) {
            binding.invoiceHistoryRecycler.getDefaultRefreshHeaderView().setBackgroundColor(Color.parseColor("#E7E7E7"));
        }

    }
}
