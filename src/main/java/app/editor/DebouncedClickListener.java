package app.editor;

import android.view.View;

/**
 * 仅在距上次点击不足 1 秒时触发的点击事件监听器
 */
public abstract class DebouncedClickListener implements android.view.View.OnClickListener {
    /**
     * Static, so every instance shares it: a click on one view affects the timing seen by another.
     */
    private static long lastClickTime=0l;
    @Override
    public void onClick(View v) {
        long curClickTime=System.currentTimeMillis();
        // Example: clicks at 0 ms and 600 ms fire on the second click. A click at 1600 ms after
        // that does not fire.
        if((curClickTime-lastClickTime) < 1000) {
            onDebouncedClick(v);
        }
        lastClickTime = curClickTime;
    }

    public abstract void onDebouncedClick(View v);
}
