/*
 * Shows folder results in a RecyclerView and fades the first six cards in one after another. The
 * card layout depends on the total number of items. Each card gets a colour-based icon from
 * FolderIcons, the folder name, and a two-colour file count. The runningAnimators and
 * animatedViews lists, guarded by the runningAnimators lock, let finishAnimations end fades still
 * in progress. A "tag_animated" tag on each item view stops a rebound view from fading again, and
 * animationsStopped makes every later bind show cards fully visible.
 */
package folder;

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

import androidx.recyclerview.widget.RecyclerView;

import com.elsavia.tjapp.R;
import com.elsavia.tjapp.entity.QueryAutoOrganize;

import java.util.ArrayList;
import java.util.List;

public class FolderAdapter extends RecyclerView.Adapter<FolderAdapter.FolderViewHolder> {

    /**
     * Counts views whose fade ended, plus rebinds of views that were already tagged. It is
     * compared against min(itemCount, 6) and is guarded by this adapter's monitor.
     */
    private int animatedCount = 0;
    /**
     * Only the constructor sets this back to false, so once finishAnimations sets it, every later
     * bind skips the fade.
     */
    private boolean animationsStopped = false;
    // 存储当前正在运行的动画和对应的View
    private List<ObjectAnimator> runningAnimators = new ArrayList<>();
    /**
     * Filled in step with runningAnimators under the runningAnimators lock; entries are removed by
     * value, not by index.
     */
    private List<View> animatedViews = new ArrayList<>();
    /**
     * Kept by reference, and getItemCount reads its current size, which also drives the layout
     * choice.
     */
    List<QueryAutoOrganize.TaskResultsDTO> items;

    public interface AnimationCompleteListener {
    }

    public void setOnAnimationCompleteListener(AnimationCompleteListener listener) {
        // 重置状态
        this.animatedCount = 0;
    }

    public FolderAdapter(List<QueryAutoOrganize.TaskResultsDTO> items) {
        this.items = items;
        // 重置动画状态
        this.animatedCount = 0;
        this.animationsStopped = false;
        // 清空动画列表
        this.runningAnimators.clear();
        this.animatedViews.clear();
    }

    @Override
    public FolderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView;
        // viewType is ignored, so one layout serves every card: more than two items (for example
        // 3) gets the horizontal card, exactly one item gets the single card, and zero or two
        // items get the vertical card.
        if (getItemCount() > 2) {
            // 使用横向卡片布局
            itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_ai_folder_horizontal, parent, false);
        } else if (getItemCount() == 1) {
            itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_ai_folder_one, parent, false);
        } else {
            // 使用竖向卡片
            itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_ai_folder_vertical, parent, false);
        }
        return new FolderViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(FolderViewHolder holder, final int position) {
        QueryAutoOrganize.TaskResultsDTO folderItem = items.get(position);

        String color = folderItem.getFolderColor();
        holder.icon.setImageResource(FolderIcons.getHaveFileFolderIcon(color));
        holder.name.setText(folderItem.getFolderName());
        // getFileList must not be null, because size() is called on it directly.
        int count = folderItem.getFileList().size();
        String fullText = count + " 个文件";
        SpannableStringBuilder builder = new SpannableStringBuilder(fullText);
        ForegroundColorSpan redSpan = new ForegroundColorSpan(0xFFB2F1FF);
        // The first span covers only the digits. For 12 files, "12 个文件" gets the first colour on
        // [0,2) and the second colour on [2,end), which includes the space.
        builder.setSpan(redSpan, 0, String.valueOf(count).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan greenSpan = new ForegroundColorSpan(0x99FFFFFF);
        builder.setSpan(greenSpan, String.valueOf(count).length(), fullText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.count.setText(builder);

        // 如果动画已停止，直接设置最终状态
        if (animationsStopped) {
            // Setting the tag as well means animateItem would also skip this view if it were
            // called later.
            holder.itemView.setAlpha(1f);
            holder.itemView.setTag("tag_animated");
        } else {
            // 执行动画（只有第一次显示时才动画）
            animateItem(holder.itemView, position);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * 停止所有动画并跳转到最终状态
     *
     * @param immediate true: 立即跳转到终点，false: 不做处理
     */
    public void finishAnimations(boolean immediate) {
        // Passing false does nothing, and after the first call with true, any later call returns
        // at once.
        if (!immediate || animationsStopped) return;

        // The flag is set before the animators are ended, so the onAnimationEnd callbacks fired by
        // end() return before counting.
        animationsStopped = true;

        List<ObjectAnimator> animatorsCopy;
        List<View> viewsCopy;

        // The lists are copied and cleared inside the lock, and the copies are iterated outside
        // it, because end() calls listeners that remove entries from these same lists.
        synchronized (runningAnimators) {
            animatorsCopy = new ArrayList<>(runningAnimators);
            viewsCopy = new ArrayList<>(animatedViews);
            runningAnimators.clear();
            animatedViews.clear();
        }

        // 立即结束所有动画
        for (ObjectAnimator animator : animatorsCopy) {
            if (animator != null) {
                // end() also finishes an animator still waiting out its start delay, leaving alpha
                // at its final value of 1.
                animator.end(); // 立即跳转到最终状态
            }
        }

        // 确保所有View都显示完整
        for (View view : viewsCopy) {
            if (view != null) {
                view.setAlpha(1f);
            }
        }
    }

    /**
     * 获取总动画时长（毫秒）
     */
    public long getTotalAnimationDuration() {
        // This mirrors animateItem's timing of 600 ms per fade with a 150 ms step per position: 4
        // items give 600 + 3*150 = 1050 ms, 10 items give 600 + 5*150 = 1350 ms, and 1 item gives
        // 600 ms.
        int itemCount = getItemCount();
        if (itemCount == 0) return 0;

        // 只有前6个项有动画
        int animatedItemCount = Math.min(itemCount, 6);
        // 总时长 = 动画时长 + 最后一项的延迟
        return 600 + (animatedItemCount - 1) * 150;
    }

    private void animateItem(final View view, final int position) {
        // 如果动画已停止，直接设置最终状态
        if (animationsStopped) {
            view.setAlpha(1f);
            view.setTag("tag_animated");
            return;
        }

        // itemCount is captured here so the end listener compares against the size at animation
        // time, not the size when it fires.
        final int itemCount = getItemCount();
        if (itemCount == 0) return;

        // 只有前6个条目有动画，从第7个条目开始直接显示
        if (position >= 6) {
            view.setAlpha(1f);
            view.setTag("tag_animated");
            return;
        }

        // 如果已经有动画了，则直接返回
        if ("tag_animated".equals(view.getTag())) {
            synchronized (this) {
                animatedCount++;
            }
            return;
        }

        // 设置这个View已经被动画过了
        view.setTag("tag_animated");

        // 从透明开始
        view.setAlpha(0f);

        // 使用 ObjectAnimator 创建动画
        final ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f);
        animator.setDuration(600); // 动画时长600ms

        // 计算延迟
        long delay = position * 150;
        animator.setStartDelay(delay);

        animator.setInterpolator(new AccelerateDecelerateInterpolator());

        // 添加到正在运行的动画列表
        synchronized (runningAnimators) {
            runningAnimators.add(animator);
            animatedViews.add(view);
        }

        // 监听动画结束
        animator.addListener(new AnimatorListenerAdapter() {
            // A cancelled ValueAnimator also receives onAnimationEnd, so a cancelled fade still
            // reaches the count below.
            @Override
            public void onAnimationCancel(Animator animation) {
                // 动画被取消时，从列表中移除
                synchronized (runningAnimators) {
                    runningAnimators.remove(animator);
                    animatedViews.remove(view);
                }
                // 确保View可见
                view.setAlpha(1f);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // 从正在运行的动画列表中移除
                synchronized (runningAnimators) {
                    runningAnimators.remove(animator);
                    animatedViews.remove(view);
                }

                // 如果动画已停止，不再计数
                if (animationsStopped) return;

                // With 8 items the target is min(8, 6) = 6, because positions 6 and up never
                // animate.
                synchronized (FolderAdapter.this) {
                    animatedCount++;
                    // 所有条目动画完成
                    if (animatedCount >= Math.min(itemCount, 6)) {
                        getCompleteListener(FolderAdapter.this);
                    }
                }
            }
        });

        animator.start();
    }

    private static AnimationCompleteListener getCompleteListener(FolderAdapter adapter) {
        // 没有保存完成回调，始终返回 null
        return null;
    }

    /**
     * Each of the three card layouts must contain iv_icon, tv_name and tv_count. If one is
     * missing, the lookup gives null and onBindViewHolder fails when it sets that view.
     */
    public static class FolderViewHolder extends RecyclerView.ViewHolder {
        ImageView icon; // 文件夹图标
        TextView name;  // 文件夹名称
        TextView count; // 文件个数

        public FolderViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.iv_icon);
            name = (TextView) itemView.findViewById(R.id.tv_name);
            count = (TextView) itemView.findViewById(R.id.tv_count);
        }
    }
}
