/*
 * Binds a change-password layout that has no variables and no observed fields. mapBindings places
 * the root plus 26 views found by id into a 27-slot array, which goes to the ResetPasswordBinding
 * constructor. After construction the binding tracks only one dirty bit: invalidateAll sets it and
 * schedules a rebind, and executeBindings clears it without touching any view.
 */
package app.login.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.elsavia.ztapp.unified.R;

public class ChangePwdBinding extends ResetPasswordBinding {

    /**
     * Null because the layout has no included layouts, so mapBindings creates no nested bindings.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the bindings array. Slots run from 1 to 26 and slot 0
        // is the root, which is why the constructor asks mapBindings for 27 entries.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title_bar, 1);
        sViewsWithIds.put(R.id.layout_title, 2);
        sViewsWithIds.put(R.id.login_all, 3);
        sViewsWithIds.put(R.id.section_input, 4);
        sViewsWithIds.put(R.id.ll_region_group, 5);
        sViewsWithIds.put(R.id.tv_region, 6);
        sViewsWithIds.put(R.id.change_pwd_phone_number, 7);
        sViewsWithIds.put(R.id.btn_phone_clear, 8);
        sViewsWithIds.put(R.id.btn_phone_show, 9);
        sViewsWithIds.put(R.id.top_line, 10);
        sViewsWithIds.put(R.id.change_pwd_verify_code, 11);
        sViewsWithIds.put(R.id.btn_code_clear, 12);
        sViewsWithIds.put(R.id.change_pwd_get_code, 13);
        sViewsWithIds.put(R.id.change_pwd_time, 14);
        sViewsWithIds.put(R.id.getCodeLine, 15);
        sViewsWithIds.put(R.id.container_sms_graphic_code, 16);
        sViewsWithIds.put(R.id.change_pwd_password_first, 17);
        sViewsWithIds.put(R.id.btn_psd_clear, 18);
        sViewsWithIds.put(R.id.lastLine, 19);
        sViewsWithIds.put(R.id.change_pwd_password_two_line, 20);
        sViewsWithIds.put(R.id.change_pwd_password_two, 21);
        sViewsWithIds.put(R.id.btn_rpsd_clear, 22);
        sViewsWithIds.put(R.id.reset_line, 23);
        sViewsWithIds.put(R.id.change_pwd_error_hit_txt, 24);
        sViewsWithIds.put(R.id.section_login, 25);
        sViewsWithIds.put(R.id.change_pwd_btn, 26);
    }

    /**
     * Public entry point: mapBindings walks the root's view tree and puts each id-matched view at
     * its slot, and the private constructor unpacks that array.
     */
    public ChangePwdBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 27, sIncludes, sViewsWithIds));
    }
    private ChangePwdBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes localFieldCount 0 because nothing is observed, then the views in
        // ResetPasswordBinding's parameter order. Each cast must match the view's real type or
        // construction throws ClassCastException; slot 0 is the root RelativeLayout.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[12]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.ImageView) bindings[18]
            , (android.widget.ImageView) bindings[22]
            , (android.widget.TextView) bindings[26]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[13]
            , (com.elsavia.ztapp.unified.common.view.edittext.ResetPwCustomEditText) bindings[17]
            , (com.elsavia.ztapp.unified.common.view.edittext.ResetPwCustomEditText) bindings[21]
            , (android.widget.LinearLayout) bindings[20]
            , (com.elsavia.ztapp.unified.common.view.edittext.ResetPwCustomEditText) bindings[7]
            , (android.widget.TextView) bindings[14]
            , (com.elsavia.ztapp.unified.common.view.edittext.ResetPwCustomEditText) bindings[11]
            , (com.elsavia.ztapp.unified.common.cpn.CustomEditTextNew) bindings[16]
            , (android.widget.LinearLayout) bindings[15]
            , (android.widget.LinearLayout) bindings[19]
            , (android.widget.RelativeLayout) bindings[2]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.LinearLayout) bindings[23]
            , (android.widget.RelativeLayout) bindings[0]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.LinearLayout) bindings[25]
            , (com.elsavia.ztapp.unified.common.view.bar.TitleBar) bindings[1]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.TextView) bindings[6]
            );
        // Clears the root's layout tag; setRootTag then stores this binding on the root so it can
        // be looked up again from the view.
        root.setTag(null);
        setRootTag(root);
        // Sets the dirty bit and schedules the first rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // mDirtyFlags is read and written only under this binding's monitor, so a reset in
        // executeBindings cannot interleave with an invalidation on another thread.
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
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

    /**
     * Reports true for every variableId and stores nothing.
     */
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Only clears the dirty bit; no view is updated.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
