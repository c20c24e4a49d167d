/*
 * Builds a horizontal popup of tappable text labels and places it near a screen point. setItems
 * copies the configs into its own list and rebuilds one TextView per entry; each view reports its
 * index to the shared listener, then dismisses the popup. The listener is read at tap time, so it
 * can be set before or after setItems. showAt and its two aliases measure the content first, then
 * show it against the parent view or the window's decor view.
 */
package app.floatmenu;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Small floating action menu (copy, share, rename ...) shown above a touch point. Items come from
 * MenuItemConfig and sit side by side; a tap reports the item view and its index, then closes the
 * menu.
 */
public class ActionPopupMenu extends PopupWindow {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private final Activity activity;
    private final View parentView;
    private final LinearLayout container;
    private final List<MenuItemConfig> items = new ArrayList<>();
    /**
     * Null means a tap only closes the menu.
     */
    private OnItemClickListener onItemClickListener;

    public ActionPopupMenu(Activity activity) {
        this(activity, null);
    }

    /**
     * parentView may be null; showAt then anchors to the activity's decor view.
     */
    public ActionPopupMenu(Activity activity, View parentView) {
        super(activity);
        this.activity = activity;
        this.parentView = parentView;
        container = new LinearLayout(activity);
        container.setOrientation(LinearLayout.HORIZONTAL);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.parseColor("#E6333333"));
        background.setCornerRadius(dp(8));
        container.setBackground(background);
        setContentView(container);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Keeps the window itself transparent so only the rounded container background shows.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
        setFocusable(true);
    }

    public void setItems(List<MenuItemConfig> list) {
        // A null or empty list leaves the menu with no item views.
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        container.removeAllViews();
        for (int i = 0; i < items.size(); i++) {
            MenuItemConfig config = items.get(i);
            TextView itemView = new TextView(activity);
            itemView.setText(config.getLabel());
            itemView.setTextColor(config.getTextColor());
            itemView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            itemView.setGravity(Gravity.CENTER);
            itemView.setPadding(dp(14), dp(8), dp(14), dp(8));
            // Each listener keeps its own index, so the third item always reports 2.
            final int position = i;
            itemView.setOnClickListener(v -> {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(v, position);
                }
                // Runs after the listener, so the callback sees the menu still showing.
                dismiss();
            });
            container.addView(itemView);
        }
    }

    public void setMenuItems(List<MenuItemConfig> list) {
        setItems(list);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    /**
     * Centres the menu horizontally on the point and places it just above it; near the top edge it
     * goes below the point instead.
     */
    public void showAt(Point point) {
        // Skips showing for a missing point or an activity that is finishing.
        if (point == null || activity.isFinishing()) {
            return;
        }
        View anchor = parentView != null ? parentView : activity.getWindow().getDecorView();
        // Unconstrained specs give the menu's natural size before it has been shown or laid out.
        container.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int width = container.getMeasuredWidth();
        int height = container.getMeasuredHeight();
        // With point.x 100 and width 120, x is 40; with point.x 30 it is clamped to 0.
        int x = Math.max(0, point.x - width / 2);
        // At density 2, dp(8) is 16: point.y 300 and height 80 give y 204, while point.y 50 gives
        // -46, so y becomes 66.
        int y = point.y - height - dp(8);
        if (y < 0) {
            y = point.y + dp(8);
        }
        showAtLocation(anchor, Gravity.TOP | Gravity.START, x, y);
    }

    public void show(Point point) {
        showAt(point);
    }

    public void showAtPoint(Point point) {
        showAt(point);
    }

    /**
     * The cast truncates, so 8 dp at density 2.5 gives 20 px.
     */
    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                activity.getResources().getDisplayMetrics());
    }
}
