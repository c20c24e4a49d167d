/*
 * Feeds a RecyclerView with order rows: each OrderItemEntity in the list becomes one row, and
 * onBindViewHolder fills in its name, time, source line, price, audio count, badge and
 * status-dependent action button. getItemViewType picks the layout that onCreateViewHolder
 * inflates. The default type 0 is an order row. Types 1 to 3 are the header, footer and empty
 * views when showHeader is on. Type 4 is the no-record view when the list is empty and showHeader
 * is off. Clicks on a row, its button or the footer go to the shared OrderItemListener. Each bound
 * row carries its order as the tag of its button and root view.
 */
package com.elsavia.tjapp.bl.order.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elsavia.tjapp.entity.response.OrderItemEntity;
import com.elsavia.tjapp.utils.DateTimeUtils;
import com.elsavia.tjapp.utils.ResourceUtils;
import com.zalnora.x5web.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import com.elsavia.tjapp.utils.common.StringUtils;

public class AllOrderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    /**
     * Kept as the same reference passed to the constructor, so the caller's later changes to the
     * list show up after a notify call; a null list gives an item count of zero.
     */
    private List<OrderItemEntity> items;
    private OrderItemListener listener;
    /**
     * When true, positions shift by one for a header at position 0 and a footer after the last
     * order; it starts false.
     */
    private boolean showHeader = false;

    public AllOrderAdapter(Context cxt, List<OrderItemEntity> list, OrderItemListener orderItemListener) {
        this.items = list;
        this.listener = orderItemListener;
        this.context = cxt;
    }

    /**
     * Builds the "/..." suffix that names the order type.
     *
     * @param transType order type
     * @return suffix, or an empty string for other types
     */
    private String buildTypeSuffix(String transType) {
        // The four checks compare against distinct values, so at most one assigns; for example "2"
        // gives "/" plus the order_format_re text, while "1" and "9" both give the
        // order_format_dis suffix.
        String res = "";
        if (StringUtils.equals(transType, "9")) {
            res = "/" + StringUtils.getString(R.string.order_format_dis);
        }
        if (StringUtils.equals(transType, "3")) {
            res = "/" + StringUtils.getString(R.string.order_format_ts);
        }
        if (StringUtils.equals(transType, "2")) {
            res = "/" + StringUtils.getString(R.string.order_format_re);
        }
        if (StringUtils.equals(transType, "1")) {
            res = "/" + StringUtils.getString(R.string.order_format_dis);
        }
        return res;
    }

    /**
     * With showHeader off, a non-empty list gives its size and an empty list gives 1 for the
     * single placeholder row. With it on, a non-empty list adds 2 for header and footer, so 3
     * orders give 5 positions. A null list gives 0.
     */
    public int getItemCount() {
        List<OrderItemEntity> list = items;
        if (list != null) {
            if (showHeader) {
                if (list.size() > 0) {
                    return items.size() + 2;
                } else {
                    return 1;
                }
            } else {
                if (list.size() == 0) {
                    return 1;
                } else {
                    return items.size();
                }
            }
        } else {
            return 0;
        }
    }

    /**
     * Only the header (1, position 0), the footer (2, position size + 1) and the empty
     * placeholders (3 with header, 4 without) are special. Every other position falls through to
     * the RecyclerView default 0, which onCreateViewHolder maps to an order row.
     */
    public int getItemViewType(int i) {
        if (items != null && items.size() > 0) {
            if (showHeader) {
                if (i == 0) {
                    return 1;
                } else if (i == items.size() + 1) {
                    return 2;
                }
            }
        } else {
            if (items.size() == 0 && showHeader) {
                return 3;
            } else if (items.size() == 0 && !showHeader) {
                return 4;
            }
        }
        return super.getItemViewType(i);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        if (items != null) {
            if (holder instanceof EViewHolder) {
            }
            if (holder instanceof ViewHolder) {
                if (showHeader) {
                    // Shifts the adapter position past the header so i indexes items; position 1
                    // becomes order 0.
                    i = i - 1;
                }

                // Positions outside the list, such as the footer or a placeholder, leave the
                // holder untouched.
                if (items == null || items.isEmpty() || i < 0 || i >= items.size()) {
                    return;
                }
                OrderItemEntity orderlistEntity = items.get(i);
                ViewHolder viewHolder = (ViewHolder) holder;
                viewHolder.nameText.setText(orderlistEntity.getOrdername());
                viewHolder.timeText.setText(DateTimeUtils.formatDurationFromString(orderlistEntity.getOrdertime()));
                // Starts from the default source label and replaces it for from values 5, 7 and 6;
                // the values are distinct, so at most one replacement applies.
                String typeText = ResourceUtils.getString(R.string.order_from_wechat);
                if ("5".equalsIgnoreCase(orderlistEntity.from)) {
                    typeText = ResourceUtils.getString(R.string.from_floating_window);
                }
                if ("7".equalsIgnoreCase(orderlistEntity.from)) {
                    typeText = ResourceUtils.getString(R.string.from_recorder);
                }
                if ("6".equalsIgnoreCase(orderlistEntity.from)) {
                    typeText = ResourceUtils.getString(R.string.from_PC);
                }
                // The source line is built by successive checks, and each later match overwrites
                // the earlier result. The from 10 value survives for type 1 but is replaced by the
                // type 2, 3 and 9 branches. The from 5 check at the end overrides everything.
                String sourceString = "";
                if (StringUtils.equals(orderlistEntity.getType(), "1")) {
                    sourceString = ResourceUtils.formatString(R.string.order_audio_from, typeText,
                            "/" + StringUtils.getString(R.string.order_format_dis));
                }
                // Reads the first audio info, so an order with from 10 is expected to carry at
                // least one; that info's own source text plus the type suffix replaces the
                // formatted label.
                if ("10".equalsIgnoreCase(orderlistEntity.from) && !StringUtils.isEmpty(orderlistEntity.getAudioInfos().get(0).getOrderAudioFrom())) {
                    sourceString = orderlistEntity.getAudioInfos().get(0).getOrderAudioFrom() + buildTypeSuffix(orderlistEntity.getType());
                }
                // For recorder orders of type 1, the label is joined directly with the suffix
                // instead of going through the order_audio_from format.
                if ("7".equalsIgnoreCase(orderlistEntity.from)) {
                    if (StringUtils.equals(orderlistEntity.getType(), "1")) {
                        sourceString = typeText + "/" + StringUtils.getString(R.string.order_format_dis);
                    }
                }
                if (StringUtils.equals(orderlistEntity.getType(), "2")) {
                    sourceString = ResourceUtils.formatString(R.string.order_audio_from, typeText,
                            "/" + StringUtils.getString(R.string.order_format_re));
                }
                if (StringUtils.equals(orderlistEntity.getType(), "3")) {
                    sourceString = ResourceUtils.formatString(R.string.order_audio_from, typeText,
                            "/" + StringUtils.getString(R.string.order_format_ts));
                }
                if (StringUtils.equals(orderlistEntity.getType(), "9")) {
                    sourceString = typeText
                            + "/" + StringUtils.getString(R.string.order_format_dis);
                }
                // Drop the two-character prefix when the translation label is not at the start
                if (sourceString.contains(ResourceUtils.getString(R.string.from_recorder)) && !sourceString.startsWith(ResourceUtils.getString(R.string.from_recorder))) {
                    sourceString = sourceString.substring(2);
                }
                if (sourceString.contains(ResourceUtils.getString(R.string.from_PC)) && !sourceString.startsWith(ResourceUtils.getString(R.string.from_PC))) {
                    sourceString = sourceString.substring(2);
                }
                // Placed last so that a floating-window order with its own source text shows that
                // text plus the type suffix, whatever the branches above produced; like the from
                // 10 case, it reads the first audio info.
                if ("5".equalsIgnoreCase(orderlistEntity.from) && !StringUtils.isEmpty(orderlistEntity.getAudioInfos().get(0).getOrderAudioFrom())) {
                    sourceString = orderlistEntity.getAudioInfos().get(0).getOrderAudioFrom() + buildTypeSuffix(orderlistEntity.getType());
                }

                viewHolder.sourceText.setText(sourceString);
                // The price label starts hidden and is shown only when a pay amount is present;
                // otherwise the price slot shows the audio_convert text.
                viewHolder.priceLabel.setVisibility(View.GONE);
                if (!StringUtils.isEmpty(orderlistEntity.paymoney)) {
                    viewHolder.priceText.setText(orderlistEntity.paymoney);
                    viewHolder.priceLabel.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.priceText.setText(StringUtils.getString(R.string.audio_convert));
                    viewHolder.priceLabel.setVisibility(View.GONE);
                }
                // Shows the number of audio infos in a fixed phrase, so a list of 3 gives a count
                // of 3; a null list clears the text.
                if (orderlistEntity.getAudioInfos() != null) {
                    viewHolder.countText.setText(
                            "共" + orderlistEntity.getAudioInfos().size() + "个音频");
                } else {
                    viewHolder.countText.setText("");
                }
                final String corp_name = orderlistEntity.getCorpName();
                // The badge is hidden only when there is no corp name and the order is shown
                if (StringUtils.isEmpty(corp_name) && orderlistEntity.isShow()) {
                    viewHolder.badgeImage.setVisibility(View.GONE);
                } else {
                    viewHolder.badgeImage.setVisibility(View.VISIBLE);
                }

                // Holders are recycled, so the button and expected-time views are reset to their
                // defaults here, and the status branches then change only what each status needs.
                // Without this, a row could keep the look of the order bound to it before.
                viewHolder.actionButton.setVisibility(View.VISIBLE);
                viewHolder.expectedTimeText.setVisibility(View.GONE);

                viewHolder.actionButton.setBackgroundResource(R.drawable.bg_card_man);
                viewHolder.actionButton.setTextColor(context.getResources().getColor(R.color.white));
                viewHolder.actionButton.setAlpha(1);
                // Status values are compared case-insensitively as strings. 1, 2, 3 and 4 each
                // have their own look, and every other value, including -3, falls to the closing
                // branch. Buttons are dimmed to alpha 0.6 when the order's isShow flag is false.
                if (orderlistEntity.getOrderstatus().equalsIgnoreCase("1")) {
                    viewHolder.actionButton.setText(context.getString(R.string.waiting));
                    viewHolder.statusText.setText(context.getString(R.string.waiting));
                    viewHolder.statusText.setTextColor(ResourceUtils.getColor(R.color.color_56aae2));
                    // The button ends with the paynow text, while the status line shows waiting.
                    viewHolder.actionButton.setText(context.getString(R.string.paynow));
                    viewHolder.actionButton.setTextColor(context.getResources().getColor(R.color.color_speaker_02));
                    viewHolder.actionButton.setBackgroundResource(R.drawable.bg_card_package_two);
                    viewHolder.actionButton.setAlpha(orderlistEntity.isShow() ? 1 : 0.6f);
                } else if (orderlistEntity.getOrderstatus().equalsIgnoreCase("2")) {
                    // In-progress orders keep the default button style set above, at full opacity
                    // whatever isShow is.
                    viewHolder.statusText.setText(context.getString(R.string.inprossing));
                    viewHolder.statusText.setTextColor(ResourceUtils.getColor(R.color.color_f6f7fa));
                    viewHolder.actionButton.setText(context.getString(R.string.order_cancel));
                } else if (orderlistEntity.getOrderstatus().equalsIgnoreCase("3")) {
                    viewHolder.statusText.setText(context.getString(R.string.complete));
                    viewHolder.statusText.setTextColor(ResourceUtils.getColor(R.color.color_56aae2));
                    viewHolder.actionButton.setText(context.getString(R.string.paynow));
                    // expectedTime is parsed as epoch milliseconds. A non-empty value replaces the
                    // button with a completion-time line, formatted month/day hour:minute in the
                    // default locale.
                    String expectedTime = items.get(i).getExpectedTime();
                    if (expectedTime.length() != 0) {
                        viewHolder.actionButton.setVisibility(View.GONE);
                        viewHolder.expectedTimeText.setVisibility(View.VISIBLE);
                        Date date = new Date(Long.parseLong(expectedTime));
                        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd HH:mm", Locale.getDefault());
                        String time = sdf.format(date);
                        viewHolder.expectedTimeText.setText("预计" + " " + time + " 前完成");
                    }
                    viewHolder.actionButton.setTextColor(context.getResources().getColor(R.color.color_56aae2));
                    viewHolder.actionButton.setBackgroundResource(R.drawable.bg_btn_blue_7);
                    viewHolder.actionButton.setAlpha(orderlistEntity.isShow() ? 1 : 0.6f);
                } else if (orderlistEntity.getOrderstatus().equalsIgnoreCase("4")) {
                    viewHolder.statusText.setText(context.getString(R.string.nextdate));
                    viewHolder.statusText.setTextColor(ResourceUtils.getColor(R.color.color_56aae2));
                    viewHolder.actionButton.setText(context.getString(R.string.attention));
                    viewHolder.actionButton.setTextColor(context.getResources().getColor(R.color.color_speaker_02));
                    viewHolder.actionButton.setBackgroundResource(R.drawable.bg_card_package_two);
                    viewHolder.actionButton.setAlpha(orderlistEntity.isShow() ? 1 : 0.6f);
                } else {
                    viewHolder.statusText.setText(context.getString(R.string.my_orderform_close));
                    // Closed orders first drop the price; only status -3 restores the pay amount,
                    // using the same rule as the price step above.
                    viewHolder.priceText.setText(StringUtils.getString(R.string.audio_convert));
                    viewHolder.priceLabel.setVisibility(View.GONE);
                    if (StringUtils.equals(orderlistEntity.orderstatus, "-3")) {
                        if (!StringUtils.isEmpty(orderlistEntity.paymoney)) {
                            viewHolder.priceText.setText(orderlistEntity.paymoney);
                            viewHolder.priceLabel.setVisibility(View.VISIBLE);
                        } else {
                            viewHolder.priceText.setText(StringUtils.getString(R.string.audio_convert));
                            viewHolder.priceLabel.setVisibility(View.GONE);
                        }
                    }
                    viewHolder.statusText.setTextColor(ResourceUtils.getColor(R.color.color_56aae2));
                    viewHolder.actionButton.setTextColor(context.getResources().getColor(R.color.color_speaker_02));
                    viewHolder.actionButton.setText(context.getString(R.string.recycle_order));
                    viewHolder.actionButton.setBackgroundResource(R.drawable.bg_card_package_two);
                    viewHolder.actionButton.setAlpha(orderlistEntity.isShow() ? 1 : 0.6f);
                    // The refund status overrides the closed label for -1, 0, 1 and 2; any other
                    // value keeps my_orderform_close with the colour set above.
                    if (orderlistEntity.getRefundStatus().equals("-1")) {
                        viewHolder.statusText.setText(context.getString(R.string.my_orderform_fund_fail_desc));
                        viewHolder.statusText.setTextColor(ResourceUtils.getColor(R.color.color_F7FEFF));
                    } else if (orderlistEntity.getRefundStatus().equals("0")) {
                        viewHolder.statusText.setText(context.getString(R.string.my_orderform_fund_wait_desc));
                        viewHolder.statusText.setTextColor(ResourceUtils.getColor(R.color.color_f6f7fa));
                    } else if (orderlistEntity.getRefundStatus().equals("1")) {
                        viewHolder.statusText.setText(context.getString(R.string.my_orderform_fund_ing_desc));
                        viewHolder.statusText.setTextColor(ResourceUtils.getColor(R.color.color_f6f7fa));
                    } else if (orderlistEntity.getRefundStatus().equals("2")) {
                        viewHolder.statusText.setText(context.getString(R.string.my_orderform_fund_complete_desc));
                        viewHolder.statusText.setTextColor(ResourceUtils.getColor(R.color.color_f6f7fa));
                    }
                }
                // The tags let click handlers that receive only the view read back the bound
                // order.
                viewHolder.actionButton.setTag(orderlistEntity);
                viewHolder.itemView.setTag(orderlistEntity);
            }
            if (holder instanceof EViewHolder2) {
            }
            if (holder instanceof EViewHolder3) {
            }
        }
    }

    /**
     * Maps each view type from getItemViewType to its layout and holder; only the order-row and
     * footer holders receive the listener. Any type outside 0 to 4 returns null.
     */
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        if (i == 0) {
            return new ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(
                            R.layout.item_order_list_row, viewGroup, false),
                    listener);
        } else if (i == 1) {
            return new EViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(
                    R.layout.item_order_list_header, viewGroup, false));
        } else if (i == 2) {
            return new EViewHolder2(LayoutInflater.from(viewGroup.getContext()).inflate(
                    R.layout.item_order_list_footer, viewGroup, false),
                    listener);
        } else if (i == 3) {
            return new EViewHolder3(LayoutInflater.from(viewGroup.getContext()).inflate(
                    R.layout.item_order_list_empty, viewGroup, false));
        } else if (i == 4) {
            View nullOrderView = LayoutInflater.from(context).inflate(R.layout.no_record_two, viewGroup, false);
            return new NullViewHolder(nullOrderView);
        }
        return null;
    }

    /**
     * Callbacks for row, button and footer clicks; the row and button callbacks receive the
     * clicked view, whose tag holds the bound order, along with an index.
     */
    public abstract static class OrderItemListener {
        /**
         * 条目点击事件
         */
        public abstract void onItemClick(View view, int i);

        /**
         * 条目按钮操作点击
         */
        public abstract void onActionClick(View view, int i);

        /**
         * footer按钮点击
         */
        public abstract void onFooterClick(int type);
    }

    /**
     * Looks up the row's child views once at creation so binding only sets their content, and
     * routes clicks on the row container and the action button to the listener.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private OrderItemListener listener;
        TextView countText;
        TextView priceLabel;
        TextView nameText;
        TextView timeText;
        TextView priceText;
        TextView sourceText;
        TextView statusText;
        TextView expectedTimeText;
        Button actionButton;
        ImageView badgeImage;
        View containerLayout; // the row (re_content, a RelativeLayout)

        public ViewHolder(View view, OrderItemListener orderItemListener) {
            super(view);
            this.containerLayout = view.findViewById(R.id.re_content);
            this.nameText = view.findViewById(R.id.textViewName);
            this.timeText = view.findViewById(R.id.textViewTime);
            this.sourceText = view.findViewById(R.id.textViewVoice);
            this.priceLabel = view.findViewById(R.id.tv_item_lable);
            this.countText = view.findViewById(R.id.textVoiceCount);
            this.priceText = view.findViewById(R.id.textMoney);
            this.statusText = view.findViewById(R.id.textStatus);
            this.actionButton = view.findViewById(R.id.textViewBtn);
            this.expectedTimeText = view.findViewById(R.id.tvTime);
            this.badgeImage = view.findViewById(R.id.sign);
            this.listener = orderItemListener;
            actionButton.setOnClickListener(this);
            containerLayout.setOnClickListener(this);
        }

        public void onClick(View view) {
            if (listener != null) {
                // Dispatches by view id; clicks from any other view are ignored.
                switch (view.getId()) {
                    case R.id.re_content:
                        // The index passed on is the adapter position minus one: the list's
                        // refresh header occupies position 0.
                        listener.onItemClick(view, getAdapterPosition() - 1);
                        return;
                    // Uses the same minus-one index as the row click.
                    case R.id.textViewBtn:
                        listener.onActionClick(view, getAdapterPosition() - 1);
                        return;
                }
            }
        }
    }

    public class EViewHolder extends RecyclerView.ViewHolder {
        public EViewHolder(View view) {
            super(view);
        }
    }

    /**
     * Footer holder: a click anywhere on the footer view reports footer type 1.
     */
    public class EViewHolder2 extends RecyclerView.ViewHolder implements View.OnClickListener {
        OrderItemListener listener;

        public EViewHolder2(View view, OrderItemListener orderItemListener) {
            super(view);
            this.listener = orderItemListener;
            view.setOnClickListener(this);
        }

        public void onClick(View view) {
            if (listener != null) {
                this.listener.onFooterClick(1);
            }
        }
    }

    public class EViewHolder3 extends RecyclerView.ViewHolder {
        public EViewHolder3(View view) {
            super(view);
        }
    }

    /**
     * Holds the no-record view shown for an empty list without a header; it binds nothing.
     */
    public class NullViewHolder extends RecyclerView.ViewHolder {
        public NullViewHolder(View view) {
            super(view);
        }
    }
}
