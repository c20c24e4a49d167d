/*
 * Base for bottom sheet dialogs whose content is a data-binding layout that subclasses supply
 * through getLayoutId and initView. onCreateDialog inflates the layout once and keeps the root
 * view across dialog recreations. It places the view in the sheet between two hooks, then makes
 * the sheet hideable with a transparent background and a peek height equal to the content height.
 * onStart opens the sheet fully expanded, and onDestroy detaches the root view so a new sheet can
 * take it.
 */
package com.elsavia.tjapp.base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.elsavia.tjapp.R;

public abstract class BaseBindingBottomFragment<Binding extends ViewDataBinding> extends BottomSheetDialogFragment implements DialogInterface.OnShowListener {

    protected Context mContext;
    protected Dialog dialog;
    protected Binding binding;
    /**
     * onCreateDialog reads this, and when it is false it installs keepSheetExpanded, so dragging
     * snaps the sheet back open.
     */
    protected boolean keepExpanded = true;
    protected View rootView;
    protected BottomSheetBehavior bottomSheetBehavior;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.BottomEditSheet);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.mContext = context;
    }

    @Override
    public void onStart() {
        super.onStart();
        // bottomSheetBehavior is assigned in onCreateDialog, which the fragment runs before
        // onStart.
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    @Override
    public void setStyle(int style, int theme) {
        super.setStyle(style, theme);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ((ViewGroup) rootView.getParent()).removeView(rootView);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        dialog = super.onCreateDialog(savedInstanceState);
        dialog.setOnShowListener(this);
        // Inflation and initView run only the first time, so later dialogs reuse the same binding
        // and views along with any state in them.
        if (rootView == null) {
            binding = DataBindingUtil.inflate(LayoutInflater.from(mContext), getLayoutId(), null, false);
            rootView = binding.getRoot();
            initView();
        }
        onBeforeSetContent();
        dialog.setContentView(rootView);
        onAfterSetContent();
        // After setContentView, the parent of rootView is the sheet container that carries the
        // BottomSheetBehavior.
        bottomSheetBehavior = BottomSheetBehavior.from(((View) rootView.getParent()));
        bottomSheetBehavior.setHideable(true);
        ((View) rootView.getParent()).setBackgroundColor(Color.TRANSPARENT);
        // The height is zero until layout, and posting waits until the view has been laid out, so
        // the collapsed sheet shows the whole content.
        rootView.post(new Runnable() {
            @Override
            public void run() {
                bottomSheetBehavior.setPeekHeight(rootView.getHeight());
            }
        });
        if (!keepExpanded) {
            keepSheetExpanded();
        }

        return dialog;
    }


    public void keepSheetExpanded() {
        // This does nothing until onCreateDialog has created bottomSheetBehavior.
        if (bottomSheetBehavior != null) {
            bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                @Override
                public void onStateChanged(@NonNull View bottomSheet, int newState) {
                    // Dragging snaps the sheet back to expanded
                    if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                    }

                }

                @Override
                public void onSlide(@NonNull View bottomSheet, float slideOffset) {

                }
            });
        }
    }

    public abstract int getLayoutId();

    public abstract void initView();

    public void onBeforeSetContent() {
    }

    public void onAfterSetContent() {
    }

    @Override
    public void onShow(DialogInterface dialog) {

    }
}
