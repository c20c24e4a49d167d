/*
 * Binds a layout with a Lottie animation, a dot-wave overlay, an image, a text and an arrow
 * animation into WaveLoadingBinding's fields, with no variables or observables. The constructor
 * casts the six mapped views into the superclass and schedules one rebind, and executeBindings
 * only clears the pending flag, so the views keep the state set in the layout.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.elsavia.tjapp.R;

public class EchoPromptBinding extends WaveLoadingBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // All five children are found by id, in slots 1 to 5; slot 0, the root FrameLayout, comes
        // from its binding tag.
        sViewsWithIds.put(R.id.echo_prompt_dot_wave, 1);
        sViewsWithIds.put(R.id.echo_prompt_content, 2);
        sViewsWithIds.put(R.id.echo_prompt_sound_wave, 3);
        sViewsWithIds.put(R.id.echo_prompt_text, 4);
        sViewsWithIds.put(R.id.echo_prompt_arrow, 5);
    }

    // non-zero while a rebind is pending
    private long mDirtyFlags = -1L;

    public EchoPromptBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private EchoPromptBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observable slots: nothing here calls updateRegistration, and onFieldChange always
        // returns false.
        super(bindingComponent, root, 0
                , (com.airbnb.lottie.LottieAnimationView) bindings[5]
                , (android.widget.LinearLayout) bindings[2]
                , (com.elsavia.tjapp.customui.stackcard.DotWaveOverlayView) bindings[1]
                , (android.widget.ImageView) bindings[3]
                , (android.widget.TextView) bindings[4]
                , (android.widget.FrameLayout) bindings[0]
        );
        this.rootLayout.setTag(null);
        setRootTag(root);
        // invalidate all
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }


    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
