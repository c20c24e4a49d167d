/*
 * Runs one frame of a fling per timer tick on a WheelView. The first run clamps the start velocity
 * to plus or minus 2000; each run then moves totalScrollY by a hundredth of the velocity, decays
 * it by 20 towards zero and posts 1000 for a redraw. Once the velocity is within 20 of zero it
 * calls cancelFuture and posts 2000, which WheelHandler turns into a smoothScroll. Example: 3000
 * becomes 2000 and moves 20 pixels, then 19 at 1980, and the fling ends on the 100th run.
 */
package wheel;

import com.contrarywind.view.WheelView;

import java.util.TimerTask;

public final class FlingTask extends TimerTask {

    private final WheelView wheelView;
    private final float velocity;
    // Sentinel value: the initial velocity has not been applied yet.
    private float currentVelocity = 2.14748365E9F;

    public FlingTask(WheelView wheelView, float velocityY) {
        this.wheelView = wheelView;
        this.velocity = velocityY;
    }

    @Override
    public final void run() {
        if (this.currentVelocity == 2.14748365E9F) {
            if (Math.abs(this.velocity) > 2000.0F) {
                if (this.velocity > 0.0F) {
                    this.currentVelocity = 2000.0F;
                } else {
                    this.currentVelocity = -2000.0F;
                }
            } else {
                this.currentVelocity = this.velocity;
            }
        }

        // Ends before moving, so a final velocity of 20 or less is never applied.
        if (Math.abs(this.currentVelocity) >= 0.0F && Math.abs(this.currentVelocity) <= 20.0F) {
            this.wheelView.cancelFuture();
            this.wheelView.getHandler().sendEmptyMessage(2000);
            return;
        }

        // Truncates toward zero: velocities below 100 in size still decay but move nothing.
        int i = (int) (this.currentVelocity / 100.0F);

        // Subtracted, so a positive velocity lowers totalScrollY.
        this.wheelView.setTotalScrollY(this.wheelView.getTotalScrollY() - (float) i);
        if (!this.wheelView.isLoop()) {
            float itemHeight = this.wheelView.getItemHeight();
            // Limits for a non-looping wheel. Example: initPosition 2 and 10 items of height 50
            // give top -100 and bottom 350.
            float top = (float) (-this.wheelView.getInitPosition()) * itemHeight;
            float bottom = (float) (this.wheelView.getItemsCount() - 1 - this.wheelView.getInitPosition()) * itemHeight;

            double scrollY = this.wheelView.getTotalScrollY();
            double quarterItem = itemHeight * 0.25D;
            // Within a quarter item of an edge, that limit becomes the position before this step,
            // so the checks below undo any step towards the edge, while a step away passes.
            if (scrollY - quarterItem < top) {
                top = this.wheelView.getTotalScrollY() + (float) i;
            } else if (this.wheelView.getTotalScrollY() + quarterItem > bottom) {
                bottom = this.wheelView.getTotalScrollY() + (float) i;
            }

            // Snaps to the limit and sets the velocity to 40 in size; after this run's decay it is
            // 20, so the next run ends the fling without moving.
            if (this.wheelView.getTotalScrollY() <= top) {
                this.currentVelocity = 40.0F;
                this.wheelView.setTotalScrollY((int) top);
            } else if (this.wheelView.getTotalScrollY() >= bottom) {
                this.wheelView.setTotalScrollY((int) bottom);
                this.currentVelocity = -40.0F;
            }
        }

        if (this.currentVelocity < 0.0F) {
            this.currentVelocity += 20.0F;
        } else {
            this.currentVelocity -= 20.0F;
        }

        this.wheelView.getHandler().sendEmptyMessage(1000);
    }
}
