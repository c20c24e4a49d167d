/*
 * Abstract binding base for a layout with eighteen views: four ImageViews, four TextViews, nine
 * LinearLayouts and a RelativeLayout. The constructor sends component, root and local field count
 * to ViewDataBinding, then stores each view in a final field by argument position. It adds no
 * binding logic, so a concrete subclass both supplies the views and handles any rebinding.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class ActivityShareL1Binding extends ViewDataBinding {

    public final ImageView firstImage;

    public final TextView firstText;

    public final ImageView secondImage;

    public final ImageView thirdImage;

    public final ImageView fourthImage;

    public final LinearLayout firstLayout;

    public final LinearLayout secondLayout;

    public final LinearLayout thirdLayout;

    public final LinearLayout fourthLayout;

    public final TextView secondText;

    public final RelativeLayout relativeLayout;

    public final LinearLayout fifthLayout;

    public final LinearLayout sixthLayout;

    public final LinearLayout seventhLayout;

    public final LinearLayout eighthLayout;

    public final LinearLayout ninthLayout;

    public final TextView thirdText;

    public final TextView fourthText;

    /**
     * Eighteen views follow localFieldCount. The nine LinearLayouts arrive in two runs, four after
     * imageView4 and five after relativeLayout, with textView2 and relativeLayout between them;
     * moving an argument across that gap compiles but misnumbers every later layout field.
     */
    protected ActivityShareL1Binding(Object bindingComponent, View root, int localFieldCount, ImageView imageView, TextView textView, ImageView imageView2, ImageView imageView3, ImageView imageView4, LinearLayout linearLayout, LinearLayout linearLayout2, LinearLayout linearLayout3, LinearLayout linearLayout4, TextView textView2, RelativeLayout relativeLayout, LinearLayout linearLayout5, LinearLayout linearLayout6, LinearLayout linearLayout7, LinearLayout linearLayout8, LinearLayout linearLayout9, TextView textView3, TextView textView4) {
        // Runs first so ViewDataBinding is set up before the final fields are written.
        super(bindingComponent, root, localFieldCount);
        this.firstImage = imageView;
        this.firstText = textView;
        this.secondImage = imageView2;
        this.thirdImage = imageView3;
        this.fourthImage = imageView4;
        this.firstLayout = linearLayout;
        this.secondLayout = linearLayout2;
        this.thirdLayout = linearLayout3;
        this.fourthLayout = linearLayout4;
        this.secondText = textView2;
        this.relativeLayout = relativeLayout;
        this.fifthLayout = linearLayout5;
        this.sixthLayout = linearLayout6;
        this.seventhLayout = linearLayout7;
        this.eighthLayout = linearLayout8;
        this.ninthLayout = linearLayout9;
        this.thirdText = textView3;
        this.fourthText = textView4;
    }
}
