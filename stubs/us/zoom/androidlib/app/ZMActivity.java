// Stand-in for the video-meeting engine (old mobilertc SDK, not served): only what the app calls.
package us.zoom.androidlib.app;

import android.content.pm.PackageManager;

import androidx.fragment.app.FragmentActivity;

public class ZMActivity extends FragmentActivity {
    private static int sActiveCount;
    private boolean mActive;

    @Override
    protected void onResume() {
        super.onResume();
        mActive = true;
        sActiveCount++;
    }

    @Override
    protected void onPause() {
        mActive = false;
        sActiveCount--;
        super.onPause();
    }

    /** How many of these screens are between onResume and onPause now (0: none is in front). */
    public static int getActiveCount() {
        return sActiveCount;
    }

    /** True between onResume and onPause. */
    public boolean isActive() {
        return mActive;
    }

    public int zm_checkSelfPermission(String permission) {
        return checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED
                ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
    }
}
