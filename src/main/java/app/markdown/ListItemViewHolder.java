/*
 * Binds an unordered list item into one TextView, choosing the first available source: prebuilt
 * rich text, then non-empty inline spans rendered with the tap listener, then the plain content.
 */
package app.markdown;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.elsavia.tjapp.R;

/**
 * 列表项视图ViewHolder
 * 显示列表内容
 */
public class ListItemViewHolder extends RecyclerView.ViewHolder {
    private final TextView textView;

    /**
     * 构造函数
     * @param itemView 列表项视图
     */
    public ListItemViewHolder(@NonNull View itemView) {
        super(itemView);
        textView = itemView.findViewById(R.id.tv_list_item);
    }

    /**
     * 绑定数据到视图
     * @param block 块级元素数据
     * @param listener 点击监听器
     */
    public void bind(MarkdownBlock block, MarkdownListener listener) {
        if (block.getText() != null) {
            RichTextHelper.setRichText(textView, block.getText());
        } else {
            // Null and empty span lists both fall back to getContent, so an item with no parsed
            // spans still shows its raw text.
            if (block.getSpans() != null && !block.getSpans().isEmpty()) {
                RichTextHelper.setSegments(textView, block.getSpans(), listener);
            } else {
                textView.setText(block.getContent());
            }
        }
    }
}
