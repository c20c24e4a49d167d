/*
 * A TextView whose reported focus follows a flag set by setMarquee rather than real focus. Only
 * focus gains are passed on to TextView.
 */
package com.elsavia.tjapp.utils.ui.views;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.TextView;

public class MarqueeTextView extends TextView {
    private boolean marquee=false;
    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    @Override
    public boolean isFocused() {
        // TextView checks isFocused when deciding whether to run a marquee, so returning true here
        // lets the text scroll without holding focus.
        return marquee;
    }

    @Override
    public void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        // Focus losses are not forwarded, so TextView keeps its current state.
        if(focused)
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
       if(hasWindowFocus)
        super.onWindowFocusChanged(hasWindowFocus);
    }

    public void setMarquee(boolean marquee) {
        this.marquee = marquee;
    }
}
