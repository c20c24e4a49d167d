/*
 * Builds a bottom-sheet dialog fragment by filling in the dialog inside the setupDialog hook
 * rather than creating it. The hook inflates the subclass layout and calls initView before setting
 * the view as content. It then reads the sheet behavior from the container's layout params and
 * attaches a callback that dismisses when the sheet is hidden. No peek height is set here.
 */
package com.elsavia.tjapp.utils.ui.views.bottomfragment;

import log.AppLogger;
import android.app.Dialog;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;


public abstract class CollapseFragment extends BottomSheetDialogFragment {
    protected View contentView;

    private BottomSheetBehavior.BottomSheetCallback bottomSheetCallback = new
            BottomSheetBehavior.BottomSheetCallback() {
                @Override
                public void onStateChanged(@NonNull View bottomSheet, int newState) {
                    if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                        dismiss();
                    }
                }

                @Override
                public void onSlide(@NonNull View bottomSheet, float slideOffset) {

                }
            };
    CoordinatorLayout.Behavior behavior;

    @Override
    public void setupDialog(Dialog dialog, int style) {
        // Logs at error level on every setup call.
        AppLogger.error("setupdialog", "----");
        contentView = View.inflate(getContext(), getLayoutId(), null);
        initView();
        dialog.setContentView(contentView);
        // The container parent exists only after setContentView above, and the cast needs that
        // parent to sit directly in a CoordinatorLayout.
        final CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) ((View) contentView.getParent()).getLayoutParams();
        behavior = lp.getBehavior();
        if (behavior != null && behavior instanceof BottomSheetBehavior) {
            ((BottomSheetBehavior) behavior).setBottomSheetCallback(bottomSheetCallback);
        }

    }

    public abstract int getLayoutId();

    public abstract void initView();

}
