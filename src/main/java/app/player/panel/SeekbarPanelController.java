/*
 * Hides or shows a vertical seekbar by switching its gradient colors, leaving it in place, and
 * records state code 1001 or 1000; setProgress and setState do nothing.
 */
package app.player.panel;

import android.view.View;

import com.elsavia.tjapp.R;
import com.elsavia.tjapp.customui.verticalseekbar.DeeptingVerticalSeekbar;

/**
 * seekbar控制器
 */
public class SeekbarPanelController implements PanelController {
    /**
     * Null if the view has no dcs_seekbar child, in which case hide and show change nothing.
     */
    private final DeeptingVerticalSeekbar seekbar;

    // 1000：显示，1001：隐藏
    private int state = 1000;
    private boolean autoHide = true;

    public SeekbarPanelController(View view) {
        this.seekbar = view.findViewById(R.id.dcs_seekbar);
    }

    /**
     * Same as calling the constructor with rootView.
     */
    public static SeekbarPanelController create(View rootView) {
        return new SeekbarPanelController(rootView);
    }

    @Override
    public void setProgress(float progress) {
    }

    @Override
    public void setState(int state) {
    }

    @Override
    public int getState() {
        return state;
    }

    @Override
    public void hide() {
        if (seekbar != null && autoHide) {
            // Only colors change; the seekbar keeps its size and position.
            seekbar.setGradientColors(
                    DeeptingVerticalSeekbar.HIDDEN_START_COLOR,
                    DeeptingVerticalSeekbar.HIDDEN_MIDDLE_COLOR,
                    DeeptingVerticalSeekbar.HIDDEN_END_COLOR);
            state = 1001;
        }
    }

    @Override
    public void show() {
        if (seekbar != null && autoHide) {
            seekbar.setGradientColors(
                    DeeptingVerticalSeekbar.SHOWN_START_COLOR,
                    DeeptingVerticalSeekbar.SHOWN_MIDDLE_COLOR,
                    DeeptingVerticalSeekbar.SHOWN_END_COLOR);
            state = 1000;
        }

    }

}
