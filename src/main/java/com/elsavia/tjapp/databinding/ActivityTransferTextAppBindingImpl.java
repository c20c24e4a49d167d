package com.elsavia.tjapp.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.elsavia.tjapp.customui.customedittext.CustomEditText;
import com.elsavia.tjapp.customui.header.viewmodel.HeaderViewModel;
import com.elsavia.tjapp.customui.loadanim.LoadingAnimLayout;
import com.elsavia.tjapp.utils.MyScrollView;
import com.zalnora.x5web.R;

/**
 * Binding for a layout rooted in a FrameLayout with 74 views found by id. It tracks one observed
 * field (the view model) and binds no values from it.
 */
public class ActivityTransferTextAppBindingImpl extends ActivityTransferTextAppBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    private final android.widget.FrameLayout mboundView0;

    static {
        // The layout has no includes, so every slot except the root comes from the id table below.
        sIncludes = null;
        // There are 75 slots. Index 0 is the root FrameLayout and indices 1 to 74 are the views
        // below. The 75 passed to mapBindings must match this count.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131297877, 1);
        sViewsWithIds.put(2131299683, 2);
        sViewsWithIds.put(2131299060, 3);
        sViewsWithIds.put(2131296300, 4);
        sViewsWithIds.put(2131299685, 5);
        sViewsWithIds.put(2131296463, 6);
        sViewsWithIds.put(2131297771, 7);
        sViewsWithIds.put(2131296446, 8);
        sViewsWithIds.put(2131296437, 9);
        sViewsWithIds.put(2131296447, 10);
        sViewsWithIds.put(2131299513, 11);
        sViewsWithIds.put(2131298551, 12);
        sViewsWithIds.put(2131298876, 13);
        sViewsWithIds.put(2131298877, 14);
        sViewsWithIds.put(2131298878, 15);
        sViewsWithIds.put(2131298823, 16);
        sViewsWithIds.put(2131296420, 17);
        sViewsWithIds.put(2131296622, 18);
        // This id comes from com.zalnora.x5web.R rather than a literal. It must name the same id
        // as the scroll view in the inflated layout, or slot 19 will not hold the MyScrollView the
        // constructor casts.
        sViewsWithIds.put(R.id.scrollView, 19);
        sViewsWithIds.put(2131297076, 20);
        sViewsWithIds.put(2131297087, 21);
        sViewsWithIds.put(2131299065, 22);
        sViewsWithIds.put(2131297308, 23);
        sViewsWithIds.put(2131299066, 24);
        sViewsWithIds.put(2131299062, 25);
        sViewsWithIds.put(2131297801, 26);
        sViewsWithIds.put(2131297411, 27);
        sViewsWithIds.put(2131296680, 28);
        sViewsWithIds.put(2131297306, 29);
        sViewsWithIds.put(2131296681, 30);
        sViewsWithIds.put(2131296678, 31);
        sViewsWithIds.put(2131297799, 32);
        sViewsWithIds.put(2131297354, 33);
        sViewsWithIds.put(2131296510, 34);
        sViewsWithIds.put(2131297305, 35);
        sViewsWithIds.put(2131296511, 36);
        sViewsWithIds.put(2131296508, 37);
        sViewsWithIds.put(2131297798, 38);
        sViewsWithIds.put(2131297351, 39);
        sViewsWithIds.put(2131297005, 40);
        sViewsWithIds.put(2131297152, 41);
        sViewsWithIds.put(2131297307, 42);
        sViewsWithIds.put(2131299180, 43);
        sViewsWithIds.put(2131296682, 44);
        sViewsWithIds.put(2131297151, 45);
        sViewsWithIds.put(2131297800, 46);
        sViewsWithIds.put(2131297366, 47);
        sViewsWithIds.put(2131299242, 48);
        sViewsWithIds.put(2131298385, 49);
        sViewsWithIds.put(2131298384, 50);
        sViewsWithIds.put(2131299497, 51);
        sViewsWithIds.put(2131297869, 52);
        sViewsWithIds.put(2131299500, 53);
        sViewsWithIds.put(2131297763, 54);
        sViewsWithIds.put(2131299087, 55);
        sViewsWithIds.put(2131297926, 56);
        sViewsWithIds.put(2131297874, 57);
        sViewsWithIds.put(2131296963, 58);
        sViewsWithIds.put(2131298436, 59);
        sViewsWithIds.put(2131297866, 60);
        sViewsWithIds.put(2131299496, 61);
        sViewsWithIds.put(2131297867, 62);
        sViewsWithIds.put(2131299498, 63);
        sViewsWithIds.put(2131299650, 64);
        sViewsWithIds.put(2131297795, 65);
        sViewsWithIds.put(2131296443, 66);
        sViewsWithIds.put(2131299269, 67);
        sViewsWithIds.put(2131297868, 68);
        sViewsWithIds.put(2131299499, 69);
        sViewsWithIds.put(2131299649, 70);
        sViewsWithIds.put(2131296442, 71);
        sViewsWithIds.put(2131297485, 72);
        sViewsWithIds.put(2131297769, 73);
        sViewsWithIds.put(2131296425, 74);
    }

    /**
     * -1L has every bit set, the same as all dirty. The constructor's call to invalidateAll then
     * sets it to 0x2.
     */
    private long mDirtyFlags = -1L;

    public ActivityTransferTextAppBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 75, sIncludes, sViewsWithIds));
    }

    private ActivityTransferTextAppBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the count of observed local fields. Field 0 is the view model, handled in
        // onFieldChange.
        super(bindingComponent, root, 1, (RelativeLayout) bindings[4], (LoadingAnimLayout) bindings[17], (TextView) bindings[74], (CustomEditText) bindings[71], (CustomEditText) bindings[66], (TextView) bindings[9], (TextView) bindings[8], (TextView) bindings[10], (LinearLayout) bindings[6], (TextView) bindings[37], (RelativeLayout) bindings[34], (TextView) bindings[36], (LinearLayout) bindings[18], (TextView) bindings[31], (LinearLayout) bindings[28], (TextView) bindings[30], (TextView) bindings[44], (CustomEditText) bindings[58], (RelativeLayout) bindings[40], (View) bindings[20], (LinearLayout) bindings[21], (TextView) bindings[45], (LinearLayout) bindings[41], (ImageView) bindings[35], (ImageView) bindings[29], (ImageView) bindings[42], (ImageView) bindings[23], (RelativeLayout) bindings[39], (RelativeLayout) bindings[33], (RelativeLayout) bindings[47], (RelativeLayout) bindings[27], (LinearLayout) bindings[72], (LinearLayout) bindings[73], (RelativeLayout) bindings[7], (RelativeLayout) bindings[65], (LinearLayout) bindings[38], (LinearLayout) bindings[32], (LinearLayout) bindings[46], (LinearLayout) bindings[26], (LinearLayout) bindings[54], (LinearLayout) bindings[60], (LinearLayout) bindings[62], (LinearLayout) bindings[68], (LinearLayout) bindings[52], (LinearLayout) bindings[57], (RelativeLayout) bindings[1], (LinearLayout) bindings[56], (ImageView) bindings[50], (CustomEditText) bindings[49], (ImageView) bindings[59], (RelativeLayout) bindings[12], (MyScrollView) bindings[19], (ImageView) bindings[16], (ImageView) bindings[13], (ImageView) bindings[14], (ImageView) bindings[15], (TextView) bindings[25], (LinearLayout) bindings[22], (TextView) bindings[24], (RelativeLayout) bindings[3], (ImageView) bindings[55], (TextView) bindings[43], (ImageView) bindings[48], (TextView) bindings[67], (TextView) bindings[61], (TextView) bindings[51], (TextView) bindings[63], (TextView) bindings[69], (TextView) bindings[53], (TextView) bindings[11], (ImageView) bindings[70], (ImageView) bindings[64], (View) bindings[2], (View) bindings[5]);
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    private boolean onChangeViewModel(HeaderViewModel viewModel, int fieldId) {
        // Only field id 0 sets dirty bit 0x1. Any other field id is ignored.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    public void setViewModel(@Nullable HeaderViewModel viewModel) {
        // This only stores the reference. No dirty bit is set and no rebind is requested here.
        this.viewModel = viewModel;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Nothing is bound from the view model, so a rebind only clears the flags.
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x2 marks a full invalidation, separate from bit 0x1 set by a view model change.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0 is observed. Changes reported for any other index return false.
        if (localFieldId != 0) {
            return false;
        }
        return onChangeViewModel((HeaderViewModel) object, fieldId);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Variable id 4 is routed to setViewModel. Any other id returns false, telling the caller
        // the variable was not taken.
        if (4 == variableId) {
            setViewModel((HeaderViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }
}
