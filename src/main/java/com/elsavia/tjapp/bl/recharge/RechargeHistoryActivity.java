/*
 * Lists the user's paid recharge records in pages of up to 50 and opens RechargeDetailActivity
 * when a record with details is tapped. Loading is offset-based: each request starts at the
 * current size of rechargeList, and the success callback appends the returned page. A status view
 * switches between loading, content, empty and error. Its retry button repeats the request when
 * the network is connected.
 */
package com.elsavia.tjapp.bl.recharge;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.elsavia.tjapp.BaseActivity;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.entity.response.RechargeInfoEntity;
import com.elsavia.tjapp.utils.CollectionUtils;
import com.elsavia.tjapp.utils.system.NetworkUtils;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.databinding.ListStatusBinding;
import log.AppLogger;
import app.callback3.NetCallback;
import app.callback3.OperationResult;
import statusbar.StatusBarUtils;

public class RechargeHistoryActivity extends BaseActivity {
    private int pageIndex = 1;
    ListStatusBinding binding;
    private RechargeInfoAdapter adapter;
    private List<RechargeInfoEntity> rechargeList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
        loadInitialData();
    }

    private void initData() {

    }

    private void initView() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_rechargehistory);
        initTitle();
        setNormalTheme();
        binding.statusView.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry does nothing while offline. Otherwise it shows loading again and requests
                // from the current list size, so records already shown are not fetched twice.
                if (NetworkUtils.isNetworkConnected()) {
                    binding.statusView.showLoading();
                    requestRecords(true);
                }
            }
        });
    }

    protected void setNormalTheme() {
        StatusBarUtils.setTransparent(this);
        StatusBarUtils.setTitleBarPadding(this,binding.titleBar);
        if (!StatusBarUtils.setLightMode(this, true)) {
            StatusBarUtils.setStatusBarColor(this, Color.argb(85, 0, 0, 0));
        }
    }

    private void loadInitialData() {
        // Must run before requestRecords, because it creates rechargeList, whose size is the
        // request offset.
        setupRecyclerView();
        binding.statusView.showLoading();
        requestRecords(true);
    }

    private void setupRecyclerView() {
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        binding.recyclerView.setHasFixedSize(true);
        binding.recyclerView.setRefreshProgressStyle(22);//设置下拉刷新样式
        binding.recyclerView.setLoadingMoreProgressStyle(7);//设置加载更多样式
        binding.recyclerView.setArrowImageView(R.drawable.iconfont_downgrey);
        // Pull-to-refresh is off, so onRefresh stays empty. Paging happens only through load-more,
        // which requests the next offset.
        binding.recyclerView.setPullRefreshEnabled(false);
        binding.recyclerView.setLoadingMoreEnabled(true);
        binding.recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {

                requestRecords(false);
            }
        });
        rechargeList = new ArrayList<>();
        adapter = new RechargeInfoAdapter(rechargeList, new RechargeInfoAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Records whose details are empty do not open anything. The record id travels as
                // the storeOrderId extra that the detail screen reads.
                if (!CollectionUtils.isEmpty(rechargeList.get(position).getDetails())) {
                    Intent intent = new Intent(weakReference.get(),
                            RechargeDetailActivity.class);
                    intent.putExtra("storeOrderId", rechargeList.get(position).getId());
                    startActivity(intent);
                }
            }
        });
        binding.recyclerView.setAdapter(adapter);
    }

    private void requestRecords(boolean isClear) {
        // The offset is the number of records already held, and the limit is fixed at 50 with
        // payed=true. For example, after two full pages the third request asks for
        // offset=100&limit=50.
        requestNet(44001, false, "offset=" + rechargeList.size() + "&limit=50&payed=true", new NetCallback<RechargeInfoEntity>(RechargeInfoEntity.class) {

            @Override
            public void onRawResult(String response) {
                AppLogger.error("onResult", response);
            }

            @Override
            public void onListSuccess(ArrayList<RechargeInfoEntity> datas) {
                AppLogger.error("onSuccess", "---a" + (datas == null ? "null" : String.valueOf(datas.size())));
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A null page only ends the refresh and load-more indicators. The list and
                        // the status view stay as they were.
                        if (datas != null) {
                            rechargeList.addAll(datas);
                            adapter.notifyDataSetChanged();
                            binding.recyclerView.refreshComplete();
                            binding.recyclerView.loadMoreComplete();

                            pageIndex++;
                            // A page with a size other than 50 turns load-more off. With 120
                            // records the pages hold 50, 50 and 20, and the third page disables
                            // it.
                            if (datas.size() != 50) {
                                binding.recyclerView.setLoadingMoreEnabled(false);
                            } else {
                                binding.recyclerView.setLoadingMoreEnabled(true);
                            }
                            // The empty state appears only when nothing has been loaded at all. A
                            // later short page keeps the content visible.
                            if (rechargeList.size() == 0) {
                                binding.statusView.showEmpty(getString(R.string.no_data_pay));
                            } else {
                                binding.statusView.showContent();
                            }
                        } else {
                            binding.recyclerView.loadMoreComplete();
                            binding.recyclerView.refreshComplete();
                        }
                    }
                });
            }

            @Override
            public void onSuccess(RechargeInfoEntity instance) {
                // A single-object response is only logged and does not change the list.
                AppLogger.error("onSuccess", "---e");
            }

            @Override
            public void onFailure(String errno, String error) {
                AppLogger.error("onFailure", "----");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Any failure switches to the error state, whose retry button calls
                        // requestRecords again.
                        binding.statusView.showError();
                    }
                });
            }

            @Override
            public void onResult(int requestCode, OperationResult operationResult, int code) {
                AppLogger.error("???", "----");
                onResultAction(requestCode, operationResult, code);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initTitle() {
        binding.titleBar.setTitle(getString(R.string.payrecharge_record));
    }

    @Override
    public void onOperationResult(int requestCode, OperationResult operationResult, int code) {

    }
}
