/*
 * Binds nineteen views of an editing layout to final fields. They include two CustomEditText
 * inputs, two buttons, and several image, text and container views. A concrete subclass finds the
 * views and passes them to the protected constructor. Once stored, the references never change.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.elsavia.tjapp.customui.customedittext.CustomEditText;

/**
 * Abstract, so only a subclass that has resolved every view can create an instance.
 */
public abstract class EditBinding extends ViewDataBinding {
    public final LinearLayout llRoot;
    public final ImageView ivOne;
    public final ImageView ivTwo;
    public final LinearLayout llTwo;
    public final Button btnOne;
    public final Button btnTwo;
    public final TextView tvOne;
    public final TextView tvTwo;
    public final TextView tvThree;
    public final CustomEditText editOne;
    public final ImageView ivThree;
    public final TextView tvFour;
    public final TextView tvFive;
    public final TextView tvSix;
    public final CustomEditText editTwo;
    public final LinearLayout llThree;
    public final LinearLayout llFour;
    public final LinearLayout llFive;
    public final LinearLayout llSix;

    /**
     * The types are interleaved rather than grouped: editOne is the tenth argument and editTwo the
     * fifteenth, with image and text views between them. Keep this order exactly, because swapping
     * two arguments of the same type compiles silently.
     */
    protected EditBinding(Object bindingComponent, View root, int localFieldCount
            , LinearLayout llRoot
            , ImageView ivOne
            , ImageView ivTwo
            , LinearLayout llTwo
            , Button btnOne
            , Button btnTwo
            , TextView tvOne
            , TextView tvTwo
            , TextView tvThree
            , CustomEditText editOne
            , ImageView ivThree
            , TextView tvFour
            , TextView tvFive
            , TextView tvSix
            , CustomEditText editTwo
            , LinearLayout llThree
            , LinearLayout llFour
            , LinearLayout llFive
            , LinearLayout llSix
    ) {
        // Runs before any field is set, since Java requires the base constructor first; nothing
        // here reads the fields.
        super(bindingComponent, root, localFieldCount);
        this.llRoot = llRoot;
        this.ivOne = ivOne;
        this.ivTwo = ivTwo;
        this.llTwo = llTwo;
        this.btnOne = btnOne;
        this.btnTwo = btnTwo;
        this.tvOne = tvOne;
        this.tvTwo = tvTwo;
        this.tvThree = tvThree;
        this.editOne = editOne;
        this.ivThree = ivThree;
        this.tvFour = tvFour;
        this.tvFive = tvFive;
        this.tvSix = tvSix;
        this.editTwo = editTwo;
        this.llThree = llThree;
        this.llFour = llFour;
        this.llFive = llFive;
        this.llSix = llSix;
    }
}
