/*
 * Holds final references to an avatar layout's root, image and name text for subclasses and
 * callers.
 */
package app.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class AvatarBinding extends ViewDataBinding {
    public final AppCompatImageView avatarImage;
    public final AppCompatTextView nameText;
    public final ConstraintLayout rootLayout;

    /**
     * Subclasses pass the views as root, image, name; _localFieldCount tells the base class how
     * many observables to track.
     */
    protected AvatarBinding(Object _bindingComponent, View _root, int _localFieldCount, ConstraintLayout rootLayout, AppCompatImageView avatarImage, AppCompatTextView nameText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.avatarImage = avatarImage;
        this.nameText = nameText;
    }
}
