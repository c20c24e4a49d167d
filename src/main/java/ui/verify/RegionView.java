/*
 * Declares a single hook for attaching a click listener to a region control.
 */
package ui.verify;

import android.view.View;

public interface RegionView {
    void setClickRegionListener(View.OnClickListener regionListener);
}
