/*
 * Resolves the search layout's views for ActivitySearchBinding and keeps only a dirty flag, since
 * the layout has no bindable variables. mapBindings fills a 7-slot array whose slot 0 is the root
 * LinearLayout. Slots 1 to 6 come from viewIdMap and are cast into the base fields.
 */
package com.elsavia.tjapp.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.elsavia.tjapp.R;
import com.elsavia.tjapp.customui.customedittext.CustomEditText;

public class ActivitySearchBindingImpl extends ActivitySearchBinding
{

    private static final ViewDataBinding.IncludedLayouts includedLayouts;

    private static final SparseIntArray viewIdMap;

    /**
     * Nonzero while a rebind is owed; guarded by synchronized (this).
     */
    private long pendingFlags;

    /**
     * The root view from slot 0, kept here because the base class has no field for it.
     */
    @NonNull
    private final LinearLayout rootLayout;

    static
    {
        includedLayouts = null;
        viewIdMap = new SparseIntArray();
        viewIdMap.put(R.id.searchLL, 1);
        viewIdMap.put(R.id.searchExt, 2);
        viewIdMap.put(R.id.clearLL, 3);
        viewIdMap.put(R.id.searchBtn, 4);
        viewIdMap.put(R.id.cancelTxt, 5);
        viewIdMap.put(R.id.contentLL, 6);
    }


    public ActivitySearchBindingImpl(@Nullable DataBindingComponent paramDataBindingComponent,
                                     @NonNull View paramView)
    {
        this(paramDataBindingComponent, paramView, mapBindings(paramDataBindingComponent, paramView, 7,
                includedLayouts, viewIdMap));
    }

    private ActivitySearchBindingImpl(DataBindingComponent paramObject, View paramView,
                                      Object paramObject2[])
    {
        // Passes 0 observed fields. Slot 5 leads because the base takes its views in name order,
        // starting with cancelTxt.
        super(paramObject, paramView, 0, (TextView) paramObject2[5], (LinearLayout) paramObject2[3],
                (LinearLayout) paramObject2[6], (Button) paramObject2[4], (CustomEditText) paramObject2[2],
                (LinearLayout) paramObject2[1]);
        // Every bit is set until invalidateAll narrows the value to 1.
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
            this.pendingFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings()
    {
        synchronized (this)
        {
            if (this.pendingFlags != 0L)
                return true;
            return false;
        }
    }

    @Override
    protected void executeBindings()
    {
        synchronized (this)
        {
            long l = this.pendingFlags;
            // Clearing the flags is the whole binding pass, so hasPendingBindings returns false
            // afterward.
            this.pendingFlags = 0L;
            return;
        }
    }

    @Override
    public boolean setVariable(int paramInt, @Nullable Object paramObject)
    {
        // Returns true for any id while storing nothing.
        return true;
    }

    @Override
    protected boolean onFieldChange(int paramInt1, Object paramObject, int paramInt2)
    {
        // Nothing is registered for observation, so this never asks for a rebind.
        return false;
    }
}
