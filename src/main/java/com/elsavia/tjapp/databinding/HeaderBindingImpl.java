/*
 * Binds a header row's views to a HeaderViewModel: text, icon and visibility flow from the model's
 * observable fields into the views, typed text flows back through four inverse listeners, and
 * three view clicks are passed on to the model. Each observable the model exposes gets a
 * registration slot from 0 to 8, with the model itself in slot 7. A change in slot n sets bit 1<<n
 * in mDirtyFlags, and bit 0x200 means rebind everything. executeBindings consumes the bits in one
 * pass, reading only the fields whose masks match. Until setViewModel or setVariable supplies a
 * model, each bound text is null, the icon is empty, the four bound visibilities are GONE and
 * clicks do nothing.
 */
package com.elsavia.tjapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elsavia.tjapp.BR;
import com.elsavia.tjapp.R;

import callback.ViewClickDispatcher;

/**
 * Implements ClickCallback so the three ViewClickDispatcher listeners built in the constructor can
 * hand clicks back to onClick with their own id.
 */
public class HeaderBindingImpl extends HeaderBinding implements ViewClickDispatcher.ClickCallback {

    /**
     * Null because this layout pulls in no included layouts for mapBindings to resolve.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps view ids to slots 9 to 22 of the bindings array. These views carry no binding
        // expression and are located by id alone; slots 0 to 8 hold the root and the views that
        // have expressions.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.leftIconWithLabelLayout, 9);
        sViewsWithIds.put(R.id.leftLayout, 10);
        sViewsWithIds.put(R.id.leftReturnViewLeft, 11);
        sViewsWithIds.put(R.id.leftReturnViewRight, 12);
        sViewsWithIds.put(R.id.left_root, 13);
        sViewsWithIds.put(R.id.leftReturnText, 14);
        sViewsWithIds.put(R.id.leftReturnViewCenter, 15);
        sViewsWithIds.put(R.id.leftReturnViewCenter1, 16);
        sViewsWithIds.put(R.id.left_progress, 17);
        sViewsWithIds.put(R.id.leftNavigationLayout, 18);
        sViewsWithIds.put(R.id.leftIconView, 19);
        sViewsWithIds.put(R.id.rightIconView, 20);
        sViewsWithIds.put(R.id.rightTextViewLayout, 21);
        sViewsWithIds.put(R.id.rightImageView, 22);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout rootLayout;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback5;
    /**
     * All three click listeners are final and are created once in the constructor. They are
     * attached to views only when executeBindings sees the 0x200 bit.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback4;
    @Nullable
    private final android.view.View.OnClickListener mCallback3;
    /**
     * Runs after rightInput's text changes and copies that text into viewModel.rightText. When the
     * model or its field is null the text is dropped, so anything typed before a model is set is
     * not stored.
     */
    private androidx.databinding.InverseBindingListener rightInputTextWatcher = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of: viewModel.rightText
            String rightTextGet = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(rightInput);
            // viewModel
            com.elsavia.tjapp.customui.header.viewmodel.HeaderViewModel viewModel = mViewModel;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel
            viewModelJavaLangObjectNull = (viewModel) != (null);
            // The model is read from mViewModel at event time, so after setViewModel the watcher
            // writes into the new model without being reattached.
            if (viewModelJavaLangObjectNull) {

                // viewModel.rightText
                androidx.databinding.ObservableField<String> viewModelRightText = viewModel.rightText;
                // viewModel.rightText != null
                boolean viewModelRightTextJavaLangObjectNull = false;
                // viewModel.rightText
                viewModelRightTextJavaLangObjectNull = (viewModelRightText) != (null);
                if (viewModelRightTextJavaLangObjectNull) {




                    // Setting the field notifies slot 8, so onChangeLabel sets 0x100 and the next
                    // pass copies this text into rightButton as well as rightInput.
                    viewModelRightText.set(rightTextGet);
                }
            }
        }
    };
    /**
     * Same as rightInputTextWatcher but fed by rightButton. Both watchers write the one rightText
     * field, so the two views always end up sharing a value.
     */
    private androidx.databinding.InverseBindingListener rightButtonTextWatcher = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of: viewModel.rightText
            String rightTextGet = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(rightButton);
            // viewModel
            com.elsavia.tjapp.customui.header.viewmodel.HeaderViewModel viewModel = mViewModel;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel
            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {

                // viewModel.rightText
                androidx.databinding.ObservableField<String> viewModelRightText = viewModel.rightText;
                // viewModel.rightText != null
                boolean viewModelRightTextJavaLangObjectNull = false;
                // viewModel.rightText
                viewModelRightTextJavaLangObjectNull = (viewModelRightText) != (null);
                if (viewModelRightTextJavaLangObjectNull) {




                    // Triggers slot 8 and the 0x380 block, which writes the value back into
                    // rightInput too.
                    viewModelRightText.set(rightTextGet);
                }
            }
        }
    };
    /**
     * Copies leftTextView's text into viewModel.leftText. That field sits in slot 0, so the write
     * marks bit 0x1 through onChangeTitle.
     */
    private androidx.databinding.InverseBindingListener leftTextViewTextWatcher = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of: viewModel.leftText
            String leftTextViewGet = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(leftTextView);
            // viewModel
            com.elsavia.tjapp.customui.header.viewmodel.HeaderViewModel viewModel = mViewModel;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel
            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {

                // viewModel.leftText
                androidx.databinding.ObservableField<String> viewModelLeftText = viewModel.leftText;
                // viewModel.leftText != null
                boolean viewModelLeftTextJavaLangObjectNull = false;
                // viewModel.leftText
                viewModelLeftTextJavaLangObjectNull = (viewModelLeftText) != (null);
                if (viewModelLeftTextJavaLangObjectNull) {




                    viewModelLeftText.set(leftTextViewGet);
                }
            }
        }
    };
    /**
     * Copies titleTextView's text into viewModel.titleText. That field sits in slot 5, so the
     * write marks bit 0x20 through onChangeSubtitle.
     */
    private androidx.databinding.InverseBindingListener titleTextViewTextWatcher = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of: viewModel.titleText
            String titleTextViewGet = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(titleTextView);
            // viewModel
            com.elsavia.tjapp.customui.header.viewmodel.HeaderViewModel viewModel = mViewModel;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel
            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {

                // viewModel.titleText
                androidx.databinding.ObservableField<String> viewModelTitleText = viewModel.titleText;
                // viewModel.titleText != null
                boolean viewModelTitleTextJavaLangObjectNull = false;
                // viewModel.titleText
                viewModelTitleTextJavaLangObjectNull = (viewModelTitleText) != (null);
                if (viewModelTitleTextJavaLangObjectNull) {




                    viewModelTitleText.set(titleTextViewGet);
                }
            }
        }
    };
    // Dirty flag
    private long mDirtyFlags = -1L;

    /**
     * mapBindings walks the root view and fills a 23-entry array: tagged views land in slots 0 to
     * 8, and views listed in sViewsWithIds land in their mapped slots.
     */
    public HeaderBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 23, sIncludes, sViewsWithIds));
    }
    /**
     * The 9 passed up is the number of observable registration slots (0 to 8) used by
     * updateRegistration. The casts must follow the base constructor's parameter order and the
     * slot numbers above, or a view is stored under the wrong field or a cast fails.
     */
    private HeaderBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 9
            , (android.widget.RelativeLayout) bindings[9]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.ImageView) bindings[18]
            , (android.widget.ImageView) bindings[21]
            , (android.widget.FrameLayout) bindings[19]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.LinearLayout) bindings[17]
            , (android.widget.LinearLayout) bindings[13]
            , (android.widget.ImageView) bindings[15]
            , (android.widget.ImageView) bindings[16]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[20]
            , (android.widget.ImageView) bindings[22]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.ImageView) bindings[14]
            );
        // Clears the tags that mapBindings used to locate these views once the array has been
        // filled.
        this.leftLayout.setTag(null);
        this.leftButton.setTag(null);
        this.leftIconView.setTag(null);
        this.rightInput.setTag(null);
        this.rightButton.setTag(null);
        this.leftTextView.setTag(null);
        this.titleTextView.setTag(null);
        // Slot 0 is the layout's root LinearLayout, which has no field in the base type and is
        // kept here.
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.subtitleLayout.setTag(null);
        // Stores this binding on the root view so it can later be looked up from that view.
        setRootTag(root);
        // listeners
        mCallback5 = new ViewClickDispatcher(this, 3);
        // The ids passed here are the sourceId cases in onClick: 1 is leftButton, 2 is
        // rightButton, 3 is rightInput.
        mCallback4 = new ViewClickDispatcher(this, 2);
        mCallback3 = new ViewClickDispatcher(this, 1);
        // Schedules the first full pass. It comes last because that pass attaches mCallback3 to
        // mCallback5, which must exist by then.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // mDirtyFlags is written by observer callbacks and setViewModel and is drained by
        // executeBindings, so every access holds this lock. Plain assignment is enough here
        // because 0x200 is part of every mask in executeBindings.
        synchronized(this) {
                mDirtyFlags = 0x200L;
        }
        // Only schedules executeBindings; the views change on the next pass, not during this call.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means a change has not yet been applied to the views; executeBindings
            // resets the flags to zero.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration, not a field name. Slot 0, for
        // example, is registered with viewModel.leftText, so onChangeTitle's bit drives
        // leftTextView. Unknown slots return false and nothing is marked.
        switch (localFieldId) {
            case 0 :
                return onChangeTitle((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeIcon((androidx.databinding.ObservableField<android.graphics.drawable.Drawable>) object, fieldId);
            case 2 :
                return onChangeLeftVisible((androidx.databinding.ObservableBoolean) object, fieldId);
            case 3 :
                return onChangeSubtitleVisible((androidx.databinding.ObservableBoolean) object, fieldId);
            case 4 :
                return onChangeTitleVisible((androidx.databinding.ObservableBoolean) object, fieldId);
            case 5 :
                return onChangeSubtitle((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 6 :
                return onChangeLoading((androidx.databinding.ObservableBoolean) object, fieldId);
            case 7 :
                return onChangeViewModel((com.elsavia.tjapp.customui.header.viewmodel.HeaderViewModel) object, fieldId);
            case 8 :
                return onChangeLabel((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    /**
     * Only BR._all, the id an ObservableField or ObservableBoolean reports when its value is set,
     * marks the slot dirty. Any other id returns false and causes no rebind.
     */
    private boolean onChangeTitle(androidx.databinding.ObservableField<java.lang.String> ViewModelTitleText, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 1 is viewModel.leftIcon; bit 0x2 selects the 0x282 block, which sets leftIconView's
     * drawable.
     */
    private boolean onChangeIcon(androidx.databinding.ObservableField<android.graphics.drawable.Drawable> ViewModelLeftIcon, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 2 is viewModel.leftVisible; bit 0x4 selects the 0x284 block, which shows or hides
     * leftLayout.
     */
    private boolean onChangeLeftVisible(androidx.databinding.ObservableBoolean ViewModelLeftVisible, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 3 is viewModel.subtitleVisible; bit 0x8 selects the 0x288 block, which shows or hides
     * subtitleLayout.
     */
    private boolean onChangeSubtitleVisible(androidx.databinding.ObservableBoolean ViewModelSubtitleVisible, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 4 is viewModel.titleVisible; bit 0x10 selects the 0x290 block, which shows or hides
     * rightButton.
     */
    private boolean onChangeTitleVisible(androidx.databinding.ObservableBoolean ViewModelTitleVisible, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 5 is viewModel.titleText; bit 0x20 selects the 0x2a0 block, which sets titleTextView's
     * text.
     */
    private boolean onChangeSubtitle(androidx.databinding.ObservableField<java.lang.String> ViewModelSubtitleText, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 6 is viewModel.loading; bit 0x40 selects the 0x2c0 block, which shows or hides
     * rightInput.
     */
    private boolean onChangeLoading(androidx.databinding.ObservableBoolean ViewModelLoading, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 7 is the view model itself. Bit 0x80 is in every read mask, so a BR._all notice from
     * the model rereads all eight fields.
     */
    private boolean onChangeViewModel(com.elsavia.tjapp.customui.header.viewmodel.HeaderViewModel ViewModel, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 8 is viewModel.rightText; bit 0x100 selects the 0x380 block, which sets the text of
     * both rightInput and rightButton.
     */
    private boolean onChangeLabel(androidx.databinding.ObservableField<java.lang.String> ViewModelRightText, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The bits are copied and cleared under the lock. A change that arrives during this pass
        // sets fresh bits and leads to another pass instead of being wiped out when the pass ends.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelLeftTextGet = null;
        android.graphics.drawable.Drawable viewModelLeftIconGet = null;
        int viewModelLeftVisibleViewVISIBLEViewGONE = 0;
        int viewModelSubtitleVisibleViewVISIBLEViewGONE = 0;
        int viewModelTitleVisibleViewVISIBLEViewGONE = 0;
        java.lang.String viewModelTitleTextGet = null;
        java.lang.String viewModelRightTextGet = null;
        int viewModelLoadingViewVISIBLEViewGONE = 0;
        // Reading mViewModel once keeps the whole pass on one model even if setViewModel runs
        // meanwhile.
        com.elsavia.tjapp.customui.header.viewmodel.HeaderViewModel viewModel = mViewModel;

        // 0x3ff covers bits 0 to 9, that is every slot bit plus 0x200, so a pass with nothing
        // pending reads no fields.
        if ((dirtyFlags & 0x3ffL) != 0) {


            // Each mask is one slot bit plus 0x80 and 0x200. For example, a leftText change sets
            // 0x1: 0x1 & 0x281 is nonzero, so leftText is reread, while 0x1 & 0x282 is 0, so the
            // icon block is skipped.
            if ((dirtyFlags & 0x281L) != 0) {

                    // read viewModel.leftText
                    androidx.databinding.ObservableField<java.lang.String> viewModelLeftText = null;
                    if (viewModel != null) {
                        viewModelLeftText = viewModel.leftText;
                    }
                    // Moves slot 0's listener onto the current field. A null field removes the
                    // registration, so a replaced model's field stops triggering rebinds.
                    updateRegistration(0, viewModelLeftText);


                    if (viewModelLeftText != null) {
                        // read viewModel.leftText.get()
                        viewModelLeftTextGet = viewModelLeftText.get();
                    }
            }
            if ((dirtyFlags & 0x282L) != 0) {

                    // read viewModel.leftIcon
                    androidx.databinding.ObservableField<android.graphics.drawable.Drawable> viewModelLeftIcon = null;
                    if (viewModel != null) {
                        viewModelLeftIcon = viewModel.leftIcon;
                    }
                    updateRegistration(1, viewModelLeftIcon);


                    if (viewModelLeftIcon != null) {
                        // read viewModel.leftIcon.get()
                        viewModelLeftIconGet = viewModelLeftIcon.get();
                    }
            }
            if ((dirtyFlags & 0x284L) != 0) {

                    // read viewModel.leftVisible
                    androidx.databinding.ObservableBoolean viewModelLeftVisible = null;
                    if (viewModel != null) {
                        viewModelLeftVisible = viewModel.leftVisible;
                    }
                    updateRegistration(2, viewModelLeftVisible);

                    // Stays false when the model or field is null, which makes leftLayout GONE.
                    boolean viewModelLeftVisibleGet = false;
                    if (viewModelLeftVisible != null) {
                        // read viewModel.leftVisible.get()
                        viewModelLeftVisibleGet = viewModelLeftVisible.get();
                    }
                    if((dirtyFlags & 0x284L) != 0) {
                        if(viewModelLeftVisibleGet) {
                                dirtyFlags |= 0x8000L;
                        }
                        else {
                                dirtyFlags |= 0x4000L;
                        }
                    }


                    // read viewModel.leftVisible.get() ? View.VISIBLE : View.GONE
                    viewModelLeftVisibleViewVISIBLEViewGONE = ((viewModelLeftVisibleGet) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            // 0x288 = 0x200 | 0x80 | 0x8, so subtitle visibility is reread on a full pass, a new
            // model, or a change to slot 3.
            if ((dirtyFlags & 0x288L) != 0) {

                    // read viewModel.subtitleVisible
                    androidx.databinding.ObservableBoolean viewModelSubtitleVisible = null;
                    if (viewModel != null) {
                        viewModelSubtitleVisible = viewModel.subtitleVisible;
                    }
                    updateRegistration(3, viewModelSubtitleVisible);

                    boolean viewModelSubtitleVisibleGet = false;
                    if (viewModelSubtitleVisible != null) {
                        // read viewModel.subtitleVisible.get()
                        viewModelSubtitleVisibleGet = viewModelSubtitleVisible.get();
                    }
                    if((dirtyFlags & 0x288L) != 0) {
                        if(viewModelSubtitleVisibleGet) {
                                dirtyFlags |= 0x2000L;
                        }
                        else {
                                dirtyFlags |= 0x1000L;
                        }
                    }


                    // read viewModel.subtitleVisible.get() ? View.VISIBLE : View.GONE
                    viewModelSubtitleVisibleViewVISIBLEViewGONE = ((viewModelSubtitleVisibleGet) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            if ((dirtyFlags & 0x290L) != 0) {

                    // read viewModel.titleVisible
                    androidx.databinding.ObservableBoolean viewModelTitleVisible = null;
                    if (viewModel != null) {
                        viewModelTitleVisible = viewModel.titleVisible;
                    }
                    updateRegistration(4, viewModelTitleVisible);

                    boolean viewModelTitleVisibleGet = false;
                    if (viewModelTitleVisible != null) {
                        // read viewModel.titleVisible.get()
                        viewModelTitleVisibleGet = viewModelTitleVisible.get();
                    }
                    if((dirtyFlags & 0x290L) != 0) {
                        if(viewModelTitleVisibleGet) {
                                dirtyFlags |= 0x20000L;
                        }
                        else {
                                dirtyFlags |= 0x10000L;
                        }
                    }


                    // read viewModel.titleVisible.get() ? View.VISIBLE : View.GONE
                    viewModelTitleVisibleViewVISIBLEViewGONE = ((viewModelTitleVisibleGet) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            if ((dirtyFlags & 0x2a0L) != 0) {

                    // read viewModel.titleText
                    androidx.databinding.ObservableField<java.lang.String> viewModelTitleText = null;
                    if (viewModel != null) {
                        viewModelTitleText = viewModel.titleText;
                    }
                    updateRegistration(5, viewModelTitleText);


                    if (viewModelTitleText != null) {
                        // read viewModel.titleText.get()
                        viewModelTitleTextGet = viewModelTitleText.get();
                    }
            }
            // 0x2c0 = 0x200 | 0x80 | 0x40. When loading is true the result is VISIBLE, which is
            // applied to rightInput.
            if ((dirtyFlags & 0x2c0L) != 0) {

                    // read viewModel.loading
                    androidx.databinding.ObservableBoolean viewModelLoading = null;
                    if (viewModel != null) {
                        viewModelLoading = viewModel.loading;
                    }
                    updateRegistration(6, viewModelLoading);

                    boolean viewModelLoadingGet = false;
                    if (viewModelLoading != null) {
                        // read viewModel.loading.get()
                        viewModelLoadingGet = viewModelLoading.get();
                    }
                    if((dirtyFlags & 0x2c0L) != 0) {
                        if(viewModelLoadingGet) {
                                dirtyFlags |= 0x800L;
                        }
                        else {
                                dirtyFlags |= 0x400L;
                        }
                    }


                    // read viewModel.loading.get() ? View.VISIBLE : View.GONE
                    viewModelLoadingViewVISIBLEViewGONE = ((viewModelLoadingGet) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            // 0x380 = 0x200 | 0x100 | 0x80, matching slot 8's bit 0x100.
            if ((dirtyFlags & 0x380L) != 0) {

                    // read viewModel.rightText
                    androidx.databinding.ObservableField<java.lang.String> viewModelRightText = null;
                    if (viewModel != null) {
                        viewModelRightText = viewModel.rightText;
                    }
                    // rightText takes slot 8 because slot 7 already belongs to the view model.
                    updateRegistration(8, viewModelRightText);


                    if (viewModelRightText != null) {
                        // read viewModel.rightText.get()
                        viewModelRightTextGet = viewModelRightText.get();
                    }
            }
        }
        // Each apply condition uses the same mask as the block that computed its value. The local
        // defaults (null, or 0, which equals View.VISIBLE) therefore never reach a view unless
        // that block ran.
        if ((dirtyFlags & 0x284L) != 0) {

            this.leftLayout.setVisibility(viewModelLeftVisibleViewVISIBLEViewGONE);
        }
        // Runs only on a full invalidation. setViewModel sets just 0x80, so listeners and watchers
        // are attached once and are never reattached for a new model.
        if ((dirtyFlags & 0x200L) != 0) {

            this.leftButton.setOnClickListener(mCallback3);
            this.rightInput.setOnClickListener(mCallback5);
            // Only the inverse listener is passed. The adapter calls its onChange after the text
            // changes, which copies the text back into the model.
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.rightInput, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, rightInputTextWatcher);
            this.rightButton.setOnClickListener(mCallback4);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.rightButton, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, rightButtonTextWatcher);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.leftTextView, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, leftTextViewTextWatcher);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.titleTextView, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, titleTextViewTextWatcher);
        }
        if ((dirtyFlags & 0x282L) != 0) {

            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.leftIconView, viewModelLeftIconGet);
        }
        // rightInput and rightButton both display rightText. A null field or model clears both.
        if ((dirtyFlags & 0x380L) != 0) {

            // The adapter skips a setText whose content equals the current text, so a value the
            // watcher just copied into rightText does not start an endless write loop.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.rightInput, viewModelRightTextGet);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.rightButton, viewModelRightTextGet);
        }
        if ((dirtyFlags & 0x2c0L) != 0) {

            // rightInput is VISIBLE only while viewModel.loading is true, and GONE otherwise or
            // when there is no model.
            this.rightInput.setVisibility(viewModelLoadingViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x290L) != 0) {

            // rightButton's visibility follows viewModel.titleVisible, not a field of its own.
            this.rightButton.setVisibility(viewModelTitleVisibleViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x281L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.leftTextView, viewModelLeftTextGet);
        }
        if ((dirtyFlags & 0x2a0L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleTextView, viewModelTitleTextGet);
        }
        if ((dirtyFlags & 0x288L) != 0) {

            this.subtitleLayout.setVisibility(viewModelSubtitleVisibleViewVISIBLEViewGONE);
        }
    }

    @Override
    public void setViewModel(@Nullable com.elsavia.tjapp.customui.header.viewmodel.HeaderViewModel ViewModel) {
        // Listens to the model itself in slot 7. Passing null drops that registration, and the old
        // model's field registrations are replaced during the next pass.
        updateRegistration(7, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x80 is in every read mask, so the next pass rereads and re-registers all eight
            // fields against the new model.
            mDirtyFlags |= 0x80L;
        }
        // Reports a change to variable id 4, the same id setVariable accepts, to anything
        // observing this binding.
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 4 is the only variable this layout declares. Any other id leaves the binding untouched
        // and returns false so the caller can tell it was not applied.
        if (4 == variableId) {
            setViewModel((com.elsavia.tjapp.customui.header.viewmodel.HeaderViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public final void onClick(int sourceId , android.view.View view) {
        // sourceId is the id each ViewClickDispatcher was built with in the constructor.
        switch(sourceId) {
            case 1: {
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                com.elsavia.tjapp.customui.header.viewmodel.HeaderViewModel viewModel = mViewModel;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                // With no model set the click is ignored rather than throwing.
                if (viewModelJavaLangObjectNull) {




                    viewModel.onLeftClick();
                }
                break;
            }
            case 2: {
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                com.elsavia.tjapp.customui.header.viewmodel.HeaderViewModel viewModel = mViewModel;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {




                    // Cases 2 and 3 both call onRightClick, so a tap on rightButton or on
                    // rightInput has the same effect on the model.
                    viewModel.onRightClick();
                }
                break;
            }
            case 3: {
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                com.elsavia.tjapp.customui.header.viewmodel.HeaderViewModel viewModel = mViewModel;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {




                    // Same model call as case 2, reached from rightInput's listener.
                    viewModel.onRightClick();
                }
                break;
            }
        }
    }
}
