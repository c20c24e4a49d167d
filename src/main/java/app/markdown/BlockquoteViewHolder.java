/*
 * Binds a blockquote block into one TextView of a RecyclerView row. Prebuilt rich text from the
 * block is shown as is; otherwise its inline spans are rendered through RichTextHelper with the
 * listener, so taps inside the quote reach it.
 */
package app.markdown;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.elsavia.tjapp.R;

/**
 * 块引用视图ViewHolder
 * 显示引用文本，支持文本片段
 */
public class BlockquoteViewHolder extends RecyclerView.ViewHolder {
    private final TextView blockquoteText;

    /**
     * 构造函数
     * @param itemView 列表项视图
     */
    public BlockquoteViewHolder(@NonNull View itemView) {
        super(itemView);
        blockquoteText = itemView.findViewById(R.id.tv_blockquote);
    }

    /**
     * 绑定数据到视图
     * @param block 块级元素数据
     * @param listener 点击监听器
     */
    public void bind(MarkdownBlock block, MarkdownListener listener) {
        // There is no plain-content fallback here: a null text always goes to setSegments with
        // whatever spans the block holds.
        if (block.getText() != null) {
            RichTextHelper.setRichText(blockquoteText, block.getText());
        } else {
            RichTextHelper.setSegments(blockquoteText, block.getSpans(), listener);
        }
    }
}
