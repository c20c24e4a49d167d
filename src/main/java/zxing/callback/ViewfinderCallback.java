/*
 * Hands each candidate result point that ZXing reports during decoding to the given ViewfinderView
 * through addPossibleResultPoint.
 */
package zxing.callback;

import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;
import com.elsavia.tjapp.utils.zxing.view.ViewfinderView;

public final class ViewfinderCallback implements ResultPointCallback {

    private final ViewfinderView viewfinderView;

    public ViewfinderCallback(ViewfinderView viewfinderView) {
        this.viewfinderView = viewfinderView;
    }

    @Override
    public void foundPossibleResultPoint(ResultPoint point) {
        viewfinderView.addPossibleResultPoint(point);
    }

}
