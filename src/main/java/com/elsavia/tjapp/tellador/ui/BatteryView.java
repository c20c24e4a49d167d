/*
 * Compound view that inflates a battery layout and draws a charge bar plus a percentage label,
 * with an arrow shown while charging.
 */
package com.elsavia.tjapp.tellador.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingUtil;

import com.elsavia.tjapp.R;
import com.elsavia.tjapp.utils.ResourceUtils;
import com.elsavia.tjapp.utils.ui.DisplayUtil;

import app.databinding.SimpleItemBinding;

import log.AppLogger;

public class BatteryView extends LinearLayout {

    private SimpleItemBinding binding;

    public BatteryView(Context context) {
        super(context);
        init();
    }

    public BatteryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BatteryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
        // getParent() is still null inside the constructor, so the layout is inflated without a
        // root and then added as the only child.
        binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.tellador_battery_view, (ViewGroup) getParent(), false);
        View view = binding.getRoot();
        addView(view);
    }

    public void setCharging(boolean isCharging) {
        binding.arrowImage.setVisibility(isCharging ? VISIBLE : GONE);
    }

    public void setBettery(int amount) {
        // Bar width is amount percent of 20dp in pixels; if that conversion gives 40px, amount 50
        // yields 20px. Amount is not clamped, so 150 gives 60px.
        int length = Math.round(amount / 100f * DisplayUtil.dpToPx(getContext(), 20f));
        AppLogger.debug("BatteryView", "setBettery amount: " + amount + ", lenght: " + length);
        // The cast requires dividerView to sit inside a FrameLayout in the inflated layout.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) binding.dividerView.getLayoutParams();
        layoutParams.width = length;
        binding.dividerView.setLayoutParams(layoutParams);
        // A level of 20 or below is drawn red, and anything above 20 is drawn green.
        binding.dividerView.setBackgroundColor(amount <= 20 ? ResourceUtils.getColor(R.color.color_v3_FA5151) : ResourceUtils.getColor(R.color.color_v3_00C0AD));
        binding.labelText.setText(amount + "%");
    }
}
