/*
 * Eases the wheel by a pixel offset over timer ticks: each run moves a tenth of what remains, at
 * least one pixel, and posts 1000 for a redraw. When one pixel or less remains, or a non-looping
 * wheel would step onto or past a limit, it calls cancelFuture and posts 3000, which WheelHandler
 * turns into onItemSelected. Example: an offset of 30 moves 3, then 2 as 2.7 truncates, and so on
 * down.
 */
package wheel;

import com.contrarywind.view.WheelView;

import java.util.TimerTask;

public final class SettleTask extends TimerTask {
    private final WheelView wheelView;

    private int offset;
    // Sentinel value: the offset has not been taken over yet.
    private int remainingOffset = 2147483647;
    private int step = 0;

    public SettleTask(WheelView wheelView, int offset) {
        this.wheelView = wheelView;
        this.offset = offset;
    }

    @Override
    public final void run() {
        if (this.remainingOffset == 2147483647) {
            this.remainingOffset = this.offset;
        }

        // Truncates toward zero, so a remainder below 10 in size falls back to a one-pixel step
        // with its sign.
        this.step = (int) ((float) this.remainingOffset * 0.1F);
        if (this.step == 0) {
            if (this.remainingOffset < 0) {
                this.step = -1;
            } else {
                this.step = 1;
            }
        }

        if (Math.abs(this.remainingOffset) <= 1) {
            this.wheelView.cancelFuture();
            this.wheelView.getHandler().sendEmptyMessage(3000);
        } else {
            WheelView view = this.wheelView;
            // Added here, the opposite sign from FlingTask.
            view.setTotalScrollY(view.getTotalScrollY() + this.step);
            if (!this.wheelView.isLoop()) {
                float itemHeight = this.wheelView.getItemHeight();
                float top = (float) (-this.wheelView.getInitPosition()) * itemHeight;
                float bottom =
                        (float) (this.wheelView.getItemsCount() - 1 - this.wheelView.getInitPosition()) * itemHeight;

                // A step landing on or past a limit is undone and the settle ends there, leaving
                // remainingOffset as it was.
                if (this.wheelView.getTotalScrollY() <= top ||
                        this.wheelView.getTotalScrollY() >= bottom) {
                    view = this.wheelView;
                    view.setTotalScrollY(view.getTotalScrollY() - this.step);
                    this.wheelView.cancelFuture();
                    this.wheelView.getHandler().sendEmptyMessage(3000);
                    return;
                }
            }

            this.wheelView.getHandler().sendEmptyMessage(1000);
            // Reduced only after a step that stayed in range.
            this.remainingOffset -= this.step;
        }
    }
}
