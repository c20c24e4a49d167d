/*
 * Shows a code block in a RecyclerView row by putting its raw content into one TextView. Unlike
 * the text holders it uses no rich text, spans or listener, so inline markup stays literal and
 * nothing in the block is tappable.
 */
package app.markdown;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.elsavia.tjapp.R;

/**
 * 代码块视图ViewHolder
 * 显示代码内容
 */
public class CodeViewHolder extends RecyclerView.ViewHolder {
    private final TextView codeText;

    /**
     * 构造函数
     * @param itemView 列表项视图
     */
    public CodeViewHolder(@NonNull View itemView) {
        super(itemView);
        codeText = itemView.findViewById(R.id.tv_code);
    }

    /**
     * 绑定数据到视图
     * @param block 块级元素数据
     */
    public void bind(MarkdownBlock block) {
        codeText.setText(block.getContent());
    }
}
