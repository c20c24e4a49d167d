/*
 * Bottom sheet with an open button and a close button: open dismisses the sheet and then fires
 * OrganizeListener.onOrganize, while close only dismisses. On start and on each configuration
 * change, the window is resized to full or half screen width and pinned to the bottom.
 */
package com.elsavia.tjapp.dialog;

import android.app.Dialog;
import android.content.res.Configuration;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.elsavia.tjapp.R;
import com.elsavia.tjapp.utils.ui.views.bottomfragment.BaseBottomFragment;

public class RecordFileAiOrganizeDialog extends BaseBottomFragment implements View.OnClickListener {
    private OrganizeListener organizeListener;

    @Override
    public void initView() {
        contentView.findViewById(R.id.tv_open).setOnClickListener(this);
        contentView.findViewById(R.id.iv_close).setOnClickListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_reocrd_file_ai_organize;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_open) {
            // Dismisses before notifying, so the listener runs with the sheet already closing; a
            // null listener makes this a plain close.
            dismiss();
            if (organizeListener != null) {
                organizeListener.onOrganize();
            }
        } else if (view.getId() == R.id.iv_close) {
            dismiss();
        }
    }

    /**
     * 更新弹框布局
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateWindowLayout(newConfig);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The dialog window exists by onStart, so the first layout is applied here.
        Configuration configuration = getResources().getConfiguration();
        updateWindowLayout(configuration);
    }

    private void updateWindowLayout(Configuration newConfig) {
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            float height = newConfig.screenHeightDp;
            float width = newConfig.screenWidthDp;
            // Zero dimensions would make the ratio below divide by zero, so the layout is left
            // unchanged.
            if (width == 0 || height == 0) {
                return;
            }

            if (window != null) {
                // Counts as portrait only when height exceeds 1.5 times the width. For example,
                // 400x800 dp gives 2.0 and full width, while 600x800 dp gives about 1.33 and half
                // the screen pixel width.
                boolean isPortrait = (height / width > 1.5);

                int newWidth = (int) (getResources().getDisplayMetrics().widthPixels * (isPortrait ? 1.0f : 0.5f));
                window.setLayout(newWidth, ViewGroup.LayoutParams.WRAP_CONTENT);

                WindowManager.LayoutParams layoutParams = window.getAttributes();
                // Keeps the sheet anchored to the bottom edge after its width changes.
                layoutParams.gravity = Gravity.BOTTOM;
                window.setAttributes(layoutParams);
            }

        }
    }

    public void setClickListener(OrganizeListener clickListener) {
        this.organizeListener = clickListener;
    }


    public interface OrganizeListener {
        void onOrganize();
    }
}
