/*
 * Shows a promotional image that can be left only by tapping the close icon or the content area,
 * because the back key and outside touches are ignored. Each tap closes the dialog first and then
 * tells the ActiveListener which of the two areas was tapped. setAiring chooses which of two
 * drawables the image shows.
 */
package com.elsavia.tjapp.utils.ui.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.elsavia.tjapp.R;

public class DoubleElevenActiveDialog extends Dialog implements View.OnClickListener {

    private boolean airing;
    private ActiveListener listener;
    private ImageView closeButton;
    private ImageView activityImage;

    public DoubleElevenActiveDialog(Context context, int theme) {
        super(context, theme);
        initView();
    }

    private void initView() {
        setContentView(R.layout.dialog_double_eleven_active);
        setCanceledOnTouchOutside(false);

        closeButton = findViewById(R.id.img_close);
        activityImage = findViewById(R.id.iv_activity_content);
        closeButton.setOnClickListener(this);
        findViewById(R.id.rl_content).setOnClickListener(this);
    }



    /**
     * true shows bg_airing_activity and false shows bg_double_eleven. The flag is stored even when
     * the image is not set.
     */
    public void setAiring(boolean airing) {
        this.airing = airing;

        if (activityImage != null) {
            activityImage.setImageResource(airing ? R.drawable.bg_airing_activity : R.drawable.bg_double_eleven);
        }
    }

    /**
     * This is left empty on purpose so the back key does not close the dialog, just as
     * setCanceledOnTouchOutside(false) blocks outside taps.
     */
    @Override
    public void onBackPressed() {
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View view) {
        // The dialog is dismissed before the callback runs. Any view other than rl_content is
        // treated as close, and here only the close icon is also registered.
        dismiss();

        if (view.getId() == R.id.rl_content) {
            if (listener != null) {
                listener.onContentClick();
            }
        } else {
            if (listener != null) {
                listener.onClose();
            }
        }
    }

    public void setOnClickListener(ActiveListener listener) {
        this.listener = listener;
    }

    public interface ActiveListener {

        void onContentClick();

        void onClose();
    }
}
