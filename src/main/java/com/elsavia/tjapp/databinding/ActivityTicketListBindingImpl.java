/*
 * Resolves the ticket list layout's views for ActivityTicketListBinding and tracks only whether a
 * rebind is owed. mapBindings fills a 14-slot array with the root LinearLayout at slot 0 and the
 * thirteen viewIdMap entries after it. The private constructor casts those slots into the base
 * fields.
 */
package com.elsavia.tjapp.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.elsavia.tjapp.R;

public class ActivityTicketListBindingImpl extends ActivityTicketListBinding
{

    private static final ViewDataBinding.IncludedLayouts includedLayouts;

    private static final SparseIntArray viewIdMap;

    /**
     * Nonzero while a rebind is owed; guarded by synchronized (this).
     */
    private long pendingFlags;

    /**
     * The root view from slot 0, held here because the base class has no field for it.
     */
    @NonNull
    private final LinearLayout rootLayout;

    static
    {
        includedLayouts = null;
        viewIdMap = new SparseIntArray();
        viewIdMap.put(R.id.back, 1);
        viewIdMap.put(R.id.usage_desc, 2);
        viewIdMap.put(R.id.layout_walist_result, 3);
        viewIdMap.put(R.id.ll_tab1, 4);
        viewIdMap.put(R.id.text_tab1, 5);
        viewIdMap.put(R.id.line_tab1, 6);
        viewIdMap.put(R.id.ll_tab2, 7);
        viewIdMap.put(R.id.text_tab2, 8);
        viewIdMap.put(R.id.line_tab2, 9);
        viewIdMap.put(R.id.ll_tab3, 10);
        viewIdMap.put(R.id.text_tab3, 11);
        viewIdMap.put(R.id.line_tab3, 12);
        viewIdMap.put(R.id.vp_data, 13);
    }


    public ActivityTicketListBindingImpl(@Nullable DataBindingComponent paramDataBindingComponent,
                                         @NonNull View paramView)
    {
        // 14 slots: the root plus the thirteen mapped views.
        this(paramDataBindingComponent, paramView, mapBindings(paramDataBindingComponent, paramView, 14,
                includedLayouts, viewIdMap));
    }

    private ActivityTicketListBindingImpl(DataBindingComponent paramObject, View paramView,
                                          Object paramObject2[])
    {
        // No observed fields. The hand-off follows the base's name order: lineTab1, lineTab2 and
        // lineTab3 come from slots 6, 9 and 12, the entries mapped right after each tab's text.
        super(paramObject, paramView, 0, (ImageView) paramObject2[1], (LinearLayout) paramObject2[3],
                (View) paramObject2[6], (View) paramObject2[9], (View) paramObject2[12],
                (LinearLayout) paramObject2[4], (LinearLayout) paramObject2[7], (LinearLayout) paramObject2[10],
                (TextView) paramObject2[5], (TextView) paramObject2[8], (TextView) paramObject2[11],
                (TextView) paramObject2[2], (ViewPager) paramObject2[13]);
        // Every bit is set until invalidateAll narrows the value to 1.
        this.pendingFlags = -1L;
        this.rootLayout = (LinearLayout) paramObject2[0];
        // Drops the tag the binding mapper read from the root before setRootTag attaches this
        // binding to the view passed in.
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
            // Clearing the flags is the whole binding pass, because no view depends on a variable.
            long l = this.pendingFlags;
            this.pendingFlags = 0L;
            return;
        }
    }

    @Override
    public boolean setVariable(int paramInt, @Nullable Object paramObject)
    {
        // Returns true for any id and stores nothing.
        return true;
    }

    @Override
    protected boolean onFieldChange(int paramInt1, Object paramObject, int paramInt2)
    {
        // No observable is registered, so no field change ever requests a rebind.
        return false;
    }
}
