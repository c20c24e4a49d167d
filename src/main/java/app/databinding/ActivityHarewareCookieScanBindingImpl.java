/*
 * Binds a scan screen's layout to LoopSearchBinding. The public constructor has mapBindings
 * collect the root and 18 id-tagged views into a 19-slot array. The private constructor casts each
 * slot and hands the views to the superclass. No observable fields are tracked, so the dirty flag
 * only records that a rebind was requested, and executeBindings just clears it. invalidateAll runs
 * last in the constructor, after the root is tagged, to queue the first rebind.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.hardware.selection.IflyLoopSearchLoadingView;

public class ActivityHarewareCookieScanBindingImpl extends LoopSearchBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the bindings array; slot 0 is the root, so these 18 ids
     * fill slots 1 to 18.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Nonzero means a rebind is pending; every read and write happens inside a block synchronized
     * on this object.
     */
    private long mDirtyFlags;
    private final ConstraintLayout rootLayout;

    static {
        // Slot numbers here must match the indexes read in the private constructor, e.g.
        // hero_container at 1 becomes the FrameLayout read from bindings[1].
        sViewsWithIds.put(R.id.hero_container, 1);
        sViewsWithIds.put(R.id.iv_scan_hero, 2);
        sViewsWithIds.put(R.id.scan_scrim, 3);
        sViewsWithIds.put(R.id.search_sheet, 4);
        sViewsWithIds.put(R.id.iv_close, 5);
        sViewsWithIds.put(R.id.tv_scan_title, 6);
        sViewsWithIds.put(R.id.tv_scan_hint, 7);
        sViewsWithIds.put(R.id.lottie_searching, 8);
        sViewsWithIds.put(R.id.tv_single_device_name, 9);
        sViewsWithIds.put(R.id.iv_scan_single_device, 10);
        sViewsWithIds.put(R.id.btn_single_connect, 11);
        sViewsWithIds.put(R.id.layout_single_connecting, 12);
        sViewsWithIds.put(R.id.progress_single_connecting, 13);
        sViewsWithIds.put(R.id.tv_connecting, 14);
        sViewsWithIds.put(R.id.device_list_container, 15);
        sViewsWithIds.put(R.id.rv_devices, 16);
        sViewsWithIds.put(R.id.tv_failure_message, 17);
        // The highest slot is 18, which is why mapBindings is asked for 19 entries.
        sViewsWithIds.put(R.id.btn_retry, 18);
    }

    @Override // androidx.databinding.ViewDataBinding
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field count is 0, so no observable is registered and this never marks the
        // binding dirty.
        return false;
    }

    public ActivityHarewareCookieScanBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // 19 is the root slot plus the 18 mapped ids; a smaller count would leave the higher slots
        // without room in the array.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }

    private ActivityHarewareCookieScanBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass's parameter order, not slot order, so bindings[18]
        // (btn_retry) comes first; each cast must match the view type in the layout or a
        // ClassCastException is thrown here.
        super(bindingComponent, root, 0, (TextView) bindings[18], (TextView) bindings[11], (FrameLayout) bindings[15], (FrameLayout) bindings[1], (ImageButton) bindings[5], (ImageView) bindings[2], (ImageView) bindings[10], (LinearLayout) bindings[12], (LottieAnimationView) bindings[8], (IflyLoopSearchLoadingView) bindings[13], (RecyclerView) bindings[16], (View) bindings[3], (ConstraintLayout) bindings[4], (TextView) bindings[14], (AppCompatTextView) bindings[17], (AppCompatTextView) bindings[7], (AppCompatTextView) bindings[6], (AppCompatTextView) bindings[9]);
        // -1L sets every bit; invalidateAll at the end of this constructor overwrites it with 1.
        this.mDirtyFlags = -1L;
        this.rootLayout = (ConstraintLayout) bindings[0];
        // Clears the root layout's tag once the views have been mapped.
        this.rootLayout.setTag(null);
        // Records this binding on the root view so it can be found from that view.
        setRootTag(root);
        invalidateAll();
    }

    @Override // androidx.databinding.ViewDataBinding
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, because bit 0 is the only flag this binding uses.
            this.mDirtyFlags = 1L;
        }
        // Asks the base class to schedule a pass that ends in executeBindings.
        requestRebind();
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True from invalidateAll until the next executeBindings.
            return this.mDirtyFlags != 0;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    protected void executeBindings() {
        synchronized (this) {
            // No variables are bound, so the pass only resets the flag, which makes
            // hasPendingBindings return false.
            this.mDirtyFlags = 0L;
        }
    }
}
