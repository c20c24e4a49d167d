/*
 * Shows the signed-in user's meeting records as a paged list that supports pull-to-refresh and
 * load-more, and acts on a single record. `loadData` fetches one page at a time on an IO thread
 * and handles the result on the main thread. There it appends to `rows`, the same list instance
 * the adapter renders, and updates `pageIndex`, `total` and `meetingRecord`, which the other
 * methods read. A tap opens a record's URL in a web page. A long press opens a menu to delete,
 * rename or share the record, and each of these changes `rows` only after the server confirms.
 * `initView` must run before the first `loadData`, because the callbacks touch `recyclerView`,
 * `rows` and `adapter`.
 */
package com.elsavia.tjapp.bl.meeting.minutes;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elsavia.tjapp.BannerWebActivity;
import com.elsavia.tjapp.BaseActivity;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.bl.api.ApiService;
import com.elsavia.tjapp.bl.lone.manager.MeetingParamsFactory;
import com.elsavia.tjapp.bl.lone.entity.BaseL1Entity;
import com.elsavia.tjapp.bl.share.view.ShareActivity;
import com.elsavia.tjapp.databinding.ActivityMettingMinutesBinding;
import com.elsavia.tjapp.entity.request.ShareInfo;
import com.elsavia.tjapp.entity.response.MeetingRecodRowEntity;
import app.callback3.OperationResult;
import com.elsavia.tjapp.net.retrofit.ResponseObserver;
import com.elsavia.tjapp.net.retrofit.RetrofitClient;
import com.elsavia.tjapp.utils.CollectionUtils;
import com.elsavia.tjapp.utils.ResourceUtils;
import com.elsavia.tjapp.utils.log.LogUtils;
import com.elsavia.tjapp.utils.common.NetworkUtils;
import com.elsavia.tjapp.utils.ui.ChoiceDialog;
import com.elsavia.tjapp.utils.ui.CommonDialog;
import com.elsavia.tjapp.utils.ui.ToastUtils;
import com.elsavia.tjapp.utils.ui.dialog.BaseEditTextDialog;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.RequestBody;

public class MeetingMinutesActivity extends BaseActivity {
    private ActivityMettingMinutesBinding binding;
    private XRecyclerView recyclerView;
    /**
     * Loaded rows in server order. This is the list instance passed to the adapter in
     * `initRecyclerView`, so every change here shows once `notifyDataSetChanged` is called.
     */
    private List<MeetingRecodRowEntity.RowsBean> rows;
    private MeetingMinutesAdapter adapter;
    /**
     * Next 1-based page to request. It advances only after a non-empty page arrives, and a
     * successful first-page load resets it to 1 before advancing.
     */
    private int pageIndex = 1;
    private ChoiceDialog actionMenu;
    /**
     * Response of the latest non-empty first page. Its device URL is the base of every open and
     * share URL, and taps are ignored while it is still null.
     */
    private MeetingRecodRowEntity meetingRecord;
    /**
     * Kept as a field so the dialog's own listener can reach it to hide the keyboard. A new dialog
     * is built on each rename.
     */
    private BaseEditTextDialog renameDialog;
    /**
     * Server-reported row count. It is read from first-page responses and lowered by one on each
     * delete, and `hasMore` compares `rows.size()` against it.
     */
    private int total;


    /**
     * Positions coming from the adapter are used directly as indexes into `rows`, which works
     * because the adapter's list is `rows` itself.
     */
    private MeetingMinutesAdapter.ItemActionListener itemListener = new MeetingMinutesAdapter.ItemActionListener() {
        @Override
        public void onItemClick(View view, int postion) {
            if (meetingRecord != null) {
                MeetingRecodRowEntity.RowsBean rowsBean = rows.get(postion);
                if (rowsBean != null) {
                    String url = buildShareUrl(rowsBean);
                    String meetingName = rowsBean.getMeetingName();
                    if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(meetingName)) {
                        openWebPage(url, meetingName);
                    } else {
                        LogUtils.d("MeetingMinutesActivity", "open fail, url or name is empty");
                    }
                }
            }
        }

        @Override
        public void onItemLongClick(View view, int postion) {
            MeetingRecodRowEntity.RowsBean rowsBean = rows.get(postion);
            showItemMenu(rowsBean);
        }

        @Override
        public void onLoginOutClick(View view) {
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        // `pageIndex` is still 1 here, so this first request takes the first-page path in
        // `onSuccess`.
        loadData(pageIndex);
    }


    private void initView() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_metting_minutes);
        binding.commonTitle.tvTitle.setText(ResourceUtils.getString(R.string.metting_minutes));
        binding.commonTitle.back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        initRecyclerView();
    }

    public void initRecyclerView() {
        recyclerView = binding.recyclerView;
        recyclerView.setHasFixedSize(true);
        recyclerView.setRefreshProgressStyle(22);
        recyclerView.setLoadingMoreProgressStyle(7);
        recyclerView.setArrowImageView(R.drawable.icon_downarrow_black);
        // Uses reflection to reach the library header's private `mStatusTextView` and recolor it.
        // If the field is missing or the cast fails, the exception is printed and the header keeps
        // its default color.
        Class headViewClass = recyclerView.getDefaultRefreshHeaderView().getClass();
        try {
            Field statusText = headViewClass.getDeclaredField("mStatusTextView");
            statusText.setAccessible(true);
            TextView textStatus = (TextView) statusText.get(recyclerView.getDefaultRefreshHeaderView());
            textStatus.setTextColor(ResourceUtils.getColor(R.color.black));
        } catch (Exception e) {
            e.printStackTrace();
        }
        //设置是否可加载更多
        recyclerView.setLoadingMoreEnabled(true);
        //设置是否可下拉刷新
        recyclerView.setPullRefreshEnabled(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        // Created once and never reassigned. Later refreshes clear and refill it in place, so the
        // adapter's reference stays valid.
        rows = new ArrayList<>();
        adapter = new MeetingMinutesAdapter(rows, itemListener);
        recyclerView.setAdapter(adapter);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // When offline, the spinner is stopped here, because `loadData` returns early
                // without touching either spinner.
                if (!NetworkUtils.isNetworkAvailable()) {
                    ToastUtils.makeText(MeetingMinutesActivity.this.getString(R.string.net_error), Toast.LENGTH_LONG).show();
                    recyclerView.refreshComplete();
                    return;
                }
                // Requesting page 1 makes `onSuccess` treat the response as a first page: it resets
                // `pageIndex`, clears `rows`, re-reads `total` and re-enables load-more.
                loadData(1);
            }

            @Override
            public void onLoadMore() {
                if (!NetworkUtils.isNetworkAvailable()) {
                    ToastUtils.makeText(MeetingMinutesActivity.this.getString(R.string.net_error), Toast.LENGTH_LONG).show();
                    recyclerView.loadMoreComplete();
                    return;
                }
                // Example: with `total` 250 and 200 rows loaded, this requests page 3. With 250
                // rows loaded it turns load-more off instead.
                if (hasMore()) {
                    loadData(pageIndex);
                } else {
                    recyclerView.setLoadingMoreEnabled(false);
                }
            }
        });
    }

    /**
     * The parameter shadows the field. The callbacks below use the value sent to detect a first
     * page, and `MeetingMinutesActivity.this.pageIndex` on purpose to reset and advance the field.
     */
    private void loadData(final int pageIndex) {
        if (!NetworkUtils.isNetworkAvailable()) {
            ToastUtils.makeText(getString(R.string.net_error), Toast.LENGTH_LONG).show();
            return;
        }
        // Sent before every request and matched by a -1 message in both `onSuccess` and
        // `onFailure`.
        mHandler.sendEmptyMessage(-4);
        // Builds the request from 100 and the requested page number. Whether more pages exist is
        // judged from the server's `total`, not from this number.
        RequestBody jsondata = MeetingParamsFactory.getInstance().buildListParams(100, pageIndex);
        RetrofitClient.getInstance()
                .create(ApiService.class)
                .getMeetingRecords(jsondata)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ResponseObserver<MeetingRecodRowEntity>(weakReference.get(), mHandler) {
                    @Override
                    public void onSuccess(MeetingRecodRowEntity meetingRecodRowEntity) {
                        mHandler.sendEmptyMessage(-1);
                        LogUtils.d("MeetingMinutesActivity", "onSuccess data " + meetingRecodRowEntity);
                        if (meetingRecodRowEntity != null) {
                            List<MeetingRecodRowEntity.RowsBean> rowsBeans = meetingRecodRowEntity.getRows();
                            // An empty page leaves `pageIndex` put and only an empty first page
                            // empties the list, but the spinners below are still stopped.
                            if (!CollectionUtils.isEmpty(rowsBeans)) {
                                LogUtils.d("MeetingMinutesActivity", "onSuccess rowsBeans is not empty ");
                                if (pageIndex == 1) {
                                    LogUtils.d("MeetingMinutesActivity", "onSuccess first load ");
                                    // Resets the field so that the increment below always leaves
                                    // it at 2 after a first page. Example: a refresh with three
                                    // pages loaded moves `pageIndex` from 4 to 1 and then to 2,
                                    // and `rows` holds only the new first page.
                                    MeetingMinutesActivity.this.pageIndex = 1;
                                    MeetingMinutesActivity.this.meetingRecord = meetingRecodRowEntity;
                                    total = meetingRecodRowEntity.getTotal();
                                    rows.clear();
                                    // Turns load-more back on, since an earlier response or
                                    // `onLoadMore` may have turned it off.
                                    recyclerView.setLoadingMoreEnabled(true);
                                }
                                rows.addAll(rowsBeans);
                                MeetingMinutesActivity.this.pageIndex += 1;
                                adapter.notifyDataSetChanged();
                                // Example: with `total` 150, page 1 adds 100 rows and more remain.
                                // Page 2 adds 50, which makes 150, no longer less than 150, so
                                // load-more turns off.
                                if (!hasMore()) {
                                    recyclerView.setLoadingMoreEnabled(false);
                                }
                            } else if (pageIndex == 1) {
                                total = meetingRecodRowEntity.getTotal();
                                rows.clear();
                                adapter.notifyDataSetChanged();
                            }
                        }
                        // Both spinners are stopped whatever the outcome, since either a refresh
                        // or a load-more may have started this request.
                        recyclerView.refreshComplete();
                        recyclerView.loadMoreComplete();
                    }

                    @Override
                    public void onFailure(final String code, String message) {
                        // A failure leaves `rows`, `total` and `pageIndex` as they were, so a
                        // retry asks for the same page again.
                        LogUtils.e("MeetingMinutesActivity", "onFailure code " + code);
                        ToastUtils.makeText(ResourceUtils.getString(R.string.data_error_get), Toast.LENGTH_SHORT).show();
                        // 隐藏加载框
                        mHandler.sendEmptyMessage(-1);
                        recyclerView.refreshComplete();
                        recyclerView.loadMoreComplete();
                    }

                    @Override
                    public void onStart() {

                    }
                });
    }

    private boolean hasMore() {
        // False when `total` is 0, which covers the state before any first page has loaded.
        // Example: 100 rows with `total` 100 gives false.
        return rows.size() < total;
    }

    @Override
    public void onOperationResult(int operation, OperationResult result, int error) {
    }


    private void openWebPage(String weburl, String context) {
        // The same URL goes into both the "content" and "weburl" extras, and the meeting name is
        // used as the page title.
        Intent intent = new Intent(MeetingMinutesActivity.this, BannerWebActivity.class);
        intent.putExtra("intent_type_webview_type", "intent_type_webview_c");
        intent.putExtra("title", context);
        intent.putExtra("content", weburl);
        intent.putExtra("weburl", weburl);
        startActivity(intent);
    }

    private void showItemMenu(final MeetingRecodRowEntity.RowsBean rowsBean) {
        // The menu is created once and reused. Its listener is replaced on every call so that the
        // chosen action applies to the row that was just long-pressed.
        if (null == actionMenu) {
            actionMenu = new ChoiceDialog(this, R.style.MyDialog);
        }
        actionMenu.setListener(new ChoiceDialog.ChoiceDialogListener() {
            @Override
            public void onItemSelected(int id) {
                // Ids 1, 2 and 3 map to delete, rename and share. Any other id does nothing.
                if (id == 1) {
                    confirmDelete(rowsBean);
                }
                if (id == 2) {
                    showRenameDialog(rowsBean);
                }
                if (id == 3) {
                    shareRecord(rowsBean);
                }
            }
        });
        if (!actionMenu.isShowing()) {
            actionMenu.show();
        }
    }

    private void confirmDelete(MeetingRecodRowEntity.RowsBean rowsBean) {
        // A new confirmation dialog is built for each request, and only `onCommit` sends the
        // delete.
        final CommonDialog commitDialog = new CommonDialog(this, R.style.MyDialog);
        commitDialog.setTitle("删除会议记录");
        commitDialog.setTips(ResourceUtils.getString(R.string.minutes_delete_content));
        commitDialog.setListener(new CommonDialog.CommonButtonListener() {
            @Override
            public void onCommit() {
                deleteRecord(rowsBean);
            }

            @Override
            public void onCancel() {

            }
        });
        commitDialog.show();
    }

    private void deleteRecord(MeetingRecodRowEntity.RowsBean rowsBean) {
        if (!NetworkUtils.isNetworkAvailable()) {
            ToastUtils.makeText(getString(R.string.net_error), Toast.LENGTH_LONG).show();
            return;
        }
        mHandler.sendEmptyMessage(-4);
        // The record is identified to the server only by its `mid`.
        RequestBody jsonInfo = MeetingParamsFactory.getInstance().buildDeleteParams(rowsBean.getMid());
        RetrofitClient.getInstance()
                .create(ApiService.class)
                .deleteMeetingRecord(jsonInfo)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ResponseObserver<BaseL1Entity>(weakReference.get(), mHandler) {
                    @Override
                    public void onSuccess(BaseL1Entity baseL1Entity) {
                        mHandler.sendEmptyMessage(-1);
                        LogUtils.d("MeetingMinutesActivity", "删除成功 ---");
                        // Removes the row captured when the menu opened, using
                        // `List.remove(Object)`, which matches by `equals`. `total` is reduced, and
                        // if pages remain unloaded the list reloads from page 1.
                        rows.remove(rowsBean);
                        total -= 1;
                        adapter.notifyDataSetChanged();
                        // Example: with `total` 250 and 200 rows loaded, a delete leaves 249 and
                        // 199, so the list reloads from page 1. It then holds only the first page,
                        // and paging starts over.
                        if (hasMore()) {
                            loadData(1);
                        }
                    }

                    @Override
                    public void onFailure(final String code, String message) {
                        // 隐藏加载框
                        mHandler.sendEmptyMessage(-1);
                        LogUtils.e("MeetingMinutesActivity", "删除失败：" + code + "---:" + message);
                        ToastUtils.makeText(ResourceUtils.getString(R.string.metting_minutes_error_delete), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onStart() {

                    }
                });
    }

    private void showRenameDialog(MeetingRecodRowEntity.RowsBean rowsBean) {
        // The dialog is prefilled with the current name and rebuilt each time, so it never shows
        // text left over from another row.
        renameDialog = new BaseEditTextDialog(weakReference.get(), rowsBean.getMeetingName(), R.style.MyDialog, 50);
        renameDialog.setListener(new BaseEditTextDialog.InputListener() {

            @Override
            public void onConfirm(final String newName) {
                // The request is sent before the keyboard is hidden. The row changes only when the
                // server call succeeds.
                renameRecord(rowsBean, newName);
                renameDialog.setKeyboardVisible(false);
            }

            @Override
            public void onCancel() {
                renameDialog.setKeyboardVisible(false);
            }
        });
        renameDialog.setCanceledOnTouchOutside(false);
        renameDialog.setButtonTexts(ResourceUtils.getString(R.string.ok), ResourceUtils.getString(R.string.cancel));
        renameDialog.setTitleText("重命名");
        if (!renameDialog.isShowing()) {
            renameDialog.show();
        }
        // Asks for focus after `show`, because the field can only take focus once the dialog is on
        // screen.
        renameDialog.requestFocusDelayed();
    }

    private void renameRecord(final MeetingRecodRowEntity.RowsBean rowsBean, final String newName) {
        if (!NetworkUtils.isNetworkAvailable()) {
            ToastUtils.makeText(getString(R.string.net_error), Toast.LENGTH_LONG).show();
            return;
        }
        mHandler.sendEmptyMessage(-4);
        RequestBody jsdata = MeetingParamsFactory.getInstance().buildRenameParams(rowsBean.getMid(), newName);
        RetrofitClient.getInstance()
                .create(ApiService.class)
                .renameMeetingRecord(jsdata)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ResponseObserver<BaseL1Entity>(weakReference.get(), mHandler) {
                    @Override
                    public void onSuccess(BaseL1Entity baseL1Entity) {
                        mHandler.sendEmptyMessage(-1);
                        LogUtils.e("MeetingMinutesActivity", "change name suc");
                        // `rowsBean` is the object held in `rows`, so updating it and calling
                        // `notifyDataSetChanged` shows the new name without a reload.
                        rowsBean.setMeetingName(newName);
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(final String code, String message) {
                        // 隐藏加载框
                        mHandler.sendEmptyMessage(-1);
                        LogUtils.e("MeetingMinutesActivity", "change name fail, code: " + code + " msg:" + message);
                        ToastUtils.makeText(ResourceUtils.getString(R.string.metting_minutes_error_rename), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onStart() {

                    }
                });
    }

    private void shareRecord(MeetingRecodRowEntity.RowsBean rowsBean) {
        if (rowsBean == null) {
            return;
        }
        // Uses the same URL as a tap. It depends on `meetingRecord`, which is set by the first
        // non-empty page.
        String url = buildShareUrl(rowsBean);
        String meetingName = rowsBean.getMeetingName();
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(meetingName)) {
            openShareActivity(url, meetingName);
        } else {
            LogUtils.d("MeetingMinutesActivity", "share fail, url or name is empty");
        }
    }

    private void openShareActivity(String targetUrl, String name) {
        Intent shareIntent = new Intent(this, ShareActivity.class);
        ShareInfo info = new ShareInfo();
        info.setTitle(name);
        info.setContent(targetUrl);
        info.setTargetUrl(targetUrl);
        // `ShareInfo` travels as an extra, with the same URL as both its content and its target.
        shareIntent.putExtra("share_info", info);
        shareIntent.putExtra("share_type", 3);
        shareIntent.putExtra("share_path", "");
        shareIntent.putExtra("share_audioname", "");
        shareIntent.putExtra("Action", "1");
        shareIntent.putExtra("account_info", "1");
        startActivity(shareIntent);
        // Swaps the default transition for the slide-in-from-bottom and slide-out-to-bottom
        // animations.
        overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_bottom);
    }

    private String buildShareUrl(MeetingRecodRowEntity.RowsBean rowsBean) {
        String url = null;
        if (rowsBean != null) {
            // Example: device URL D, `mid` 42 and key k give "D?id=42&key=k". With an empty key
            // the result is just "D?id=42". The values are appended as they are, without encoding.
            StringBuffer sb = new StringBuffer();
            sb.append(meetingRecord.getDeviceUrl());
            sb.append("?id=");
            sb.append(rowsBean.getMid());
            String key = rowsBean.getKey();
            if (!TextUtils.isEmpty(key)) {
                sb.append("&key=");
                sb.append(rowsBean.getKey());
            }
            url = sb.toString();
        }
        return url;
    }

    @Override
    protected void onDestroy() {
        // Drops every pending handler message first, so that no loading-state message is handled
        // after the activity is gone.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
