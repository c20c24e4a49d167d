/*
 * Drives a floating-ball guide overlay. refreshFloatState reads the float_record setting into
 * floatEnabled, and bind uses it, so refreshFloatState must be called first; otherwise
 * floatEnabled keeps its default of false. When the guide is shown, bind immediately stores true,
 * so later refreshes hide it. Clicks on the view with id relative_float step through the panels
 * relativeThree, relativeFive and relativeOne, then hide the overlay. adjustLayoutHeight gives
 * relativeFour whatever screen height is left over.
 */
package app.fenterix;

import android.app.Activity;
import android.view.View;

import com.elsavia.tjapp.R;
import com.elsavia.tjapp.utils.setting.SettingsFactory;
import com.elsavia.tjapp.utils.ui.DisplayUtil;

import java.lang.ref.WeakReference;

import app.databinding.LinearMenuBinding;
import log.AppLogger;

/**
 * 悬浮球引导交互控制器 — 处理显隐、步骤切换、布局调整
 */
public class FenteRixController implements View.OnClickListener {

    private LinearMenuBinding binding;
    private boolean floatEnabled;

    /**
     * 获取 RelativeLayout 的 LayoutParams
     */
    private android.widget.RelativeLayout.LayoutParams getLayoutParams(View view) {
        // The cast throws ClassCastException if the view's parent is not a RelativeLayout.
        return (android.widget.RelativeLayout.LayoutParams) view.getLayoutParams();
    }

    /**
     * 通过 SettingsFactory 读取布尔值
     */
    private boolean readBoolean(String key) {
        // A missing key reads as false, so the guide shows until float_record is written.
        return SettingsFactory.newInstance().getBoolean(key, false);
    }

    /**
     * 通过 SettingsFactory 写入布尔值
     */
    private void writeBoolean(String key, boolean value) {
        SettingsFactory.newInstance().setSetting(key, value);
    }

    /**
     * 刷新悬浮球开关状态并返回是否显示引导
     *
     * @return true 表示需要显示引导
     */
    public boolean refreshFloatState() {
        // Cached for bind.
        floatEnabled = readBoolean("float_record");
        return !floatEnabled;
    }

    /**
     * 显示下一步引导面板
     *
     * @return true 表示已切换到下一步
     */
    public boolean advancePanel() {
        // Returns false before bind has supplied a binding.
        if (binding == null) return false;

        if (binding.relativeThree.getVisibility() == View.VISIBLE) {
            binding.relativeThree.setVisibility(View.GONE);
            binding.relativeFive.setVisibility(View.VISIBLE);
            return true;
        }
        if (binding.relativeFive.getVisibility() == View.VISIBLE) {
            binding.relativeFive.setVisibility(View.GONE);
            binding.relativeOne.setVisibility(View.VISIBLE);
            return true;
        }
        // The last step hides both relativeOne and the relativeTwo container, and still counts as
        // an advance.
        if (binding.relativeOne.getVisibility() == View.VISIBLE) {
            binding.relativeOne.setVisibility(View.GONE);
            binding.relativeTwo.setVisibility(View.GONE);
            return true;
        }
        // Reached when none of the three panels is visible: the container is hidden and false is
        // returned.
        binding.relativeTwo.setVisibility(View.GONE);
        return false;
    }

    /**
     * 根据屏幕高度调整中间区域高度
     */
    public void adjustLayoutHeight(WeakReference<Activity> activityRef,
                                   LinearMenuBinding menuBinding) {
        int statusBarHeight = DisplayUtil.getStatusBarHeight(activityRef.get());
        int centerHeight = DisplayUtil.dpToPx(activityRef.get(), 446f);
        int navBarHeight = DisplayUtil.dpToPx(activityRef.get(), 70f);
        int screenHeight = DisplayUtil.getContentHeight(activityRef.get());

        // Example: content height 2000 px, status bar 80 px and density 3 give a center of 1338 px
        // and a navigation area of 210 px, so remaining is 372 px. A result of zero or less leaves
        // relativeFour's height unchanged.
        int remaining = screenHeight - statusBarHeight - centerHeight - navBarHeight;
        AppLogger.error("高度 left:" + remaining,
                "statusTop:" + statusBarHeight
                        + "  centerContent:" + centerHeight
                        + "  bottom:" + navBarHeight
                        + "  screenHeight:" + screenHeight);

        if (remaining > 0) {
            android.widget.RelativeLayout.LayoutParams lp = getLayoutParams(menuBinding.relativeFour);
            lp.height = remaining;
            menuBinding.relativeFour.setLayoutParams(lp);
        }
    }

    /**
     * 绑定视图并初始化显隐状态
     */
    public void bind(LinearMenuBinding menuBinding) {
        // floatEnabled comes from the most recent refreshFloatState call. Writing true at once
        // means the guide appears only on the first bind after the setting was false.
        this.binding = menuBinding;
        if (!floatEnabled) {
            menuBinding.relativeThree.setVisibility(View.VISIBLE);
            writeBoolean("float_record", true);
            menuBinding.relativeTwo.setVisibility(View.VISIBLE);
            menuBinding.relativeTwo.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        // Only clicks whose view id is relative_float advance the guide.
        if (view.getId() == R.id.relative_float) {
            advancePanel();
        }
    }
}
