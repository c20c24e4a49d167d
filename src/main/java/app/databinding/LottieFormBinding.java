/*
 * Holds sixty-seven views of a single layout as public final fields so callers can reach them
 * without searching the view tree. They are eighteen text views, sixteen linear layouts, thirteen
 * images, seven relative layouts, four plain views, two Lottie animation views, two CustomEditText
 * fields, two frame layouts, and one each of SubmitButton, RecyclerView and MyScrollView. A
 * subclass supplies every view once through the protected constructor. The constructor first
 * passes the binding component, root view and local field count to ViewDataBinding, then stores
 * the views in argument order, and the class never reads or changes them.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.elsavia.tjapp.customui.button.SubmitButton;
import com.elsavia.tjapp.customui.customedittext.CustomEditText;
import com.elsavia.tjapp.utils.MyScrollView;

public abstract class LottieFormBinding extends ViewDataBinding {
    @NonNull
    public final RelativeLayout relativeLayout;
    @NonNull
    public final LottieAnimationView lottieAnimationView;
    @NonNull
    public final SubmitButton submitButton;
    @NonNull
    public final TextView textView;
    @NonNull
    public final TextView textView2;
    @NonNull
    public final TextView textView3;
    @NonNull
    public final TextView textView4;
    @NonNull
    public final LinearLayout linearLayout;
    @NonNull
    public final LinearLayout linearLayout2;
    @NonNull
    public final CustomEditText customEditText;
    @NonNull
    public final View view;
    @NonNull
    public final FrameLayout frameLayout;
    @NonNull
    public final FrameLayout frameLayout2;
    @NonNull
    public final ImageView imageView;
    @NonNull
    public final ImageView imageView2;
    @NonNull
    public final LinearLayout linearLayout3;
    @NonNull
    public final ImageView imageView3;
    @NonNull
    public final ImageView imageView4;
    @NonNull
    public final ImageView imageView5;
    @NonNull
    public final ImageView imageView6;
    @NonNull
    public final ImageView imageView7;
    @NonNull
    public final ImageView imageView8;
    @NonNull
    public final ImageView imageView9;
    @NonNull
    public final ImageView imageView10;
    @NonNull
    public final View view2;
    @NonNull
    public final LinearLayout linearLayout4;
    @NonNull
    public final RelativeLayout relativeLayout2;
    @NonNull
    public final LinearLayout linearLayout5;
    @NonNull
    public final LinearLayout linearLayout6;
    @NonNull
    public final LinearLayout linearLayout7;
    @NonNull
    public final LinearLayout linearLayout8;
    @NonNull
    public final LinearLayout linearLayout9;
    @NonNull
    public final LinearLayout linearLayout10;
    @NonNull
    public final LinearLayout linearLayout11;
    @NonNull
    public final RelativeLayout relativeLayout3;
    @NonNull
    public final LinearLayout linearLayout12;
    @NonNull
    public final LinearLayout linearLayout13;
    @NonNull
    public final RelativeLayout relativeLayout4;
    @NonNull
    public final LinearLayout linearLayout14;
    @NonNull
    public final RelativeLayout relativeLayout5;
    @NonNull
    public final LinearLayout linearLayout15;
    @NonNull
    public final LinearLayout linearLayout16;
    @NonNull
    public final RelativeLayout relativeLayout6;
    @NonNull
    public final LottieAnimationView lottieAnimationView2;
    @NonNull
    public final ImageView imageView11;
    @NonNull
    public final CustomEditText customEditText2;
    @NonNull
    public final ImageView imageView12;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final MyScrollView myScrollView;
    @NonNull
    public final RelativeLayout relativeLayout7;
    @NonNull
    public final ImageView imageView13;
    @NonNull
    public final TextView textView8;
    @NonNull
    public final TextView textView9;
    @NonNull
    public final TextView textView10;
    @NonNull
    public final TextView textView11;
    @NonNull
    public final TextView textView12;
    @NonNull
    public final TextView textView13;
    @NonNull
    public final TextView textView14;
    @NonNull
    public final TextView textView15;
    @NonNull
    public final TextView textView16;
    @NonNull
    public final TextView textView17;
    @NonNull
    public final TextView textView18;
    @NonNull
    public final TextView textView19;
    @NonNull
    public final TextView textView20;
    @NonNull
    public final TextView textView21;
    @NonNull
    public final View view3;
    @NonNull
    public final View view4;
    protected LottieFormBinding(Object _bindingComponent, View _root, int _localFieldCount, RelativeLayout relativeLayout, LottieAnimationView lottieAnimationView, SubmitButton submitButton, TextView textView, TextView textView2, TextView textView3, TextView textView4, LinearLayout linearLayout, LinearLayout linearLayout2, CustomEditText customEditText, View view, FrameLayout frameLayout, FrameLayout frameLayout2, ImageView imageView, ImageView imageView2, LinearLayout linearLayout3, ImageView imageView3, ImageView imageView4, ImageView imageView5, ImageView imageView6, ImageView imageView7, ImageView imageView8, ImageView imageView9, ImageView imageView10, View view2, LinearLayout linearLayout4, RelativeLayout relativeLayout2, LinearLayout linearLayout5, LinearLayout linearLayout6, LinearLayout linearLayout7, LinearLayout linearLayout8, LinearLayout linearLayout9, LinearLayout linearLayout10, LinearLayout linearLayout11, RelativeLayout relativeLayout3, LinearLayout linearLayout12, LinearLayout linearLayout13, RelativeLayout relativeLayout4, LinearLayout linearLayout14, RelativeLayout relativeLayout5, LinearLayout linearLayout15, LinearLayout linearLayout16, RelativeLayout relativeLayout6, LottieAnimationView lottieAnimationView2, ImageView imageView11, CustomEditText customEditText2, ImageView imageView12, RecyclerView recyclerView, MyScrollView myScrollView, RelativeLayout relativeLayout7, ImageView imageView13, TextView textView8, TextView textView9, TextView textView10, TextView textView11, TextView textView12, TextView textView13, TextView textView14, TextView textView15, TextView textView16, TextView textView17, TextView textView18, TextView textView19, TextView textView20, TextView textView21, View view3, View view4) {
        // Java requires this call before any field store. The base class receives only the
        // component, root and count, never the views below.
        super(_bindingComponent, _root, _localFieldCount);
        this.relativeLayout = relativeLayout;
        // First of two Lottie views. lottieAnimationView2 is argument forty-four, right after
        // relativeLayout6, far from this second argument.
        this.lottieAnimationView = lottieAnimationView;
        // The only SubmitButton in the binding. It is third in the view list, after the first
        // relative layout and the first Lottie view.
        this.submitButton = submitButton;
        this.textView = textView;
        this.textView2 = textView2;
        this.textView3 = textView3;
        this.textView4 = textView4;
        this.linearLayout = linearLayout;
        this.linearLayout2 = linearLayout2;
        // First of two CustomEditText fields. The other, customEditText2, arrives as argument
        // forty-six, between imageView11 and imageView12.
        this.customEditText = customEditText;
        this.view = view;
        this.frameLayout = frameLayout;
        this.frameLayout2 = frameLayout2;
        // imageView and imageView2 are arguments fourteen and fifteen, and linearLayout3 sits at
        // sixteen. imageView3 to imageView10 then fill seventeen through twenty-four without a
        // break.
        this.imageView = imageView;
        this.imageView2 = imageView2;
        this.linearLayout3 = linearLayout3;
        this.imageView3 = imageView3;
        this.imageView4 = imageView4;
        this.imageView5 = imageView5;
        this.imageView6 = imageView6;
        this.imageView7 = imageView7;
        this.imageView8 = imageView8;
        this.imageView9 = imageView9;
        this.imageView10 = imageView10;
        // view2 separates the image run from the layout run. The four plain View fields are at
        // positions eleven, twenty-five, sixty-six and sixty-seven.
        this.view2 = view2;
        this.linearLayout4 = linearLayout4;
        this.relativeLayout2 = relativeLayout2;
        this.linearLayout5 = linearLayout5;
        this.linearLayout6 = linearLayout6;
        this.linearLayout7 = linearLayout7;
        this.linearLayout8 = linearLayout8;
        this.linearLayout9 = linearLayout9;
        this.linearLayout10 = linearLayout10;
        this.linearLayout11 = linearLayout11;
        // Linear and relative layouts interleave from argument twenty-six to forty-three, so their
        // numbers do not line up with positions. linearLayout5 to linearLayout11 form the longest
        // unbroken run, seven in all.
        this.relativeLayout3 = relativeLayout3;
        this.linearLayout12 = linearLayout12;
        this.linearLayout13 = linearLayout13;
        this.relativeLayout4 = relativeLayout4;
        this.linearLayout14 = linearLayout14;
        this.relativeLayout5 = relativeLayout5;
        this.linearLayout15 = linearLayout15;
        this.linearLayout16 = linearLayout16;
        this.relativeLayout6 = relativeLayout6;
        this.lottieAnimationView2 = lottieAnimationView2;
        this.imageView11 = imageView11;
        this.customEditText2 = customEditText2;
        this.imageView12 = imageView12;
        // recyclerView and myScrollView, arguments forty-eight and forty-nine, are the only fields
        // of their types, so a misplaced one fails to compile rather than binding silently.
        this.recyclerView = recyclerView;
        this.myScrollView = myScrollView;
        this.relativeLayout7 = relativeLayout7;
        // imageView13, argument fifty-one, follows relativeLayout7 and comes just before the text
        // view run.
        this.imageView13 = imageView13;
        // Text view numbering jumps from textView4 to textView8. textView8 through textView21 are
        // fourteen consecutive arguments, fifty-two to sixty-five, so a shift of one position
        // among them still compiles and moves every later text view into the wrong field.
        this.textView8 = textView8;
        this.textView9 = textView9;
        this.textView10 = textView10;
        this.textView11 = textView11;
        this.textView12 = textView12;
        this.textView13 = textView13;
        this.textView14 = textView14;
        this.textView15 = textView15;
        this.textView16 = textView16;
        this.textView17 = textView17;
        this.textView18 = textView18;
        this.textView19 = textView19;
        this.textView20 = textView20;
        this.textView21 = textView21;
        // view3 and view4 end both the argument list and the stores. Adding a view means updating
        // the field, the parameter and this store sequence together.
        this.view3 = view3;
        this.view4 = view4;
    }
}
