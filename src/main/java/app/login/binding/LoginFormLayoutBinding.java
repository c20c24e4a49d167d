/*
 * Binds a login input layout whose root is a RelativeLayout. The constructor maps 30 slots, passes
 * 29 of them as named views to UnifiedCustomEditTextBinding, which stores them as public fields,
 * and keeps the root for itself. Static initialization fills viewsWithIds before any constructor
 * runs, so mapBindings can place each id. The remaining methods only track a dirty flag, because
 * the layout declares no variables and observes nothing.
 */
package app.login.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.elsavia.ztapp.unified.R;

public class LoginFormLayoutBinding extends UnifiedCustomEditTextBinding {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray viewsWithIds = new SparseIntArray();
    private final RelativeLayout rootLayout;
    private long dirtyFlags;

    public LoginFormLayoutBinding(DataBindingComponent bindingComponent, View root) {
        // The count 30 is slot 0 for the root plus slots 1 through 29 from the static block. If an
        // id is absent from the inflated layout, its slot is left null and the matching field
        // stays null.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 30, includes, viewsWithIds));
    }

    private LoginFormLayoutBinding(DataBindingComponent bindingComponent
            , View root
            , Object[] bindings) {
        // Arguments follow the superclass parameter order, not slot order. For example, btn_clear
        // maps to slot 13, and bindings[13] is the second argument, which becomes clearButton. If
        // a slot holds a view of another type, its cast throws ClassCastException.
        super(bindingComponent, root, 0
                , (TextView) bindings[28]
                , (ImageView) bindings[13]
                , (ImageView) bindings[17]
                , (ImageView) bindings[16]
                , (LinearLayout) bindings[15]
                , (TextView) bindings[29]
                , (TextView) bindings[23]
                , (RelativeLayout) bindings[11]
                , (LinearLayout) bindings[24]
                , (LinearLayout) bindings[12]
                , (ImageView) bindings[25]
                , (ImageView) bindings[26]
                , (ImageView) bindings[27]
                , (EditText) bindings[9]
                , (LinearLayout) bindings[5]
                , (EditText) bindings[10]
                , (EditText) bindings[7]
                , (EditText) bindings[6]
                , (EditText) bindings[8]
                , (LinearLayout) bindings[3]
                , (TextView) bindings[22]
                , (LinearLayout) bindings[18]
                , (TextView) bindings[21]
                , (View) bindings[14]
                , (LinearLayout) bindings[19]
                , (TextView) bindings[4]
                , (View) bindings[1]
                , (LinearLayout) bindings[20]
                , (RelativeLayout) bindings[2]);
        // Overwritten with 1 by invalidateAll a few lines below.
        this.dirtyFlags = -1L;
        this.rootLayout = (RelativeLayout) bindings[0];
        // Clears the root's tag once mapping is done; setRootTag then links the root view to this
        // binding.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    static {
        // Each entry pairs a view id with its slot in the mapped array. Indices must stay within 1
        // to 29, because slot 0 is the root and the array length is 30.
        viewsWithIds.put(R.id.underline, 1);
        viewsWithIds.put(R.id.wrap_edit_text, 2);
        viewsWithIds.put(R.id.ll_region_group, 3);
        viewsWithIds.put(R.id.tv_region, 4);
        viewsWithIds.put(R.id.ipt_group, 5);
        viewsWithIds.put(R.id.ipt_phone, 6);
        viewsWithIds.put(R.id.ipt_password, 7);
        viewsWithIds.put(R.id.ipt_verify_code, 8);
        viewsWithIds.put(R.id.ipt_graphic_code, 9);
        viewsWithIds.put(R.id.ipt_normal, 10);
        viewsWithIds.put(R.id.function_group, 11);
        viewsWithIds.put(R.id.icon_group, 12);
        viewsWithIds.put(R.id.btn_clear, 13);
        viewsWithIds.put(R.id.split_clear_pswd, 14);
        viewsWithIds.put(R.id.btn_show_pswd_group, 15);
        viewsWithIds.put(R.id.btn_show_pswd, 16);
        viewsWithIds.put(R.id.btn_hide_pswd, 17);
        viewsWithIds.put(R.id.right_block_group, 18);
        viewsWithIds.put(R.id.text_group, 19);
        viewsWithIds.put(R.id.verify_code_group, 20);
        viewsWithIds.put(R.id.send_verify_code, 21);
        viewsWithIds.put(R.id.resend_verify_code, 22);
        viewsWithIds.put(R.id.forgot_password, 23);
        viewsWithIds.put(R.id.graphic_code_group, 24);
        viewsWithIds.put(R.id.img_graphic_code, 25);
        viewsWithIds.put(R.id.img_graphic_code_failed, 26);
        viewsWithIds.put(R.id.img_graphic_code_loading, 27);
        viewsWithIds.put(R.id.adapter_text, 28);
        viewsWithIds.put(R.id.error_tip, 29);
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false for every field id, since there are no observable fields to react to.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Nothing is written to the views here. Only the pending state is reset, so
        // hasPendingBindings turns false.
        synchronized (this) {
            this.dirtyFlags = 0L;
        }
    }

}
