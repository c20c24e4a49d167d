/*
 * A FrameLayout that inflates the view_aiask layout into itself from each of its three
 * constructors. It then keeps a reference to the Lottie animation view with id lottie_text.
 */
package com.elsavia.tjapp.audio.ai;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.elsavia.tjapp.R;

public class AiAskView extends FrameLayout {
    public AiAskView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public AiAskView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public AiAskView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private LottieAnimationView lottieView;

    private void initView(Context context) {
        // Passing this with attachToRoot true makes the inflated views children of this
        // FrameLayout, so the findViewById call on the next line can find them.
        LayoutInflater.from(context).inflate(R.layout.view_aiask, this, true);
        lottieView = findViewById(R.id.lottie_text);

    }
}
