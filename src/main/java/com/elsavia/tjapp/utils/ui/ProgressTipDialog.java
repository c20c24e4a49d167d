/*
 * Builds the tip's views in code. setTipIcon and setTipText only store their values; applyStyle
 * reads them, builds a vertical panel with an optional icon above the text, and makes it the
 * content view. Changes made after applyStyle show only after it is called again.
 */
package com.elsavia.tjapp.utils.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Small tip in the middle of the screen: an icon above a short text, on a dark rounded panel.
 * The caller sets icon and text, then applyStyle() builds the view before show().
 */
public class ProgressTipDialog extends Dialog {

    /**
     * The only kind of icon available.
     */
    public enum IconType {
        NORMAL
    }

    /**
     * Which kind of icon the tip shows and its drawable.
     */
    public static class Icon {
        private final IconType type;
        private final int resId;

        public Icon(IconType type, int resId) {
            this.type = type;
            this.resId = resId;
        }
    }

    /**
     * Read only by applyStyle; null means the tip has no icon.
     */
    private Icon icon;
    private String text;

    public ProgressTipDialog(Context context) {
        super(context);
    }

    public void setTipIcon(Icon icon) {
        this.icon = icon;
    }

    public void setTipText(String text) {
        this.text = text;
    }

    public void applyStyle() {
        Context context = getContext();
        // The density turns the dp constants below into pixels. At density 2, for example, the
        // 16dp padding becomes 32px and the icon 64px square.
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setGravity(Gravity.CENTER);
        int padding = (int) (16 * density);
        panel.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        // An ARGB colour: black with alpha 0xCC, about 80% opaque.
        background.setColor(0xCC000000);
        background.setCornerRadius(8 * density);
        panel.setBackground(background);
        // If there is no icon, or its resource id is 0, the panel holds only the text.
        if (icon != null && icon.resId != 0) {
            ImageView iconView = new ImageView(context);
            iconView.setImageResource(icon.resId);
            int size = (int) (32 * density);
            panel.addView(iconView, new LinearLayout.LayoutParams(size, size));
        }
        TextView textView = new TextView(context);
        textView.setTextColor(Color.WHITE);
        textView.setGravity(Gravity.CENTER);
        // A null text leaves the text view empty.
        textView.setText(text);
        panel.addView(textView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // Each call builds a new panel and replaces the previous content.
        setContentView(panel);
        if (getWindow() != null) {
            // Clears the window's own background so that only the rounded panel shows.
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }
}
