/*
 * A behaviour for the note editing title. It attaches a sliding panel controller to its child,
 * then, on the first nested pre-scroll, seeds that controller's progress with the child's current
 * Y position and switches it to top mode.
 */
package com.elsavia.tjapp.customui.behavior;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import app.player.panel.SlidingPanelController;

/**
 * 笔记编辑
 */
public class NoteDetailTitleBehavior extends BaseBehavior {

    public NoteDetailTitleBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    @Override
    protected void onScrollUpdate(View dependency) {
        // The flag makes this seeding happen only once per behaviour instance.
        if (scrollPending) {
            scrollPending = false;
            controller.setProgress(dependency.getY());
            controller.setState(SlidingPanelController.modeTop);
        }
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child,
                                   View dependency) {
        // The layoutDependsOn callback is used as a one-time hook to build the controller; the
        // base implementation returns false, so no dependency is declared.
        if (layoutPending) {
            controller = SlidingPanelController.create(child);
            layoutPending = false;
        }
        return super.layoutDependsOn(parent, child, dependency);
    }
}
