/*
 * Shows a paged, pull-to-refresh list of meeting minutes records fetched from a server, and lets
 * the user open, rename, delete or share each record. Page loads start in loadRecords, and its
 * successful responses go to handleRecords. handleRecords merges unread and read rows into the
 * meetingRecords list, which both the adapter and the item decoration read. pageNum and totalCount
 * decide whether another page is requested. A main-thread Handler stops the refresh and load-more
 * indicators after failures and retries until a force-occupy dialog can be shown; onStop and
 * onDestroy remove every pending message. EventBus is registered in initData and unregistered in
 * onDestroy, and CloseEvent posts raise that dialog.
 */
package com.elsavia.tjapp.bl.meeting;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elsavia.cloudmeetingsdk.entity.CleanRedPoint;
import com.elsavia.tjapp.bl.lone.entity.CloseEvent;
import com.elsavia.tjapp.utils.ListUtils;
import com.elsavia.cloudmeetingsdk.view.dialog.CloudDialog;
import com.elsavia.tjapp.BannerWebActivity;
import com.elsavia.tjapp.BaseActivity;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.bl.api.ApiService;
import com.elsavia.tjapp.bl.login.view.LoginActivity;
import com.elsavia.tjapp.bl.lone.manager.MeetingParamsFactory;
import com.elsavia.tjapp.bl.lone.entity.BaseL1Entity;
import com.elsavia.tjapp.bl.lone.view.RecordItemDecoration;
import com.elsavia.tjapp.bl.meeting.minutes.MeetingMinutesAdapter;
import com.elsavia.tjapp.bl.share.view.L1ShareActivity;
import com.elsavia.tjapp.databinding.MeetingRecordActivityBinding;
import com.elsavia.tjapp.entity.AccountManager;
import com.elsavia.tjapp.entity.request.ShareInfo;
import com.elsavia.tjapp.entity.response.MeetingRecodRowEntity;
import com.elsavia.tjapp.entity.response.NeedLoginUtils;
import app.callback3.OperationResult;
import com.elsavia.tjapp.net.retrofit.ResponseObserver;
import com.elsavia.tjapp.net.retrofit.RetrofitClient;
import com.elsavia.tjapp.utils.ActivityStack;
import app.editor.DebouncedClickListener;
import com.elsavia.tjapp.utils.ResourceUtils;
import com.elsavia.tjapp.utils.VibrateUtils;
import com.elsavia.tjapp.utils.log.LogUtils;
import com.elsavia.tjapp.utils.common.NetworkUtils;
import com.elsavia.tjapp.utils.ui.dialog.BaseEditTextDialog;
import com.elsavia.tjapp.utils.ui.ChoiceDialog;
import com.elsavia.tjapp.utils.ui.CommonDialog;
import com.elsavia.tjapp.utils.ui.ToastUtils;
import com.iflytek.idata.IFlyCollector;
import com.jcodecraeer.xrecyclerview.ArrowRefreshHeader;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The list is refreshed from page 1 on every onResume, so returning from the web, share or login
 * screens always reloads the first page and drops any pages loaded beyond it.
 */
public class MeetingRecordActivity extends BaseActivity {

    private static final String TAG = "MeetingRecordActivity";
    /**
     * Handler message codes. MSG_COMPLETE stops both list indicators and MSG_SHOW_OCCUPY_DIALOG
     * retries showing occupyDialog. MSG_ERROR has no case in handleMessage, so it falls through to
     * default and does nothing.
     */
    private static final int MSG_COMPLETE = 101;
    private static final int MSG_SHOW_OCCUPY_DIALOG = 105;
    private static final int MSG_ERROR = -1;
    private MeetingRecordActivityBinding binding;
    /**
     * Holds the page-1 response whose device and H5 base URLs are used to build every record link.
     * It stays null until a page-1 response arrives with at least one row or unread item, and item
     * clicks are ignored until then.
     */
    private MeetingRecodRowEntity recordEntity;
    private MeetingMinutesAdapter adapter;
    /**
     * Backing list shared by reference with the adapter and with RecordItemDecoration. It must be
     * mutated in place (clear, addAll, remove) and never reassigned, or they would keep reading
     * the old list.
     */
    private ArrayList<MeetingRecodRowEntity.RowsBean> meetingRecords;
    private ChoiceDialog optionsDialog;
    private BaseEditTextDialog renameDialog;
    /**
     * Server-reported total, read only from page-1 responses and compared with
     * meetingRecords.size() to decide whether another page exists.
     */
    private int totalCount;
    /**
     * Next page number to request. refreshList and onRefresh reset it to 1, and handleRecords
     * increments it after each non-empty page.
     */
    private int pageNum = 1;
    /**
     * Reassigned by every showForceOccupyDialog call and cleared by its own dismiss listener. The
     * Handler shows whatever dialog this field holds when MSG_SHOW_OCCUPY_DIALOG arrives.
     */
    private CloudDialog occupyDialog;
    private boolean isLoading = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run before any refresh because the binding, adapter and list it creates
        // are used by loadRecords, which onResume calls after onCreate.
        initView();
        initData();
    }

    private void initView() {
        binding = DataBindingUtil.setContentView(this, R.layout.meeting_record_activity);
        initRecyclerView();
        binding.backTopLayout.setOnClickListener(clickListener);
        binding.headerBinding.tvTitle.setText(getString(R.string.metting_minutes));
        binding.headerBinding.tvTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        binding.headerBinding.back.setOnClickListener(clickListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.e(TAG, "onResume");
        refreshList();
    }

    public void initData() {
        bindCollectorUser();
        // Registration here is paired with the isRegistered check and unregister in onDestroy, so
        // onEvent only receives CloseEvent posts during the activity's lifetime.
        EventBus.getDefault().register(this);
        LogUtils.e(TAG, "initData");
    }

    @Override
    public void onStart() {
        super.onStart();
        LogUtils.e(TAG, "onStart");
    }

    @Override
    public void onStop() {
        super.onStop();
        LogUtils.e(TAG, "onStop");
        // Drops delayed MSG_COMPLETE and MSG_SHOW_OCCUPY_DIALOG messages once the activity is no
        // longer visible, so a queued force-occupy dialog will not show after the activity stops.
        mHandler.removeCallbacksAndMessages(null);
    }

    private void bindCollectorUser() {
        //增加绑定用户。
        if (!TextUtils.isEmpty(AccountManager.getInstance().getmUserid())) {
            // Only a non-empty user id is bound to the collector, so logged-out sessions are not
            // bound at all.
            IFlyCollector.bindUser(AccountManager.getInstance().getmUserid(), null);
        }
    }

    public void refreshList() {
        // Resetting pageNum to 1 makes handleRecords treat the response as a fresh list: it clears
        // old rows, replaces recordEntity and totalCount, and re-enables load-more.
        pageNum = 1;
        loadRecords(pageNum, true);
    }

    private void initRecyclerView() {
        binding.recyclerView.setHasFixedSize(true);
        binding.recyclerView.setRefreshProgressStyle(22);
        binding.recyclerView.setLoadingMoreProgressStyle(7);
        binding.recyclerView.setArrowImageView(R.drawable.icon_downarrow_black);

        // Reaches the header's private mStatusTextView field by reflection to recolor its status
        // text black. Any failure, such as the field being absent or not a TextView, is caught and
        // printed, and the header keeps its default color.
        Class<?> aClass = binding.recyclerView.getDefaultRefreshHeaderView().getClass();
        try {
            Field mStatusTextView = aClass.getDeclaredField("mStatusTextView");
            mStatusTextView.setAccessible(true);
            TextView statusTextView = (TextView) mStatusTextView.get(binding.recyclerView.getDefaultRefreshHeaderView());
            statusTextView.setTextColor(ResourceUtils.getColor(R.color.black));
        } catch (Exception e) {
            e.printStackTrace();
        }
        binding.recyclerView.setLoadingMoreEnabled(true);
        binding.recyclerView.setPullRefreshEnabled(true);
        binding.recyclerView.setDragRate(2);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        //添加适配器
        meetingRecords = new ArrayList<>();
        // The adapter and the decoration below receive the same meetingRecords instance, so later
        // changes to the list are seen by both after notifyDataSetChanged.
        adapter = new MeetingMinutesAdapter(meetingRecords, itemClickListener);

        binding.recyclerView.setAdapter(adapter);

        final RecordItemDecoration itemDecoration = new RecordItemDecoration(this, meetingRecords);
        binding.recyclerView.addItemDecoration(itemDecoration);

        //状态监听
        binding.recyclerView.setScollChangeListener(new ArrowRefreshHeader.onStateChange() {
            @Override
            public void status(int prevStatus, int currentStatus) {
                //头部状态由0切换为1时振动50毫秒
                if (prevStatus == 0 && currentStatus == 1) {
                    VibrateUtils.vibrate(MeetingRecordActivity.this, 50);
                }
            }

            @Override
            public void movepercent(float v) {
                LogUtils.e("movepercent", "----:" + v);
            }
        });

        // Pull-to-refresh restarts from page 1, while load-more requests the current pageNum,
        // which handleRecords has already advanced past the last page received.
        binding.recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // The indicator must be stopped here because no request is made, so nothing else
                // would call refreshComplete.
                if (!NetworkUtils.isNetworkAvailable()) {
                    ToastUtils.makeText(getString(R.string.net_error), Toast.LENGTH_LONG).show();
                    binding.recyclerView.refreshComplete();
                    return;
                }
                pageNum = 1;
                loadRecords(pageNum, true);
            }

            @Override
            public void onLoadMore() {
                if (!NetworkUtils.isNetworkAvailable()) {
                    ToastUtils.makeText(getString(R.string.net_error), Toast.LENGTH_LONG).show();
                    binding.recyclerView.loadMoreComplete();
                    return;
                }
                // With a page size of 100 and a total of 250, three loads are requested (100, 200,
                // then 250 rows). After the third, 250 < 250 is false and handleRecords switches
                // to the footer.
                if (hasMorePages()) {
                    loadRecords(pageNum, true);
                } else {
                    // Once every row is loaded, load-more is disabled and the end-of-list footer
                    // is shown instead of sending a request.
                    binding.recyclerView.setLoadingMoreEnabled(false);
                    adapter.setShowFooter(true);
                }
            }
        });
        binding.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The back-to-top button is hidden only when the list settles with position 0 or 1
                // first visible. Any drag shows it again, even near the top.
                int firstItemPosition = ((LinearLayoutManager) recyclerView.getLayoutManager())
                        .findFirstVisibleItemPosition();
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (firstItemPosition == 0 || firstItemPosition == 1) {
                        binding.backTopLayout.setVisibility(View.GONE);
                    } else {
                        binding.backTopLayout.setVisibility(View.VISIBLE);
                    }
                } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    binding.backTopLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }


    /**
     * 下拉加载，是否有下一页
     */
    private boolean hasMorePages() {
        // Unread items count toward meetingRecords.size() just like ordinary rows, so a page with
        // 10 unread and 100 rows advances the count by 110 against totalCount.
        return meetingRecords.size() < totalCount;
    }

    /**
     * The pageNum parameter shadows the field inside this method, so the failure check below tests
     * the requested page, not the field's current value.
     */
    private void loadRecords(final int pageNum, boolean isFirst) {

        LogUtils.i(TAG, Log.getStackTraceString(new Throwable()));
        // When offline, a logged-out user's list is emptied, while a logged-in user keeps the rows
        // already shown. The indicators are not stopped on this path.
        if (!NetworkUtils.isNetworkAvailable()) {
            ToastUtils.makeText(getString(R.string.net_error), Toast.LENGTH_LONG).show();
            if (!AccountManager.getInstance().isLogin()) {
                adapter.setData(new ArrayList<MeetingRecodRowEntity.RowsBean>());
            }
            return;
        }
        //构建提交服务器的数据
        MeetingParamsFactory taskFactory = MeetingParamsFactory.getInstance();
        // The list request asks for up to 100 rows of the given page. It goes through a client
        // created with an explicit base URL, while rename and delete use the default client
        // instance. Work runs on the io scheduler and results arrive on the main thread.
        RequestBody body = taskFactory.buildListParams(100, pageNum);
        //路径
        RetrofitClient.getInstance("https://records.example/").create(ApiService.class)
                .getMeetingRecords(body)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ResponseObserver<MeetingRecodRowEntity>(weakReference.get(), mHandler) {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(MeetingRecodRowEntity entity) {
                        handleRecords(entity);
                    }

                    @Override
                    public void onFailure(String code, String message) {

                        // Every shown caller passes isFirst as true, so this branch runs on each
                        // failure. The failure code 100257 empties the list and starts the
                        // login-required flow; any other code only shows a toast.
                        if (isFirst || pageNum != 1) {
                            if (TextUtils.equals("100257", code)) {
                                adapter.setData(new ArrayList<MeetingRecodRowEntity.RowsBean>());
                                showLoginRequired();
                            } else {
                                ToastUtils.makeText(ResourceUtils.getString(R.string.data_error_get), Toast.LENGTH_SHORT).show();
                            }
                            // The delay stops both list indicators half a second after the
                            // failure, whichever one is running.
                            mHandler.sendEmptyMessageDelayed(MSG_COMPLETE, 500);
                        }
                    }
                });

    }
    /**
     * Delegates to NeedLoginUtils with this activity's weak reference.
     */
    private void showLoginRequired() {
        NeedLoginUtils.getInstance().needLogin(weakReference);
    }


    /**
     * Uses the pageNum field, not a request parameter, so the page-1 check reflects the field at
     * the time the response arrives. A null entity skips all list changes but still stops both
     * indicators at the end.
     */
    private void handleRecords(MeetingRecodRowEntity entity) {
        if (entity != null) {
            List<MeetingRecodRowEntity.RowsBean> rows = entity.getRows();
            List<MeetingRecodRowEntity.RowsBean> unread = entity.getUnread();
            // If both lists are empty, pageNum stays as it is and only a page-1 response empties
            // the list, but the refresh and load-more indicators are still stopped below.
            if (!ListUtils.isEmpty(rows) || !ListUtils.isEmpty(unread)) {
                // A non-empty page-1 response replaces everything: it keeps this entity for
                // building URLs, takes its total, clears old rows, and undoes any end-of-list
                // state from an earlier pass.
                if (pageNum == 1) {
                    recordEntity = entity;
                    totalCount = entity.getTotal();
                    meetingRecords.clear();
                    binding.recyclerView.setLoadingMoreEnabled(true);
                    adapter.setShowFooter(false);
                }
                //未读的会议标记为新，排在已读之前
                if (!ListUtils.isEmpty(unread)) {
                    // Posted once per response whenever it carries unread items, before they are
                    // flagged and appended.
                    EventBus.getDefault().post(new CleanRedPoint());
                    for (MeetingRecodRowEntity.RowsBean record : unread) {
                        record.setNew(true);
                    }
                    // Within each page, unread items are added before ordinary rows. For example,
                    // a response with 2 unread and 3 rows appends U1, U2, R1, R2, R3, with only
                    // the first two flagged new.
                    meetingRecords.addAll(unread);
                }
                if (!ListUtils.isEmpty(rows)) {
                    for (MeetingRecodRowEntity.RowsBean record : rows) {
                        record.setNew(false);
                    }
                    meetingRecords.addAll(rows);
                }
                // pageNum only advances when the response carried data, so an empty later page
                // leaves it unchanged and a following load-more asks for the same page again.
                pageNum++;
                adapter.notifyDataSetChanged();
                // Checked after every non-empty page, so a first page that already holds the whole
                // total immediately disables load-more and shows the footer.
                if (!hasMorePages()) {
                    binding.recyclerView.setLoadingMoreEnabled(false);
                    adapter.setShowFooter(true);
                }
            } else if (pageNum == 1) {
                totalCount = entity.getTotal();
                meetingRecords.clear();
                adapter.notifyDataSetChanged();
            }
        }
        // Both indicators are stopped on every success, whichever action started the request.
        binding.recyclerView.refreshComplete();
        binding.recyclerView.loadMoreComplete();
    }

    /**
     * Runs on the main looper and is passed to every ResponseObserver, so its messages can touch
     * views directly.
     */
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case MSG_COMPLETE:
                    binding.recyclerView.refreshComplete();
                    binding.recyclerView.loadMoreComplete();
                    break;

                case MSG_SHOW_OCCUPY_DIALOG:
                    // The dialog is retried every 100 ms until canShow is true. The retries stop
                    // once occupyDialog is null or already showing, or once onStop clears the
                    // queue.
                    if (occupyDialog != null && !occupyDialog.isShowing()) {
                        LogUtils.e(TAG, "MSG_SHOW_OCCUPY_DIALOG " + occupyDialog.canShow());
                        if (occupyDialog.canShow()) {
                            occupyDialog.show();
                        } else {
                            mHandler.sendEmptyMessageDelayed(MSG_SHOW_OCCUPY_DIALOG, 100);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Click positions index meetingRecords directly, so they must match the adapter's positions in
     * that list.
     */
    private MeetingMinutesAdapter.ItemActionListener itemClickListener
            = new MeetingMinutesAdapter.ItemActionListener() {
        @Override
        public void onItemClick(View v, int pos) {
            // recordEntity is needed for the base URLs, so clicks do nothing until a non-empty
            // page-1 response has arrived.
            if (recordEntity == null) {
                return;
            }
            MeetingRecodRowEntity.RowsBean record = meetingRecords.get(pos);

            if (record == null) {
                return;
            }
            boolean isHost = record.isHost();
            // A host opens the device URL (type 0) and anyone else opens the H5 URL (type 1). The
            // share URL is always the H5 form.
            String url = buildMeetingUrlChecked(record, isHost ? 0 : 1);
            String shareUrl = buildMeetingUrlChecked(record, 1);
            String fileName = record.getMeetingName();
            String password = record.getPassword();
            // The web screen is opened only if a URL was built and the record has a name.
            if (TextUtils.isEmpty(url) || TextUtils.isEmpty(fileName)) {
                return;
            }
            openBannerWeb(record.isHost(), url, shareUrl, fileName, String.valueOf(record.getMid()), password);

        }

        @Override
        public void onItemLongClick(View v, int pos) {
            // Long-pressing any record opens the options menu for that record.
            MeetingRecodRowEntity.RowsBean record = meetingRecords.get(pos);
            showItemMenu(record);
        }

        @Override
        public void onLoginOutClick(View v) {
            openLogin();
        }
    };

    /**
     * One ChoiceDialog is created lazily and reused. Its listener is replaced on every call so the
     * selected option acts on the record that was last long-pressed.
     */
    private void showItemMenu(final MeetingRecodRowEntity.RowsBean record) {

        if (optionsDialog == null) {
            optionsDialog = new ChoiceDialog(MeetingRecordActivity.this, R.style.MyDialog);
        }
        // Delete and rename are shown only for records the user hosts. Share stays visible for
        // every record.
        if (!record.isHost()) {
            optionsDialog.setDeleteVisible(false);
            optionsDialog.setRenameVisible(false);
        } else {
            optionsDialog.setDeleteVisible(true);
            optionsDialog.setRenameVisible(true);
        }
        // Option 1 deletes, option 2 renames and option 3 shares. Any other value is ignored.
        optionsDialog.setListener(new ChoiceDialog.ChoiceDialogListener() {
            @Override
            public void onItemSelected(int option) {
                if (option == 1) {
                    showDeleteDialog(record);
                }

                if (option == 2) {
                    showRenameDialog(record);
                }

                if (option == 3) {
                    shareRecord(record);
                }

            }
        });
        // The show call is skipped when the reused dialog is already on screen, and the new
        // listener still applies to it.
        if (!optionsDialog.isShowing()) {
            optionsDialog.show();
        }

    }

    /**
     * Shares the H5 form of the record URL (type 1), built with the key when the record has one.
     */
    private void shareRecord(MeetingRecodRowEntity.RowsBean record) {
        if (record == null) {
            return;
        }

        // buildMeetingUrl reads recordEntity's H5 base URL directly, so this path depends on a
        // page-1 response having been stored.
        String url = buildMeetingUrl(record, 1);
        String meetingName = record.getMeetingName();
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(meetingName)) {
            return;
        }

        startShareActivity(record, url, meetingName);
    }

    /**
     * The URL is passed as both the share content and the share target, and the record id and host
     * flag travel inside ShareInfo.
     */
    private void startShareActivity(MeetingRecodRowEntity.RowsBean record, String url, String meetingName) {
        Intent i = new Intent(this, L1ShareActivity.class);
        ShareInfo info = new ShareInfo();
        info.setTitle(meetingName);
        info.setContent(url);
        info.setTargetUrl(url);
        info.setMid(record.getMid() + "");
        info.setIsHost(record.isHost());
        i.putExtra("share_info", info);
        // Share type 3 and the empty path and audio-name extras are literal values read by
        // L1ShareActivity.
        i.putExtra("share_type", 3);
        i.putExtra("share_path", "");
        i.putExtra("share_audioname", "");
        i.putExtra("Action", "1");
        i.putExtra("account_info", "1");
        startActivity(i);
        overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_bottom);
    }

    /**
     * A new edit dialog is built on every call and prefilled with the current meeting name. The
     * renameDialog field always refers to the latest one, which its listener uses to hide the
     * keyboard.
     */
    private void showRenameDialog(final MeetingRecodRowEntity.RowsBean record) {

        renameDialog = new BaseEditTextDialog(weakReference.get(), record.getMeetingName(),
                R.style.MyDialog, 50);
        renameDialog.setListener(new BaseEditTextDialog.InputListener() {
            @Override
            public void onConfirm(String inputText) {
                // The rename request is sent before the keyboard is hidden. The name entered is
                // sent to the server as it was typed.
                renameRecord(record, inputText);
                renameDialog.setKeyboardVisible(false);
            }

            @Override
            public void onCancel() {
                renameDialog.setKeyboardVisible(false);
            }
        });
        renameDialog.setCanceledOnTouchOutside(false);
        renameDialog.setButtonTexts(ResourceUtils.getString(R.string.ok),
                ResourceUtils.getString(R.string.cancel));
        renameDialog.setTitleText("重命名");
        if (!renameDialog.isShowing()) {
            renameDialog.show();
        }
        renameDialog.requestFocusDelayed();

    }

    /**
     * The local name changes only after the server reports success. On failure the old name stays
     * and a toast is shown.
     */
    private void renameRecord(final MeetingRecodRowEntity.RowsBean record, final String inputText) {
        if (!NetworkUtils.isNetworkAvailable()) {
            ToastUtils.makeText(getString(R.string.net_error), Toast.LENGTH_LONG).show();
            return;
        }
        //构建提交服务器的数据
        MeetingParamsFactory taskFactory = MeetingParamsFactory.getInstance();
        // The record is identified to the server by its mid.
        RequestBody body = taskFactory.buildRenameParams(record.getMid(), inputText);

        RetrofitClient.getInstance().create(ApiService.class)
                .renameMeetingRecord(body)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ResponseObserver<BaseL1Entity>(weakReference.get(), mHandler) {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(BaseL1Entity entity) {
                        handleRenameResult(entity);
                    }

                    public void handleRenameResult(BaseL1Entity entity) {
                        // The row is renamed in place, so the list keeps its order and pages, and
                        // only the adapter is redrawn.
                        record.setMeetingName(inputText);
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(String code, String message) {
                        // MSG_ERROR has no handler case, so only the toast on the next line is
                        // visible to the user.
                        mHandler.sendEmptyMessage(MSG_ERROR);
                        ToastUtils.makeText(ResourceUtils.getString(R.string.metting_minutes_error_rename), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Deletion only starts from the dialog's commit button. Cancel does nothing.
     */
    private void showDeleteDialog(final MeetingRecodRowEntity.RowsBean record) {
        CommonDialog commitDialog = new CommonDialog(MeetingRecordActivity.this, R.style.MyDialog);
        commitDialog.setTitle("删除会议记录");
        commitDialog.setTips(ResourceUtils.getString(R.string.minutes_delete_content));
        commitDialog.setListener(new CommonDialog.CommonButtonListener() {
            @Override
            public void onCommit() {
                deleteRecord(record);
            }

            @Override
            public void onCancel() {

            }
        });
        commitDialog.show();
    }

    /**
     * 删除档案
     */
    private void deleteRecord(final MeetingRecodRowEntity.RowsBean record) {

        // Offline deletes stop with a toast and send no request, and the record stays in the list.
        if (!NetworkUtils.isNetworkAvailable()) {
            ToastUtils.makeText(getString(R.string.net_error), Toast.LENGTH_LONG).show();
            return;
        }
        MeetingParamsFactory taskFactory = MeetingParamsFactory.getInstance();
        // Like rename, the delete request names the record only by its mid.
        RequestBody body = taskFactory.buildDeleteParams(record.getMid());
        RetrofitClient.getInstance().create(ApiService.class)
                .deleteMeetingRecord(body)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ResponseObserver<BaseL1Entity>(weakReference.get(), mHandler) {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(BaseL1Entity entity) {
                        handleDeleteResult(entity);
                    }

                    public void handleDeleteResult(BaseL1Entity entity) {
                        // The record is removed locally for immediate feedback. refreshList then
                        // reloads page 1, which resets pageNum and totalCount and drops any later
                        // pages.
                        meetingRecords.remove(record);
                        adapter.notifyDataSetChanged();
                        refreshList();
                    }

                    @Override
                    public void onFailure(String code, String message) {
                        ToastUtils.makeText(ResourceUtils.getString(R.string.metting_minutes_error_delete), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Builds "<base>?id=<mid>" and appends "&key=<key>" only when the key is non-empty. The base
     * is the device URL for type 0 and the H5 URL for any other type. For example, mid 42 and key
     * ab give "<h5url>?id=42&key=ab".
     */
    private String buildMeetingUrl(MeetingRecodRowEntity.RowsBean record, int type) {
        if (record == null) {
            return null;
        }

        StringBuffer buffer = new StringBuffer();
        buffer.append(type == 0 ? recordEntity.getDeviceUrl() : recordEntity.getH5url());
        buffer.append("?id=");
        buffer.append(record.getMid());
        if (!TextUtils.isEmpty(record.getKey())) {
            buffer.append("&key=");
            buffer.append(record.getKey());
        }
        return buffer.toString();
    }

    /**
     * Same construction as buildMeetingUrl, but it also returns null when no page-1 response has
     * been stored yet.
     */
    private String buildMeetingUrlChecked(MeetingRecodRowEntity.RowsBean record, int type) {
        if (record == null || recordEntity == null) {
            return null;
        }

        StringBuffer buffer = new StringBuffer();
        buffer.append(type == 0 ? recordEntity.getDeviceUrl() : recordEntity.getH5url());
        buffer.append("?id=");
        buffer.append(record.getMid());
        if (!TextUtils.isEmpty(record.getKey())) {
            buffer.append("&key=");
            buffer.append(record.getKey());
        }
        return buffer.toString();
    }

    @Override
    public void onOperationResult(int requestCode, OperationResult result, int resultCode) {

    }


    /**
     * The URL goes into both the content and weburl extras. The meeting id and password extras are
     * added only when non-empty, so the receiver sees them as absent rather than empty.
     */
    private void openBannerWeb(boolean isHost, String url, String shareUrl, String fileName, String mId, String password) {
        Intent i = new Intent(MeetingRecordActivity.this, BannerWebActivity.class);
        i.putExtra("intent_type_webview_type", "intent_type_webview_c");
        i.putExtra("title", fileName);
        i.putExtra("content", url);
        i.putExtra("weburl", url);
        i.putExtra("shareurl", shareUrl);
        i.putExtra("is_host", isHost);
        if (!TextUtils.isEmpty(mId)) {
            i.putExtra("meeting_id", mId);
        }
        if (!TextUtils.isEmpty(password)) {
            i.putExtra("meeting_record_password", password);
        }
        startActivity(i);
    }

    /**
     * This activity finishes after starting login, so going back from the login screen does not
     * return here.
     */
    private void openLogin() {
        Intent i = new Intent(MeetingRecordActivity.this, LoginActivity.class);
        startActivity(i);
        finish();

    }

    @Override
    public void onDestroy() {

        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Clears the retry loop for the occupy dialog and any delayed MSG_COMPLETE, in case the
        // activity is destroyed without onStop having run.
        mHandler.removeCallbacksAndMessages(null);

    }

    /**
     * Jumps straight to position 0 without animation and hides the button at once, instead of
     * waiting for the scroll listener.
     */
    public void scrollToTop() {
        binding.recyclerView.scrollToPosition(0);
        binding.backTopLayout.setVisibility(View.GONE);
    }

    /**
     * Delivered on the main thread, so the dialog can be built here directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CloseEvent event) {
        LogUtils.e(TAG, "onEvent " + event.getType());
        // Types 2 and 4 show the host tip text, type 3 shows the general tip, and any other type
        // is only logged.
        if (event.getType() == 2 || event.getType() == 4) {
            showForceOccupyDialog(ResourceUtils.getString(R.string.str_l1_tip_force_occupy_host));
        } else if (event.getType() == 3) {
            showForceOccupyDialog(ResourceUtils.getString(R.string.str_l1_tip_force_occupy));
        }
    }

    private void showForceOccupyDialog(String tips) {
        // A dialog already on screen is dismissed first. Its dismiss listener then sees that the
        // field now holds a different dialog and leaves the field alone.
        if (occupyDialog != null && occupyDialog.isShowing()) {
            occupyDialog.dismiss();
        }
        // The dialog is built on whichever activity is on top of the stack, so it can appear over
        // another screen that this activity launched.
        WeakReference stack = ActivityStack.getTopActivityRef();
        LogUtils.e(TAG, "showForceOccupyDialog " + stack.get());
        occupyDialog = new CloudDialog((Context) stack.get(), R.style.MyDialog);
        occupyDialog.setTitle(ResourceUtils.getString(R.string.str_l1_title_force_occupy));
        occupyDialog.setTips(tips);
        occupyDialog.setButtons("", ResourceUtils.getString(R.string.ok));
        occupyDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // The field is cleared only if it still refers to this dialog, so dismissing an
                // older dialog never discards a newer one.
                if (occupyDialog == dialog) {
                    occupyDialog = null;
                }
            }
        });
        occupyDialog.setListener(new CloudDialog.ConfirmDialogListener() {
            @Override
            public void onConfirm() {

            }

            @Override
            public void onCancel() {

            }
        });
        // The dialog is not shown here. The Handler shows it 100 ms later, or keeps retrying until
        // canShow allows it.
        mHandler.sendEmptyMessageDelayed(MSG_SHOW_OCCUPY_DIALOG, 100);
    }

    /**
     * Only the back-to-top layout and the header back button use this listener, and any other view
     * id throws IllegalStateException.
     */
    private DebouncedClickListener clickListener = new DebouncedClickListener() {
        @Override
        public void onDebouncedClick(View v) {
            if (v.getId() == R.id.layout_backtop) {
                scrollToTop();
            } else if (v.getId() == R.id.back) {
                finish();
            } else {
                throw new IllegalStateException("Unexpected value: " + v.getId());
            }
        }
    };

}
