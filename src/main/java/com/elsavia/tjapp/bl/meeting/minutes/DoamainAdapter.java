/*
 * Shows a list of meeting config entries, each as a text label with the entry's value, and reports
 * a tap with that entry's key and value. RecyclerView calls onCreateViewHolder and
 * onBindViewHolder, which hand off to createDomainViewHolder and bindItem. The holder remembers
 * the layout's original bottom margin so that bindItem can remove it for the last row only.
 */
package com.elsavia.tjapp.bl.meeting.minutes;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.elsavia.tjapp.R;
import com.elsavia.tjapp.entity.response.BooKMeetingConfigBean;

import java.util.ArrayList;

public class DoamainAdapter extends RecyclerView.Adapter {

    /**
     * Replaced by the constructor's list, which is kept by reference and must not be null because
     * getItemCount reads its size.
     */
    private ArrayList<BooKMeetingConfigBean> domains = new ArrayList<>();
    private Context context;
    private OnDomainSelectedListener listener;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only returns DomainViewHolder instances.
        bindItem((DomainViewHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createDomainViewHolder(parent, viewType);
    }

    public interface OnDomainSelectedListener {
        void onDomainSelected(String key, String value);
    }

    public DoamainAdapter(@NonNull Context context, ArrayList<BooKMeetingConfigBean> domains) {
        this.context = context;
        this.domains = domains;
    }

    @NonNull
    public DomainViewHolder createDomainViewHolder(@NonNull ViewGroup parent, int viewType) {
        // 加载布局
        View view = LayoutInflater.from(context)
                .inflate(R.layout.domain_item, parent, false);
        // 返回自定义的ViewHolder
        return new DomainViewHolder(view);
    }

    public void bindItem(@NonNull DomainViewHolder holder, int position) {
        final BooKMeetingConfigBean domain = domains.get(position);
        holder.titleView.setText(domain.getValue());
        // The listener field is read at click time, so a listener set after binding still gets
        // taps; with none set the tap does nothing.
        holder.titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDomainSelected(domain.getKey(), domain.getValue());
                }
            }
        });
        // Both branches are needed because holders are recycled: a holder first bound as the last
        // row would otherwise keep a zero margin when reused in the middle. With three entries,
        // only position 2 gets margin 0.
        if (position == domains.size() - 1) {
            // The cast requires the label's parent in domain_item to be a LinearLayout.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.titleView.getLayoutParams();
            params.bottomMargin = 0;
            holder.titleView.setLayoutParams(params);
        } else {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.titleView.getLayoutParams();
            params.bottomMargin = holder.defaultBottomMargin;
            holder.titleView.setLayoutParams(params);
        }
    }

    @Override
    public int getItemCount() {
        return domains.size();
    }

    public class DomainViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        int defaultBottomMargin;

        public DomainViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.domain_title);
            // Read once at creation, before bindItem can zero it, so it keeps the inflated
            // layout's value.
            defaultBottomMargin = ((ViewGroup.MarginLayoutParams) titleView.getLayoutParams()).bottomMargin;
        }
    }

    public void setOnDomainSelectedListener(OnDomainSelectedListener listener) {
        this.listener = listener;
    }
}
