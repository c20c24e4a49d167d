/*
 * Shows the recording pen's files with its storage usage and lets the user multi-select files and
 * delete them on the device. onCreate builds the list, shows device info passed in the intent,
 * then requests the file list, which arrives in numbered chunks that are de-duplicated, merged
 * into files and sorted. A record-state listener adds a newly finished recording to the top.
 * Clicks on rows, the select-all row, the title and the delete text all reach onClick; the title
 * toggles batch mode, and row taps change selection only while batch mode is on. Deleting asks for
 * confirmation, then sends names to the device at most five at a time, removing each confirmed
 * group from files and re-reading storage before the next group is sent.
 */
package com.elsavia.tjapp.tellador.filelist;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elsavia.tjapp.BaseActivity;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.ble.entity.BaseBean;
import com.elsavia.tjapp.tellador.entity.A1DeviceInfo;
import com.elsavia.tjapp.tellador.entity.A1File;
import com.elsavia.tjapp.tellador.entity.A1FilesList;
import com.elsavia.tjapp.tellador.entity.OneDeviceInfo;
import com.elsavia.tjapp.tellador.entity.RecordStateResult;
import com.elsavia.tjapp.utils.IDataUtils;
import com.elsavia.tjapp.utils.RecordFileUtils;
import com.elsavia.tjapp.utils.ResourceUtils;
import com.elsavia.tjapp.utils.ViewUtils;
import com.elsavia.tjapp.utils.system.FileUtils3;
import com.elsavia.tjapp.utils.ui.CommonDialog;
import com.elsavia.tjapp.utils.ui.CustomDialog;
import com.elsavia.tjapp.utils.ui.DisplayUtil;
import com.elsavia.tjapp.utils.ui.ToastUtil;
import com.elsavia.tjapp.tellador.TellaDorManager;
import com.iflytek.common.utils.DensityUtils;
import com.iflytek.common.utils.StringUtils;

import app.callback2.ResponseHandler;
import app.databinding.CheckableListBinding;
import ui.divider.DividerItemDecoration;
import app.tellador.adapter.FileAdapter;
import log.AppLogger;
import app.callback3.OperationResult;
import blestate.PenCommandManager;
import blestate.RecordStateListener;
import device.pen.TellaDorConnectEvent;
import app.tellador.DeviceInfoListener;
import app.tellador.FilesListListener;
import statusbar.StatusBarUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the click and long-click listener for the header views and for list rows, which the
 * adapter forwards here.
 */
public class TellaDorFileActivity extends BaseActivity implements View.OnClickListener, View.OnLongClickListener {
    private static final String TAG = "TellaDorFileActivity";

    /**
     * 是否处于批量管理模式
     **/
    private boolean batchMode = false;
    /**
     * 删除等待页
     */
    private CustomDialog progressDialog;

    /**
     * Message code posted to refreshHandler after files changes; FETCH_FILE_List leads to the same
     * adapter refresh.
     */
    private final int REFRESH_LIST = 1;

    private final int FETCH_FILE_List = 3;
    /**
     * 线性布局管理器
     **/
    private LinearLayoutManager layoutManager;

    /**
     * 列表适配器
     **/
    private FileAdapter adapter;
    /**
     * 录音笔的文件列表
     */
    private List<A1File> files;
    /**
     * 记录已经收到的分块序号
     **/
    private List<Integer> receivedChunks;
    /**
     * 文件列表
     */
    private RecyclerView recyclerView;
    /**
     * 设备信息
     */
    private A1DeviceInfo deviceInfo;

    /**
     * Data-binding handle set first in onCreate; every view access goes through it, so nothing
     * that touches binding may run before setContentView.
     */
    private CheckableListBinding binding;

    /**
     * Registered with the pen manager in onCreate and removed in onDestroy, so reports stop
     * reaching a finished page.
     */
    private RecordStateListener recordStateListener = new RecordStateListener() {
        @Override
        public void onRecordState(RecordStateResult result) {
            // Only a report with status 2 and a non-empty file name goes on; a null result or any
            // other status is ignored.
            if (result == null || result.getStatus() != 2 || !StringUtils.isNotEmpty(result.getFileName())) {
                return;
            }
            if (isDestroyed()) {
                return;
            }
            // Storage usage is re-read alongside the file lookup, because a new recording changes
            // free space.
            fetchDeviceInfo();
            TellaDorManager.getInstance().getOneFileInfo(result.getFileName(), new ResponseHandler<OneDeviceInfo>(OneDeviceInfo.class) {
                @Override
                protected void onFailure(String errorCode, String info) {
                }

                @Override
                protected void onSuccess(OneDeviceInfo deviceInfo) {
                    // The lookup replies asynchronously, so destruction is checked again here
                    // before touching files.
                    if (isDestroyed()) {
                        return;
                    }
                    if (deviceInfo == null || !StringUtils.isNotEmpty(deviceInfo.getFileName())) {
                        return;
                    }
                    A1File a1File = new A1File();
                    a1File.setFileName(deviceInfo.getFileName());
                    a1File.setSize(deviceInfo.getSize());
                    // contains uses A1File equality, so a file already listed by the chunked load
                    // is not added twice; a new one goes to index 0 without re-sorting and stays
                    // on top until the next full sort.
                    if (!files.contains(a1File)) {
                        files.add(0, a1File);
                        refreshHandler.sendEmptyMessage(REFRESH_LIST);
                    }
                }
            });

        }
    };

    /**
     * On success the page is reset as if every file were gone: files is cleared, the count reads
     * 共0个文件, the delete text goes back to its plain label and faint color, storage is re-read and
     * batch mode is left before the wait dialog closes.
     */
    private ResponseHandler<BaseBean> deleteCallback = new ResponseHandler<BaseBean>(BaseBean.class) {
        @Override
        protected void onSuccess(BaseBean bean) {
            AppLogger.debug(TAG, "reset suc");
            files.clear();
            binding.durationText.setText("共" + files.size() + "个文件");
            binding.sizeText.setText(ResourceUtils.getString(R.string.delete));
            binding.sizeText.setTextColor(ResourceUtils.getColor(R.color.color_28FA5151));

            refreshDeviceInfo();

            // 退出批量管理编辑状态
            exitBatchMode();

            progressDialog.dismiss();

            adapter.notifyDataSetChanged();
        }

        // On failure files and the selection stay as they were; only the wait dialog closes and a
        // failure toast is shown.
        @Override
        protected void onFailure(String code, String info) {
            AppLogger.debug(TAG, "reset error: " + code + ", info: " + info);
            progressDialog.dismiss();
            ToastUtil.makeCustomToast("删除失败", 0).show();
        }
    };

    /**
     * 文件刷新handler
     **/
    private Handler refreshHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Both codes do the same thing: the adapter is told the whole list changed. The
            // handler is created with the activity, so messages run on the main looper.
            switch (msg.what) {
                case REFRESH_LIST:
                case FETCH_FILE_List:
                    adapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * 显示删除提示
     */
    private void showDeleteConfirm(LinkedList<A1File> files) {
        // The files parameter is the selection and shadows the field; title and tip compare its
        // size with the full list.
        CommonDialog commonDialog = new CommonDialog(TellaDorFileActivity.this, R.style.MyDialog);
        commonDialog.setTitle(getDeleteTitle(files.size()));
        commonDialog.setTips(getDeleteTip(files.size()));
        commonDialog.setListener(new CommonDialog.CommonButtonListener() {
            @Override
            public void onCommit() {
                // The wait dialog is built on the first confirmed delete and reused afterwards.
                if (progressDialog == null) {
                    createProgressDialog();
                }
                progressDialog.show();

                // Deletion starts only on commit; cancelling leaves the selection and batch mode
                // unchanged.
                preDeleteFiles(files);
            }

            @Override
            public void onCancel() {
            }
        });
        commonDialog.show();
    }

    /**
     * 全选
     */
    private void setSelectAll(boolean beforeSelect) {
        // 点击后切换选择状态

        // 先更新所有文件的选择状态
        boolean newI = !beforeSelect;
        // beforeSelect is the state being toggled away from: true clears every selection, false
        // selects all. exitBatchMode uses the true case so nothing stays selected, and the delete
        // text's enabled state then mirrors the select-all box.
        adapter.selectAll(newI);

        // 更新CheckBox状态
        binding.checkBox.setChecked(!beforeSelect);
        // 根据CheckBox状态更新mSizeTv的可点击性
        binding.sizeText.setEnabled(binding.checkBox.isChecked());


        // 更新删除按钮状态
        updateDeleteButton(adapter.getSelectedCount());
    }

    /**
     * 更新文件显示数量
     */
    private void updateFileCount(int num) {
        // For example 12 gives 共12个文件.
        binding.durationText.setText("共" + num + "个文件");
    }

    /**
     * 初始化列表视图
     */
    private void initView() {
        // 初始化列表
        recyclerView = binding.recyclerView;
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // 建议设置此属性，使列表视图的子项目在适配器发生变化时更新动画。
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // 默认未勾选不可以删除
        binding.sizeText.setEnabled(false);
        // 列表分割线
        recyclerView.addItemDecoration(new DividerItemDecoration(weakReference.get(), 0, 0, getResources().getColor(R.color.btn_bg_color)));
        // files must already exist here, which is why onCreate creates it before initView; row
        // clicks come back to this activity and are told apart by the rootLL id.
        adapter = new FileAdapter(files);
        adapter.setItemClick(this);
        adapter.setItemLongClick(this);
        recyclerView.setAdapter(adapter);
    }

    /**
     * 更新底部删除按钮的文案
     *
     * @param num 文件个数
     */
    private void updateDeleteButton(int num) {
        // A positive count shows the count text in the strong red, e.g. 3 fills
        // tellador_file_delete_count with "3"; zero falls back to the plain delete label in the
        // faint red.
        if (num > 0) {
            binding.sizeText.setText(ResourceUtils.getFormattedString(R.string.tellador_file_delete_count, num + ""));
            binding.sizeText.setTextColor(ResourceUtils.getColor(R.color.color_FA5151));
        } else {
            binding.sizeText.setText(ResourceUtils.getString(R.string.delete));
            binding.sizeText.setTextColor(ResourceUtils.getColor(R.color.color_28FA5151));
        }
    }


    /**
     * 删除文件
     *
     * @param trunkFiles  本次发送删除的文件
     * @param resetFiles  剩余未发送的文件，本次删除成功后继续发送
     */
    private void deleteFiles(List<A1File> trunkFiles, LinkedList<A1File> resetFiles) {
        // 获取本次文件的文件名
        List<String> fileNames = new ArrayList<>();
        // Only names go to the device; the A1File objects in trunkFiles are kept so exactly these
        // entries can be removed on success.
        for (A1File file : trunkFiles) {
            fileNames.add(file.getFileName());
        }
        PenCommandManager.getInstance().requestFileOperation(fileNames, new ResponseHandler<BaseBean>(BaseBean.class) {
            @Override
            protected void onSuccess(BaseBean bean) {
                // 在这里，我们从列表中移除已经被删除的文件
                for (A1File file : trunkFiles) {
                    // remove(Object) finds each sent entry in files by A1File equality.
                    files.remove(file);
                }
                AppLogger.debug(TAG, "onResult suc " + bean);
                // The count is taken after removal, e.g. 12 files minus a group of 5 shows 共7个文件.
                binding.durationText.setText("共" + files.size() + "个文件");
                binding.sizeText.setText(ResourceUtils.getString(R.string.delete));
                binding.sizeText.setTextColor(ResourceUtils.getColor(R.color.color_28FA5151));

                // 更新设备状态
                refreshDeviceInfo();

                // 如果文件数为0，则退出批量管理编辑状态
                if (files.isEmpty()) {
                    // Nothing is left to select, so edit mode is left.
                    exitBatchMode();
                }

                // 刷新文件列表
                adapter.notifyDataSetChanged();

                // The rest of the selection is sent only after this group succeeds, so groups go
                // out one at a time and the wait dialog stays up until the last group answers.
                if (resetFiles != null && !resetFiles.isEmpty()) {
                    preDeleteFiles(resetFiles);
                } else {
                    progressDialog.dismiss();
                    AppLogger.debug(TAG, "del files finished");
                }
            }

            @Override
            protected void onFailure(String code, String info) {
                // On failure the chain stops: groups already deleted are gone from files, unsent
                // ones remain in files and in resetFiles, and errors from closing the dialog are
                // swallowed so the toast still shows.
                try {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                } catch (Exception e) {

                }
                AppLogger.debug(TAG, "onError, code: " + code);
                ToastUtil.makeCustomToast("删除失败", 0).show();
            }
        });
    }

    /**
     * Removes every ".0" in the text, e.g. "32.0GB" becomes "32GB"; null or empty text is returned
     * unchanged.
     */
    private String stripTrailingZero(String file) {
        if (TextUtils.isEmpty(file)) {
            return file;
        }
        if (file.contains(".0")) {
            return file.replace(".0", "");
        }
        return file;
    }

    /**
     * The whole-list case is tested before the single case, so deleting the only file of a
     * one-file list gets the delete-all tip.
     */
    private String getDeleteTip(int size) {
        if (size == files.size()) {
            return ResourceUtils.getString(R.string.tellador_file_delete_all_tip);
        }
        if (size == 1) {
            return ResourceUtils.getString(R.string.tellador_file_delete_single_tip);
        }
        return ResourceUtils.getString(R.string.tellador_file_delete_tip);
    }

    /**
     * Same order as getDeleteTip: with 3 files, selecting 3 gives the delete-all title, 1 the
     * single title, and 2 builds 删除2个文件？.
     */
    private String getDeleteTitle(int size) {
        if (size == files.size()) {
            return ResourceUtils.getString(R.string.tellador_file_delete_all_title);
        }
        if (size == 1) {
            return ResourceUtils.getString(R.string.tellador_file_delete_title);
        }
        return "删除" + size + "个文件？";
    }

    /**
     * Queries the pen through PenCommandManager; a null reply or a failure leaves the previous
     * deviceInfo and the storage view as they were.
     */
    private void fetchDeviceInfo() {
        PenCommandManager.getInstance().requestDeviceState(new ResponseHandler<A1DeviceInfo>(A1DeviceInfo.class) {
            @Override
            protected void onSuccess(A1DeviceInfo a1DeviceInfo) {
                if (a1DeviceInfo != null) {
                    deviceInfo = a1DeviceInfo;
                    refreshDeviceInfoView();
                }
            }

            @Override
            protected void onFailure(String errorCode, String info) {

            }
        });
    }

    /**
     * 获取列表文件
     */
    private void loadFileList() {
        // The list arrives as chunk callbacks on this listener, each with a chunk number, the
        // total count and a slice of files.
        TellaDorManager.getInstance().fetchA1Files(new FilesListListener() {
            @Override
            public void onOperationResult(final String errorCode, String info) {
                AppLogger.error(TAG, "onError code: " + errorCode + ", info:" + info);

                // Only this one error code gets a toast; other failures are only logged and the
                // list keeps whatever was loaded.
                if ("32032".equals(errorCode)) {
                    ToastUtil.makeCustomToast("磁盘已挂载，请断开后重试", 0).show();
                }
            }

            @Override
            public void onFilesList(A1FilesList filesList) {
                AppLogger.debug(TAG, "onResult filesList: " + filesList);

                if (filesList != null) {
                    // 更新文件数量
                    int totalNum = filesList.getTotalNum();
                    // The count is written before the duplicate check, so a repeated chunk still
                    // updates it; a negative total is ignored.
                    if (totalNum >= 0) {
                        updateFileCount(totalNum);
                    }
                    // 判断当前chunk是否已存在，存在抛弃重复数据
                    int curChunk = filesList.getCurChunk();
                    // receivedChunks keeps every chunk number for the life of the page, so a chunk
                    // delivered twice is not appended twice.
                    if (receivedChunks.contains(curChunk)) {
                        AppLogger.debug(TAG, "chunk index: " + curChunk + " has received");
                        return;
                    }
                    // 记录已接受的chunkindex
                    receivedChunks.add(curChunk);

                    final List<A1File> fileList = filesList.getList();
                    if (fileList != null) {
                        // An empty first chunk means the device has no files, so files is cleared;
                        // any other chunk is appended and the whole list re-sorted by A1File's
                        // natural order, so out-of-order chunks still end up sorted.
                        if (curChunk == 1 && fileList.isEmpty()) {
                            // 如果第一轮数量为0，则列表为空
                            files.clear();

                            AppLogger.debug(TAG, "list is empty ");
                        } else {
                            files.addAll(fileList);
                            // 排序
                            Collections.sort(files);
                        }

                        refreshHandler.sendEmptyMessage(REFRESH_LIST);
                    } else {
                        AppLogger.debug(TAG, "list is null ");
                    }
                } else {
                    AppLogger.debug(TAG, "filesList is null ");
                }
            }
        });
    }

    /**
     * 创建删除等待页
     */
    private void createProgressDialog() {
        // Progress-mode dialog with the deleting text, built on the weakly referenced activity.
        progressDialog = new CustomDialog(weakReference.get());
        progressDialog.applyConfig(new CustomDialog.DialogConfig(CustomDialog.DialogMode.PROGRESS));
        progressDialog.setTips(ResourceUtils.getString(R.string.tellador_file_deleting));
        progressDialog.clearDimAmount();
    }

    /**
     * 列表项的点击事件处理。
     */
    private void toggleFileSelection(A1File file) {
        // A row without an A1File tag is ignored, and outside batch mode a tap changes nothing.
        if (file == null) {
            return;
        }
        if (batchMode) {
            // 点击后切换选择状态
            adapter.toggleSelected(file);
            // The count is read after toggling so the button, its enabled state and the select-all
            // box match the new selection; e.g. 4 of 4 rows selected ticks the box, 3 of 4 clears
            // it.
            int count = adapter.getSelectedCount();
            // 根据选中文件数量更新删除按钮状态
            binding.sizeText.setEnabled(count != 0);
            // 按钮上展示文件个数
            updateDeleteButton(count);

            if (count == adapter.getItemCount()) {
                //若选中条目等于数据列表总数，设置全选，否则，取消全选
                binding.checkBox.setChecked(true);
            } else {
                binding.checkBox.setChecked(false);
            }
        }
    }

    /**
     * 设置批量管理模式。
     * 当更改批量管理状态时调用此方法，它会影响列表和底部操作栏的显示状态
     */
    private void setBatchMode(boolean mode) {

        // 按钮上显示文件个数
        updateDeleteButton(adapter.getSelectedCount());

        batchMode = mode;
        // 更新底部操作栏的显示状态
        if (mode) {
            // 设置所有列表项为编辑状态
            adapter.setDisplayMode(2);
            // Display mode 2 marks editing; onClick and onLongClick test the adapter's mode, not
            // batchMode, to decide whether to enter it.
            adapter.notifyDataSetChanged();

            //设置底部操作栏可见
            binding.overlayLayout.setVisibility(RelativeLayout.VISIBLE);
            // The bottom bar is made visible first, then slides up from 68dp below its place to 0
            // over 300 ms; the divider appears when the slide ends or is cancelled.
            ObjectAnimator animatorPlug = ObjectAnimator.ofFloat(binding.overlayLayout, "translationY",
                    DisplayUtil.dpToPx(this, 68.0F), 0f);
            animatorPlug.setDuration(300);
            animatorPlug.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationCancel(Animator animation) {
                    super.onAnimationCancel(animation);
                    binding.divider.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    binding.divider.setVisibility(View.VISIBLE);
                }
            });
            animatorPlug.start();


        } else {
            // 设置所有列表项为非编辑状态
            adapter.setDisplayMode(1);
            adapter.notifyDataSetChanged();
            // 设置底部操作栏不可见
            binding.checkBox.setChecked(false);
            // Leaving slides the bar back down by 68dp without hiding it, after clearing the
            // select-all box; the divider is removed when that slide ends or is cancelled.
            ObjectAnimator animatorPlug = ObjectAnimator.ofFloat(binding.overlayLayout, "translationY",
                    0f, DisplayUtil.dpToPx(this, 68.0F));
            animatorPlug.setDuration(300);
            animatorPlug.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationCancel(Animator animation) {
                    super.onAnimationCancel(animation);
                    binding.divider.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    binding.divider.setVisibility(View.GONE);
                }
            });
            animatorPlug.start();
        }
    }

    private void loadDeviceFromIntent() {
        if (getIntent() == null) {
            return;
        }
        Intent intent = getIntent();
        // Fills the storage header at once from the caller's extra, before any device query
        // replies; a missing extra leaves deviceInfo null and hides the header.
        deviceInfo = (A1DeviceInfo) intent.getSerializableExtra("extra_a1_device_info");
        refreshDeviceInfoView();

    }

    /**
     * 每次最多删除五个文件
     */
    private void preDeleteFiles(LinkedList<A1File> files) {
        // The list is a LinkedList so poll can take groups off its head.
        AppLogger.debug(TAG, "preDeleteFiles, siez: " + files.size());
        List<A1File> trunkFiles = new ArrayList<>();
        // Five or fewer are sent whole as the last group; longer lists lose their first five to
        // poll and the shortened list is passed as the remainder, e.g. 12 files go out as 5, then
        // 5, then 2.
        if (files.size() <= 5) {
            AppLogger.debug(TAG, "preDeleteFiles direct");
            deleteFiles(files, null);
        } else {
            for (int i = 0; i < 5; i++) {
                trunkFiles.add(files.poll());
            }
            AppLogger.debug(TAG, "preDeleteFiles delete 5, last " + trunkFiles.size());
            deleteFiles(trunkFiles, files);
        }
    }


    /**
     * 刷新设备状态数据
     **/
    private void refreshDeviceInfoView() {
        AppLogger.debug(TAG, "refreshDeciveInfoView mDeviceInfo: " + deviceInfo);
        if (deviceInfo != null) {
            binding.rootLayout.setVisibility(RelativeLayout.VISIBLE);
            long totalDisk = deviceInfo.getDiskTotal();
            long freeDisk = deviceInfo.getDiskFree();
            String totalMemory = FileUtils3.formatFileSize(totalDisk);
            totalMemory = stripTrailingZero(totalMemory);
            String freeMemory = FileUtils3.formatFileSize(freeDisk);
            freeMemory = stripTrailingZero(freeMemory);
            long diff = totalDisk - freeDisk;
            int width = DisplayUtil.getDisplayWidth(this);
            // Bar width is the screen width minus 16dp on each side, scaled by used over total;
            // e.g. a 1080px screen at 3x density leaves 984px, and 24 of 32 units used gives
            // 738px.
            int preWidth = (int) ((width - DensityUtils.dp2px(this, 16.0F) * 2) * diff / (totalDisk * 1.0F));
            // 按已用空间比例设置宽度
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) binding.closeIcon.getLayoutParams();
            layoutParams.width = preWidth;
            binding.closeIcon.setLayoutParams(layoutParams);


            String usedMemory = FileUtils3.formatFileSize(diff);
            usedMemory = stripTrailingZero(usedMemory);
            binding.subtitleText.setText("总量" + totalMemory + "，剩余" + freeMemory);

        } else {
            binding.rootLayout.setVisibility(RelativeLayout.GONE);
        }
    }

    /**
     * 更新设备信息
     **/
    private void refreshDeviceInfo() {
        AppLogger.debug(TAG, "refreshDeviceInfo");
        // Unlike fetchDeviceInfo, the reply is stored even when null, which hides the storage
        // header; failures are only logged.
        TellaDorManager.getInstance().fetchDeviceInfo(new DeviceInfoListener() {
            @Override
            public void onDeviceInfo(A1DeviceInfo deviceInfo) {
                TellaDorFileActivity.this.deviceInfo = deviceInfo;
                refreshDeviceInfoView();
            }

            @Override
            public void onOperationResult(String errorCode, String info) {
                AppLogger.debug(TAG, "refreshDeviceInfo fail " + errorCode);
            }
        });
    }

    /**
     * 初始化点击事件
     **/
    private void bindClickListeners() {
        // All four views route to onClick, which tells them apart by view id.
        binding.iconView.setOnClickListener(this);
        binding.actionLayout.setOnClickListener(this);
        binding.sizeText.setOnClickListener(this);
        binding.titleText.setOnClickListener(this);
        ViewUtils.applyClickEffect(binding.iconView);
        ViewUtils.applyClickEffect(binding.titleText);
        ViewUtils.applyClickEffect(binding.sizeText);
        ViewUtils.applyClickEffect(binding.actionLayout);

    }


    /**
     * 退出批量管理状态
     */
    private void exitBatchMode() {
        // The title goes back to the batch-manager label, and setSelectAll(true) clears every
        // selection before the list leaves edit mode, so the next entry starts with nothing
        // selected.
        binding.titleText.setText(ResourceUtils.getString(R.string.tellador_batch_manager));

        // 全选
        setSelectAll(true);
        // 改变列表状态
        setBatchMode(false);
    }

    @Override
    public void onBackPressed() {
        // In batch mode back is replayed as a click on the title view, so it goes through onClick
        // and its double-click guard; otherwise the page closes.
        if (batchMode) {
            // 模拟点击"取消"按钮
            binding.titleText.performClick();
        } else {
            finish();
        }
    }

    /**
     * 点击事件的统一处理入口。
     */
    @Override
    public void onClick(View v) {
        // Rapid repeat taps are dropped before any view id is examined.
        if (isFastDoubleClick()) {
            return;
        }

        if (v.getId() == R.id.checkedLL) {
            // 全选
            setSelectAll(binding.checkBox.isChecked());
        } else if (v.getId() == R.id.delete_btn) {
            IDataUtils.reportModuleEventWithSn("AH2", "AH20002");
            // The scan stops at the first selected file that RecordFileUtils.isSynchronized
            // reports, and then nothing at all is deleted.
            boolean hasSyncingFile = false;
            String fileName = "";
            // 删除
            LinkedList<A1File> deleteFiles = new LinkedList<>();
            // 获取已选择文件的文件名
            List<String> fileNames = new ArrayList<>();
            for (A1File file : files) {
                if (file.isSelected()) {
                    if (RecordFileUtils.isSynchronized(file)) {
                        hasSyncingFile = true;
                        AppLogger.debug(TAG, "a1File " + file + " is sync, break");
                        fileName = file.getDisplayName();
                        break;
                    }
                    deleteFiles.add(file);
                    fileNames.add(file.getFileName());
                }
            }
            if (hasSyncingFile) {
                AppLogger.debug(TAG, "A1 file sync ing, return");
                // The toast names the blocking file by its display name, or uses a generic text
                // when that name is empty.
                ToastUtil.makeCustomToast(TextUtils.isEmpty(fileName) ? "录音笔文件同步中 暂无法删除" : "【" + fileName + "】 同步中 暂无法删除", 0).show();
                return;
            }
            // Only a non-empty selection opens the confirmation; this list is later emptied group
            // by group by preDeleteFiles.
            if (deleteFiles.size() > 0) {
                showDeleteConfirm(deleteFiles);
            } else {
                AppLogger.debug(TAG, "delete size error");
            }

        } else if (v.getId() == R.id.batch_manager) {
            IDataUtils.reportModuleEventWithSn("AH2", "AH20003");
            // 单击时，处于非编辑状态，进入编辑显示
            if (adapter.getDisplayMode() != 2) {
                // 只有文件个数不为0的时候才处理
                if (files.isEmpty()) {
                    // Batch mode cannot be entered on an empty list.
                    AppLogger.debug(TAG, "list is empty");
                    return;
                }
                binding.titleText.setText(ResourceUtils.getString(R.string.cancel));
                // 设置为编辑
                setBatchMode(true);
            } else {
                // 退出批量管理编辑状态
                exitBatchMode();
            }
        } else if (v.getId() == R.id.back_img) {
            finish();
        } else if (v.getId() == R.id.rootLL) {
            // The row's A1File is read from the view tag; toggleFileSelection ignores a row
            // without one.
            A1File a1File = (A1File) v.getTag();
            toggleFileSelection(a1File);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setNormalTheme();
        binding = DataBindingUtil.setContentView(this, R.layout.activity_tellador_filelist_layout);
        // Both lists are created before initView and loadFileList, which use them.
        files = new ArrayList<>();
        receivedChunks = new ArrayList<>();
        initView();
        bindClickListeners();
        loadDeviceFromIntent();
        // The list is requested after the intent's device info is shown; the EventBus and
        // record-state registrations follow, so their callbacks find files and the adapter ready.
        loadFileList();
        // 注册EventBus
        EventBus.getDefault().register(this);
        PenCommandManager.getInstance().setRecordStateListener(recordStateListener);
    }

    @Override
    protected void onDestroy() {
        // Undoes both registrations made in onCreate.
        EventBus.getDefault().unregister(this);
        PenCommandManager.getInstance().removeRecordStateListener(recordStateListener);
        super.onDestroy();
    }

    /**
     * Delivered on the main thread; a disconnect closes the page, while a connected event or null
     * is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TellaDorConnectEvent event) {
        AppLogger.debug(TAG, "TellaDorConnectEvent onEvent " + event);
        if (event != null && !event.isConnected()) {
            // 强制退出页面
            finish();
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // A long press on a row enters batch mode only if the list is not already editing;
        // returning false leaves the press unconsumed.
        if (v.getId() == R.id.rootLL && adapter.getDisplayMode() != 2) {
            binding.titleText.setText(ResourceUtils.getString(R.string.cancel));
            // 设置为编辑
            setBatchMode(true);

        }

        return false;
    }

    /**
     * Light status bar over a translucent background; if light mode did not take, a translucent
     * dark status-bar color is set instead.
     */
    protected void setNormalTheme() {
        StatusBarUtils.setLightMode(this, true);
        StatusBarUtils.setTranslucent(this);
        if (!StatusBarUtils.isLightMode(this, true)) {
            StatusBarUtils.setColor(this, 0x55000000);
        }
    }

    /**
     * Left empty: queued operation results are not acted on by this page.
     */
    @Override
    public void onOperationResult(int queueNum, OperationResult operationResult, int operationType) {

    }
}
