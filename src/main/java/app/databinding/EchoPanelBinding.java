/*
 * Concrete binding for a layout whose ids are listed in the static table. The public constructor
 * has ViewDataBinding.mapBindings collect twenty-five views from the root, then hands twenty-four
 * of them to the EchoSecondFloorBinding constructor and keeps the root FrameLayout itself. With no
 * observed fields, binding reduces to a dirty-flag cycle: invalidateAll sets a flag and requests a
 * rebind, executeBindings clears it, and hasPendingBindings reports whether it is set. Every read
 * and write of dirtyFlags happens under the instance lock.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.customui.stackcard.TJStackedCardLayout;

public class EchoPanelBinding extends EchoSecondFloorBinding {

    /**
     * Null means the layout has no included layouts for mapBindings to resolve.
     */
    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;

    /**
     * Maps each view id to its slot in the views array; slot 0 is left for the root, so ids fill
     * slots 1 to 24.
     */
    private static final SparseIntArray VIEWS_WITH_IDS;

    private final FrameLayout rootLayout;

    /**
     * Bit mask of pending work; any nonzero value means a rebind is still due.
     */
    private long dirtyFlags;

    static {
        VIEWS_WITH_IDS = new SparseIntArray();
        VIEWS_WITH_IDS.put(R.id.ll_echo_second_floor_panel, 1);
        VIEWS_WITH_IDS.put(R.id.ll_echo_header, 2);
        VIEWS_WITH_IDS.put(R.id.btn_echo_back, 3);
        VIEWS_WITH_IDS.put(R.id.btn_echo_cta, 4);
        VIEWS_WITH_IDS.put(R.id.tv_echo_cta_default_title, 5);
        VIEWS_WITH_IDS.put(R.id.tv_echo_cta_expanded_title, 6);
        VIEWS_WITH_IDS.put(R.id.tv_echo_brand, 7);
        VIEWS_WITH_IDS.put(R.id.ll_echo_count, 8);
        VIEWS_WITH_IDS.put(R.id.tv_echo_count, 9);
        VIEWS_WITH_IDS.put(R.id.tv_echo_count_unread, 10);
        VIEWS_WITH_IDS.put(R.id.deck_echo_cards, 11);
        VIEWS_WITH_IDS.put(R.id.group_echo_states, 12);
        VIEWS_WITH_IDS.put(R.id.group_echo_loading_state, 13);
        VIEWS_WITH_IDS.put(R.id.iv_echo_loading_state, 14);
        VIEWS_WITH_IDS.put(R.id.tv_echo_loading_title, 15);
        VIEWS_WITH_IDS.put(R.id.group_echo_error_state, 16);
        VIEWS_WITH_IDS.put(R.id.iv_echo_error_state, 17);
        VIEWS_WITH_IDS.put(R.id.tv_echo_error_title, 18);
        VIEWS_WITH_IDS.put(R.id.btn_echo_retry, 19);
        VIEWS_WITH_IDS.put(R.id.group_echo_unentitled_state, 20);
        VIEWS_WITH_IDS.put(R.id.tv_echo_unentitled_description, 21);
        VIEWS_WITH_IDS.put(R.id.iv_echo_unentitled_state, 22);
        VIEWS_WITH_IDS.put(R.id.btn_echo_upgrade, 23);
        VIEWS_WITH_IDS.put(R.id.btn_echo_subscribe, 24);
    }
    public EchoPanelBinding(androidx.databinding.DataBindingComponent component, View root) {
        // 25 is the root slot plus the twenty-four ids registered above.
        this(component, root, ViewDataBinding.mapBindings(component, root, 25, INCLUDES, VIEWS_WITH_IDS));
    }
    private EchoPanelBinding(androidx.databinding.DataBindingComponent component, View root, Object[] views) {
        // Arguments follow the superclass constructor's parameter order, not index order, so each
        // index must match the id mapped to it above; for example views[3] is the view registered
        // under R.id.btn_echo_back. Every slot from 1 to 24 is passed exactly once.
        super(component, root, 0, (ImageView) views[3], (TextView) views[4], (TextView) views[19], (TextView) views[24], (ImageView) views[23], (TJStackedCardLayout) views[11], (LinearLayout) views[16], (LinearLayout) views[13], (FrameLayout) views[12], (ConstraintLayout) views[20], (LottieAnimationView) views[17], (LottieAnimationView) views[14], (ImageView) views[22], (LinearLayout) views[8], (ConstraintLayout) views[2], (LinearLayout) views[1], (ImageView) views[7], (TextView) views[9], (TextView) views[10], (TextView) views[5], (TextView) views[6], (TextView) views[18], (TextView) views[15], (TextView) views[21]);
        // -1 sets every bit, so the binding counts as pending from construction until the first
        // executeBindings.
        this.dirtyFlags = -1L;
        this.rootLayout = (FrameLayout) views[0];
        // Clears the tag the root carried for mapping; setRootTag then stores this binding on
        // root.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Overwrites the -1 with 1 and schedules the first executeBindings.
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldCount is 0, so there is no observed object whose change could require a
        // rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // No view values are set here; clearing the flags is all a rebind does for this
            // layout.
            this.dirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1L;
        }
        // Called after releasing the lock so the scheduled rebind does not run while this thread
        // holds it.
        requestRebind();
    }
}
