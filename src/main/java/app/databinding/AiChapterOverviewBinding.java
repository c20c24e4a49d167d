/*
 * Binds a chapter-overview layout in which the container view in slot 1 holds an included
 * layout_zan layout, whose binding object fills slot 2. mapBindings fills a 9-slot array from
 * viewIdMap and the include table. The private constructor gives slots 1 and 3 to 8 to the parent
 * and keeps the root and the nested binding itself. Every invalidation, pending check,
 * lifecycle-owner change and execution on this binding is forwarded to zanLayout, so the two stay
 * in step.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.elsavia.tjapp.R;

public class AiChapterOverviewBinding extends ChapterOverviewBinding{
    
    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    private static final android.util.SparseIntArray viewIdMap;
    static {
        // 9 is the slot count, the same value passed to mapBindings below.
        includedLayouts = new ViewDataBinding.IncludedLayouts(
                9);
        // Slot 1 holds one include: tag "layout_zan", with its binding stored in slot 2 and
        // inflated from R.layout.layout_zan.
        includedLayouts.setIncludes(
                        1,
                        new String[]{"layout_zan"},
                        new int[]{2},
                        new int[]{R.layout.layout_zan});
        
        viewIdMap = new android.util.SparseIntArray();
        viewIdMap.put(R.id.layout_content, 3);
        viewIdMap.put(R.id.headerView, 4);
        viewIdMap.put(R.id.tv_precis, 5);
        viewIdMap.put(R.id.precis_status, 6);
        viewIdMap.put(R.id.recyclerView, 7);
        viewIdMap.put(R.id.top_status, 8);
    }
    // dirty flag
    private long dirtyFlags = -1L;
    private final android.widget.FrameLayout rootLayout;
    private final app.databinding.ZanLayoutBinding zanLayout;
    
    public AiChapterOverviewBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, includedLayouts, viewIdMap));
    }
    private AiChapterOverviewBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (com.elsavia.tjapp.audio.ai.AiChapterOverviewHeaderView) bindings[4]
                , (androidx.core.widget.NestedScrollView) bindings[3]
                , (android.widget.LinearLayout) bindings[1]
                , (com.elsavia.tjapp.audio.ai.AiChapterOverviewEmptyViewNew) bindings[6]
                , (androidx.recyclerview.widget.RecyclerView) bindings[7]
                , (com.elsavia.tjapp.audio.ai.AiChapterOverviewEmptyView) bindings[8]
                , (android.widget.TextView) bindings[5]
                );
        // Resets the container view's tag to null after mapping has located it.
        this.lyContainer.setTag(null);
        this.rootLayout = (android.widget.FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Slot 2 holds a binding object rather than a view because it was registered as an include
        // above.
        this.zanLayout = (app.databinding.ZanLayoutBinding) bindings[2];
        // Makes this binding the container of zanLayout, so the nested binding's rebinds are
        // scheduled through this one.
        setContainedBinding(this.zanLayout);
        setRootTag(root);
        invalidateAll();
    }
    
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the nested binding counts too, so a caller that checks only this binding
        // still sees it.
        if (zanLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }
    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 1;
        }
        // The nested binding is invalidated before the rebind request, so its views are rebuilt in
        // the same pass.
        zanLayout.invalidateAll();
        requestRebind();
    }
    
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }
    @Override
    public void setLifecycleOwner(androidx.lifecycle.LifecycleOwner owner) {
        super.setLifecycleOwner(owner);
        // Forwarding the owner lets LiveData bound inside the nested layout observe the same
        // lifecycle.
        zanLayout.setLifecycleOwner(owner);
    }
    
    
    @Override
    protected void executeBindings() {
        synchronized(this) {
            this.dirtyFlags = 0;
        }
        // This layout has no expressions of its own, so the pass only clears its flags and then
        // runs the nested binding's pending work.
        executeBindingsOn(zanLayout);
    }
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
