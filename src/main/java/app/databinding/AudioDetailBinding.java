/*
 * Binds a detail screen layout that holds two included layouts, passing the lifecycle owner,
 * invalidation and execution down to their child bindings and recording their changes in its own
 * dirty bits. mapBindings fills a 40-slot array with the root at 0, the two include bindings at 1
 * and 2, and the id-mapped views at 3 to 39, which the private constructor hands to the
 * superclass. Bit 1 tracks local field 0, bit 2 tracks local field 1, and bit 4 is set by
 * invalidateAll. No data values are bound, so executeBindings clears the bits and runs the
 * children's pending bindings.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.andview.refreshview.XRefreshView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.customui.customedittext.CustomEditText;
import com.elsavia.tjapp.utils.ui.DragZoomInSeekBar;

public class AudioDetailBinding extends ActivityAudioDetailNewBinding {
    private static final ViewDataBinding.IncludedLayouts includes;
    private static final SparseIntArray viewsWithIds;
    private long dirtyFlags;

    static {
        // 40 is the slot count shared with mapBindings. The setIncludes call places both included
        // layouts under the view at slot 0 and puts their bindings at slots 1 and 2, in the order
        // the layout names are listed.
        includes = new ViewDataBinding.IncludedLayouts(40);
        includes.setIncludes(0, new String[]{"activity_audio_detail_title", "layout_order_state"}, new int[]{1, 2}, new int[]{R.layout.activity_audio_detail_title, R.layout.layout_order_state});
        viewsWithIds = new SparseIntArray();
        // Id entries start at 3 because slots 0 to 2 are already taken by the root and the two
        // includes.
        viewsWithIds.put(R.id.rl_bottom_player, 3);
        viewsWithIds.put(R.id.playViewLL, 4);
        viewsWithIds.put(R.id.layout_durationseek, 5);
        viewsWithIds.put(R.id.playingTimeTv, 6);
        viewsWithIds.put(R.id.tv_play_duration, 7);
        viewsWithIds.put(R.id.img_player, 8);
        viewsWithIds.put(R.id.refreshview, 9);
        viewsWithIds.put(R.id.appbar, 10);
        viewsWithIds.put(R.id.collapsingToolbarLayout, 11);
        viewsWithIds.put(R.id.rl_title, 12);
        viewsWithIds.put(R.id.ll_expand_title, 13);
        viewsWithIds.put(R.id.ll_title, 14);
        viewsWithIds.put(R.id.tv_title, 15);
        viewsWithIds.put(R.id.icon_edit_title, 16);
        viewsWithIds.put(R.id.ed_title, 17);
        viewsWithIds.put(R.id.rl_upload_cloud, 18);
        viewsWithIds.put(R.id.img_upload_cloud, 19);
        viewsWithIds.put(R.id.tv_upload_percent, 20);
        viewsWithIds.put(R.id.ll_desc_audio, 21);
        viewsWithIds.put(R.id.tv_create_time, 22);
        viewsWithIds.put(R.id.tv_audio_duration, 23);
        viewsWithIds.put(R.id.layout_action, 24);
        viewsWithIds.put(R.id.layout_wordfliter, 25);
        viewsWithIds.put(R.id.tv_switch_wordsflite, 26);
        viewsWithIds.put(R.id.img_switch_wordsflite, 27);
        viewsWithIds.put(R.id.layout_roletype, 28);
        viewsWithIds.put(R.id.tv_switch_roletype, 29);
        viewsWithIds.put(R.id.img_switch_roletype, 30);
        viewsWithIds.put(R.id.contentTxtlayout, 31);
        viewsWithIds.put(R.id.lottie_gujia, 32);
        viewsWithIds.put(R.id.ll_empty, 33);
        viewsWithIds.put(R.id.contentTxt, 34);
        viewsWithIds.put(R.id.temp_view, 35);
        viewsWithIds.put(R.id.rv_results, 36);
        viewsWithIds.put(R.id.temp, 37);
        viewsWithIds.put(R.id.play_progresss, 38);
        viewsWithIds.put(R.id.rv_edit_title_hot, 39);
    }

    public AudioDetailBinding(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 40, includes, viewsWithIds));
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        // The owner is forwarded to each included binding so their own observers follow the same
        // lifecycle as this one.
        super.setLifecycleOwner(lifecycleOwner);
        this.detailTitleBinding.setLifecycleOwner(lifecycleOwner);
        this.orderStateBinding.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Flags are cleared under the lock before the children run, so a change reported after
            // this point sets its bit anew and leaves the binding pending.
            this.dirtyFlags = 0;
        }
        // Each included binding runs its own pending bindings here, since this binding binds no
        // values of its own.
        ViewDataBinding.executeBindingsOn(this.detailTitleBinding);
        ViewDataBinding.executeBindingsOn(this.orderStateBinding);
    }

    // marks this binding dirty when the include bound at local field 1 changes
    private boolean onChangeDetailTitle(LottieCardBinding lottieCardBinding, int fieldId) {
        // Example: after invalidateAll the bits are 4. A change here with fieldId 0 makes them 6,
        // and executeBindings takes them back to 0.
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 2;
                return true;
            }
        } else {
            return false;
        }
    }

    // marks this binding dirty when the include bound at local field 0 changes
    private boolean onChangeOrderState(ThreeIconBinding threeIconBinding, int fieldId) {
        // Only fieldId 0 sets bit 1; any other id returns false, so the change does not mark this
        // binding dirty.
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 1;
                return true;
            }
        } else {
            return false;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        // The binding counts as pending if either child is pending, even when its own bits are 0.
        if (this.detailTitleBinding.hasPendingBindings()) {
            return true;
        }
        if (this.orderStateBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This is an assignment, not an OR, so any bits 1 and 2 set earlier are replaced by
            // the single bit 4. The children are then invalidated and a rebind is requested.
            this.dirtyFlags = 4;
        }
        this.detailTitleBinding.invalidateAll();
        this.orderStateBinding.invalidateAll();
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 goes to onChangeOrderState and 1 goes to onChangeDetailTitle; any other id
        // returns false. Each cast assumes the object registered at that id is of the matching
        // binding type.
        if (localFieldId != 0) {
            if (localFieldId != 1) {
                return false;
            }
            return onChangeDetailTitle((LottieCardBinding) object, fieldId);
        }
        return onChangeOrderState((ThreeIconBinding) object, fieldId);
    }

    private AudioDetailBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // The 2 is the number of observable local fields, matching the ids 0 and 1 that
        // onFieldChange handles; slots 1 and 2 are cast to the two include binding types.
        super(bindingComponent, view, 2, (AppBarLayout) bindings[10], (CollapsingToolbarLayout) bindings[11], (TextView) bindings[34], (NestedScrollView) bindings[31], (CustomEditText) bindings[17], (ImageView) bindings[16], (ImageView) bindings[8], (ImageView) bindings[30], (ImageView) bindings[27], (ImageView) bindings[19], (LottieCardBinding) bindings[2], (ThreeIconBinding) bindings[1], (LinearLayout) bindings[24], (RelativeLayout) bindings[5], (LinearLayout) bindings[28], (LinearLayout) bindings[25], (LinearLayout) bindings[21], (LinearLayout) bindings[33], (RelativeLayout) bindings[13], (LinearLayout) bindings[14], (LottieAnimationView) bindings[32], (DragZoomInSeekBar) bindings[38], (RelativeLayout) bindings[4], (TextView) bindings[6], (XRefreshView) bindings[9], (RelativeLayout) bindings[3], (RelativeLayout) bindings[0], (RelativeLayout) bindings[12], (RelativeLayout) bindings[18], (RelativeLayout) bindings[39], (RecyclerView) bindings[36], (View) bindings[37], (TextView) bindings[35], (TextView) bindings[23], (TextView) bindings[22], (TextView) bindings[7], (TextView) bindings[29], (TextView) bindings[26], (TextView) bindings[15], (TextView) bindings[20]);
        // Every bit is set until invalidateAll at the end replaces them with 4.
        this.dirtyFlags = -1;
        // Marks each include as held by this binding, so the child's rebind requests are passed up
        // to this one.
        setContainedBinding(this.orderStateBinding);
        setContainedBinding(this.detailTitleBinding);
        // Clears the mapping tag on the root layout so it is left untagged once mapping is done.
        this.rightLayout.setTag(null);
        setRootTag(view);
        // Runs last because it calls invalidateAll on both includes, which must already be
        // assigned by the superclass constructor.
        invalidateAll();
    }
}
