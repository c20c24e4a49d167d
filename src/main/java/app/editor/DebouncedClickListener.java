package app.editor;

import android.view.View;

/**
 * 距上次点击不少于 1 秒时才触发的点击事件监听器（1 秒内的重复点击被忽略）
 */
public abstract class DebouncedClickListener implements android.view.View.OnClickListener {
    /**
     * Static, so every instance shares it: a click on one view affects the timing seen by another.
     */
    private static long lastClickTime=0l;
    @Override
    public void onClick(View v) {
        long curClickTime=System.currentTimeMillis();
        // Example: a first click fires; a second click 600 ms later does not. A click at 1600 ms
        // after that fires again.
        if((curClickTime-lastClickTime) >= 1000) {
            onDebouncedClick(v);
        }
        lastClickTime = curClickTime;
    }

    protected abstract void onDebouncedClick(View v);
}
