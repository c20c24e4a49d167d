/*
 * Binds a third-party login layout: mapBindings fills six slots with the root RelativeLayout and
 * five views found by id, and the constructor passes the five to BaseThirdPartLoginBinding.
 * Nothing is observed, so one dirty bit only marks a pending rebind between invalidateAll and
 * executeBindings.
 */
package app.login.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.elsavia.ztapp.unified.R;

public class ThirdPartLoginBinding extends BaseThirdPartLoginBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Ids take slots 1 to 5 and the root takes slot 0, giving the six slots requested below.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.third_part_login_container, 1);
        sViewsWithIds.put(R.id.login_wechat_btn, 2);
        sViewsWithIds.put(R.id.icon_wechat, 3);
        sViewsWithIds.put(R.id.login_other_btn, 4);
        sViewsWithIds.put(R.id.third_part_title, 5);
    }
    // views
    @NonNull
    private final RelativeLayout thirdPartLoginContainer;


    public ThirdPartLoginBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private ThirdPartLoginBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // localFieldCount 0. Wiring: wechatIcon from icon_wechat, loginWechatButton from
        // login_other_btn, loginOtherButton from login_wechat_btn, thirdPartContainer from
        // third_part_login_container cast to LinearLayout, and thirdPartTitle from
        // third_part_title. Any cast that does not match the real view type throws
        // ClassCastException.
        super(bindingComponent, root, 0
                , (android.widget.ImageView) bindings[3]
                , (android.widget.RelativeLayout) bindings[4]
                , (android.widget.RelativeLayout) bindings[2]
                , (android.widget.LinearLayout) bindings[1]
                , (android.widget.TextView) bindings[5]
        );
        // Slot 0 is the root RelativeLayout, kept only to clear its tag.
        this.thirdPartLoginContainer = (android.widget.RelativeLayout) bindings[0];
        this.thirdPartLoginContainer.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0 alone marks a pending rebind.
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
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
