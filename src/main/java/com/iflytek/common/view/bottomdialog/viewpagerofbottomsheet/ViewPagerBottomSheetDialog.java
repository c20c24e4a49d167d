/*
 * Shows a dialog whose content sits inside a sheet that ViewPagerBottomSheetBehavior drives within
 * a CoordinatorLayout. Each setContentView overload passes the content to wrapInBottomSheet. That
 * method inflates the container, sizes the sheet by screen orientation, creates the behavior, and
 * installs the outside-tap, accessibility and touch listeners. The mCancelable flag feeds the
 * behavior's hideable setting, the outside-tap handler and the accessibility dismiss action.
 * onStart sets the behavior's state each time the dialog is shown, and the behavior callback
 * cancels the dialog when the sheet reports state 5.
 */
package com.iflytek.common.view.bottomdialog.viewpagerofbottomsheet;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Point;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;
import androidx.appcompat.app.AppCompatDialog;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import com.google.android.material.R;
import com.elsavia.tjapp.utils.ui.ScreenUtils;

public class ViewPagerBottomSheetDialog extends AppCompatDialog {

    /**
     * Created in wrapInBottomSheet and null until a setContentView overload runs, which is why
     * onStart and setCancelable check it first.
     */
    private ViewPagerBottomSheetBehavior<FrameLayout> mBehavior;

    /**
     * Package-private and read at tap, accessibility and behavior setup time;
     * setCanceledOnTouchOutside(true) forces it to true.
     */
    boolean mCancelable = true;
    private boolean mCanceledOnTouchOutside = true;
    /**
     * False until setCanceledOnTouchOutside runs or shouldWindowCloseOnTouchOutside reads the
     * theme once; after that, mCanceledOnTouchOutside is used as is.
     */
    private boolean mCanceledOnTouchOutsideSet;

    public ViewPagerBottomSheetDialog(@NonNull Context context) {
        this(context, 0);
    }

    /**
     * The result comes from ScreenUtils.getScreenHeight and is passed to the behavior as its peek
     * height in wrapInBottomSheet.
     */
    private int getHeight() {
        if (getContext() != null) {
            WindowManager windowManager = (WindowManager)getContext().getSystemService(Context.WINDOW_SERVICE);
            Point point = new Point();
            if (windowManager != null) {
                windowManager.getDefaultDisplay().getSize(point);
            }
        }
        return  ScreenUtils.getScreenHeight(getContext());
    }

    public ViewPagerBottomSheetDialog(@NonNull Context context, @StyleRes int theme) {
        // The theme id is resolved before the superclass builds the dialog, so a theme of 0 is
        // replaced by a bottom sheet theme.
        super(context, getThemeResId(context, theme));
        // The title bar is hidden for any style configuration.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    protected ViewPagerBottomSheetDialog(@NonNull Context context, boolean cancelable,
                                         DialogInterface.OnCancelListener cancelListener) {
        // Copies the caller's cancelable value into mCancelable, so the behavior created later in
        // wrapInBottomSheet is made hideable to match.
        super(context, cancelable, cancelListener);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        this.mCancelable = cancelable;
    }

    /**
     * Any nonzero id is returned unchanged. For 0, it uses the theme named by
     * bottomSheetDialogTheme in the context theme, or Theme_Design_Light_BottomSheetDialog if that
     * attribute does not resolve. For example, 0 in a theme without the attribute yields the light
     * default.
     */
    private static int getThemeResId(@NonNull Context context, int themeId) {
        if (themeId == 0) {
            // first we try and resolve the bottomSheetDialogTheme ?attr
            TypedValue outValue = new TypedValue();
            if (context.getTheme().resolveAttribute(R.attr.bottomSheetDialogTheme, outValue, true)) {
                themeId = outValue.resourceId;
            } else {
                // fall back to the default bottom sheet dialog theme
                themeId = R.style.Theme_Design_Light_BottomSheetDialog;
            }
        }
        return themeId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Window window = getWindow();
        if (window != null) {
            // Clears translucent status and makes the window draw the system bar backgrounds
            // itself. MATCH_PARENT on both axes lets the CoordinatorLayout cover the area around
            // the sheet.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (mBehavior != null) {
            // Each time the dialog is shown, this moves the sheet to state 4, replacing the state
            // 3 set when the content was wrapped. It is skipped if no content view was set.
            mBehavior.setState(4);
        }
    }

    @Override
    public void setCancelable(boolean cancelable) {
        super.setCancelable(cancelable);
        // Only a real change is pushed on, so the behavior's hideable flag keeps mirroring
        // cancelability.
        if (mCancelable != cancelable) {
            mCancelable = cancelable;
            if (mBehavior != null) {
                mBehavior.setHideable(cancelable);
            }
        }
    }

    @Override
    public void setCanceledOnTouchOutside(boolean cancel) {
        super.setCanceledOnTouchOutside(cancel);
        // Enabling cancel-on-outside-touch also makes the dialog cancelable; disabling it leaves
        // mCancelable unchanged.
        if (cancel && !mCancelable) {
            mCancelable = true;
        }
        mCanceledOnTouchOutside = cancel;
        mCanceledOnTouchOutsideSet = true;
    }

    @Override
    public void setContentView(int layoutResId) {
        // All three overloads hand the content to wrapInBottomSheet, so the window's content
        // becomes the inflated container rather than the caller's view.
        super.setContentView(wrapInBottomSheet(layoutResId, null, null));
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(wrapInBottomSheet(0, view, null));
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(wrapInBottomSheet(0, view, params));
    }

    /**
     * Places the caller's view, or the inflated layoutResId, into the design_bottom_sheet frame,
     * and returns the outer container for the superclass to install.
     */
    @SuppressLint("WrongConstant")
    private View wrapInBottomSheet(int layoutResId, View view, ViewGroup.LayoutParams params) {
        FrameLayout container = (FrameLayout) View.inflate(getContext(), com.iflytek.common.R.layout.design_view_pager_bottom_sheet_dialog, null);
        CoordinatorLayout coordinator = (CoordinatorLayout) container.findViewById(com.iflytek.common.R.id.coordinator);
        // A view argument wins over layoutResId. Inflating against the coordinator with
        // attachToRoot false gives the view coordinator layout params without adding it there.
        if (layoutResId != 0 && view == null) {
            view = getLayoutInflater().inflate(layoutResId, coordinator, false);
        }
        FrameLayout bottomSheet = (FrameLayout) coordinator.findViewById(com.iflytek.common.R.id.design_bottom_sheet);

        CoordinatorLayout.LayoutParams layoutParams1 = (CoordinatorLayout.LayoutParams) bottomSheet.getLayoutParams();
        layoutParams1.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        // The WRAP_CONTENT value is always replaced. Portrait uses the screen height minus 120dp;
        // landscape uses a fixed 303dp. For example, if 120dp converts to 360px on a 2000px-tall
        // screen, the portrait sheet is 1640px tall.
        if(getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
            layoutParams1.height = ScreenUtils.getScreenHeight(getContext()) - ScreenUtils.dp2px(getContext(), 120);
        } else {
            layoutParams1.height  = ScreenUtils.dp2px(getContext(), 303);
        }

        bottomSheet.setLayoutParams(layoutParams1);
        // A transparent sheet leaves the caller's view to supply any visible background.
        bottomSheet.setBackgroundColor(getContext().getResources().getColor(com.iflytek.common.R.color.color_transparent));

        // The callback, the hideable flag, initial state 3 and the peek height are all set before
        // the content view is added.
        mBehavior = ViewPagerBottomSheetBehavior.from(bottomSheet);
        mBehavior.setBottomSheetCallback(mBottomSheetCallback);
        mBehavior.setHideable(mCancelable);
        mBehavior.setState(3);
        mBehavior.setPeekHeight(getHeight());

        // Without params, addView keeps the view's existing layout params, such as those from
        // inflating against the coordinator.
        if (params == null) {
            bottomSheet.addView(view);
        } else {
            bottomSheet.addView(view, params);
        }
        // We treat the CoordinatorLayout as outside the dialog though it is technically inside
        coordinator.findViewById(com.iflytek.common.R.id.touch_outside).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancels only if the dialog is cancelable, currently showing, and the
                // outside-touch rule allows it. On first use, the rule is read from the theme.
                if (mCancelable && isShowing() && shouldWindowCloseOnTouchOutside()) {
                    cancel();
                }
            }
        });
        // Handle accessibility events
        ViewCompat.setAccessibilityDelegate(bottomSheet, new AccessibilityDelegateCompat() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                // The dismiss action and the dismissable flag reflect mCancelable at the moment
                // the node info is built.
                if (mCancelable) {
                    info.addAction(AccessibilityNodeInfoCompat.ACTION_DISMISS);
                    info.setDismissable(true);
                } else {
                    info.setDismissable(false);
                }
            }

            @Override
            public boolean performAccessibilityAction(View host, int action, Bundle args) {
                // Dismiss becomes cancel only while cancelable; every other case goes to the
                // default handling.
                if (action == AccessibilityNodeInfoCompat.ACTION_DISMISS && mCancelable) {
                    cancel();
                    return true;
                }
                return super.performAccessibilityAction(host, action, args);
            }
        });
        // Child views get touches first, so only touches they leave unhandled reach this listener
        // and stop here.
        bottomSheet.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Consume the event and prevent it from falling through
                return true;
            }
        });
        return container;
    }

    /**
     * Returns the explicit setCanceledOnTouchOutside value if one was set. Otherwise it reads
     * android:windowCloseOnTouchOutside from the theme once, defaulting to true, and caches it.
     */
    boolean shouldWindowCloseOnTouchOutside() {
        if (!mCanceledOnTouchOutsideSet) {
            TypedArray a = getContext().obtainStyledAttributes(new int[] {
                    android.R.attr.windowCloseOnTouchOutside
            });
            mCanceledOnTouchOutside = a.getBoolean(0, true);
            a.recycle();
            mCanceledOnTouchOutsideSet = true;
        }
        return mCanceledOnTouchOutside;
    }

    // Cancels the dialog once the sheet is hidden
    private ViewPagerBottomSheetBehavior.BottomSheetCallback mBottomSheetCallback
            = new ViewPagerBottomSheetBehavior.BottomSheetCallback() {
        // cancel() runs the dialog's cancel listener and then dismisses it.
        @Override
        public void onStateChanged(@NonNull View bottomSheet, int newState) {
            if (newState == 5) {
                cancel();
            }
        }

        @Override
        public void onSlide(@NonNull View bottomSheet, float slideOffset) {
        }
    };

}
