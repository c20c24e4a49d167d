/*
 * Plays an exit slide. It shows the two bitmaps held in BitmapHolder, animates the bottom image
 * down by its own height over 300 ms, then brings NewMainActivity to the front with no window
 * animation and finishes. If either bitmap is missing, it clears the holder and finishes at once.
 * transitionDone records that the holder was already cleared, so onDestroy clears it only when the
 * activity ends before the slide completes.
 */
package com.elsavia.tjapp.bl.record.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;

import com.elsavia.tjapp.BaseActivity;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.bl.main.view.NewMainActivity;

import statusbar.StatusBarUtils;
import app.callback3.OperationResult;
import app.ui.BitmapHolder;

public class SlideOutProxyActivity extends BaseActivity {
    private ImageView topImage;
    private ImageView bottomImage;
    private boolean transitionDone;

    /**
     * Detaches the bitmaps from both views; the null checks let it run even when a view was not
     * assigned.
     */
    private void clearImages() {
        if (topImage != null) {
            topImage.setImageDrawable(null);
        }
        if (bottomImage != null) {
            bottomImage.setImageDrawable(null);
        }
    }

    private void setNormalTheme() {
        StatusBarUtils.enableTransparentStatus(this);
        // The fallback color is applied only when setLightStatusBar reports false.
        if (!StatusBarUtils.setLightStatusBar(this, true)) {
            StatusBarUtils.setStatusBarColor(this, 0x55000000);
        }
    }

    @Override
    public void onOperationResult(int i, OperationResult operationResult, int i1) {

    }

    /**
     * Overriding without calling super means the back key does nothing, so the slide cannot be
     * interrupted this way.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_slideout_overlay);
        setNormalTheme();
        topImage = findViewById(R.id.bgA);
        bottomImage = findViewById(R.id.bgB);

        Bitmap first = BitmapHolder.getFirstBitmap();
        Bitmap second = BitmapHolder.getSecondBitmap();
        // Without both bitmaps there is nothing to animate, so the holder is cleared and
        // transitionDone is set before finishing, leaving onDestroy nothing more to clear.
        if (first == null || second == null) {
            clearImages();
            BitmapHolder.clearBitmaps();
            transitionDone = true;
            finish();
            return;
        }

        topImage.setImageBitmap(first);
        bottomImage.setImageBitmap(second);
        // Waiting for pre-draw means layout has run, so getHeight returns the measured height
        // rather than 0.
        bottomImage.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // The listener is removed first so the animation starts only once, even though
                // pre-draw is called before each frame.
                bottomImage.getViewTreeObserver().removeOnPreDrawListener(this);
                bottomImage.animate()
                        .translationY(bottomImage.getHeight())
                        .setDuration(300)
                        .setInterpolator(new AccelerateInterpolator())
                        .withEndAction(() -> {
                            Intent intent = new Intent(SlideOutProxyActivity.this, NewMainActivity.class);
                            // REORDER_TO_FRONT moves an existing NewMainActivity instance to the
                            // front instead of creating a new one.
                            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                            startActivity(intent);
                            // Passing 0 for both animations suppresses the default window
                            // transition, so the slide is the only visible motion.
                            overridePendingTransition(0, 0);
                            BitmapHolder.clearBitmaps();
                            transitionDone = true;
                            finish();
                        })
                        .start();
                // Returning true lets the current frame draw.
                return true;
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The views drop their bitmaps on every destroy; the holder is cleared here only when the
        // slide did not finish.
        clearImages();
        if (!transitionDone) {
            BitmapHolder.clearBitmaps();
            transitionDone = true;
        }
        super.onDestroy();
    }
}
