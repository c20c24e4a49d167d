/*
 * Holds the views of an AI chapter screen as public final fields that a generated subclass
 * supplies. The constructor passes the component, root and local field count to ViewDataBinding
 * and stores each view; no binding logic lives here.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.elsavia.tjapp.audio.ai.AiChapterOverviewEmptyView;
import com.elsavia.tjapp.customui.ChapterEmptyView;
import com.elsavia.tjapp.customui.recordlayout.chapter.ChatDetailInputView;

public abstract class AiChapterBinding extends ViewDataBinding {
  public final ChatDetailInputView inputView;

  public final TextView hintText;

  public final ImageView avatarImage;

  public final AiChapterOverviewEmptyView overviewEmptyView;

  public final ChapterEmptyView emptyView;

  public final RecyclerView recyclerView;

  public final ConstraintLayout contentLayout;

  /**
   * Parameters come in a different order from the fields: input view, empty view, avatar, list,
   * content layout, overview empty view, then hint text. A subclass must pass them positionally in
   * exactly this order.
   */
  protected AiChapterBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ChatDetailInputView inputView, ChapterEmptyView emptyView, ImageView avatarImage,
      RecyclerView recyclerView, ConstraintLayout contentLayout,
      AiChapterOverviewEmptyView overviewEmptyView, TextView hintText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.inputView = inputView;
    this.emptyView = emptyView;
    this.avatarImage = avatarImage;
    this.recyclerView = recyclerView;
    this.contentLayout = contentLayout;
    this.overviewEmptyView = overviewEmptyView;
    this.hintText = hintText;
  }
}
