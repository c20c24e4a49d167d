package com.elsavia.tjapp.utils.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Area of the audio detail screen that shows the transcription state; its content comes from the
 * layout that holds it.
 */
public class TransStatusView extends FrameLayout {

    public TransStatusView(Context context) {
        super(context);
    }

    public TransStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
