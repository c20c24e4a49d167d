/*
 * Wraps the AppCompat AlertDialog.Builder so the outside-touch cancel flag can be chained with the
 * other settings. Every other setter forwards to the wrapped builder and returns this.
 * setCanceledOnTouchOutside only stores the flag, and create() applies it to the dialog it builds.
 */
package zy;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

/**
 * Plain alert dialog whose outside-touch cancel can be set on the builder.
 */
public class AlertDialogBuilder {

    public static class Builder {

        private final AlertDialog.Builder builder;
        private boolean canceledOnTouchOutside = true;

        public Builder(Context context) {
            builder = new AlertDialog.Builder(context);
        }

        public Builder setCancelable(boolean cancelable) {
            builder.setCancelable(cancelable);
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean cancel) {
            canceledOnTouchOutside = cancel;
            return this;
        }

        public Builder setTitle(CharSequence title) {
            builder.setTitle(title);
            return this;
        }

        public Builder setMessage(CharSequence message) {
            builder.setMessage(message);
            return this;
        }

        public Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
            builder.setPositiveButton(text, listener);
            return this;
        }

        public Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
            builder.setNegativeButton(text, listener);
            return this;
        }

        public AlertDialog create() {
            AlertDialog dialog = builder.create();
            // This runs after builder.create(), so the stored value replaces whatever
            // outside-touch setting the built dialog started with. Settings made on the builder
            // after create() do not reach this dialog.
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            return dialog;
        }
    }
}
