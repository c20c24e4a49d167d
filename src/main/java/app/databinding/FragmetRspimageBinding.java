/*
 * Keeps final references to a PhotoView and a TextView, which a concrete subclass passes to the
 * protected constructor after ViewDataBinding receives the root view.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.github.chrisbanes.photoview.PhotoView;

public abstract class FragmetRspimageBinding extends ViewDataBinding {
    public final PhotoView photoView;
    public final TextView textOne;

    protected FragmetRspimageBinding(Object _bindingComponent, View _root, int _localFieldCount,
            PhotoView photoView, TextView textOne) {
        super(_bindingComponent, _root, _localFieldCount);
        this.photoView = photoView;
        this.textOne = textOne;
    }

}
