/*
 * Renders a list of benefits as RecyclerView rows, each showing either a detailed card or, for
 * corporate benefits, a compact selectable block. onBindViewHolder first hides both layouts, then
 * asks BenefitHelper which kind the benefit is and hands the row to one bind method, which fills
 * in the name, icon, expiry and remaining-quantity text. Selection is a set of benefit ids that
 * only setData and setSelectedIds change. A tap reports the benefit and whether its id is in that
 * set at that moment, so the listener's owner must push an updated id list back to change what is
 * shown.
 */
package com.elsavia.tjapp.bl.transfer.view;

import android.annotation.SuppressLint;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import audio.ui.BenefitHelper;

import com.elsavia.tjapp.R;
import com.elsavia.tjapp.entity.ValidateRecommend;
import com.elsavia.tjapp.utils.DateTimeUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class BenefitAdapter extends RecyclerView.Adapter<BenefitAdapter.BenefitViewHolder> {
    /**
     * Rows owned by the adapter: setData copies the caller's elements in and getBenefits hands out
     * a copy, so later changes to the caller's list do not reach the rows.
     */
    private final List<ValidateRecommend.Benefit> benefits = new ArrayList<>();
    /**
     * Ids of selected benefits; as a set, duplicate ids passed by the caller collapse into one
     * entry, and every bind method tests membership with getBenefitId().
     */
    private final Set<String> selectedIds = new HashSet<>();
    private final BenefitHelper benefitHelper = new BenefitHelper();
    /**
     * May be null, in which case taps are ignored.
     */
    private OnBenefitClickListener clickListener;
    /**
     * Bold font for the duration texts, loaded by onCreateViewHolder and handed to each holder
     * created after it succeeds.
     */
    private Typeface typeface;

    /**
     * Corporate rows use only the compact layout, whose check icon and selected state follow
     * whether the id is in selectedIds.
     */
    private void bindSelection(BenefitViewHolder holder, ValidateRecommend.Benefit item) {
        holder.cropLayout.setVisibility(View.VISIBLE);
        boolean selected = selectedIds.contains(item.getBenefitId());
        holder.cropSelectedIcon.setVisibility(selected ? View.VISIBLE : View.GONE);
        holder.cropLayout.setSelected(selected);
    }

    /**
     * Personal-card row: unlike quota and record rows, it shows the remaining and idle quantities
     * side by side and hides the total view.
     */
    private void bindEnjoyCard(BenefitViewHolder holder, ValidateRecommend.Benefit benefit) {
        holder.cardLayout.setVisibility(View.VISIBLE);
        bindNewbieTag(holder, benefit);

        String name = benefitHelper.getDisplayName(benefit);
        holder.iconView.setImageResource(R.drawable.icon_cxk);
        holder.nameView.setText(name);

        // A missing or non-numeric expiry string is logged and leaves 0, which is still formatted
        // and shown; Long.parseLong throws NumberFormatException for null too, so null takes the
        // same path.
        long expireMs = 0;
        try {
            expireMs = Long.parseLong(benefit.getExpireTime());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        String expireDate = DateTimeUtils.formatSlashDateTime(expireMs);
        holder.expireView.setText("有效期 " + expireDate);

        holder.remainLabel.setText("机器快转余额");

        boolean selected = selectedIds.contains(benefit.getBenefitId());
        holder.selectedIcon.setVisibility(selected ? View.VISIBLE : View.GONE);
        holder.cardLayout.setSelected(selected);

        // A null quantity is displayed as 0.
        long machineTimeMs = 0;
        if (benefit.getRemainQuantity() != null) {
            machineTimeMs = Long.parseLong(benefit.getRemainQuantity());
        }
        holder.machineTimeView.setText(DateTimeUtils.formatSignedDurationPadded(machineTimeMs));

        long idleTimeMs = 0;
        if (benefit.getIdleRemainQuantity() != null) {
            idleTimeMs = Long.parseLong(benefit.getIdleRemainQuantity());
        }
        holder.idleTimeView.setText(DateTimeUtils.formatSignedDurationPadded(idleTimeMs));
        
        // All three visibilities are set explicitly because a recycled holder may still carry the
        // layout of a quota or record row.
        holder.idleLabel.setVisibility(View.VISIBLE);
        holder.idleTimeView.setVisibility(View.VISIBLE);
        holder.timeView.setVisibility(View.GONE);
    }

    /**
     * Shows the tag text for new-user gifts and otherwise hides the label; the else branch is
     * needed because holders are reused.
     */
    private void bindNewbieTag(BenefitViewHolder holder, ValidateRecommend.Benefit benefit) {
        if (BenefitHelper.isNewUserGift(benefit)) {
            holder.expireLabel.setText("新手礼包");
            holder.expireLabel.setVisibility(View.VISIBLE);
        } else {
            holder.expireLabel.setVisibility(View.GONE);
        }
    }

    @SuppressLint("SetTextI18n")
    private void bindQuotaCard(BenefitViewHolder holder, ValidateRecommend.Benefit benefit) {
        holder.cardLayout.setVisibility(View.VISIBLE);
        bindNewbieTag(holder, benefit);

        String name = benefitHelper.getDisplayName(benefit);
        holder.iconView.setImageResource(R.drawable.icon_quoto);
        holder.nameView.setText(name);

        long expireMs = 0;
        try {
            expireMs = Long.parseLong(benefit.getExpireTime());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        String expireDate = DateTimeUtils.formatSlashDateTime(expireMs);
        holder.expireView.setText("有效期 " + expireDate);

        holder.remainLabel.setText("剩余时长");

        boolean selected = selectedIds.contains(benefit.getBenefitId());
        holder.selectedIcon.setVisibility(selected ? View.VISIBLE : View.GONE);
        holder.cardLayout.setSelected(selected);

        long machineTimeMs = 0;
        if (benefit.getRemainQuantity() != null) {
            machineTimeMs = Long.parseLong(benefit.getRemainQuantity());
        }

        // The figure after the slash is remaining plus accumulated used: remaining 1800000 and
        // used 600000 show 1800000 next to /2400000.
        long timeMs = machineTimeMs;
        if (benefit.getAccumulateUsedQuantity() != null) {
            timeMs += Long.parseLong(benefit.getAccumulateUsedQuantity());
        }
        holder.machineTimeView.setText(DateTimeUtils.formatSignedDurationPadded(machineTimeMs));
        // Idle views are hidden here, undoing what bindEnjoyCard may have left on a recycled
        // holder.
        holder.idleTimeView.setVisibility(View.GONE);
        holder.idleLabel.setVisibility(View.GONE);
        holder.timeView.setText("/" + DateTimeUtils.formatSignedDurationPadded(timeMs));
        holder.timeView.setVisibility(View.VISIBLE);
    }

    /**
     * Same layout and arithmetic as bindQuotaCard; the flag only picks the icon, true for personal
     * packs and false for personal record packs.
     */
    private void bindRecordCard(BenefitViewHolder holder, ValidateRecommend.Benefit benefit, boolean isCardBenefit) {
        holder.cardLayout.setVisibility(View.VISIBLE);
        bindNewbieTag(holder, benefit);

        String name = benefitHelper.getDisplayName(benefit);
        if (isCardBenefit) {
            holder.iconView.setImageResource(R.drawable.icon_cxb);
        } else {
            holder.iconView.setImageResource(R.drawable.icon_record_pack);
        }
        holder.nameView.setText(name);

        long expireMs = 0;
        try {
            expireMs = Long.parseLong(benefit.getExpireTime());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        String expireDate = DateTimeUtils.formatSlashDateTime(expireMs);
        holder.expireView.setText("有效期 " + expireDate);

        holder.remainLabel.setText("剩余时长");

        boolean selected = selectedIds.contains(benefit.getBenefitId());
        holder.selectedIcon.setVisibility(selected ? View.VISIBLE : View.GONE);
        holder.cardLayout.setSelected(selected);

        long machineTimeMs = 0;
        if (benefit.getRemainQuantity() != null) {
            machineTimeMs = Long.parseLong(benefit.getRemainQuantity());
        }

        long timeMs = machineTimeMs;
        if (benefit.getAccumulateUsedQuantity() != null) {
            timeMs += Long.parseLong(benefit.getAccumulateUsedQuantity());
        }
        holder.machineTimeView.setText(DateTimeUtils.formatSignedDurationPadded(machineTimeMs));
        holder.idleTimeView.setVisibility(View.GONE);
        holder.idleLabel.setVisibility(View.GONE);
        holder.timeView.setText("/" + DateTimeUtils.formatSignedDurationPadded(timeMs));
        holder.timeView.setVisibility(View.VISIBLE);
    }

    /**
     * Reports the selection state as it stands at tap time; the adapter does not toggle
     * selectedIds itself.
     */
    private void notifyItemClick(ValidateRecommend.Benefit item, int position) {
        if (clickListener != null) {
            boolean selected = selectedIds.contains(item.getBenefitId());
            clickListener.onBenefitClick(item, selected);
        }
    }

    /**
     * Both layouts start hidden so that the single bind branch that runs makes only its own layout
     * visible.
     */
    private void resetCardViews(BenefitViewHolder holder) {
        holder.cardLayout.setVisibility(View.GONE);
        holder.cropLayout.setVisibility(View.GONE);
    }

    private void onCardClick(ValidateRecommend.Benefit item, int position, View v) {
        notifyItemClick(item, position);
    }

    private void onCheckClick(ValidateRecommend.Benefit item, int position, View v) {
        notifyItemClick(item, position);
    }

    @Override
    public int getItemCount() {
        return benefits.size();
    }

    /**
     * The list is copied, so callers cannot reorder or remove rows from outside; the Benefit
     * objects themselves are shared.
     */
    public List<ValidateRecommend.Benefit> getBenefits() {
        return new ArrayList<>(benefits);
    }

    @Override
    public void onBindViewHolder(@NonNull BenefitViewHolder holder, int position) {
        ValidateRecommend.Benefit benefit = benefits.get(position);
        resetCardViews(holder);
        
        // Checks run in this order and the first match wins; a benefit matching none of the four
        // predicates is drawn as a quota card. The corporate branch sets no background because the
        // card layout stays hidden for it.
        if (benefitHelper.isPersonalCard(benefit)) {
            holder.cardLayout.setBackgroundResource(R.drawable.bg_item_benefit_enjoy_card);
            bindEnjoyCard(holder, benefit);
        } else if (benefitHelper.isPersonalPack(benefit)) {
            holder.cardLayout.setBackgroundResource(R.drawable.bg_item_benefit_enjoy);
            bindRecordCard(holder, benefit, true);
        } else if (benefitHelper.isCorporate(benefit)) {
            bindSelection(holder, benefit);
        } else if (benefitHelper.isPersonalRecordPack(benefit)) {
            holder.cardLayout.setBackgroundResource(R.drawable.bg_item_benefit_record);
            bindRecordCard(holder, benefit, false);
        } else {
            holder.cardLayout.setBackgroundResource(R.drawable.bg_item_benefit_quoto);
            bindQuotaCard(holder, benefit);
        }
        
        // Listeners are replaced on every bind so a recycled holder reports the benefit it now
        // shows, not the one it showed before.
        holder.cardLayout.setOnClickListener(v -> onCardClick(benefit, position, v));
        holder.cropLayout.setOnClickListener(v -> onCheckClick(benefit, position, v));
    }

    @NonNull
    @Override
    public BenefitViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // If loading fails the font stays null, the next holder creation tries again, and holders
        // created in the meantime keep the default font.
        if (typeface == null) {
            try {
                typeface = Typeface.createFromAsset(parent.getContext().getAssets(), "chapter_bold.otf");
            } catch (Exception e) { e.printStackTrace(); }
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_benefit, parent, false);
        return new BenefitViewHolder(view, typeface);
    }

    /**
     * Replaces rows and selection together; a null list leaves that part empty, and
     * notifyDataSetChanged rebinds every visible row.
     */
    public void setData(List<ValidateRecommend.Benefit> newBenefits, List<String> newSelectedIds) {
        benefits.clear();
        selectedIds.clear();
        if (newBenefits != null) benefits.addAll(newBenefits);
        if (newSelectedIds != null) selectedIds.addAll(newSelectedIds);
        notifyDataSetChanged();
    }

    /**
     * Keeps the rows and replaces only the selection, then rebinds everything so check icons and
     * selected states follow the new ids.
     */
    public void setSelectedIds(List<String> newSelectedIds) {
        selectedIds.clear();
        if (newSelectedIds != null) selectedIds.addAll(newSelectedIds);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnBenefitClickListener listener) {
        this.clickListener = listener;
    }

    public interface OnBenefitClickListener {
        void onBenefitClick(ValidateRecommend.Benefit benefit, boolean isSelected);
    }

    /**
     * Looks up every row view once; the optional font is applied only to the three duration texts.
     */
    static class BenefitViewHolder extends RecyclerView.ViewHolder {
        ConstraintLayout cardLayout;
        ConstraintLayout cropLayout;
        ImageView iconView;
        ImageView selectedIcon;
        ImageView cropSelectedIcon;
        TextView nameView;
        TextView expireView;
        TextView expireLabel;
        TextView machineTimeView;
        TextView idleTimeView;
        TextView idleLabel;
        TextView timeView;
        TextView remainLabel;

        BenefitViewHolder(@NonNull View itemView, Typeface typeface) {
            super(itemView);
            cardLayout = itemView.findViewById(R.id.ll_card);
            iconView = itemView.findViewById(R.id.iv_card_icon);
            nameView = itemView.findViewById(R.id.tv_benefit_name);
            expireView = itemView.findViewById(R.id.tv_expire_time);
            expireLabel = itemView.findViewById(R.id.tv_expire);
            machineTimeView = itemView.findViewById(R.id.tv_machine_time);
            idleTimeView = itemView.findViewById(R.id.tv_idle_time);
            idleLabel = itemView.findViewById(R.id.label_idle_time);
            timeView = itemView.findViewById(R.id.tv_time);
            remainLabel = itemView.findViewById(R.id.label_remain);
            selectedIcon = itemView.findViewById(R.id.iv_card_selected);
            cropSelectedIcon = itemView.findViewById(R.id.iv_crop_selected);
            cropLayout = itemView.findViewById(R.id.cl_crop);
            
            if (typeface != null) {
                timeView.setTypeface(typeface);
                machineTimeView.setTypeface(typeface);
                idleTimeView.setTypeface(typeface);
            }
        }
    }
}
