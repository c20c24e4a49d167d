/*
 * Holds the empty-state row of a RecyclerView; its bind does nothing, so the inflated layout is
 * shown unchanged.
 */
package app.markdown;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class EmptyViewHolder extends RecyclerView.ViewHolder {
    public EmptyViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    public void bind() {
        // 空状态不需要绑定内容
    }
}
