/*
 * Shows recommended cards in a list, followed by one extra tips row at the end. Card positions run
 * from 0 to cards.size() - 1 and are bound from RecommendCardsEntity fields. The position after
 * them is the tips row, filled from the PriceOfQuota given through setPriceOfQuota and drawn by
 * the static bindCommonDesc, whose link taps open SimpleWebActivity. Card decorations follow one
 * priority: a non-empty corner-mark link first, then a fixed product id enabled by a stored
 * setting, then the default look. A card tap only reports its position to OnItemClickListener; the
 * checked state is read from each entity and never changed here.
 */
package com.elsavia.tjapp.bl.settlement.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.LineHeightSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.elsavia.tjapp.ElsaviaTjApplication;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.base.SimpleWebActivity;
import com.elsavia.tjapp.entity.RecommendCardsEntity;
import com.elsavia.tjapp.entity.response.PriceOfQuota;
import com.elsavia.tjapp.utils.ResourceUtils;
import com.elsavia.tjapp.utils.setting.SettingsFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.databinding.LinearContainerBinding;

public class RecommendCardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Optional; card taps are ignored while it is null.
     */
    OnItemClickListener onItemClickListener;
    List<RecommendCardsEntity> cards;

    /**
     * Null until setPriceOfQuota is called, and while it is null the tips row stays unbound.
     */
    PriceOfQuota priceOfQuota;

    Context context;

    public RecommendCardAdapter(Context context, List<RecommendCardsEntity> data) {
        this.cards = data;
        this.context = context;
    }

    /**
     * Puts the URL under the extra weburl; the title extra is added only when a title is given.
     */
    private void startWebActivity(String url, String title) {
        Intent intent = new Intent(context, SimpleWebActivity.class);
        intent.putExtra("weburl", url);
        if (title != null) {
            intent.putExtra("title", title);
        }
        context.startActivity(intent);
    }

    private boolean hasText(String txt) {
        return !TextUtils.isEmpty(txt);
    }

    /**
     * Because getItemCount adds one row, the only position this matches is cards.size(), the tips
     * row.
     */
    private boolean isTipsPosition(int position) {
        return position >= cards.size();
    }

    /**
     * True only when the id equals the fixed product id and the stored setting
     * doubleElevenActivity equals a fixed string; a missing setting reads as null and gives false.
     * The setting is read on every call, and a card bind calls this up to twice.
     */
    private boolean isDoubleElevenProduct(int productId) {
        if (productId != 6702) {
            return false;
        }
        String activity = SettingsFactory.newInstance().getString("doubleElevenActivity", null);
        return "2021".equals(activity);
    }

    @Override
    public int getItemCount() {
        // One more than the card count for the tips row, so an empty card list still shows the
        // tips.
        return cards.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (isTipsPosition(position)) {
            return 1;
        }
        return 0;
    }

    /**
     * Rebinds every row, including the tips row, with the new data.
     */
    public void setPriceOfQuota(PriceOfQuota quota) {
        this.priceOfQuota = quota;
        notifyDataSetChanged();
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        // The tips row is bound in light mode. It returns early when any step of the chain down to
        // the common descriptions is null.
        if (isTipsPosition(position)) {
            TipsViewHolder htl = (TipsViewHolder) holder;
            if (htl == null) {
                return;
            }
            if (priceOfQuota == null) {
                return;
            }
            if (priceOfQuota.getRecommendCardDesc() == null) {
                return;
            }
            List<PriceOfQuota.CommonDesc> commonDesc = priceOfQuota.getRecommendCardDesc().getCommonDesc();
            if (commonDesc == null) {
                return;
            }
            // Links in the tips open the in-app web page with the link URL, using the piece's text
            // as the title.
            bindCommonDesc(true, htl.binding.containerLayout, commonDesc, new OnLinkClickListener() {
                @Override
                public void onLinkClick(String url, String title) {
                    startWebActivity(url, title);
                }
            });
            return;
        }

        CardViewHolder vh = (CardViewHolder) holder;
        // These two views are hidden first on every bind, so a recycled holder does not keep them;
        // only the corner-mark branch below shows activityView again.
        vh.lineView.setVisibility(View.GONE);
        vh.activityView.setVisibility(View.GONE);
        RecommendCardsEntity cardsEntity = cards.get(position);
        if (cardsEntity == null) {
            return;
        }
        // An empty name clears the title, so a recycled row shows no old text.
        if (!TextUtils.isEmpty(cardsEntity.getCardName())) {
            vh.titleView.setText(cardsEntity.getCardName());
        } else {
            vh.titleView.setText("");
        }
        // Description and icons follow the card priority. A corner-mark link shows its text in
        // activityView next to the effect description and hides both promotion icons. The special
        // product shows both promotion icons. Otherwise the discount description wins over the
        // effect description.
        if (hasText(cardsEntity.getCornerMarkLink())) {
            vh.descView.setText(cardsEntity.getCardEffectDesc() + "");
            vh.activityView.setText(cardsEntity.getCornerMarkLink() + "");
            vh.activityView.setVisibility(View.VISIBLE);
            vh.nov11LimitedIcon.setVisibility(View.GONE);
            vh.nov11Icon.setVisibility(View.GONE);
        } else if (isDoubleElevenProduct(cardsEntity.getProductId())) {
            vh.descView.setText(cardsEntity.getCardEffectDesc() + "");
            vh.nov11LimitedIcon.setVisibility(View.VISIBLE);
            vh.nov11Icon.setVisibility(View.VISIBLE);
        } else {
            vh.nov11LimitedIcon.setVisibility(View.GONE);
            vh.nov11Icon.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(cardsEntity.getDiscountDesc())) {
                vh.descView.setText(cardsEntity.getDiscountDesc());
            } else {
                vh.descView.setText(cardsEntity.getCardEffectDesc() + "");
            }
        }
        // The original price and its line show only when the card has a non-empty product list and
        // a non-empty original price; in every other case both are cleared.
        if (cardsEntity.getProductList() != null && cardsEntity.getProductList().size() > 0) {
            if (!TextUtils.isEmpty(cardsEntity.getOriginalPrice())) {
                vh.originalPriceView.setText(cardsEntity.getOriginalPrice());
                vh.midLineView.setVisibility(View.VISIBLE);
            } else {
                vh.originalPriceView.setText("");
                vh.midLineView.setVisibility(View.GONE);
            }
        } else {
            vh.originalPriceView.setText("");
            vh.midLineView.setVisibility(View.GONE);
        }
        if (cardsEntity.isCheck()) {
            vh.checkIcon.setImageResource(R.drawable.icon_card_select);
        } else {
            vh.checkIcon.setImageResource(R.drawable.icon_card_normal);
        }

        // Same priority again for the stroke background and check icon: corner-mark cards and the
        // special product use the nov11 stroke and select icon, other cards the plain ones. The
        // stroke is visible only for a checked card.
        if (hasText(cardsEntity.getCornerMarkLink())) {
            vh.strokeBgIcon.setBackgroundResource(R.drawable.bg_recommend_card_stroke_nov11);
            //选中
            if (cardsEntity.isCheck()) {
                vh.checkIcon.setImageResource(R.drawable.icon_card_select_nov11);
                vh.strokeBgIcon.setVisibility(View.VISIBLE);
            } else {
                vh.checkIcon.setImageResource(R.drawable.icon_card_normal);
                vh.strokeBgIcon.setVisibility(View.GONE);
            }
        } else if (isDoubleElevenProduct(cardsEntity.getProductId())) {
            vh.strokeBgIcon.setBackgroundResource(R.drawable.bg_recommend_card_stroke_nov11);
            if (cardsEntity.isCheck()) {
                vh.checkIcon.setImageResource(R.drawable.icon_card_select_nov11);
                vh.strokeBgIcon.setVisibility(View.VISIBLE);
            } else {
                vh.checkIcon.setImageResource(R.drawable.icon_card_normal);
                vh.strokeBgIcon.setVisibility(View.GONE);
            }
        } else {
            vh.strokeBgIcon.setBackgroundResource(R.drawable.bg_recommend_card_stroke);
            if (cardsEntity.isCheck()) {
                vh.checkIcon.setImageResource(R.drawable.icon_card_select);
                vh.strokeBgIcon.setVisibility(View.VISIBLE);
            } else {
                vh.checkIcon.setImageResource(R.drawable.icon_card_normal);
                vh.strokeBgIcon.setVisibility(View.GONE);
            }
        }

        // Must run after the description branch above, because it reads the nov11LimitedIcon
        // visibility set there. The svip icon shows only for a card with no corner-mark link, no
        // limited icon and svipProduct equal to "1".
        if (hasText(cardsEntity.getCornerMarkLink())) {
            vh.svipIcon.setVisibility(View.GONE);
        } else if (vh.nov11LimitedIcon.getVisibility() == View.VISIBLE) {
            vh.svipIcon.setVisibility(View.GONE);
        } else if ("1".equals(cardsEntity.getSvipProduct())) {
            vh.svipIcon.setVisibility(View.VISIBLE);
        } else {
            vh.svipIcon.setVisibility(View.GONE);
        }

        // Visible only when the suggest flag is exactly 1.
        vh.suggestBuyIcon.setVisibility(cardsEntity.getIsSuggestBuy() == 1 ? View.VISIBLE : View.GONE);
        if (!TextUtils.isEmpty(cardsEntity.getGiftInfo())) {
            vh.giftLayout.setVisibility(View.VISIBLE);
            vh.giftView.setText(cardsEntity.getGiftInfo());
        } else {
            vh.giftLayout.setVisibility(View.GONE);
        }
        // Unit, price and per-unit price are each hidden when empty and shown with their text
        // otherwise.
        String sellPriceUnit = cardsEntity.getSellPriceUnit();
        if (TextUtils.isEmpty(sellPriceUnit)) {
            vh.priceUnitView.setVisibility(View.GONE);
        } else {
            vh.priceUnitView.setVisibility(View.VISIBLE);
            vh.priceUnitView.setText(sellPriceUnit);
        }
        String sellPrice = cardsEntity.getSellPrice();
        if (!TextUtils.isEmpty(sellPrice)) {
            vh.priceView.setVisibility(View.VISIBLE);
            vh.priceView.setText(sellPrice);
        } else {
            vh.priceView.setVisibility(View.GONE);
        }
        String unitPrice = cardsEntity.getSellPricePer();
        if (TextUtils.isEmpty(unitPrice)) {
            vh.pricePerView.setVisibility(View.GONE);
        } else {
            vh.pricePerView.setVisibility(View.VISIBLE);
            vh.pricePerView.setText(unitPrice);
        }
        // Reports the position this holder was bound at.
        vh.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(position);
                }
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Builds the tips holder for type 1 and a card holder for any other type.
        if (viewType == 1) {
            return new TipsViewHolder(inflater.inflate(R.layout.item_card_bottom_tips, parent, false));
        } else {
            return new CardViewHolder(inflater.inflate(R.layout.item_recomand_card, parent, false));
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Looks up every card view once per holder, so binding does not search the layout again.
     */
    static class CardViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        TextView activityView;
        TextView descView;
        TextView priceUnitView;
        TextView priceView;
        TextView pricePerView;
        TextView originalPriceView;
        View midLineView;
        View lineView;
        ImageView checkIcon;
        ImageView strokeBgIcon;
        ImageView bgIcon;
        ImageView suggestBuyIcon;
        ImageView nov11LimitedIcon;
        ImageView nov11Icon;
        LinearLayout giftLayout;
        TextView giftView;
        LinearLayout monthCardContainer;
        HorizontalScrollView scrollView;
        ImageView svipIcon;

        public CardViewHolder(@NonNull View itemView) {
            super(itemView);
            lineView = itemView.findViewById(R.id.view_line);
            titleView = itemView.findViewById(R.id.tvTitle);
            activityView = itemView.findViewById(R.id.tv_activity);
            descView = itemView.findViewById(R.id.tvDes);
            priceView = itemView.findViewById(R.id.txt_price);
            priceUnitView = itemView.findViewById(R.id.txt_price_unit);
            pricePerView = itemView.findViewById(R.id.txt_price_per);
            originalPriceView = itemView.findViewById(R.id.tvOriginalPrice);
            midLineView = itemView.findViewById(R.id.tv_line_mid);
            checkIcon = itemView.findViewById(R.id.iv_check);
            bgIcon = itemView.findViewById(R.id.ivBg);
            strokeBgIcon = itemView.findViewById(R.id.iv_bg_stroke);
            suggestBuyIcon = itemView.findViewById(R.id.ivSuggestBuy);
            nov11LimitedIcon = itemView.findViewById(R.id.img_nov11_limited);
            nov11Icon = itemView.findViewById(R.id.img_nov11);
            giftLayout = itemView.findViewById(R.id.gift_layout);
            giftView = itemView.findViewById(R.id.tv_gift);
            monthCardContainer = itemView.findViewById(R.id.lnl_month_card_container);
            scrollView = itemView.findViewById(R.id.hsv);
            svipIcon = itemView.findViewById(R.id.img_svip);
        }
    }

    /**
     * Holds the binding of the tips layout, whose containerLayout receives the rows built by
     * bindCommonDesc.
     */
    static class TipsViewHolder extends RecyclerView.ViewHolder {

        LinearContainerBinding binding;

        public TipsViewHolder(@NonNull View itemView) {
            super(itemView);
            binding = (LinearContainerBinding) DataBindingUtil.bind(itemView);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Turns a list of description pieces into text rows inside containerLayout and replaces its
     * previous children. Pieces are joined on the current row until a newline: each piece's first
     * line continues that row, and every later line starts a new one. When light is true the text
     * gets the dark colour, and when it is false the light colour. Even an empty list yields one
     * empty row, because the first row is added before the loop.
     */
    public static void bindCommonDesc(boolean light, LinearLayout containerLayout, List<PriceOfQuota.CommonDesc> commonDesc,
                                      OnLinkClickListener onLinkClickListener) {
        List<SpannableStringBuilder> strings = new ArrayList<>();
        SpannableStringBuilder row = new SpannableStringBuilder();
        strings.add(row);
        // Null pieces and pieces without text are skipped and add nothing.
        for (PriceOfQuota.CommonDesc desc : commonDesc) {
            if (desc == null) {
                continue;
            }
            if (desc.getDesc() == null) {
                continue;
            }
            // String.split drops trailing empty strings, so for a text that ends in a newline an
            // empty last line is added back below. That empty line opens a new row, and the next
            // piece starts there. Example: the pieces "Rule one " and "see terms", a newline,
            // "Next" give the rows "Rule one see terms" and "Next".
            List<String> lines = new ArrayList<>(Arrays.asList(desc.getDesc().split("\n")));
            if (desc.getDesc().endsWith("\n")) {
                //添加一个空行
                lines.add("");
            }
            for (int j = 0; j < lines.size(); j++) {
                String str = lines.get(j);
                // A line after the first starts a new row, which stays the current row for the
                // pieces that follow.
                if (j > 0) {
                    row = new SpannableStringBuilder();
                    strings.add(row);
                }
                // The spans below cover only the text just appended, from startIndex to the new
                // end of the row.
                int startIndex = row.length();
                row.append(str);
                //加粗
                if (desc.getBold()) {
                    // A bold piece gets a foreground colour span, and light chooses that colour.
                    int textColor =
                            ElsaviaTjApplication.getAppContext().getColor(!light ? R.color.color_75ffffff : R.color.color_75000000);
                    ForegroundColorSpan textColorSpan = new ForegroundColorSpan(textColor);
                    row.setSpan(textColorSpan, startIndex, row.length(),
                            Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }
                // A piece with a link URL becomes clickable. A tap reports the URL and the piece's
                // full text, which the adapter uses as the page title.
                if (desc.getLinkUrl() != null) {
                    //设置可点击
                    row.setSpan(new ClickableSpan() {
                                    @Override
                                    public void onClick(@NonNull View widget) {
                                        if (onLinkClickListener != null) {
                                            onLinkClickListener.onLinkClick(desc.getLinkUrl(), desc.getDesc());
                                        }
                                    }

                                    @Override
                                    public void updateDrawState(@NonNull TextPaint ds) {
                                        super.updateDrawState(ds);
                                        try {
                                            // The colour is the piece's colour text with # in
                                            // front. When parsing fails, for example when a null
                                            // colour gives "#null", the colour_link resource is
                                            // used instead.
                                            ds.setColor(Color.parseColor("#" + desc.getColour()));
                                        } catch (Exception e) {
                                            ds.setColor(ElsaviaTjApplication.getAppContext().getColor(R.color.color_link));
                                            e.printStackTrace();
                                        }
                                    }
                                }, startIndex, row.length(),
                            Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }
                // A non-zero spacing raises ascent and top by that value, which adds space above
                // the lines the span covers.
                if (desc.getSegmentSpacing() != 0) {
                    //设置行间距
                    row.setSpan(new LineHeightSpan() {
                        @Override
                        public void chooseHeight(CharSequence text, int start, int end,
                                                 int spanstartv, int lineHeight,
                                                 Paint.FontMetricsInt fm) {
                            fm.ascent -= desc.getSegmentSpacing();
                            fm.top -= desc.getSegmentSpacing();
                        }
                    }, startIndex, row.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }
            }
        }
        // Old rows are removed first, so a rebind does not stack duplicates.
        containerLayout.removeAllViews();
        for (SpannableStringBuilder ss : strings) {
            View view = LayoutInflater.from(containerLayout.getContext()).inflate(R.layout.item_card_bottom_subitem,
                    containerLayout, false);
            TextView tvTips = view.findViewById(R.id.txt_tips);
            TextView tvAsterisk = view.findViewById(R.id.txt_asterisk);
            tvTips.setText(ss);
            // LinkMovementMethod is what lets taps on a ClickableSpan reach its onClick.
            tvTips.setMovementMethod(new LinkMovementMethod());
            tvTips.setTextColor(ResourceUtils.getColor(!light ? R.color.color_75ffffff : R.color.color_75000000));
            tvAsterisk.setTextColor(ResourceUtils.getColor(!light ? R.color.color_75ffffff : R.color.color_75000000));
            // Each row shows a leading asterisk in the same colour as its text.
            tvAsterisk.setVisibility(View.VISIBLE);
            containerLayout.addView(view);
        }
    }

    public interface OnLinkClickListener {
        void onLinkClick(String url, String desc);
    }
}
