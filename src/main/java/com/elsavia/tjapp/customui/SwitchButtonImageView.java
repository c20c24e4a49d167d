/*
 * An image-based on/off switch: its drawable shows one of three states, and a click only reports
 * the requested change to a SwitchButton listener, leaving the shown state as it is until the
 * owner calls setState.
 */
package com.elsavia.tjapp.customui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.elsavia.tjapp.R;
import com.iflytek.common.view.SwitchButton;

public class SwitchButtonImageView extends AppCompatImageView implements View.OnClickListener {

    private SwitchState state;
    private SwitchButton.OnStateChangedListener listener;

    public SwitchButtonImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Starting closed and passing it through setState loads the closed drawable straight away.
        state = SwitchState.CLOSE;
        setState(state);
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // In UNENABLE neither branch matches, so the click is not reported, and clicks are also
        // ignored while no listener is set.
        if (state == SwitchState.OPEN) {
            if (listener != null) {
                listener.toggleToOff(v);
            }
        } else if (state == SwitchState.CLOSE) {
            if (listener != null) {
                listener.toggleToOn(v);
            }
        }
    }

    public void setOnStateChangedListener(SwitchButton.OnStateChangedListener listener) {
        // Because null is rejected, a listener once set can be replaced but never cleared.
        if (listener == null) {
            throw new IllegalArgumentException("empty listener");
        }
        this.listener = listener;
    }

    public void setState(SwitchState state) {
        // The image and the stored state change together, and a null argument throws
        // NullPointerException here.
        switch (state) {
            case OPEN:
                setImageResource(R.drawable.switch_open);
                this.state = SwitchState.OPEN;
                break;
            case UNENABLE:
                setImageResource(R.drawable.switch_unenable);
                this.state = SwitchState.UNENABLE;
                break;
            case CLOSE:
                setImageResource(R.drawable.switch_close);
                this.state = SwitchState.CLOSE;
                break;
        }
    }

    public enum SwitchState {
        OPEN, UNENABLE, CLOSE;
    }
}
