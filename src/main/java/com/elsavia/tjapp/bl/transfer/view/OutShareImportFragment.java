/*
 * Shows a bottom sheet that the close icon and the hint text both dismiss. onStart paints the
 * dialog's navigation bar white and closes the sheet once a downward drag is released past a small
 * threshold. slideOffset carries the last drag position from onSlide to onStateChanged.
 */
package com.elsavia.tjapp.bl.transfer.view;

import android.view.View;
import android.view.Window;

import androidx.core.content.ContextCompat;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.utils.ui.views.bottomfragment.BaseBottomFragment;

public class OutShareImportFragment extends BaseBottomFragment {
    private float slideOffset = 0.0f;

    @Override
    public void initView() {
        findView(R.id.icon_close).setOnClickListener(this::onCloseClick);
        findView(R.id.hint).setOnClickListener(this::onHintClick);
    }

    private void onCloseClick(View view) {
        dismiss();
    }

    private void onHintClick(View view) {
        dismiss();
    }

    @Override
    public int getLayoutId() {
        return R.layout.out_share_import_fragment;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null) {
            Window window = getDialog().getWindow();
            if (window != null) {
                window.setNavigationBarColor(ContextCompat.getColor(requireContext(), R.color.white));
            }
        }
        sheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(View bottomSheet, int newState) {
                // BottomSheetBehavior reports 0 at the collapsed height and down to -1 when
                // hidden, so settling after a drag at least a tenth of the way below collapsed
                // closes the sheet here.
                if (newState == BottomSheetBehavior.STATE_SETTLING && slideOffset <= -0.1f) {
                    close(false);
                }
            }

            @Override
            public void onSlide(View bottomSheet, float v) {
                slideOffset = v;
            }
        });
    }
}
