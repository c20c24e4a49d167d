/*
 * Finishes an activity, and when that activity is the top of the app's activity stack it first
 * brings the main screen forward.
 */
package sync.view;

import android.app.Activity;
import android.content.Intent;

import com.elsavia.tjapp.bl.main.view.NewMainActivity;
import com.elsavia.tjapp.utils.ActivityStack;

import java.lang.ref.Reference;

public final class ActivityReturner {

    public static void returnToMain(Activity activity) {
        // An activity that is already finishing or destroyed is left alone: no intent is started
        // and finish is not called again.
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        Reference<?> topRef = ActivityStack.getTopActivityRef();
        if (topRef != null && topRef.get() == activity) {
            Intent intent = new Intent(activity, NewMainActivity.class);
            // CLEAR_TOP with SINGLE_TOP removes activities above an existing main screen and hands
            // it the intent instead of creating a second one.
            intent.addFlags(
                    Intent.FLAG_ACTIVITY_CLEAR_TOP
                            | Intent.FLAG_ACTIVITY_SINGLE_TOP
            );
            activity.startActivity(intent);
        }
        // Runs whether or not the main screen was launched.
        activity.finish();
    }
}
