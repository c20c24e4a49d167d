/*
 * Shows auto-organised folder results as rows with a colour-keyed folder icon, a name and a
 * two-colour file count, and fades the first six rows in one after another. Each row view is
 * tagged once it has started fading or been shown directly. Animators in flight and their views
 * are tracked under a lock on the animators list, while finishedCount is guarded by the adapter
 * itself. When enough fades end, the completion listener runs once and is cleared;
 * finishAnimations jumps every running fade to its end and turns fading off for later binds.
 */
package com.elsavia.tjapp.main.fold;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.elsavia.tjapp.R;
import com.elsavia.tjapp.entity.QueryAutoOrganize;

import java.util.ArrayList;
import java.util.List;

public class AiFolderResultAdapter extends RecyclerView.Adapter<AiFolderResultAdapter.ViewHolder> {
    /**
     * Read directly by getItemCount, so it must not be null.
     */
    List<QueryAutoOrganize.TaskResultsDTO> results;

    /**
     * Counts finished fades toward the completion threshold; setOnAnimationCompleteListener resets
     * it, so the listener is best set before rows are bound.
     */
    private int finishedCount = 0;
    private AnimationCompleteListener completeListener;
    private boolean skipAnimation = false;
    private List<ObjectAnimator> animators = new ArrayList<>();
    private List<View> animatedViews = new ArrayList<>();

    public interface AnimationCompleteListener {
        void onAnimationsComplete();
    }

    public AiFolderResultAdapter(List<QueryAutoOrganize.TaskResultsDTO> results) {
        this.results = results;
        finishedCount = 0;
        skipAnimation = false;
        animators.clear();
        animatedViews.clear();
    }

    @Override
    public int getItemCount() {
        return results.size();
    }


    @NonNull
    @Override
    public AiFolderResultAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The layout depends on the total count, not the position: 1 item uses the single layout,
        // more than 2 the regular one, and 0 or 2 the small one.
        if (getItemCount() > 2) {
            return new AiFolderResultAdapter.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ai_folder_result, parent, false));
        } else if (getItemCount() == 1) {
            return new AiFolderResultAdapter.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ai_folder_result_one, parent, false));
        } else {
            return new AiFolderResultAdapter.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ai_folder_result_small, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        QueryAutoOrganize.TaskResultsDTO item = results.get(position);
        String folderColor = item.getFolderColor();
        holder.icon.setImageResource(FolderColorUtils.getFolderIcon(folderColor));
        holder.nameText.setText(item.getFolderName());
        // getFileList must be non-null. Example: 12 files give "12 个文件", with the first span
        // covering characters 0 to 2 (the digits) and the second span the rest.
        int count = item.getFileList().size();
        String str = count + " 个文件";
        SpannableStringBuilder ssb = new SpannableStringBuilder(str);
        // 数量部分的颜色为 0xFFB2F1FF
        ssb.setSpan(new ForegroundColorSpan(0xFFB2F1FF), 0, String.valueOf(count).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // 文字部分的颜色为 0x99FFFFFF
        ssb.setSpan(new ForegroundColorSpan(0x99FFFFFF), String.valueOf(count).length(), str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.countText.setText(ssb);

        // Once skipping is on, rows appear at full opacity and are tagged, so a later bind of the
        // same view is treated as already shown.
        if (skipAnimation) {
            holder.itemView.setAlpha(1.0f);
            holder.itemView.setTag(TAG_ANIMATED);
        } else {
            animateItem(holder.itemView, position);
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView nameText;
        TextView countText;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_more);
            nameText = itemView.findViewById(R.id.tv_file_name);
            countText = itemView.findViewById(R.id.tv_user_cnt);
        }
    }

    public void setOnAnimationCompleteListener(AnimationCompleteListener listener) {
        this.completeListener = listener;
        this.finishedCount = 0;
    }

    private void animateItem(final View view, final int position) {
        if (skipAnimation) {
            view.setAlpha(1.0f);
            view.setTag(TAG_ANIMATED);
            return;
        }

        final int itemCount = getItemCount();
        if (itemCount == 0) return;
        // Only positions 0 to 5 fade; later rows appear at once and are not counted toward
        // completion.
        if (position >= 6) {
            view.setAlpha(1.0f);
            view.setTag(TAG_ANIMATED);
            return;
        }

        if (TAG_ANIMATED.equals(view.getTag())) {
            // A view whose fade is still running is counted when its animator ends.
            synchronized (this.animators) {
                if (this.animatedViews.contains(view)) return;
            }
            // Rebinding an already shown view that is no longer animating counts as a finish, and
            // here it is checked against the full itemCount rather than the cap of six.
            synchronized (AiFolderResultAdapter.this) {
                finishedCount++;
                if (finishedCount >= itemCount && completeListener != null) {
                    AnimationCompleteListener listener = completeListener;
                    completeListener = null;
                    listener.onAnimationsComplete();
                }
            }
            return;
        }
        // Tagged before the fade starts so that a rebind during the fade takes the branch above.
        view.setTag(TAG_ANIMATED);


        // Set to 0 here so the row stays hidden through its start delay, before the animator
        // begins writing alpha.
        view.setAlpha(0f);

        final ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f);
        animator.setDuration(600);
        // Staggers rows by 150 ms: position 3 starts at 450 ms and ends at 1050 ms.
        animator.setStartDelay(position * 150);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());

        // Tracked so that finishAnimations can end the fade and the rebind check can tell it is
        // still running.
        synchronized (this.animators) {
            this.animators.add(animator);
            this.animatedViews.add(view);
        }

        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                synchronized (AiFolderResultAdapter.this.animators) {
                    AiFolderResultAdapter.this.animators.remove(animator);
                    AiFolderResultAdapter.this.animatedViews.remove(view);
                }

                // Ends forced by finishAnimations are not counted, so they never fire the
                // listener.
                if (skipAnimation) return;

                synchronized (AiFolderResultAdapter.this) {
                    finishedCount++;
                    // Fires after the first min(itemCount, 6) ends, as positions 0 to 5 fade; with
                    // 8 items, that is after 6. The listener is cleared before the call, so it
                    // fires at most once.
                    if (finishedCount >= Math.min(itemCount, 6) &&
                            completeListener != null) {
                        AnimationCompleteListener listener = completeListener;
                        completeListener = null; // 防止重复触发
                        listener.onAnimationsComplete();
                    }
                }
            }

            // Frees the tracking entries and shows the row fully; Android then also calls
            // onAnimationEnd, which does the counting.
            @Override
            public void onAnimationCancel(Animator animation) {
                synchronized (AiFolderResultAdapter.this.animators) {
                    AiFolderResultAdapter.this.animators.remove(animator);
                    AiFolderResultAdapter.this.animatedViews.remove(view);
                }

                view.setAlpha(1.0f);
            }
        });

        animator.start();
    }

    /**
     * Time from the first fade's start to the last fade's end: 8 items cap at 6, so 5 × 150 + 600
     * = 1350 ms, and 0 items give 0.
     */
    public long getAnimationDuration() {
        int itemCount = getItemCount();
        if (itemCount == 0) return 0;

        int effectiveCount = Math.min(itemCount, 6); // 最多6个有效动画
        long lastItemDelay = (effectiveCount - 1) * 150L;
        return 600L + lastItemDelay;
    }

    public void finishAnimations(boolean finishAnimations) {
        if (finishAnimations && !skipAnimation) {
            // Set before the animators are ended, because end() runs onAnimationEnd at once and
            // that callback then returns early instead of counting; passing false, or calling
            // again, does nothing.
            skipAnimation = true;
            List<ObjectAnimator> currentAnimators;
            List<View> viewsToUpdate;

            // Copied and cleared under the lock, then ended outside it, so the removals in the end
            // callbacks find nothing left to remove.
            synchronized (animators) {
                currentAnimators = new ArrayList<>(animators);
                viewsToUpdate = new ArrayList<>(animatedViews);

                // 清空原始列表，避免重复处理
                animators.clear();
                animatedViews.clear();
            }

            for (ObjectAnimator animator : currentAnimators) {
                if (animator != null) {
                    animator.end(); // 结束动画
                }
            }

            for (View view : viewsToUpdate) {
                if (view != null) {
                    view.setAlpha(1.0f);
                }
            }
        }

    }

    /**
     * Marker tag placed on row views that have started fading or been shown directly; it is
     * compared with equals against the view's current tag.
     */
    private static final String TAG_ANIMATED = "tag_animated";
}
