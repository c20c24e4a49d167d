/*
 * Displays a user's cards in a RecyclerView, followed by purchasable gift offers. Positions below
 * cards.size() bind CardEntity rows through MyViewHolder, and king cards take a separate layout
 * path. The remaining positions bind GiftEntity offers through CardViewHolder. When cardType is
 * "1", a tap forwards the card view to CardClickListener. In any other mode a tap runs selectCard,
 * which rebuilds selectedCards from the quotaIds held here and reports the result to
 * SelectionListener. Callers push selection state in through setQuotaIds, addQuotaId and
 * clearSelection, then call refreshItems to redraw the overlays.
 */
package com.elsavia.tjapp.bl.card.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.databinding.ObservableList;
import androidx.recyclerview.widget.RecyclerView;

import com.elsavia.tjapp.R;
import com.elsavia.tjapp.usercenter.card.model.CardEntity;
import app.databinding.AdapterCardItemBinding;
import com.elsavia.tjapp.entity.response.GiftEntity;
import com.elsavia.tjapp.utils.ListUtils;
import com.elsavia.tjapp.utils.ResourceUtils;
import com.elsavia.tjapp.utils.TimeUtils;
import com.elsavia.tjapp.utils.ui.ToastUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import zy.Logger2;
import com.elsavia.tjapp.utils.system.StringUtils2;

/**
 * Serves two view types: 0 for owned cards, which come first, and 2 for gift offers, which are
 * appended after all cards.
 */
public class CardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Shared with the caller. Its size is the offset that separates card rows from gift rows.
     */
    private ObservableList<CardEntity> cards;

    /**
     * Quota ids of the selected cards, kept as strings and compared against "" +
     * card.getQuotaId(). This list drives both the selected overlay and getMatchedCards.
     */
    private ArrayList<String> quotaIds = new ArrayList<>();

    /**
     * Gift offers shown after the cards. Null or empty means no gift rows.
     */
    private ArrayList<GiftEntity> gifts;

    /**
     * The card from the most recent selection tap.
     */
    private CardEntity currentCard;
    private Activity activity;


    /**
     * Must be above zero before a non-king card can be added to an existing selection. Otherwise a
     * toast is shown.
     */
    private float payPrice = 0;

    /**
     * "1" means click mode, which forwards taps to clickListener. Any other value means selection
     * mode.
     */
    private String cardType = "";

    private CardClickListener clickListener;

    /**
     * Rebuilt from quotaIds on every selection tap, so it holds no state of its own between taps.
     */
    private ArrayList<CardEntity> selectedCards = new ArrayList<>();
    private SelectionListener selectionListener = null;

    /**
     * The activity is taken out of the weak reference once, here, and every later string lookup
     * uses this stored value.
     */
    public CardAdapter(WeakReference<Activity> activityWeakReference, ObservableList<CardEntity> cards, String cardType, List<GiftEntity> card, CardClickListener clickListener) {
        this.activity = activityWeakReference.get();
        this.cards = cards;
        this.cardType = cardType;
        // The list passed in must be an ArrayList or null, otherwise this cast throws
        // ClassCastException.
        this.gifts = (ArrayList<GiftEntity>) card;
        this.clickListener = clickListener;
    }


    /**
     * RecyclerView's default view type is 0, so card rows get type 0 and gift rows get type 2.
     * onCreateViewHolder relies on these exact numbers.
     */
    @Override
    public int getItemViewType(int position) {
        if (position < cards.size()) {
            return super.getItemViewType(position);
        } else {
            return 2;
        }
    }

    /**
     * Any view type other than 0 or 2 yields a null holder.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            AdapterCardItemBinding binding = AdapterCardItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
            return new MyViewHolder(binding);
        } else if (viewType == 2) {
            return new CardViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_buycard, parent, false), clickListener);
        }
        return null;
    }

    /**
     * Card rows whose entry is null are skipped, so they keep whatever content the recycled view
     * last showed.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MyViewHolder) {
            CardEntity bindCard = cards.get(position);
            if (bindCard == null) {
                return;
            }
            ((MyViewHolder) holder).bind(bindCard);
        } else if (holder instanceof CardViewHolder) {
            // Gift index is the position minus the card count. With 3 cards, position 4 binds
            // gifts.get(1). The old price and its label are struck through with setFlags, which
            // replaces every paint flag, so anti-aliasing is switched back on right after.
            int newPos = position - cards.size();
            // Logs the computed gift index for each gift row that is bound.
            Logger2.e("当前是card的", newPos + "位");
            ((CardViewHolder) holder).oldPriceText.setText(gifts.get(newPos).getOriginalPrice());
            ((CardViewHolder) holder).oldPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            ((CardViewHolder) holder).oldPriceText.getPaint().setAntiAlias(true);
            ((CardViewHolder) holder).oldPriceLabel.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            ((CardViewHolder) holder).oldPriceLabel.getPaint().setAntiAlias(true);
            ((CardViewHolder) holder).priceText.setText("¥" + gifts.get(newPos).getPrice());
            ((CardViewHolder) holder).nameText.setText(gifts.get(newPos).getName());
            ((CardViewHolder) holder).limitText.setText("购卡后" + gifts.get(newPos).getCardExpireLimit());
            ((CardViewHolder) holder).buyButton.setText("购买 (限时" + gifts.get(newPos).getPurchaseExpireLimit() + ")");

        }
    }

    /**
     * Cards plus gifts. For example, 3 cards and 2 gifts give 5 rows, and a null cards list counts
     * as 0.
     */
    @Override
    public int getItemCount() {
        if (gifts == null || gifts.size() == 0) {
            return cards != null ? cards.size() : 0;
        } else {
            return gifts.size() + (cards != null ? cards.size() : 0);
        }
    }

    /**
     * Scans only selectedCards, which selectCard has already rebuilt from quotaIds before calling
     * this.
     */
    private boolean hasKingCardSelected() {
        for (CardEntity card : selectedCards) {
            if (card.isKingCard()) {
                return true;
            }
        }
        return false;
    }

    /**
     * King cards reuse the regular item layout. The card number and extra regular section are
     * hidden, and both value texts are set to size 20. Because holders are recycled, bind resets
     * those sizes for regular cards.
     */
    private void bindKingCard(AdapterCardItemBinding bind, final CardEntity card) {
        bind.cardNameText.setText(card.getName());
        bind.cardNoText.setVisibility(View.GONE);
        bind.regularExtraView.setVisibility(View.GONE);
        bind.remainValue.setTextSize(20);
        bind.totalValue.setTextSize(20);
        bind.cardIcon.setImageResource(R.drawable.icon_machine);
        bind.cardIconVector.setImageResource(R.drawable.icon_machine_vector);

        // Alphas are reset first so a recycled view that was faded for an invalid card starts
        // fully opaque.
        bind.fadeView4.setAlpha(1.f);
        bind.fadeView2.setAlpha(1.f);
        bind.fadeView3.setAlpha(1.f);
        bind.fadeView1.setAlpha(1.f);
        // Limited cards show two remaining durations, fast and idle. Unlimited cards show fixed
        // text in both slots.
        if (!card.isDurationUnlimited()) {
            bind.remainLabel.setText("机器快转余额");
            bind.totalLabel.setText("闲时转写余额");
            bind.remainValue.setText(TimeUtils.formatDuration(card.getRemainFastTime()));
            bind.totalValue.setText(TimeUtils.formatDuration(card.getRemainIdleTime()));
        } else {
            bind.remainLabel.setText("余额");
            bind.totalLabel.setText("总额");
            bind.remainValue.setText("转写时长不限");
            bind.totalValue.setText("转写时长不限");
        }
        // An unparsable expiry time is logged and the card-end text is shown instead.
        String expire = activity.getString(R.string.card_end);
        try {
            long expireTime = Long.parseLong(card.getExpireTime());
            expire = TimeUtils.formatDate(expireTime);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        bind.expireDateText.setText(expire);
        // Status 1 gets the active machine look and may show the "expiring soon" label. Any other
        // status gets the invalid look, 0.2 alpha, and an "expired" or "used up" label chosen by
        // isLordCardExpired.
        int status = card.getStatus();

        bind.stateLabel.setVisibility(View.GONE);
        if (status == 1) {
            bind.cardLayout.setBackground(ResourceUtils.getDrawable(R.drawable.bg_card_list_machine_default));
            if (card.isWillExpire()) {
                bind.stateLabel.setVisibility(View.VISIBLE);
                bind.stateLabel.setBackgroundResource(R.drawable.bg_card_valid_state);
                bind.stateLabel.setTextColor(bind.getRoot().getContext().getColor(R.color.color_will_expire));
                bind.stateLabel.setText("即将过期");
            } else {
                bind.stateLabel.setVisibility(View.GONE);
            }

            bind.fadeView4.setAlpha(1.f);
            bind.fadeView2.setAlpha(1.f);
            bind.fadeView3.setAlpha(1.f);
            bind.fadeView1.setAlpha(1.f);

            bind.cardIcon.setImageResource(R.drawable.icon_machine);
            bind.cardIconVector.setImageResource(R.drawable.icon_machine_vector);
        } else {
            bind.cardLayout.setBackground(ResourceUtils.getDrawable(R.drawable.bg_card_list_invalid));
            bind.stateLabel.setVisibility(View.VISIBLE);
            bind.stateLabel.setBackgroundResource(R.drawable.bg_card_invalid_state);
            bind.stateLabel.setTextColor(bind.getRoot().getContext().getColor(R.color.color_invalid));
            if (card.isLordCardExpired()) {
                bind.stateLabel.setText("已过期");
            } else {
                bind.stateLabel.setText("已用罄");
            }

            bind.fadeView4.setAlpha(0.2f);
            bind.fadeView2.setAlpha(0.2f);
            bind.fadeView3.setAlpha(0.2f);
            bind.fadeView1.setAlpha(0.2f);
            bind.cardIcon.setImageResource(R.drawable.icon_machine_invalid);
            bind.cardIconVector.setImageResource(R.drawable.icon_machine_invalid_vector);

        }
        // The tag on selectArea is set in both modes, but a click listener is attached to it only
        // in selection mode.
        bind.selectArea.setTag(card);
        bind.selectedOverlay.setVisibility(View.GONE);
        // Click mode forwards the tapped view, with the card in its tag, and always hides the
        // selection marks.
        if (cardType.equals("1")) {
            bind.cardLayout.setTag(card);
            bind.cardLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onCardClick(v);
                    }
                }
            });
            bind.selectedIcon.setVisibility(View.GONE);
            bind.selectedOverlay.setVisibility(View.GONE);
        } else {
            // Quota ids are compared as strings, so the numeric id is converted the same way
            // getMatchedCards converts it.
            String s = "" + card.getQuotaId();
            if (quotaIds.size() > 0 && quotaIds.contains(s)) {
                bind.selectedIcon.setVisibility(View.VISIBLE);
                bind.selectedOverlay.setVisibility(View.VISIBLE);
            } else {
                bind.selectedIcon.setVisibility(View.GONE);
                bind.selectedOverlay.setVisibility(View.GONE);
            }
            bind.selectArea.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectCard(card);
                }
            });
        }

        bind.productTag.setVisibility(View.GONE);
    }

    /**
     * Toggles a card within the selection derived from quotaIds and notifies selectionListener
     * whenever the selection changes. The result is passed out but not written back to quotaIds,
     * so it lasts beyond the next tap only if the caller updates quotaIds.
     */
    private void selectCard(CardEntity card) {
        currentCard = card;
        if (currentCard != null) {
            // Starts from the ids currently held, so a tapped card that is already selected is
            // found by CardEntity.equals.
            selectedCards.clear();
            selectedCards.addAll(getMatchedCards());
            // A second tap on a selected card removes it. The listener gets the smaller list even
            // when that list is empty.
            if (selectedCards.contains(currentCard)) {
                selectedCards.remove(currentCard);
                if (selectionListener != null)
                    selectionListener.onSelectionChanged(selectedCards);
            } else {
                // 王卡只能单独选中
                if (hasKingCardSelected() || currentCard.isKingCard()) {
                    // For example, with {A, B} selected and king card K tapped, the result is {K}.
                    // With K selected and regular card A tapped, the result is {A}. This branch
                    // ignores payPrice.
                    selectedCards.clear();
                    selectedCards.add(currentCard);
                    if (selectionListener != null)
                        selectionListener.onSelectionChanged(selectedCards);
                } else if (payPrice > 0) {
                    // Adding a regular card next to other regular cards works only while payPrice
                    // is positive.
                    selectedCards.add(currentCard);
                    if (selectionListener != null)
                        selectionListener.onSelectionChanged(selectedCards);
                } else {
                    // The tap is refused and the selection is not reported.
                    ToastUtils.makeText(StringUtils2.getAppString(R.string.enough_pay), Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * Binds one owned card to the data-binding layout. Every visibility, alpha, colour and text
     * size is set explicitly because holders are reused across king and regular cards.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        private final AdapterCardItemBinding binding;

        public MyViewHolder(AdapterCardItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        /**
         * Regular cards need getType() to hold an integer string, otherwise parseInt throws. Type
         * 1 uses machine labels and icons, while types 2 and 3 use artificial labels and human
         * icons. Only type 3 shows a discount.
         */
        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
        public void bind(final CardEntity bindCard) {
            // King cards are bound entirely by bindKingCard and skip everything below.
            if (bindCard.isKingCard()) {
                bindKingCard(this.binding, bindCard);
                return;
            }
            // These views are restored here because bindKingCard may have hidden regularExtraView
            // on this recycled holder.
            this.binding.regularInfoView.setVisibility(View.VISIBLE);
            this.binding.regularExtraView.setVisibility(View.VISIBLE);
            this.binding.totalLabel.setText("总额");
            int type = Integer.parseInt(bindCard.getType());
            this.binding.cardNoText.setVisibility(View.GONE);
            this.binding.setCard(bindCard);
            this.binding.cardNoText.setText(String.valueOf(bindCard.getCardNo()));
            // Only type 1 cards with use type 1 get the night prefix, joined by a middle dot.
            if (bindCard.getUseType() == 1 && type == 1) {
                this.binding.cardNameText.setText(activity.getString(R.string.night) + "·" + getType(type));
            } else {
                this.binding.cardNameText.setText(getType(type));
            }
            // The same two-mode handling as bindKingCard: forward clicks, or toggle selection
            // through selectArea.
            if (cardType.equals("1")) {
                this.binding.cardLayout.setTag(bindCard);
                this.binding.cardLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (clickListener != null) {
                            clickListener.onCardClick(v);
                        }
                    }
                });
                this.binding.selectedIcon.setVisibility(View.GONE);
                this.binding.selectedOverlay.setVisibility(View.GONE);
            } else {
                String s = "" + bindCard.getQuotaId();
                if (quotaIds.size() > 0 && quotaIds.contains(s)) {
                    this.binding.selectedIcon.setVisibility(View.VISIBLE);
                    this.binding.selectedOverlay.setVisibility(View.VISIBLE);
                } else {
                    this.binding.selectedIcon.setVisibility(View.GONE);
                    this.binding.selectedOverlay.setVisibility(View.GONE);
                }
                this.binding.selectArea.setTag(bindCard);
                this.binding.selectArea.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectCard(bindCard);
                    }
                });
            }

            // Icons follow validity and type independently of the background. The background is
            // replaced only for valid cards, and invalid cards get the invalid background in the
            // else branch.
            setCardIcons(this.binding, bindCard, type);
            if (bindCard.isValid()) {
                setCardBackground(this.binding, bindCard, type);
                if (bindCard.isWillExpire()) {
                    this.binding.stateLabel.setVisibility(View.VISIBLE);
                    this.binding.stateLabel.setBackgroundResource(R.drawable.bg_card_valid_state);
                    this.binding.stateLabel.setTextColor(binding.getRoot().getContext().getColor(R.color.color_will_expire));
                    this.binding.stateLabel.setText("即将过期");
                } else {
                    this.binding.stateLabel.setVisibility(View.GONE);
                }
                this.binding.fadeView4.setAlpha(1.f);
                this.binding.fadeView2.setAlpha(1.f);
                this.binding.fadeView3.setAlpha(1.f);
                this.binding.fadeView1.setAlpha(1.f);
                this.binding.productTag.setTextColor(Color.parseColor("#1E64FF"));
                this.binding.productTag.setBackgroundResource(R.drawable.bg_rec_10dp_trans_blue);
            } else {
                this.binding.cardLayout.setBackground(ResourceUtils.getDrawable(R.drawable.bg_card_list_invalid));
                this.binding.stateLabel.setVisibility(View.VISIBLE);
                this.binding.stateLabel.setBackgroundResource(R.drawable.bg_card_invalid_state);
                this.binding.stateLabel.setTextColor(binding.getRoot().getContext().getColor(R.color.color_invalid));
                // A remaining quantity of zero or less reads "used up". Any other invalid card
                // reads "expired".
                if (bindCard.getRemainQuantity() <= 0) {
                    this.binding.stateLabel.setText("已用罄");
                } else {
                    this.binding.stateLabel.setText("已过期");
                }

                this.binding.fadeView4.setAlpha(0.2f);
                this.binding.fadeView2.setAlpha(0.2f);
                this.binding.fadeView3.setAlpha(0.2f);
                this.binding.fadeView1.setAlpha(0.2f);
                this.binding.productTag.setTextColor(Color.parseColor("#75000000"));
                this.binding.productTag.setBackgroundResource(R.drawable.bg_rec_10dp_trans_tblack);
            }

            // Both branches choose the same string, so the tag appears exactly when use type is 2
            // and stays hidden for every other use type.
            String productLabel = "";
            if (bindCard.getQuotaFrom() == 4 && bindCard.getUseType() == 2) {
                productLabel = ResourceUtils.getString(R.string.membercard_xs);
            } else if (bindCard.getUseType() == 2) {
                productLabel = ResourceUtils.getString(R.string.membercard_xs);
            }
            if (productLabel.length() != 0) {
                this.binding.productTag.setVisibility(View.VISIBLE);
                this.binding.productTag.setText(productLabel);
            } else {
                this.binding.productTag.setVisibility(View.GONE);
            }

            // Resets the sizes that bindKingCard changes to 20.
            this.binding.remainValue.setTextSize(24);
            this.binding.totalValue.setTextSize(12);
            this.binding.remainLabel.setText(getOverageLabel(type));
            // Types outside 1–3 give null, and the remain text then keeps its earlier content.
            SpannableString remainText = formatRemainValue(bindCard, type);
            if (remainText != null) {
                this.binding.remainValue.setText(remainText);
            }

            // The discount text is hidden for non-type-3 cards so a recycled discount view does
            // not leak onto them.
            if (type == 3) {
                this.binding.discountText.setVisibility(View.VISIBLE);
                this.binding.discountText.setText(getDiscountText(bindCard));
            } else {
                this.binding.discountText.setVisibility(View.GONE);
            }

            SpannableString totalText = formatTotalValue(bindCard, type);
            if (totalText != null) {
                this.binding.totalValue.setText(totalText);
            }

            // getExpireText parses without a catch, unlike the king path, so a non-numeric expiry
            // time throws here.
            String expireText = getExpireText(bindCard);
            this.binding.expireDateText.setText(expireText);
            // Flushes the setCard binding now, so bound values are applied during this bind pass
            // rather than on a later frame.
            this.binding.executePendingBindings();
        }
    }

    /**
     * Type 1 maps to the machine label, and every other type maps to the artificial label.
     */
    private String getType(int type) {
        String label = activity.getString(R.string.card_type_artificial);
        return type == 1 ? activity.getString(R.string.card_type_machine) : label;
    }

    /**
     * Type 2 gets the overage string resource. Other types get the fixed "balance" text.
     */
    private String getOverageLabel(int type) {
        return type == 2 ? activity.getString(R.string.card_overage) : "余额";
    }

    /**
     * Types 1 and 3 treat the quantity as a duration and truncate it to long. Type 2 treats it as
     * money with the currency prefix.
     */
    private SpannableString formatRemainValue(CardEntity bindCard, int type) {
        SpannableString remainText = null;
        if (type == 1) {
            String timeArr = TimeUtils.formatDuration((long) (bindCard.getRemainQuantity()));
            remainText = new SpannableString(timeArr);
        } else if (type == 2) {
            String money = String.valueOf(bindCard.getRemainQuantity());
            // Strips a trailing ".0": "50.0" becomes "50", while "50.5" is kept as is.
            if (money.lastIndexOf(".0") == (money.length() - 2)) {
                money = money.replace(".0", "");
            }
            money = ResourceUtils.getString(R.string.rmb) + money;
            remainText = new SpannableString(money);
        } else if (type == 3) {
            String timeArr = TimeUtils.formatDuration((long) (bindCard.getRemainQuantity()));
            remainText = new SpannableString(timeArr);
        }
        return remainText;
    }

    /**
     * The discount is scaled by ten before the suffix, so "0.5" gives "5.0" followed by the suffix
     * text.
     */
    private String getDiscountText(CardEntity bindCard) {
        return Float.valueOf(bindCard.getDiscount()) * 10 + activity.getString(R.string.card_discount_suffix);
    }

    /**
     * The total is used plus remaining. For type 2 the cast drops any fraction, so 30.5 + 19.0
     * shows as 49. Type 3 shows "--".
     */
    private SpannableString formatTotalValue(CardEntity bindCard, int type) {
        SpannableString totalText = null;
        if (type == 1) {
            String totalTimes = TimeUtils.formatDuration((long) (bindCard.getAccumulateUsedQuantity() + bindCard.getRemainQuantity()));
            totalText = new SpannableString(totalTimes);
        } else if (type == 2) {
            long money = (long) (bindCard.getAccumulateUsedQuantity() + bindCard.getRemainQuantity());
            String moneyHead = ResourceUtils.getString(R.string.rmb);
            String moneyTail = String.valueOf(money);
            moneyHead = moneyHead + moneyTail;
            totalText = new SpannableString(moneyHead);
        } else if (type == 3) {
            totalText = new SpannableString("--");
        }
        return totalText;
    }

    /**
     * Falls back to the card-end text when the expiry time is empty or formats to an empty string.
     */
    private String getExpireText(CardEntity card) {
        String label = activity.getString(R.string.card_end);
        String expire = card.getExpireTime();
        if (TextUtils.isEmpty(expire)) {
            return label;
        }
        String date = TimeUtils.formatDate(Long.parseLong(expire));
        if (TextUtils.isEmpty(date)) {
            return label;
        }
        return date;
    }

    /**
     * Only reached for valid regular cards. Types 2 and 3 share the man background, and every
     * other type gets the machine background.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    private void setCardBackground(AdapterCardItemBinding binding, CardEntity card, int type) {
        if (type == 2 || type == 3) {
            binding.cardLayout.setBackground(ResourceUtils.getDrawable(R.drawable.bg_card_list_man_default));
        } else {
            binding.cardLayout.setBackground(ResourceUtils.getDrawable(R.drawable.bg_card_list_machine_default));
        }
    }

    /**
     * Picks one of four icon pairs from two inputs: validity, and human (types 2 and 3) versus
     * machine (any other type).
     */
    private void setCardIcons(AdapterCardItemBinding binding, CardEntity bindCard, int type) {
        if (bindCard.isValid()) {
            if (type == 2 || type == 3) {
                binding.cardIcon.setImageResource(R.drawable.icon_human);
                binding.cardIconVector.setImageResource(R.drawable.icon_human_vector);
            } else {
                binding.cardIcon.setImageResource(R.drawable.icon_machine);
                binding.cardIconVector.setImageResource(R.drawable.icon_machine_vector);
            }
        } else {
            if (type == 2 || type == 3) {
                binding.cardIcon.setImageResource(R.drawable.icon_human_invalid);
                binding.cardIconVector.setImageResource(R.drawable.icon_human_invalid_vector);
            } else {
                binding.cardIcon.setImageResource(R.drawable.icon_machine_invalid);
                binding.cardIconVector.setImageResource(R.drawable.icon_machine_invalid_vector);
            }
        }
    }


    /**
     * Full rebind, needed after quotaIds change so the selection overlays are redrawn.
     */
    public void refreshItems() {
        notifyDataSetChanged();
    }

    /**
     * Copies into the existing list instead of keeping the caller's list. Null or empty input
     * leaves nothing selected.
     */
    public void setQuotaIds(ArrayList<String> quotaIds) {
        this.quotaIds.clear();
        if (quotaIds != null && quotaIds.size() > 0)
            for (String s : quotaIds) {
                this.quotaIds.add(s);
            }
    }

    /**
     * Duplicates are not filtered, and a repeated id makes getMatchedCards return the same card
     * twice.
     */
    public void addQuotaId(String productId) {
        if (quotaIds != null) {
            quotaIds.add(productId);
        }
    }

    /**
     * The result follows quotaIds order, and each id contributes the first card with that quota
     * id. For example, ids ["7","7"] with one card of id 7 give that card twice. Ids with no
     * matching card are dropped.
     */
    public ArrayList<CardEntity> getMatchedCards() {
        ArrayList<CardEntity> matchedList = new ArrayList<>();
        if (ListUtils.isEmpty(quotaIds)) return matchedList;
        if (ListUtils.isEmpty(cards)) return matchedList;
        // Cost is quotaIds × cards comparisons, cut short by the break on the first match.
        for (String id : quotaIds) {
            for (CardEntity card : cards) {
                String s = "" + card.getQuotaId();
                if (id.equals(s)) {
                    matchedList.add(card);
                    break;
                }
            }
        }
        return matchedList;
    }

    /**
     * Read only by selectCard, at the moment of a tap.
     */
    public void setPayPrice(float payPrice) {
        this.payPrice = payPrice;
    }

    public void setSelectionListener(SelectionListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    /**
     * Clears state without notifying the RecyclerView, so the caller must call refreshItems to
     * remove the overlays.
     */
    public void clearSelection() {
        if (quotaIds == null) {
            quotaIds = new ArrayList<>();
        }
        quotaIds.clear();
        selectedCards.clear();
    }

    /**
     * The id is just the position, so it changes whenever rows shift.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Receives the adapter's own selectedCards list, which the next selection tap clears and
     * refills.
     */
    public interface SelectionListener {
        void onSelectionChanged(ArrayList<CardEntity> selectedCards);
    }


    /**
     * onClick carries the raw adapter position of a gift row, so the gift index is that position
     * minus the card count. onCardClick carries the tapped card view, with the card in its tag.
     */
    public interface CardClickListener {
        void onClick(int pos);

        void onCardClick(View view);
    }

    /**
     * Holds the views of a gift offer row. The buy button forwards the row's adapter position to
     * the listener.
     */
    public class CardViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView limitText;
        private TextView nameText;
        private TextView priceText;
        private TextView oldPriceText;
        private TextView oldPriceLabel;
        private CardClickListener clickListener;
        private Button buyButton;

        /**
         * Views are looked up once per holder and then reused for every gift bound to it.
         */
        public CardViewHolder(View itemView, CardClickListener listener) {
            super(itemView);

            clickListener = listener;
            buyButton = (Button) itemView.findViewById(R.id.btn_buycard);
            limitText = (TextView) itemView.findViewById(R.id.tv_cardlimit);
            nameText = (TextView) itemView.findViewById(R.id.tv_cardname);
            priceText = (TextView) itemView.findViewById(R.id.tv_cardprice);
            oldPriceText = (TextView) itemView.findViewById(R.id.tv_cardoldprice);
            oldPriceLabel = (TextView) itemView.findViewById(R.id.tv_cardoldprice_text);
            buyButton.setOnClickListener(this);
        }

        /**
         * Reports the holder's position at tap time, which can be NO_POSITION if the row is being
         * removed.
         */
        @Override
        public void onClick(View view) {
            if (clickListener != null) {
                clickListener.onClick(getAdapterPosition());
            }
        }
    }
}
