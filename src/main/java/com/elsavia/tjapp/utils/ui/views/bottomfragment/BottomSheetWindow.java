/*
 * Makes a bottom-sheet dialog whose subclass supplies a layout and sets it up in initView.
 * onCreate inflates that layout and sets it as content. It then applies the peek height, the
 * window size and the sheet callback in that order. Each step runs only when its value is positive
 * or the sheet view is found. The sheet's behavior is looked up once by the library's bottom-sheet
 * view id and cached for later calls.
 */
package com.elsavia.tjapp.utils.ui.views.bottomfragment;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.elsavia.tjapp.R;

public abstract class BottomSheetWindow extends BottomSheetDialog {
    private BottomSheetBehavior bottomSheetBehavior;
    private int peekHeight;
    private boolean mCreated;
    protected View contentView;

    public abstract int getLayoutId();

    public abstract void initView();

    private BottomSheetBehavior.BottomSheetCallback bottomSheetCallback;
    private Window mWindow;
    private int mMaxHeight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mWindow = getWindow();
        contentView = LayoutInflater.from(getContext()).inflate(getLayoutId(), null);
        // BottomSheetDialog wraps the content in the design_bottom_sheet container, so this must
        // come before any behavior lookup.
        this.setContentView(contentView);
        initView();
        mCreated = true;
        updatePeekHeight();
        applyWindowLayout();
        attachBottomSheetCallback();

    }

    private void updatePeekHeight() {
        // A value of zero or below leaves the library's default peek height in place.
        if (peekHeight <= 0) return;

        if (findBottomSheetBehavior() != null) {
            bottomSheetBehavior.setPeekHeight(peekHeight);
        }
    }

    protected BottomSheetWindow(Context context) {
        super(context);
    }

    private void applyWindowLayout() {
        // With 800, for example, the window becomes full width and 800 pixels tall, anchored to
        // the bottom; zero or below keeps the default window layout.
        if (mMaxHeight <= 0) return;

        mWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, mMaxHeight);
        mWindow.setGravity(Gravity.BOTTOM);
    }

    /**
     * Returns the {@link BottomSheetBehavior} of this dialog's bottom sheet view,
     * or null if that view is not present in the window.
     */
    private BottomSheetBehavior findBottomSheetBehavior() {
        // Once found, the behavior is reused, so later calls skip the view search.
        if (bottomSheetBehavior != null) {
            return bottomSheetBehavior;
        }
        View view = mWindow.findViewById(R.id.design_bottom_sheet);
        if (view == null) {
            return null;
        }
        bottomSheetBehavior = BottomSheetBehavior.from(view);
        return bottomSheetBehavior;
    }

    private void attachBottomSheetCallback() {
        if (findBottomSheetBehavior() == null) return;

        // Sets the callback field as it stands when onCreate runs, replacing any callback set
        // earlier.
        bottomSheetBehavior.setBottomSheetCallback(bottomSheetCallback);
    }

}
