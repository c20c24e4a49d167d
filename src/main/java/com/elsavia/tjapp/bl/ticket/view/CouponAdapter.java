/*
 * Shows a list of coupons as cards in a RecyclerView and keeps a single-choice selection over
 * them. Each row is bound by one of three binders, chosen in CouponViewHolder.bind from the mode
 * string and the flag given to the constructor. The selection is held as coupon id strings in
 * selectedIds. A tap on a card builds the would-be new selection in tempIds and hands it to the
 * SelectionListener without touching selectedIds. The owner then calls syncSelection to turn
 * tempIds into ids, or setSelectedIds to replace them, and binding the rows again redraws the
 * check marks.
 */
package com.elsavia.tjapp.bl.ticket.view;

import android.app.Activity;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.elsavia.tjapp.R;
import com.elsavia.tjapp.entity.response.CouponEntity;
import com.elsavia.tjapp.utils.CollectionUtils;
import com.elsavia.tjapp.utils.DateTimeUtils;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.List;

import app.databinding.TicketItemBinding;

/**
 * The adapter is the click listener of every card that bindAvailableCoupon binds, so onClick
 * receives taps from all of those rows.
 */
public class CouponAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    public List<CouponEntity> coupons;
    /**
     * Ids of the selected coupons, stored as getId() + "" strings; bindAvailableCoupon and
     * collectSelected compare against the same string form.
     */
    private HashSet<String> selectedIds = new HashSet<>();
    private float scale = 0.0f;
    private String mode = "";
    private boolean flag;
    /**
     * Scratch set of coupon objects. onClick fills it with the new selection and passes this same
     * set to the listener, and syncSelection reads it and then clears it, so a listener that keeps
     * the set must copy it before syncSelection runs.
     */
    private HashSet<CouponEntity> tempIds = new HashSet<>();
    private SelectionListener selectionListener = null;
    private Activity activity;

    /**
     * The activity is taken out of the weak reference once and held directly. get() must return a
     * live activity here, because the label, color and string lookups in the binders call it. A
     * mode of "2" (in any case) selects the available-coupon binder; otherwise flag picks between
     * the typed and the unavailable binder.
     */
    public CouponAdapter(WeakReference<Activity> activity, List<CouponEntity> coupons, String mode, boolean flag) {
        this.activity = activity.get();
        this.coupons = coupons;
        this.mode = mode;
        this.flag = flag;

    }


    /**
     * A null coupon yields the full-date format of time 0; otherwise the expiry time is formatted
     * with dots.
     */
    private String formatExpireTime(CouponEntity couponBean) {
        if (couponBean == null) {
            return DateTimeUtils.formatChineseFullDateTime(0);
        }
        return DateTimeUtils.formatDotDateTime(couponBean.getExpireTime());
    }

    /**
     * Same null handling as formatExpireTime, but this formats the validity start time.
     */
    private String formatBeginTime(CouponEntity couponBean) {
        if (couponBean == null) {
            return DateTimeUtils.formatChineseFullDateTime(0);
        }
        return DateTimeUtils.formatDotDateTime(couponBean.getValidBeginTime());
    }

    /**
     * Starts from the ticket_type_man label and replaces it only for types 2 and 6, so type 3 and
     * every other type keep that default. For example, type 6 gives use_to_recharged and type 4
     * gives ticket_type_man.
     */
    private String getTypeLabel(CouponEntity couponBean) {
        String type = activity.getString(R.string.ticket_type_man);
        if (couponBean == null) {
            return type;
        }
        if (couponBean.getCouponType() == 2) {
            type = activity.getString(R.string.ticket_type_machine);
        } else if (couponBean.getCouponType() == 3) {
            type = activity.getString(R.string.ticket_type_man);
        } else if (couponBean.getCouponType() == 6) {
            type = activity.getString(R.string.use_to_recharged);
        }
        return type;
    }

    @Override
    public int getItemCount() {
        return coupons.size();
    }

    @Override
    public long getItemId(int position) {
        // Item ids are just the row position, so an id follows the position and not the coupon.
        return position;
    }


    /**
     * Rebuilds selectedIds from tempIds after a tap. Each coupon in the list that tempIds contains
     * (checked with CouponEntity's equals and hashCode) adds its id string, so a coupon no longer
     * in coupons is dropped. For example, after a tap on an unselected coupon with id 7,
     * selectedIds becomes {"7"}; after a tap on the selected one, tempIds is empty and selectedIds
     * ends up empty.
     */
    public void syncSelection() {
        if (selectedIds == null) {
            selectedIds = new HashSet<>();
        }
        selectedIds.clear();
        if (tempIds.size() > 0) {
            if (!CollectionUtils.isListEmpty(coupons)) {
                for (CouponEntity couponBean : coupons) {
                    if (tempIds.contains(couponBean)) {
                        selectedIds.add(couponBean.getId() + "");
                    }
                }
            }
        }
        // Clearing here also empties the set the listener was handed.
        tempIds.clear();
    }

    /**
     * Maps the selected id strings back to coupon objects by scanning the list. An empty list or
     * an empty selection returns a new empty set, never null.
     */
    public HashSet<CouponEntity> collectSelected() {
        HashSet<CouponEntity> chosensCoupons = new HashSet<>();
        if (selectedIds != null && selectedIds.size() > 0 && coupons != null && !coupons.isEmpty()) {
            for (CouponEntity bean : coupons) {
                if (selectedIds.contains("" + bean.getId())) {
                    chosensCoupons.add(bean);
                }
            }
        }
        return chosensCoupons;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof CouponViewHolder) {
            CouponEntity couponBean = coupons.get(position);
            if (couponBean == null) return;
            ((CouponViewHolder) holder).bind(couponBean);

        }

    }

    @Override
    public void onClick(View v) {
        // Only the card container is handled; bindAvailableCoupon tags it with its coupon.
        if (v.getId() == R.id.cardRL) {
            CouponEntity couponBean = (CouponEntity) (v.getTag());
            if (couponBean == null) return;

            // Seeds tempIds with the current selection, so the contains check below tells whether
            // the tapped coupon is already selected.
            tempIds.addAll(collectSelected());


            // A tap on the selected coupon reports an empty set, which deselects it. A tap on any
            // other coupon reports a set holding only that coupon, so at most one coupon is
            // selected at a time. selectedIds stays unchanged here.
            if (tempIds.contains(couponBean)) {
                tempIds.clear();

                if (selectionListener != null) {
                    selectionListener.onSelectionChanged(tempIds);
                }
            } else {
                tempIds.clear();
                tempIds.add(couponBean);
                if (selectionListener != null) {
                    selectionListener.onSelectionChanged(tempIds);
                }
            }

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same ticket_item layout; viewType is ignored.
        TicketItemBinding binding = TicketItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new CouponViewHolder(binding);
    }

    public void setSelectionListener(SelectionListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    /**
     * Copies the given ids into the existing set rather than keeping the caller's set. Null or
     * empty input just clears the selection.
     */
    public void setSelectedIds(HashSet<String> selectedIds) {
        if (this.selectedIds == null) {
            this.selectedIds = new HashSet<>();
        }
        this.selectedIds.clear();
        if (selectedIds == null || selectedIds.size() <= 0) {
            return;
        }
        for (String id : selectedIds
        ) {
            this.selectedIds.add(id);
        }
    }

    /**
     * Receives the would-be selection after a tap: an empty set to deselect, or a set with one
     * coupon.
     */
    public interface SelectionListener {
        void onSelectionChanged(HashSet<CouponEntity> selectedIdSet);
    }

    /**
     * Binds a selectable card. It sets the description parts, the style for types 2 and 3, the
     * check mark and selected state from selectedIds, the validity line, and the click tag and
     * listener.
     */
    private void bindAvailableCoupon(TicketItemBinding binding, CouponEntity couponBean) {
        String[] contents = splitDescription(couponBean);
        if (contents != null) {
            // Missing parts are set to empty strings, which clears fields that a recycled row
            // filled earlier. With the description a_b, infoTextOne shows a, infoTextTwo shows b,
            // and footerTextTwo is emptied.
            if (contents.length == 3) {
                binding.infoTextOne.setText(contents[0]);
                binding.infoTextTwo.setText(contents[1]);
                binding.footerTextTwo.setText(contents[2]);
            } else if (contents.length == 2) {
                binding.infoTextOne.setText(contents[0]);
                binding.infoTextTwo.setText(contents[1]);
                binding.footerTextTwo.setText("");
            } else if (contents.length == 1) {
                binding.infoTextOne.setText(contents[0]);
                binding.infoTextTwo.setText("");
                binding.footerTextTwo.setText("");
            }
        }
        if (couponBean.getSvipCoupon() == 1) {
            binding.arrowIcon.setVisibility(View.VISIBLE);
        } else {
            binding.arrowIcon.setVisibility(View.GONE);
        }
        // The single-argument setTextSize takes sp. 13 is the default size, and type 6 drops it to
        // 11 further down.
        binding.titleText.setTextSize(13);
        if (couponBean.getCouponType() == 2) {
            binding.footerLayout.setBackgroundResource(R.drawable.bg_machine_ticket);
            binding.container.setBackgroundResource(R.drawable.bg_card_item_one);
            binding.footerTextTwo.setTextColor(activity.getResources().getColor(R.color.color_d4aa6e));
            binding.titleText.setTextColor(activity.getResources().getColor(R.color.color_d4aa6e));
            binding.infoTextOne.setTextColor(activity.getResources().getColor(R.color.color_d4aa6e));
            binding.infoTextTwo.setTextColor(activity.getResources().getColor(R.color.color_d4aa6e));
            binding.moreButton.setBackgroundResource(R.drawable.icon_ticket_check);
        } else if (couponBean.getCouponType() == 3) {
            binding.footerLayout.setBackgroundResource(R.drawable.bg_man_ticket);
            binding.container.setBackgroundResource(R.drawable.bg_card_item_two);
            binding.footerTextTwo.setTextColor(activity.getResources().getColor(R.color.color_ff6464));
            binding.titleText.setTextColor(activity.getResources().getColor(R.color.color_ff6464));
            binding.infoTextOne.setTextColor(activity.getResources().getColor(R.color.color_ff6464));
            binding.infoTextTwo.setTextColor(activity.getResources().getColor(R.color.color_ff6464));
            binding.moreButton.setBackgroundResource(R.drawable.icon_ticket_check_jiqi);
        }

        String idStr = couponBean.getId() + "";
        // The check button is hidden first and shown only for a selected id, so a recycled row
        // does not keep an old check mark.
        binding.moreButton.setVisibility(View.GONE);
        if (selectedIds.contains(idStr)) {
            binding.moreButton.setVisibility(View.VISIBLE);
            binding.container.setSelected(true);
        } else {
            binding.container.setSelected(false);
        }
        String type = getTypeLabel(couponBean);
        binding.footerTextOne.setText(type);
        // Type 6 shows a begin - end range after card_valided_period; other types show only the
        // expiry after card_valid_period.
        if (couponBean.getCouponType() == 6) {
            String date = activity.getResources().getString(R.string.card_valided_period) + formatBeginTime(couponBean) + " - " + formatExpireTime(couponBean);
            binding.titleText.setText(date);
            binding.titleText.setTextSize(11);
        } else {
            String date = activity.getResources().getString(R.string.card_valid_period) + formatExpireTime(couponBean);
            binding.titleText.setText(date);
        }
        // The tag carries the coupon to onClick, which reads it back with getTag.
        binding.container.setTag(couponBean);
        binding.container.setOnClickListener(this);
        binding.executePendingBindings();
    }


    /**
     * Binds a greyed card for coupons that cannot be chosen. It shows an invalid stamp icon (the
     * svip variant when getSvipCoupon() is 1), grey info text and a translucent grey title, and
     * attaches no click listener.
     */
    private void bindUnavailableCoupon(TicketItemBinding binding, CouponEntity couponBean) {
        String[] contents = splitDescription(couponBean);
        if (contents != null) {
            if (contents.length == 3) {
                binding.infoTextOne.setText(contents[0]);
                binding.infoTextTwo.setText(contents[1]);
                binding.footerTextTwo.setText(contents[2]);
            } else if (contents.length == 2) {
                binding.infoTextOne.setText(contents[0]);
                binding.infoTextTwo.setText(contents[1]);
            } else if (contents.length == 1) {
                binding.infoTextOne.setText(contents[0]);
            }
        }
        binding.titleText.setTextSize(13);
        couponBean.getCreatorType();
        if (couponBean.getSvipCoupon() == 1) {
            binding.arrowIcon.setVisibility(View.GONE);
            binding.icon.setVisibility(View.VISIBLE);
            binding.icon.setImageResource(R.drawable.bg_ticket_invalid_svip);
        } else {
            binding.arrowIcon.setVisibility(View.GONE);
            binding.icon.setVisibility(View.VISIBLE);
            binding.icon.setImageResource(R.drawable.bg_ticket_invalid);
        }
        binding.footerLayout.setBackgroundResource(R.drawable.bg_invalid_ticket);
        binding.infoTextOne.setTextColor(activity.getResources().getColor(R.color.color_acb2c0));
        binding.infoTextTwo.setTextColor(activity.getResources().getColor(R.color.color_acb2c0));
        String type = getTypeLabel(couponBean);
        binding.footerTextOne.setText(type);

        if (couponBean.getCouponType() == 6) {
            String date = activity.getResources().getString(R.string.card_valided_period) + formatBeginTime(couponBean) + " - " + formatExpireTime(couponBean);
            binding.titleText.setText(date);
            binding.titleText.setTextSize(11);
        } else {
            String date = activity.getResources().getString(R.string.card_valid_period) + formatExpireTime(couponBean);
            binding.titleText.setText(date);
            binding.titleText.setTextSize(13);
        }

        // ARGB literal: an alpha of 0x99 makes the title about 60% opaque.
        binding.titleText.setTextColor(0x99acb2c0);
        binding.executePendingBindings();
    }


    /**
     * Binds a styled card that cannot be selected, with colors and sizes for types 2, 3 and 6. It
     * sets no tag or click listener, so taps on these rows never reach onClick.
     */
    private void bindCouponByType(TicketItemBinding binding, CouponEntity couponBean) {
        String[] contents = splitDescription(couponBean);
        if (contents != null) {
            if (contents.length == 3) {
                binding.infoTextOne.setText(contents[0]);
                binding.infoTextTwo.setText(contents[1]);
                binding.footerTextTwo.setText(contents[2]);
            } else if (contents.length == 2) {
                binding.infoTextOne.setText(contents[0]);
                binding.infoTextTwo.setText(contents[1]);
            } else if (contents.length == 1) {
                binding.infoTextOne.setText(contents[0]);
            }
        }

        binding.titleText.setTextSize(13);
        if (couponBean.getSvipCoupon() == 1) {
            binding.arrowIcon.setVisibility(View.VISIBLE);

        } else {
            binding.arrowIcon.setVisibility(View.GONE);
        }
        if (couponBean.getCouponType() == 2) {
            binding.footerLayout.setBackgroundResource(R.drawable.bg_machine_ticket);
            binding.container.setBackgroundResource(R.drawable.bg_card_item_one);
            binding.footerTextTwo.setTextColor(activity.getResources().getColor(R.color.color_d4aa6e));
            // COMPLEX_UNIT_SP is the same unit that the single-argument setTextSize uses elsewhere
            // in this class.
            binding.footerTextTwo.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
            binding.titleText.setTextColor(0x99d4aa6e);
            binding.titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            binding.infoTextOne.setTextColor(activity.getResources().getColor(R.color.color_d4aa6e));
            binding.infoTextTwo.setTextColor(activity.getResources().getColor(R.color.color_d4aa6e));
        } else if (couponBean.getCouponType() == 3) {
            binding.footerLayout.setBackgroundResource(R.drawable.bg_man_ticket);
            binding.container.setBackgroundResource(R.drawable.bg_card_item_two);
            binding.footerTextTwo.setTextColor(activity.getResources().getColor(R.color.color_ff6464));
            binding.footerTextTwo.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
            binding.titleText.setTextColor(0x99ff6464);
            binding.titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            binding.infoTextOne.setTextColor(activity.getResources().getColor(R.color.color_ff6464));
            binding.infoTextTwo.setTextColor(activity.getResources().getColor(R.color.color_ff6464));
        } else if (couponBean.getCouponType() == 6) {
            binding.footerLayout.setBackgroundResource(R.drawable.bg_coupon_used_to_recharge);
            binding.container.setBackgroundResource(R.drawable.bg_card_item_recharge);
            binding.footerTextTwo.setTextColor(activity.getResources().getColor(R.color.color_ed7931));
            binding.footerTextTwo.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            binding.titleText.setTextColor(0x99ed7931);
            binding.titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            binding.infoTextOne.setTextColor(activity.getResources().getColor(R.color.color_ed7931));
            binding.infoTextTwo.setTextColor(activity.getResources().getColor(R.color.color_ed7931));
        }

        String type = getTypeLabel(couponBean);
        binding.footerTextOne.setText(type);
        // This sets the title size again after the per-type block: 11 sp for type 6 and 13 sp for
        // every other type.
        if (couponBean.getCouponType() == 6) {
            String date = activity.getResources().getString(R.string.card_valided_period) + formatBeginTime(couponBean) + " - " + formatExpireTime(couponBean);
            binding.titleText.setText(date);
            binding.titleText.setTextSize(11);
        } else {
            String date = activity.getResources().getString(R.string.card_valid_period) + formatExpireTime(couponBean);
            binding.titleText.setText(date);
            binding.titleText.setTextSize(13);
        }


        binding.executePendingBindings();
    }


    // Replaces the currency logo in the description and splits it into its display parts.
    private String[] splitDescription(CouponEntity couponBean) {
        // Returns null for a null coupon or an empty description; the binders then leave the
        // description fields unchanged.
        if (couponBean == null) {
            return null;
        }
        String what = couponBean.getCouponDesc();

        // The ticket_logo text is replaced with card_yuan before splitting, so the logo does not
        // appear in any displayed part.
        if (what != null && what.contains(activity.getString(R.string.ticket_logo))) {
            what = what.replace(activity.getString(R.string.ticket_logo), activity.getString(R.string.card_yuan));
        }


        if (TextUtils.isEmpty(what)) {
            return null;
        }
        // Parts are separated by underscores. String.split drops trailing empty parts, so a_b_
        // gives two parts, and a description with four or more parts matches none of the binders'
        // length cases.
        return what.split("_");
    }

    /**
     * Holds the generated binding so that bind can reach its views without lookups.
     */
    private class CouponViewHolder extends RecyclerView.ViewHolder {

        private final TicketItemBinding binding;

        public CouponViewHolder(TicketItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public void bind(CouponEntity couponBean) {
            if (couponBean == null) {
                return;
            }

            // mode takes precedence over flag: with mode "2" the flag is ignored.
            if ("2".equalsIgnoreCase(CouponAdapter.this.mode)) {
                bindAvailableCoupon(binding, couponBean);
            } else {
                if (CouponAdapter.this.flag) {
                    bindCouponByType(binding, couponBean);
                } else {
                    bindUnavailableCoupon(binding, couponBean);
                }
            }
        }
    }
}
