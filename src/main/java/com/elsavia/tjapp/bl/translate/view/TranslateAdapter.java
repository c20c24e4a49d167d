/*
 * Adapts a list of TranslateItem entries to a RecyclerView with two text-item layouts plus one
 * trailing footer row. getItemViewType picks type 0 for ordinary items, 1 for items whose type is
 * 1, and 2 for the footer. onCreateViewHolder inflates the matching layout. onBindViewHolder fills
 * the text and toggles the retry row and loading animation from each item's error and request
 * flags. Both text holders forward taps on the source text, the translation or the retry controls
 * to one OnItemClickListener, together with the adapter position.
 */
package com.elsavia.tjapp.bl.translate.view;

import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.elsavia.tjapp.R;
import com.elsavia.tjapp.entity.request.TranslateItem;

import java.util.List;

public class TranslateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Held by reference, not copied, so the caller edits it and then notifies the adapter. It may
     * be null, in which case only the footer is shown.
     */
    private List<TranslateItem> data;
    private OnItemClickListener listener;

    public TranslateAdapter(List<TranslateItem> data, OnItemClickListener listener) {
        this.data = data;
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Types 0 and 1 get a text holder wired to listener. Type 2 gets the footer holder, which
        // binds nothing.
        if (viewType == 0) {
            return new ViewHolderL(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_translate, parent, false), listener);
        } else if (viewType == 1) {
            return new ViewHolderR(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_translate_r, parent, false), listener);
        } else if (viewType == 2) {
            return new ViewHolderE(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_translate_e, parent, false));
        }
        return null;
    }

    @Override
    public int getItemViewType(int position) {

        // the extra last position is the footer
        if (data == null || position == data.size()) {
            // When data is null, position 0 is the footer, because getItemCount then returns 1.
            return 2;
        }
        if (data.get(position).getType() == 1) {
            return 1;
        }
        // RecyclerView's default type is 0, so every other item uses the first layout.
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int i) {
        if (data != null) {
            // Retry and loading are reset to GONE first because holders are recycled. A row bound
            // earlier in the retry or loading state would otherwise keep those views.
            if (holder instanceof ViewHolderL) {
                ((ViewHolderL) holder).retryLayout.setVisibility(View.GONE);
                ((ViewHolderL) holder).loadingImage.setVisibility(View.GONE);
                ((ViewHolderL) holder).contentText.setText(data.get(i).getContext());
                // On error the translation is hidden and the retry row shown; otherwise the
                // translation is shown.
                if (!data.get(i).isError()) {
                    ((ViewHolderL) holder).transferText.setText(data.get(i).getContext_transfer());
                    ((ViewHolderL) holder).transferText.setVisibility(View.VISIBLE);
                } else {
                    ((ViewHolderL) holder).transferText.setText("");
                    ((ViewHolderL) holder).transferText.setVisibility(View.GONE);
                    ((ViewHolderL) holder).retryLayout.setVisibility(View.VISIBLE);
                }
                // A request in progress overrides both cases: retry and translation are hidden and
                // the loading image is shown. An item with both the error and request flags set
                // therefore shows loading.
                if (data.get(i).isRequest()) {
                    ((ViewHolderL) holder).retryLayout.setVisibility(View.GONE);
                    ((ViewHolderL) holder).transferText.setText("");
                    ((ViewHolderL) holder).transferText.setVisibility(View.GONE);
                    ((ViewHolderL) holder).loadingImage.setVisibility(View.VISIBLE);
                    // The loading image's background must be an AnimationDrawable, or this cast
                    // fails. start is skipped when the animation is already running, so a rebind
                    // does not call it twice.
                    AnimationDrawable anim2 = (AnimationDrawable) ((ViewHolderL) holder).loadingImage.getBackground();
                    if (!anim2.isRunning()) {
                        anim2.start();
                    }
                }

            }

            // Same binding as above for the type 1 layout. Only the order of calls in the error
            // branch differs, and the end state is the same.
            if (holder instanceof ViewHolderR) {
                ((ViewHolderR) holder).retryLayout.setVisibility(View.GONE);
                ((ViewHolderR) holder).loadingImage.setVisibility(View.GONE);
                ((ViewHolderR) holder).contentText.setText(data.get(i).getContext());
                if (!data.get(i).isError()) {
                    ((ViewHolderR) holder).transferText.setText(data.get(i).getContext_transfer());
                    ((ViewHolderR) holder).transferText.setVisibility(View.VISIBLE);
                } else {
                    ((ViewHolderR) holder).retryLayout.setVisibility(View.VISIBLE);
                    ((ViewHolderR) holder).transferText.setText("");
                    ((ViewHolderR) holder).transferText.setVisibility(View.GONE);
                }
                if (data.get(i).isRequest()) {
                    ((ViewHolderR) holder).retryLayout.setVisibility(View.GONE);
                    ((ViewHolderR) holder).transferText.setText("");
                    ((ViewHolderR) holder).transferText.setVisibility(View.GONE);
                    ((ViewHolderR) holder).loadingImage.setVisibility(View.VISIBLE);
                    AnimationDrawable anim2 = (AnimationDrawable) ((ViewHolderR) holder).loadingImage.getBackground();
                    if (!anim2.isRunning()) {
                        anim2.start();
                    }
                }

            }

        }
    }

    @Override
    public int getItemCount() {
        if (data != null) {
            // One extra slot for the footer. For example, 3 items give a count of 4, with the
            // footer at position 3.
            return data.size() + 1;
        } else {
            return 1;
        }
    }

    /**
     * Holder for type 0 rows. It caches its views and is the click handler for all four tappable
     * views.
     */
    public class ViewHolderL extends RecyclerView.ViewHolder implements View.OnClickListener {
        private LinearLayout itemRoot;
        private TextView contentText;
        private TextView transferText, retryText;
        private ImageView loadingImage;
        private ImageView retryImage;
        private LinearLayout retryLayout;
        private OnItemClickListener listener;


        public ViewHolderL(@NonNull View itemView, OnItemClickListener listener) {
            super(itemView);
            this.listener = listener;
            contentText = itemView.findViewById(R.id.tv_content);
            transferText = itemView.findViewById(R.id.tv_transfer);
            retryText = itemView.findViewById(R.id.tv_retry);
            loadingImage = itemView.findViewById(R.id.img_loading);
            retryImage = itemView.findViewById(R.id.img_retry);
            retryLayout = itemView.findViewById(R.id.layout_retry);
            itemRoot = itemView.findViewById(R.id.item_root);
            contentText.setOnClickListener(this);
            transferText.setOnClickListener(this);
            retryImage.setOnClickListener(this);
            retryText.setOnClickListener(this);

        }


        @Override
        public void onClick(View view) {
            if (listener != null) {
                // getAdapterPosition can be RecyclerView.NO_POSITION if the row is tapped while
                // the adapter is updating, and listeners receive that value as is.
                if (view.getId() == R.id.img_retry || view.getId() == R.id.tv_retry) {
                    listener.onRetryClick(view, getAdapterPosition());
                } else if (view.getId() == R.id.tv_content) {
                    // textType 0 marks the source text and 1 marks the translation.
                    listener.onTextClick(view, getAdapterPosition(), 0);
                } else if (view.getId() == R.id.tv_transfer) {
                    listener.onTextClick(view, getAdapterPosition(), 1);
                }
            }
        }
    }

    /**
     * Holder for type 1 rows. It has the same view lookups and the same click routing as
     * ViewHolderL.
     */
    public class ViewHolderR extends RecyclerView.ViewHolder implements View.OnClickListener {
        private LinearLayout itemRoot;
        private TextView contentText;
        private TextView transferText, retryText;
        private ImageView loadingImage;
        private ImageView retryImage;
        private LinearLayout retryLayout;
        private OnItemClickListener listener;

        public ViewHolderR(@NonNull View itemView, OnItemClickListener listener) {
            super(itemView);
            this.listener = listener;
            contentText = itemView.findViewById(R.id.tv_content);
            transferText = itemView.findViewById(R.id.tv_transfer);
            retryText = itemView.findViewById(R.id.tv_retry);
            loadingImage = itemView.findViewById(R.id.img_loading);
            retryImage = itemView.findViewById(R.id.img_retry);
            retryLayout = itemView.findViewById(R.id.layout_retry);
            itemRoot = itemView.findViewById(R.id.item_root);
            contentText.setOnClickListener(this);
            transferText.setOnClickListener(this);
            retryImage.setOnClickListener(this);
            retryText.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (listener != null) {
                if (view.getId() == R.id.img_retry || view.getId() == R.id.tv_retry) {
                    listener.onRetryClick(view, getAdapterPosition());
                } else if (view.getId() == R.id.tv_content) {
                    listener.onTextClick(view, getAdapterPosition(), 0);
                } else if (view.getId() == R.id.tv_transfer) {
                    listener.onTextClick(view, getAdapterPosition(), 1);
                }
            }
        }
    }

    /**
     * Footer holder. It keeps only the inflated view, and onBindViewHolder leaves it untouched.
     */
    public class ViewHolderE extends RecyclerView.ViewHolder {

        public ViewHolderE(@NonNull View itemView) {
            super(itemView);
        }


    }

    /**
     * An abstract class rather than an interface, so implementers subclass it and must supply both
     * callbacks.
     */
    public static abstract class OnItemClickListener {

        public abstract void onTextClick(View textView, int position, int textType);

        public abstract void onRetryClick(View v, int position);

    }

}
