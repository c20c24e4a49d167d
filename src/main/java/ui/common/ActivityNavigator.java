/*
 * Static helpers that start activities and set the window transition for the switch by calling
 * overridePendingTransition. For launches this call comes right after startActivity; for the
 * finish helpers it takes effect after the caller ends an activity. Launch helpers build an Intent
 * for the target class, optionally with a Bundle of extras, then choose a slide-from-right,
 * slide-from-bottom or no-animation transition. The two login helpers apply these to fixed login
 * screens.
 */
package ui.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.elsavia.ztapp.unified.R;
import com.elsavia.ztapp.unified.ui.login.NormalLoginNewActivity;
import com.elsavia.ztapp.unified.ui.login.OneKeyLoginActivity;

public class ActivityNavigator {

    public static void enterFromRight(Activity activity) {
        activity.overridePendingTransition(R.anim.unified_toggle_in_right_to_left,R.anim.unified_toggle_out_fade_300);
    }

    public static void enterFromBottom(Activity activity) {
        activity.overridePendingTransition(R.anim.unified_toggle_in_bottom_to_top,R.anim.unified_toggle_out_fade_300);
    }

    /**
     * 无动画
     */
    public static void removeTransition(Activity activity) {
        // Zero for both resources means neither the incoming nor the outgoing activity animates.
        activity.overridePendingTransition(0, 0);
    }

    /**
     * Enter animation 0 leaves the screen underneath still while the leaving one fades out; it
     * takes effect when called just after finish().
     */
    public static void finishWithFade(Activity activity){
        activity.overridePendingTransition(0,R.anim.unified_toggle_out_fade);
    }

    public static void finishWithSlideBack(Activity activity){
        activity.overridePendingTransition(0,R.anim.unified_toggle_out_left_to_right);
    }

    public static void startActivityWithBundle(Activity activity,Bundle bundle,Class<?> destClass){
        Intent intent = new Intent(activity,destClass);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    /**
     * Starts the activity and then clears the transition, so the new screen appears without
     * animation.
     */
    public static void startActivityWithBundleAndFade(Activity activity,Bundle bundle,Class<?> destClass){
        startActivityWithBundle(activity,bundle,destClass);
        removeTransition(activity);
    }

    public static void startActivityFade(Activity activity,Class<?> destClass){
        startActivityWithBundleAndFade(activity,new Bundle(),destClass);
    }

    public static void startActivityWithBottomEnter(Activity activity,Bundle bundle,Class<?> destClass){
        startActivityWithBundle(activity,bundle,destClass);
        enterFromBottom(activity);
    }

    /**
     * The Intent carries no extras; the result comes back to the activity's onActivityResult under
     * requestCode.
     */
    public static void startActivityForResultSlide(Activity activity,Class<?> destClass,int requestCode){
        activity.startActivityForResult(new Intent(activity,destClass),requestCode);
        enterFromRight(activity);
    }

    public static void startActivityBottomEnter(Activity activity,Class<?> destClass){
        startActivityWithBottomEnter(activity,new Bundle(),destClass);
    }

    public static void startOneKeyLogin(Activity activity){
        startActivityFade(activity,OneKeyLoginActivity.class);
    }

    public static void startNormalLogin(Activity activity){
        startActivityBottomEnter(activity,NormalLoginNewActivity.class);
    }

}
