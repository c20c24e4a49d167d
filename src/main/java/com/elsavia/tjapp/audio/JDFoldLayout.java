/*
 * Extends FlowListView with two control views that are added as extra children. The inherited fold
 * listener reports whether to fold, an expanded flag, a fold start index and a fold height;
 * onFoldChanged stores these and refreshFoldViews rebuilds the controls, which also happens after
 * every refresh. In the expanded state upView is inserted among the items; otherwise downView is
 * appended. Clicking upView clears the inherited folded flag and reports true to onExpandChanged;
 * clicking downView sets it and reports false.
 */
package com.elsavia.tjapp.audio;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.elsavia.search_history.FlowListView;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.utils.ViewUtils2;

public class JDFoldLayout extends FlowListView {
    // 折叠 - 收起
    public View downView;
    // 折叠 - 展开
    public View upView;

    private boolean expanded;
    private boolean showFold;
    private int foldStartIndex;
    private int foldHeight;
    private FoldStatusListener statusListener;
    /**
     * Set when the first upView insertion is reported; nothing here resets it, so onFoldAdded
     * fires at most once per instance.
     */
    boolean foldNotified = false;

    public JDFoldLayout(Context context) {
        this(context, null);
    }

    public JDFoldLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public JDFoldLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Inflated without a parent, so their layout params are assigned when addView attaches
        // them.
        upView = LayoutInflater.from(context).inflate(R.layout.view_item_fold_up, null);
        downView = LayoutInflater.from(context).inflate(R.layout.view_item_fold_down, null);

        upView.setOnClickListener(this::onDownClicked);
        downView.setOnClickListener(this::onUpClicked);

        setOnFoldChangedListener(this::onFoldChanged);
    }

    private int computeFoldIndex(int startIndex, int foldHeight) {
        // Starts from upView's width and walks back from startIndex, subtracting child widths
        // until that width is covered. E.g. upView 60 px, foldHeight 40, children 5 and 4 at 30
        // and 40 px: 60-30=30, then 30-40=-10, so index 4 is returned. If foldHeight is not below
        // the width, the slot after startIndex is used; if the widths never cover it, startIndex
        // itself.
        int w = ViewUtils2.measureWidth(upView);
        if (foldHeight < w) {
            for (int i = startIndex; i >= 0; i--) {
                w -= ViewUtils2.measureWidth(getChildAt(i));
                if (w <= 0) {
                    startIndex = i;
                    break;
                }
            }
            return startIndex;
        }
        return startIndex + 1;
    }

    private void onDownClicked(View view) {
        folded = false;
        adapter.notifyDataChanged();
        if (statusListener != null) {
            statusListener.onExpandChanged(true);
        }
    }

    private void onUpClicked(View view) {
        folded = true;
        adapter.notifyDataChanged();
        if (statusListener != null) {
            statusListener.onExpandChanged(false);
        }
    }

    private void onFoldChanged(boolean isFolded, boolean expanded, int foldStartIndex, int foldHeight) {
        this.showFold = isFolded;
        this.expanded = expanded;
        this.foldStartIndex = foldStartIndex;
        this.foldHeight = foldHeight;

        refreshFoldViews();
    }

    private void refreshFoldViews() {
        // Both controls are detached first, because addView on a view that already has a parent
        // throws IllegalStateException.
        ViewUtils2.removeFromParent(upView);
        ViewUtils2.removeFromParent(downView);
        if (showFold) {
            downView.setTag("DOWN");
            addView(downView);
            // In the collapsed state downView ends up as the last child.
            if (!expanded) {
                ViewUtils2.removeFromParent(downView);
                downView.setTag("DOWN");
                addView(downView);
            } else {
                // In the expanded state downView is dropped again and only upView is inserted, at
                // the computed index.
                ViewUtils2.removeFromParent(upView);
                ViewUtils2.removeFromParent(downView);
                int foldIndex = computeFoldIndex(foldStartIndex, foldHeight);
                upView.setTag("UP");
                addView(upView, foldIndex);
                if (null != statusListener && !foldNotified) {
                    foldNotified = true;
                    statusListener.onFoldAdded(foldIndex);
                }
            }
        }
    }

    @Override
    public void refresh() {
        // After the superclass rebuild, the fold controls are laid out again from the last stored
        // fold state.
        super.refresh();
        refreshFoldViews();
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setStatusListener(FoldStatusListener listener) {
        this.statusListener = listener;
    }


    public interface FoldStatusListener {
        void onExpandChanged(boolean isExpand);
        void onFoldAdded(int index);
    }

}
