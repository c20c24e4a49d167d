/*
 * Reads dimensions, colors, drawables and strings from the application context held by
 * WeChatManager, and caches three colors in static fields.
 */
package ui.common;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import app.agreement.WeChatManager;
import com.elsavia.ztapp.unified.R;

public class ResourceUtil {
    /**
     * Returns the dimension converted to whole pixels for the current display density.
     */
    public static int getDimensionPx(int dimenRes) {
        Resources resources = WeChatManager.getInstance().getAppContext().getResources();
        return resources.getDimensionPixelSize(dimenRes);
    }

    public static int getColor(int colorRes){
        return WeChatManager.getInstance().getAppContext().getResources().getColor(colorRes);
    }

    public static Drawable getDrawable(int res){
        return WeChatManager.getInstance().getAppContext().getResources().getDrawable(res);
    }

    public static String getString(int res){
        return WeChatManager.getInstance().getAppContext().getResources().getString(res);
    }

    /**
     * Resolved once when the class is first initialized, so WeChatManager must already have an app
     * context by then.
     */
    public static int lightGray = getColor(R.color.unified_light_gray);
    public static int normalBlue = getColor(R.color.unified_normal_blue);
    public static int errorColor = getColor(R.color.unified_error);
}
