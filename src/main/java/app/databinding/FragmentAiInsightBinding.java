/*
 * Exposes a nested scroll view, a recycler view and an AiChapterOverviewEmptyViewNew from one
 * layout as public final fields. A subclass fills them once through the protected constructor
 * after ViewDataBinding receives the component, root and local field count.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.elsavia.tjapp.audio.ai.AiChapterOverviewEmptyViewNew;

public abstract class FragmentAiInsightBinding extends ViewDataBinding {
    @NonNull
    public final NestedScrollView nestedScrollView;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final AiChapterOverviewEmptyViewNew aiChapterOverviewEmptyViewNew;
    /**
     * Each argument type is distinct, so the compiler rejects a misordered call. No view is
     * checked for null.
     */
    protected FragmentAiInsightBinding(Object _bindingComponent, View _root, int _localFieldCount, NestedScrollView nestedScrollView, RecyclerView recyclerView, AiChapterOverviewEmptyViewNew aiChapterOverviewEmptyViewNew) {
        super(_bindingComponent, _root, _localFieldCount);
        this.nestedScrollView = nestedScrollView;
        this.recyclerView = recyclerView;
        this.aiChapterOverviewEmptyViewNew = aiChapterOverviewEmptyViewNew;
    }
}
