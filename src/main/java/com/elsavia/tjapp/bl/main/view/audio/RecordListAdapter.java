/*
 * Supplies list rows from viewModel.records, which gives the count and the items, with each row's
 * position as its id. A row is inflated once through data binding, and the binding is fetched back
 * from its view when the row is reused. Each bind sets the record, tags four buttons with it,
 * gives them the shared click listener and sets the player layout's visibility.
 */
package com.elsavia.tjapp.bl.main.view.audio;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.databinding.DataBindingUtil;

import com.elsavia.tjapp.R;
import com.elsavia.tjapp.bl.audio.player.AudioPlayer2;
import com.elsavia.tjapp.bl.main.viewmodel.WaiteAudioFragmentVM;
import com.elsavia.tjapp.entity.response.RecordInfo;

import java.lang.ref.WeakReference;

import app.databinding.RecordPlayerBinding;

/**
 * Rows of WaiteTransAudioFragment: one local record each (name, date and duration), with play,
 * rename, delete and transcribe buttons that carry the record as their tag. The play button also
 * carries the row's AudioPlayView (tag R.id.play_tag_view); the play row shows while the record
 * is marked as playing.
 */
public class RecordListAdapter extends BaseAdapter {
    private final WeakReference<Activity> activityRef;
    private final WaiteAudioFragmentVM viewModel;
    private View.OnClickListener clickListener;

    public RecordListAdapter(WeakReference<Activity> activityRef, WaiteAudioFragmentVM viewModel, AudioPlayer2 player) {
        this.activityRef = activityRef;
        this.viewModel = viewModel;
    }

    public void setmClickListener(View.OnClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public int getCount() {
        return viewModel.records.size();
    }

    @Override
    public Object getItem(int position) {
        return viewModel.records.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RecordPlayerBinding row;
        if (convertView == null) {
            row = DataBindingUtil.inflate(LayoutInflater.from(activityRef.get()), R.layout.adapter_waite_audio, parent, false);
            // The AudioPlayView is made once per inflated row and kept under its own tag key, so
            // the plain setTag(record) done on every bind does not overwrite it.
            row.playButton.setTag(R.id.play_tag_view, new AudioPlayView(row.playerLayout, row.coverImage, row.progressBar, row.titleText));
        } else {
            row = DataBindingUtil.getBinding(convertView);
        }
        RecordInfo record = viewModel.records.get(position);
        row.setRecordInfo(record);
        // Applies the binding now rather than on the next frame, so a reused row never shows the
        // previous record's data.
        row.executePendingBindings();
        for (View button : new View[]{row.playButton, row.nextButton, row.prevButton, row.shareButton}) {
            button.setTag(record);
            button.setOnClickListener(clickListener);
        }
        // This is set on every bind because a reused row still has the visibility of the record it
        // showed before.
        row.playerLayout.setVisibility(record.isShowPlay() ? View.VISIBLE : View.GONE);
        return row.getRoot();
    }
}
