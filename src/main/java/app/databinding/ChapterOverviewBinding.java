/*
 * Holds final references to a layout's header view, a NestedScrollView with a LinearLayout
 * container, a RecyclerView, two empty-state views of different classes and a title TextView. A
 * concrete subclass finds these views and passes them to the protected constructor, which stores
 * each one after ViewDataBinding's setup.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.elsavia.tjapp.audio.ai.AiChapterOverviewEmptyView;
import com.elsavia.tjapp.audio.ai.AiChapterOverviewEmptyViewNew;
import com.elsavia.tjapp.audio.ai.AiChapterOverviewHeaderView;

public abstract class ChapterOverviewBinding extends ViewDataBinding {
  @NonNull
  public final AiChapterOverviewHeaderView headerView;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final LinearLayout lyContainer;

  @NonNull
  public final AiChapterOverviewEmptyViewNew emptyViewNew;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final AiChapterOverviewEmptyView emptyView;

  @NonNull
  public final TextView tvTitle;

  /**
   * Each view parameter has a distinct type, so two arguments cannot trade places without a type
   * error. The order must still match the subclass call exactly.
   */
  protected ChapterOverviewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AiChapterOverviewHeaderView headerView, NestedScrollView scrollView, LinearLayout lyContainer,
      AiChapterOverviewEmptyViewNew emptyViewNew, RecyclerView recyclerView,
      AiChapterOverviewEmptyView emptyView, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.headerView = headerView;
    this.scrollView = scrollView;
    this.lyContainer = lyContainer;
    this.emptyViewNew = emptyViewNew;
    this.recyclerView = recyclerView;
    this.emptyView = emptyView;
    this.tvTitle = tvTitle;
  }
}
