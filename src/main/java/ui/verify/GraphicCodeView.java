/*
 * Lets a view take a click listener for its graphic code, with a callback that reports a code
 * string.
 */
package ui.verify;

import android.view.View;

public interface GraphicCodeView {
    void setClickGraphicCodeListener(View.OnClickListener clickGraphicCodeListener);

    interface ResultCallback {
        void onResult(String code);
    }
}
