/*
 * Holds twenty-four views of one layout as public final fields: five linear layouts, five text
 * views, four relative layouts, three images, two recycler views, and one each of plain View,
 * FrameLayout, Button, CustomEditText and TjStatusView. A subclass supplies them once through the
 * protected constructor, which hands the binding component, root view and local field count to
 * ViewDataBinding before storing each view. The class neither reads nor changes the views.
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
import androidx.recyclerview.widget.RecyclerView;

import com.elsavia.tjapp.customui.customedittext.CustomEditText;
import com.iflytek.common.view.status.TjStatusView;

public abstract class StatusListBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout linearLayout;
    @NonNull
    public final ImageView imageView;
    @NonNull
    public final TextView textView;
    @NonNull
    public final TextView textView2;
    @NonNull
    public final TextView textView3;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final LinearLayout linearLayout2;
    @NonNull
    public final TextView textView4;
    @NonNull
    public final LinearLayout linearLayout3;
    @NonNull
    public final View view;
    @NonNull
    public final ImageView imageView2;
    @NonNull
    public final RelativeLayout relativeLayout;
    @NonNull
    public final RelativeLayout relativeLayout2;
    @NonNull
    public final FrameLayout frameLayout;
    @NonNull
    public final RelativeLayout relativeLayout3;
    @NonNull
    public final ImageView imageView3;
    @NonNull
    public final RecyclerView recyclerView2;
    @NonNull
    public final Button button;
    @NonNull
    public final CustomEditText customEditText;
    @NonNull
    public final LinearLayout linearLayout4;
    @NonNull
    public final LinearLayout linearLayout5;
    @NonNull
    public final RelativeLayout relativeLayout4;
    @NonNull
    public final TjStatusView statusView;
    @NonNull
    public final TextView textView5;
    /**
     * Positions decide which field gets which view. Same-typed neighbours such as textView2 and
     * textView3, or linearLayout4 and linearLayout5, can be swapped without a compile error, and
     * no argument is checked for null.
     */
    protected StatusListBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout linearLayout, ImageView imageView, TextView textView, TextView textView2, TextView textView3, RecyclerView recyclerView, LinearLayout linearLayout2, TextView textView4, LinearLayout linearLayout3, View view, ImageView imageView2, RelativeLayout relativeLayout, RelativeLayout relativeLayout2, FrameLayout frameLayout, RelativeLayout relativeLayout3, ImageView imageView3, RecyclerView recyclerView2, Button button, CustomEditText customEditText, LinearLayout linearLayout4, LinearLayout linearLayout5, RelativeLayout relativeLayout4, TjStatusView statusView, TextView textView5) {
        super(_bindingComponent, _root, _localFieldCount);
        this.linearLayout = linearLayout;
        this.imageView = imageView;
        this.textView = textView;
        this.textView2 = textView2;
        this.textView3 = textView3;
        // The two recycler views are arguments six and seventeen. Both are RecyclerView, so
        // passing them the other way round compiles and binds each to the other's field.
        this.recyclerView = recyclerView;
        this.linearLayout2 = linearLayout2;
        this.textView4 = textView4;
        this.linearLayout3 = linearLayout3;
        this.view = view;
        this.imageView2 = imageView2;
        // relativeLayout and relativeLayout2 are adjacent at arguments twelve and thirteen, and
        // the frame layout then separates them from relativeLayout3.
        this.relativeLayout = relativeLayout;
        this.relativeLayout2 = relativeLayout2;
        this.frameLayout = frameLayout;
        this.relativeLayout3 = relativeLayout3;
        this.imageView3 = imageView3;
        this.recyclerView2 = recyclerView2;
        this.button = button;
        this.customEditText = customEditText;
        this.linearLayout4 = linearLayout4;
        this.linearLayout5 = linearLayout5;
        this.relativeLayout4 = relativeLayout4;
        // statusView is the only TjStatusView argument, twenty-third of twenty-four, so a
        // misplaced one fails to compile rather than binding silently.
        this.statusView = statusView;
        this.textView5 = textView5;
    }
}
