/*
 * Shows a list of coupon tickets in a RecyclerView and lets the user pick at most one of them.
 * Each row is drawn by one of three binders: the selectable style when ticketType is "2", the
 * compact style when compactStyle is set, and the plain style otherwise. Selection is kept in two
 * sets. selectedIds holds the committed coupon ids as strings and controls how rows are drawn.
 * selectedCoupons is a pending set that onClick rebuilds and passes to the listener.
 * commitSelection turns the pending set into the committed ids and then empties the pending set.
 */
package com.elsavia.tjapp.bl.ticket.view;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.RecyclerView;

import com.elsavia.tjapp.R;
import com.elsavia.tjapp.databinding.AdapterTicketItemBinding;
import com.elsavia.tjapp.entity.response.CouponEntity;
import com.elsavia.tjapp.utils.CollectionUtils;
import com.elsavia.tjapp.utils.TimeUtils;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.List;

public class TicketAdapter extends RecyclerView.Adapter implements
        View.OnClickListener {
    /**
     * Requires a non-null list: getItemCount and onBindViewHolder read it directly. It is also
     * used to turn stored ids back into entities.
     */
    public List<CouponEntity> coupons;
    private Activity activity;
    private boolean compactStyle;
    private String ticketType = "";//为"2"时使用可选中的样式

    /**
     * Committed selection, stored as "" + getId() strings. bindCouponItem reads it to show the
     * close button and the selected state.
     */
    private HashSet<String> selectedIds = new HashSet<>();

    private float offset = 0f;
    /**
     * Pending selection. onClick rebuilds it and hands this same instance to the listener.
     * commitSelection empties it.
     */
    private HashSet<CouponEntity> selectedCoupons = new HashSet<>();
    private TicketSelectionListener listener = null;

    public TicketAdapter(WeakReference<Activity> weakReference, List<CouponEntity> coupons, String ticketType, boolean compactStyle) {
        // The Activity is read once here. All later string, colour and drawable lookups go through
        // it.
        activity = weakReference.get();
        this.coupons = coupons;
        this.ticketType = ticketType;
        this.compactStyle = compactStyle;
    }

    /**
     * Returns the description cut into at most the parts the binders use: part 0 goes to
     * limitText, part 1 to remarkText and part 2 to priceText. It returns null for a null entity
     * or for a description that is null or empty after the replacement.
     */
    private String[] splitDescription(CouponEntity entity) {
        if (entity == null) {
            return null;
        }
        String description = entity.getCouponDesc();
        //替换描述中的文案后按"_"拆分
        if (description != null && description.contains(activity.getString(2131757437))) {
            description = description.replace(activity.getString(2131757437), activity.getString(2131755362));
        }
        if (TextUtils.isEmpty(description)) {
            return null;
        }
        // For example, "a_b_c" gives three parts. "a" gives one part, so only limitText is filled
        // in.
        return description.split("_");
    }

    /**
     * Copies the pending selection into selectedIds and discards the previous ids. If nothing is
     * pending, selectedIds ends up empty.
     */
    public void commitSelection() {
        if (selectedIds == null) {
            selectedIds = new HashSet<>();
        }
        selectedIds.clear();
        if (selectedCoupons.size() > 0 && !CollectionUtils.isEmpty(coupons)) {
            // Only coupons still in the current list are kept, so a pending coupon that is no
            // longer listed is dropped.
            for (CouponEntity entity : coupons) {
                if (selectedCoupons.contains(entity)) {
                    selectedIds.add("" + entity.getId());
                }
            }
        }
        // Emptying the pending set makes the next click start again from the committed ids.
        selectedCoupons.clear();
    }

    @Override
    public int getItemCount() {
        return coupons.size();
    }

    @Override
    public long getItemId(int i) {
        // The adapter position is used as the item id.
        return i;
    }

    /**
     * Builds a new set of the entities whose ids are in selectedIds, in the order of the coupon
     * list. Ids with no matching coupon are skipped. The result is empty when there are no ids or
     * no coupons.
     */
    public HashSet<CouponEntity> getSelectedCoupons() {
        HashSet<CouponEntity> selectedCoupons = new HashSet<>();
        if (selectedIds != null && selectedIds.size() > 0) {
            if (coupons != null && !coupons.isEmpty()) {
                for (CouponEntity entity : coupons) {
                    // The id is compared in the same "" + getId() string form that commitSelection
                    // writes.
                    if (selectedIds.contains("" + entity.getId())) {
                        selectedCoupons.add(entity);
                    }
                }
            }
        }
        return selectedCoupons;
    }

    public void setSelectionListener(TicketSelectionListener listener){
        this.listener = listener;
    }

    /**
     * Copies the given ids into the adapter's own set, so later changes to the caller's set have
     * no effect here. A null or empty argument clears the selection.
     */
    public void setSelectedIds(HashSet<String> selectedIds){
        if (this.selectedIds == null) {
            this.selectedIds = new HashSet<>();
        }
        this.selectedIds.clear();
        if (selectedIds != null && selectedIds.size() > 0) {
            for (String id : selectedIds) {
                this.selectedIds.add(id);
            }
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    private void bindCouponItem(AdapterTicketItemBinding binding, CouponEntity entity) {
        String[] arr = splitDescription(entity);
        // The three texts are reset first because the view may be recycled. A description with two
        // parts, such as "a_b", then leaves priceText empty instead of showing the previous row's
        // price.
        binding.limitText.setText("");
        binding.remarkText.setText("");
        binding.priceText.setText("");
        if (arr != null && arr.length > 0) {
            if (arr.length == 3) {
                binding.limitText.setText(arr[0]);
                binding.remarkText.setText(arr[1]);
                binding.priceText.setText(arr[2]);
            } else if (arr.length == 2) {
                binding.limitText.setText(arr[0]);
                binding.remarkText.setText(arr[1]);
            } else if (arr.length == 1) {
                binding.limitText.setText(arr[0]);
            }
        }
        // An svip coupon, flagged by the value 1, shows the logo icon.
        if (entity.getSvipCoupon()==1) {
            binding.logoIcon.setVisibility(View.VISIBLE);
        }else{
            binding.logoIcon.setVisibility(View.GONE);
        }
        binding.titleText.setTextSize(13);
        int type = entity.getCouponType();
        // Coupon types 2 and 3 each get their own background and a shared text colour for price,
        // title, limit and remark.
        if (type == 2) {
            binding.infoLayout.setBackgroundResource(2131231185);
            binding.ticketLayout.setBackgroundResource(2131231022);
            binding.priceText.setTextColor(activity.getResources().getColor(2131100037));
            binding.titleText.setTextColor(activity.getResources().getColor(2131100037));
            binding.limitText.setTextColor(activity.getResources().getColor(2131100037));
            binding.remarkText.setTextColor(activity.getResources().getColor(2131100037));
            binding.closeButton.setBackgroundResource(2131232769);
        } else if (type == 3) {
            binding.infoLayout.setBackgroundResource(2131231186);
            binding.ticketLayout.setBackgroundResource(2131231025);
            binding.priceText.setTextColor(activity.getResources().getColor(2131100074));
            binding.titleText.setTextColor(activity.getResources().getColor(2131100074));
            binding.limitText.setTextColor(activity.getResources().getColor(2131100074));
            binding.remarkText.setTextColor(activity.getResources().getColor(2131100074));
            binding.closeButton.setBackgroundResource(2131232770);
        }

        //判断当前的id是否在被选中的list中，如果被选中则显示选中状态
        String couponId = entity.getId() + "";
        // The close button is hidden first and shown again only for a selected id, so a recycled
        // row does not keep an old selection mark.
        binding.closeButton.setVisibility(View.GONE);
        if (selectedIds.contains(couponId)) {
            binding.closeButton.setVisibility(View.VISIBLE);
            binding.ticketLayout.setSelected(true);
        } else {
            binding.ticketLayout.setSelected(false);
        }
        String label = getTypeTitle(entity);
        binding.validText.setText(label);

        // Type 6 shows a validity range, begin date - expire date, in 11 sp text. Other types show
        // only the expiry date at the 13 sp set above.
        if (entity.getCouponType() == 6) {
            String validTime = activity.getResources().getString(2131755361)
                    + formatValidBeginTime(entity) + " - " + formatExpireTime(entity);
            binding.titleText.setText(validTime);
            binding.titleText.setTextSize(11);//这个里面比较大需要缩小
        } else {
            String expireTime = activity.getResources().getString(2131755360)
                    + formatExpireTime(entity);
            binding.titleText.setText(expireTime);
        }

        // onClick reads this entity back from the tag. Of the three binders, only this one
        // registers the click listener.
        binding.ticketLayout.setTag(entity);
        binding.ticketLayout.setOnClickListener(this);
        // Applies the binding changes at once, before the row is drawn.
        binding.executePendingBindings();
    }

    /**
     * Draws a row in the non-selectable, non-compact style. It has no click listener and no
     * selection mark. Both svip branches hide the logo and show the ticket icon; only the icon
     * image differs.
     */
    private void bindPlainItem(AdapterTicketItemBinding binding, CouponEntity entity) {
        String[] arr = splitDescription(entity);
        if (arr != null && arr.length > 0) {
            if (arr.length == 3) {
                binding.limitText.setText(arr[0]);
                binding.remarkText.setText(arr[1]);
                binding.priceText.setText(arr[2]);
            } else if (arr.length == 2) {
                binding.limitText.setText(arr[0]);
                binding.remarkText.setText(arr[1]);
            } else if (arr.length == 1) {
                binding.limitText.setText(arr[0]);
            }
        }
        binding.titleText.setTextSize(13);
        int creatorType = entity.getCreatorType();
        if (entity.getSvipCoupon()==1) {
            binding.logoIcon.setVisibility(View.GONE);
            binding.ticketIcon.setVisibility(View.VISIBLE);
            binding.ticketIcon.setImageResource(2131231343);
        }else{
            binding.logoIcon.setVisibility(View.GONE);
            binding.ticketIcon.setVisibility(View.VISIBLE);
            binding.ticketIcon.setImageResource(2131231342);
        }
        binding.infoLayout.setBackgroundResource(2131231157);
        binding.limitText.setTextColor(activity.getResources().getColor(2131100018));
        binding.remarkText.setTextColor(activity.getResources().getColor(2131100018));

        String label = getTypeTitle(entity);
        binding.validText.setText(label);
        if (entity.getCouponType() == 6) {
            String validTime = activity.getResources().getString(2131755361)
                    + formatValidBeginTime(entity) + " - " + formatExpireTime(entity);
            binding.titleText.setText(validTime);
            binding.titleText.setTextSize(11);//这个里面比较大需要缩小
        } else {
            String expireTime = activity.getResources().getString(2131755360)
                    + formatExpireTime(entity);
            binding.titleText.setText(expireTime);
            binding.titleText.setTextSize(13);
        }
        // A packed ARGB colour. The leading 0x99 alpha byte makes the title partly transparent.
        binding.titleText.setTextColor(0x99ACB2C0);
        binding.executePendingBindings();
    }

    /**
     * Draws a row in the compact, non-selectable style. Types 2, 3 and 6 each set their own
     * backgrounds, colours and text sizes. The price is 17 sp for types 2 and 3 and 13 sp for type
     * 6.
     */
    private void bindCompactItem(AdapterTicketItemBinding binding, CouponEntity entity) {
        String[] arr = splitDescription(entity);
        if (arr != null && arr.length > 0) {
            if (arr.length == 3) {
                binding.limitText.setText(arr[0]);
                binding.remarkText.setText(arr[1]);
                binding.priceText.setText(arr[2]);
            } else if (arr.length == 2) {
                binding.limitText.setText(arr[0]);
                binding.remarkText.setText(arr[1]);
            } else if (arr.length == 1) {
                binding.limitText.setText(arr[0]);
            }
        }

        binding.titleText.setTextSize(13);
        if (entity.getSvipCoupon()==1) {
            binding.logoIcon.setVisibility(View.VISIBLE);
        }else{
            binding.logoIcon.setVisibility(View.GONE);
        }
        int type = entity.getCouponType();
        if (type == 2) {
            binding.infoLayout.setBackgroundResource(2131231185);
            binding.ticketLayout.setBackgroundResource(2131231022);
            binding.priceText.setTextColor(activity.getResources().getColor(2131100037));
            binding.priceText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
            binding.titleText.setTextColor(0x99D4AA6E);
            binding.titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            binding.limitText.setTextColor(activity.getResources().getColor(2131100037));
            binding.remarkText.setTextColor(activity.getResources().getColor(2131100037));
        } else if (type == 3) {
            binding.infoLayout.setBackgroundResource(2131231186);
            binding.ticketLayout.setBackgroundResource(2131231025);
            binding.priceText.setTextColor(activity.getResources().getColor(2131100074));
            binding.priceText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
            binding.titleText.setTextColor(0x99FF6464);
            binding.titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            binding.limitText.setTextColor(activity.getResources().getColor(2131100074));
            binding.remarkText.setTextColor(activity.getResources().getColor(2131100074));
        } else if (type == 6) {
            binding.infoLayout.setBackgroundResource(2131231063);
            binding.ticketLayout.setBackgroundResource(2131231023);
            binding.priceText.setTextColor(activity.getResources().getColor(2131100059));
            binding.priceText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            binding.titleText.setTextColor(0x99ED7931);
            binding.titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            binding.limitText.setTextColor(activity.getResources().getColor(2131100059));
            binding.remarkText.setTextColor(activity.getResources().getColor(2131100059));
        }

        String label = getTypeTitle(entity);
        binding.validText.setText(label);
        // The title size set here replaces the one from the type styling above, giving 11 sp for
        // type 6 and 13 sp for the rest.
        if (entity.getCouponType() == 6) {
            String validTime = activity.getResources().getString(2131755361)
                    + formatValidBeginTime(entity) + " - " + formatExpireTime(entity);
            binding.titleText.setText(validTime);//这个里面比较大需要缩小
            binding.titleText.setTextSize(11);
        } else {
            String expireTime = activity.getResources().getString(2131755360)
                    + formatExpireTime(entity);
            binding.titleText.setText(expireTime);
            binding.titleText.setTextSize(13);
        }
        binding.executePendingBindings();
    }

    /**
     * Formats the entity's expiry timestamp with TimeUtils.formatDate. A null entity goes through
     * TimeUtils.formatTime(0) instead.
     */
    private String formatExpireTime(CouponEntity entity) {
        if (entity == null)
            return TimeUtils.formatTime(0);
        long timeStamp = entity.getExpireTime();
        return TimeUtils.formatDate(timeStamp);
    }

    /**
     * Does the same as formatExpireTime, but for the start of validity. The binders use it only
     * for type 6.
     */
    private String formatValidBeginTime(CouponEntity entity) {
        if (entity == null)
            return TimeUtils.formatTime(0);
        long timeStamp = entity.getValidBeginTime();
        return TimeUtils.formatDate(timeStamp);
    }


    /**
     * Picks the label string by coupon type: 2, 3 and 6 each have their own. Any other type, and a
     * null entity, get the default, which is the same string as type 3.
     */
    private String getTypeTitle(CouponEntity entity) {
        String label = activity.getString(2131757440);
        if (entity == null) {
            return label;
        }
        int type = entity.getCouponType();
        if (type == 2) {
            label = activity.getString(2131757439);
        } else if (type == 3) {
            label = activity.getString(2131757440);
        } else if (type == 6) {
            label = activity.getString(2131757978);
        }
        return label;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (!(holder instanceof TicketViewHolder)) {
            return;
        }
        // A null entry returns before binding, so the holder's views keep what they last showed.
        CouponEntity entity = coupons.get(position);
        if (entity == null) {
            return;
        }
        ((TicketViewHolder) holder).bind(entity);
    }

    @Override
    public void onClick(View view) {
        // Only a tap on the ticket layout acts. The tapped coupon comes from the tag set in
        // bindCouponItem.
        int resId = view.getId();
        if (resId == R.id.ticket_layout) {//点击了票的某一个地方进行选中
            CouponEntity entity = (CouponEntity) view.getTag();
            if (entity == null) {
                return;
            }
            // The committed coupons are merged in first, so the check below also sees a selection
            // made before the last commit.
            selectedCoupons.addAll(getSelectedCoupons());
            // Tapping the coupon that is already selected empties the set, which deselects it.
            // Tapping any other coupon replaces the set with just that coupon, so at most one
            // coupon is pending. Neither branch changes selectedIds or redraws rows.
            if (selectedCoupons.contains(entity)) {//如果已经包含在其中,那么去掉包含到
                selectedCoupons.clear();
                if(listener != null){
                    listener.onSelectionChanged(selectedCoupons);
                }
            } else {
                selectedCoupons.clear();
                selectedCoupons.add(entity);
                if(listener != null){
                    listener.onSelectionChanged(selectedCoupons);
                }
            }
        }
    }

    /**
     * There is one view type, so every row uses the same inflated ticket layout.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        AdapterTicketItemBinding binding = AdapterTicketItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new TicketViewHolder(binding);
    }

    /**
     * Called with the adapter's own pending set, not a copy. The set is emptied by the next
     * commitSelection.
     */
    public interface TicketSelectionListener {
        void onSelectionChanged(HashSet<CouponEntity> selectedCoupons);
    }

    private class TicketViewHolder extends RecyclerView.ViewHolder {
        private final AdapterTicketItemBinding binding;

        public TicketViewHolder(AdapterTicketItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
        public void bind(CouponEntity entity) {
            if (entity == null) {
                return;
            }
            if ("2".equalsIgnoreCase(ticketType)) {
                TicketAdapter.this.bindCouponItem(binding, entity);
            } else if (compactStyle) {
                TicketAdapter.this.bindCompactItem(binding, entity);
            } else {
                TicketAdapter.this.bindPlainItem(binding, entity);
            }
        }
    }
}
