/*
 * Binds a search screen with a RelativeLayout root and nine id-mapped views. These are a
 * CustomEditText, an XRecyclerView, TextViews, an ImageView, LinearLayouts, RelativeLayouts and a
 * plain View. The public constructor collects all ten with mapBindings. The private one casts the
 * nine children into XRecyclerEditBinding and keeps the root itself. No variables are bound, so
 * executeBindings and the dirty-flag methods only manage a pending-rebind flag.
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
import com.elsavia.tjapp.customui.customedittext.CustomEditText;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class SearchResultBinding extends XRecyclerEditBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Ids map to slots 1 through 9 in declaration order. Slot 0 is the root, which is why
     * mapBindings is asked for 10 slots.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.searchLL, 1);
        sViewsWithIds.put(R.id.searchExt, 2);
        sViewsWithIds.put(R.id.clearLL, 3);
        sViewsWithIds.put(R.id.cancelTxt, 4);
        sViewsWithIds.put(R.id.underTitle, 5);
        sViewsWithIds.put(R.id.rv_walist_search, 6);
        sViewsWithIds.put(R.id.layout_walist_noresult, 7);
        sViewsWithIds.put(R.id.img_walist_noresult, 8);
        sViewsWithIds.put(R.id.view_wa_halfblack, 9);
    }

    private final RelativeLayout rootLayout;
    private long mDirtyFlags = -1L;

    public SearchResultBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10
                , sIncludes, sViewsWithIds));
    }

    private SearchResultBinding(DataBindingComponent bindingComponent, View root
            , Object[] bindings) {
        // The superclass's parameter order differs from slot order: slot 4 comes first and slot 9
        // last. Any change to sViewsWithIds therefore means reordering these casts as well. Slot 9
        // is cast to plain View, so any view type is accepted there.
        super(bindingComponent, root, 0
                , (TextView) bindings[4]
                , (LinearLayout) bindings[3]
                , (ImageView) bindings[8]
                , (RelativeLayout) bindings[7]
                , (XRecyclerView) bindings[6]
                , (CustomEditText) bindings[2]
                , (LinearLayout) bindings[1]
                , (RelativeLayout) bindings[5]
                , (View) bindings[9]
        );
        // The root stays private to this class. Its tag is cleared, setRootTag attaches this
        // binding to root, and only then does invalidateAll queue the first pass.
        rootLayout = (RelativeLayout) bindings[0];
        rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    // Clears the dirty flags.
    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    // Reports whether any dirty flag is still set.
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    // Marks the binding dirty and requests a rebind.
    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1;
        }
        requestRebind();
    }

    /**
     * Both branches return false; with zero local fields there is no observed object whose change
     * could need a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return false;
        }
        return false;
    }
}
