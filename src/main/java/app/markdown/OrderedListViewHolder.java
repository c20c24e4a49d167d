/*
 * Binds an ordered list item into two TextViews: a number prefix and the item text. The text comes
 * from prebuilt rich text, else non-empty inline spans with the tap listener, else the plain
 * content.
 */
package app.markdown;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.elsavia.tjapp.R;

/**
 * 有序列表项视图ViewHolder
 * 显示编号和列表内容
 */
public class OrderedListViewHolder extends RecyclerView.ViewHolder {
    private final TextView orderNumberText;
    private final TextView listItemText;

    /**
     * 构造函数
     * @param itemView 列表项视图
     */
    public OrderedListViewHolder(@NonNull View itemView) {
        super(itemView);
        orderNumberText = itemView.findViewById(R.id.tv_order_number);
        listItemText = itemView.findViewById(R.id.tv_list_item);
    }

    /**
     * 绑定数据到视图
     * @param block 块级元素数据
     * @param position 列表项位置
     * @param listener 点击监听器
     */
    public void bind(MarkdownBlock block, int position, MarkdownListener listener) {
        // A block number above zero wins; zero or negative falls back to the adapter position plus
        // one. For example number 0 at position 2 shows "3. ", while number 7 shows "7. " at any
        // position.
        int number = block.getNumber() > 0 ? block.getNumber() : position + 1;
        orderNumberText.setText(number + ". ");
        
        if (block.getText() != null) {
            RichTextHelper.setRichText(listItemText, block.getText());
        } else if (block.getSpans() != null && !block.getSpans().isEmpty()) {
            RichTextHelper.setSegments(listItemText, block.getSpans(), listener);
        } else {
            listItemText.setText(block.getContent());
        }
    }
}
