/*
 * Dialog whose content is a single ImageView showing the home loading icon, animated with an
 * animation loaded from a resource. The animation starts each time the dialog window gains focus
 * and is cleared when focus is lost, so it runs only while the dialog is in front.
 */
package com.elsavia.tjapp.customui;

import android.app.Dialog;
import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.elsavia.tjapp.R;

public class LoadingDialog extends Dialog {

    private Context context;
    private ImageView imageView;
    /**
     * Held per dialog, so nothing is shared between instances.
     */
    private LoadingDialog instance;

    protected LoadingDialog(){
        super(null);
    }

    /** A turning loading sign; the animation runs while the dialog has focus. */
    public LoadingDialog(Context context){
        super(context);
        this.context = context;
        imageView = new ImageView(context);
        imageView.setImageResource(R.drawable.icon_home_loading);
        setContentView(imageView);
        instance = this;
    }

    private void stopLoadingAnimation(){
        imageView.clearAnimation();
    }

    private void startLoadingAnimation(){
        // A new Animation is loaded on every focus gain, so each start begins from its first
        // frame.
        Animation anim = AnimationUtils.loadAnimation(context, R.anim.umcsdk_anim_loading);
        imageView.startAnimation(anim);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        if(hasFocus && instance != null){
            startLoadingAnimation();
        }
        else{
            stopLoadingAnimation();
        }
    }
    @Override
    public void setOnDismissListener(OnDismissListener listener) {
        super.setOnDismissListener(listener);
        // The animation is cleared at the moment a dismiss listener is registered, not when the
        // dialog is dismissed.
        stopLoadingAnimation();
    }
}
