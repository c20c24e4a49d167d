/*
 * Shows one of two drawables depending on a selected flag that is separate from the view's
 * built-in selection state. Each setter stores its value and then calls updateDrawable, so
 * drawables and state can be set in any order and the image follows whichever drawable matches the
 * current flag.
 */
package com.elsavia.tjapp.customui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

public class SpeedImageView extends AppCompatImageView {

    /**
     * Starts false, so the unselected drawable is the first one shown once it is set.
     */
    private boolean selected = false;

    private Drawable selectedDrawable;
    private Drawable unselectedDrawable;

    public SpeedImageView(Context context) {
        this(context, null);
    }

    public SpeedImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SpeedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * If the drawable for the current state is null, the image already on the view is left in
     * place rather than cleared.
     */
    private void updateDrawable() {
        if (selected && selectedDrawable != null) {
            setImageDrawable(selectedDrawable);
        } else if (!selected && unselectedDrawable != null) {
            setImageDrawable(unselectedDrawable);
        }
    }

    public void setSelectedDrawable(int selectedDrawable) {
        this.selectedDrawable = ContextCompat.getDrawable(getContext(), selectedDrawable);
        updateDrawable();
    }

    public void setSelectedDrawable(Drawable selectedDrawable) {
        this.selectedDrawable = selectedDrawable;
        updateDrawable();
    }

    /**
     * Redraws only when the flag actually changes.
     */
    public void setSelectedState(boolean selected) {
        if (this.selected != selected) {
            this.selected = selected;
            updateDrawable();
        }
    }

    public void setUnselectedDrawable(int unselectedDrawable) {
        this.unselectedDrawable = ContextCompat.getDrawable(getContext(), unselectedDrawable);
        updateDrawable();
    }

    public void setUnselectedDrawable(Drawable unselectedDrawable) {
        this.unselectedDrawable = unselectedDrawable;
        updateDrawable();
    }
}
