/*
 * Wires the views of a share screen layout into the fields of its parent binding class and keeps
 * one dirty flag. No data values are bound, so a rebind only clears that flag. The static table
 * maps 21 view ids to slots 1 to 21 of the array that mapBindings fills, and slot 0 holds the root
 * layout. The private constructor casts each slot and passes it to the superclass constructor.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.elsavia.tjapp.R;

public class ActivityShareMyBindingImpl extends ActivityShareMyBinding {
    /**
     * Null because the layout has no included layouts, so mapBindings gets no include table.
     */
    private static final ViewDataBinding.IncludedLayouts includes;
    private static final SparseIntArray viewsWithIds;
    private long dirtyFlags;
    private final LinearLayout shareLayout;

    static {
        includes = null;
        // The value of each entry is the slot in the bindings array that mapBindings fills with
        // the view carrying that id; slot 0 is reserved for the root view.
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.outLL, 1);
        viewsWithIds.put(R.id.textlogo_share, 2);
        viewsWithIds.put(R.id.imglogo_code, 3);
        viewsWithIds.put(R.id.share_qq, 4);
        viewsWithIds.put(R.id.QQimage, 5);
        viewsWithIds.put(R.id.qqText, 6);
        viewsWithIds.put(R.id.share_wx, 7);
        viewsWithIds.put(R.id.WXimage, 8);
        viewsWithIds.put(R.id.weixinText, 9);
        viewsWithIds.put(R.id.share_wx_pyq, 10);
        viewsWithIds.put(R.id.PYimage, 11);
        viewsWithIds.put(R.id.pengyouText, 12);
        viewsWithIds.put(R.id.share_qq_zone, 13);
        viewsWithIds.put(R.id.QQZoneimage, 14);
        viewsWithIds.put(R.id.QQZoneimage_press, 15);
        viewsWithIds.put(R.id.QQZoneText, 16);
        viewsWithIds.put(R.id.share_local, 17);
        viewsWithIds.put(R.id.shar_local_img, 18);
        viewsWithIds.put(R.id.shar_local_img_press, 19);
        viewsWithIds.put(R.id.localText, 20);
        viewsWithIds.put(R.id.share_cancel, 21);
    }

    public ActivityShareMyBindingImpl(DataBindingComponent bindingComponent, View view) {
        // 22 is the array size: the root at slot 0 plus the 21 id entries above.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 22, includes, viewsWithIds));
    }

    @Override
    protected void executeBindings() {
        // Nothing is bound from data, so executing bindings only resets the dirty flag, and
        // hasPendingBindings then reports false until the next invalidateAll.
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false because the superclass gets a local field count of 0, so no observable
        // fields are registered to report changes.
        return false;
    }

    private ActivityShareMyBindingImpl(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        super(bindingComponent, view, 0, (ImageView) bindings[11], (TextView) bindings[16], (ImageView) bindings[14], (ImageView) bindings[15], (ImageView) bindings[5], (ImageView) bindings[8], (ImageView) bindings[3], (TextView) bindings[20], (LinearLayout) bindings[1], (TextView) bindings[12], (TextView) bindings[6], (ImageView) bindings[18], (ImageView) bindings[19], (LinearLayout) bindings[21], (LinearLayout) bindings[17], (LinearLayout) bindings[4], (LinearLayout) bindings[13], (LinearLayout) bindings[7], (LinearLayout) bindings[10], (TextView) bindings[2], (TextView) bindings[9]);
        // All bits are set until invalidateAll below replaces them with the single bit 1.
        this.dirtyFlags = -1;
        this.shareLayout = (LinearLayout) bindings[0];
        // Clears the tag that mapBindings relies on while matching views, leaving the root layout
        // untagged.
        this.shareLayout.setTag(null);
        // Tags the root view with this binding so the binding can be looked up from the view
        // later.
        setRootTag(view);
        invalidateAll();
    }
}
