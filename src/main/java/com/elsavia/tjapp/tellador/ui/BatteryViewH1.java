/*
 * Battery indicator for the H1 layout. It sizes an icon image as a fill bar, swaps its drawable by
 * charge band and writes the percentage, or shows dashes when the level is unknown. setBettery
 * forwards an int to setBattery, so only a direct setBattery(null) reaches the unknown branch.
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

import app.databinding.IconLabelBinding;

import log.AppLogger;

public class BatteryViewH1 extends LinearLayout {

    private IconLabelBinding binding;

    public BatteryViewH1(Context context) {
        super(context);
        init();
    }

    public BatteryViewH1(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BatteryViewH1(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
        // Inflated with no root because getParent() is null during construction.
        binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.tellador_battery_view_h1, (ViewGroup) getParent(), false);
        View view = binding.getRoot();
        addView(view);
    }

    public void setCharging(boolean isCharging) {
        AppLogger.debug("BatteryView","changeBatterState isCharging: "+isCharging);
        binding.arrowImage.setVisibility(isCharging ? VISIBLE : GONE);
        AppLogger.debug("BatteryView","changeBatterState visibility: "+binding.arrowImage.getVisibility());
    }

    public void setBattery(Integer amount) {
        // Null means no reading: the bar collapses to zero width, the green drawable is kept, and
        // the label shows "--".
        if(amount == null){
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) binding.iconImage.getLayoutParams();
            layoutParams.width = 0;
            binding.iconImage.setLayoutParams(layoutParams);

            binding.iconImage.setBackground(ResourceUtils.getDrawable(R.drawable.icon_empty_battery_green_left_h1));
            binding.labelText.setText("--");
        }else {
            // Clamping keeps the width within 0 to 26dp; 120 becomes 100 and -5 becomes 0.
            int amountValue = Math.max(0,Math.min(100,amount));
            // For example, if 26dp converts to 52px, a level of 50 gives a 26px bar.
            int length = Math.round(amountValue / 100f * DisplayUtil.dpToPx(getContext(), 26f));
            AppLogger.debug("BatteryView", "setBattery amount: " + amountValue + ", lenght: " + length);
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) binding.iconImage.getLayoutParams();
            layoutParams.width = length;
            binding.iconImage.setLayoutParams(layoutParams);

            // Bands are below 20 red, 20 to 99 the partly filled green, and exactly 100 the full
            // green drawable; unlike BatteryView, a level of 20 is green here.
            if (amountValue < 20) {
                binding.iconImage.setBackground(ResourceUtils.getDrawable(R.drawable.icon_empty_battery_red_h1));
            } else if (amountValue < 100) {
                binding.iconImage.setBackground(ResourceUtils.getDrawable(R.drawable.icon_empty_battery_green_left_h1));
            } else {
                binding.iconImage.setBackground(ResourceUtils.getDrawable(R.drawable.icon_empty_battery_green_full_h1));
            }
            binding.labelText.setText(amountValue + "%");
        }
    }

    /**
     * Kept for callers that use the int spelling; autoboxing means this path never passes null.
     */
    public void setBettery(int amount) {
        setBattery(amount);
    }
}
