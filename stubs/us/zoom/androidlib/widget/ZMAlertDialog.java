// Stand-in for the video-meeting engine (old mobilertc SDK, not served): only what the app calls.
// An AlertDialog whose Builder also takes a theme.
package us.zoom.androidlib.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

public class ZMAlertDialog extends AlertDialog {

    protected ZMAlertDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {
        private final Context mContext;
        private int mTheme;
        private boolean mCancelable = true;
        private View mView;
        private int mNegativeText;
        private DialogInterface.OnClickListener mNegativeListener;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setTheme(int theme) {
            mTheme = theme;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            mCancelable = cancelable;
            return this;
        }

        public Builder setView(View view) {
            mView = view;
            return this;
        }

        public Builder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
            mNegativeText = textId;
            mNegativeListener = listener;
            return this;
        }

        public ZMAlertDialog create() {
            ZMAlertDialog dialog = new ZMAlertDialog(mContext, mTheme);
            dialog.setCancelable(mCancelable);
            if (mView != null) {
                dialog.setView(mView);
            }
            if (mNegativeText != 0) {
                dialog.setButton(DialogInterface.BUTTON_NEGATIVE, mContext.getString(mNegativeText), mNegativeListener);
            }
            return dialog;
        }
    }
}
