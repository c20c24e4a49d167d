package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.elsavia.tjapp.customui.customedittext.CustomEditText;

/**
 * Holds view references for a layout with two CustomEditText inputs.
 */
public abstract class DualEditBinding extends ViewDataBinding {

    public final ImageView iconView;
    public final LinearLayout formRow;
    public final TextView titleText;
    public final TextView subtitleText;
    public final TextView labelOne;
    public final TextView labelTwo;
    public final CustomEditText firstInput;
    public final ImageView clearIcon;
    public final TextView valueText;
    public final TextView unitText;
    public final CustomEditText secondInput;
    public final LinearLayout footerRow;

    /**
     * Fields take arguments by position. root fills iconView, the CustomEditText named textView2
     * fills firstInput, linearLayout2 fills secondInput, and textView3, a LinearLayout, fills
     * footerRow.
     */
    protected DualEditBinding(Object localFieldCount, View view, int component, ImageView root, LinearLayout dirtyFlags, TextView bindingComponent, TextView titleText, TextView subtitleText, TextView textView, CustomEditText textView2, ImageView customEditText, TextView customEditText2, TextView linearLayout, CustomEditText linearLayout2, LinearLayout textView3) {
        super(localFieldCount, view, component);
        this.iconView = root;
        this.formRow = dirtyFlags;
        this.titleText = bindingComponent;
        this.subtitleText = titleText;
        this.labelOne = subtitleText;
        this.labelTwo = textView;
        this.firstInput = textView2;
        this.clearIcon = customEditText;
        this.valueText = customEditText2;
        this.unitText = linearLayout;
        this.secondInput = linearLayout2;
        this.footerRow = textView3;
    }
}
