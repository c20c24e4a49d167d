/*
 * Gathers fourteen views of the layout in one pass. mapBindings walks the inflated tree and puts
 * each view whose id is listed in sViewsWithIds into a fifteen-slot array, and the private
 * constructor casts slots 1 to 14 into the final fields. The layout binds no variables, so the
 * object's only state is a dirty flag guarded by its own lock. invalidateAll sets it and schedules
 * a pass, hasPendingBindings reports it, and executeBindings clears it without touching any view.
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
 * Binding of activity_invoicedetail, the detail of one invoice applied for; no binding expressions.
 */
public class ActivityInvoicedetailBinding extends ViewDataBinding {
    @NonNull
    public final android.view.View invoiceDetailBack;
    @NonNull
    public final android.widget.TextView invoiceDetailOut;
    @NonNull
    public final android.widget.TextView invoiceDetailOutTime;
    @NonNull
    public final android.widget.TextView invoiceDetailCode;
    @NonNull
    public final android.widget.TextView invoiceDetailName;
    @NonNull
    public final android.view.View invoiceDetailTaxLine;
    @NonNull
    public final android.widget.TextView invoiceDetailTax;
    @NonNull
    public final android.widget.TextView invoiceDetailMoney;
    @NonNull
    public final android.widget.TextView invoiceDetailTime;
    @NonNull
    public final android.widget.TextView invoiceDetailRecipients;
    @NonNull
    public final android.widget.TextView invoiceDetailPhone;
    @NonNull
    public final android.widget.TextView invoiceDetailLocation;
    @NonNull
    public final android.view.View invoiceDetailOrderLin;
    @NonNull
    public final android.widget.TextView invoiceDetailOrder;

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Null because the layout has no include. Every slot from 1 upward comes from the id table
        // below.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Worked case: a view with id invoice_detail_order lands in slot 14 and becomes
        // invoiceDetailOrder. Adding a view means a new slot here, a larger array size below and a
        // matching cast in the constructor.
        sViewsWithIds.put(R.id.invoice_detail_back, 1);
        sViewsWithIds.put(R.id.invoice_detail_out, 2);
        sViewsWithIds.put(R.id.invoice_detail_out_time, 3);
        sViewsWithIds.put(R.id.invoice_detail_code, 4);
        sViewsWithIds.put(R.id.invoice_detail_name, 5);
        sViewsWithIds.put(R.id.invoice_detail_tax_line, 6);
        sViewsWithIds.put(R.id.invoice_detail_tax, 7);
        sViewsWithIds.put(R.id.invoice_detail_money, 8);
        sViewsWithIds.put(R.id.invoice_detail_time, 9);
        sViewsWithIds.put(R.id.invoice_detail_recipients, 10);
        sViewsWithIds.put(R.id.invoice_detail_phone, 11);
        sViewsWithIds.put(R.id.invoice_detail_location, 12);
        sViewsWithIds.put(R.id.invoice_detail_order_lin, 13);
        sViewsWithIds.put(R.id.invoice_detail_order, 14);
    }

    /**
     * Starts as all ones and becomes 1 when the constructor calls invalidateAll, so
     * hasPendingBindings returns true until the first pass.
     */
    private long mDirtyFlags = -1L;

    public ActivityInvoicedetailBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 15 is the root slot plus the fourteen id slots.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }

    private ActivityInvoicedetailBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        // invoiceDetailBack, invoiceDetailTaxLine and invoiceDetailOrderLin are typed View, so any
        // widget fits there. The other casts throw ClassCastException at construction if the
        // layout holds another type under that id.
        this.invoiceDetailBack = (android.view.View) bindings[1];
        this.invoiceDetailOut = (android.widget.TextView) bindings[2];
        this.invoiceDetailOutTime = (android.widget.TextView) bindings[3];
        this.invoiceDetailCode = (android.widget.TextView) bindings[4];
        this.invoiceDetailName = (android.widget.TextView) bindings[5];
        this.invoiceDetailTaxLine = (android.view.View) bindings[6];
        this.invoiceDetailTax = (android.widget.TextView) bindings[7];
        this.invoiceDetailMoney = (android.widget.TextView) bindings[8];
        this.invoiceDetailTime = (android.widget.TextView) bindings[9];
        this.invoiceDetailRecipients = (android.widget.TextView) bindings[10];
        this.invoiceDetailPhone = (android.widget.TextView) bindings[11];
        this.invoiceDetailLocation = (android.widget.TextView) bindings[12];
        this.invoiceDetailOrderLin = (android.view.View) bindings[13];
        this.invoiceDetailOrder = (android.widget.TextView) bindings[14];
        // The root's tag is cleared and then set to this binding, so the binding can later be
        // looked up from the root view.
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The flag is written under the object's lock, as it is read and cleared, so
        // hasPendingBindings and executeBindings see a consistent value.
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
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
        return false;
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
