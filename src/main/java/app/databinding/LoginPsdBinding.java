/*
 * Holds twenty-six views of one layout as public final fields: ten linear layouts, four images,
 * four text views, three CustomEditText fields, two buttons, two relative layouts and a frame
 * layout. A subclass supplies them once through the protected constructor, which first passes the
 * binding component, root view and local field count to ViewDataBinding and then stores each view.
 * Nothing here reads or changes the views; callers use the fields directly.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.elsavia.tjapp.customui.customedittext.CustomEditText;

public abstract class LoginPsdBinding extends ViewDataBinding {
    @NonNull
    public final ImageView imageView;
    @NonNull
    public final ImageView imageView2;
    @NonNull
    public final TextView textView;
    @NonNull
    public final LinearLayout linearLayout;
    @NonNull
    public final LinearLayout linearLayout2;
    @NonNull
    public final RelativeLayout relativeLayout;
    @NonNull
    public final LinearLayout linearLayout3;
    @NonNull
    public final LinearLayout linearLayout4;
    @NonNull
    public final LinearLayout linearLayout5;
    @NonNull
    public final TextView textView2;
    @NonNull
    public final Button button;
    @NonNull
    public final TextView textView3;
    @NonNull
    public final CustomEditText customEditText;
    @NonNull
    public final CustomEditText customEditText2;
    @NonNull
    public final Button button2;
    @NonNull
    public final CustomEditText customEditText3;
    @NonNull
    public final LinearLayout linearLayout6;
    @NonNull
    public final TextView textView4;
    @NonNull
    public final LinearLayout linearLayout7;
    @NonNull
    public final FrameLayout frameLayout;
    @NonNull
    public final ImageView imageView3;
    @NonNull
    public final RelativeLayout relativeLayout2;
    @NonNull
    public final LinearLayout linearLayout8;
    @NonNull
    public final LinearLayout linearLayout9;
    @NonNull
    public final LinearLayout linearLayout10;
    @NonNull
    public final ImageView imageView4;
    /**
     * Arguments are positional and many share a type, so the order must match the field stores
     * below. Swapping two linear layouts or two edit fields compiles and silently binds the wrong
     * view.
     */
    protected LoginPsdBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView imageView, ImageView imageView2, TextView textView, LinearLayout linearLayout, LinearLayout linearLayout2, RelativeLayout relativeLayout, LinearLayout linearLayout3, LinearLayout linearLayout4, LinearLayout linearLayout5, TextView textView2, Button button, TextView textView3, CustomEditText customEditText, CustomEditText customEditText2, Button button2, CustomEditText customEditText3, LinearLayout linearLayout6, TextView textView4, LinearLayout linearLayout7, FrameLayout frameLayout, ImageView imageView3, RelativeLayout relativeLayout2, LinearLayout linearLayout8, LinearLayout linearLayout9, LinearLayout linearLayout10, ImageView imageView4) {
        super(_bindingComponent, _root, _localFieldCount);
        this.imageView = imageView;
        this.imageView2 = imageView2;
        this.textView = textView;
        this.linearLayout = linearLayout;
        this.linearLayout2 = linearLayout2;
        this.relativeLayout = relativeLayout;
        this.linearLayout3 = linearLayout3;
        this.linearLayout4 = linearLayout4;
        this.linearLayout5 = linearLayout5;
        this.textView2 = textView2;
        // button and button2 are not adjacent. textView3 and two CustomEditText arguments sit
        // between them, so the second button is fifteenth in the view list.
        this.button = button;
        this.textView3 = textView3;
        this.customEditText = customEditText;
        this.customEditText2 = customEditText2;
        this.button2 = button2;
        // customEditText3 follows button2 rather than the other two edit fields, so the three edit
        // views are not a contiguous run.
        this.customEditText3 = customEditText3;
        this.linearLayout6 = linearLayout6;
        this.textView4 = textView4;
        this.linearLayout7 = linearLayout7;
        this.frameLayout = frameLayout;
        this.imageView3 = imageView3;
        this.relativeLayout2 = relativeLayout2;
        this.linearLayout8 = linearLayout8;
        this.linearLayout9 = linearLayout9;
        this.linearLayout10 = linearLayout10;
        // imageView4 is the last argument and the last store. No view is checked for null, since
        // @NonNull is only read by tools.
        this.imageView4 = imageView4;
    }
}
