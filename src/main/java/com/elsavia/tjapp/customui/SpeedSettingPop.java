/*
 * Hosts a bottom sheet holding a sectioned seek bar with five speed steps, 0.5x to 2.0x, and a
 * close button. The constructor inflates the sheet layout, adds it as this container's child and
 * then wires the views, so setupViews can find the close button through this container. The sheet
 * and the container start hidden. hide() moves an expanded sheet to the hidden state and removes
 * the container from layout shortly after, and the slide callback also sets it GONE when the
 * offset reaches 0. The seek-bar and sheet-state callbacks only log.
 */
package com.elsavia.tjapp.customui;

import log.AppLogger;
import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.customui.bubbleseekbar.BubbleSeekBar;

public class SpeedSettingPop extends FrameLayout {
    private Context context;
    private final View contentView;
    private BubbleSeekBar seekBar;
    /**
     * Keyed by seek-bar progress in steps of 25, from 0 for 0.5x to 100 for 2.0x.
     */
    private SparseArray<String> speedLabels = new SparseArray<>();
    private BottomSheetBehavior bottomSheetBehavior;

    public void setOnSpeedChange(SpeedChangeListener onSpeedChange) {
    }


    public interface SpeedChangeListener {


    }

    public SpeedSettingPop(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        // Inflated without a parent, so the layout root's own layout params are not kept; addView
        // then gives it FrameLayout's default match-parent params.
        contentView = LayoutInflater.from(context).inflate(R.layout.pop_speed_setting_layout, null);

        addView(contentView);

        setupViews();
    }

    private void setupViews() {
        seekBar = contentView.findViewById(R.id.bubbleSeekBar);

        // Four sections give five marks, indices 0 to 4, matching the keys set in
        // customizeSectionTexts below.
        seekBar.getConfigBuilder()
                .min(0f)
                .sectionCount(4)
                .trackColor(ContextCompat.getColor(context, R.color.white))
                .secondTrackColor(ContextCompat.getColor(context, R.color.white))
                .thumbColor(ContextCompat.getColor(context, R.color.white))
                .showSectionText()
                .sectionTextColor(ContextCompat.getColor(context, R.color.white))
                .sectionTextSize(14)
                .thumbTextSize(19)
                .showThumbText()
                .trackSize(12)
                .showSectionMark()
                .bubbleColor(ContextCompat.getColor(context, R.color.color_ccFF7765))
                .seekBySection()
                .touchToSeek()
                .sectionTextPosition(2)
                .build();

        // Labels shown under the section marks
        seekBar.setCustomSectionTextArray(new BubbleSeekBar.CustomSectionTextArray() {
            @Override
            public SparseArray<String> customizeSectionTexts(int sectionCount, SparseArray<String> array) {
                // The array passed in is cleared first so only these five labels remain.
                array.clear();
                array.put(0, "0.5x");
                array.put(1, "正常");
                array.put(2, "1.25x");
                array.put(3, "1.5x");
                array.put(4, "2.0x");
                return array;
            }
        });

        speedLabels.append(0, "0.5x");
        speedLabels.append(25, "1.0x");
        speedLabels.append(50, "1.25x");
        speedLabels.append(75, "1.5x");
        speedLabels.append(100, "2.0x");

        // Progress 25 matches the 1.0x key in speedLabels.
        seekBar.setProgress(25f);

        seekBar.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListener() {
            @Override
            public void getProgressOnActionUp(BubbleSeekBar bar, int progress, float progressFloat) {
                AppLogger.debug("SpeedSettingPop", "getProgressOnActionUp  progress:"+progress + "   progressFloat:"+progressFloat);

            }

            @Override
            public void getProgressOnFinally(BubbleSeekBar bar, int progress, float progressFloat, boolean fromUser) {
                AppLogger.debug("SpeedSettingPop", "getProgressOnFinally  progress:"+progress + "   progressFloat:"+progressFloat + " fromUser:" + fromUser);

            }

            @Override
            public void onProgressChanged(BubbleSeekBar bar, int progress, float progressFloat, boolean fromUser) {
                AppLogger.debug("SpeedSettingPop", "onProgressChanged  progress:"+progress + "   progressFloat:"+progressFloat + " fromUser:" + fromUser);
            }
        });

        // Closing goes through hide(), so a tap does nothing unless the sheet is expanded.
        findViewById(R.id.close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });
        //初始化bottomSheetBehavior
        bottomSheetBehavior = BottomSheetBehavior.from(contentView.findViewById(R.id.design_bottom_sheet1));
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        bottomSheetBehavior.setHideable(true);
        bottomSheetBehavior.setSkipCollapsed(false);
        // The container is set GONE as well, so it takes no space until something makes it visible
        // again.
        this.setVisibility(View.GONE);
        bottomSheetBehavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(View bottomSheet, int newState) {
                AppLogger.debug("SpeedSettingPop", "newState:" + newState);
            }
            @Override
            public void onSlide(View bottomSheet, float slideOffset) {
                AppLogger.debug("SpeedSettingPop", "slideOffset:" + slideOffset);
                // At an offset of exactly 0 the whole container is set GONE; any other offset
                // leaves visibility unchanged and is only logged.
                if (slideOffset == 0) {
                    SpeedSettingPop.this.setVisibility(View.GONE);
                    AppLogger.debug("SpeedSettingPop", "setVisibility：GONE");
                } else {
                    AppLogger.debug("SpeedSettingPop", "setVisibility：VISIBLE");

                }
            }
        });
    }

    /**
     * Acts only when the sheet is expanded; a collapsed, dragging or already hidden sheet is left
     * alone. The state change comes first and the container is set GONE 80 ms later, so the sheet
     * is still visible when its hide starts.
     */
    public void hide() {
        if (getState() == BottomSheetBehavior.STATE_EXPANDED) {
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    SpeedSettingPop.this.setVisibility(View.GONE);
                }
            }, 80);
        }


    }

    /**
     * Reads the behavior created in setupViews, which the constructor always runs.
     */
    public int getState() {
        return bottomSheetBehavior.getState();
    }
}
