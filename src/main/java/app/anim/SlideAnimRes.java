/*
 * Maps a gravity value and an in/out flag to a slide animation resource id, returning -1 for
 * anything but exact bottom gravity.
 */
package app.anim;

import android.view.Gravity;

import com.elsavia.tjapp.R;

public class SlideAnimRes {
    public static int getSlideAnim(int gravity, boolean in) {
        switch (gravity) {
            case Gravity.BOTTOM:
                return in ? R.anim.slide_in_bottom : R.anim.slide_out_bottom;
            default:
                return -1;
        }
    }
}
