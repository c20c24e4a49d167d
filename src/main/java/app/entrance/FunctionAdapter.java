/*
 * Shows a list of function entrances in a RecyclerView, one icon per entry, and passes icon taps
 * to an optional listener. The adapter keeps the list it was constructed with and reads it
 * directly for counts and binding, so that list must change only alongside the matching change
 * notifications. Each row's item binding is inflated once in onCreateViewHolder and reused by
 * onBindViewHolder, which swaps in the icon and click handler for the entry at that position.
 */
package app.entrance;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.elsavia.tjapp.ElsaviaTjApplication;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.entity.response.FunctionEntranceEntity;

import java.util.List;

import app.databinding.FunCenterItemBinding;

import certification.SharedPrefsUtil;

public class FunctionAdapter extends RecyclerView.Adapter<FunctionAdapter.EntranceViewHolder> {
    private List<FunctionEntranceEntity> entrances;
    private OnEntranceClickListener clickListener;

    public void setClickListener(final OnEntranceClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface OnEntranceClickListener{
        void onEntranceClick(FunctionEntranceEntity data);
    }

    public FunctionAdapter(List<FunctionEntranceEntity> entrances) {
        this.entrances = entrances;
    }

    @Override
    public void onBindViewHolder(EntranceViewHolder holder, int position) {
        final FunctionEntranceEntity entrance = entrances.get(position);
        SharedPrefsUtil.getBoolean3(ElsaviaTjApplication.getAppContext(), "th_app_visitor", true);

        // An entry with no drawable (resource id 0) falls back to the default device icon instead
        // of loading resource 0.
        int resId = entrance.getResId();
        if (resId == 0) {
            resId = R.drawable.icon_device_selector;
        }
        holder.binding.icon.setImageDrawable(ElsaviaTjApplication.getAppContext().getResources().getDrawable(resId));
        holder.binding.icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener field is read at click time, so a listener set after binding still
                // receives taps; with none set, taps do nothing.
                if (clickListener != null) {
                    clickListener.onEntranceClick(entrance);
                }
            }
        });
    }

    @Override
    public EntranceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        FunCenterItemBinding binding = FunCenterItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new EntranceViewHolder(binding);
    }

    @Override
    public int getItemCount() {
        return entrances.size();
    }

    class EntranceViewHolder extends RecyclerView.ViewHolder {
        FunCenterItemBinding binding;

        public EntranceViewHolder(FunCenterItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
