/*
 * Shows a user's cards and, after them, any purchasable gift cards in one RecyclerView, and tracks
 * which cards the user has picked. Each position below the card count binds a CardEntity through
 * CardViewHolder, which hands cards whose isKingCard() is true to fillCardInfo; every later
 * position binds a GiftEntity through BuyCardViewHolder. Selection state lives in quotaIds (string
 * IDs that decide which rows show the check icon) and selectedCards (the entities reported to
 * SelectionListener). findSelectedCards rebuilds selectedCards from quotaIds. In mode "1" a tap on
 * a card goes to CardClickListener instead of changing the selection.
 */
package com.elsavia.tjapp.usercenter.card.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.databinding.ObservableList;
import androidx.recyclerview.widget.RecyclerView;

import app.databinding.AdapterCardItemBinding;
import log.AppLogger;

import com.elsavia.tjapp.R;
import com.elsavia.tjapp.entity.response.GiftEntity;
import com.elsavia.tjapp.usercenter.card.model.CardEntity;
import com.elsavia.tjapp.utils.ResourceUtils;
import com.elsavia.tjapp.utils.CollectionUtils;
import com.elsavia.tjapp.utils.DateTimeUtils;
import com.elsavia.tjapp.utils.system.StringUtils2;
import com.elsavia.tjapp.utils.ui.ToastUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class CardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Taken once from the weak reference in the constructor and kept as a strong reference; used
     * for string lookups while binding.
     */
    private Activity activity;
    private ObservableList<CardEntity> cards;
    private CardClickListener clickListener;
    /**
     * Last card passed to toggleCard; only read inside that method.
     */
    private CardEntity selectedCard;
    private ArrayList<GiftEntity> gifts;
    /**
     * Quota IDs of the selected cards, kept as strings and matched against getQuotaId() + "" so
     * numeric IDs compare as text.
     */
    private ArrayList<String> quotaIds = new ArrayList<>();
    /**
     * Gate for adding a non-king card to the selection: toggleCard refuses and shows a toast while
     * this is zero or below.
     */
    private float balance = 0f;
    /**
     * Must not be null, because it is compared with mode.equals("1") on every bind.
     */
    private String mode = "";

    /**
     * Holds the data-binding object for one card row; since rows are recycled, bind resets every
     * view it changes on each call.
     */
    public class CardViewHolder extends RecyclerView.ViewHolder {
        private final AdapterCardItemBinding binding;

        public CardViewHolder(AdapterCardItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public void bind(CardEntity card) {
            if (card.isKingCard()) {
                fillCardInfo(binding, card);
                return;
            }
            // fillCardInfo hides rowThree, so a holder last used for a king card would stay
            // without it unless it is shown again here.
            binding.rowOne.setVisibility(View.VISIBLE);
            binding.rowThree.setVisibility(View.VISIBLE);

            binding.textBottomOne.setText("总额");
            // The card type must be a numeric string or this throws NumberFormatException; 1
            // selects machine labels and icons, 2 and 3 the others.
            int cardType = Integer.parseInt(card.getType());
            binding.textContent.setVisibility(View.GONE);
            binding.bindCard(card);
            binding.textContent.setText(String.valueOf(card.getCardNo()));


            // A card with useType 1 and type 1 gets the night prefix before its type label;
            // otherwise a card from the new-user gift channel shows its own name, and any other
            // card shows only the type label.
            if (card.getUseType() == 1 && cardType == 1) {
                binding.textName.setText(activity.getString(R.string.night) + "·" + getTypeLabel(cardType));
            } else {
                if ("NEW_USER_GIFT".equals(card.getChannel())) {
                    binding.textName.setText(card.getName());
                } else {
                    binding.textName.setText(getTypeLabel(cardType));
                }
            }
            // In mode "1" a tap anywhere on the cover goes to the click listener with the card in
            // the view's tag, and no check icon is shown; in any other mode the divider toggles
            // selection, and the icons appear only if this card's quota ID is in quotaIds.
            if (mode.equals("1")) {
                binding.cover.setTag(card);
                binding.cover.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (clickListener != null) {
                            clickListener.onCardClick(v);
                        }
                    }
                });
                binding.iconRight.setVisibility(View.GONE);
                binding.avatar.setVisibility(View.GONE);
            } else {
                String id = card.getQuotaId() + "";
                if (quotaIds.size() > 0 && quotaIds.contains(id)) {
                    binding.iconRight.setVisibility(View.VISIBLE);
                    binding.avatar.setVisibility(View.VISIBLE);
                } else {
                    binding.iconRight.setVisibility(View.GONE);
                    binding.avatar.setVisibility(View.GONE);
                }
                binding.divider.setTag(card);
                binding.divider.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        toggleCard(card);
                    }
                });
            }

            updateIcons(binding, card, cardType);

            // Valid cards get full opacity and the type background; invalid ones get the invalid
            // background, an alpha of 0.2 on four sections and a status label. Both branches set
            // every one of these values, because a recycled holder would otherwise keep the last
            // card's look.
            if (card.isValid()) {
                updateBackground(binding, card, cardType);
                if (card.isWillExpire()) {
                    binding.textStatus.setVisibility(View.VISIBLE);
                    binding.textStatus.setBackgroundResource(R.drawable.bg_card_valid_state);
                    binding.textStatus.setTextColor(binding.getRoot().getContext().getColor(R.color.color_will_expire));
                    binding.textStatus.setText("即将过期");
                } else {
                    binding.textStatus.setVisibility(View.GONE);
                }
                binding.headerLayout.setAlpha(1);
                binding.rowTwo.setAlpha(1);
                binding.rowFour.setAlpha(1);
                binding.footerLayout.setAlpha(1);

                binding.textTag.setTextColor(Color.parseColor("#1E64FF"));
                binding.textTag.setBackgroundResource(R.drawable.bg_rec_10dp_trans_blue);
            } else {
                // For an invalid card the status shows the used-up text when the remaining
                // quantity is zero or less, and the expired text otherwise.
                binding.cover.setBackground(ResourceUtils.getDrawable(R.drawable.bg_card_list_invalid));

                binding.textStatus.setVisibility(View.VISIBLE);
                binding.textStatus.setBackgroundResource(R.drawable.bg_card_invalid_state);
                binding.textStatus.setTextColor(binding.getRoot().getContext().getColor(R.color.color_invalid));
                if (card.getRemainQuantity() <= 0.0) {
                    binding.textStatus.setText("已用罄");
                } else {
                    binding.textStatus.setText("已过期");
                }
                binding.headerLayout.setAlpha(0.2f);
                binding.rowTwo.setAlpha(0.2f);
                binding.rowFour.setAlpha(0.2f);
                binding.footerLayout.setAlpha(0.2f);

                binding.textTag.setTextColor(Color.parseColor("#75000000"));
                binding.textTag.setBackgroundResource(R.drawable.bg_rec_10dp_trans_tblack);
            }
            // Both branches set the same string, so the tag appears exactly when useType is 2,
            // whatever quotaFrom holds.
            String xs = "";
            if (card.getQuotaFrom() == 4 && card.getUseType() == 2) {
                xs = ResourceUtils.getString(R.string.membercard_xs);
            } else {
                if (card.getUseType() == 2) {
                    xs = ResourceUtils.getString(R.string.membercard_xs);
                }
            }
            if (xs.length() != 0) {
                binding.textTag.setVisibility(View.VISIBLE);
                binding.textTag.setText(xs);
            } else {
                binding.textTag.setVisibility(View.GONE);
            }
            // These sizes undo the size of 20 that fillCardInfo sets on king cards.
            binding.textCount.setTextSize(24);
            binding.textBottomTwo.setTextSize(12);
            binding.textTitle.setText(getQuantityLabel(cardType));
            SpannableString quantity = formatQuantity(card, cardType);
            if (quantity != null) {
                binding.textCount.setText(quantity);
            }
            // Only type 3 shows the discount line.
            if (cardType == 3) {
                binding.textExtra.setVisibility(View.VISIBLE);
                binding.textExtra.setText(formatDiscount(card));
            } else {
                binding.textExtra.setVisibility(View.GONE);
            }

            // formatQuantity and formatTotal return null for a type other than 1, 2 or 3, and the
            // text then keeps whatever it showed before.
            SpannableString total = formatTotal(card, cardType);
            if (total != null) {
                binding.textBottomTwo.setText(total);
            }

            // Runs the pending binding right away so the row is drawn with this card's data before
            // the holder is shown.
            binding.textDate.setText(getExpireText(card));
            binding.executePendingBindings();
        }
    }

    /**
     * onBuyClick gets the adapter position, which counts the card rows before the gift rows;
     * onCardClick gets the tapped cover, whose tag holds the CardEntity.
     */
    public interface CardClickListener {
        void onBuyClick(int position);

        void onCardClick(View v);
    }

    /**
     * The gifts list is cast, so it must be an ArrayList or null; the weak reference must still
     * hold the activity, because the binding code calls it for strings.
     */
    public CardAdapter(WeakReference<Activity> weakReference, ObservableList<CardEntity> cards, String mode, List<GiftEntity> gifts, CardClickListener clickListener) {
        this.activity = weakReference.get();
        this.cards = cards;
        this.mode = mode;
        this.gifts = (ArrayList<GiftEntity>) gifts;
        this.clickListener = clickListener;
    }

    /**
     * With 3 cards and 2 gifts this gives 5 rows: positions 0 to 2 are cards and 3 to 4 are gifts.
     * A null or empty gift list leaves only the cards.
     */
    @Override
    public int getItemCount() {
        if (gifts == null || gifts.size() == 0) {
            return cards != null ? cards.size() : 0;
        } else {
            return gifts.size() + (cards != null ? cards.size() : 0);
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // the purchasable gift cards are listed after the user's own cards
        if (position < cards.size()) {
            // The default view type is 0, which onCreateViewHolder maps to a card row; every
            // position at or past the card count gets type 2, a gift row.
            return super.getItemViewType(position);
        } else {
            return 2;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof CardViewHolder) {
            // A null entry skips binding.
            CardEntity card = cards.get(position);
            if (card == null) return;
            ((CardViewHolder) holder).bind(card);
        } else if (holder instanceof BuyCardViewHolder) {
            // Gift rows start after the cards, so with 3 cards position 4 reads gift 1.
            // Paint.setFlags replaces every paint flag, which is why anti-aliasing is switched
            // back on right after each strike-through is set.
            int position2 = position - cards.size();
            AppLogger.error("当前是card的", position2 + "位");
            ((BuyCardViewHolder) holder).oldPriceText.setText(gifts.get(position2).getOriginalPrice());
            ((BuyCardViewHolder) holder).oldPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            ((BuyCardViewHolder) holder).oldPriceText.getPaint().setAntiAlias(true);//抗锯齿
            ((BuyCardViewHolder) holder).oldPriceLabel.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            ((BuyCardViewHolder) holder).oldPriceLabel.getPaint().setAntiAlias(true);//抗锯齿
            ((BuyCardViewHolder) holder).priceText.setText("¥" + gifts.get(position2).getPrice());
            ((BuyCardViewHolder) holder).nameText.setText(gifts.get(position2).getName());
            ((BuyCardViewHolder) holder).limitText.setText("购卡后" + gifts.get(position2).getCardExpireLimit());
            ((BuyCardViewHolder) holder).buyButton.setText("购买 (限时" + gifts.get(position2).getPurchaseExpireLimit() + ")");
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only types 0 and 2 come from getItemViewType; any other value returns null.
        if (viewType == 0) {
            AdapterCardItemBinding v = AdapterCardItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
            return new CardViewHolder(v);
        } else if (viewType == 2) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_buycard, parent, false);
            return new BuyCardViewHolder(view, clickListener);
        } else {
            return null;
        }
    }

    /**
     * Binds king cards: a larger text size, machine icons, rowThree hidden, and either the
     * remaining fast and idle durations or the unlimited label when isDurationUnlimited() is true.
     */
    private void fillCardInfo(AdapterCardItemBinding binding, CardEntity card) {
        binding.textName.setText(card.getName());
        binding.textContent.setVisibility(View.GONE);
        binding.rowThree.setVisibility(View.GONE);
        binding.textCount.setTextSize(20);
        binding.textBottomTwo.setTextSize(20);
        binding.imageIcon.setImageResource(R.drawable.icon_machine);
        binding.imageCover.setImageResource(R.drawable.icon_machine_vector);

        binding.headerLayout.setAlpha(1);
        binding.rowTwo.setAlpha(1);
        binding.rowFour.setAlpha(1);
        binding.footerLayout.setAlpha(1);

        if (!card.isDurationUnlimited()) {
            binding.textTitle.setText("机器快转余额");
            binding.textBottomOne.setText("闲时转写余额");
            binding.textCount.setText(DateTimeUtils.formatSignedDuration(card.getRemainFastTime()));
            binding.textBottomTwo.setText(DateTimeUtils.formatSignedDuration(card.getRemainIdleTime()));
        } else {
            binding.textTitle.setText("余额");
            binding.textBottomOne.setText("总额");
            binding.textCount.setText("转写时长不限");
            binding.textBottomTwo.setText("转写时长不限");
        }

        // If the expire time cannot be parsed, the card-end text is shown instead.
        String timeForamat = activity.getString(R.string.card_end);
        try {
            long expireTime = Long.parseLong(card.getExpireTime());
            timeForamat = DateTimeUtils.formatSlashDateTime(expireTime);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        binding.textDate.setText(timeForamat);
        // Only status 1 counts as usable here; any other status is shown as invalid, with the
        // expired text when isLordCardExpired() holds and the used-up text otherwise.
        int status = card.getStatus();
        binding.textStatus.setVisibility(View.GONE);

        if (status == 1) {
            binding.cover.setBackground(ResourceUtils.getDrawable(R.drawable.bg_card_list_machine_default));
            if (card.isWillExpire()) {
                binding.textStatus.setVisibility(View.VISIBLE);
                binding.textStatus.setBackgroundResource(R.drawable.bg_card_valid_state);
                binding.textStatus.setTextColor(binding.getRoot().getContext().getColor(R.color.color_will_expire));
                binding.textStatus.setText("即将过期");
            } else {
                binding.textStatus.setVisibility(View.GONE);
            }

            binding.headerLayout.setAlpha(1);
            binding.rowTwo.setAlpha(1);
            binding.rowFour.setAlpha(1);
            binding.footerLayout.setAlpha(1);
            binding.imageIcon.setImageResource(R.drawable.icon_machine);
            binding.imageCover.setImageResource(R.drawable.icon_machine_vector);
        } else {
            binding.cover.setBackground(ResourceUtils.getDrawable(R.drawable.bg_card_list_invalid));
            binding.textStatus.setVisibility(View.VISIBLE);
            binding.textStatus.setBackgroundResource(R.drawable.bg_card_invalid_state);
            binding.textStatus.setTextColor(binding.getRoot().getContext().getColor(R.color.color_invalid));
            if (card.isLordCardExpired()) {
                binding.textStatus.setText("已过期");
            } else {
                binding.textStatus.setText("已用罄");
            }
            binding.headerLayout.setAlpha(0.2f);
            binding.rowTwo.setAlpha(0.2f);
            binding.rowFour.setAlpha(0.2f);
            binding.footerLayout.setAlpha(0.2f);

            binding.imageIcon.setImageResource(R.drawable.icon_machine_invalid);
            binding.imageCover.setImageResource(R.drawable.icon_machine_invalid_vector);
        }
        // The click and selection wiring is the same as in bind, so mode "1" routes taps to the
        // listener and any other mode toggles selection from the divider.
        binding.divider.setTag(card);
        binding.avatar.setVisibility(View.GONE);
        if (mode.equals("1")) {
            binding.cover.setTag(card);
            binding.cover.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onCardClick(v);
                    }
                }
            });
            binding.iconRight.setVisibility(View.GONE);
            binding.avatar.setVisibility(View.GONE);
        } else {
            String id = "" + card.getQuotaId();
            if (quotaIds.size() > 0 && quotaIds.contains(id)) {
                binding.iconRight.setVisibility(View.VISIBLE);
                binding.avatar.setVisibility(View.VISIBLE);
            } else {
                binding.iconRight.setVisibility(View.GONE);
                binding.avatar.setVisibility(View.GONE);
            }
            binding.divider.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleCard(card);
                }
            });
        }
        // King cards never show the tag label, even when the holder last showed one.
        binding.textTag.setVisibility(View.GONE);
    }

    // card types: 1 machine duration, 2 money amount, 3 human duration
    private SpannableString formatQuantity(CardEntity card, int type) {
        // Durations are truncated to a whole number before formatting, so a fractional remainder
        // is dropped.
        if (type == 1) {
            String minute = DateTimeUtils.formatSignedDuration((long) card.getRemainQuantity());
            return new SpannableString(minute);
        } else if (type == 2) {
            String numStr = String.valueOf(card.getRemainQuantity());
            int idx = numStr.lastIndexOf(".0");

            // A trailing ".0" is removed only when it ends the string: 12.0 gives "12.0", where
            // lastIndexOf(".0") is 2, equal to length - 2, so the text becomes "12"; 12.5 has no
            // ".0", so it stays "12.5".
            if (idx == numStr.length() - 2) {
                numStr = numStr.replace(".0", "");
            }
            return new SpannableString(ResourceUtils.getString(R.string.rmb) + numStr);
        } else if (type == 3) {
            String minute = DateTimeUtils.formatSignedDuration((long) card.getRemainQuantity());
            return new SpannableString(minute);
        }

        return null;
    }

    /**
     * Only money cards (type 2) use the overage string; every other type uses the literal balance
     * label.
     */
    private String getQuantityLabel(int type) {
        return type == 2 ? activity.getString(R.string.card_overage) : "余额";
    }

    private String formatDiscount(CardEntity card) {
        // The discount must parse as a float; it is multiplied by ten, so a value of "0.5" shows
        // as 5.0 followed by the suffix.
        float rate = Float.valueOf(card.getDiscount());
        return rate * 10 + activity.getString(R.string.card_discount_suffix);
    }

    /**
     * The total is the amount used plus the amount remaining. For money cards it is cast to long,
     * so 30 used plus 20.5 remaining shows as 50. Type 3 always shows "--".
     */
    private SpannableString formatTotal(CardEntity card, int type) {
        if (type == 1) {
            String minutes = DateTimeUtils.formatSignedDuration((long) (card.getAccumulateUsedQuantity() + card.getRemainQuantity()));
            return new SpannableString(minutes);
        } else if (type == 2) {
            long total = (long) (card.getAccumulateUsedQuantity() + card.getRemainQuantity());
            return new SpannableString(ResourceUtils.getString(R.string.rmb) + String.valueOf(total));
        } else if (type == 3) {
            return new SpannableString("--");
        }
        return null;
    }

    /**
     * Type 1 gets the machine label; any other value, 2 and 3 included, gets the artificial label.
     */
    private String getTypeLabel(int cardType) {
        String manType = activity.getString(R.string.card_type_artificial);
        String aiType = activity.getString(R.string.card_type_machine);

        return cardType == 1 ? aiType : manType;
    }

    /**
     * An empty expire time, or one that formats to an empty string, falls back to the card-end
     * text; unlike fillCardInfo, a non-numeric value is not caught here and throws.
     */
    private String getExpireText(CardEntity card) {
        String cardEndText = activity.getString(R.string.card_end);
        String epireTime = card.getExpireTime();
        if (TextUtils.isEmpty(epireTime)) {
            return cardEndText;
        }
        epireTime = DateTimeUtils.formatSlashDateTime(Long.parseLong(epireTime));
        if (TextUtils.isEmpty(epireTime)) {
            return cardEndText;
        }
        return epireTime;
    }

    /**
     * Scans the current selectedCards, so it must run after toggleCard has rebuilt that list from
     * quotaIds.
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
     * Rebinds every row; use it after changing quotaIds, mode data or the lists so the check icons
     * and rows follow.
     */
    public void refresh() {
        notifyDataSetChanged();
    }

    /**
     * Changes only selectedCards and reports it to the selection listener; quotaIds is left alone,
     * so the check icons change only after quotaIds is updated and the list is rebound.
     */
    private void toggleCard(CardEntity card) {
        selectedCard = card;
        if (selectedCard != null) {
            // Starts from the IDs in quotaIds rather than the previous list, so the toggle always
            // works from the current stored selection.
            selectedCards.clear();
            selectedCards.addAll(findSelectedCards());
            // A card that is already selected is removed; the match uses CardEntity's equality.
            if (selectedCards.contains(selectedCard)) {
                selectedCards.remove(selectedCard);
                if (selectionListener != null) {
                    selectionListener.onSelectionChanged(selectedCards);
                }
            } else {
                // A king card is never combined with others: picking one, or picking any card
                // while one is selected, leaves the new card as the only selection.
                if (hasKingCardSelected() || selectedCard.isKingCard()) {
                    selectedCards.clear();
                    selectedCards.add(selectedCard);
                    if (selectionListener != null) {
                        selectionListener.onSelectionChanged(selectedCards);
                    }
                } else {
                    // With a balance of 0 and no king card involved, the card is not added and a
                    // toast is shown instead; the listener is not called.
                    if (balance > 0f) {
                        selectedCards.add(selectedCard);
                        if (selectionListener != null) {
                            selectionListener.onSelectionChanged(selectedCards);
                        }
                    } else {
                        ToastUtils.makeCustomToast(StringUtils2.getAppString(R.string.enough_pay), Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    /**
     * Types 2 and 3 share the human icons and any other type uses the machine icons, each in a
     * valid or invalid variant.
     */
    private void updateIcons(AdapterCardItemBinding binding, CardEntity card, int cardType) {
        if (card.isValid()) {
            if (cardType == 2 || cardType == 3) {
                binding.imageIcon.setImageResource(R.drawable.icon_human);
                binding.imageCover.setImageResource(R.drawable.icon_human_vector);
            } else {
                binding.imageIcon.setImageResource(R.drawable.icon_machine);
                binding.imageCover.setImageResource(R.drawable.icon_machine_vector);
            }
        } else {
            if (cardType == 2 || cardType == 3) {
                binding.imageIcon.setImageResource(R.drawable.icon_human_invalid);
                binding.imageCover.setImageResource(R.drawable.icon_human_invalid_vector);
            } else {
                binding.imageIcon.setImageResource(R.drawable.icon_machine_invalid);
                binding.imageCover.setImageResource(R.drawable.icon_machine_invalid_vector);
            }
        }
    }

    /**
     * Only called for valid cards; invalid ones get their background in bind.
     */
    private void updateBackground(AdapterCardItemBinding binding, CardEntity card, int cardType) {
        if (cardType == 2 || cardType == 3) {
            binding.cover.setBackground(ResourceUtils.getDrawable(R.drawable.bg_card_list_man_default));
        } else {
            binding.cover.setBackground(ResourceUtils.getDrawable(R.drawable.bg_card_list_machine_default));
        }
    }

    /**
     * Returns a new list in quotaIds order, holding the first card whose quota ID matches each
     * stored ID. IDs with no matching card are skipped, and a duplicated ID adds its card twice.
     */
    public ArrayList<CardEntity> findSelectedCards() {
        ArrayList<CardEntity> select = new ArrayList<>();
        if (CollectionUtils.isListEmpty(quotaIds) || CollectionUtils.isListEmpty(cards)) {
            return select;
        }
        for (String id : quotaIds) {
            for (CardEntity card : cards) {
                if (id.equals(card.getQuotaId() + "")) {
                    select.add(card);
                    break;
                }
            }
        }
        return select;
    }

    /**
     * Appends without checking for duplicates.
     */
    public void addQuotaId(String quotaId) {
        if (quotaIds != null)
            quotaIds.add(quotaId);
    }

    /**
     * Empties both the stored IDs and the selected entities, recreating the ID list if it is null.
     */
    public void clearSelection() {
        if (quotaIds == null) {
            quotaIds = new ArrayList<>();
        }
        quotaIds.clear();
        selectedCards.clear();
    }

    /**
     * Receives the adapter's own selectedCards list, which later toggles change in place.
     */
    public interface SelectionListener {
        void onSelectionChanged(ArrayList<CardEntity> selectedCards);
    }

    /**
     * Copies the given IDs into the existing list, so later changes to the caller's list do not
     * reach the adapter; null or empty input leaves the selection empty.
     */
    public void setQuotaIds(ArrayList<String> quotaId) {
        quotaIds.clear();
        if (quotaId != null && quotaId.size() > 0) {
            for (String quota : quotaId) {
                quotaIds.add(quota);
            }
        }
    }

    /**
     * Optional; toggleCard checks for null before each call.
     */
    private SelectionListener selectionListener = null;
    /**
     * Rebuilt from quotaIds on every toggle, so anything added directly is lost at the next
     * toggle.
     */
    private ArrayList<CardEntity> selectedCards = new ArrayList<>();

    public void setSelectionListener(SelectionListener listener) {
        this.selectionListener = listener;
    }

    public void setBalance(float balance) {
        this.balance = balance;
    }

    /**
     * Finds its views once when created and acts as the click handler for its own buy button.
     */
    public class BuyCardViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView nameText, limitText, priceText, oldPriceText, oldPriceLabel;
        private Button buyButton;
        private CardClickListener clickListener;

        public BuyCardViewHolder(View itemView, CardClickListener clickListener) {
            super(itemView);
            this.clickListener = clickListener;
            buyButton = itemView.findViewById(R.id.btn_buycard);
            limitText = itemView.findViewById(R.id.tv_cardlimit);
            nameText = itemView.findViewById(R.id.tv_cardname);
            priceText = itemView.findViewById(R.id.tv_cardprice);
            oldPriceText = itemView.findViewById(R.id.tv_cardoldprice);
            oldPriceLabel = itemView.findViewById(R.id.tv_cardoldprice_text);
            buyButton.setOnClickListener(BuyCardViewHolder.this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition is the row in the whole list, not the gift index, and can be
            // RecyclerView.NO_POSITION while the row is being changed.
            if (clickListener != null) {
                clickListener.onBuyClick(getAdapterPosition());
            }
        }
    }
}
