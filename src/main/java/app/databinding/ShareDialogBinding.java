/*
 * Binds a share dialog layout into SettingsSwitchBinding's fields: a cancel image, four share
 * rows, a transfer row with its label and tip image, and a save-config switch. All nine children
 * are found by id. There are no variables, so the single rebind scheduled at construction only
 * clears the pending flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.elsavia.tjapp.R;
import com.iflytek.common.view.SwitchButtonNew;

public class ShareDialogBinding extends SettingsSwitchBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.share_cancel, 1);
        sViewsWithIds.put(R.id.ll_share_wechat, 2);
        sViewsWithIds.put(R.id.ll_share_qq, 3);
        sViewsWithIds.put(R.id.ll_share_circle, 4);
        sViewsWithIds.put(R.id.ll_share_more, 5);
        sViewsWithIds.put(R.id.cl_share_transfer, 6);
        sViewsWithIds.put(R.id.lable_transfer, 7);
        sViewsWithIds.put(R.id.iv_tip, 8);
        sViewsWithIds.put(R.id.switch_save_config, 9);
    }

    /**
     * The root view in slot 0, kept here because it is not among the superclass arguments.
     */
    private final android.widget.LinearLayout mboundView0;
    // non-zero while a rebind is pending
    private long mDirtyFlags = -1L;

    public ShareDialogBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // 10 slots: the root LinearLayout in slot 0 and the nine ids above in slots 1 to 9.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }

    private ShareDialogBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Order follows SettingsSwitchBinding's parameters. The four share rows are passed as
        // circle, more, qq and wechat (slots 4, 5, 3, 2), and because all of them are
        // LinearLayouts, a reordering compiles but binds the wrong rows.
        super(bindingComponent, root, 0
                , (ConstraintLayout) bindings[6]
                , (ImageView) bindings[8]
                , (TextView) bindings[7]
                , (LinearLayout) bindings[4]
                , (LinearLayout) bindings[5]
                , (LinearLayout) bindings[3]
                , (LinearLayout) bindings[2]
                , (ImageView) bindings[1]
                , (SwitchButtonNew) bindings[9]
        );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // invalidate all
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }


    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
