/*
 * Builds the binding for an invoice screen whose thirteen views are each located by id. The static
 * map assigns those ids to slots 1 through 13, mapBindings fills a fourteen-slot array, and the
 * private constructor casts each used slot into its field, leaving slot 0 unread. No variables or
 * observed fields exist, so the dirty flag only tracks the first rebind. invalidateAll sets it and
 * requests a rebind, hasPendingBindings reports it, and executeBindings clears it.
 */
package com.elsavia.tjapp.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.elsavia.tjapp.R;

/**
 * Binding of activity_my_invoicemanage, the apply-for-invoice screen (order tabs, order list, sum and next button); no binding expressions.
 */
public class ActivityMyInvoicemanageBinding extends ViewDataBinding {
    @NonNull
    public final android.view.View invoicemanageBack;
    @NonNull
    public final android.view.View invoicemanageHistory;
    @NonNull
    public final android.widget.Button invoiceTransferorder;
    @NonNull
    public final android.widget.TextView invoiceTransferorderLine;
    @NonNull
    public final android.widget.Button invoiceCardorder;
    @NonNull
    public final android.widget.TextView invoiceCardorderLine;
    @NonNull
    public final androidx.viewpager.widget.ViewPager myInvoicemanageVpager;
    @NonNull
    public final com.jcodecraeer.xrecyclerview.XRecyclerView myInvoicemanageRecycle;
    @NonNull
    public final android.view.View invoiceManageBottomview;
    @NonNull
    public final android.view.View myInvoiceCheckall;
    @NonNull
    public final android.widget.ImageView myInvoicemanageAllImg;
    @NonNull
    public final android.widget.TextView myInvoiceSum;
    @NonNull
    public final android.widget.TextView myInvoiceNext;

    /**
     * No included layouts exist, so this stays null and is passed through to mapBindings as such.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // These slot numbers must match the indexes read in the private constructor. Adding a view
        // means adding an id here, raising the array size in the public constructor and adding a
        // cast.
        sViewsWithIds.put(R.id.invoicemanage_back, 1);
        sViewsWithIds.put(R.id.invoicemanage_history, 2);
        sViewsWithIds.put(R.id.invoice_transferorder, 3);
        sViewsWithIds.put(R.id.invoice_transferorder_line, 4);
        sViewsWithIds.put(R.id.invoice_cardorder, 5);
        sViewsWithIds.put(R.id.invoice_cardorder_line, 6);
        sViewsWithIds.put(R.id.my_invoicemanage_vpager, 7);
        sViewsWithIds.put(R.id.my_invoicemanage_recycle, 8);
        sViewsWithIds.put(R.id.invoice_manage_bottomview, 9);
        sViewsWithIds.put(R.id.my_invoice_checkall, 10);
        sViewsWithIds.put(R.id.my_invoicemanage_all_img, 11);
        sViewsWithIds.put(R.id.my_invoice_sum, 12);
        sViewsWithIds.put(R.id.my_invoice_next, 13);
    }

    /**
     * The initial -1 is replaced by 0x1 when the constructor calls invalidateAll.
     */
    private long mDirtyFlags = -1L;

    public ActivityMyInvoicemanageBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 14 is one more than the highest slot used, 13, so every mapped index fits in the array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }

    private ActivityMyInvoicemanageBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        // invoicemanageBack, invoicemanageHistory, invoiceManageBottomview and myInvoiceCheckall
        // are held as plain View, so a caller needs a cast before using any widget-specific
        // method.
        this.invoicemanageBack = (android.view.View) bindings[1];
        this.invoicemanageHistory = (android.view.View) bindings[2];
        // The tab entries are Buttons and their underline views are TextViews. If the layout
        // changes one of these widget types, the matching cast throws ClassCastException at
        // construction.
        this.invoiceTransferorder = (android.widget.Button) bindings[3];
        this.invoiceTransferorderLine = (android.widget.TextView) bindings[4];
        this.invoiceCardorder = (android.widget.Button) bindings[5];
        this.invoiceCardorderLine = (android.widget.TextView) bindings[6];
        this.myInvoicemanageVpager = (androidx.viewpager.widget.ViewPager) bindings[7];
        this.myInvoicemanageRecycle = (com.jcodecraeer.xrecyclerview.XRecyclerView) bindings[8];
        this.invoiceManageBottomview = (android.view.View) bindings[9];
        this.myInvoiceCheckall = (android.view.View) bindings[10];
        this.myInvoicemanageAllImg = (android.widget.ImageView) bindings[11];
        this.myInvoiceSum = (android.widget.TextView) bindings[12];
        this.myInvoiceNext = (android.widget.TextView) bindings[13];
        // Clears the root's plain tag. setRootTag then records this binding on the root.
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        // requestRebind schedules executeBindings for a later frame rather than running it at
        // once.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // The layout has no variables, so every id is refused with false.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Only clears the flag. With no expressions to evaluate, the views keep whatever state
        // screen code gives them.
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
