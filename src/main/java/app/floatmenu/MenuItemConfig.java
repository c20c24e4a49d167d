/*
 * Holds the settings for one expansion item: a label, background and text colour ints, and an icon
 * resource id. The colours default to white background and black text, and there is no label until
 * one is set.
 */
package app.floatmenu;

import android.graphics.Color;

/**
 * 悬浮组件-扩展项类
 */

public class MenuItemConfig {
    /**
     * Null until setLabel is called; none of the setters check their values.
     */
    private String label;
    private int backgroundColor = Color.WHITE;
    private int textColor = Color.BLACK;
    /**
     * Icon drawn before the label, as a drawable resource id; 0 for none.
     */
    private int iconRes;


    public String getLabel() {
        return label;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public int getTextColor() {
        return textColor;
    }

    public int getIconRes() {
        return iconRes;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }
}
