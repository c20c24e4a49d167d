/*
 * Maps the what codes posted by FlingTask and SettleTask onto WheelView calls on this handler's
 * thread: 1000 redraws, 2000 starts a fling smoothScroll, 3000 reports the selected item; other
 * codes are ignored.
 */
package wheel;

import android.os.Handler;
import android.os.Message;

import com.contrarywind.view.WheelView;

public final class WheelHandler extends Handler {
    private final WheelView wheelView;

    public WheelHandler(WheelView wheelView) {
        this.wheelView = wheelView;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 1000 -> this.wheelView.invalidate();
            case 2000 -> this.wheelView.smoothScroll(WheelView.ACTION.FLING);
            case 3000 -> this.wheelView.onItemSelected();
        }
    }
}
