package com.elsavia.tjapp.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.andview.refreshview.XRefreshView;
import com.elsavia.tjapp.audio.TJ_SpeedSettingPop;
import com.elsavia.tjapp.audio.ai.AiBaseLayout;
import com.elsavia.tjapp.bl.record.view.PreviewPictureView;
import com.elsavia.tjapp.customui.CustomPlayerControlView;
import com.elsavia.tjapp.customui.DynamicBannerView;
import com.elsavia.tjapp.customui.SearchResultView;
import com.elsavia.tjapp.customui.searchview.DeeptingSearchView;
import com.elsavia.tjapp.customui.verticalseekbar.DeeptingVerticalSeekbar;
import com.elsavia.tjapp.customui.verticalseekbar.VerticalRangeSeekBar;
import com.elsavia.tjapp.utils.ui.views.TransStatusView;
import com.zalnora.x5web.R;

public class ActivityAudioNewDetailBindingImpl extends ActivityAudioNewDetailBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    /**
     * Starts with all bits set, so the binding counts as pending until the first executeBindings.
     */
    private long mDirtyFlags = -1L;
    /**
     * The root sits in slot 0. It is kept here because the base class has no field for it.
     */
    @NonNull
    private final RelativeLayout rootLayout;

    static {
        // The layout has no include tags.
        sIncludes = null;
        // Maps 71 view ids to slots 1 to 71. With the root in slot 0, that makes the 72 slots
        // passed to mapBindings.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131298664, 1);
        sViewsWithIds.put(2131296317, 2);
        sViewsWithIds.put(2131298648, 3);
        sViewsWithIds.put(2131298618, 4);
        sViewsWithIds.put(2131298617, 5);
        sViewsWithIds.put(2131297592, 6);
        sViewsWithIds.put(2131297671, 7);
        sViewsWithIds.put(2131298643, 8);
        sViewsWithIds.put(2131297986, 9);
        sViewsWithIds.put(2131297551, 10);
        sViewsWithIds.put(2131297593, 11);
        sViewsWithIds.put(2131297599, 12);
        sViewsWithIds.put(2131297594, 13);
        sViewsWithIds.put(2131297639, 14);
        sViewsWithIds.put(2131297112, 15);
        sViewsWithIds.put(2131297542, 16);
        sViewsWithIds.put(2131298206, 17);
        sViewsWithIds.put(2131298207, 18);
        sViewsWithIds.put(2131298078, 19);
        sViewsWithIds.put(2131296953, 20);
        sViewsWithIds.put(2131298642, 21);
        sViewsWithIds.put(2131298086, 22);
        sViewsWithIds.put(2131297584, 23);
        sViewsWithIds.put(R.id.titleText, 24);
        sViewsWithIds.put(2131299445, 25);
        sViewsWithIds.put(2131297684, 26);
        sViewsWithIds.put(2131297966, 27);
        sViewsWithIds.put(2131299121, 28);
        sViewsWithIds.put(2131298540, 29);
        sViewsWithIds.put(2131298689, 30);
        sViewsWithIds.put(2131298628, 31);
        sViewsWithIds.put(2131298632, 32);
        sViewsWithIds.put(2131297553, 33);
        sViewsWithIds.put(2131298874, 34);
        sViewsWithIds.put(2131298626, 35);
        sViewsWithIds.put(2131298052, 36);
        sViewsWithIds.put(2131297697, 37);
        sViewsWithIds.put(2131298227, 38);
        sViewsWithIds.put(2131297699, 39);
        sViewsWithIds.put(2131297698, 40);
        sViewsWithIds.put(2131298889, 41);
        sViewsWithIds.put(2131298098, 42);
        sViewsWithIds.put(2131299343, 43);
        sViewsWithIds.put(2131299339, 44);
        sViewsWithIds.put(2131296524, 45);
        sViewsWithIds.put(2131298072, 46);
        sViewsWithIds.put(2131297555, 47);
        sViewsWithIds.put(2131297741, 48);
        sViewsWithIds.put(2131297559, 49);
        sViewsWithIds.put(2131297618, 50);
        sViewsWithIds.put(2131299402, 51);
        sViewsWithIds.put(2131296469, 52);
        sViewsWithIds.put(2131296526, 53);
        sViewsWithIds.put(2131297717, 54);
        sViewsWithIds.put(2131298605, 55);
        sViewsWithIds.put(2131297293, 56);
        sViewsWithIds.put(2131298454, 57);
        sViewsWithIds.put(2131298611, 58);
        sViewsWithIds.put(2131298430, 59);
        sViewsWithIds.put(2131298636, 60);
        sViewsWithIds.put(2131296855, 61);
        sViewsWithIds.put(2131297197, 62);
        sViewsWithIds.put(2131297115, 63);
        sViewsWithIds.put(2131297126, 64);
        sViewsWithIds.put(2131298814, 65);
        sViewsWithIds.put(2131298601, 66);
        sViewsWithIds.put(2131297596, 67);
        sViewsWithIds.put(2131298675, 68);
        sViewsWithIds.put(2131296409, 69);
        sViewsWithIds.put(2131298458, 70);
        sViewsWithIds.put(2131299122, 71);
    }

    public ActivityAudioNewDetailBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 72, sIncludes, sViewsWithIds));
    }

    private ActivityAudioNewDetailBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // No observed fields, so localFieldCount is 0. Each cast must match the view type in that
        // slot, or construction throws ClassCastException.
        super(bindingComponent, root, 0
                , (LinearLayout) bindings[2]
                , (AiBaseLayout) bindings[69]
                , (DynamicBannerView) bindings[52]
                , (View) bindings[45]
                , (Button) bindings[53]
                , (DeeptingVerticalSeekbar) bindings[61]
                , (DeeptingSearchView) bindings[20]
                , (FrameLayout) bindings[15]
                , (FrameLayout) bindings[63]
                , (FrameLayout) bindings[64]
                , (LinearLayout) bindings[62]
                , (ImageView) bindings[56]
                , (ImageView) bindings[16]
                , (ImageView) bindings[10]
                , (ImageView) bindings[33]
                , (ImageView) bindings[47]
                , (ImageView) bindings[49]
                , (ImageView) bindings[23]
                , (ImageView) bindings[6]
                , (ImageView) bindings[11]
                , (ImageView) bindings[13]
                , (ImageView) bindings[67]
                , (ImageView) bindings[12]
                , (ImageView) bindings[50]
                , (ImageView) bindings[14]
                , (TextView) bindings[7]
                , (ImageView) bindings[26]
                , (ImageView) bindings[37]
                , (ImageView) bindings[40]
                , (ImageView) bindings[39]
                , (TransStatusView) bindings[54]
                , (LinearLayout) bindings[48]
                , (RelativeLayout) bindings[27]
                , (LinearLayout) bindings[9]
                , (ConstraintLayout) bindings[36]
                , (ConstraintLayout) bindings[46]
                , (RelativeLayout) bindings[19]
                , (ConstraintLayout) bindings[22]
                , (LinearLayout) bindings[42]
                , (LottieAnimationView) bindings[17]
                , (LottieAnimationView) bindings[18]
                , (LottieAnimationView) bindings[38]
                , (CustomPlayerControlView) bindings[59]
                , (TJ_SpeedSettingPop) bindings[57]
                , (PreviewPictureView) bindings[70]
                , (XRefreshView) bindings[29]
                , (LinearLayout) bindings[66]
                , (RelativeLayout) bindings[55]
                , (RelativeLayout) bindings[58]
                , (RelativeLayout) bindings[5]
                , (RelativeLayout) bindings[4]
                , (RelativeLayout) bindings[35]
                , (RelativeLayout) bindings[31]
                , (RelativeLayout) bindings[32]
                , (RelativeLayout) bindings[60]
                , (LinearLayout) bindings[21]
                , (LinearLayout) bindings[8]
                , (RelativeLayout) bindings[3]
                , (RelativeLayout) bindings[1]
                , (RecyclerView) bindings[68]
                , (RecyclerView) bindings[30]
                , (VerticalRangeSeekBar) bindings[65]
                , (SearchResultView) bindings[34]
                , (LinearLayout) bindings[41]
                , (LinearLayout) bindings[24]
                , (TextView) bindings[28]
                , (TextView) bindings[71]
                , (TextView) bindings[44]
                , (TextView) bindings[43]
                , (ImageView) bindings[51]
                , (TextView) bindings[25]
        );
        this.rootLayout = (RelativeLayout) bindings[0];
        // The binding tag on the root is only needed for mapping and is cleared afterwards.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x1 is the only flag; it marks that a first pass is still due.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // The argument is ignored and true is returned for every id.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is registered, so no field change can make this binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        // There are no expressions to apply, so a pass only clears the flags. After it,
        // hasPendingBindings returns false.
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

}
