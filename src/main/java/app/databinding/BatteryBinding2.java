/*
 * Keeps direct references to a BatteryView, an image and a text view from one layout, set once by
 * a subclass through the protected constructor and read through public final fields.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.elsavia.tjapp.tellador.ui.BatteryView;

public abstract class BatteryBinding2 extends ViewDataBinding {
    @NonNull
    public final BatteryView batteryView;
    @NonNull
    public final ImageView imageView;
    @NonNull
    public final TextView textView;
    protected BatteryBinding2(Object _bindingComponent, View _root, int _localFieldCount, BatteryView batteryView, ImageView imageView, TextView textView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.batteryView = batteryView;
        this.imageView = imageView;
        this.textView = textView;
    }
}
