/*
 * Abstract binding base holding three LinearLayouts and a TitleBar; the constructor forwards
 * component, root and local field count to ViewDataBinding and stores each view in a final field.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

import com.iflytek.common.view.bar.TitleBar;

/**
 * Abstract base that only holds the four view references. A subclass passes them in constructor
 * order, after localFieldCount.
 */
public abstract class ActivityChooseImportTypeBinding extends ViewDataBinding {

    public final LinearLayout firstLayout;

    public final LinearLayout secondLayout;

    public final LinearLayout thirdLayout;

    public final TitleBar titleBar;

    /**
     * The three LinearLayouts share one type, so only argument order decides which one becomes
     * firstLayout, secondLayout or thirdLayout.
     */
    protected ActivityChooseImportTypeBinding(Object bindingComponent, View root, int localFieldCount, LinearLayout linearLayout, LinearLayout linearLayout2, LinearLayout linearLayout3, TitleBar titleBar) {
        super(bindingComponent, root, localFieldCount);
        this.firstLayout = linearLayout;
        this.secondLayout = linearLayout2;
        this.thirdLayout = linearLayout3;
        this.titleBar = titleBar;
    }
}
