/*
 * Drives the recorder file list screen: showing files, multi-select editing, and batch deletion
 * with confirmation and progress dialogs. The view model owns the file list and the editing flag.
 * FileAdapter owns the selection state and the display mode, where mode 2 is the selection mode.
 * Clicks come in through onClick and onLongClick and switch modes through animateBatchBar. Delete
 * confirmation hands the chosen files to the view model, which later calls startDeleting or
 * onDeleteFinished to close the progress dialog. onAdapterCreate must run first, because every
 * other method uses fileAdapter.
 */
package com.elsavia.tjapp.viewmodel.viewadapter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.elsavia.tjapp.R;
import com.elsavia.tjapp.tellador.entity.A1DeviceInfo;
import com.elsavia.tjapp.tellador.entity.A1File;
import com.elsavia.tjapp.utils.IDataUtils;
import com.elsavia.tjapp.utils.RecordFileUtils;
import com.elsavia.tjapp.utils.ResourceUtils;
import com.elsavia.tjapp.utils.ViewUtils;
import com.elsavia.tjapp.utils.ui.CommonDialog;
import com.elsavia.tjapp.utils.ui.CustomDialog;
import com.elsavia.tjapp.utils.ui.DisplayUtil;
import com.elsavia.tjapp.utils.ui.ToastUtil;
import com.elsavia.tjapp.utils.system.FileUtils3;
import com.elsavia.tjapp.viewmodel.vm.TellaDorFilesVM;
import com.iflytek.common.utils.DensityUtils;
import com.iflytek.common.utils.StringUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import app.databinding.CheckableListBinding;
import app.tellador.adapter.FileAdapter;
import ui.divider.DividerItemDecoration;

public class TellaDorFilesViewAdapter extends BaseViewAdapter<CheckableListBinding, TellaDorFilesVM> implements View.OnClickListener, View.OnLongClickListener {

    /**
     * Created in initRecyclerView; null until onAdapterCreate has run.
     */
    private FileAdapter fileAdapter;
    /**
     * Created lazily on the first confirmed delete and reused afterwards; onAdapterDestroy clears
     * it only if it is still showing.
     */
    private CustomDialog progressDialog;

    public TellaDorFilesViewAdapter(CheckableListBinding binding, Activity activity) {
        super(binding, activity);
    }

    public TellaDorFilesViewAdapter() {
    }

    /**
     * The check against the full list comes before the single-file check. With one file in the
     * list and one selected, the result is the delete-all tip, not the single one.
     */
    private String getDeleteTip(int i) {
        if (i == viewModelRef.get().getFiles().size())
            return ResourceUtils.getString(R.string.tellador_file_delete_all_tip);
        if (i == 1)
            return ResourceUtils.getString(R.string.tellador_file_delete_single_tip);
        return ResourceUtils.getString(R.string.tellador_file_delete_tip);
    }

    /**
     * Same priority as getDeleteTip. For example, 3 of 10 selected falls through to the built
     * string with the count 3.
     */
    private String getDeleteTitle(int i) {
        if (i == viewModelRef.get().getFiles().size())
            return ResourceUtils.getString(R.string.tellador_file_delete_all_title);
        if (i == 1)
            return ResourceUtils.getString(R.string.tellador_file_delete_title);
        return "删除" + i + "个文件？";
    }

    private void showDeletingDialog() {
        progressDialog = new CustomDialog(activityRef.get());
        CustomDialog.DialogConfig config = new CustomDialog.DialogConfig(CustomDialog.DialogMode.PROGRESS);
        progressDialog.applyConfig(config);
        progressDialog.setTips(ResourceUtils.getString(R.string.tellador_file_deleting));
        progressDialog.clearDimAmount();
    }

    private void initRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activityRef.get());
        binding.recyclerView.setLayoutManager(linearLayoutManager);
        binding.recyclerView.setItemAnimator(new DefaultItemAnimator());
        binding.sizeText.setEnabled(false);
        // The divider colour is read from the activity's resources, so the activity must still be
        // alive here.
        binding.recyclerView.addItemDecoration(new DividerItemDecoration(activityRef.get(), 0, 0, activityRef.get().getResources().getColor(R.color.btn_bg_color)));
        fileAdapter = new FileAdapter();
        fileAdapter.setItemClick(this);
        fileAdapter.setItemLongClick(this);
        // Items report taps and long presses back to this class. onClick and onLongClick identify
        // them by the rootLL id.
        fileAdapter.setMultiSelect(true);
        binding.recyclerView.setAdapter(fileAdapter);
    }

    /**
     * Has no effect outside editing mode. After the toggle, the delete button is enabled only when
     * at least one file is selected. The select-all box follows whether every row is selected:
     * with 3 rows, selecting the third gives a count of 3, which equals getItemCount, so the box
     * is checked.
     */
    private void toggleFileSelection(A1File file) {
        if (file == null) return;
        if (viewModelRef.get().isEditing()) {
            fileAdapter.toggleSelected(file);
            int selectedCount = fileAdapter.getSelectedCount();
            binding.sizeText.setEnabled(selectedCount != 0);
            updateDeleteButton(selectedCount);
            if (selectedCount == fileAdapter.getItemCount()) {
                binding.checkBox.setChecked(true);
            } else {
                binding.checkBox.setChecked(false);
            }
        }
    }

    /**
     * Refreshes the delete label using the selection count from before the mode change. On enter,
     * the overlay bar slides from 68dp below into place over 300 ms and the divider appears. On
     * exit, the bar slides back down and the divider is hidden. The divider is updated in both the
     * end and cancel callbacks, so an interrupted animation still leaves it correct.
     */
    private void animateBatchBar(boolean isEnter) {
        updateDeleteButton(fileAdapter.getSelectedCount());
        viewModelRef.get().setEditing(isEnter);
        if (isEnter) {
            fileAdapter.setDisplayMode(2);
            // The items are re-set after the mode change so every row is redrawn in the new mode.
            fileAdapter.setItems(viewModelRef.get().getFiles());
            binding.overlayLayout.setVisibility(View.VISIBLE);
            final ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(binding.overlayLayout, "translationY", DisplayUtil.dpToPx(activityRef.get(), 68.0f), 0.0f);
            objectAnimator.setDuration(300);
            objectAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationCancel(Animator animation) {
                    binding.divider.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    binding.divider.setVisibility(View.VISIBLE);
                }
            });
            objectAnimator.start();
        } else {
            fileAdapter.setDisplayMode(1);
            fileAdapter.setItems(viewModelRef.get().getFiles());
            binding.checkBox.setChecked(false);
            final ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(binding.overlayLayout, "translationY", 0.0f, DisplayUtil.dpToPx(activityRef.get(), 68.0f));
            objectAnimator.setDuration(300);
            objectAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationCancel(Animator animation) {
                    binding.divider.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    binding.divider.setVisibility(View.GONE);
                }
            });
            objectAnimator.start();
        }
    }

    /**
     * In mode 2 the click leaves selection mode through enterBatchMode. Otherwise it enters
     * selection mode, but only if the view model holds at least one file.
     */
    private void onBatchManagerClick() {
        IDataUtils.reportModuleEventWithSn("AH2", "AH20003");
        if (fileAdapter.getDisplayMode() == 2) {
            enterBatchMode();
        } else {
            if (viewModelRef.get().getFiles() == null || viewModelRef.get().getFiles().isEmpty()) {
                return;
            }
            binding.titleText.setText(ResourceUtils.getString(R.string.cancel));
            animateBatchBar(true);
        }
    }

    /**
     * Scans the view model's files for selected ones. The first selected file that RecordFileUtils
     * reports as synchronized stops the scan and shows a toast naming it, or a generic message if
     * its display name is empty, and nothing is deleted. When no such file exists and at least one
     * is selected, the confirmation dialog opens.
     */
    private void onDeleteClick() {
        IDataUtils.reportModuleEventWithSn("AH2", "AH20002");
        LinkedList<A1File> linkedList = new LinkedList<>();
        List<String> list = new ArrayList<>();
        Iterator<A1File> iterator = viewModelRef.get().getFiles().iterator();
        boolean syncing = false;
        String name = "";
        while (iterator.hasNext()) {
            A1File file = iterator.next();
            if (file.isSelected()) {
                if (RecordFileUtils.isSynchronized(file)) {
                    syncing = true;
                    name = file.getDisplayName();
                    break;
                } else {
                    linkedList.add(file);
                    list.add(file.getFileName());
                }
            }
        }
        if (syncing) {
            ToastUtil.makeCustomToast(TextUtils.isEmpty(name) ? "录音笔文件同步中 暂无法删除" : "【" + name + "】 同步中 暂无法删除", Toast.LENGTH_SHORT).show();
            return;
        }
        if (linkedList.size() > 0) {
            showDeleteConfirm(linkedList);
        }
    }

    private void bindClickListeners() {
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
     * The title and tip depend on how many files were chosen. Commit shows the deleting progress
     * dialog and passes the same list to preDeleteFiles; cancel does nothing.
     */
    private void showDeleteConfirm(final LinkedList<A1File> linkedList) {
        int size = linkedList.size();
        CommonDialog commonDialog = new CommonDialog(activityRef.get(), R.style.MyDialog);
        commonDialog.setTitle(getDeleteTitle(size));
        commonDialog.setTips(getDeleteTip(size));
        commonDialog.setListener(new CommonDialog.CommonButtonListener() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onCommit() {
                if (progressDialog == null) {
                    showDeletingDialog();
                }
                progressDialog.show();
                viewModelRef.get().preDeleteFiles(linkedList);
            }
        });
        commonDialog.show();
    }

    /**
     * Sets every row to the opposite of the given state, so passing the box's current checked
     * value flips it. For example, if it is checked, all rows are deselected and the box is
     * unchecked. The delete button is then enabled only when the box ends up checked.
     */
    private void toggleCheckAll(boolean isSelected) {
        boolean newSelected = !isSelected;
        fileAdapter.selectAll(newSelected);
        binding.checkBox.setChecked(newSelected);
        binding.sizeText.setEnabled(binding.checkBox.isChecked());
        updateDeleteButton(fileAdapter.getSelectedCount());
    }

    /**
     * A count of zero or less shows the plain delete label in the faded colour. A positive count
     * shows the formatted count in the full colour.
     */
    private void updateDeleteButton(int selectedCount) {
        if (selectedCount <= 0) {
            binding.sizeText.setText(ResourceUtils.getString(R.string.delete));
            binding.sizeText.setTextColor(ResourceUtils.getColor(R.color.color_28FA5151));
        } else {
            binding.sizeText.setText(ResourceUtils.getFormattedString(R.string.tellador_file_delete_count, selectedCount + ""));
            binding.sizeText.setTextColor(ResourceUtils.getColor(R.color.color_FA5151));
        }
    }

    /**
     * Closes the progress dialog and shows a failure toast. It expects the progress dialog to
     * exist, which holds only after a confirmed delete.
     */
    public void startDeleting() {
        progressDialog.dismiss();
        ToastUtil.makeCustomToast("删除失败", Toast.LENGTH_SHORT).show();
    }

    /**
     * Same precondition as startDeleting: progressDialog must have been created by a confirmed
     * delete.
     */
    public void onDeleteFinished() {
        progressDialog.dismiss();
    }

    /**
     * Hides the usage section when the view model has no device info. Otherwise it shows total and
     * free space and sizes the bar to the screen width minus 16dp padding on each side. For
     * example, a 984px parent with a total of 64 and free of 16 gives used 48 and a width of
     * 984*48/64 = 738px.
     */
    public void refreshDiskUsage() {
        A1DeviceInfo deviceInfo = viewModelRef.get().getDeviceInfo();
        if (deviceInfo != null) {
            binding.rootLayout.setVisibility(View.VISIBLE);
            long total = deviceInfo.getDiskTotal();
            long free = deviceInfo.getDiskFree();
            String totalString = StringUtils.filterZero(FileUtils3.formatSize(total));
            String freeString = StringUtils.filterZero(FileUtils3.formatSize(free));
            long used = total - free;
            int padding = DensityUtils.dp2px(activityRef.get(), 16.0f) * 2;
            int parentWidth = DisplayUtil.getDisplayWidth(activityRef.get()) - padding;
            // usage bar width is proportional to the used share of the disk
            int width = (int) (parentWidth * used / (total * 1.0f));
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) binding.closeIcon.getLayoutParams();
            layoutParams.width = width;
            binding.closeIcon.setLayoutParams(layoutParams);
            StringUtils.filterZero(FileUtils3.formatSize(used));
            binding.subtitleText.setText("总量" + totalString + "，剩余" + freeString);
        } else {
            binding.rootLayout.setVisibility(View.GONE);
        }
    }

    public void refreshFileList() {
        fileAdapter.setItems(viewModelRef.get().getFiles());
    }

    /**
     * Also resets the delete button to its zero-selection look, the same state
     * updateDeleteButton(0) produces.
     */
    public void updateFileCount() {
        binding.durationText.setText("共" + viewModelRef.get().getFiles().size() + "个文件");
        binding.sizeText.setText(ResourceUtils.getString(R.string.delete));
        binding.sizeText.setTextColor(ResourceUtils.getColor(R.color.color_28FA5151));
    }

    /**
     * Despite being public, this ends selection: it restores the title, clears every selection by
     * passing true to toggleCheckAll, and slides the bar out.
     */
    public void enterBatchMode() {
        binding.titleText.setText(ResourceUtils.getString(R.string.tellador_batch_manager));
        toggleCheckAll(true);
        animateBatchBar(false);
    }

    public void updateFileCountLabel(int files) {
        binding.durationText.setText("共" + files + "个文件");
    }
    @Override
    public void onClick(View view) {
        // isFastClick comes from the base class and drops taps that arrive too quickly in a row.
        if (isFastClick()) {
            return;
        }
        if (view.getId() == R.id.checkedLL) {
            boolean checked = binding.checkBox.isChecked();
            toggleCheckAll(checked);
        } else if (view.getId() == R.id.delete_btn) {
            onDeleteClick();
        } else if (view.getId() == R.id.batch_manager) {
            onBatchManagerClick();
        } else if (view.getId() == R.id.back_img) {
            activityRef.get().finish();
        } else if (view.getId() == R.id.rootLL) {
            // Rows built by FileAdapter carry their A1File as the view tag. A missing tag becomes
            // null, which toggleFileSelection ignores.
            toggleFileSelection((A1File) view.getTag());
        }
    }

    /**
     * A long press on a row enters selection mode unless it is already in mode 2. Returning false
     * tells the framework the long press was not consumed.
     */
    @Override
    public boolean onLongClick(View v) {
        if (v.getId() == R.id.rootLL) {
            if (fileAdapter.getDisplayMode() != 2) {
                binding.titleText.setText(ResourceUtils.getString(R.string.cancel));
                animateBatchBar(true);
            }
        }
        return false;
    }

    /**
     * initRecyclerView must come first, because the click wiring and later refreshes rely on
     * fileAdapter existing.
     */
    @Override
    public void onAdapterCreate() {
        super.onAdapterCreate();
        initRecyclerView();
        bindClickListeners();
        refreshDiskUsage();
    }

    @Override
    public void onAdapterDestroy() {
        super.onAdapterDestroy();
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Shows the given list directly without storing it in the view model. Later calls that read
     * getFiles, such as refreshFileList, may therefore show a different list.
     */
    public void setFiles(List<A1File> fileList) {
        updateFileCountLabel(fileList.size());
        fileAdapter.setItems(fileList);
    }
}
