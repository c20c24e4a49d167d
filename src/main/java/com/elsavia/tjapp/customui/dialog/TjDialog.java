/*
 * Builds a two-button alert dialog from settings gathered on a fluent Builder. Each setter stores
 * a value and returns the builder, and nothing touches views until create() inflates the layout.
 * create() then shows or hides the title, message, custom content and each button, depending on
 * which fields are non-null. The returned dialog is not shown, so the caller must show it. Button
 * taps go through the builder's click helpers, which either forward to the caller's listener or
 * dismiss the dialog.
 */
package com.elsavia.tjapp.customui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.elsavia.tjapp.R;
import com.elsavia.tjapp.utils.ui.DisplayUtil;

/**
 * Thin Dialog subclass whose only constructor passes the theme through; Builder.create() always
 * supplies R.style.TjDialog.
 */
public class TjDialog extends Dialog {
    public TjDialog(final Context context, final int theme) {
        super(context, theme);
    }

    /**
     * Setters may be called in any order; only the values held when create() runs are used, and a
     * later setter call overwrites an earlier one for the same field.
     */
    public static class Builder {

        private final Context context;
        /**
         * Colour resource ids, not colour values; 0 means keep the layout's own text colour.
         */
        private int leftButtonColor;
        private int rightButtonColor;

        /**
         * 消息标题
         */
        private String title = "提示";
        private boolean titleBold = true;

        /**
         * 消息内容
         */
        private String message;

        /**
         * Displayed only when message is null, because create() checks message first.
         */
        private SpannableStringBuilder spannedMessage;

        /**
         * 按钮文字
         */
        private String rightButtonText;

        /**
         * 按钮监听器
         */
        private OnClickListener rightClickListener;

        /**
         * 布局对象
         */
        private View contentView;
        private String leftButtonText;
        private OnClickListener leftClickListener;
        /**
         * Passed to setCanceledOnTouchOutside only, so it governs taps outside the dialog; it
         * defaults to false.
         */
        private boolean cancelable = false;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * With a listener, the dialog stays open unless the listener dismisses it itself; without
         * one, a tap just dismisses.
         */
        private void onRightButtonClick(TjDialog dialog, View view) {
            if (rightClickListener != null) {
                rightClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
            } else {
                dialog.dismiss();
            }
        }

        private void onLeftButtonClick(TjDialog dialog, View view) {
            if (leftClickListener != null) {
                leftClickListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
            } else {
                dialog.dismiss();
            }
        }

        /**
         * Builds a fresh dialog and view tree on each call, so one builder can produce several
         * dialogs. Section visibility hinges on null checks, not emptiness: an empty button text
         * still shows the button.
         */
        public TjDialog create() {
            LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final TjDialog dialog = new TjDialog(context, R.style.TjDialog);

            View layout = inflater.inflate(R.layout.layout_tj_dialog, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            dialog.setCanceledOnTouchOutside(cancelable);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            // A null right text hides the button but leaves the divider, which is hidden only when
            // the left text is null.
            if (rightButtonText != null) {
                ((TextView) layout.findViewById(R.id.rightButton)).setText(rightButtonText);
                // getColor resolves the stored resource id against the context; passing a raw ARGB
                // value here would fail the lookup.
                if (rightButtonColor != 0) {
                    ((TextView) layout.findViewById(R.id.rightButton)).setTextColor(ContextCompat.getColor(context, rightButtonColor));
                }
                layout.findViewById(R.id.rightButton).setOnClickListener(v -> onRightButtonClick(dialog, v));
                // Picks the background from whether a partner button exists. Example: right "OK"
                // with left null or "" uses the single full-width rounded background; with left
                // "Cancel" it uses the right-half shape.
                if (TextUtils.isEmpty(leftButtonText)) {
                    ((TextView) layout.findViewById(R.id.rightButton)).setBackgroundResource(R.drawable.dialog_btn_bottom_change_radius_20);
                } else {
                    ((TextView) layout.findViewById(R.id.rightButton)).setBackgroundResource(R.drawable.th_dialog_right);
                }
            } else {
                layout.findViewById(R.id.rightButton).setVisibility(View.GONE);
            }
            if (leftButtonText != null) {
                ((TextView) layout.findViewById(R.id.leftButton)).setText(leftButtonText);
                if (leftButtonColor != 0) {
                    ((TextView) layout.findViewById(R.id.leftButton)).setTextColor(ContextCompat.getColor(context, leftButtonColor));
                }
                layout.findViewById(R.id.leftButton).setOnClickListener(v -> onLeftButtonClick(dialog, v));
                if (TextUtils.isEmpty(rightButtonText)) {
                    ((TextView) layout.findViewById(R.id.leftButton)).setBackgroundResource(R.drawable.dialog_btn_bottom_change_radius_20);
                } else {
                    ((TextView) layout.findViewById(R.id.leftButton)).setBackgroundResource(R.drawable.tj_dialog_left);
                }
            } else {
                // With no left button the separator between the buttons would dangle, so it goes
                // too.
                layout.findViewById(R.id.iv_line).setVisibility(View.GONE);
                layout.findViewById(R.id.leftButton).setVisibility(View.GONE);
            }
            // The title defaults to a fixed string, so it is shown unless setTitle(null) was
            // called.
            if (title != null) {
                // Gives the title 20dp side margins and a 12dp gap above the message; the same
                // params object is changed again below when there is no message.
                layoutParams.setMargins(DisplayUtil.dpToPx(20f), 0, DisplayUtil.dpToPx(20f), DisplayUtil.dpToPx(12f));
                layout.findViewById(R.id.title).setLayoutParams(layoutParams);
                layout.findViewById(R.id.title).setVisibility(View.VISIBLE);
                ((TextView) layout.findViewById(R.id.title)).setText(title);
            } else {
                ((TextView) layout.findViewById(R.id.title)).setText("提示");
                layout.findViewById(R.id.title).setVisibility(View.GONE);
            }
            if (titleBold) {
                ((TextView) layout.findViewById(R.id.title)).setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            } else {
                ((TextView) layout.findViewById(R.id.title)).setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }


            // Message text and spanned text are alternatives; with neither, the message view is
            // hidden.
            if (message != null) {
                layout.findViewById(R.id.tv_content).setVisibility(View.VISIBLE);
                ((TextView) layout.findViewById(R.id.tv_content)).setText(message);
            } else if (spannedMessage != null) {
                layout.findViewById(R.id.tv_content).setVisibility(View.VISIBLE);
                ((TextView) layout.findViewById(R.id.tv_content)).setText(spannedMessage);
            } else {
                layout.findViewById(R.id.tv_content).setVisibility(View.GONE);
                // Because this is the same params object already on the title, the title's bottom
                // gap drops from 12dp to 0 when no message follows it.
                layoutParams.setMargins(DisplayUtil.dpToPx(20f), 0, DisplayUtil.dpToPx(20f), 0);
                layout.findViewById(R.id.title).setLayoutParams(layoutParams);
            }
            // Old children of the content container are cleared, then the custom view is added to
            // fill its width and height.
            if (contentView != null) {
                layout.findViewById(R.id.content).setVisibility(View.VISIBLE);
                ((LinearLayout) layout.findViewById(R.id.content)).removeAllViews();
                ((LinearLayout) layout.findViewById(R.id.content))
                        .addView(contentView, new ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT));

            } else {
                layout.findViewById(R.id.content).setVisibility(View.GONE);
            }

            // Replaces the dialog's content with the configured layout before the dialog is
            // returned.
            dialog.setContentView(layout);
            return dialog;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setLeftButton(String btnText, OnClickListener listener) {
            this.leftButtonText = btnText;
            this.leftClickListener = listener;
            return this;
        }


        /**
         * Resolves the string resource right away through the builder's context, so the dialog
         * shows the text as it was at call time.
         */
        public Builder setMessage(int message) {
            this.message = context.getString(message);
            return this;
        }


        public Builder setMessageText(String message) {
            this.message = message;
            return this;
        }

        public Builder setRightButtonRes(int rightButtonText, OnClickListener listener) {
            this.rightButtonText = context.getString(rightButtonText);
            this.rightClickListener = listener;
            return this;
        }

        /**
         * The colour argument is a colour resource id, later resolved in create(); 0 leaves the
         * default colour.
         */
        public Builder setRightButtonWithColor(String rightButtonText, int color, OnClickListener listener) {
            this.rightButtonText = rightButtonText;
            this.rightButtonColor = color;
            this.rightClickListener = listener;
            return this;
        }

        public Builder setRightButtonText(String rightButtonText, OnClickListener listener) {
            this.rightButtonText = rightButtonText;
            this.rightClickListener = listener;
            return this;
        }

        /**
         * Ignored while a plain message is set; call setMessageText(null) first to let the spanned
         * text show.
         */
        public Builder setSpannedMessage(SpannableStringBuilder spannedMessage) {
            this.spannedMessage = spannedMessage;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * Only switches the title between the default bold and normal typefaces; font size and
         * family come from the layout.
         */
        public Builder setTitleBold(boolean bold) {
            titleBold = bold;
            return this;
        }

    }
}
