/*
 * Binds a list panel layout with one included header layout, forwarding the lifecycle owner,
 * invalidation and execution to the binding held in panel. Changes reported by the header set bit
 * 1 of the dirty flags, while invalidateAll uses bit 2. mapBindings fills a 6-slot array: the root
 * at 0, the view holding the include at 1, the include binding at 2, and three id-mapped views at
 * 3 to 5.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.elsavia.tjapp.R;

public class RaiseHandBinding extends ListPanelBinding {
    private static final ViewDataBinding.IncludedLayouts includes;
    private static final SparseIntArray viewsWithIds;
    private final LinearLayout actionLayout;
    private long dirtyFlags;
    private final RelativeLayout rootLayout8;

    static {
        // setIncludes puts the header include inside the view at slot 1 and its binding at slot 2,
        // so the id entries start at 3.
        includes = new ViewDataBinding.IncludedLayouts(6);
        includes.setIncludes(1, new String[]{"raise_hand_header"}, new int[]{2}, new int[]{R.layout.raise_hand_header});
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.meeting_list_recycler_view, 3);
        viewsWithIds.put(R.id.mute_layout, 4);
        viewsWithIds.put(R.id.allow_unmute, 5);
    }

    public RaiseHandBinding(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 6, includes, viewsWithIds));
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwards the owner to the binding in panel so its observers follow the same lifecycle.
        this.panel.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Flags are cleared before panel's pending bindings run, since this binding binds no
            // values of its own.
            this.dirtyFlags = 0;
        }
        ViewDataBinding.executeBindingsOn(this.panel);
    }

    // marks this binding dirty when the included header changes
    private boolean onChangeHeader(RaiseHandHeaderBinding raiseHandHeaderBinding, int fieldId) {
        // Example: with fieldId 0 right after invalidateAll the bits become 2 | 1 = 3. Any other
        // id returns false and leaves the bits alone.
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
        if (this.panel.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces any earlier bits with the single bit 2, then invalidates panel and asks for
            // a rebind.
            this.dirtyFlags = 2;
        }
        this.panel.invalidateAll();
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0 is handled, matching the local field count of 1 passed to the
        // superclass.
        if (localFieldId != 0) {
            return false;
        }
        return onChangeHeader((RaiseHandHeaderBinding) object, fieldId);
    }

    private RaiseHandBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        super(bindingComponent, view, 1, (TextView) bindings[5], (RaiseHandHeaderBinding) bindings[2], (RecyclerView) bindings[3], (RelativeLayout) bindings[4]);
        this.dirtyFlags = -1;
        this.rootLayout8 = (RelativeLayout) bindings[0];
        // The root at slot 0 and the include's parent at slot 1 are not passed to the superclass,
        // so they are kept here and their mapping tags are cleared.
        this.rootLayout8.setTag(null);
        this.actionLayout = (LinearLayout) bindings[1];
        this.actionLayout.setTag(null);
        // Marks panel as held by this binding so its rebind requests are passed up here.
        setContainedBinding(this.panel);
        setRootTag(view);
        // Runs last because it calls invalidateAll on panel, which must already be set.
        invalidateAll();
    }
}
