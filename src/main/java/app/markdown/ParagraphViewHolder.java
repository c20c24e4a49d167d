/*
 * Binds a paragraph block into one TextView, taking prebuilt rich text if the block has it, else
 * its non-empty inline spans rendered with the tap listener, else the plain content string.
 */
package app.markdown;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.elsavia.tjapp.R;

/**
 * 段落视图ViewHolder
 * 显示段落文本，支持富文本格式
 */
public class ParagraphViewHolder extends RecyclerView.ViewHolder {
    private final TextView paragraphText;

    /**
     * 构造函数
     * @param itemView 列表项视图
     */
    public ParagraphViewHolder(@NonNull View itemView) {
        super(itemView);
        paragraphText = itemView.findViewById(R.id.tv_paragraph);
    }

    /**
     * 绑定数据到视图
     * @param block 块级元素数据
     * @param isHighlight 未使用
     * @param listener 点击监听器
     */
    public void bind(MarkdownBlock block, boolean isHighlight, MarkdownListener listener) {
        if (block.getText() != null) {
            RichTextHelper.setRichText(paragraphText, block.getText());
        } else {
            // An empty span list is treated like a null one, so setSegments only receives lists
            // with at least one span.
            if (block.getSpans() != null && !block.getSpans().isEmpty()) {
                RichTextHelper.setSegments(paragraphText, block.getSpans(), listener);
            } else {
                paragraphText.setText(block.getContent());
            }
        }
    }
}
