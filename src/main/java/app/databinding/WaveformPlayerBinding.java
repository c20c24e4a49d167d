/*
 * Abstract binding base for a layout with twenty-three widgets and one nested binding: two project
 * CustomTransBtn buttons, four Buttons, two ScrollViews, an EditText, four TextViews, seven
 * LinearLayouts, two ImageViews and a WaveformView. The constructor forwards component, root and
 * local field count to ViewDataBinding, then stores each argument once in a final field. It adds
 * no binding logic, so a concrete subclass supplies the views and handles any rebinding.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.elsavia.tjapp.customui.CustomTransBtn;
import com.elsavia.tjapp.customui.waveformview.WaveformView;

public abstract class WaveformPlayerBinding extends ViewDataBinding {

    /**
     * CustomTransBtn is a project class; the two fields of that type are told apart only by
     * argument position.
     */
    public final CustomTransBtn firstTransButton;

    public final CustomTransBtn secondTransButton;

    public final ScrollView firstScrollView;

    public final Button firstButton;

    public final Button secondButton;

    public final TextView firstText;

    public final LinearLayout firstLayout;

    public final LinearLayout secondLayout;

    public final ScrollView secondScrollView;

    public final TextView secondText;

    public final EditText editText;

    public final Button thirdButton;

    /**
     * Unlike the other fields, this is typed as ImageTextBinding rather than a widget class, so
     * the views it covers are reached through that object.
     */
    public final ImageTextBinding imageTextBinding;

    public final ImageView firstImage;

    public final ImageView secondImage;

    public final LinearLayout thirdLayout;

    public final TextView thirdText;

    public final LinearLayout fourthLayout;

    public final LinearLayout fifthLayout;

    public final Button fourthButton;

    public final TextView fourthText;

    public final LinearLayout sixthLayout;

    public final LinearLayout seventhLayout;

    /**
     * WaveformView is a project class, the last constructor argument, and the only view of its
     * type here.
     */
    public final WaveformView waveformView;

    /**
     * Twenty-four views follow localFieldCount and are matched to fields only by position.
     * The repeated types (four Buttons, seven LinearLayouts, four TextViews, two ScrollViews, two
     * CustomTransBtns) mean a reordering still compiles but binds the wrong view.
     */
    protected WaveformPlayerBinding(Object bindingComponent, View root, int localFieldCount, CustomTransBtn customTransBtn, CustomTransBtn customTransBtn2, ScrollView scrollView, Button button, Button button2, TextView textView, LinearLayout linearLayout, LinearLayout linearLayout2, ScrollView scrollView2, TextView textView2, EditText editText, Button button3, ImageTextBinding imageTextBinding, ImageView imageView, ImageView imageView2, LinearLayout linearLayout3, TextView textView3, LinearLayout linearLayout4, LinearLayout linearLayout5, Button button4, TextView textView4, LinearLayout linearLayout6, LinearLayout linearLayout7, WaveformView waveformView) {
        // Must run first; every final field below is written only after ViewDataBinding is
        // initialised.
        super(bindingComponent, root, localFieldCount);
        this.firstTransButton = customTransBtn;
        this.secondTransButton = customTransBtn2;
        this.firstScrollView = scrollView;
        this.firstButton = button;
        this.secondButton = button2;
        this.firstText = textView;
        this.firstLayout = linearLayout;
        this.secondLayout = linearLayout2;
        this.secondScrollView = scrollView2;
        this.secondText = textView2;
        this.editText = editText;
        this.thirdButton = button3;
        this.imageTextBinding = imageTextBinding;
        this.firstImage = imageView;
        this.secondImage = imageView2;
        this.thirdLayout = linearLayout3;
        this.thirdText = textView3;
        this.fourthLayout = linearLayout4;
        this.fifthLayout = linearLayout5;
        this.fourthButton = button4;
        this.fourthText = textView4;
        this.sixthLayout = linearLayout6;
        this.seventhLayout = linearLayout7;
        this.waveformView = waveformView;
    }
}
