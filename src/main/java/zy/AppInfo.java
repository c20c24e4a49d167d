package zy;

import android.graphics.drawable.Drawable;

/**
 * One app offered as a share target: its label and launcher icon.
 */
public class AppInfo {

    private String name;
    private Drawable icon;

    public AppInfo(String name, Drawable icon) {
        this.name = name;
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public Drawable getIcon() {
        return icon;
    }
}
