/*
 * Bottom dialog whose open and close buttons both just dismiss it. Each time it starts or the
 * configuration changes, it resizes its window to full screen width on tall screens and half width
 * otherwise, and pins it to the bottom.
 */
package com.elsavia.tjapp.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.res.Configuration;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.FragmentManager;

import com.elsavia.tjapp.R;
import com.elsavia.tjapp.utils.ui.views.bottomfragment.BaseBottomFragment;

public class UserSetAutoTranscriptFragment extends BaseBottomFragment implements View.OnClickListener {
    private View rootView;

    @Override
    public void initView() {
        rootView = contentView.findViewById(R.id.ll_root);
        contentView.findViewById(R.id.tv_auto_transcript_open).setOnClickListener(this);
        contentView.findViewById(R.id.iv_close).setOnClickListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_user_set_auto_transcript;
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_auto_transcript_open) {
            dismiss();
        } else if (view.getId() == R.id.iv_close) {
            dismiss();
        }
    }

    public void setClickListener(AutoTranscriptListener listener) {
    }

    public interface AutoTranscriptListener {
        void onOpenAutoTranscript();
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The dialog window exists by onStart, so sizing it here takes effect on first display.
        adjustDialogLayout(getResources().getConfiguration());
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        adjustDialogLayout(newConfig);
    }

    /**
     * Example: a 800 dp high by 400 dp wide screen gives ratio 2.0, so full width; 400 by 800
     * gives 0.5, so half of widthPixels. Zero is Configuration's undefined value, so the resize is
     * skipped rather than dividing by a zero width.
     */
    private void adjustDialogLayout(Configuration config) {
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            float screenHeightDp = config.screenHeightDp;
            float screenWidthDp = config.screenWidthDp;
            if (screenWidthDp != 0 && screenHeightDp != 0 && window != null) {
                float ratio = screenHeightDp / screenWidthDp;
                // 高宽比大于1.5时铺满屏宽，否则占一半屏宽
                boolean isVertical = ratio > 1.5;
                window.setLayout(
                        (int) (getResources().getDisplayMetrics().widthPixels * (isVertical ? 1.0f : 0.5f)),
                        ViewGroup.LayoutParams.WRAP_CONTENT);

                WindowManager.LayoutParams params = window.getAttributes();
                // Gravity is reapplied on each call, so the dialog stays at the bottom after a
                // rotation.
                params.gravity = Gravity.BOTTOM;
                window.setAttributes(params);
            }
        }
    }
}
