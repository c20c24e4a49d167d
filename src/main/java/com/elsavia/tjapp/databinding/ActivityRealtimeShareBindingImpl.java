/*
 * Binds the realtime-share screen's layout to typed view references and declares no bound
 * variables. The public constructor has mapBindings walk the inflated view tree and fill an
 * 11-slot array. Slot 0 is the root FrameLayout, and slots 1 to 10 are the views listed in
 * viewIdMap. The private constructor hands those slots to the base class. Rebind state lives only
 * in pendingFlags, which executeBindings clears without touching any view.
 */
package com.elsavia.tjapp.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.elsavia.tjapp.R;
import com.elsavia.tjapp.customui.customedittext.CustomEditText;

public class ActivityRealtimeShareBindingImpl extends ActivityRealtimeShareBinding
{

    /**
     * Null because this layout includes no other binding layouts.
     */
    private static final ViewDataBinding.IncludedLayouts includedLayouts;

    /**
     * Maps each view id to its slot in the array mapBindings returns, so each number here must
     * match a cast in the private constructor.
     */
    private static final SparseIntArray viewIdMap;

    /**
     * Dirty bits, read and written only inside synchronized (this); any nonzero value means a
     * rebind is still owed.
     */
    private long pendingFlags;

    @NonNull
    private final FrameLayout rootLayout;

    static
    {
        includedLayouts = null;
        viewIdMap = new SparseIntArray();
        viewIdMap.put(R.id.normalHeaderRl, 1);
        viewIdMap.put(R.id.back, 2);
        viewIdMap.put(R.id.record_title_ll, 3);
        viewIdMap.put(R.id.title, 4);
        viewIdMap.put(R.id.share_title, 5);
        viewIdMap.put(R.id.qq, 6);
        viewIdMap.put(R.id.qr, 7);
        viewIdMap.put(R.id.wx, 8);
        viewIdMap.put(R.id.connect, 9);
        viewIdMap.put(R.id.friends, 10);
    }


    public ActivityRealtimeShareBindingImpl(@Nullable DataBindingComponent paramDataBindingComponent,
                                            @NonNull View paramView)
    {
        // 11 is the slot count: the ten mapped views plus the root at slot 0.
        this(paramDataBindingComponent, paramView, mapBindings(paramDataBindingComponent, paramView, 11,
                includedLayouts, viewIdMap));
    }

    private ActivityRealtimeShareBindingImpl(DataBindingComponent paramObject, View paramView,
                                             Object paramObject2[])
    {
        // Local field count 0, so nothing is observed. Slots are passed in the base constructor's
        // parameter order, not slot order, which is why slot 2 comes first.
        super(paramObject, paramView, 0, (LinearLayout) paramObject2[2], (LinearLayout) paramObject2[9],
                (LinearLayout) paramObject2[10], (RelativeLayout) paramObject2[1], (LinearLayout) paramObject2[6],
                (LinearLayout) paramObject2[7], (LinearLayout) paramObject2[3], (CustomEditText) paramObject2[5],
                (TextView) paramObject2[4], (LinearLayout) paramObject2[8]);
        // Every bit is set until invalidateAll below narrows the value to 1.
        this.pendingFlags = -1L;
        this.rootLayout = (FrameLayout) paramObject2[0];
        // Drops the tag the binding mapper read from the root, then setRootTag attaches this
        // binding to the root view.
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
            this.pendingFlags = 0L;
            // Clearing the bits is the whole binding pass, so hasPendingBindings returns false
            // afterward.
            return;
        }
    }

    @Override
    public boolean setVariable(int paramInt, @Nullable Object paramObject)
    {
        // Reports any variable id as handled and stores nothing, since this binding has no
        // variable fields.
        return true;
    }

    @Override
    protected boolean onFieldChange(int paramInt1, Object paramObject, int paramInt2)
    {
        // No observable is registered, so no field change ever asks for a rebind.
        return false;
    }
}
