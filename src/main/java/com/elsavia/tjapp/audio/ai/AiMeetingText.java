/*
 * A LinearLayout that inflates a text layout into itself and exposes its TextView through getText.
 * It turns off its own clickable and focusable flags, so it takes neither clicks nor focus.
 */
package com.elsavia.tjapp.audio.ai;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elsavia.tjapp.R;

public class AiMeetingText extends LinearLayout {

    private TextView textView;

    public AiMeetingText(Context context) {
        super(context);
        inflateLayout(context);
    }

    private void inflateLayout(Context context) {
        // With this view as root, View.inflate attaches the layout and returns this view, so the
        // lookup searches its children.
        View rootView = View.inflate(context, R.layout.ai_meeting_text, this);
        textView = rootView.findViewById(R.id.tv_content);

        setClickable(false);
        setFocusable(false);
    }

    public TextView getText() {
        return textView;
    }
}
