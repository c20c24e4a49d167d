/*
 * Binds a loading page: the root LinearLayout plus an icon, a name label, a connected image, a
 * loading animation and a join button are found through the id table and handed to the
 * LoadingPageBinding parent in the order its constructor takes them. No values are bound, so the
 * dirty flag only records that one empty pass is still owed after invalidateAll.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.elsavia.tjapp.R;
import com.elsavia.tjapp.customui.loadanim.LoadingAnimLayout;

public class JoinMeetingBinding extends LoadingPageBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the array that mapBindings fills; slots 1 to 5 are used and
     * slot 0 is the root, hence 6 slots.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.img_icon, 1);
        sViewsWithIds.put(R.id.name, 2);
        sViewsWithIds.put(R.id.connected_img, 3);
        sViewsWithIds.put(R.id.anim, 4);
        sViewsWithIds.put(R.id.btn_join, 5);
    }
    private long mDirtyFlags = -1L;

    public JoinMeetingBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private JoinMeetingBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order differs from argument order, for example the button in slot 5 comes before
        // the images in slots 3 and 1, so any change here must keep each cast matched to its slot.
        super(bindingComponent, root, 0
            , (LinearLayout) bindings[0]
            , (LoadingAnimLayout) bindings[4]
            , (Button) bindings[5]
            , (ImageView) bindings[3]
            , (ImageView) bindings[1]
            , (TextView) bindings[2]
            );
        // Clears the tag left on the root during mapping before setRootTag ties this binding to
        // the root view.
        root.setTag(null);
        setRootTag(root);
        // runs binding
        invalidateAll();
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }
}
