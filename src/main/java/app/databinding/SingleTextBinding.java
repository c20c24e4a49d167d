/*
 * Binds one text view in a LinearLayout, pushing a null text into it on binding passes and
 * attaching a text watcher whose listener reads the text back. invalidateAll sets dirty bit 0x4,
 * and a change of the observable in local field 0 sets 0x1. executeBindings reacts to both through
 * the 0x7 mask, but attaches the watcher only for 0x4.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import androidx.databinding.adapters.TextViewBindingAdapter;

public class SingleTextBinding extends TitleTextBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        // With no id table, the only view looked up, the text view at slot 1, is found by the
        // binding tag on it rather than by an id.
        sViewsWithIds = null;
    }

    private final LinearLayout mRoot;
    private InverseBindingListener mTextListener = new InverseBindingListener() {

        @Override
        public void onChange() {
            // the layout binds no model, so the text that is read is not written back anywhere
            TextViewBindingAdapter.getTextString(textView);
        }
    };
    private long mDirtyFlags = -1L;

    public SingleTextBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private SingleTextBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 reserves observer slot 0, which updateRegistration uses in
        // executeBindings.
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[1]
            );
        this.textView.setTag(null);
        this.mRoot = (android.widget.LinearLayout) bindings[0];
        this.mRoot.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        ObservableField<String> modelTextValue = null;
        if ((dirtyFlags & 0x7L) != 0) {
            // Registering null at slot 0 drops any earlier observer there, so no ObservableField
            // stays linked.
            this.updateRegistration(0, modelTextValue);
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // Passes null text to the adapter on every pass that has a dirty bit in 0x7.
            TextViewBindingAdapter.setText(this.textView, null);
        }
        // Worked case: after invalidateAll the flags are 0x4, so all three steps run and the
        // watcher is set. A later field change gives 0x1, which passes the 0x7 tests but fails
        // this one, so the watcher is not set again.
        if ((dirtyFlags & 0x4L) != 0) {
            TextViewBindingAdapter.setTextWatcher(this.textView, null, null, null
                , mTextListener);
        }
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return this.mDirtyFlags != 0;
        }
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                this.mDirtyFlags = 0x4L;
        }
        requestRebind();
    }
@Override
    protected boolean onFieldChange(int localFieldId, Object variable, int variableId) {
        switch (localFieldId) {
            case 0 :
                return onTextFieldChanged((ObservableField<String>) variable, variableId);
        }
        return false;
    }
    private boolean onTextFieldChanged(ObservableField<String> Text, int fieldId) {
        switch (fieldId) {
            // Field id 0 means every property of the observable changed; this sets bit 0x1 and
            // returns true, so the base class requests a rebind.
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

}
