/*
 * Lists area entries, each with a name and a check icon shown only for the checked entry. Every
 * row has a divider except the last, which swaps it for bottom space. Row taps pass through a 500
 * ms repeat filter before the listener receives the row position.
 */
package app.language.select;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elsavia.tjapp.R;
import com.elsavia.tjapp.entity.LanguageEntity;

import java.util.List;

public class AreaTypeAdapter extends RecyclerView.Adapter<AreaTypeAdapter.AreaTypeViewHolder> {
    private List<LanguageEntity> items;
    private Context context;
    /**
     * Time of the last tap seen, whether it was accepted or filtered.
     */
    private long lastClickTime = 0L;
    private AreaTypeClickListener listener;

    public AreaTypeAdapter(Context context, List<LanguageEntity> items) {
        this.items = items;
        this.context = context;
    }

    /**
     * Taps reported as rapid are dropped; other taps reach the listener if one is set.
     */
    private void onItemClicked(int position, View itemView) {
        if (isRapidClick()) {
            return;
        }
        if (listener != null) {
            listener.onItemClick(position);
        }
    }

    /**
     * 快速点击
     *
     * @return boolean
     */
    public boolean isRapidClick() {
        // Example: a last tap at 1000 ms and this one at 1300 ms differ by 300, so this tap is
        // rapid. lastClickTime updates on every call, so a steady run of taps under 500 ms apart
        // keeps being dropped. A difference of 0 is not rapid.
        long currentTime = System.currentTimeMillis();
        long timeD = currentTime - lastClickTime;
        if (0 < timeD && timeD < 500) {
            lastClickTime = currentTime;
            return true;
        }
        lastClickTime = currentTime;
        return false;
    }

    @Override
    public void onBindViewHolder(AreaTypeViewHolder holder, int position) {
        // A null item leaves the holder showing whatever it last bound, including its old click
        // listener.
        LanguageEntity item = items.get(position);
        if (item != null) {
            AreaTypeViewHolder.getName(holder).setText(item.getSn());
            AreaTypeViewHolder.getName(holder).setSelected(item.isChecked());
            AreaTypeViewHolder.getSelectIcon(holder).setVisibility(item.isChecked() ? View.VISIBLE : View.GONE);
            // The last row hides its divider and shows the bottom space; every other row does the
            // reverse.
            AreaTypeViewHolder.getBottomLine(holder).setVisibility(position == items.size() - 1 ? View.GONE : View.VISIBLE);
            AreaTypeViewHolder.getBottomSpace(holder).setVisibility(position == items.size() - 1 ? View.VISIBLE : View.GONE);
            // The listener receives the position captured at bind time.
            holder.itemView.setOnClickListener(v -> onItemClicked(position, v));
        }
    }

    @Override
    public AreaTypeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AreaTypeViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_layout_areatype, parent, false));
    }

    @Override
    public int getItemCount() {
        // A null list reports no rows.
        if (items != null) {
            return items.size();
        }
        return 0;
    }

    public void setListener(AreaTypeClickListener listener) {
        this.listener = listener;
    }

    public interface AreaTypeClickListener {
        void onItemClick(int position);
    }

    public class AreaTypeViewHolder extends RecyclerView.ViewHolder {
        private TextView name;
        private ImageView selectIcon;
        private View bottomLine;
        private View bottomSpace;

        public AreaTypeViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.tv_areaname);
            selectIcon = (ImageView) itemView.findViewById(R.id.img_areatype_select);
            bottomLine = itemView.findViewById(R.id.view_bottom_line);
            bottomSpace = itemView.findViewById(R.id.view_bottom_h);
        }

        static TextView getName(AreaTypeViewHolder holder) {
            return holder.name;
        }

        static ImageView getSelectIcon(AreaTypeViewHolder holder) {
            return holder.selectIcon;
        }

        static View getBottomLine(AreaTypeViewHolder holder) {
            return holder.bottomLine;
        }

        static View getBottomSpace(AreaTypeViewHolder holder) {
            return holder.bottomSpace;
        }
    }
}
