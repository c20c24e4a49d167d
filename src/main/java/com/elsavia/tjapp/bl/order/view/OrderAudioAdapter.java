/*
 * Binds each audio entry of an order detail into a list row. Each row shows the entry's title,
 * duration, unit price, fee, review reason with a pass or reject icon, and the order's language.
 * The constructor keeps the entry list returned by the order detail, and both getItemCount and
 * onBindViewHolder read that field. A null list gives zero rows and binding does nothing. Row
 * values mostly come from the entry's result object when it is present, but an order whose type is
 * "1" replaces the unit price and fee text on every row.
 */
package com.elsavia.tjapp.bl.order.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elsavia.tjapp.R;
import com.elsavia.tjapp.entity.response.AudioInfo;
import com.elsavia.tjapp.entity.response.OrderDetailEntity;
import com.elsavia.tjapp.utils.DateFormatUtils;
import com.elsavia.tjapp.utils.ResourceUtils;
import com.elsavia.tjapp.utils.setting.SettingsFactory;

import java.util.List;

public class OrderAudioAdapter extends RecyclerView.Adapter<OrderAudioAdapter.AudioViewHolder> {
    private List<AudioInfo> audioInfos;
    private OrderDetailEntity orderDetail;

    public OrderAudioAdapter(OrderDetailEntity orderDetail, OnItemClickListener listener) {
        this.orderDetail = orderDetail;
        // The list reference is fetched once here. getItemCount and onBindViewHolder both treat a
        // null list as empty.
        this.audioInfos = orderDetail.getAudioInfos();
    }

    @Override
    public AudioViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated without attaching it to the parent, because RecyclerView attaches
        // rows itself. The holder is given no listener, and its own click handler has an empty
        // body.
        AudioViewHolder holder = new AudioViewHolder(LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.item_layout_oaudiolist
                        , parent, false), null);
        return holder;
    }

    @Override
    public void onBindViewHolder(AudioViewHolder holder, int position) {
        if (audioInfos != null) {
            holder.nameView.setText(audioInfos.get(position).getAudiotitle());
            String timestr = "-- : -- : --";
            // Duration keeps the placeholder dashes unless the stored string is non-null,
            // non-empty and parses to a non-zero number. For example, "0" keeps the dashes, while
            // "3600" is passed to formatDuration.
            if (audioInfos.get(position).getAudiotime() != null
                    && audioInfos.get(position).getAudiotime().length() != 0
                    && Long.parseLong(audioInfos.get(position).getAudiotime()) != 0) {
                timestr = DateFormatUtils.formatDuration(Long.parseLong(audioInfos.get(position).getAudiotime()));
            }
            holder.timeView.setText("时长：" + timestr);
            // With no result, or an empty estimated unit price, the defaultperprice string is
            // shown. Otherwise the price is wrapped in the per-hour label.
            if (audioInfos.get(position).getResult() == null
                    || audioInfos.get(position).getResult().getEstimatedUnitPrice().length() == 0) {
                holder.orderPriceView.setText(ResourceUtils.getString(R.string.defaultperprice));
            } else {
                holder.orderPriceView.setText("单价：" + audioInfos.get(position).getResult().getEstimatedUnitPrice() + "元/小时");
            }
            AudioInfo audioinfo = audioInfos.get(position);
            orderDetail.getOrderstatus();
            if (audioinfo.getResult() != null) {
                holder.reasonView.setText(audioinfo.getResult().getReason());
            }
            // A reject flag of "1" gives the reason color_ff6464 and the not-passed icon. Any
            // other non-empty flag gives color_51A3DF and the passed icon. An empty flag hides the
            // icon but keeps its space, because it uses INVISIBLE rather than GONE.
            if (audioinfo.getResult() != null) {
                if ("1".equals(audioinfo.getResult().getReject())) {
                    holder.reasonView.setTextColor(ResourceUtils.getColor(R.color.color_ff6464));
                } else {
                    holder.reasonView.setTextColor(ResourceUtils.getColor(R.color.color_51A3DF));

                }
                if (audioInfos.get(position).getResult().getReject().length() > 0) {
                    holder.iconView.setVisibility(View.VISIBLE);
                    holder.iconView.setImageResource("1".equals(audioInfos.get(position).getResult().getReject()) ? R.drawable.bg_audio_nopass : R.drawable.bg_audio_pass);
                } else {
                    holder.iconView.setVisibility(View.INVISIBLE);

                }

            }
            // The reason row is removed from layout (GONE) when there is no result or its reason
            // is empty.
            if (audioinfo.getResult() != null && audioinfo.getResult().getReason().length() > 0) {
                holder.reasonView.setVisibility(View.VISIBLE);
            } else {
                holder.reasonView.setVisibility(View.GONE);

            }
            // The fee starts empty, so a missing result falls through to the overprice string. A
            // non-empty price gets the ¥ prefix, so "12.5" shows as "¥ 12.5".
            String total = "";
            if (audioinfo.getResult() != null) {
                total = audioinfo.getResult().getPrice();
            }
            if (total.length() == 0) {
                total = ResourceUtils.getString(R.string.overprice);
                holder.priceView.setText(total);
            } else {
                total = "¥ " + total;
                holder.priceView.setText(total);
            }
            // For orders of type "1", the unit price and fee text set above are both overwritten.
            // The unit price comes from the machine_unit_price setting, and the fee comes from the
            // entry's own price description.
            if ("1".equals(orderDetail.type)) {

                holder.orderPriceView.setText("单价： " + SettingsFactory.newInstance().getString("machine_unit_price"));
                String overPrice = audioInfos.get(position).getAudioPriceDesc();
                holder.priceView.setText(overPrice);
            }
            // Every row shows the same language, taken from the order rather than from the entry.
            holder.languageView.setText(orderDetail.getLanguage());
        }
    }

    @Override
    public int getItemCount() {
        if (audioInfos != null) {
            return audioInfos.size();
        }
        return 0;
    }

    public abstract static class OnItemClickListener {
    }

    /**
     * Looks up the row's views once, at creation, so binding only sets text, colour and
     * visibility. The holder also registers itself as the row's click handler.
     */
    public class AudioViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView nameView;
        private TextView timeView;
        private TextView priceView;//转写费用
        private TextView languageView;//转写语种
        private TextView reasonView;
        private TextView orderPriceView;//单价
        private ImageView iconView;

        public AudioViewHolder(View itemView, OnItemClickListener listener) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tv_ialist_name);
            timeView = (TextView) itemView.findViewById(R.id.tv_ialist_time);
            languageView = itemView.findViewById(R.id.tv_orderlanguagetype);
            reasonView = (TextView) itemView.findViewById(R.id.tv_ialist_reason);
            orderPriceView = (TextView) itemView.findViewById(R.id.orderprice);
            priceView = (TextView) itemView.findViewById(R.id.tv_ialist_price);
            iconView = itemView.findViewById(R.id.img_icon);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {

        }
    }
}
