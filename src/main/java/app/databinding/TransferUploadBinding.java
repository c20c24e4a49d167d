/*
 * Connects the views of a layout to a set of inherited typed fields and keeps a view model without
 * ever reading it. The public constructor has mapBindings gather views into a 59-slot array. The
 * private constructor then casts slots 1 to 58, in ascending order, into the superclass fields,
 * clears the views' tags and requests a first pass. The local field count is 0 and no expression
 * is evaluated, so a pass only resets mDirtyFlags, and setVariable and setViewModel just store the
 * model.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.elsavia.tjapp.BR;
import com.elsavia.tjapp.R;

/**
 * The binding of layout activity_device_transfer_text: its views are declared by EditorPanelBinding. The layout has no
 * binding expressions, so nothing is observed and executeBindings has nothing to write.
 */
public class TransferUploadBinding extends app.databinding.EditorPanelBinding {
    /**
     * Null because the layout includes no other binding layouts, so mapBindings has no included
     * bindings to build.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps resource ids to the slots of the views that mapBindings finds by id. Slots missing
        // from this map are left for mapBindings to fill from the views' tags.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.titleText, 3);
        sViewsWithIds.put(R.id.count_text, 6);
        sViewsWithIds.put(R.id.divider, 10);
        sViewsWithIds.put(R.id.tab_layout, 24);
        sViewsWithIds.put(R.id.bottom_layout, 25);
        sViewsWithIds.put(R.id.item_layout, 30);
        sViewsWithIds.put(R.id.listView, 40);
        sViewsWithIds.put(R.id.scrollView, 41);
        sViewsWithIds.put(R.id.emptyLayout, 43);
    }

    /**
     * Starts with every bit set, so hasPendingBindings reports true even before the constructor's
     * invalidateAll narrows the value to 0x1.
     */
    private long mDirtyFlags = -1L;

    /**
     * 59 is the slot count: slot 0 holds the root view and slots 1 to 58 hold the views passed to
     * the superclass. A new view needs a new highest slot and a larger count.
     */
    public TransferUploadBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 59, sIncludes, sViewsWithIds));
    }

    /**
     * The 0 declares no observed fields, which matches onFieldChange never reporting a change. A
     * slot holding a view of another type throws ClassCastException here, while an empty slot
     * passes the cast as null.
     */
    private TransferUploadBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (android.widget.RelativeLayout) bindings[1]
                , (com.elsavia.tjapp.customui.button.SubmitButton) bindings[2]
                , (android.widget.TextView) bindings[3]
                , (android.widget.TextView) bindings[4]
                , (android.widget.TextView) bindings[5]
                , (android.widget.TextView) bindings[6]
                , (android.widget.LinearLayout) bindings[7]
                , (android.widget.LinearLayout) bindings[8]
                , (com.elsavia.tjapp.customui.customedittext.CustomEditText) bindings[9]
                , (android.view.View) bindings[10]
                , (android.widget.ImageView) bindings[11]
                , (android.widget.TextView) bindings[12]
                , (android.widget.ImageView) bindings[13]
                , (android.widget.ImageView) bindings[14]
                , (android.widget.ImageView) bindings[15]
                , (android.widget.ImageView) bindings[16]
                , (android.widget.ImageView) bindings[17]
                , (android.widget.ImageView) bindings[18]
                , (android.widget.ImageView) bindings[19]
                , (android.widget.ImageView) bindings[20]
                , (android.widget.LinearLayout) bindings[21]
                , (android.widget.RelativeLayout) bindings[22]
                , (android.widget.LinearLayout) bindings[23]
                , (android.widget.LinearLayout) bindings[24]
                , (android.widget.LinearLayout) bindings[25]
                , (android.widget.LinearLayout) bindings[26]
                , (android.widget.LinearLayout) bindings[27]
                , (android.widget.LinearLayout) bindings[28]
                , (android.widget.RelativeLayout) bindings[29]
                , (android.widget.LinearLayout) bindings[30]
                , (android.widget.LinearLayout) bindings[31]
                , (android.widget.LinearLayout) bindings[32]
                , (android.widget.RelativeLayout) bindings[33]
                , (android.widget.LinearLayout) bindings[34]
                , (android.widget.RelativeLayout) bindings[35]
                , (android.widget.LinearLayout) bindings[36]
                , (android.widget.ImageView) bindings[37]
                , (com.elsavia.tjapp.customui.customedittext.CustomEditText) bindings[38]
                , (android.widget.ImageView) bindings[39]
                , (androidx.recyclerview.widget.RecyclerView) bindings[40]
                , (com.elsavia.tjapp.utils.MyScrollView) bindings[41]
                , (com.airbnb.lottie.LottieAnimationView) bindings[42]
                , (android.widget.RelativeLayout) bindings[43]
                , (android.widget.ImageView) bindings[44]
                , (android.widget.TextView) bindings[45]
                , (android.widget.TextView) bindings[46]
                , (android.widget.TextView) bindings[47]
                , (android.widget.TextView) bindings[48]
                , (android.widget.TextView) bindings[49]
                , (android.widget.TextView) bindings[50]
                , (android.widget.TextView) bindings[51]
                , (android.widget.TextView) bindings[52]
                , (android.widget.TextView) bindings[53]
                , (android.widget.TextView) bindings[54]
                , (android.widget.TextView) bindings[55]
                , (android.widget.TextView) bindings[56]
                , (android.view.View) bindings[57]
                , (android.view.View) bindings[58]);
        ((View) bindings[0]).setTag(null);
        // Clearing each view's tag after mapping keeps it from being read again as a binding
        // marker and leaves the tag free for app code. The root in slot 0 was cleared just above
        // in the same way.
        this.headerLayout.setTag(null);
        this.submitButton.setTag(null);
        this.subtitleText.setTag(null);
        this.hintText.setTag(null);
        this.toolLayout.setTag(null);
        this.actionLayout.setTag(null);
        this.inputEdit.setTag(null);
        this.backIcon.setTag(null);
        this.titleLabel.setTag(null);
        this.shareIcon.setTag(null);
        this.playIcon.setTag(null);
        this.pauseIcon.setTag(null);
        this.stopIcon.setTag(null);
        this.nextIcon.setTag(null);
        this.prevIcon.setTag(null);
        this.speedIcon.setTag(null);
        this.volumeIcon.setTag(null);
        this.sectionLayout.setTag(null);
        this.moreLayout.setTag(null);
        this.toggleLayout.setTag(null);
        this.panelLayout.setTag(null);
        this.optionLayout.setTag(null);
        this.rowLayout.setTag(null);
        this.cardLayout.setTag(null);
        this.groupLayout.setTag(null);
        this.footerLayout.setTag(null);
        this.badgeLayout.setTag(null);
        this.extraLayout.setTag(null);
        this.overlayLayout.setTag(null);
        this.contentLayout.setTag(null);
        this.clearIcon.setTag(null);
        this.searchEdit.setTag(null);
        this.moreIcon.setTag(null);
        this.animationView.setTag(null);
        this.emptyIcon.setTag(null);
        this.labelOne.setTag(null);
        this.labelTwo.setTag(null);
        this.labelThree.setTag(null);
        this.labelFour.setTag(null);
        this.labelFive.setTag(null);
        this.labelSix.setTag(null);
        this.labelSeven.setTag(null);
        this.labelEight.setTag(null);
        this.labelNine.setTag(null);
        this.labelTen.setTag(null);
        this.labelEleven.setTag(null);
        this.labelTwelve.setTag(null);
        this.separatorTop.setTag(null);
        this.separatorBottom.setTag(null);
        // Stores this binding on the root view so it can be found again from that view.
        setRootTag(root);
        // Called only after every field is assigned and every tag is cleared, so the pass it
        // schedules sees a finished binding.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x1 is the only dirty bit this binding uses. Plain assignment also replaces the
            // initial -1.
            mDirtyFlags = 0x1L;
        }
        // requestRebind posts the pass to run later rather than calling executeBindings on the
        // spot.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any nonzero value counts, including the initial -1 if invalidateAll has not run yet.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable app.model.ActionViewModel viewModel) {
        // The layout shows no expression of the view model, so keeping it is all there is to do.
        this.viewModel = viewModel;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Only BR.viewModel is accepted. A value of another type fails the cast with
        // ClassCastException, while null passes and is stored. Returning false for any other id
        // tells the caller that this layout has no such variable.
        if (BR.viewModel == variableId) {
            setViewModel((app.model.ActionViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is registered for observation, so every change report is ignored.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Shares the lock with invalidateAll. An invalidate that lands before this reset is
        // cleared with it, and one that lands after stays pending for the next pass.
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
