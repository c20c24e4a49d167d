/*
 * Builds its layout in code: a vertical white panel with a title, a tips text and a row of two
 * equally wide buttons. Each button closes the dialog first and then calls the listener, if one is
 * set. The setters change texts and colours and can be called before or after showing. canShow
 * lets a caller check whether the owning Activity can still host a window before calling show.
 */
package com.elsavia.cloudmeetingsdk.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The meeting's question dialog: a title, a text (tips) and two buttons, cancel and confirm.
 * A button closes the dialog and tells the listener. An empty cancel text leaves only the confirm
 * button.
 */
public class CloudDialog extends Dialog {

    public interface ConfirmDialogListener {
        void onConfirm();

        void onCancel();
    }

    private final TextView titleText;
    private final TextView tipsText;
    private final TextView cancelButton;
    private final TextView confirmButton;
    private ConfirmDialogListener listener;

    public CloudDialog(Context context) {
        // A theme of 0 makes Dialog use the default dialog theme of the context.
        this(context, 0);
    }

    public CloudDialog(Context context, int themeResId) {
        super(context, themeResId);
        // 20dp of padding, converted once and reused around the title, the tips and below the
        // tips.
        int pad = dp(context, 20);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        // Keeps the panel at least 280dp wide even when the texts are short.
        root.setMinimumWidth(dp(context, 280));

        titleText = new TextView(context);
        titleText.setTextColor(Color.parseColor("#1F2329"));
        titleText.setTextSize(17);
        titleText.setTypeface(Typeface.DEFAULT_BOLD);
        titleText.setGravity(Gravity.CENTER);
        titleText.setPadding(pad, pad, pad, 0);
        root.addView(titleText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        tipsText = new TextView(context);
        tipsText.setTextColor(Color.parseColor("#4E5B75"));
        tipsText.setTextSize(15);
        tipsText.setGravity(Gravity.CENTER);
        // The tips text gets only half the top padding, so it sits closer to the title than to the
        // buttons.
        tipsText.setPadding(pad, pad / 2, pad, pad);
        root.addView(tipsText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        cancelButton = button(context, "#4E5B75");
        confirmButton = button(context, "#4285F6");
        // Width 0 with weight 1 each splits the row evenly; when the cancel button is GONE,
        // LinearLayout gives its share to confirm, which then fills the row.
        buttons.addView(cancelButton, new LinearLayout.LayoutParams(0, dp(context, 50), 1));
        buttons.addView(confirmButton, new LinearLayout.LayoutParams(0, dp(context, 50), 1));
        root.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        cancelButton.setOnClickListener(v -> {
            // Dismissed first, so the listener can show another dialog without stacking it on this
            // one.
            dismiss();
            if (listener != null) {
                listener.onCancel();
            }
        });
        confirmButton.setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onConfirm();
            }
        });
        // Set only after the whole view tree is built and the listeners are attached.
        setContentView(root);
        setCanceledOnTouchOutside(false);
    }

    private static TextView button(Context context, String color) {
        TextView button = new TextView(context);
        button.setGravity(Gravity.CENTER);
        button.setTextSize(16);
        button.setTextColor(Color.parseColor(color));
        return button;
    }

    private static int dp(Context context, int dp) {
        // Rounds to the nearest pixel: at density 2.625, 20dp gives 52.5 + 0.5 = 53.0, so 53.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    public void setTitle(CharSequence title) {
        titleText.setText(title);
        // A null or empty title removes the title row, so the tips move to the top.
        titleText.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
    }

    public void setTips(CharSequence tips) {
        tipsText.setText(tips);
    }

    /**
     * The texts of the cancel and confirm buttons; an empty cancel text hides that button.
     */
    public void setButtons(String cancel, String confirm) {
        cancelButton.setText(cancel);
        // Null or "" hides the cancel button, leaving confirm as the only way out besides the back
        // key.
        cancelButton.setVisibility(TextUtils.isEmpty(cancel) ? View.GONE : View.VISIBLE);
        confirmButton.setText(confirm);
    }

    /**
     * Colour of the title, as "#RRGGBB".
     */
    public void setTitleColor(String color) {
        // Color.parseColor throws IllegalArgumentException for text it cannot parse, such as a
        // value without '#'.
        titleText.setTextColor(Color.parseColor(color));
    }

    /**
     * Colour of the confirm button's text, as "#RRGGBB".
     */
    public void setConfirmColor(String color) {
        confirmButton.setTextColor(Color.parseColor(color));
    }

    public void setListener(ConfirmDialogListener listener) {
        this.listener = listener;
    }

    /**
     * Whether the screen the dialog belongs to can show it now: it is neither finishing nor gone,
     * and its window is attached.
     */
    public boolean canShow() {
        Context context = getContext();
        // Unwraps ContextWrapper layers, such as a themed wrapper, until it reaches the Activity
        // or runs out of wrappers.
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (!(context instanceof Activity)) {
            // With no Activity underneath, there is no lifecycle to check, so showing is allowed.
            return true;
        }
        Activity activity = (Activity) context;
        // The decor view has no window token until the Activity's window is attached, and showing
        // before then can fail with a bad-token error.
        return !activity.isFinishing() && !activity.isDestroyed()
                && activity.getWindow() != null
                && activity.getWindow().getDecorView().getWindowToken() != null;
    }
}
