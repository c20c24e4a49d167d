/*
 * Base binding for a loading dialog layout. It holds the container, the Lottie animation view and
 * the tips text as final references, which a subclass constructor sets once from the inflated
 * views.
 */
package app.login.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;

public abstract class LoadingDialogBinding extends ViewDataBinding {

    public final LinearLayout dialogLoading;

    public final LottieAnimationView lottieLoading;

    public final TextView tips;

    protected LoadingDialogBinding(Object _bindingComponent, View _root, int _localFieldCount
        , LinearLayout dialogLoading, LottieAnimationView lottieLoading, TextView tips) {
        super(_bindingComponent, _root, _localFieldCount);
        this.dialogLoading = dialogLoading;
        this.lottieLoading = lottieLoading;
        this.tips = tips;
    }
}
