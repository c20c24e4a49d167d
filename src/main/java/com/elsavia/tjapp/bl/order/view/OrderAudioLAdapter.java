/*
 * Shows the audio items of one OrderDetailEntity in a RecyclerView, one row each with title,
 * duration, unit price, price, review reason, status icon and the order's language. The
 * constructor takes the audio list from the entity once, and onBindViewHolder derives each row's
 * text and colours from that item's result and from the order's type. Orders of type "1" override
 * the unit price with a value read from app settings and the price with the item's own price
 * description. ViewHolder looks up its views once when created, so binding only sets their
 * content.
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
import com.elsavia.tjapp.utils.ResourceUtils;
import com.elsavia.tjapp.utils.setting.SettingsFactory;
import com.elsavia.tjapp.utils.TimeUtils;

import java.util.List;

/**
 * 订单显示列表Adapter，显示音频条目
 */
public class OrderAudioLAdapter extends RecyclerView.Adapter<OrderAudioLAdapter.ViewHolder> {
    /**
     * Null yields zero rows; set once by the constructor.
     */
    private List<AudioInfo> audioInfos;
    private OrderDetailEntity orderDetail;
    private OrderAdapterCallback callback;

    public OrderAudioLAdapter(OrderDetailEntity orderEntity, OrderAdapterCallback callback) {
        this.orderDetail = orderEntity;
        this.audioInfos = orderEntity.getAudioInfos();
    }



    @Override
    public void onBindViewHolder(ViewHolder holder, int p) {
        if (audioInfos != null) {
            holder.titleView.setText((audioInfos.get(p).getAudiotitle()));
            String time = "";
            // A missing, empty or zero duration shows a placeholder; any other value is parsed as
            // a long and formatted by TimeUtils.
            if (audioInfos.get(p).getAudiotime() == null || audioInfos.get(p).getAudiotime().length() == 0 || Long.parseLong(audioInfos.get(p).getAudiotime()) == 0) {
                time = "-- : -- : --";
            } else {
                time = TimeUtils.formatDuration(Long.parseLong(audioInfos.get(p).getAudiotime()));
            }
            holder.durationView.setText("时长：" + time);

            // Without a result, or with an empty estimated unit price, the row shows the no-price
            // text; type "1" orders overwrite this further down.
            if (audioInfos.get(p).getResult() == null || audioInfos.get(p).getResult().getEstimatedUnitPrice().length() == 0) {
                holder.priceUnitView.setText(ResourceUtils.getString(R.string.system_have_not_price));
            } else {
                holder.priceUnitView.setText("单价：" + audioInfos.get(p).getResult().getEstimatedUnitPrice() + "元/小时");
            }

            AudioInfo audioInfo = audioInfos.get(p);
            orderDetail.getOrderstatus();
            if (audioInfo.getResult() != null) {
                holder.reasonView.setText(audioInfo.getResult().getReason());
            }
            if (audioInfo.getResult() != null) {
                // Reject "1" marks a refused item with red reason text and the failure icon; other
                // non-empty values give grey text and the success icon, and an empty value hides
                // the icon but keeps its space.
                if ("1".equals(audioInfo.getResult().getReject())) {
                    holder.reasonView.setTextColor(ResourceUtils.getColor(R.color.order_audioitem_reason_red));

                } else {
                    holder.reasonView.setTextColor(ResourceUtils.getColor(R.color.order_audioitem_gray));
                }
                if (audioInfos.get(p).getResult().getReject().length() > 0) {
                    holder.statusIcon.setVisibility(View.VISIBLE);
                    holder.statusIcon.setImageResource("1".equals(audioInfos.get(p).getResult().getReject()) ? R.mipmap.order_fail_icon : R.mipmap.order_audio_success_icon);
                } else
                    holder.statusIcon.setVisibility(View.INVISIBLE);
            }

            // The reason shows only when a result exists and its reason is non-empty.
            if (audioInfo.getResult() != null && audioInfo.getResult().getReason().length() > 0) {
                holder.reasonView.setVisibility(View.VISIBLE);
            } else
                holder.reasonView.setVisibility(View.GONE);

            // Stays empty without a result, which selects the in-quote text below.
            String price = "";
            if (audioInfo.getResult() != null) {
                price = audioInfo.getResult().getPrice();
            }
            if (price.length() == 0) {
                String str = ResourceUtils.getString(R.string.in_the_quote);
                holder.priceView.setText(str);
            } else {
                holder.priceView.setText("¥ " + price);
            }

            // Runs after the generic price logic, so for type "1" orders it replaces both price
            // texts.
            if ("1".equals(orderDetail.type)) {
                String priceStr = "单价： " + SettingsFactory.newInstance().getString("machine_unit_price");
                holder.priceUnitView.setText(priceStr);
                String priceShow = audioInfos.get(p).getAudioPriceDesc();
                holder.priceView.setText(priceShow);
            }

            holder.languageView.setText(orderDetail.getLanguage());
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_order_detail_audio, parent, false), callback);
    }

    @Override
    public int getItemCount() {
        return audioInfos != null ? audioInfos.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private TextView durationView ;
    private TextView languageView ;
    private TextView priceUnitView ;
    private TextView priceView ;
    private TextView reasonView;
    private ImageView statusIcon ;
    private OrderAdapterCallback listener ;
    private TextView titleView ;
        /**
         * Views are looked up once here and reused on each bind; the whole row is the click
         * target.
         */
        public ViewHolder(View view, OrderAdapterCallback callback) {
            super(view);
            titleView = (TextView) view.findViewById(R.id.adapter_order_detail_audio_title);
            durationView = (TextView) view.findViewById(R.id.adapter_order_detail_audio_duration);
            languageView = (TextView) view.findViewById(R.id.adapter_order_detail_audio_language);
            reasonView = (TextView) view.findViewById(R.id.adapter_order_detail_audio_reason);
            priceUnitView = (TextView) view.findViewById(R.id.adapter_order_detail_audio_price_unit);
            priceView = (TextView) view.findViewById(R.id.adapter_order_detail_audio_price);
            statusIcon = (ImageView) view.findViewById(R.id.adapter_order_detail_status_icon);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick (View v){

            if (listener != null) {
                getAdapterPosition();
                throw null;
            }
        }
    }


 /**
  * Declares no members; it serves as the type of the callback passed to the constructor and the
  * holder.
  */
 public abstract static class OrderAdapterCallback {
    }



}
