/*
 * Wires the home screen layout. The header layout is inflated in place as a nested HeaderBinding
 * in slot 1, five more ids fill slots 2 to 6, and the constructor casts them into the typed
 * fields. Three dirty bits are kept: 1 when the header binding reports a change, 2 when the view
 * model is set or changes, and 4 for a full invalidation. executeBindings forwards the view model
 * to the header only when bit 2 or bit 4 is set, then always lets the header run its own pending
 * bindings.
 */
package com.elsavia.tjapp.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.elsavia.tjapp.R;
import com.elsavia.tjapp.customui.header.viewmodel.HeaderViewModel;

public class ActivityM1ShomeBindingImpl extends ActivityM1ShomeBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // The header include belongs to root slot 0 under the name "header", and its binding is
        // placed at slot 1 of the seven-entry array.
        sIncludes = new ViewDataBinding.IncludedLayouts(7);
        sIncludes.setIncludes(0, new String[]{"header"}, new int[]{1}, new int[]{R.layout.header});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.img_scene2, 2);
        sViewsWithIds.put(R.id.img_scene3, 3);
        sViewsWithIds.put(R.id.img_scene1, 4);
        sViewsWithIds.put(R.id.search, 5);
        sViewsWithIds.put(R.id.img_close, 6);
    }

    private long mDirtyFlags = -1L;
    @NonNull
    private final RelativeLayout mboundView0;

    public ActivityM1ShomeBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7,
                sIncludes, sViewsWithIds));
    }

    private ActivityM1ShomeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] views) {
        // localFieldCount is 2, and onFieldChange treats local id 0 as headerBinding and id 1 as
        // the view model registered in setViewModel.
        super(bindingComponent, root, 2, (HeaderBinding) views[1], (ImageView) views[6],
                (ImageView) views[4], (ImageView) views[2], (ImageView) views[3],
                (TextView) views[5]);
        this.mboundView0 = (RelativeLayout) views[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 4 marks a full rebind. It also passes the (dirtyFlags & 6) test, so the view
            // model is pushed into the header again.
            mDirtyFlags = 4L;
        }
        // The nested header is invalidated too, so a full rebind reaches its views as well.
        headerBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work inside the header counts as pending here, even when this binding's own
        // flags are clear.
        if (headerBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only variable id 24 is accepted, the same id setViewModel announces through
        // notifyPropertyChanged. Any other id returns false, and nothing is stored.
        if (24 == variableId) {
            setViewModel((com.elsavia.tjapp.customui.header.viewmodel.HeaderViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable HeaderViewModel viewModel) {
        // Moves the observation in local slot 1 to the new model before storing it, so that
        // changes reported by that model reach onViewModelChanged.
        updateRegistration(1, viewModel);
        this.viewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 2L;
        }
        notifyPropertyChanged(24);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passing the owner down gives the nested header the same lifecycle owner as this binding.
        headerBinding.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onHeaderBindingChanged((HeaderBinding) object, fieldId);
            case 1:
                return onViewModelChanged((HeaderViewModel) object, fieldId);
        }
        return false;
    }

    private boolean onHeaderBindingChanged(HeaderBinding HeaderBinding, int fieldId) {
        // Only fieldId 0 makes the binding dirty; any other field id from the header is ignored
        // and returns false.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 1L;
            }
            return true;
        }
        return false;
    }

    private boolean onViewModelChanged(HeaderViewModel ViewModel, int fieldId) {
        // The same rule applies to the view model: fieldId 0 sets bit 2, which executeBindings
        // turns into a fresh setViewModel on the header.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        HeaderViewModel viewModel = this.viewModel;
        // For example, after setViewModel the flags are 2, and 2 & 6 is 2, so the header gets the
        // model. After only a header change the flags are 1, and 1 & 6 is 0, so this step is
        // skipped.
        if ((dirtyFlags & 6) != 0) {
            headerBinding.setViewModel(viewModel);
        }
        // Runs whatever the flags are, so the header's own pending changes are applied in the same
        // pass.
        executeBindingsOn(headerBinding);
    }
}
