/*
 * Resolves eighteen views of an AI summary overview layout and hands them, together with the root,
 * to FragmentAiMeetV2Binding. The views include a ViewPager2, a NestedScrollView, empty and error
 * views and tab images. The root itself fills one of the superclass fields, so this class keeps no
 * root field of its own. As there are no variables, executeBindings only clears the flag that
 * invalidateAll sets.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.elsavia.tjapp.R;

public class SummaryOverviewBinding extends FragmentAiMeetV2Binding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Ids get slots 1 to 18 in put order; the constructor's casts reuse these numbers, so
        // changing a slot here means changing its cast too.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.sv_content, 1);
        sViewsWithIds.put(R.id.ll_btn, 2);
        sViewsWithIds.put(R.id.iv_retry_top, 3);
        sViewsWithIds.put(R.id.iv_copy, 4);
        sViewsWithIds.put(R.id.iv_share, 5);
        sViewsWithIds.put(R.id.fl_minutes_pager_shadow, 6);
        sViewsWithIds.put(R.id.fl_minutes_pager_container, 7);
        sViewsWithIds.put(R.id.nested_host, 8);
        sViewsWithIds.put(R.id.view_pager, 9);
        sViewsWithIds.put(R.id.ll_top_tab, 10);
        sViewsWithIds.put(R.id.iv_tab_imagetext, 11);
        sViewsWithIds.put(R.id.iv_tab_mindmap, 12);
        sViewsWithIds.put(R.id.fl_adaptive_container, 13);
        sViewsWithIds.put(R.id.tv_ai, 14);
        sViewsWithIds.put(R.id.ll_empty, 15);
        sViewsWithIds.put(R.id.chapter_empty, 16);
        sViewsWithIds.put(R.id.error_view, 17);
        sViewsWithIds.put(R.id.btn_summary_templates, 18);
    }

    private long mDirtyFlags = -1L;

    public SummaryOverviewBinding(DataBindingComponent bindingComponent, View root) {
        // Nineteen slots: slot 0 for the root and eighteen for the ids above.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }
    private SummaryOverviewBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass's parameter order. Slot 18, btn_summary_templates, goes
        // first as a TextView, and slot 0, the root, goes third as a FrameLayout, so the layout's
        // root must be a FrameLayout or the cast fails.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[18]
            , (com.elsavia.tjapp.customui.ChapterEmptyView) bindings[16]
            , (android.widget.FrameLayout) bindings[0]
            , (com.elsavia.tjapp.audio.ai.AiChapterOverviewEmptyView) bindings[17]
            , (android.widget.FrameLayout) bindings[13]
            , (android.widget.FrameLayout) bindings[7]
            , (android.widget.FrameLayout) bindings[6]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.LinearLayout) bindings[15]
            , (android.widget.LinearLayout) bindings[10]
            , (com.elsavia.tjapp.audio.ai.NestedScrollableHost) bindings[8]
            , (androidx.core.widget.NestedScrollView) bindings[1]
            , (android.widget.TextView) bindings[14]
            , (androidx.viewpager2.widget.ViewPager2) bindings[9]
            );
        // With no root field, the layout tag is cleared on root directly, before setRootTag stores
        // this binding on it.
        root.setTag(null);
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
                // Only bit 0x1 is set here; any non-zero value makes hasPendingBindings true.
                this.mDirtyFlags = 0x1L;
        }
        requestRebind();
    }
@Override
    protected boolean onFieldChange(int localFieldId, Object variable, int variableId) {
        return false;
    }


}
