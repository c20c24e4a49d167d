/*
 * Shows up to four tip images in fixed slots and can slide the visible ones in. setImageResources
 * fills the first slots in order, shows them, and skips work when the same ids arrive again.
 * playAnimation collects the currently visible slots and posts a staggered overshoot slide from
 * one side. onMeasure holds the last non-zero height, so the view does not collapse when its
 * content measures to zero.
 */
package com.elsavia.tjapp.customui;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.elsavia.tjapp.R;

import java.util.Arrays;

import log.AppLogger;

public class ChapterEmptyView extends FrameLayout {

    private ImageView tipImage1;
    private ImageView tipImage2;
    private ImageView tipImage3;
    private ImageView tipImage4;
    /**
     * Holds the four slots in display order. resourceIds holds the last ids applied, cut to the
     * slot count, and is null when nothing is applied; it is used only for change detection.
     */
    private ImageView[] tipImages;
    private int[] resourceIds;
    /**
     * Last non-zero measured height; 0 until the first real measure.
     */
    private int lastHeight = 0;

    public ChapterEmptyView(Context context) {
        super(context);
        initViews(context);
    }

    public ChapterEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public ChapterEmptyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * Uses INVISIBLE rather than GONE, so hidden slots still take layout space. It also clears the
     * translation so a slot reused later starts without the offset from an interrupted animation.
     */
    private void resetImages() {
        if (tipImages == null) {
            return;
        }
        for (ImageView imageView : tipImages) {
            if (imageView != null) {
                imageView.setVisibility(View.INVISIBLE);
                imageView.setImageDrawable(null);
                imageView.setTranslationX(0f);
            }
        }
    }

    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_chapter_empty, this, true);
        tipImage1 = findViewById(R.id.iv_tip1);
        tipImage2 = findViewById(R.id.iv_tip2);
        tipImage3 = findViewById(R.id.iv_tip3);
        tipImage4 = findViewById(R.id.iv_tip4);
        tipImages = new ImageView[]{tipImage1, tipImage2, tipImage3, tipImage4};
        resetImages();
    }

    /**
     * Posted so it runs after the current layout pass. The start offset is 200 dp, for example 600
     * px at density 3. With anim true, images start at -600 px (left) and move to 0; with false,
     * they start at +600 px.
     */
    private void animateImages(boolean anim, ImageView... images) {
        post(new Runnable() {
            @Override
            public void run() {
                if (images == null || images.length == 0) return;
                AnimatorSet animatorSet = new AnimatorSet();
                float distance = 200 * getResources().getDisplayMetrics().density;
                if (anim) distance = -distance;

                AnimatorSet.Builder builder = null;
                for (int i = 0; i < images.length; i++) {
                    View view = images[i];

                    // 设置初始位置
                    view.setTranslationX(distance);

                    // 创建动画
                    ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationX", 0f);
                    animator.setDuration(500); // 动画持续时间
                    animator.setInterpolator(new OvershootInterpolator(1.5f)); // 插值器
                    // Delay grows by 50 ms per slot, so with four images the last one starts at
                    // 150 ms and ends at 650 ms.
                    animator.setStartDelay(i * 50L); // 添加延迟使动画依次启动

                    // The first animator anchors the builder, and each later one is added with
                    // with(), so all start together apart from their own delays.
                    if (builder == null) {
                        builder = animatorSet.play(animator);
                    } else {
                        builder.with(animator);
                    }
                }

                animatorSet.start();
            }
        });
    }

    /**
     * The first pass counts the visible slots to size the array, and the second fills it in slot
     * order. A slot that is INVISIBLE after a reset is left out.
     */
    private ImageView[] getVisibleImages() {
        if (tipImages == null) return new ImageView[0];
        int count = 0;
        for (View img : tipImages) {
            if (img != null && img.getVisibility() == VISIBLE) {
                count++;
            }
        }
        ImageView[] visibleImages = new ImageView[count];
        int index = 0;
        for (ImageView img : tipImages) {
            if (img != null && img.getVisibility() == VISIBLE) {
                visibleImages[index++] = img;
            }
        }
        return visibleImages;
    }

    /** Marks the shown images as liked (the selected state of the view and its images). */
    public void setLikeState(boolean like) {
        setSelected(like);
    }

    public void playEntranceAnimation() {
        playAnimation(true);
    }

    /**
     * Does nothing when no slot is visible, for example before any resources were set or after a
     * null reset.
     */
    public void playAnimation(boolean anim) {
        ImageView[] visibleImages = getVisibleImages();
        if (visibleImages.length > 0) {
            animateImages(anim, visibleImages);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A GONE view reports 0×0 without measuring its children and leaves lastHeight unchanged.
        if (getVisibility() == GONE) {
            setMeasuredDimension(0, 0);
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // If a later measure gives 0 after a real height was seen, the old height is kept; for
        // example, 300 then 0 reports 300. Any non-zero result replaces lastHeight.
        if (lastHeight > 0 && getMeasuredHeight() == 0) {
            setMeasuredDimension(getMeasuredWidth(), lastHeight);
        } else {
            lastHeight = getMeasuredHeight();
        }
    }

    public void setImageResources(int[] resIds) {
        long startTime = SystemClock.elapsedRealtime();
        // Null clears the slots only if something was applied before, and then forgets the ids so
        // the next real array is applied in full.
        if (resIds == null) {
            if (resourceIds != null) {
                resetImages();
                resourceIds = null;
            }
            AppLogger.debug("PerfTrace",
                    "ChapterEmptyView.setImageResources skipped null cost="
                            + (SystemClock.elapsedRealtime() - startTime) + "ms");
            return;
        }
        // At most four ids are used. Six ids fill all four slots and drop the rest. Two ids fill
        // slots 1–2, and slots 3–4 stay hidden after the reset.
        int count = Math.min(resIds.length, tipImages.length);
        int[] newResourceIds = Arrays.copyOf(resIds, count);
        // Compares against the trimmed copy, so the same ids again leave the current images,
        // visibility and any running translation as they are. A null resourceIds never equals a
        // non-null copy.
        if (Arrays.equals(resourceIds, newResourceIds)) {
            AppLogger.debug("PerfTrace",
                    "ChapterEmptyView.setImageResources skipped same resources cost="
                            + (SystemClock.elapsedRealtime() - startTime)
                            + "ms, count=" + count);
            return;
        }
        resetImages();
        for (int i = 0; i < count; i++) {
            long imageStartTime = SystemClock.elapsedRealtime();
            tipImages[i].setImageResource(resIds[i]);
            AppLogger.debug("PerfTrace",
                    "ChapterEmptyView.setImageResource index=" + i
                            + ", resId=" + resIds[i]
                            + ", cost=" + (SystemClock.elapsedRealtime() - imageStartTime) + "ms");
            tipImages[i].setVisibility(VISIBLE);
        }
        // Recorded only after every slot is filled, so the skip check above matches what is
        // actually shown.
        resourceIds = newResourceIds;
        AppLogger.debug("PerfTrace",
                "ChapterEmptyView.setImageResources total cost="
                        + (SystemClock.elapsedRealtime() - startTime)
                        + "ms, count=" + count);
    }
}
