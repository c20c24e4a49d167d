/*
 * A behaviour for a bottom player view. On the first layoutDependsOn call it attaches a seekbar
 * panel controller to its child, so BaseBehavior's nested-scroll handling can show and hide it.
 */
package com.elsavia.tjapp.customui.behavior;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import app.player.panel.SeekbarPanelController;

/**
 * 底部播放窗
 */
public class ProgressBehavior2 extends BaseBehavior {

    public ProgressBehavior2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onScrollUpdate(View dependency) {
        // Only clears the flag; no other work happens on pre-scroll.
        if ( scrollPending ) {
            scrollPending = false;

        }
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent,
                                   View child,
                                   View dependency) {

        if ( layoutPending ) {

            controller = SeekbarPanelController.create(child);
            layoutPending = false;
        }
        // The base implementation returns false, so this serves only as the controller setup hook.
        return super.layoutDependsOn(parent, child, dependency);
    }
}
