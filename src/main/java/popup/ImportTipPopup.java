package popup;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * One-time tip under the import icon of the audio detail title bar. A tap outside closes it.
 */
public class ImportTipPopup extends PopupWindow {

    public ImportTipPopup(Activity activity, String tip) {
        super(activity);
        TextView tipText = new TextView(activity);
        tipText.setText(tip);
        setContentView(tipText);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setOutsideTouchable(true);
    }

    /**
     * Shows the tip below the anchor, unless the anchor is not attached to a window yet.
     */
    public void showAt(View anchor) {
        if (anchor != null && anchor.getWindowToken() != null && !isShowing()) {
            showAsDropDown(anchor);
        }
    }
}
