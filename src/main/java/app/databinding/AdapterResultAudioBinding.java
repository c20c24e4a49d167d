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

    protected AdapterResultAudioBinding(Object obj, View view, int i, LinearLayout linearLayout, TextView textView, TextView textView2, TextView textView3) {
        super(obj, view, i);
        this.linearLayout = linearLayout;
        this.firstText = textView;
        this.secondText = textView2;
        this.thirdText = textView3;
    }

    @Deprecated
    public static AdapterResultAudioBinding inflateInternal(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z, Object obj) {
        // Inflates R.layout.adapter_result_audio through the given component, and the cast assumes
        // that layout's binding is this class. When z is true, the view is attached to viewGroup.
        return (AdapterResultAudioBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.adapter_result_audio, viewGroup, z, obj);
    }

    public static AdapterResultAudioBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        // Uses the default component set on DataBindingUtil.
        return inflateInternal(layoutInflater, viewGroup, z, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
}
