/*
 * Abstract binding base holding five ImageViews, three LinearLayouts, a TitleBar, a TextView and a
 * plain View. The constructor forwards component, root and local field count to ViewDataBinding
 * and stores each view once in a final field, matched to the arguments by position. Binding logic,
 * if any, lives in a subclass.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.iflytek.common.view.bar.TitleBar;

public abstract class ActivityPushManagerBinding extends ViewDataBinding {

    public final ImageView firstImage;

    public final ImageView secondImage;

    public final ImageView thirdImage;

    public final ImageView fourthImage;

    public final LinearLayout firstLayout;

    public final LinearLayout secondLayout;

    public final LinearLayout thirdLayout;

    public final ImageView fifthImage;

    public final TitleBar titleBar;

    public final TextView textView;

    /**
     * Declared as plain View, so the subclass may pass any widget here; callers need a cast for
     * type-specific methods.
     */
    public final View otherView;

    /**
     * The ImageViews are not contiguous: four come first, then the three LinearLayouts, then
     * imageView5, so the fifth image is the ninth view argument, not the fifth.
     */
    protected ActivityPushManagerBinding(Object bindingComponent, View root, int localFieldCount, ImageView imageView, ImageView imageView2, ImageView imageView3, ImageView imageView4, LinearLayout linearLayout, LinearLayout linearLayout2, LinearLayout linearLayout3, ImageView imageView5, TitleBar titleBar, TextView textView, View view2) {
        super(bindingComponent, root, localFieldCount);
        this.firstImage = imageView;
        this.secondImage = imageView2;
        this.thirdImage = imageView3;
        this.fourthImage = imageView4;
        this.firstLayout = linearLayout;
        this.secondLayout = linearLayout2;
        this.thirdLayout = linearLayout3;
        this.fifthImage = imageView5;
        this.titleBar = titleBar;
        this.textView = textView;
        this.otherView = view2;
    }
}
