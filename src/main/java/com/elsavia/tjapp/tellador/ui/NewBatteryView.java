/*
 * Battery bar without a charging indicator: it inflates the same layout as BatteryView and fills a
 * divider in proportion to the level, with a percentage label.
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

public class NewBatteryView extends LinearLayout {

    private SimpleItemBinding binding;

    public NewBatteryView(Context context) {
        super(context);
        init();
    }

    public NewBatteryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NewBatteryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
        // Inflated without a root, since the view has no parent yet during construction, and added
        // as its single child.
        binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.tellador_battery_view, (ViewGroup) getParent(), false);
        View view = binding.getRoot();
        addView(view);
    }

    public void setBettery(int amount) {
        // Width is amount percent of 20dp in pixels and is not clamped: at 40px for 20dp, amount
        // 25 gives 10px and 150 gives 60px.
        int length = Math.round(amount / 100f * DisplayUtil.dpToPx(getContext(), 20f));
        AppLogger.debug("BatteryView", "setBettery amount: " + amount + ", lenght: " + length);
        // dividerView's parent must be a FrameLayout for this cast to succeed.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) binding.dividerView.getLayoutParams();
        layoutParams.width = length;
        binding.dividerView.setLayoutParams(layoutParams);
        // Levels of 20 and below turn the bar red.
        binding.dividerView.setBackgroundColor(amount <= 20 ? ResourceUtils.getColor(R.color.color_v3_FA5151) : ResourceUtils.getColor(R.color.color_v3_00C0AD));
        binding.labelText.setText(amount + "%");
    }
}
