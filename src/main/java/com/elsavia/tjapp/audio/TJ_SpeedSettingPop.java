/*
 * FrameLayout pop-up that lists playback speeds in a vertical RecyclerView backed by SpeedAdapter.
 * It builds seven fixed options with 1.0x preselected and passes each chosen label string, such as
 * "1.25x", to the OnSpeedChangeListener. It can fade itself out and reset the choice to the
 * default.
 */
package com.elsavia.tjapp.audio;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import log.AppLogger;

import com.elsavia.tjapp.R;
import com.elsavia.tjapp.entity.SpeedBean;

import java.util.ArrayList;
import java.util.List;

public class TJ_SpeedSettingPop extends FrameLayout {
    private RecyclerView speedRecyclerView;
    private SpeedAdapter speedAdapter;
    /**
     * Ordered fastest to slowest; index 4 holds the default 1.0x, which selectDefaultSpeed relies
     * on.
     */
    private List<SpeedBean> speeds = new ArrayList<>();

    private OnSpeedChangeListener speedChangeListener;
    private Context context;
    private final View rootView;

    public TJ_SpeedSettingPop(@NonNull Context context) {
        this(context, null);
    }

    public TJ_SpeedSettingPop(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TJ_SpeedSettingPop(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Inflating with this as root attaches the layout and returns this view, so rootView is
        // the pop-up itself.
        rootView = LayoutInflater.from(context).inflate(R.layout.tj_pop_speed_setting_layout, this);
        initSpeeds();
        initRecyclerView(context);
    }

    private void initSpeeds() {
        speeds.clear();
        speeds.add(new SpeedBean("3.0x"));
        speeds.add(new SpeedBean("2.0x"));
        speeds.add(new SpeedBean("1.5x"));
        speeds.add(new SpeedBean("1.25x"));
        speeds.add(new SpeedBean("1.0x", true));//默认选择
        speeds.add(new SpeedBean("0.75x"));
        speeds.add(new SpeedBean("0.5x"));
    }

    private void initRecyclerView(Context context) {
        speedRecyclerView = rootView.findViewById(R.id.recyclerview_speed);
        // this.context and the context argument are the same object here.
        LinearLayoutManager manager = new LinearLayoutManager(this.context, RecyclerView.VERTICAL, false);
        speedRecyclerView.setLayoutManager(manager);
        speedAdapter = new SpeedAdapter(context, speeds);
        speedAdapter.setListener(new SpeedAdapter.OnSpeedSelectedListener() {
            @Override
            public void onSpeedSelected(String speed) {
                // The outer listener is read on each selection, so it may be set or replaced after
                // construction; with none set, the choice is dropped.
                if (speedChangeListener != null) {
                    speedChangeListener.onSpeedChanged(speed);
                }
            }
        });
        speedRecyclerView.setAdapter(speedAdapter);
    }

    public void hide() {
        // A view that is already INVISIBLE or GONE is left alone, so no fade starts on a hidden
        // pop-up.
        if (getVisibility() != View.VISIBLE) {
            return;
        }
        AppLogger.debug("TJ_SpeedSettingPop", "hide");
        if (getState() == 0) {
            Animation alphaOut = AnimationUtils.loadAnimation(context, R.anim.alpha_out);
            startAnimation(alphaOut);
            setVisibility(View.GONE);
        }
    }

    public void selectDefaultSpeed() {
        // Clears the current choice, then marks index 4 (1.0x) and redraws only that row. Any
        // exception, for example an index out of range, is swallowed.
        speedAdapter.clearSelection();
        try {
            if (speeds.get(4) != null) {
                speeds.get(4).setSelected(true);
                speedAdapter.notifyItemChanged(4);
            }
        } catch (Exception e) {
        }
    }

    public int getState() {
        // Returns View.VISIBLE, INVISIBLE or GONE rather than a separate state value.
        return getVisibility();
    }

    public void setOnSpeedChange(OnSpeedChangeListener listener) {
        this.speedChangeListener = listener;
    }

    public interface OnSpeedChangeListener {
        void onSpeedChanged(String speed);
    }
}
