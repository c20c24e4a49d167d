/*
 * Maps a 19-slot view tree onto the superclass fields using the id table and the library's
 * mapBindings, with the ConstraintLayout root in slot 0. No data is observed: onFieldChange always
 * returns false and executeBindings only clears mDirtyFlags. The flags therefore only track
 * whether a binding pass is still scheduled, either from construction or from invalidateAll, which
 * sets bit 0 and calls requestRebind.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.elsavia.tjapp.R;
import com.elsavia.tjapp.audio.ai.AiChapterOverviewEmptyView;
import com.elsavia.tjapp.customui.ChapterEmptyView;
import com.elsavia.tjapp.customui.GradientDotsTextView;

public class FragmentAiMeetBindingImpl extends FragmentAiMeetBinding {
    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    /**
     * -1 makes hasPendingBindings true from construction until the first executeBindings.
     */
    private long mDirtyFlags = -1L;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        // Ids map to slots 1 through 18; with the root at 0 that makes the 19 slots passed below.
        sparseIntArray.put(R.id.ns_root, 1);
        sViewsWithIds.put(R.id.ll_header, 2);
        sViewsWithIds.put(R.id.iv_ai_retry, 3);
        sViewsWithIds.put(R.id.iv_copy, 4);
        sViewsWithIds.put(R.id.iv_share, 5);
        sViewsWithIds.put(R.id.ll_think, 6);
        sViewsWithIds.put(R.id.iv_header, 7);
        sViewsWithIds.put(R.id.iv_think, 8);
        sViewsWithIds.put(R.id.iv_open, 9);
        sViewsWithIds.put(R.id.tv_think, 10);
        sViewsWithIds.put(R.id.line_view, 11);
        sViewsWithIds.put(R.id.tv_content, 12);
        sViewsWithIds.put(R.id.ll_content, 13);
        sViewsWithIds.put(R.id.btn_show, 14);
        sViewsWithIds.put(R.id.empty, 15);
        sViewsWithIds.put(R.id.ll_empty, 16);
        sViewsWithIds.put(R.id.chapter_empty, 17);
        sViewsWithIds.put(R.id.genDeepseek, 18);
    }

    public FragmentAiMeetBindingImpl(DataBindingComponent bindingComponent, View view) {
        // mapBindings walks the inflated tree once and returns the array whose slots the private
        // constructor casts.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 19, sIncludes, sViewsWithIds));
    }

    @Override // androidx.databinding.ViewDataBinding
    protected void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0L;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override // androidx.databinding.ViewDataBinding
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no observable fields, every change notification is ignored.
        return false;
    }

    private FragmentAiMeetBindingImpl(DataBindingComponent bindingComponent, View view, Object[] objArr) {
        // Casts each slot to its view type in the superclass parameter order; for example slot 14
        // goes first as the Button, slot 0 as the root ConstraintLayout and slot 1 as the
        // NestedScrollView. A slot whose view does not match its cast throws ClassCastException
        // here.
        super(bindingComponent, view, 0, (Button) objArr[14], (ChapterEmptyView) objArr[17], (AiChapterOverviewEmptyView) objArr[15], (TextView) objArr[18], (ImageView) objArr[3], (ImageView) objArr[4], (ImageView) objArr[7], (ImageView) objArr[9], (ImageView) objArr[5], (GradientDotsTextView) objArr[8], (View) objArr[11], (LinearLayout) objArr[13], (LinearLayout) objArr[16], (RelativeLayout) objArr[2], (ConstraintLayout) objArr[0], (ConstraintLayout) objArr[6], (NestedScrollView) objArr[1], (TextView) objArr[12], (TextView) objArr[10]);
        // contentLayout is the root from slot 0; its mapping tag is cleared before this binding is
        // attached to the view.
        this.contentLayout.setTag(null);
        setRootTag(view);
        // Marks the binding dirty and schedules its first pass.
        invalidateAll();
    }
}
