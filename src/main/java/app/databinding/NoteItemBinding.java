/*
 * Holds the seven view references of the note item layout and inflates that layout as a typed
 * binding. The three-argument inflate supplies DataBindingUtil's default component and delegates
 * to the four-argument form. That form inflates layout_item_note through
 * ViewDataBinding.inflateInternal and returns the result as a NoteItemBinding. The protected
 * constructor stores the view references once, and they cannot change afterwards.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.elsavia.tjapp.R;
import com.elsavia.tjapp.customui.DashedUnderlineTextView;

public abstract class NoteItemBinding extends ViewDataBinding {
  public final View bottomDivider;

  public final DashedUnderlineTextView dashedUnderlineText;

  public final ImageView leftIcon;

  public final TextView noteText;

  public final ImageView rightIcon;

  public final View selectedOverlay;

  public final View topDivider;

  /**
   * The parameters come in a different order from the field declarations; for example, leftIcon
   * and rightIcon precede dashedUnderlineText. Each value is stored exactly as passed.
   */
  protected NoteItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View bottomDivider, ImageView leftIcon, ImageView rightIcon, View selectedOverlay,
      DashedUnderlineTextView dashedUnderlineText, TextView noteText, View topDivider) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomDivider = bottomDivider;
    this.leftIcon = leftIcon;
    this.rightIcon = rightIcon;
    this.selectedOverlay = selectedOverlay;
    this.dashedUnderlineText = dashedUnderlineText;
    this.noteText = noteText;
    this.topDivider = topDivider;
  }

  public static NoteItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static NoteItemBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot, Object component) {
    return ViewDataBinding.<NoteItemBinding>inflateInternal(inflater, R.layout.layout_item_note, root, attachToRoot, component);
  }
}
