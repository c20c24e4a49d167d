/*
 * Binds a heading block into one TextView and sizes it by heading level. The text source is chosen
 * in order: prebuilt rich text, then non-empty inline spans rendered with the tap listener, then
 * the plain content string.
 */
package app.markdown;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.elsavia.tjapp.R;

/**
 * 标题视图ViewHolder
 * 根据标题级别显示不同大小的文本
 */
public class HeadingViewHolder extends RecyclerView.ViewHolder {
    private final TextView headingText;

    /**
     * 构造函数
     * @param itemView 列表项视图
     */
    public HeadingViewHolder(@NonNull View itemView) {
        super(itemView);
        headingText = itemView.findViewById(R.id.tv_heading);
    }

    /**
     * 绑定数据到视图
     * @param block 块级元素数据
     * @param listener 点击监听器
     */
    public void bind(MarkdownBlock block, MarkdownListener listener) {
        if (block.getText() != null) {
            RichTextHelper.setRichText(headingText, block.getText());
        } else if (block.getSpans() != null && !block.getSpans().isEmpty()) {
            RichTextHelper.setSegments(headingText, block.getSpans(), listener);
        } else {
            headingText.setText(block.getContent());
        }
        
        // 根据标题级别设置字体大小
        float textSize;
        // The size is set on every bind so a recycled holder does not keep the previous heading's
        // size. Level 1 gives 18sp, 2 gives 16sp and 3 gives 15sp; every other value, such as 4, 6
        // or 0, falls to 14sp. setTextSize with one argument takes sp.
        switch (block.getLevel()) {
            case 1:
                textSize = 18f;
                break;
            case 2:
                textSize = 16f;
                break;
            case 3:
                textSize = 15f;
                break;
            default:
                textSize = 14f;
                break;
        }
        headingText.setTextSize(textSize);
    }
}
