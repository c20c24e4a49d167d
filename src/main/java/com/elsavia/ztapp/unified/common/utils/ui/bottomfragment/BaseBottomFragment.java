/*
 * Builds bottom-sheet dialog fragments whose subclasses supply a layout id and view setup.
 * onCreateDialog inflates the content view once per fragment instance and runs onPreContentSet
 * before it is attached and operate after. It then takes the sheet behavior from the view's
 * parent, makes the sheet hideable and clears the parent's background. It also sets the peek
 * height to the content height once measured and, when draggable is false, snaps any drag back to
 * expanded. onStart opens the sheet expanded, and onDestroy detaches the content view so it can be
 * attached again.
 */
package com.elsavia.ztapp.unified.common.utils.ui.bottomfragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.elsavia.ztapp.unified.R;

public abstract class BaseBottomFragment extends BottomSheetDialogFragment implements DialogInterface.OnShowListener {
    /**
     * Null until onCreateDialog runs, so updatePeekHeight, forceExpandOnDrag's callback and
     * onStart depend on that call happening first.
     */
    protected BottomSheetBehavior sheetBehavior;
    protected Context context;
    protected Dialog dialog;
    protected View contentView;
    /**
     * Read only in onCreateDialog, so it must be set before the dialog is created to have any
     * effect.
     */
    protected boolean draggable = true;

    public abstract int getLayoutId();

    public void onPreContentSet() {

    }

    public void operate() {
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    @Override
    public void onShow(DialogInterface dialog) {
    }

    public abstract void initView();

    /**
     * Posting defers the read until after layout, since getHeight returns 0 on a view that has not
     * been laid out yet.
     */
    public void updatePeekHeight() {
        contentView.post(new Runnable() {
            @Override
            public void run() {
                sheetBehavior.setPeekHeight(contentView.getHeight());
            }
        });
    }

    /**
     * setBottomSheetCallback holds a single callback, so this replaces any one set earlier. Every
     * drag start is answered by expanding, so the user cannot pull the sheet down.
     */
    public void forceExpandOnDrag() {
        if (sheetBehavior != null){
            sheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                @Override
                public void onStateChanged(View bottomSheet, int newState) {
                    if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                        sheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                    }
                }

                @Override
                public void onSlide(View bottomSheet, float slideOffset) {
                }
            });
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(BottomSheetDialogFragment.STYLE_NORMAL, R.style.BottomSheet);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        dialog = super.onCreateDialog(savedInstanceState);
        ((BottomSheetDialog) dialog).setOnShowListener(this);
        // The view survives dialog re-creation on this instance, so later calls reuse it and skip
        // initView.
        if (contentView == null) {
            contentView = View.inflate(context, getLayoutId(), null);
            initView();
        }
        onPreContentSet();
        dialog.setContentView(contentView);
        operate();
        // The parent exists only after setContentView, which wraps the view in the sheet
        // container, so this must follow the call above.
        sheetBehavior = BottomSheetBehavior.from(((View) contentView.getParent()));
        sheetBehavior.setHideable(true);
        ((View) contentView.getParent()).setBackgroundColor(0x00000000);
        updatePeekHeight();
        if (!draggable) {
            forceExpandOnDrag();
        }
        return dialog;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A view that still has a parent cannot be added to another one, so the kept contentView
        // is detached here to allow a later setContentView.
        ViewGroup p = (ViewGroup) contentView.getParent();
        p.removeView(contentView);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Without this the sheet would open at its peek height rather than fully expanded.
        sheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    @Override
    public void setStyle(int style, int theme) {
        super.setStyle(style, theme);
    }
}
