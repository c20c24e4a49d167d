/*
 * Declares the view references and bindable variables for the order detail screen. A concrete
 * subclass finds each view in the inflated layout and passes it to the protected constructor,
 * which stores it in a public final field. The two bindable variables, a header view model and the
 * order detail entity, are protected fields so that the subclass's setters can write them and its
 * binding pass can read them. headerBinding is a nested binding for an included header layout, so
 * callers reach the header's views through it rather than directly.
 */
package com.elsavia.tjapp.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.elsavia.tjapp.customui.OrderDetailTitleView;
import com.elsavia.tjapp.customui.header.viewmodel.HeaderViewModel;
import com.elsavia.tjapp.entity.response.OrderDetailEntity;

public abstract class ActivityOrderDetailBinding extends ViewDataBinding {
    /**
     * Header state that the subclass forwards to headerBinding during its binding pass. Set it
     * through the subclass setter, which registers change tracking and schedules a rebind.
     */
    @Bindable
    protected HeaderViewModel viewModel;
    /**
     * Source of the order screen's texts and of three visibility flags. When it is null, the next
     * pass assigns null text and hides the date, bottom and invoice views.
     */
    @Bindable
    protected OrderDetailEntity orderDetail;
    @NonNull
    public final TextView audioSizeView;
    @NonNull
    public final LinearLayout rootLayout;
    @NonNull
    public final LinearLayout payLayout;
    @NonNull
    public final TextView bottomReqView;
    @NonNull
    public final LinearLayout bottomLayout;
    @NonNull
    public final TextView enterpriseLabelView;
    @NonNull
    public final TextView invoiceLabelView;
    @NonNull
    public final OrderDetailTitleView titleView;
    @NonNull
    public final LinearLayout statusLayout;
    @NonNull
    public final TextView statusView;
    @NonNull
    public final TextView taxpayerLabelView;
    @NonNull
    public final HeaderBlueBinding headerBinding;
    @NonNull
    public final LinearLayout typeDetailLayout;
    @NonNull
    public final LinearLayout iconLayout;
    @NonNull
    public final TextView orderNameView;
    @NonNull
    public final ImageView iconView;
    @NonNull
    public final TextView payMoneyView;
    @NonNull
    public final LinearLayout payMoneyLayout;
    @NonNull
    public final TextView typeLabelView;
    @NonNull
    public final TextView taxpayerNumView;
    @NonNull
    public final LinearLayout dateLayout;

    /**
     * _localFieldCount tells the base class how many observable slots to reserve; the subclass
     * passes 2, one for headerBinding and one for viewModel. Each view argument is stored as
     * given, so the caller must supply it already cast to the declared type.
     */
    protected ActivityOrderDetailBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView audioSizeView, LinearLayout rootLayout, LinearLayout payLayout
        , TextView bottomReqView, LinearLayout bottomLayout, TextView enterpriseLabelView
        , TextView invoiceLabelView, OrderDetailTitleView titleView, LinearLayout statusLayout
        , TextView statusView, TextView taxpayerLabelView, HeaderBlueBinding headerBinding
        , LinearLayout typeDetailLayout, LinearLayout iconLayout, TextView orderNameView
        , ImageView iconView, TextView payMoneyView, LinearLayout payMoneyLayout
        , TextView typeLabelView, TextView taxpayerNumView, LinearLayout dateLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.audioSizeView = audioSizeView;
        this.rootLayout = rootLayout;
        this.payLayout = payLayout;
        this.bottomReqView = bottomReqView;
        this.bottomLayout = bottomLayout;
        this.enterpriseLabelView = enterpriseLabelView;
        this.invoiceLabelView = invoiceLabelView;
        this.titleView = titleView;
        this.statusLayout = statusLayout;
        this.statusView = statusView;
        this.taxpayerLabelView = taxpayerLabelView;
        this.headerBinding = headerBinding;
        this.typeDetailLayout = typeDetailLayout;
        this.iconLayout = iconLayout;
        this.orderNameView = orderNameView;
        this.iconView = iconView;
        this.payMoneyView = payMoneyView;
        this.payMoneyLayout = payMoneyLayout;
        this.typeLabelView = typeLabelView;
        this.taxpayerNumView = taxpayerNumView;
        this.dateLayout = dateLayout;
    }
}
