/*
 * Holds the views of an editing screen built around a WaveformView, with a CustomHProgressView, an
 * EnterEditText, five Buttons, start, end, time and duration labels, two ScrollViews and a
 * RecyclerView. headerView is an ImageTextBinding, a nested binding rather than a view. The
 * constructor forwards component, root and local field count to ViewDataBinding, then stores its
 * twenty-nine arguments in public final fields in declaration order.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.elsavia.tjapp.customui.customedittext.EnterEditText;
import com.elsavia.tjapp.customui.waveformview.WaveformView;
import com.elsavia.tjapp.utils.ui.CustomHProgressView;

public abstract class WaveEditorBinding extends ViewDataBinding {

  @NonNull
  public final ScrollView scrollView;
  @NonNull
  public final LinearLayout headerLayout;
  @NonNull
  public final RecyclerView recyclerView;
  @NonNull
  public final TextView titleText;
  @NonNull
  public final Button saveButton;
  @NonNull
  public final FrameLayout frameLayout;
  @NonNull
  public final LinearLayout toolLayout;
  @NonNull
  public final Button cutButton;
  /**
   * bottomScroll is a second ScrollView next to scrollView; since both share a type, their
   * argument positions alone decide which field holds which view.
   */
  @NonNull
  public final ScrollView bottomScroll;
  @NonNull
  public final TextView timeText;
  @NonNull
  public final EnterEditText nameEdit;
  @NonNull
  public final Button shareButton;
  @NonNull
  public final TextView tipText;
  @NonNull
  public final ImageTextBinding headerView;
  /**
   * playIcon is an ImageView and playButton a Button; both are kept as separate fields, and this
   * class links neither to the other.
   */
  @NonNull
  public final ImageView playIcon;
  @NonNull
  public final LinearLayout controlLayout;
  @NonNull
  public final LinearLayout speedLayout;
  @NonNull
  public final Button playButton;
  @NonNull
  public final LinearLayout waveLayout;
  @NonNull
  public final TextView durationText;
  @NonNull
  public final CustomHProgressView progressView;
  @NonNull
  public final LinearLayout leftLayout;
  @NonNull
  public final LinearLayout rightLayout;
  @NonNull
  public final View divider;
  @NonNull
  public final Button deleteButton;
  /**
   * startText and endText are adjacent TextView parameters; passing them in reverse compiles but
   * swaps the two fields.
   */
  @NonNull
  public final TextView startText;
  @NonNull
  public final TextView endText;
  @NonNull
  public final LinearLayout selectLayout;
  @NonNull
  public final WaveformView waveformView;

  protected WaveEditorBinding(final Object bindingComponent, final View root,
      final int localFieldCount, final ScrollView scrollView,
      final LinearLayout headerLayout, final RecyclerView recyclerView,
      final TextView titleText, final Button saveButton, final FrameLayout frameLayout,
      final LinearLayout toolLayout, final Button cutButton,
      final ScrollView bottomScroll, final TextView timeText, final EnterEditText nameEdit,
      final Button shareButton, final TextView tipText,
      final ImageTextBinding headerView, final ImageView playIcon,
      final LinearLayout controlLayout, final LinearLayout speedLayout,
      final Button playButton, final LinearLayout waveLayout,
      final TextView durationText, final CustomHProgressView progressView,
      final LinearLayout leftLayout, final LinearLayout rightLayout,
      final View divider, final Button deleteButton, final TextView startText,
      final TextView endText, final LinearLayout selectLayout,
      final WaveformView waveformView) {
    // Assignments run in parameter order. The save, cut, share, play and delete Buttons are spread
    // through the list, so a new parameter must be inserted at the same position in every subclass
    // call.
    super(bindingComponent, root, localFieldCount);
    this.scrollView = scrollView;
    this.headerLayout = headerLayout;
    this.recyclerView = recyclerView;
    this.titleText = titleText;
    this.saveButton = saveButton;
    this.frameLayout = frameLayout;
    this.toolLayout = toolLayout;
    this.cutButton = cutButton;
    this.bottomScroll = bottomScroll;
    this.timeText = timeText;
    this.nameEdit = nameEdit;
    this.shareButton = shareButton;
    this.tipText = tipText;
    // headerView is stored as the ImageTextBinding passed in; its own views are reached through
    // that binding's fields.
    this.headerView = headerView;
    this.playIcon = playIcon;
    this.controlLayout = controlLayout;
    this.speedLayout = speedLayout;
    this.playButton = playButton;
    this.waveLayout = waveLayout;
    this.durationText = durationText;
    this.progressView = progressView;
    this.leftLayout = leftLayout;
    this.rightLayout = rightLayout;
    this.divider = divider;
    this.deleteButton = deleteButton;
    this.startText = startText;
    this.endText = endText;
    this.selectLayout = selectLayout;
    this.waveformView = waveformView;
  }
}
