/*
 * Holds typed references to the views of one screen: a LinearLayout header, six ConstraintLayout
 * regions, five ImageView icons and a TitleBar. Callers read them as fields instead of looking
 * them up by id. The class is abstract, so a concrete subclass finds the views and passes them to
 * the protected constructor, which stores each one once in a final field.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.iflytek.common.view.bar.TitleBar;

public abstract class ActivityHardwareSelectionBinding extends ViewDataBinding {
    public final LinearLayout headerLayout;
    public final ConstraintLayout contentLayout;
    public final ConstraintLayout bottomLayout;
    public final ConstraintLayout leftLayout;
    public final ConstraintLayout rightLayout;
    public final ConstraintLayout overlayLayout;
    public final ImageView firstIcon;
    public final ImageView secondIcon;
    public final ImageView thirdIcon;
    public final ImageView fourthIcon;
    public final ImageView fifthIcon;
    public final TitleBar titleBar;

    /**
     * The superclass call has to come first. After it, each argument is stored unchanged, so
     * whatever view the subclass passes, or null, is exactly what callers later read from that
     * field.
     */
    protected ActivityHardwareSelectionBinding(Object _bindingComponent, View _root, int _localFieldCount
            , LinearLayout headerLayout, ConstraintLayout contentLayout
            , ConstraintLayout bottomLayout, ConstraintLayout leftLayout
            , ConstraintLayout rightLayout, ConstraintLayout overlayLayout, ImageView firstIcon
            , ImageView secondIcon, ImageView thirdIcon, ImageView fourthIcon
            , ImageView fifthIcon, TitleBar titleBar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.headerLayout = headerLayout;
        this.contentLayout = contentLayout;
        this.bottomLayout = bottomLayout;
        this.leftLayout = leftLayout;
        this.rightLayout = rightLayout;
        this.overlayLayout = overlayLayout;
        this.firstIcon = firstIcon;
        this.secondIcon = secondIcon;
        this.thirdIcon = thirdIcon;
        this.fourthIcon = fourthIcon;
        this.fifthIcon = fifthIcon;
        this.titleBar = titleBar;
    }
}
