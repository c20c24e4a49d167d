package statusbar;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * Status bar of an activity: transparent (content drawn under it), its colour, dark or light
 * icons, and padding that keeps a title bar below it.
 *
 * <p>The screens call it under several names; each group of names below does one thing.</p>
 */
public class StatusBarUtils {

    // ------------------------------------------------------------------ sizes

    /**
     * Height of the status bar in pixels (0 when the platform has none).
     */
    public static int getStatusBarHeight(Context context) {
        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? resources.getDimensionPixelSize(resourceId) : 0;
    }

    public static int getHeight(Context context) {
        return getStatusBarHeight(context);
    }

    /**
     * Width of the screen in pixels.
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getWidth(Context context) {
        return getScreenWidth(context);
    }

    // ------------------------------------------------------------------ transparent status bar

    /**
     * The content is laid out under a transparent status bar.
     */
    public static void setTransparent(Activity activity) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        View decorView = window.getDecorView();
        int flags = decorView.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        decorView.setSystemUiVisibility(flags);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    /**
     * true: transparent as {@link #setTransparent}; false: the content is laid out below the
     * status bar again.
     */
    public static void setTransparent(Activity activity, boolean transparent) {
        if (transparent) {
            setTransparent(activity);
        } else {
            View decorView = activity.getWindow().getDecorView();
            int flags = decorView.getSystemUiVisibility()
                    & ~View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    & ~View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(flags);
        }
    }

    public static void setTransparentStatusBar(Activity activity) {
        setTransparent(activity);
    }

    public static void setTransparentBar(Activity activity) {
        setTransparent(activity);
    }

    public static void transparentStatusBar(Activity activity) {
        setTransparent(activity);
    }

    public static void makeStatusBarTransparent(Activity activity) {
        setTransparent(activity);
    }

    public static void makeTranslucent(Activity activity) {
        setTransparent(activity);
    }

    public static void enableTransparentStatus(Activity activity) {
        setTransparent(activity);
    }

    public static void setStatusBarTransparent(Activity activity) {
        setTransparent(activity);
    }

    public static void setStatusBarTransparent(Activity activity, boolean transparent) {
        setTransparent(activity, transparent);
    }

    public static void setTranslucent(Activity activity) {
        setTransparent(activity);
    }

    public static void setTranslucent(Activity activity, boolean translucent) {
        setTransparent(activity, translucent);
    }

    public static void setTranslucentStatus(Activity activity) {
        setTransparent(activity);
    }

    public static void setTranslucentStatus(Activity activity, boolean translucent) {
        setTransparent(activity, translucent);
    }

    public static void setTranslucentStatusBar(Activity activity) {
        setTransparent(activity);
    }

    public static void setTranslucentStatusBar(Activity activity, boolean translucent) {
        setTransparent(activity, translucent);
    }

    public static void applyTranslucent(Activity activity) {
        setTransparent(activity);
    }

    public static void applyImmersive(Activity activity) {
        setTransparent(activity);
    }

    public static void immersive(Activity activity) {
        setTransparent(activity);
    }

    public static void setImmersive(Activity activity) {
        setTransparent(activity);
    }

    public static void setImmersive(Activity activity, boolean immersive) {
        setTransparent(activity, immersive);
    }

    public static void initStatusBar(Activity activity) {
        setTransparent(activity);
    }

    public static void applyStatusBarStyle(Activity activity) {
        setTransparent(activity);
    }

    public static void setFullScreenLayout(Activity activity) {
        setTransparent(activity);
    }

    // ------------------------------------------------------------------ colour

    public static void setStatusBarColor(Activity activity, int color) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }

    public static void setColor(Activity activity, int color) {
        setStatusBarColor(activity, color);
    }

    // ------------------------------------------------------------------ dark or light icons

    /**
     * dark true: dark icons and text on a light status bar; false: light ones. Returns false
     * before Android 6, where the icons cannot change.
     */
    public static boolean setLightStatusBar(Activity activity, boolean dark) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }
        View decorView = activity.getWindow().getDecorView();
        int flags = decorView.getSystemUiVisibility();
        if (dark) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decorView.setSystemUiVisibility(flags);
        return true;
    }

    public static boolean setLightMode(Activity activity, boolean dark) {
        return setLightStatusBar(activity, dark);
    }

    public static boolean setDarkMode(Activity activity, boolean dark) {
        return setLightStatusBar(activity, dark);
    }

    public static boolean setStatusBarDarkTheme(Activity activity, boolean dark) {
        return setLightStatusBar(activity, dark);
    }

    public static boolean setStatusBarDarkMode(Activity activity, boolean dark) {
        return setLightStatusBar(activity, dark);
    }

    public static boolean setStatusBarDarkFont(Activity activity, boolean dark) {
        return setLightStatusBar(activity, dark);
    }

    public static boolean setStatusBarDarkText(Activity activity, boolean dark) {
        return setLightStatusBar(activity, dark);
    }

    public static boolean setStatusBarDark(Activity activity, boolean dark) {
        return setLightStatusBar(activity, dark);
    }

    public static boolean setStatusBarLight(Activity activity, boolean dark) {
        return setLightStatusBar(activity, dark);
    }

    public static boolean setStatusBarLightMode(Activity activity, boolean dark) {
        return setLightStatusBar(activity, dark);
    }

    public static boolean setStatusBarMode(Activity activity, boolean dark) {
        return setLightStatusBar(activity, dark);
    }

    public static boolean setDarkStatusBarText(Activity activity, boolean dark) {
        return setLightStatusBar(activity, dark);
    }

    public static boolean setDarkStatusIcon(Activity activity, boolean dark) {
        return setLightStatusBar(activity, dark);
    }

    public static boolean setDarkStatusText(Activity activity, boolean dark) {
        return setLightStatusBar(activity, dark);
    }

    public static boolean setDarkText(Activity activity, boolean dark) {
        return setLightStatusBar(activity, dark);
    }

    public static boolean setLightStatusIcons(Activity activity, boolean dark) {
        return setLightStatusBar(activity, dark);
    }

    public static boolean applyLightStatusBar(Activity activity, boolean dark) {
        return setLightStatusBar(activity, dark);
    }

    public static boolean trySetDarkIcons(Activity activity, boolean dark) {
        return setLightStatusBar(activity, dark);
    }

    public static boolean isLightMode(Activity activity, boolean dark) {
        return setLightStatusBar(activity, dark);
    }

    public static boolean isLightStatusBar(Activity activity, boolean dark) {
        return setLightStatusBar(activity, dark);
    }

    public static boolean isLightStatusBarSupported(Activity activity, boolean dark) {
        return setLightStatusBar(activity, dark);
    }

    public static boolean isStatusBarLightSupported(Activity activity, boolean dark) {
        return setLightStatusBar(activity, dark);
    }

    public static boolean isDarkModeSupported(Activity activity, boolean dark) {
        return setLightStatusBar(activity, dark);
    }

    // ------------------------------------------------------------------ title bar below it

    /**
     * Moves the view's content down by the status bar height (its fixed height grows by as much),
     * so a title bar under a transparent status bar stays readable.
     */
    public static void setTitleBarPadding(Activity activity, View view) {
        if (view == null) {
            return;
        }
        int statusBarHeight = getStatusBarHeight(activity);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params != null && params.height > 0) {
            params.height += statusBarHeight;
            view.setLayoutParams(params);
        }
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + statusBarHeight,
                view.getPaddingRight(), view.getPaddingBottom());
    }

    public static void fitTitleBar(Activity activity, View view) {
        setTitleBarPadding(activity, view);
    }

    public static void adjustTitleBar(Activity activity, View view) {
        setTitleBarPadding(activity, view);
    }

    public static void adaptTitleBar(Activity activity, View view) {
        setTitleBarPadding(activity, view);
    }

    public static void setupTitleBar(Activity activity, View view) {
        setTitleBarPadding(activity, view);
    }

    public static void setup(Activity activity, View view) {
        setTitleBarPadding(activity, view);
    }

    public static void setTitleBar(Activity activity, View view) {
        setTitleBarPadding(activity, view);
    }

    public static void setPaddingForTitle(Activity activity, View view) {
        setTitleBarPadding(activity, view);
    }

    public static void setPaddingTop(Activity activity, View view) {
        setTitleBarPadding(activity, view);
    }

    public static void applyTo(Activity activity, View view) {
        setTitleBarPadding(activity, view);
    }

    public static void applyPaddingTo(Activity activity, View view) {
        setTitleBarPadding(activity, view);
    }

    public static void fitStatusBar(Activity activity, View view) {
        setTitleBarPadding(activity, view);
    }

    public static void fitStatusBarView(Activity activity, View view) {
        setTitleBarPadding(activity, view);
    }

    public static void fitStatusBarPadding(Activity activity, View view) {
        setTitleBarPadding(activity, view);
    }

    public static void addStatusBarPadding(Activity activity, View view) {
        setTitleBarPadding(activity, view);
    }

    public static void setPaddingForStatusBar(Activity activity, View view) {
        setTitleBarPadding(activity, view);
    }

    public static void setStatusBarPadding(Activity activity, View view) {
        setTitleBarPadding(activity, view);
    }

    /**
     * The view (a placeholder at the top of the screen) takes the height of the status bar.
     */
    public static void setStatusBarView(Activity activity, View view) {
        if (view == null) {
            return;
        }
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params != null) {
            params.height = getStatusBarHeight(activity);
            view.setLayoutParams(params);
        }
    }

    // ------------------------------------------------------------------ fits system windows

    /**
     * Whether the activity's root view leaves room for the system bars.
     */
    public static void setRootViewFitsSystemWindows(Activity activity, boolean fits) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        if (content == null) {
            return;
        }
        View root = content.getChildAt(0);
        if (root != null) {
            root.setFitsSystemWindows(fits);
        }
    }

    public static void setRootViewFitsSystemWindows(Activity activity) {
        setRootViewFitsSystemWindows(activity, true);
    }

    public static void setFitsSystemWindows(Activity activity, boolean fits) {
        setRootViewFitsSystemWindows(activity, fits);
    }

    public static void setFitsSystemWindows(Activity activity) {
        setRootViewFitsSystemWindows(activity, true);
    }

    public static void fitSystemWindows(Activity activity) {
        setRootViewFitsSystemWindows(activity, true);
    }

    // ------------------------------------------------------------------ shown or hidden

    /**
     * false hides the status bar (full screen), true shows it again.
     */
    public static void setStatusBarVisible(Activity activity, boolean visible) {
        Window window = activity.getWindow();
        if (visible) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    public static void enableStatusBar(Activity activity, boolean visible) {
        setStatusBarVisible(activity, visible);
    }
}
