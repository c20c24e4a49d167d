package com.elsavia.tjapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * What a user's finger and eyes reach on a phone's screen. {@link #tap} taps a view as a finger
 * does: only where the user sees it, enabled, at a size a finger hits (24dp a side, the smallest target
 * WCAG 2.2 allows), inside the window or a scrolling parent (which it scrolls to the view, as a
 * user would), and not under another tappable view. {@link #problems} lists what a screen hides
 * of the texts it shows and the controls it sets a tap on, and the controls that show no word, drawn or bare. Screens are measured as a phone does
 * with native graphics (robolectric.properties).
 */
public final class Finger {

    /** The smallest side of a target a finger hits, in dp. */
    static final int MIN_DP = 24;

    private Finger() {
    }

    /** A tap on the view, which a user must reach (else the test fails, saying why). */
    public static boolean tap(View view) {
        String why = unreachable(view);
        if (why != null) {
            throw new AssertionError(describe(view) + " cannot be tapped: " + why);
        }
        return view.performClick();
    }

    /** A tap on the view of this id on the activity's screen. */
    public static boolean tap(Activity activity, int id) {
        View view = activity.findViewById(id);
        if (view == null) {
            throw new AssertionError(activity.getResources().getResourceEntryName(id) + " is not on the screen");
        }
        return tap(view);
    }

    /** Fails unless the user can read the view (a text: whole lines of it). */
    public static void assertShown(View view) {
        String why = unseen(view);
        if (why != null) {
            throw new AssertionError(describe(view) + " is not seen: " + why);
        }
    }

    /** Null when a finger reaches the view, else why not. */
    public static String unreachable(View view) {
        String why = unseen(view);
        if (why != null) {
            return why;
        }
        if (!view.isEnabled()) {
            return "disabled"; // it takes no tap
        }
        Rect r = new Rect();
        view.getGlobalVisibleRect(r);
        float min = MIN_DP * view.getResources().getDisplayMetrics().density;
        if (r.width() < min - 0.5f || r.height() < min - 0.5f) {
            return "too small: " + r.width() + "x" + r.height() + " px shown";
        }
        View top = hit(view.getRootView(), r.centerX(), r.centerY());
        if (top != null && !within(top, view) && !within(view, top)) {
            return "covered by " + describe(top);
        }
        return null;
    }

    /** Null when the user sees the view (scrolled to, as a user would), else why not. */
    public static String unseen(View view) {
        settle();
        if (!view.isShown() || view.getWindowToken() == null) {
            return "not shown";
        }
        Rect r = new Rect();
        if (!whole(view, r)) {
            view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
            settle();
            if (!view.getGlobalVisibleRect(r)) {
                int[] at = new int[2];
                view.getLocationInWindow(at);
                return "off the screen: " + view.getWidth() + "x" + view.getHeight() + " px at " + at[0] + "," + at[1]
                        + " of a window " + view.getRootView().getWidth() + "x" + view.getRootView().getHeight();
            }
        }
        int high = view instanceof TextView && ((TextView) view).length() > 0 ? Math.min(((TextView) view).getLineHeight(), view.getHeight()) : 1;
        if (r.width() < 1 || r.height() < Math.max(1, high)) {
            return "cut to " + r.width() + "x" + r.height() + " px";
        }
        return null;
    }

    /**
     * Fails unless the user sees each text in the view (a window's decor view: the whole screen; a
     * panel open over a page: the panel) and reaches each control it sets a tap on.
     */
    public static void assertUsable(View screen) {
        List<String> found = problems(screen);
        if (!found.isEmpty()) {
            throw new AssertionError("hidden from the user:\n" + String.join("\n", found));
        }
    }

    /** What the screen hides of its texts and of the controls it sets a tap on, and the controls that show no word, one line each. */
    public static List<String> problems(View root) {
        List<String> found = new ArrayList<>();
        List<View> all = new ArrayList<>();
        settle(); // what the screen has yet to show or hide (a search's results) first
        collect(root, all);
        for (View v : all) {
            String why = null;
            if (v.hasOnClickListeners() && v.isEnabled()) {
                why = unreachable(v);
                if (why == null && wordless(v, root)) {
                    why = "shows no word";
                }
            } else if (v instanceof TextView && !(v instanceof EditText) && ((TextView) v).length() > 0) {
                why = unseen(v);
            }
            if (why != null) {
                found.add(describe(v) + ": " + why);
            }
        }
        return found;
    }

    /**
     * True for a control (not inside another) at most 160dp high, drawn or bare, that shows no word:
     * no text or hint, and none drawn on an image, of its own or inside it. Left aside: the title
     * bar's right text (tv_right) where the screen gives it none, and views that draw themselves.
     */
    static boolean wordless(View v, View root) {
        for (View p = v; p != root && p.getParent() instanceof View; ) {
            p = (View) p.getParent();
            if (p.hasOnClickListeners()) {
                return false;
            }
        }
        if (v instanceof EditText || drawsItself(v) || v.getHeight() > 160 * v.getResources().getDisplayMetrics().density
                || v.getId() != View.NO_ID && "tv_right".equals(v.getResources().getResourceEntryName(v.getId()))) {
            return false;
        }
        return !worded(v) && !lettered(v.getBackground());
    }

    /** Whether the view's own class (not Android's) draws it (a switch, a ring). */
    private static boolean drawsItself(View v) {
        for (Class<?> c = v.getClass(); !c.getName().startsWith("android") && !c.getName().startsWith("com.google.android"); c = c.getSuperclass()) {
            try {
                c.getDeclaredMethod("onDraw", Canvas.class);
                return true;
            } catch (NoSuchMethodException e) {
                // not this class
            }
        }
        return false;
    }

    /** Whether the view or one inside it shows a text, a hint or an image that carries a word. */
    private static boolean worded(View v) {
        if (v instanceof TextView && v.isShown()
                && (((TextView) v).length() > 0 || ((TextView) v).getHint() != null && ((TextView) v).getHint().length() > 0)
                || v instanceof ImageView && v.isShown() && lettered(((ImageView) v).getDrawable())) {
            return true;
        }
        if (v instanceof ViewGroup && v.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (worded(((ViewGroup) v).getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Whether the image (its present state) carries a word: more than two colours where it is opaque; a solid placeholder has one. */
    private static boolean lettered(Drawable d) {
        Drawable shown = d == null ? null : d.getCurrent();
        if (shown == null || shown.getIntrinsicWidth() <= 0 || shown.getIntrinsicHeight() <= 0 || shown.getConstantState() == null) {
            return false;
        }
        Drawable copy = shown.getConstantState().newDrawable();
        Bitmap bitmap = Bitmap.createBitmap(shown.getIntrinsicWidth(), shown.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        copy.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
        copy.draw(new Canvas(bitmap));
        Set<Integer> colours = new HashSet<>();
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                if (bitmap.getPixel(x, y) >>> 24 == 0xFF) {
                    colours.add(bitmap.getPixel(x, y));
                }
            }
        }
        return colours.size() > 2;
    }

    /** Steps the frames a phone draws while the view (a pager, a drawer) slides; the host draws none. */
    public static void slide(View view) {
        for (int frame = 0; frame < 40; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16));
            view.computeScroll();
        }
    }

    /** Draws the window of the view into target/shots/name.png (with -Dshots=true). */
    public static void shot(View view, String name) {
        if (!Boolean.getBoolean("shots")) {
            return;
        }
        settle();
        View root = view.getRootView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/shots", name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    public static String describe(View v) {
        String name = v.getClass().getSimpleName();
        if (v.getId() != View.NO_ID) {
            try {
                name += " " + v.getResources().getResourceEntryName(v.getId());
            } catch (RuntimeException e) {
                name += " #" + v.getId();
            }
        }
        if (v instanceof TextView && ((TextView) v).length() > 0) {
            name += " \"" + ((TextView) v).getText() + "\"";
        }
        return name;
    }

    private static void settle() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static boolean whole(View view, Rect r) {
        return view.getGlobalVisibleRect(r) && r.width() == view.getWidth() && r.height() == view.getHeight();
    }

    private static void collect(View v, List<View> all) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        all.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View child = ((ViewGroup) v).getChildAt(i);
                // a pager shows one page; the user reaches the others through their tabs or a swipe
                if (!(v instanceof ViewPager) || child.getLeft() == v.getScrollX()) {
                    collect(child, all);
                }
            }
        }
    }

    /** The view that takes a touch at x, y (in v's coordinates): the topmost tappable one. */
    private static View hit(View v, float x, float y) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = g.getChildCount() - 1; i >= 0; i--) {
                View c = g.getChildAt(i);
                float cx = x + g.getScrollX() - c.getLeft() - c.getTranslationX();
                float cy = y + g.getScrollY() - c.getTop() - c.getTranslationY();
                if (cx >= 0 && cy >= 0 && cx < c.getWidth() && cy < c.getHeight()) {
                    View h = hit(c, cx, cy);
                    if (h != null) {
                        return h;
                    }
                }
            }
        }
        return v.isClickable() || v.hasOnClickListeners() ? v : null;
    }

    private static boolean within(View inner, View outer) {
        for (View v = inner; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v == outer) {
                return true;
            }
        }
        return false;
    }
}
