/*
 * Lists the saved audio records in a sticky-header list and plays one at a time in the row's
 * player control. A load first clears the view model's record list, waits 80 ms, then refills it
 * from RecordManager, filtered by keyword only in search mode, and restores the saved scroll
 * position. Tapping play marks that one record as playing and rebuilds the player for its file,
 * then wires the row's AudioPlayView to it. Scrolling, hiding the fragment, pausing and the delete
 * and rename actions all stop playback. Delete and rename change the stored record through dialogs
 * and then refresh the list.
 */
package com.elsavia.tjapp.bl.main.view.audio;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import androidx.annotation.Nullable;

import com.elsavia.tjapp.R;
import com.elsavia.tjapp.bl.audio.player.AudioPlayer2;
import com.elsavia.tjapp.bl.audio.player.PlayerCallback;
import com.elsavia.tjapp.bl.main.viewmodel.WaiteAudioFragmentVM;
import com.elsavia.tjapp.bl.waitaudio.view.WaitAudioActivity;
import com.elsavia.tjapp.customui.listcomponent.StickyListHeadersListView;
import app.databinding.ItemSimpleBinding;
import app.databinding.StickyListBinding;
import androidx.databinding.DataBindingUtil;
import com.elsavia.tjapp.entity.response.RecordInfo;
import app.callback3.OperationResult;
import com.elsavia.tjapp.utils.RenameDialog;
import app.data2.RecordManager;
import com.elsavia.tjapp.utils.log.LogUtils;
import com.elsavia.tjapp.config.AudioFileUtils;
import com.elsavia.tjapp.utils.common.StringUtils;
import com.elsavia.tjapp.utils.ui.ConfirmDialog;
import com.elsavia.tjapp.utils.ui.ToastUtils;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.lang.ref.WeakReference;

public class WaiteTransAudioFragment extends AudioFragment implements View.OnClickListener, PlayerCallback {
    private final String TAG = "MyAudioFragment";
    private WeakReference<Activity> activityRef;
    private WaiteAudioFragmentVM viewModel;
    private StickyListBinding audioBinding;
    private AudioPlayer2 audioPlayer;
    private final int pageSize = 10;
    /**
     * Row index to scroll back to after a reload; -1 means nothing is saved.
     */
    private int firstVisiblePosition = -1;
    private boolean reload = true;
    private StickyListHeadersListView listView;
    private RecordListAdapter adapter;

    private ConfirmDialog confirmDialog;
    private RecordInfo selectedRecord = null;
    private boolean resumed = false;
    private boolean dataLoaded = false;
    private boolean searchMode = false;
    private int requestType = -1;
    private String searchKeyword = "";

    /**
     * Row control of the record now playing, or null when nothing plays; the player callbacks
     * drive its progress and completion.
     */
    private AudioPlayView currentPlayView = null;
    private final int interval = 1000;

    public WaiteTransAudioFragment() {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The context is cast to Activity, and only the first attach sets the reference.
        if (activityRef == null) {
            activityRef = new WeakReference<Activity>((Activity) context);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        if (audioPlayer != null) {
            audioPlayer.onActivityResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (audioPlayer != null) {
            audioPlayer.onActivityPause();
            audioPlayer.stop();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!isVisibleToUser && audioPlayer != null) {
            audioPlayer.stop();
        }
        // Loads only once onResume has run, so the views and view model from onCreateView already
        // exist; resumed is not cleared in onPause.
        if (resumed && isVisibleToUser) {
            loadData();
        }
    }

    public void loadData() {
        // Loading needs the views and listView, so a fragment that is not attached, or is being
        // removed, does nothing.
        if (!isAdded() || isDetached() || isRemoving()) {
            return;
        }
        reload = true;
        // The scroll position is saved only when rows exist, so a reload from an empty list keeps
        // whatever position was saved before.
        if (viewModel.records.size() > 0) {
            firstVisiblePosition = listView.getFirstVisiblePosition();
        }
        scheduleLoad();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        // Order matters: initListView hands audioPlayer and viewModel to the adapter and reads
        // listView from the binding, so those three steps must run first. initViewModel also
        // relies on activityRef having been set in onAttach.
        initPlayer();
        initViewModel();
        initBinding(inflater, parent);
        setHasOptionsMenu(true);
        initListView();
        return audioBinding.getRoot();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The list starts empty; rows appear only after loadData or searchByName schedules a load.
        viewModel.records.clear();
        adapter.notifyDataSetChanged();
    }

    private void initViewModel() {
        viewModel = new WaiteAudioFragmentVM();
        viewModel.setActivity(activityRef);
    }

    private void initBinding(LayoutInflater inflater, ViewGroup parent) {
        audioBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_my_audio, parent, false);
    }

    private void initListView() {
        listView = audioBinding.stickyListView;
        adapter = new RecordListAdapter(activityRef, viewModel, audioPlayer);
        adapter.setmClickListener(this);
        listView.setAdapter(adapter);
        listView.setPullLoadEnable(false);
        listView.hideFooter();
        // The search header is added only outside search mode, so setSearchMode must be called
        // before onCreateView to leave it out.
        if (!searchMode) {
            ItemSimpleBinding header = DataBindingUtil.inflate(LayoutInflater.from(getActivity()), R.layout.seacher_header, null, false);
            header.textTitle.setText(R.string.seach_audio_name);
            header.layoutRoot.setOnClickListener(this);
            listView.addHeaderView(header.getRoot());
        }
        listView.setCanRefresh(false);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Any change in scroll state stops playback and clears every row's play flag, but
                // only when there are rows.
                if (viewModel == null || viewModel.records.isEmpty()) {
                    return;
                }
                if (audioPlayer != null) {
                    audioPlayer.stop();
                }
                resetPlayState();
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        listView.setDrawingListUnderStickyHeader(true);
        listView.setAreHeadersSticky(true);
    }

    private void scheduleLoad() {
        // Runs after an 80 ms delay through the inherited mHandler; loadRecords itself clears and
        // refills the list.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadRecords();
            }
        }, 80);
    }

    private void loadRecords() {
        clear();
        // The keyword is used only in search mode and only when it is not empty; otherwise every
        // record is queried with empty filters.
        if (searchMode && !StringUtils.isEmpty(searchKeyword)) {
            viewModel.records.addAll(RecordManager.getInstance().queryRecords(searchKeyword, ""));
        } else {
            viewModel.records.addAll(RecordManager.getInstance().queryRecords("", ""));
        }
        listView.setLoadFinished(true);
        adapter.notifyDataSetChanged();
        // Restores the saved row only when it is above 0 and inside the new list. For example, 5
        // with 12 rows scrolls to row 5, while 0, or 12 with 12 rows, leaves the list where it is.
        if (firstVisiblePosition > 0 && firstVisiblePosition < viewModel.records.size()) {
            listView.setSelection(firstVisiblePosition);
        }

        // With no rows, listLayout is shown and the empty text appears only in search mode; with
        // rows, the list is shown and listLayout is hidden.
        if (viewModel.records.size() == 0) {
            audioBinding.listLayout.setVisibility(View.VISIBLE);
            if (searchMode) {
                audioBinding.emptyText.setVisibility(View.VISIBLE);
            } else {
                audioBinding.emptyText.setVisibility(View.GONE);
            }
        } else {
            listView.setVisibility(View.VISIBLE);
            audioBinding.listLayout.setVisibility(View.GONE);
        }
    }

    public void setSearchMode(boolean searchMode) {
        this.searchMode = searchMode;
    }

    /** Shows the records whose name contains the keyword. */
    public void searchByName(String keyword) {
        searchKeyword = keyword;
        loadData();
    }

    @Override
    public void clear() {
        // Null-checked so it can run before the view model or adapter have been created.
        if (viewModel != null && viewModel.records != null) {
            viewModel.records.clear();
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.delete: {
                RecordInfo record = (RecordInfo) view.getTag();
                // Playback is stopped and the player released before the dialog opens, so no row
                // is left marked as playing.
                resetPlayState();
                confirmDelete(record);
                break;
            }
            case R.id.rename: {
                RecordInfo record = (RecordInfo) view.getTag();
                resetPlayState();
                renameRecord(record);
                break;
            }
            case R.id.audioPlay:
                playRecord(view, (RecordInfo) view.getTag());
                break;
            case R.id.rightBtn:
                // The record arrives as the view's tag; a null tag leaves selectedRecord null and
                // shows nothing.
                selectedRecord = (RecordInfo) view.getTag();
                if (selectedRecord != null) {
                    showGreeting(selectedRecord);
                }
                break;
            case R.id.searchLL: {
                Intent intent = new Intent(getActivity(), WaitAudioActivity.class);
                startActivity(intent);
                break;
            }
        }
    }

    private void playRecord(View view, RecordInfo record) {
        if (record == null) {
            return;
        }
        String fileName = record.getPath();
        // Checks that the file still exists on disk before any player work, so a missing file only
        // shows a toast and leaves play state unchanged.
        if (!new File(fileName).exists()) {
            ToastUtils.makeText(getResources().getString(R.string.audio_file_no_exit), 0).show();
            return;
        }

        // False means this record is already playing, so a second tap on its play button does
        // nothing.
        boolean canPlay = markPlaying(record);
        if (canPlay) {
            // A new player is built for each play. If the extension check in openAudioFile fails,
            // or construction throws, audioPlayer ends up null and the row's play flag is taken
            // back.
            releasePlayer();
            initPlayer();
            openAudioFile(record.getPath());
            if (audioPlayer == null) {
                record.setShowPlay(false);
                adapter.notifyDataSetChanged();
                return;
            }
            AudioPlayView.PlayControlListener playControlListener = new AudioPlayView.PlayControlListener() {

                // These handlers read the audioPlayer field each time they are called, so after
                // releasePlayer they do nothing instead of touching a released player.
                @Override
                public void onPlay() {
                    if (audioPlayer != null) {
                        audioPlayer.play();
                    }
                }

                @Override
                public void onPause() {
                    if (audioPlayer != null) {
                        audioPlayer.pause();
                    }
                }

                @Override
                public void onSeek(int position) {
                    if (audioPlayer != null) {
                        audioPlayer.seekTo(position);
                    }
                }

                @Override
                public void onResetRequested() {
                    if (viewModel == null || viewModel.records.isEmpty()) {
                        return;
                    }
                    if (audioPlayer != null) {
                        audioPlayer.stop();
                    }
                    resetPlayState();
                }
            };
            // The clicked view carries its row's AudioPlayView as a tag under play_tag_view; the
            // duration is set from the newly opened file before playback starts.
            currentPlayView = (AudioPlayView) view.getTag(R.id.play_tag_view);
            currentPlayView.setPlayControlListener(playControlListener);
            currentPlayView.setDuration(audioPlayer.getDuration());
            currentPlayView.onStartPlay();
        }
    }

    /**
     * Walks every record. The tapped one is flagged as playing unless it already was, in which
     * case the method returns false at once. Any other row still flagged has the player stopped
     * and its flag cleared. Returns true when the tapped record is not in the list as well.
     */
    private boolean markPlaying(RecordInfo record) {
        for (RecordInfo r : viewModel.records) {
            if (r == record) {
                if (!r.isShowPlay()) {
                    record.setShowPlay(true);
                    continue;
                }
                return false;
            }
            if (r.isShowPlay()) {
                if (audioPlayer != null) {
                    audioPlayer.stop();
                }
                r.setShowPlay(false);
            }
        }
        adapter.notifyDataSetChanged();
        return true;
    }

    /**
     * Releases the player if any row is flagged as playing, then clears the flag on every row.
     */
    private void resetPlayState() {
        for (RecordInfo r : viewModel.records) {
            if (r.isShowPlay()) {
                releasePlayer();
            }
            r.setShowPlay(false);
            adapter.notifyDataSetChanged();
        }
    }

    private void initPlayer() {
        try {
            // Runs in a try, so a failed construction is only logged and leaves audioPlayer
            // unchanged rather than throwing.
            audioPlayer = new AudioPlayer2(weakReference.get());
            audioPlayer.setCallback(this);
        } catch (Exception e) {
            LogUtils.e(TAG, "", e);
        }
    }

    private void openAudioFile(String filePath) {
        try {
            // An invalid file shows a toast and the player is released.
            if (!AudioFileUtils.containsExtension(new HashSet<>(Arrays.asList(AudioFileUtils.audioExtensions)), filePath)) {
                ToastUtils.makeText(getResources().getString(R.string.play_error_audio_file), 0).show();
                releasePlayer();
                return;
            }
            if (audioPlayer != null) {
                audioPlayer.open(filePath);
            }
        } catch (Exception e) {
            LogUtils.e(TAG, e.getMessage());
        }
    }

    /**
     * Nulls audioPlayer after release, so the null checks elsewhere treat the player as gone. It
     * also rewinds the current row's control to 0 and drops it.
     */
    private void releasePlayer() {
        if (audioPlayer != null) {
            audioPlayer.release();
            audioPlayer = null;
        }
        if (currentPlayView != null) {
            currentPlayView.onStopPlay();
            currentPlayView.setProgress(0);
            currentPlayView = null;
        }
    }

    @Override
    public void onDataReceived(int type, byte[] data, int len) {

    }

    @Override
    public void onPlayProgress(int msec) {
        LogUtils.d(TAG, msec + "");
        if (currentPlayView != null) {
            // The reported value is multiplied by 20 before it reaches the row's progress display.
            currentPlayView.updateProgress(msec * 20);
        }
    }

    @Override
    public void onOperationResult(int sid, OperationResult result, int method) {

    }

    private void showGreeting(RecordInfo record) {
        ToastUtils.makeText("你好", 0).show();
    }

    private void renameRecord(final RecordInfo record) {
        if (record == null) {
            return;
        }
        // The confirm handler expects RenameDialog to have left the new name in the record's
        // transObj; a null transObj makes confirming do nothing.
        RenameDialog.show(activityRef.get(), record, new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onDialogCancel() {
            }

            @Override
            public void onDialogConfirm() {
                if (record.getTransObj() != null) {
                    String newName = (String) record.getTransObj();
                    // transObj is cleared before the database write, so a failed update leaves it
                    // null and keeps the old remarkName in memory.
                    record.setTransObj(null);
                    boolean success = RecordManager.getInstance().updateColumn(record.getFileId(), "remark_name", newName);
                    if (success) {
                        record.setRemarkName(newName);
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    private void deleteRecord(RecordInfo record) {
        if (record != null) {
            // Only a successful delete saves the scroll position and schedules a full reload; a
            // failed one leaves the list as it is.
            boolean success = RecordManager.getInstance().deleteRecord(record);
            if (success) {
                firstVisiblePosition = listView.getFirstVisiblePosition();
                scheduleLoad();
            }
        }
    }

    private void confirmDelete(final RecordInfo record) {
        // The dialog is held in confirmDialog; only the confirm button deletes, and cancelling
        // does nothing.
        confirmDialog = new ConfirmDialog(activityRef, new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onDialogCancel() {

            }

            @Override
            public void onDialogConfirm() {
                deleteRecord(record);
            }
        });
        confirmDialog.showDialog(getString(R.string.dialog_delete_audio), getString(R.string.dialog_back)
                , getString(R.string.dialog_sure));
    }

    @Override
    public void onPlaybackStopped() {
        // The completion update is posted to mHandler instead of running inside the player
        // callback; the null check inside the Runnable covers a release that happens before it
        // runs.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (currentPlayView != null) {
                    currentPlayView.onPlayComplete();
                }
            }
        });
    }

    @Override
    public void onEnd() {
        // Handled the same way as onPlaybackStopped: the current row's control is marked complete.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (currentPlayView != null) {
                    currentPlayView.onPlayComplete();
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the player and resets the play view together with the view hierarchy.
        releasePlayer();
    }

}
