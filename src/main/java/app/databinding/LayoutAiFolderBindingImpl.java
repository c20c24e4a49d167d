/*
 * Binds a layout with a ConstraintLayout root and twenty-three identified views, passing each
 * view, cast to its type, up to AiFolderBinding. mapBindings fills a twenty-four-slot array using
 * the id-to-slot table built in the static block. The constructor casts every slot, keeps the root
 * from slot 0 itself and then marks everything dirty. No variables or observable fields exist, so
 * a rebind only resets the dirty flags.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elsavia.tjapp.R;

public class LayoutAiFolderBindingImpl extends AiFolderBinding {

    /**
     * Null because the layout includes no other layouts.
     */
    private static final IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the array that mapBindings returns. The constructor reads
     * slots by these numbers, so the table and the constructor must change together.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Slots run from 1 to 23 with no gaps or repeats. Slot 0 is reserved for the root, which
        // is found without an id.
        sViewsWithIds.put(R.id.root_view, 1);
        sViewsWithIds.put(R.id.ll_big_state, 2);
        sViewsWithIds.put(R.id.iv_big_state_bg, 3);
        sViewsWithIds.put(R.id.btn_left, 4);
        sViewsWithIds.put(R.id.img_close_big, 5);
        sViewsWithIds.put(R.id.layout_empty, 6);
        sViewsWithIds.put(R.id.iv_title, 7);
        sViewsWithIds.put(R.id.tv_title_ai_ing, 8);
        sViewsWithIds.put(R.id.tv_ai_desc, 9);
        sViewsWithIds.put(R.id.iv_circl, 10);
        sViewsWithIds.put(R.id.iv_folder_empty, 11);
        sViewsWithIds.put(R.id.webview, 12);
        sViewsWithIds.put(R.id.gen_folder_ai, 13);
        sViewsWithIds.put(R.id.layout_result, 14);
        sViewsWithIds.put(R.id.tv_ai_folder_count, 15);
        sViewsWithIds.put(R.id.tv_ai_file_count, 16);
        sViewsWithIds.put(R.id.rv_folder_result, 17);
        sViewsWithIds.put(R.id.rv_folder_result_vertical, 18);
        sViewsWithIds.put(R.id.tv_ai_apply, 19);
        sViewsWithIds.put(R.id.ll_applying, 20);
        sViewsWithIds.put(R.id.lottie_loading, 21);
        sViewsWithIds.put(R.id.tv_apply, 22);
        sViewsWithIds.put(R.id.tj_status, 23);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * Starts with all bits set, so hasPendingBindings reports true even before the constructor's
     * invalidateAll narrows the value to 1.
     */
    private long mDirtyFlags = -1L;

    public LayoutAiFolderBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 24 is the array size: slot 0 for the root plus the 23 mapped ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 24, sIncludes, sViewsWithIds));
    }
    private LayoutAiFolderBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass parameter order, not slot order. For example, the first
        // argument is slot 4, the btn_left view, cast to TextView, and the last is slot 12, cast
        // to ProgressWebView. The 0 is the local field count.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[13]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.ImageView) bindings[7]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[14]
            , (android.widget.LinearLayout) bindings[20]
            , (android.widget.RelativeLayout) bindings[2]
            , (com.airbnb.lottie.LottieAnimationView) bindings[21]
            , (android.widget.RelativeLayout) bindings[1]
            , (androidx.recyclerview.widget.RecyclerView) bindings[17]
            , (androidx.recyclerview.widget.RecyclerView) bindings[18]
            , (com.iflytek.common.view.status.TjStatusView) bindings[23]
            , (android.widget.LinearLayout) bindings[19]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[16]
            , (com.elsavia.tjapp.example.ScrollingNumberView) bindings[15]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[8]
            , (com.elsavia.tjapp.customui.ProgressWebView) bindings[12]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the root's tag; setRootTag below then links this binding to the root view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Sets the dirty flag and asks for a rebind, which later leads to executeBindings.
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
                mDirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object variable, int fieldId) {
        return false;
    }
}
