/*
 * The playing flag ties the classes together. A button tap flips it, setPlaying mirrors it on the
 * button, and it gates updateProgress. The owner should set the listener and call setDuration
 * before playback. onStartPlay then shows the row and asks the listener to play. At the end,
 * onPlayComplete pins the bar to its maximum and asks the listener to reset.
 */
package com.elsavia.tjapp.bl.main.view.audio;

import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.elsavia.tjapp.utils.DateFormatUtils;

/**
 * The play row of one record in the old shell's record list (its play/pause button, seek bar and
 * time). The row asks its owner to play, pause, seek or close through PlayControlListener; the
 * owner reports the position back with updateProgress.
 */
public class AudioPlayView {

    public interface PlayControlListener {
        void onPlay();

        void onPause();

        void onSeek(int position);

        /** Playback ended: the owner stops the player and closes the row. */
        void onResetRequested();
    }

    private final View layout;
    private final ImageView playButton;
    private final SeekBar seekBar;
    private final TextView timeText;
    private PlayControlListener listener;
    /**
     * Shown as the button's selected state. While it is false, updateProgress ignores the owner's
     * positions.
     */
    private boolean playing;

    public AudioPlayView(View layout, ImageView playButton, SeekBar seekBar, TextView timeText) {
        this.layout = layout;
        this.playButton = playButton;
        this.seekBar = seekBar;
        this.timeText = timeText;
        playButton.setOnClickListener(v -> {
            // With no listener, a tap does nothing, and not even the button state flips.
            if (listener == null) {
                return;
            }
            if (playing) {
                listener.onPause();
            } else {
                listener.onPlay();
            }
            // The view flips its own state after telling the listener, whatever the owner's player
            // then does.
            setPlaying(!playing);
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                // Only a user drag reaches onSeek, so positions set from code do not loop back to
                // the owner.
                if (fromUser && listener != null) {
                    listener.onSeek(progress);
                }
                // The time text follows every change, whether it comes from the user or from code.
                timeText.setText(DateFormatUtils.formatMsAsHms(progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });
    }

    public void setPlayControlListener(PlayControlListener listener) {
        this.listener = listener;
    }

    public void setDuration(int duration) {
        // Sets the bar's range. Later positions must use the same unit.
        seekBar.setMax(duration);
    }

    public void onStartPlay() {
        layout.setVisibility(View.VISIBLE);
        if (listener != null) {
            // onStartPlay is the only owner-facing call that notifies the listener. onStopPlay and
            // setProgress change only the view.
            listener.onPlay();
        }
        setPlaying(true);
    }

    public void onStopPlay() {
        setPlaying(false);
    }

    public void setProgress(int position) {
        // Applied even while paused, unlike updateProgress.
        seekBar.setProgress(position);
    }

    public void updateProgress(int position) {
        if (playing) {
            seekBar.setProgress(position);
        }
    }

    public void onPlayComplete() {
        setPlaying(false);
        // Pins the bar to its end before the owner is asked to reset the row.
        seekBar.setProgress(seekBar.getMax());
        if (listener != null) {
            listener.onResetRequested();
        }
    }

    private void setPlaying(boolean playing) {
        this.playing = playing;
        playButton.setSelected(playing);
    }
}
