/*
 * Holds six views of a device reset screen as final fields, each set once by the constructor from
 * the argument in the same position.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of activity_device_reset: the views of the layout that its subclass ActivityResetPasswordBinding binds.
 */
public abstract class ActivityDeviceResetBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.LinearLayout back;

    @NonNull
    public final android.widget.Button btnNext;

    @NonNull
    public final android.widget.Button btnReset;

    @NonNull
    public final android.widget.LinearLayout layoutAction;

    @NonNull
    public final android.widget.LinearLayout layoutLookout;

    @NonNull
    public final android.widget.TextView title;

    /**
     * Two Buttons and three LinearLayouts share types, so a subclass passing them out of order
     * still compiles but fills the wrong fields.
     */
    protected ActivityDeviceResetBinding(Object _bindingComponent, View _root, int _localFieldCount,
            android.widget.LinearLayout back,
            android.widget.Button btnNext,
            android.widget.Button btnReset,
            android.widget.LinearLayout layoutAction,
            android.widget.LinearLayout layoutLookout,
            android.widget.TextView title) {
        // Passes the component, root and field count to ViewDataBinding before any field is set.
        super(_bindingComponent, _root, _localFieldCount);
        this.back = back;
        this.btnNext = btnNext;
        this.btnReset = btnReset;
        this.layoutAction = layoutAction;
        this.layoutLookout = layoutLookout;
        this.title = title;
    }
}
