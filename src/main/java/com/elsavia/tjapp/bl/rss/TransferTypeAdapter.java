/*
 * Shows transcription language choices as selectable rows in a RecyclerView. Each row's look comes
 * from its LanguageEntity's checked flag, status string and optional tag. A tap reports the row
 * position to an OnTypeSelectListener unless selection has been switched off with
 * setSelectionEnabled. The adapter never changes the checked state itself; updating the entities
 * and refreshing the list is left to the listener.
 */
package com.elsavia.tjapp.bl.rss;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elsavia.tjapp.R;
import com.elsavia.tjapp.entity.LanguageEntity;
import com.elsavia.tjapp.utils.ResourceUtils;

import java.util.List;

/**
 * @ClassName TransferTypeAdapter
 * @Description 转写语言适配器
 */
public class TransferTypeAdapter extends RecyclerView.Adapter<TransferTypeAdapter.TypeViewHolder> {
    private List<LanguageEntity> entities;
    private OnTypeSelectListener itemListener;
    /**
     * This flag is checked on each click, so turning it off blocks selection without rebinding the
     * rows.
     */
    private boolean selectionEnabled = true; // 控制是否可以选择
    private Context context;
    private long timestamp = 0;

    public TransferTypeAdapter(Context context, List<LanguageEntity> data) {
        this.entities = data;
        this.context = context;
    }

    @Override
    public TypeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rss_item_transfer_audio_type, parent, false);
        return new TypeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(TypeViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        // 绑定数据源中的位置
        final LanguageEntity item = entities.get(position);

        // A null entry returns before any view is touched, so a recycled holder keeps whatever the
        // previous row bound into it.
        if (item == null) {
            return;
        }
        holder.typeName.setText(item.getSn());
        holder.checkIcon.setVisibility(item.isChecked() ? View.VISIBLE : View.GONE);
        holder.typeName.setTypeface(item.isChecked() ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);

        // 优先判断不可选状态
        int backgroundRes;
        // A disable status takes precedence, so such a row gets the unusable background even when
        // checked.
        if ("disable".equals(item.getStatus())) {
            backgroundRes = R.drawable.rectang_transfer_selected_unuseless_8;
        } else {
            backgroundRes = item.isChecked() ? R.drawable.rectang_transfer_selected_8 : R.drawable.rectang_transfer_unselected_8;
        }
        holder.rootLayout.setBackground(ResourceUtils.getDrawable(backgroundRes));
        holder.typeName.setTextColor(ResourceUtils.getColor(item.isChecked() ? R.color.color_1E64FF : R.color.color_86_black));
        // The click reports the position captured at bind time, which matches the data only while
        // the list has not changed without a rebind.
        holder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectionEnabled && itemListener != null) {
                    itemListener.onItemSelected(position);
                }
            }
        });


        // For unchecked rows this overrides the color set above: enable status gives the 86 black
        // and any other status the lighter 20 black. For example, an unchecked row with status
        // disable ends up with 20 black text.
        if (!item.isChecked()) {
            holder.typeName.setTextColor(ResourceUtils.getColor("enable".equals(item.getStatus()) ? R.color.color_86_black : R.color.color_20_black));
        }

        String tag = item.getTag();
        // A null tag hides the label; an empty string still shows an empty label.
        if (tag == null) {
            holder.betaText.setVisibility(View.GONE);
        } else {
            holder.betaText.setVisibility(View.VISIBLE);
            holder.betaText.setText(tag);
        }

        // The arrow appears only on the last row, and only when the list has exactly three
        // entries, as at position 2 of three; a list of two or four items shows no arrow.
        if (position == entities.size() - 1 && entities.size() == 3) {
            holder.arrowIcon.setVisibility(View.VISIBLE);
            // Checked rows get the plain down arrow, unchecked rows with enable status the normal
            // one, and unchecked rows of any other status the unselected one.
            holder.arrowIcon.setImageDrawable(ResourceUtils.getDrawable(item.isChecked() ? R.drawable.icon_jiantou_down : (("enable".equals(item.getStatus())) ? R.drawable.icon_jiantou_down_normal : R.drawable.icon_jiantou_down_un_select)));
        } else {
            holder.arrowIcon.setVisibility(View.GONE);
        }
    }

    // 设置是否可以选择
    public void setSelectionEnabled(boolean enabled) {
        this.selectionEnabled = enabled;
    }

    @Override
    public int getItemCount() {
        return entities.size();
    }


    class TypeViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout rootLayout;
        private TextView typeName;
        private ImageView newTagIcon;
        private ImageView checkIcon;
        private TextView betaText;
        private ImageView arrowIcon;

        public TypeViewHolder(View itemView) {
            super(itemView);
            rootLayout = itemView.findViewById(R.id.rl_item);
            typeName = itemView.findViewById(R.id.tv_type_name);
            newTagIcon = itemView.findViewById(R.id.iv_new_tag);
            checkIcon = itemView.findViewById(R.id.iv_check);
            betaText = itemView.findViewById(R.id.txt_beta);
            arrowIcon = itemView.findViewById(R.id.iv_jiantou);
        }

    }

    /**
     * 条目点击回调
     */
    public interface OnTypeSelectListener {
        void onItemSelected(int position);
    }


    /**
     * 设置监听事件
     */
    public void setItemListener(OnTypeSelectListener listener) {
        this.itemListener = listener;
    }

}
