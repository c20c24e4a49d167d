/*
 * Abstract binding base holding three LinearLayouts, five TextViews and one CustomEditText. The
 * constructor forwards component, root and local field count to ViewDataBinding and then stores
 * each view once in a final field by argument position; no binding logic lives here.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.elsavia.tjapp.customui.customedittext.CustomEditText;

public abstract class CustomEditBinding extends ViewDataBinding {

    public final LinearLayout firstLayout;

    public final TextView firstText;

    public final CustomEditText editText;

    public final LinearLayout secondLayout;

    public final LinearLayout thirdLayout;

    public final TextView secondText;

    public final TextView thirdText;

    public final TextView fourthText;

    public final TextView fifthText;

    /**
     * The LinearLayouts and TextViews interleave: one layout, one text, the edit field, two
     * layouts, then four texts, so reordering within either type compiles but binds the wrong
     * view.
     */
    protected CustomEditBinding(Object bindingComponent, View root, int localFieldCount, LinearLayout linearLayout, TextView textView, CustomEditText customEditText, LinearLayout linearLayout2, LinearLayout linearLayout3, TextView textView2, TextView textView3, TextView textView4, TextView textView5) {
        super(bindingComponent, root, localFieldCount);
        this.firstLayout = linearLayout;
        this.firstText = textView;
        this.editText = customEditText;
        this.secondLayout = linearLayout2;
        this.thirdLayout = linearLayout3;
        this.secondText = textView2;
        this.thirdText = textView3;
        this.fourthText = textView4;
        this.fifthText = textView5;
    }
}
