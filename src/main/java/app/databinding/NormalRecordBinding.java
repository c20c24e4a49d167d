/*
 * Binds an ActionViewModel to a header bar with a left button and icon, four text views and a
 * loading view. Each observable on the view model has its own bit in mDirtyFlags. A value change
 * reaches onFieldChange, which sets that bit so a rebind is scheduled. executeBindings then takes
 * the bits, re-registers and reads only the matching observables, and writes the matching views.
 * Edits in the four text views flow back into the view model through inverse listeners, and clicks
 * go through onClick to the model's click methods. setViewModel sets a bit that every mask
 * contains.
 */
package app.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import callback.ClickHandler;
import app.model.ActionViewModel;

import com.elsavia.tjapp.R;

public class NormalRecordBinding extends OrderHeaderBinding 
    implements ClickHandler.Handler{

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slots 9 to 22 hold id-only views. Slot 0 (the root) and slots 1 to 8 (the bound views) are
     * absent from this table.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.headerRL, 9);
        sViewsWithIds.put(R.id.include_head_gap, 10);
        sViewsWithIds.put(R.id.include_head_setting, 11);
        sViewsWithIds.put(R.id.include_head_tv_sub_name, 12);
        sViewsWithIds.put(R.id.include_head_ll_right_menu, 13);
        sViewsWithIds.put(R.id.trans_promo_image, 14);
        sViewsWithIds.put(R.id.include_head_menu, 15);
        sViewsWithIds.put(R.id.include_head_play_menu, 16);
        sViewsWithIds.put(R.id.include_head_ll_right_btn2, 17);
        sViewsWithIds.put(R.id.include_head_img_right_btn, 18);
        sViewsWithIds.put(R.id.include_head_layout_right_btn2, 19);
        sViewsWithIds.put(R.id.include_head_txt_right_btn2, 20);
        sViewsWithIds.put(R.id.include_head_img_right_btn2, 21);
        sViewsWithIds.put(R.id.normal_record_image_setup_hot, 22);
    }

    // views
    private final LinearLayout mRoot;
    // Inverse Binding Event Handlers
    private InverseBindingListener titleOneListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.rightText
            //         is viewModel.rightText.set((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = TextViewBindingAdapter.getTextString(titleOne);
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel
            ActionViewModel viewModel = NormalRecordBinding.this.viewModel;
            // viewModel.rightText != null
            boolean viewModelRightTextJavaLangObjectNull = false;
            // viewModel.rightText
            ObservableField<java.lang.String> viewModelRightText = null;

            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {

                viewModelRightText = viewModel.rightText;

                viewModelRightTextJavaLangObjectNull = (viewModelRightText) != (null);
                if (viewModelRightTextJavaLangObjectNull) {

                    // This set fires onChangeViewModelRightText, which marks 0x100, and the next
                    // pass writes the string into both titleOne and titleTwo.
                    // TextViewBindingAdapter.setText leaves a view alone when its text is
                    // unchanged, so the round trip stops there.
                    viewModelRightText.set(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    /**
     * This also writes viewModel.rightText, so an edit in titleTwo shows up in titleOne on the
     * next pass, and the other way round.
     */
    private InverseBindingListener titleTwoListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.rightText
            //         is viewModel.rightText.set((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = TextViewBindingAdapter.getTextString(titleTwo);
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel
            ActionViewModel viewModel = NormalRecordBinding.this.viewModel;
            // viewModel.rightText != null
            boolean viewModelRightTextJavaLangObjectNull = false;
            // viewModel.rightText
            ObservableField<java.lang.String> viewModelRightText = null;

            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {

                viewModelRightText = viewModel.rightText;

                viewModelRightTextJavaLangObjectNull = (viewModelRightText) != (null);
                if (viewModelRightTextJavaLangObjectNull) {

                    viewModelRightText.set(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    /**
     * Writes titleThree's text back into viewModel.titleText, which marks flag 0 and rebinds
     * titleThree.
     */
    private InverseBindingListener titleThreeListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.titleText
            //         is viewModel.titleText.set((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = TextViewBindingAdapter.getTextString(titleThree);
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel
            ActionViewModel viewModel = NormalRecordBinding.this.viewModel;
            // viewModel.titleText != null
            boolean viewModelTitleTextJavaLangObjectNull = false;
            // viewModel.titleText
            ObservableField<java.lang.String> viewModelTitleText = null;

            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {

                viewModelTitleText = viewModel.titleText;

                viewModelTitleTextJavaLangObjectNull = (viewModelTitleText) != (null);
                if (viewModelTitleTextJavaLangObjectNull) {

                    viewModelTitleText.set(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    /**
     * Writes titleFour's text back into viewModel.subtitleText, which marks flag 5.
     */
    private InverseBindingListener titleFourListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.subtitleText
            //         is viewModel.subtitleText.set((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = TextViewBindingAdapter.getTextString(titleFour);
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel
            ActionViewModel viewModel = NormalRecordBinding.this.viewModel;
            // viewModel.subtitleText != null
            boolean viewModelSubtitleTextJavaLangObjectNull = false;
            // viewModel.subtitleText
            ObservableField<java.lang.String> viewModelSubtitleText = null;

            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {

                viewModelSubtitleText = viewModel.subtitleText;

                viewModelSubtitleTextJavaLangObjectNull = (viewModelSubtitleText) != (null);
                if (viewModelSubtitleTextJavaLangObjectNull) {

                    viewModelSubtitleText.set(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    // callback impls
    private final android.view.View.OnClickListener mClickCallback3;
    /**
     * The click callbacks are created in the constructor; each carries the number that selects its
     * case in onClick.
     */
    private final android.view.View.OnClickListener mClickCallback2;
    private final android.view.View.OnClickListener mClickCallback1;

    public NormalRecordBinding(DataBindingComponent bindingComponent, View root) {
        // 23 slots: the root at 0, eight bound views at 1 to 8, and fourteen id views at 9 to 22.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 23, sIncludes, sViewsWithIds));
    }

    private NormalRecordBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 9 is the number of observable slots, 0 to 8. It must match the indexes passed to
        // updateRegistration and the cases in onFieldChange.
        super(bindingComponent, root, 9
                , (RelativeLayout) bindings[9]
                , (LinearLayout) bindings[10]
                , (ImageView) bindings[18]
                , (ImageView) bindings[21]
                , (FrameLayout) bindings[19]
                , (LinearLayout) bindings[3]
                , (LinearLayout) bindings[1]
                , (LinearLayout) bindings[17]
                , (LinearLayout) bindings[13]
                , (ImageView) bindings[15]
                , (ImageView) bindings[16]
                , (ImageView) bindings[2]
                , (ImageView) bindings[11]
                , (TextView) bindings[7]
                , (TextView) bindings[6]
                , (TextView) bindings[4]
                , (TextView) bindings[5]
                , (TextView) bindings[12]
                , (TextView) bindings[20]
                , (ImageView) bindings[22]
                , (ImageView) bindings[8]
                , (ImageView) bindings[14]
        );
        // The bound views lose the tags that mapBindings used to find them.
        this.leftLayout.setTag(null);
        this.leftButton.setTag(null);
        this.leftIconImage.setTag(null);
        this.titleOne.setTag(null);
        this.titleTwo.setTag(null);
        this.titleThree.setTag(null);
        this.titleFour.setTag(null);
        this.mRoot = (LinearLayout) bindings[0];
        this.mRoot.setTag(null);
        this.loadingView.setTag(null);
        setRootTag(root);
        // In executeBindings, callback 1 goes to the left button, callback 3 to titleOne and
        // callback 2 to titleTwo.
        mClickCallback3 = new ClickHandler(this, 3);
        mClickCallback2 = new ClickHandler(this, 2);
        mClickCallback1 = new ClickHandler(this, 1);
        // Sets flag 9, so the first pass installs the click listeners and text watchers and reads
        // every observable.
        invalidateAll();
    }

    /**
     * The onChange methods below share one rule. When an observable reports a value change with
     * field id 0, the method sets that field's bit and returns true, so the base class requests a
     * rebind; any other id returns false and changes nothing. Here rightText sets 0x100, which
     * only the 0x380 mask contains.
     */
    private boolean onChangeViewModelRightText(ObservableField<java.lang.String> observable, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    /**
     * showProgress sets 0x10, which is matched by the 0x290 mask that drives titleTwo's
     * visibility.
     */
    private boolean onChangeViewModelShowProgress(ObservableBoolean observable, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    /**
     * showLeft sets 0x4, which is matched by 0x284 for leftLayout's visibility.
     */
    private boolean onChangeViewModelShowLeft(ObservableBoolean observable, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * titleText sets 0x1, which is matched by 0x281 for titleThree's text.
     */
    private boolean onChangeViewModelTitleText(ObservableField<java.lang.String> observable, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * loading sets 0x8, which is matched by 0x288 for loadingView's visibility.
     */
    private boolean onChangeViewModelLoading(ObservableBoolean observable, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * A change on the view model object itself sets 0x80. Every field mask contains this bit, so
     * all observables are re-read and re-registered.
     */
    private boolean onChangeViewModel(ActionViewModel viewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    /**
     * leftIcon sets 0x2, which is matched by 0x282 for leftIconImage.
     */
    private boolean onChangeViewModelLeftIcon(ObservableField<Drawable> observable, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * subtitleText sets 0x20, which is matched by 0x2a0 for titleFour's text.
     */
    private boolean onChangeViewModelSubtitleText(ObservableField<java.lang.String> observable, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    /**
     * enabled sets 0x40, which is matched by 0x2c0 for titleOne's visibility.
     */
    private boolean onChangeViewModelEnabled(ObservableBoolean observable, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    /**
     * Swaps the view model: slot 7 is moved to the new object, the field is assigned, and bit 0x80
     * makes the next pass read every observable from it. A null model leaves every text null and
     * every flag-driven view GONE.
     */
    @Override
    public void setViewModel(ActionViewModel ViewModel) {
        updateRegistration(7, ViewModel);
        this.viewModel = ViewModel;
        synchronized(this) {
            // OR keeps any bits already pending from earlier changes.
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(4);
        // This only schedules the pass; the views change when executeBindings runs.
        super.requestRebind();
    }
    /**
     * The id is the number a ClickHandler was built with. 1 calls onLeftClick, 2 and 3 both call
     * onRightClick, and nothing happens while no view model is set.
     */
    @Override
    public final void onClick(int id, android.view.View view) {
        switch(id) {
            case 1: {
                ActionViewModel viewModel = this.viewModel;
                if(viewModel != null) {
                    viewModel.onLeftClick();
                }
                break;
            }
            case 2: {
                ActionViewModel viewModel = this.viewModel;
                if(viewModel != null) {
                    viewModel.onRightClick();
                }
                break;
            }
            case 3: {
                ActionViewModel viewModel = this.viewModel;
                if(viewModel != null) {
                    viewModel.onRightClick();
                }
                break;
            }
        }
    }
    /**
     * Applies pending changes. It takes and clears mDirtyFlags under the lock, reads only the
     * observables whose masks hit the taken bits, and then writes each view whose mask matches.
     * Each mask is the field's own bit plus 0x80 (view model replaced) and 0x200 (full
     * invalidation).
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The model is read once, so every read in this pass uses the same model even if
        // setViewModel runs meanwhile.
        ActionViewModel viewModel = this.viewModel;
        java.lang.String titleText = null;
        int showProgressVisibility = 0;
        java.lang.String subtitleText = null;
        java.lang.String rightText = null;
        int loadingVisibility = 0;
        int enabledVisibility = 0;
        Drawable leftIcon = null;
        int showLeftVisibility = 0;

        // 0x3ff covers flags 0 to 9; if none is set, no observable is read.
        if ((dirtyFlags & 0x3ffL) != 0) {
            // Example: titleText.set gives flags 0x1. 0x1 & 0x281 is nonzero, so titleText is
            // read; 0x1 & 0x282 and the other masks give 0, so only titleThree gets new text.
            if ((dirtyFlags & 0x281L) != 0) {
                ObservableField<java.lang.String> viewModelTitleText = null;
                if (viewModel != null) {
                    viewModelTitleText = viewModel.titleText;
                }
                // Registration runs even when the field is null, so the listener on a previous
                // model's field is dropped rather than left behind.
                updateRegistration(0, viewModelTitleText);
                if (viewModelTitleText != null) {
                    titleText = viewModelTitleText.get();
                }
            }
            if ((dirtyFlags & 0x282L) != 0) {
                ObservableField<Drawable> viewModelLeftIcon = null;
                if (viewModel != null) {
                    viewModelLeftIcon = viewModel.leftIcon;
                }
                updateRegistration(1, viewModelLeftIcon);
                if (viewModelLeftIcon != null) {
                    leftIcon = viewModelLeftIcon.get();
                }
            }
            long showLeftDirty = dirtyFlags & 0x284L;
            if (showLeftDirty != 0) {
                ObservableBoolean viewModelShowLeft = null;
                if (viewModel != null) {
                    viewModelShowLeft = viewModel.showLeft;
                }
                updateRegistration(2, viewModelShowLeft);
                boolean showLeft = false;
                if (viewModelShowLeft != null) {
                    showLeft = viewModelShowLeft.get();
                }
                if (showLeftDirty != 0) {
                    // Records the branch taken in higher bits of the local copy only; mDirtyFlags
                    // is not touched.
                    dirtyFlags |= showLeft ? 0x8000L : 0x4000L;
                }
                // False, which includes a missing model or field, hides leftLayout with GONE, so
                // it also gives up its space in the layout.
                showLeftVisibility = showLeft ? View.VISIBLE : View.GONE;
            }
            long loadingDirty = dirtyFlags & 0x288L;
            if (loadingDirty != 0) {
                ObservableBoolean viewModelLoading = null;
                if (viewModel != null) {
                    viewModelLoading = viewModel.loading;
                }
                updateRegistration(3, viewModelLoading);
                boolean loading = false;
                if (viewModelLoading != null) {
                    loading = viewModelLoading.get();
                }
                if (loadingDirty != 0) {
                    dirtyFlags |= loading ? 0x2000L : 0x1000L;
                }
                loadingVisibility = loading ? View.VISIBLE : View.GONE;
            }
            long showProgressDirty = dirtyFlags & 0x290L;
            if (showProgressDirty != 0) {
                ObservableBoolean viewModelShowProgress = null;
                if (viewModel != null) {
                    viewModelShowProgress = viewModel.showProgress;
                }
                updateRegistration(4, viewModelShowProgress);
                boolean showProgress = false;
                if (viewModelShowProgress != null) {
                    showProgress = viewModelShowProgress.get();
                }
                if (showProgressDirty != 0) {
                    dirtyFlags |= showProgress ? 0x20000L : 0x10000L;
                }
                showProgressVisibility = showProgress ? View.VISIBLE : View.GONE;
            }
            // The 0x2a0 mask covers a subtitleText change, a replaced view model, or a full
            // invalidation.
            if ((dirtyFlags & 0x2a0L) != 0) {
                ObservableField<java.lang.String> viewModelSubtitleText = null;
                if (viewModel != null) {
                    viewModelSubtitleText = viewModel.subtitleText;
                }
                updateRegistration(5, viewModelSubtitleText);
                if (viewModelSubtitleText != null) {
                    subtitleText = viewModelSubtitleText.get();
                }
            }
            // The 0x2c0 mask ties enabled to titleOne's visibility.
            long enabledDirty = dirtyFlags & 0x2c0L;
            if (enabledDirty != 0) {
                ObservableBoolean viewModelEnabled = null;
                if (viewModel != null) {
                    viewModelEnabled = viewModel.enabled;
                }
                updateRegistration(6, viewModelEnabled);
                boolean enabled = false;
                if (viewModelEnabled != null) {
                    enabled = viewModelEnabled.get();
                }
                if (enabledDirty != 0) {
                    dirtyFlags |= enabled ? 0x800L : 0x400L;
                }
                enabledVisibility = enabled ? View.VISIBLE : View.GONE;
            }
            // The 0x380 mask covers rightText, which feeds both titleOne and titleTwo.
            if ((dirtyFlags & 0x380L) != 0) {
                ObservableField<java.lang.String> viewModelRightText = null;
                if (viewModel != null) {
                    viewModelRightText = viewModel.rightText;
                }
                updateRegistration(8, viewModelRightText);
                if (viewModelRightText != null) {
                    rightText = viewModelRightText.get();
                }
            }
        }
        if ((dirtyFlags & 0x284L) != 0) {
            this.leftLayout.setVisibility(showLeftVisibility);
        }
        // Listeners and watchers are set only on a full invalidation (0x200). A new view model
        // keeps the existing ones, which read this.viewModel when they fire.
        if ((dirtyFlags & 0x200L) != 0) {
            this.leftButton.setOnClickListener(mClickCallback1);
            this.titleOne.setOnClickListener(mClickCallback3);
            TextViewBindingAdapter.setTextWatcher(this.titleOne, null, null, null, titleOneListener);
            this.titleTwo.setOnClickListener(mClickCallback2);
            TextViewBindingAdapter.setTextWatcher(this.titleTwo, null, null, null, titleTwoListener);
            TextViewBindingAdapter.setTextWatcher(this.titleThree, null, null, null, titleThreeListener);
            TextViewBindingAdapter.setTextWatcher(this.titleFour, null, null, null, titleFourListener);
        }
        if ((dirtyFlags & 0x282L) != 0) {
            // A null icon clears the image.
            ImageViewBindingAdapter.setImageDrawable(this.leftIconImage, leftIcon);
        }
        if ((dirtyFlags & 0x380L) != 0) {
            // Both views get the same rightText string.
            TextViewBindingAdapter.setText(this.titleOne, rightText);
            TextViewBindingAdapter.setText(this.titleTwo, rightText);
        }
        if ((dirtyFlags & 0x2c0L) != 0) {
            // titleOne's visibility follows enabled and titleTwo's follows showProgress, so each
            // can be hidden on its own while they share text.
            this.titleOne.setVisibility(enabledVisibility);
        }
        if ((dirtyFlags & 0x290L) != 0) {
            this.titleTwo.setVisibility(showProgressVisibility);
        }
        if ((dirtyFlags & 0x281L) != 0) {
            TextViewBindingAdapter.setText(this.titleThree, titleText);
        }
        if ((dirtyFlags & 0x2a0L) != 0) {
            TextViewBindingAdapter.setText(this.titleFour, subtitleText);
        }
        if ((dirtyFlags & 0x288L) != 0) {
            // loadingView follows loading, and false gives GONE.
            this.loadingView.setVisibility(loadingVisibility);
        }
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any pending bit counts, including the all-ones start value.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces the flags with 0x200, which every mask in executeBindings contains, so the
            // next pass reads every observable and reinstalls the listeners.
            mDirtyFlags = 0x200L;
        }
        requestRebind();
    }
    /**
     * Dispatches by slot: localFieldId is the index given to updateRegistration, so slot 0 is
     * titleText and slot 7 is the view model. Unknown slots return false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelTitleText((ObservableField<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeViewModelLeftIcon((ObservableField<Drawable>) object, fieldId);
            case 2 :
                return onChangeViewModelShowLeft((ObservableBoolean) object, fieldId);
            case 3 :
                return onChangeViewModelLoading((ObservableBoolean) object, fieldId);
            case 4 :
                return onChangeViewModelShowProgress((ObservableBoolean) object, fieldId);
            case 5 :
                return onChangeViewModelSubtitleText((ObservableField<java.lang.String>) object, fieldId);
            case 6 :
                return onChangeViewModelEnabled((ObservableBoolean) object, fieldId);
            case 7 :
                return onChangeViewModel((ActionViewModel) object, fieldId);
            case 8 :
                return onChangeViewModelRightText((ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.titleText
        flag 1 (0x2L): viewModel.leftIcon
        flag 2 (0x4L): viewModel.showLeft
        flag 3 (0x8L): viewModel.loading
        flag 4 (0x10L): viewModel.showProgress
        flag 5 (0x20L): viewModel.subtitleText
        flag 6 (0x40L): viewModel.enabled
        flag 7 (0x80L): viewModel
        flag 8 (0x100L): viewModel.rightText
        flag 9 (0x200L): null
    flag mapping end*/
}
