/*
 * Abstract binding for a profile header: it exposes four ImageViews, a ConstraintLayout and a name
 * TextView as public final fields. A subclass locates the views and passes them to the
 * constructor, which assigns each once.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class ProfileHeaderBinding extends ViewDataBinding {
  @NonNull
  public final ImageView avatarImage;

  @NonNull
  public final ConstraintLayout headerLayout;

  @NonNull
  public final ImageView badgeImage;

  @NonNull
  public final ImageView arrowImage;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final TextView nameText;

  protected ProfileHeaderBinding(@Nullable Object bindingComponent, @NonNull View root, int localFieldCount,
      ImageView avatarImage, ConstraintLayout headerLayout, ImageView badgeImage,
      ImageView arrowImage, ImageView iconImage, TextView nameText) {
    super(bindingComponent, root, localFieldCount);
    this.avatarImage = avatarImage;
    this.headerLayout = headerLayout;
    this.badgeImage = badgeImage;
    this.arrowImage = arrowImage;
    this.iconImage = iconImage;
    this.nameText = nameText;
  }
}
