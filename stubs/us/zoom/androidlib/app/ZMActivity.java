// Stand-in for the video-meeting engine (old mobilertc SDK, not served): only what the app calls.
package us.zoom.androidlib.app;

import android.content.pm.PackageManager;

import androidx.fragment.app.FragmentActivity;

public class ZMActivity extends FragmentActivity {
    private boolean mActive;

    @Override
    protected void onResume() {
        super.onResume();
        mActive = true;
    }

    @Override
    protected void onPause() {
        mActive = false;
        super.onPause();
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
