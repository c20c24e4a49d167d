/*
 * Builds the concrete binding for a file viewing screen with a rename bar, transfer status, tab
 * selectors, a ViewPager and a SuperFileView2. mapBindings fills a 24-slot array, and the private
 * constructor passes all of it, including the root in slot 0, to the FileViewerBinding base. This
 * class therefore keeps no root field of its own. One dirty flag, changed under the binding's
 * lock, is its only state.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.elsavia.tjapp.R;

public class FileRenameBindingImpl extends FileViewerBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    // view id -> slot in the bindings array
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Ids take slots 1 to 23 with no gaps or repeats; slot 0 is reserved for the root, hence
        // the count of 24.
        sViewsWithIds.put(R.id.normalHeaderRl, 1);
        sViewsWithIds.put(R.id.include_head_retrun, 2);
        sViewsWithIds.put(R.id.editNameLL, 3);
        sViewsWithIds.put(R.id.titleCenter, 4);
        sViewsWithIds.put(R.id.share, 5);
        sViewsWithIds.put(R.id.renameLL, 6);
        sViewsWithIds.put(R.id.cancel, 7);
        sViewsWithIds.put(R.id.renameEt, 8);
        sViewsWithIds.put(R.id.clearLL, 9);
        sViewsWithIds.put(R.id.saveName, 10);
        sViewsWithIds.put(R.id.tv_transferstatus, 11);
        sViewsWithIds.put(R.id.tv_guide_website, 12);
        sViewsWithIds.put(R.id.tv_guide_website2, 13);
        sViewsWithIds.put(R.id.img_transdoing, 14);
        sViewsWithIds.put(R.id.layout_transfer_result, 15);
        sViewsWithIds.put(R.id.tv_select1, 16);
        sViewsWithIds.put(R.id.tv_select2, 17);
        sViewsWithIds.put(R.id.view_select1, 18);
        sViewsWithIds.put(R.id.view_select2, 19);
        sViewsWithIds.put(R.id.vp_data, 20);
        sViewsWithIds.put(R.id.mSuperFileView, 21);
        sViewsWithIds.put(R.id.halfblack, 22);
        sViewsWithIds.put(R.id.btn_apply, 23);
    }

    /**
     * Every bit is set, so the binding is pending from construction.
     */
    private long mDirtyFlags = -1L;

    public FileRenameBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Any id missing from the inflated layout leaves its slot null in the new array, and that
        // null is passed on to the base.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 24, sIncludes, sViewsWithIds));
    }
    private FileRenameBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 0, the root, is the first base argument and is cast to LinearLayout. The rest
        // follow the base's parameter order, so btn_apply (slot 23) comes second and vp_data (slot
        // 20), the ViewPager, comes last.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.Button) bindings[23]
            , (android.widget.TextView) bindings[7]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.LinearLayout) bindings[3]
            , (android.view.View) bindings[22]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.LinearLayout) bindings[15]
            , (com.zalnora.x5web.SuperFileView2) bindings[21]
            , (android.widget.RelativeLayout) bindings[1]
            , (com.elsavia.tjapp.customui.customedittext.CustomEditText) bindings[8]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.TextView) bindings[10]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[11]
            , (android.view.View) bindings[18]
            , (android.view.View) bindings[19]
            , (androidx.viewpager.widget.ViewPager) bindings[20]
            );
        // The root itself is cleared of its layout tag here, because this class holds it in no
        // field; setRootTag then puts this binding on it.
        root.setTag(null);
        setRootTag(root);
        // Sets the flag to 1 and requests the first rebind.
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
                // With nothing to bind, execution just marks the binding clean.
                mDirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // A nonzero flag means a rebind is owed; this check and the writes share one lock.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Any nonzero value counts as pending, so a single bit is enough.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object variable, int variableId) {
        // With no observed fields, this never triggers a rebind.
        return false;
    }
}
