/*
 * Abstract data-binding base for one layout that holds twenty-four view references of mixed widget
 * types. The constructor sends the binding component, root view and local field count up to
 * ViewDataBinding, then stores each supplied view once in a final field. The class has no binding
 * logic of its own, so observed fields, dirty flags and rebinding are left to a concrete subclass,
 * which must pass the views in the declared order.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.elsavia.tjapp.customui.customedittext.CustomEditText;

public abstract class ActivityAudioDetailBinding extends ViewDataBinding {

    public final LinearLayout firstLayout;

    public final ScrollView scrollView;

    public final ImageView firstImage;

    public final TextView firstText;

    public final LinearLayout secondLayout;

    public final TextView secondText;

    public final LinearLayout thirdLayout;

    public final TextView thirdText;

    public final ImageView secondImage;

    /**
     * Typed as plain View, so any widget class can fill this slot and callers get none of the
     * subclass API without a cast.
     */
    public final View otherView;

    public final ImageView thirdImage;

    public final RelativeLayout firstRelativeLayout;

    public final ImageView fourthImage;

    public final TextView fourthText;

    /**
     * The only SeekBar in the layout, so it is the one field here whose type alone identifies it.
     */
    public final SeekBar seekBar;

    public final RelativeLayout secondRelativeLayout;

    public final TextView fifthText;

    /**
     * CustomEditText is a project class, so input behaviour on this field comes from that class,
     * not from android.widget.EditText.
     */
    public final CustomEditText editText;

    public final LinearLayout fourthLayout;

    public final TextView sixthText;

    public final LinearLayout fifthLayout;

    public final TextView seventhText;

    public final TextView eighthText;

    public final FrameLayout frameLayout;

    /**
     * Twenty-four views follow localFieldCount and are matched to fields by position. With eight
     * TextViews, five LinearLayouts and four ImageViews, swapping two same-typed arguments
     * compiles but binds the wrong view.
     */
    protected ActivityAudioDetailBinding(Object bindingComponent, View root, int localFieldCount, LinearLayout linearLayout, ScrollView scrollView, ImageView imageView, TextView textView, LinearLayout linearLayout2, TextView textView2, LinearLayout linearLayout3, TextView textView3, ImageView imageView2, View view2, ImageView imageView3, RelativeLayout relativeLayout, ImageView imageView4, TextView textView4, SeekBar seekBar, RelativeLayout relativeLayout2, TextView textView5, CustomEditText customEditText, LinearLayout linearLayout4, TextView textView6, LinearLayout linearLayout5, TextView textView7, TextView textView8, FrameLayout frameLayout) {
        // Must run before the field assignments; localFieldCount tells ViewDataBinding how many
        // observable local fields to track, and a base that declares none still forwards the
        // subclass's count unchanged.
        super(bindingComponent, root, localFieldCount);
        this.firstLayout = linearLayout;
        this.scrollView = scrollView;
        this.firstImage = imageView;
        this.firstText = textView;
        this.secondLayout = linearLayout2;
        this.secondText = textView2;
        this.thirdLayout = linearLayout3;
        this.thirdText = textView3;
        this.secondImage = imageView2;
        this.otherView = view2;
        this.thirdImage = imageView3;
        this.firstRelativeLayout = relativeLayout;
        this.fourthImage = imageView4;
        this.fourthText = textView4;
        this.seekBar = seekBar;
        this.secondRelativeLayout = relativeLayout2;
        this.fifthText = textView5;
        this.editText = customEditText;
        this.fourthLayout = linearLayout4;
        this.sixthText = textView6;
        this.fifthLayout = linearLayout5;
        this.seventhText = textView7;
        this.eighthText = textView8;
        this.frameLayout = frameLayout;
    }
}
