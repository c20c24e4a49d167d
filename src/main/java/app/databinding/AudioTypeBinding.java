/*
 * Binds a confirm dialog that embeds an included header layout and forwards an ActionViewModel
 * into it. The constructor maps seven slots, with slot 1 filled by the header's own binding, then
 * registers that child and invalidates both itself and the child. executeBindings pushes the view
 * model down when bit 0x1 or 0x4 is set, then runs the child's pending bindings, so the header
 * rebinds in the same pass as its parent.
 */
package app.databinding;

import com.elsavia.tjapp.databinding.HeaderBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import app.model.ActionViewModel;

import com.elsavia.tjapp.R;

public class AudioTypeBinding extends ConfirmDialogBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludedViews =
            new ViewDataBinding.IncludedLayouts(7);
    private static final SparseIntArray sViewsWithIds;

    static {
        // The root in slot 0 includes one layout tagged "header", whose binding lands in slot 1.
        // The five id-mapped views take slots 2 to 6.
        sIncludedViews.setIncludes(0, new String[]{"header"}, new int[]{1}, new int[]{R.layout.header});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.btn_audiotype_fast, 2);
        sViewsWithIds.put(R.id.tv_machineprice, 3);
        sViewsWithIds.put(R.id.btn_audiotype_detail, 4);
        sViewsWithIds.put(R.id.tv_artprice, 5);
        sViewsWithIds.put(R.id.img_transtype_tips, 6);
    }

    // views
    private final LinearLayout mRootLayout;
    private long mDirtyFlags = -1L;

    public AudioTypeBinding(DataBindingComponent bindingComponent,
                            View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludedViews, sViewsWithIds));
    }

    private AudioTypeBinding(DataBindingComponent bindingComponent, View root,
                             Object[] bindings) {
        // The 2 is the number of observed local fields, matching the two cases handled in
        // onFieldChange.
        super(bindingComponent, root, 2
                , (Button) bindings[4]
                , (Button) bindings[2]
                , (HeaderBinding) bindings[1]
                , (ImageView) bindings[6]
                , (TextView) bindings[5]
                , (TextView) bindings[3]
        );
        setContainedBinding(this.actionView);
        this.mRootLayout = (LinearLayout) bindings[0];
        this.mRootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The header gets the same owner, so observations inside it follow this dialog's
        // lifecycle.
        actionView.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        ActionViewModel viewModel = this.viewModel;
        // Mask 0x5 covers a view model notification (0x1) and a full invalidate (0x4). A header
        // change alone (0x2) does not reassign the view model.
        if ((dirtyFlags & 0x5L) != 0) {
            this.actionView.setViewModel(viewModel);
        }
        // This runs after the assignment, so the header binds with the value just set.
        executeBindingsOn(this.actionView);
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x4L;
        }
        // The child keeps its own flags, so it has to be invalidated separately for a full refresh
        // to reach it.
        actionView.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the header counts as pending for the dialog as well.
        if (actionView.hasPendingBindings()) {
            return true;
        }
        return false;
    }


    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local id 0 is the view model and id 1 is the included header. Returning true asks the
        // framework for a rebind.
        switch (localFieldId) {
            case 0:
                return onChangeViewModel((ActionViewModel) object, fieldId);
            case 1:
                return onChangeHeader((HeaderBinding) object, fieldId);
        }
        return false;
    }

    private boolean onChangeViewModel(ActionViewModel ViewModel, int fieldId) {
        // Only field id 0, a whole-object notification, marks the binding dirty; other property
        // ids are ignored.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeHeader(HeaderBinding Header, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

}
