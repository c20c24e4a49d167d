/*
 * Single-method callback that receives the View that was clicked.
 */
package app.ui2;

import android.view.View;

public interface ClickListener {
    void onClick(View v);
}
