/*
 * Displays AI meeting text as a RecyclerView list, with an optional header row first, content rows
 * in the middle and an optional footer row last. The hasHeader and hasFooter flags set both the
 * row count and the position-to-type mapping. Content rows are read from contents after
 * subtracting one for the header when it is present. Each content string has its Markdown
 * code-fence markers stripped and is then rendered with a single Markwon instance that is created
 * on first use and reused. The header's expand view forwards taps to OnHeaderClickListener, and
 * the footer is always bound into its finished state.
 */
package com.elsavia.tjapp.audio.ai;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.elsavia.tjapp.R;

import io.noties.markwon.Markwon;

import java.util.ArrayList;
import java.util.List;

public class AiMeetingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Raw Markdown strings, one per content row; the index is the adapter position minus one when
     * a header is shown.
     */
    private List<String> contents = new ArrayList<>();
    /**
     * These two flags add one row each to getItemCount and decide which positions map to the
     * header and footer types. Both default to false, so by default every row is content.
     */
    private boolean hasHeader;
    private boolean hasFooter;

    /**
     * View type ids returned by getItemViewType and matched in onCreateViewHolder.
     */
    private final int typeContent = 0, typeFooter = 1, typeHeader = 3;
    /**
     * Built from the first bound holder's context and shared by every later content row.
     */
    private Markwon markwon;

    OnHeaderClickListener headerClickListener;
    public interface OnHeaderClickListener {
        void onHeaderClick();
    }


    /**
     * Example: header on, footer on and two strings gives 4 rows, laid out as header at 0, content
     * at 1 and 2, and footer at 3.
     */
    @Override
    public int getItemCount() {
        int size = contents.size();
        if (hasFooter) size += 1;
        if (hasHeader) size += 1;
        return size;
    }

    @Override
    public int getItemViewType(int position) {
        // The header check runs first. With both flags on and no content, the count is 2: position
        // 0 is the header and position 1 is the footer.
        if (hasHeader && position == 0) {
            return typeHeader;
        }
        if (hasFooter && position == getItemCount() - 1) {
            return typeFooter;
        }
        return typeContent;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The footer row is always switched to its finished look here; the adapter keeps no
        // loading state to choose from.
        if (holder instanceof LoadingViewHolder) {
            ((LoadingViewHolder) holder).showDone();
        } else if (holder instanceof HeaderViewHolder) {
            ((HeaderViewHolder)holder).expandView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (headerClickListener != null) {
                        headerClickListener.onHeaderClick();
                    }
                }
            });
        } else if (holder instanceof ContentViewHolder) {
            // Undo the header shift. With a header, position 1 reads contents.get(0).
            int contentPosition = hasHeader ? position - 1 : position;
            // In the cleanup below, "```markdown" is removed before plain "```". In the reverse
            // order the fences would go first and leave the bare word "markdown" in the text.
            String raw = contents.get(contentPosition);

            // 去除 ```markdown ... ```
            String cleaned = raw.replace("```markdown", "")
                    .replace("```", "")
                    .trim();

            // Create the Markwon instance once, on the first content bind.
            if (markwon == null) {
                markwon = Markwon.create(holder.itemView.getContext());
            }
            markwon.setMarkdown((((ContentViewHolder) holder).contentText), cleaned);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Footer rows use the loading layout, so their holder gets the check-icon behaviour from
        // LoadingViewHolder.
        if (viewType == typeContent) {
            View view = inflater.inflate(R.layout.item_meet_content, parent, false);
            return new ContentViewHolder(view);

        } else if (viewType == typeHeader) {
            View view = inflater.inflate(R.layout.item_task_header, parent, false);
            return new HeaderViewHolder(view);
        } else if (viewType == typeFooter) {
            View view = inflater.inflate(R.layout.item_loading, parent, false);
            return new LoadingViewHolder(view);
        } else {
            View view = inflater.inflate(R.layout.item_foot, parent, false);
            return new FootViewHolder(view);
        }
    }

    /**
     * Holder for the footer row. It looks up the animation, check icon, action icon and status
     * text views in item_loading.
     */
    static class LoadingViewHolder extends RecyclerView.ViewHolder {
        LottieAnimationView loadingAnimation;
        ImageView checkIcon;

        ImageView actionIcon;
        TextView statusText;

        public LoadingViewHolder(View itemView) {
            super(itemView);
            loadingAnimation = itemView.findViewById(R.id.loading_animation);
            checkIcon = itemView.findViewById(R.id.check_icon);
            actionIcon = itemView.findViewById(R.id.action_icon);
            statusText = itemView.findViewById(R.id.status_text);
        }

        /**
         * Hides the Lottie animation and shows the check icon in its place.
         */
        void showDone() {
            loadingAnimation.setVisibility(View.GONE);
            checkIcon.setVisibility(View.VISIBLE);
            checkIcon.setImageResource(R.drawable.ic_task_check);
        }
    }


    public static class ContentViewHolder extends RecyclerView.ViewHolder {
        private TextView contentText;

        public ContentViewHolder(@NonNull View itemView) {
            super(itemView);
            contentText = itemView.findViewById(R.id.content_text);
        }
    }

    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        View expandView;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            View collapseView = itemView.findViewById(R.id.cl_collapse);
            expandView = itemView.findViewById(R.id.cl_expand);
            // The header layout holds both a collapsed and an expanded part; this adapter always
            // shows the expanded one.
            collapseView.setVisibility(View.GONE);
            expandView.setVisibility(View.VISIBLE);
        }
    }

    public class FootViewHolder extends RecyclerView.ViewHolder {
        View footer;

        public FootViewHolder(View itemView) {
            super(itemView);
            footer = itemView.findViewById(R.id.ll_top);
        }
    }
}
