/*
 * Wires the hardware settings layout, whose root includes the header layout as a child binding,
 * and pushes this binding's HeaderViewModel into that header. Two local fields are observed: index
 * 0 is the header binding and index 1 the view model. Their changes set pendingFlags values 1 and
 * 2, and invalidateAll sets 4. executeBindings forwards the model when 2 or 4 is set, then runs
 * the header's own pending bindings, so the header updates in the same pass as its parent.
 */
package com.elsavia.tjapp.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.elsavia.tjapp.R;
import com.elsavia.tjapp.customui.header.viewmodel.HeaderViewModel;

public class ActivitySettingHardwareBindingImpl extends ActivitySettingHardwareBinding
{

    private static final ViewDataBinding.IncludedLayouts includedLayouts;

    private static final SparseIntArray viewIdMap;

    private long pendingFlags;

    @NonNull
    private final LinearLayout rootLayout;

    static
    {
        // Five slots, matching the array size given to mapBindings.
        includedLayouts = new ViewDataBinding.IncludedLayouts(5);
        // The root view at slot 0 holds one include tagged header. Its binding goes into slot 1
        // and is inflated from R.layout.header, and viewIdMap places the other views in slots 2 to
        // 4.
        includedLayouts.setIncludes(0, new String[]{"header"},
                new int[]{1}, new int[]{R.layout.header});
        viewIdMap = new SparseIntArray();
        viewIdMap.put(R.id.hw_item_one, 2);
        viewIdMap.put(R.id.hw_item_gap, 3);
        viewIdMap.put(R.id.hw_item_two, 4);
    }


    public ActivitySettingHardwareBindingImpl(@Nullable DataBindingComponent paramDataBindingComponent,
                                              @NonNull View paramView)
    {
        this(paramDataBindingComponent, paramView, mapBindings(paramDataBindingComponent, paramView, 5,
                includedLayouts, viewIdMap));
    }

    private ActivitySettingHardwareBindingImpl(DataBindingComponent paramObject, View paramView,
                                               Object paramObject2[])
    {
        // Two local fields, the header at index 0 and the view model at index 1, matching the
        // switch in onFieldChange.
        super(paramObject, paramView, 2, (HeaderBinding) paramObject2[1], (View) paramObject2[3],
                (LinearLayout) paramObject2[2], (LinearLayout) paramObject2[4]);
        this.pendingFlags = -1L;
        this.rootLayout = (LinearLayout) paramObject2[0];
        this.rootLayout.setTag(null);
        setRootTag(paramView);
        invalidateAll();
    }

    @Override
    public void invalidateAll()
    {
        synchronized (this)
        {
            // The value 4 marks a full invalidate and falls inside the 0x6 mask, so
            // executeBindings re-sends the model.
            this.pendingFlags = 4L;
        }
        // The child keeps its own dirty state, so it has to be invalidated separately.
        this.header.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings()
    {
        synchronized (this)
        {
            if (this.pendingFlags != 0L)
                return true;
        }
        // Checked after the lock is released, so this binding's monitor is not held while the
        // child is queried.
        if (this.header.hasPendingBindings())
        {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int paramInt, @Nullable Object paramObject)
    {
        boolean handled;
        if (24 == paramInt)
        {
            setViewModel((HeaderViewModel) paramObject);
            handled = true;
        } else {
            handled = false;
        }
        return handled;
    }

    @Override
    public void setViewModel(@Nullable HeaderViewModel paramHeaderViewModel)
    {
        // Observes the new model as local field 1, so its later whole-object changes reach
        // onViewModelChanged.
        updateRegistration(1, paramHeaderViewModel);
        this.viewModel = paramHeaderViewModel;
        synchronized (this)
        {
            this.pendingFlags |= 2L;
        }
        // Announces the same id 24 that setVariable accepts to anyone observing this binding.
        notifyPropertyChanged(24);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner paramLifecycleOwner)
    {
        super.setLifecycleOwner(paramLifecycleOwner);
        // Forwards the owner so the included header uses the same lifecycle.
        this.header.setLifecycleOwner(paramLifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int paramInt1, Object paramObject, int paramInt2)
    {
        switch (paramInt1) {
            case 0:
                return onHeaderChanged((HeaderBinding) paramObject, paramInt2);
            case 1:
                return onViewModelChanged((HeaderViewModel) paramObject, paramInt2);
            default:
                return false;
        }
    }

    private boolean onHeaderChanged(HeaderBinding paramHeaderBinding, int paramInt)
    {
        if (paramInt == 0)
        {
            synchronized (this)
            {
                this.pendingFlags |= 1L;
                return true;
            }
        }
        return false;
    }

    private boolean onViewModelChanged(HeaderViewModel paramHeaderViewModel, int paramInt)
    {
        if (paramInt == 0)
        {
            synchronized (this)
            {
                this.pendingFlags |= 2L;
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings()
    {
        long l;
        synchronized (this)
        {
            l = this.pendingFlags;
            this.pendingFlags = 0L;
        }
        HeaderViewModel localHeaderViewModel = this.viewModel;
        // The mask 0x6 is 2|4. After setViewModel the flags are 2, 2&6=2, so the model is passed
        // on. After only a header change the flags are 1, 1&6=0, so the call is skipped.
        if ((l & 0x6) != 0L)
            this.header.setViewModel(localHeaderViewModel);
        // Runs regardless of the flags, so the header flushes its own pending work in this pass.
        executeBindingsOn(this.header);
    }
}
