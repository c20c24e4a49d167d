/*
 * Connects a header with a back image and title, a status view and a ProgressWebView to the fields
 * of WebBinding, all found by id under a LinearLayout root. The constructor does the lookup and
 * schedules one rebind; with no bound variables, later passes only clear the dirty flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.elsavia.tjapp.R;

public class RightsWebBinding extends WebBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // rights_native_header takes slot 1 and web_view slot 5, so the lookup array needs six
        // entries, as requested below.
        sViewsWithIds.put(R.id.rights_native_header, 1);
        sViewsWithIds.put(R.id.rights_native_back, 2);
        sViewsWithIds.put(R.id.rights_native_title, 3);
        sViewsWithIds.put(R.id.status_view, 4);
        sViewsWithIds.put(R.id.web_view, 5);
    }

    private final LinearLayout mRoot;
    private long mDirtyFlags = -1L;

    public RightsWebBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private RightsWebBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The image view in slot 2, rights_native_back, comes before the header in slot 1 because
        // arguments follow WebBinding's parameter order, not slot order.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[2]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (com.iflytek.common.view.status.TjStatusView) bindings[4]
            , (com.elsavia.tjapp.customui.ProgressWebView) bindings[5]
            );
        this.mRoot = (android.widget.LinearLayout) bindings[0];
        this.mRoot.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            this.mDirtyFlags = 0;
        }
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return this.mDirtyFlags != 0;
        }
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                this.mDirtyFlags = 0x1L;
        }
        // requestRebind only schedules executeBindings; until that pass runs, hasPendingBindings
        // returns true.
        requestRebind();
    }
@Override
    protected boolean onFieldChange(int localFieldId, Object variable, int variableId) {
        return false;
    }


}
