/*
 * Loads a markdown image block's URL into an ImageView with Glide and makes the whole row report
 * taps to the listener with the block's URL and anchor.
 */
package app.markdown;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.elsavia.tjapp.R;

/**
 * Markdown图片视图ViewHolder
 * 加载并显示图片，支持点击事件
 */
public class MarkdownImageViewHolder extends RecyclerView.ViewHolder {
    private final ImageView imageView;

    /**
     * 构造函数
     * @param itemView 列表项视图
     */
    public MarkdownImageViewHolder(@NonNull View itemView) {
        super(itemView);
        imageView = itemView.findViewById(R.id.iv_markdown_image);
    }

    /**
     * 绑定数据到视图
     * @param block 块级元素数据
     * @param listener 点击监听器
     */
    public void bind(MarkdownBlock block, MarkdownListener listener) {
        if (!TextUtils.isEmpty(block.getUrl())) {
            Glide.with(imageView)
                    .load(block.getUrl())
                    .into(imageView);
        } else {
            // With no URL, any pending or earlier Glide load is cleared and the drawable removed,
            // so a recycled row does not keep showing the previous block's image.
            Glide.with(imageView).clear(imageView);
            imageView.setImageDrawable(null);
        }
        // The lambda captures this bind's block and listener and replaces the previous one, so
        // taps report the current block; with a null listener a tap does nothing.
        itemView.setOnClickListener(v -> notifyClick(listener, block, v));
    }

    private static void notifyClick(MarkdownListener listener, MarkdownBlock block, View v) {
        if (listener != null) {
            listener.onMediaTap(block.getUrl(), block.getAnchor());
        }
    }
}
