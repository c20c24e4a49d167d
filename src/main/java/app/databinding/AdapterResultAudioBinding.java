/*
 * Abstract binding for the adapter_result_audio layout, holding one LinearLayout and three
 * TextViews. It also offers static inflation: inflate fetches the default data-binding component
 * and passes it to inflateInternal, which inflates the layout through ViewDataBinding and casts
 * the result to this class. The constructor only stores the four views after forwarding component,
 * root and local field count.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.elsavia.tjapp.R;

public abstract class AdapterResultAudioBinding extends ViewDataBinding {

    public final LinearLayout linearLayout;

    public final TextView firstText;

    public final TextView secondText;

    public final TextView thirdText;

    /**
     * The three TextViews share a type, so only their argument order decides which becomes
     * firstText, secondText or thirdText.
     */
    protected AdapterResultAudioBinding(Object bindingComponent, View root, int localFieldCount, LinearLayout linearLayout, TextView textView, TextView textView2, TextView textView3) {
        super(bindingComponent, root, localFieldCount);
        this.linearLayout = linearLayout;
        this.firstText = textView;
        this.secondText = textView2;
        this.thirdText = textView3;
    }

    /**
     * Marked deprecated, so callers are steered to inflate, which supplies the component itself.
     */
    @Deprecated
    public static AdapterResultAudioBinding inflateInternal(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent, Object component) {
        // Inflates R.layout.adapter_result_audio through the given component, and the cast assumes
        // that layout's binding is this class. When attachToParent is true, the view is attached to viewGroup.
        return (AdapterResultAudioBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.adapter_result_audio, viewGroup, attachToParent, component);
    }

    /**
     * getDefaultComponent returns whatever was set with DataBindingUtil.setDefaultComponent, or
     * null if nothing was set, and that value goes straight to inflateInternal.
     */
    public static AdapterResultAudioBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        return inflateInternal(layoutInflater, viewGroup, attachToParent, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
}
