// Stand-in for Android-PickerView (com.bigkoo.pickerview, not served on Maven Central): BasePickerView (shows the picker at the bottom of the screen).
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.bigkoo.pickerview.configure.PickerOptions;

public class BasePickerView {
    protected final Context context;
    protected PickerOptions mPickerOptions;
    protected ViewGroup contentContainer;
    private Dialog mDialog;

    public BasePickerView(Context context) {
        this.context = context;
    }

    /**
     * Here the picker always opens as a plain Dialog pinned to the bottom of the screen, with no
     * animation. Android-PickerView instead attaches the picker to the activity's decor view with
     * slide animations by default, and uses a dialog only in its dialog mode.
     */
    protected void setContentView(ViewGroup content) {
        contentContainer = content;
        mDialog = new Dialog(context);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(content);
        mDialog.setCancelable(mPickerOptions == null || mPickerOptions.cancelable);
        Window window = mDialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public void show() {
        if (mDialog != null && !isShowing()) {
            mDialog.show();
        }
    }

    public void dismiss() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    public boolean isShowing() {
        return mDialog != null && mDialog.isShowing();
    }

    public View findViewById(int id) {
        return contentContainer.findViewById(id);
    }
}
