/*
 * A behaviour for the bottom play panel. On the first layoutDependsOn call it creates a
 * PlayPanelController for the child and gives it expanded, collapsed and handle sizes of 300, 65
 * and 43 dp. It declares a dependency on any RecyclerView sibling. Showing and hiding on scroll
 * come from BaseBehavior, since onScrollUpdate does nothing here.
 */
package com.elsavia.tjapp.customui.behavior;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.elsavia.tjapp.utils.DensityUtil;

import app.player.panel.PlayPanelController;

/**
 * 底部播放窗
 */
public class PlayControlBehavior extends BaseBehavior {
    private final Context context;
    private int expandedHeight;
    private int collapsedHeight;

    private int handleHeight;

    public PlayControlBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    protected void onScrollUpdate(View dependency) {

    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child,
                                   View dependency) {
        if (layoutPending) {
            controller = new PlayPanelController(child);
            // Zero means not set yet, so the 300 dp default is applied; a non-zero value is kept.
            if (expandedHeight == 0) {
                expandedHeight = DensityUtil.dpToPx(context, 300);
            }
            if(collapsedHeight==0){
                collapsedHeight = DensityUtil.dpToPx(context, 65);
            }
            // Unlike the two sizes above, the handle height is set unconditionally.
            handleHeight=DensityUtil.dpToPx(context, 43);
            ((PlayPanelController) controller).setWidths(expandedHeight,collapsedHeight,handleHeight);
            layoutPending = false;
        }
        // True for any RecyclerView sibling, so the coordinator treats it as this child's
        // dependency.
        return dependency instanceof RecyclerView;
    }

}
