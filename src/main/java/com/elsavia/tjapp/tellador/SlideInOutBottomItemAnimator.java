/*
 * Animates RecyclerView item changes by sliding: a removed row fades out while moving down by its
 * distance to the bottom of the list, and an added row animates back to no offset and full
 * opacity. Both paths register the holder in the tracking lists before starting and, when the
 * animation ends, restore the view's properties, report the finish and drop the holder so
 * dispatchFinishedWhenDone can detect that all animations are done. resetForRemoval computes the
 * slide distance and stores it in a field, so a remove animation uses the distance from the most
 * recent reset.
 */
package com.elsavia.tjapp.tellador;

import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorCompat;
import androidx.recyclerview.widget.RecyclerView;

public class SlideInOutBottomItemAnimator extends BaseItemAnimator {

    /**
     * Both offsets are shared by every item and are overwritten on each resetForRemoval.
     */
    private float topOffset;
    private float hiddenDistance;

    private void saveRemovalOffsets(RecyclerView.ViewHolder holder) {
        // With a list 1000 pixels tall and an item whose decorated top is 300, hiddenDistance
        // becomes 700, which moves the item's top edge down to the list's bottom edge.
        topOffset = recyclerView.getLayoutManager().getDecoratedTop(holder.itemView);
        hiddenDistance = recyclerView.getHeight() - topOffset;
    }

    @Override
    protected void animateAddImpl(final RecyclerView.ViewHolder holder) {
        final View view = holder.itemView;
        final ViewPropertyAnimatorCompat animator = ViewCompat.animate(view);
        addAnimations.add(holder);
        // The row ends at no vertical offset and full opacity from wherever it started.
        animator.translationY(0).alpha(1)
                .setDuration(getAddDuration())
                .setListener(new VpaListenerAdapter() {
                    @Override
                    public void onAnimationCancel(View view) {
                        // A cancelled add still leaves the row visible and in place.
                        ViewCompat.setAlpha(view, 1);
                        ViewCompat.setTranslationY(view, 0);
                    }

                    @Override
                    public void onAnimationStart(View view) {
                        dispatchAddStarting(holder);
                    }

                    @Override
                    public void onAnimationEnd(View view) {
                        // The listener is cleared so a later animation on the same view does not
                        // run this holder's callbacks.
                        animator.setListener(null);
                        ViewCompat.setAlpha(view, 1);
                        ViewCompat.setTranslationY(view, 0);
                        dispatchAddFinished(holder);
                        addAnimations.remove(holder);
                        dispatchFinishedWhenDone();
                    }
                }).start();
    }

    @Override
    protected void animateRemoveImpl(final RecyclerView.ViewHolder holder) {
        final View view = holder.itemView;
        final ViewPropertyAnimatorCompat animator = ViewCompat.animate(view);
        removeAnimations.add(holder);
        animator.setDuration(getRemoveDuration())
                .alpha(0).translationY(hiddenDistance)
                .setListener(new VpaListenerAdapter() {
                    @Override
                    public void onAnimationStart(View view) {
                        dispatchRemoveStarting(holder);
                    }

                    @Override
                    public void onAnimationEnd(View view) {
                        animator.setListener(null);
                        // Alpha goes back to 1 and the row returns to its resting offset.
                        ViewCompat.setAlpha(view, 1);
                        ViewCompat.setTranslationY(view, 0);
                        dispatchRemoveFinished(holder);
                        removeAnimations.remove(holder);
                        dispatchFinishedWhenDone();
                    }
                }).start();
    }

    /**
     * Stores the slide distance for this holder and moves the view by that distance at once.
     */
    @Override
    protected void resetForRemoval(RecyclerView.ViewHolder holder) {
        saveRemovalOffsets(holder);
        ViewCompat.setTranslationY(holder.itemView, hiddenDistance);
    }
}
