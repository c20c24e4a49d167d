/*
 * Shows a bottom dialog whose open button notifies an optional confirm listener and then
 * dismisses, while the close icon only dismisses. The dialog window is resized on start and on
 * every configuration change. It spans the full screen width when the screen is tall (height over
 * width above 1.5) and half the width otherwise, wraps its content height and sits at the bottom.
 * A simple analytics event is reported each time the fragment is destroyed.
 */
package com.elsavia.tjapp.bl.record.dialog;

import android.app.Dialog;
import android.content.res.Configuration;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.elsavia.tjapp.R;
import com.elsavia.tjapp.utils.IDataUtils;
import com.elsavia.tjapp.utils.ui.views.bottomfragment.BaseBottomFragment;

public class OpenSystemRecordFragment extends BaseBottomFragment {

    public interface OnConfirmListener {
        void onConfirm();
    }

    /**
     * Optional; when it is null the open button still dismisses the dialog.
     */
    private OnConfirmListener listener;

    public void setListener(OnConfirmListener listener) {
        this.listener = listener;
    }

    @Override
    public void initView() {
        TextView tvOpen = (TextView) contentView.findViewById(R.id.tv_open);
        tvOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onConfirm();
                }
                // Runs after the listener, whether or not one is set.
                dismiss();
            }
        });
        contentView.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_fragment_open_system_record;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The screen dp sizes change on rotation, so the width split is recomputed here as well as
        // in onStart.
        updateDialogSize(newConfig);
    }

    @Override
    public void onDestroy() {
        // Reported on every destroy, whichever button closed the dialog, or if none did.
        IDataUtils.reportSimpleEventWithModule(getContext(), "H180003", "H18");
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        Configuration configuration = getResources().getConfiguration();
        updateDialogSize(configuration);
    }

    private void updateDialogSize(Configuration newConfig) {
        Dialog fragmentDialog = getDialog();
        if (fragmentDialog != null) {
            Window window = fragmentDialog.getWindow();
            float height = newConfig.screenHeightDp;
            float width = newConfig.screenWidthDp;
            // A zero width would make the ratio infinite or undefined, so sizing is skipped until
            // both dimensions are known.
            if (width != 0 && height != 0 && window != null) {
                float split = 0.5f;
                // Example: 800 by 400 dp gives 2.0, so the full pixel width is used; 600 by 500 dp
                // gives 1.2 and a landscape 400 by 800 dp gives 0.5, so both get half of the
                // display's pixel width.
                boolean isPortrait = height / width > 1.5;
                if (isPortrait) {
                    split = 1.0f;
                }
                //竖向时占全屏宽度，横向时占一半宽度
                window.setLayout((int) (getResources().getDisplayMetrics().widthPixels * split), WindowManager.LayoutParams.WRAP_CONTENT);
                WindowManager.LayoutParams layoutParams = window.getAttributes();
                layoutParams.gravity = Gravity.BOTTOM;
                window.setAttributes(layoutParams);
            }
        }
    }
}
