/*
 * Maps an 18-slot view tree onto the superclass fields: the id table pairs each view id with a
 * slot, mapBindings fills the array and the private constructor casts the slots, with the
 * LinearLayout root at 0. Nothing is observed, so mDirtyFlags only records a pending pass, which
 * construction and invalidateAll set and executeBindings clears.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.elsavia.tjapp.R;

public class ShareQrBinding extends ActivityShareL1Binding {
    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    /**
     * -1 keeps hasPendingBindings true until executeBindings first clears it.
     */
    private long mDirtyFlags = -1L;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        // Entries are listed out of slot order; only the id-to-slot pairs matter, and they cover
        // slots 1 to 17 once each, so the 18 passed to mapBindings covers them plus the root.
        sparseIntArray.put(R.id.QQimage, 13);
        sViewsWithIds.put(R.id.cancelTxt, 17);
        sViewsWithIds.put(R.id.iv_logo, 3);
        sViewsWithIds.put(R.id.iv_qr_code, 8);
        sViewsWithIds.put(R.id.iv_save_pic, 4);
        sViewsWithIds.put(R.id.ll_share, 9);
        sViewsWithIds.put(R.id.ll_share_username, 6);
        sViewsWithIds.put(R.id.outLL, 1);
        sViewsWithIds.put(R.id.qqText, 14);
        sViewsWithIds.put(R.id.rl_qr_code, 2);
        sViewsWithIds.put(R.id.share_attendee, 10);
        sViewsWithIds.put(R.id.share_cancel, 16);
        sViewsWithIds.put(R.id.share_copy, 15);
        sViewsWithIds.put(R.id.share_qq, 12);
        sViewsWithIds.put(R.id.share_wx, 11);
        sViewsWithIds.put(R.id.tv_record_name, 5);
        sViewsWithIds.put(R.id.tv_share_username, 7);
    }

    public ShareQrBinding(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 18, sIncludes, sViewsWithIds));
    }

    @Override // androidx.databinding.ViewDataBinding
    protected void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0L;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override // androidx.databinding.ViewDataBinding
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Zero observable fields were passed to super, so every notification returns false.
        return false;
    }

    private ShareQrBinding(DataBindingComponent bindingComponent, View view, Object[] objArr) {
        // Slots are cast in superclass order, for example slot 13 first as an ImageView and slot 0
        // sixth as the root LinearLayout.
        super(bindingComponent, view, 0, (ImageView) objArr[13], (TextView) objArr[17], (ImageView) objArr[3], (ImageView) objArr[8], (ImageView) objArr[4], (LinearLayout) objArr[0], (LinearLayout) objArr[9], (LinearLayout) objArr[6], (LinearLayout) objArr[1], (TextView) objArr[14], (RelativeLayout) objArr[2], (LinearLayout) objArr[10], (LinearLayout) objArr[16], (LinearLayout) objArr[15], (LinearLayout) objArr[12], (LinearLayout) objArr[11], (TextView) objArr[5], (TextView) objArr[7]);
        // firstLayout is the root from slot 0; clearing its mapping tag comes before setRootTag
        // stores this binding.
        this.firstLayout.setTag(null);
        setRootTag(view);
        // Sets bit 0 and requests the first pass.
        invalidateAll();
    }
}
