/*
 * Feeds a RecyclerView of folder rows built from a FolderInfo list. The rows are an optional
 * all-files row, a title row, one row per folder or an empty-state row, and a footer. getItemCount
 * and getItemViewType derive this layout from showAllFolder and the list size; onCreateViewHolder
 * inflates one layout per type; onBindViewHolder fills the rows and routes clicks, long clicks and
 * empty-state taps to a FolderActionListener. Binding can fade rows in one after another, and the
 * running animators and their views are tracked in shared lists so stopAnimations or
 * finishAnimations can end them and force full opacity.
 */
package com.elsavia.tjapp.main.fold;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.graphics.Point;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.elsavia.tjapp.R;
import com.elsavia.tjapp.entity.response.FolderInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import folder.FolderIcons;

public class FolderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type ids returned by getItemViewType and switched on in onCreateViewHolder and
     * onBindViewHolder; any id other than 1, 2, 3 or 5 inflates the empty-state layout.
     */
    private final int typeAll = 1;
    private final int typeTitle = 2;
    private final int typeFolder = 3;
    private final int typeEmpty = 4;
    private final int typeFoot = 5;
    /**
     * Assigned by reference in the constructor, so the caller's list is read on every count, type
     * and bind call, and changes to it show only after a notify call.
     */
    private List<FolderInfo> folderList;
    private FolderActionListener listener;

    /**
     * Raw screen coordinates of the last ACTION_DOWN on the all-files row or a folder row; this
     * same Point instance is handed to onItemLongClick, so a later touch overwrites what a
     * listener kept.
     */
    private Point touchPoint = new Point();
    /**
     * True by default: row 0 is the all-files row and row 1 the title; when false the title moves
     * to row 0.
     */
    private boolean showAllFolder = true;

    /**
     * animating makes binds go through animateItem; once finishAnimations sets animationDone,
     * animateItem shows rows at full opacity even while animating stays true.
     */
    private boolean animating = false;
    private boolean animationDone = false;

    /**
     * Running animators and the views they fade, added and removed in pairs; both lists are
     * guarded by the animators monitor because the end and cancel listeners remove from them.
     */
    private List<ObjectAnimator> animators = new ArrayList<>();
    private List<View> animatedViews = new ArrayList<>();

    /**
     * When false, the count text views are set to empty text instead of the file count.
     */
    boolean showFileCount = false;

    public FolderAdapter(List<FolderInfo> folderList, FolderActionListener listener) {
        this.folderList = folderList;
        this.listener = listener;
    }

    /**
     * The view is tagged before it fades, so a recycled holder whose view already faded in is
     * shown as it is on rebind rather than faded again; resetAnimations does not clear this tag.
     */
    private void animateItem(View itemView, int position) {
        if (animationDone) {
            itemView.setAlpha(1f);
            itemView.setTag("tag_animated");
            return;
        }
        if (getItemCount() == 0)
            return;

        if ("tag_animated".equals(itemView.getTag()))
            return;

        itemView.setTag("tag_animated");
        // Starts transparent so the row stays hidden until its delayed fade begins.
        itemView.setAlpha(0f);
        // 淡入动画
        ObjectAnimator animator = ObjectAnimator.ofFloat(itemView, "alpha", 0f, 1f);
        animator.setDuration(600);
        // Delay grows with adapter position: row 3 starts after 450 ms and is fully shown at 1050
        // ms.
        animator.setStartDelay(position * 150);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());

        synchronized (animators) {
            animators.add(animator);
            animatedViews.add(itemView);
        }

        // Each animator removes itself and its view when it ends or is cancelled, so the lists
        // hold only fades still in progress; cancel also forces full opacity so a cut-short fade
        // does not leave the row partly transparent.
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                synchronized (animators) {
                    animators.remove(animator);
                    animatedViews.remove(itemView);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                synchronized (animators) {
                    animators.remove(animator);
                    animatedViews.remove(itemView);
                }
                itemView.setAlpha(1f);
            }
        });

        animator.start();
    }

    /**
     * Reports position 0 whichever list entry supplied the row's text.
     */
    private void onAllFolderClick(View v) {
        if (listener != null) {
            listener.onItemClick(0);
        }
    }

    private void onFolderClick(int position, View v) {
        if (listener != null) {
            listener.onItemClick(position);
        }
    }

    /**
     * Adds two fixed rows to the list size: with the all-files row, 5 entries give 7 rows (all,
     * title, 4 folders, footer); without it, 5 give 7 rows (title, 5 folders, footer). With the
     * all-files row, lists of size 0 or 1 get the all/title/empty/footer layout; without it, empty
     * lists get title/empty/footer.
     */
    @Override
    public int getItemCount() {
        if (showAllFolder) {
            if (folderList == null || folderList.isEmpty() || folderList.size() == 1) {
                return 4;
            }

            return folderList.size() + 2;
        } else {
            if (folderList == null || folderList.isEmpty()) {
                return 3;
            }

            return folderList.size() + 2;
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (showAllFolder) {
            if (position == 0) {
                return typeAll;
            } else if (position == 1) {
                return typeTitle;
            } else if (folderList != null && folderList.size() > 1) {
                int folderPosition = position - 2;
                int size = folderList.size();
                int last = size - 1;

                if (position > size) {
                    return typeFoot;
                } else {
                    if (folderPosition < last) {
                        return typeFolder;
                    } else {
                        return typeEmpty;
                    }
                }
            } else {
                // For a null, empty or single-entry list, position 2 is the empty-state row and 3
                // the footer.
                if (position == 2) {
                    return typeEmpty;
                } else {
                    return typeFoot;
                }
            }
        } else {
            if (position == 0) {
                return typeTitle;
            } else {
                if (folderList == null || folderList.isEmpty()) {
                    if (position == 1) {
                        return typeEmpty;
                    } else {
                        return typeFoot;
                    }
                } else {
                    // The title sits at 0, so positions 1..size are folders and size+1 is the
                    // footer.
                    int folderPosition = position - 1;

                    if (position > folderList.size()) {
                        return typeFoot;
                    } else {
                        if (folderPosition < folderList.size()) {
                            return typeFolder;
                        } else {
                            return typeEmpty;
                        }
                    }
                }
            }
        }
    }

    /**
     * Clears animating so later binds show rows at full opacity without fading; animationDone is
     * left unchanged.
     */
    public void stopAnimations() {
        animating = false;
        // 创建副本以避免并发修改
        List<ObjectAnimator> animatorsCopy;
        List<View> viewsCopy;

        // The lists are copied and cleared under the lock before the animators end, because end()
        // runs onAnimationEnd at once, and that removes entries from these same lists and would
        // change them mid-loop.
        synchronized (animators) {
            animatorsCopy = new ArrayList<>(animators);
            viewsCopy = new ArrayList<>(animatedViews);
            animators.clear();
            animatedViews.clear();
        }

        // 停止所有动画
        for (ObjectAnimator animator : animatorsCopy) {
            if (animator != null) {
                animator.end();
            }
        }

        // 重置视图
        for (View view : viewsCopy) {
            if (view != null) {
                view.setAlpha(1f);
            }
        }
    }

    /**
     * Re-enables fading for the binds that follow and drops tracking of any animators still
     * running without ending them; views that already carry the animated tag still will not fade
     * again, only newly inflated ones will.
     */
    public void resetAnimations() {
        animating = true;
        animationDone = false;
        animators.clear();
        animatedViews.clear();
    }

    /**
     * Reports whether row 0 is the all-files row.
     */
    public boolean hasAllFolder(){
        return showAllFolder;
    }


    /**
     * onItemClick gets a list index (0 for the all-files row), onEmptyClick fires from the
     * empty-state icon, and onItemLongClick gets a folder's list index plus the shared touch
     * Point.
     */
    public interface FolderActionListener {
        void onItemClick(int position);

        void onEmptyClick();

        void onItemLongClick(int position, Point point);
    }

    /**
     * The type is recomputed from the position and the holder is cast to the matching class; this
     * holds because onCreateViewHolder built the holder from that same type.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        if (type == typeAll) {
            AllFolderViewHolder allHolder = (AllFolderViewHolder) holder;
            // The row takes its text from the first entry with zero create time and an empty
            // folder id; if none exists, a placeholder named with count 0 and an empty id is built
            // instead.
            FolderInfo allFolder = null;

            // 查找代表全部文件的项
            if (folderList != null && !folderList.isEmpty()) {
                for (FolderInfo info : folderList) {
                    if (info.getCreateTime() == 0 && TextUtils.isEmpty(info.getFolderId())) {
                        allFolder = info;
                        break;
                    }
                }
            }

            if (allFolder == null) {
                allFolder = new FolderInfo();
                allFolder.setFolderName("全部文件");
                allFolder.setFileCount(0);
                allFolder.setFolderId("");
            }

            allHolder.nameView.setText(allFolder.getFolderName());
            if(showFileCount){
                allHolder.countView.setText(allFolder.getFileCount() + " 个文件");
            }else{
                allHolder.countView.setText("");
            }
            // The check mark shows only when this row's folder id equals the current id from
            // app.cleanup.FolderManager, a different class from the FolderManager in this package.
            allHolder.checkView.setVisibility(allFolder.getFolderId().equals(app.cleanup.FolderManager.getInstance().getCurrentFolderId()) ? View.VISIBLE : View.GONE);

            allHolder.itemView.setOnClickListener(v -> onAllFolderClick(v));

            // Returns false so the touch is not consumed and click handling still runs; it only
            // records where the finger went down.
            allHolder.itemView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        touchPoint.x = (int) event.getRawX();
                        touchPoint.y = (int) event.getRawY();
                    }
                    return false;
                }
            });

            if (animating) {
                animateItem(allHolder.itemView, position);
            } else {
                allHolder.itemView.setAlpha(1f);
            }
        } else if (type == typeTitle) {
            TitleViewHolder titleViewHolder = (TitleViewHolder) holder;
            if (animating) {
                animateItem(titleViewHolder.itemView, position);
            } else {
                titleViewHolder.itemView.setAlpha(1f);
            }
        } else if (type == typeFolder) {
            FolderViewHolder folderViewHolder = (FolderViewHolder) holder;
            if (folderList != null) {
                boolean withAllFolder = showAllFolder;
                // Both modes read list index position - 1: with the all-files row, folder rows at
                // positions 2..size show indexes 1..size-1; without it, positions 1..size show
                // indexes 0..size-1.
                int folderPosition = position - 1;
                if (folderPosition < folderList.size()) {
                    FolderInfo folder = folderList.get(folderPosition);
                    folderViewHolder.nameView.setText(folder.getFolderName());
                    if(showFileCount){
                        folderViewHolder.countView.setText(folder.getFileCount() + " 个文件");
                    }else{
                        folderViewHolder.countView.setText("");
                    }
                    folderViewHolder.checkView.setVisibility(folder.getFolderId().equals(app.cleanup.FolderManager.getInstance().getCurrentFolderId()) ? View.VISIBLE : View.GONE);

                    folderViewHolder.itemView.setOnClickListener(v -> onFolderClick(folderPosition, v));

                    // Marks both the model and the view selected and returns true, which consumes
                    // the event so no click follows; the flag lives on FolderInfo, so a recycled
                    // view gets it back at the setSelected call below.
                    folderViewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            if (listener != null) {
                                listener.onItemLongClick(folderPosition, touchPoint);
                                folder.setLongClick(true);
                                folderViewHolder.itemView.setSelected(true);
                            }
                            return true;
                        }
                    });

                    folderViewHolder.itemView.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                                touchPoint.x = (int) event.getRawX();
                                touchPoint.y = (int) event.getRawY();
                            }
                            return false;
                        }
                    });

                    // The icon depends only on whether the folder has files, and each variant is
                    // picked by the folder colour.
                    if (folder.getFileCount() > 0) {
                        folderViewHolder.iconView.setImageResource(FolderIcons.getHaveFileFolderIcon(folder.getFolderColor()));
                    } else {
                        folderViewHolder.iconView.setImageResource(FolderIcons.getAddFolderIcon(folder.getFolderColor()));
                    }
                    folderViewHolder.itemView.setSelected(folder.isLongClick());
                }

                // Position equals the list size on the last folder row in both modes; e.g. 4
                // entries with the all-files row put the last folder at position 4, which gets the
                // rounded-bottom background and no divider line.
                if (position == folderList.size()) {
                    folderViewHolder.itemView.setBackgroundResource(R.drawable.bg_rectangle_white_bottom_16_normal);
                    folderViewHolder.lineView.setVisibility(View.GONE);
                } else {
                    folderViewHolder.itemView.setBackgroundResource(R.drawable.bg_white_normal);
                    folderViewHolder.lineView.setVisibility(View.VISIBLE);
                }

                if (animating) {
                    animateItem(folderViewHolder.itemView, position);
                } else {
                    folderViewHolder.itemView.setAlpha(1f);
                }
            }
        } else if (type == typeEmpty) {
            EmptyViewHolder emptyViewHolder = (EmptyViewHolder) holder;
            // The listener is attached again on every bind, and only aiIconView reacts to taps,
            // not the whole row.
            emptyViewHolder.aiIconView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onEmptyClick();
                    }
                }
            });
            if (animating) {
                animateItem(emptyViewHolder.itemView, position);
            } else {
                emptyViewHolder.itemView.setAlpha(1f);
            }
        } else if (type == typeFoot) {
            FootViewHolder footViewHolder = (FootViewHolder) holder;
            if (animating) {
                animateItem(footViewHolder.itemView, position);
            } else {
                footViewHolder.itemView.setAlpha(1f);
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any view type not matched here falls through to the empty-state layout.
        if (viewType == typeAll) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_folder_all, parent, false);
            return new AllFolderViewHolder(view);
        } else if (viewType == typeTitle) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_folder_title, parent, false);
            return new TitleViewHolder(view);
        } else if (viewType == typeFolder) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_folder, parent, false);
            return new FolderViewHolder(view);
        } else if (viewType == typeFoot) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_folder_foot, parent, false);
            return new FootViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_folder_empty, parent, false);
            return new EmptyViewHolder(view);
        }
    }

    /**
     * Changes row count and types, so the list is refreshed even while fades run; a rebound row
     * that already faded in keeps its tag and is not faded again.
     */
    public void setAllFolderVisible(boolean visible) {
        if (showAllFolder != visible) {
            showAllFolder = visible;
            notifyDataSetChanged();
        }
    }

    /**
     * Each holder looks up its child views once when created, so binds do not search the layout
     * again.
     */
    public static class FolderViewHolder extends RecyclerView.ViewHolder {
        private final ImageView iconView;
        private final TextView nameView;
        private final TextView countView;
        private final ImageView checkView;
        private final ImageView lineView;

        public FolderViewHolder(@NonNull View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.iv_folder);
            nameView = itemView.findViewById(R.id.tv_folder_name);
            countView = itemView.findViewById(R.id.tv_folder_count);
            checkView = itemView.findViewById(R.id.iv_folder_check);
            lineView = itemView.findViewById(R.id.iv_line);
        }
    }

    public static class AllFolderViewHolder extends RecyclerView.ViewHolder {
        private final TextView nameView;
        private final TextView countView;
        private final ImageView checkView;

        public AllFolderViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_foler_name);
            countView = itemView.findViewById(R.id.tv_folder_count);
            checkView = itemView.findViewById(R.id.iv_folder_check);
        }
    }

    public static class TitleViewHolder extends RecyclerView.ViewHolder {
        public TitleViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    public static class EmptyViewHolder extends RecyclerView.ViewHolder {
        ImageView aiIconView;

        public EmptyViewHolder(@NonNull View itemView) {
            super(itemView);
            aiIconView = itemView.findViewById(R.id.iv_folder_ai);
        }
    }

    public static class FootViewHolder extends RecyclerView.ViewHolder {
        public FootViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * Takes effect only on the next bind; no notify call is made here.
     */
    public void setShowFileCount(boolean showFileCount) {
        this.showFileCount = showFileCount;
    }


    /**
     * Runs only when stop is true and only once until resetAnimations clears animationDone. It
     * ends running fades as stopAnimations does but leaves animating set, so later binds still go
     * through animateItem, which shows them at full opacity.
     */
    public void finishAnimations(boolean stop) {
        if (stop && !animationDone) {
            animationDone = true;
            List<ObjectAnimator> animatorsCopy;
            List<View> viewsCopy;

        // Copied and cleared under the lock for the same reason as in stopAnimations.
        synchronized (animators) {
            animatorsCopy = new ArrayList<>(animators);
            viewsCopy = new ArrayList<>(animatedViews);
            animators.clear();
            animatedViews.clear();
        }

        // 停止所有动画
        for (ObjectAnimator animator : animatorsCopy) {
            if (animator != null) {
                animator.end();
            }
        }

            // 重置视图
            for (View view : viewsCopy) {
                if (view != null) {
                    view.setAlpha(1f);
                }
            }
        }
    }
}
