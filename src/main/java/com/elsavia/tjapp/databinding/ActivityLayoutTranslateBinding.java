/*
 * Exposes the twenty-five views of the translation screen as final, non-null fields. They include
 * two editable text areas, two ScrollViews, language labels with a switch image, a set of record
 * background images, tip and error texts, and several container layouts. The protected constructor
 * receives views the subclass has already located and only stores them. The class keeps no state
 * beyond these references and has no bindable variable.
 */
package com.elsavia.tjapp.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public abstract class ActivityLayoutTranslateBinding extends ViewDataBinding {

    /**
     * The subclass fills this from slot 14, id R.id.contentTxt.
     */
    @NonNull
    public final EditText contentEdit;

    /**
     * The subclass fills this from slot 11, id R.id.contentTxt_transfer.
     */
    @NonNull
    public final EditText transferEdit;

    @NonNull
    public final TextView errorDesc;

    @NonNull
    public final ImageView clearImage;

    /**
     * The five ImageViews recordBgImage through recordBgImage4 map in order to R.id.img_record_bg
     * and img_record_bg_1 to _4, which are slots 19 to 23.
     */
    @NonNull
    public final ImageView recordBgImage;

    @NonNull
    public final ImageView recordBgImage1;

    @NonNull
    public final ImageView recordBgImage2;

    @NonNull
    public final ImageView recordBgImage3;

    @NonNull
    public final ImageView recordBgImage4;

    @NonNull
    public final ImageView selectedImage;

    @NonNull
    public final ImageView switchImage;

    /**
     * Comes from the id include_head_retrun, the same id the discount and store bindings use for
     * imgReturn.
     */
    @NonNull
    public final ImageView returnImage;

    @NonNull
    public final FrameLayout contentLayout;

    /**
     * Typed as a plain View, so callers get no widget-specific methods. It maps to
     * R.id.layout_halftrans.
     */
    @NonNull
    public final View halfTransView;

    @NonNull
    public final LinearLayout resultLayout;

    @NonNull
    public final RelativeLayout selectedTitleLayout;

    @NonNull
    public final RelativeLayout titleLayout;

    @NonNull
    public final TextView netTipText;

    @NonNull
    public final LinearLayout outDateLayout;

    @NonNull
    public final ScrollView contentScroll;

    @NonNull
    public final ScrollView transferScroll;

    @NonNull
    public final ImageView starRecordImage;

    @NonNull
    public final TextView languageFromText;

    @NonNull
    public final TextView languageToText;

    @NonNull
    public final TextView recallText;

    /**
     * The subclass passes views by position with no per-argument check. Inserting or reordering a
     * parameter here either assigns views to the wrong fields or makes one of the subclass's casts
     * throw ClassCastException.
     */
    protected ActivityLayoutTranslateBinding(DataBindingComponent bindingComponent, View root, int localFieldCount,
                                             EditText contentEdit, EditText transferEdit, TextView errorDesc, ImageView clearImage,
                                             ImageView recordBgImage, ImageView recordBgImage1, ImageView recordBgImage2, ImageView recordBgImage3,
                                             ImageView recordBgImage4, ImageView selectedImage, ImageView switchImage, ImageView returnImage,
                                             FrameLayout contentLayout, View halfTransView, LinearLayout resultLayout,
                                             RelativeLayout selectedTitleLayout, RelativeLayout titleLayout, TextView netTipText,
                                             LinearLayout outDateLayout, ScrollView contentScroll, ScrollView transferScroll,
                                             ImageView starRecordImage, TextView languageFromText, TextView languageToText, TextView recallText) {
        super(bindingComponent, root, localFieldCount);
        this.contentEdit = contentEdit;
        this.transferEdit = transferEdit;
        this.errorDesc = errorDesc;
        this.clearImage = clearImage;
        this.recordBgImage = recordBgImage;
        this.recordBgImage1 = recordBgImage1;
        this.recordBgImage2 = recordBgImage2;
        this.recordBgImage3 = recordBgImage3;
        this.recordBgImage4 = recordBgImage4;
        this.selectedImage = selectedImage;
        this.switchImage = switchImage;
        this.returnImage = returnImage;
        this.contentLayout = contentLayout;
        this.halfTransView = halfTransView;
        this.resultLayout = resultLayout;
        this.selectedTitleLayout = selectedTitleLayout;
        this.titleLayout = titleLayout;
        this.netTipText = netTipText;
        this.outDateLayout = outDateLayout;
        this.contentScroll = contentScroll;
        this.transferScroll = transferScroll;
        this.starRecordImage = starRecordImage;
        this.languageFromText = languageFromText;
        this.languageToText = languageToText;
        this.recallText = recallText;
    }

}
