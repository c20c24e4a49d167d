/*
 * Binds a header layout to a HeaderViewModel. Eight observable fields on the view model drive the
 * header views: title, icon, subtitle, hint and four visibility flags. These views are a title
 * container, a left icon, two right-side text views, a subtitle and a right icon. Four click
 * listeners and four inverse text listeners send user actions and edits back to the view model.
 * The view model and each observable own one bit in dirtyFlags (0x1 to 0x100 for local fields 0 to
 * 8), and 0x200 means a full rebind. Change callbacks only set bits and request a rebind;
 * executeBindings later takes a snapshot of the bits, reads only the affected fields and writes
 * only the affected views.
 */
package com.elsavia.tjapp.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.elsavia.tjapp.BR;
import com.elsavia.tjapp.customui.header.viewmodel.HeaderViewModel;

import callback.ViewClickDispatcher;
import com.elsavia.tjapp.R;

public class HeaderBlueBindingImpl extends HeaderBlueBinding implements ViewClickDispatcher.ClickCallback {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps ids of views that are captured but carry no binding expression to fixed slots 10 to 22
     * of the bindings array. Slots 0 to 9 hold the root and the views whose tags the constructor
     * clears, so the constructor can cast every slot by position.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.force_update_tip, 10);
        sViewsWithIds.put(R.id.img2, 11);
        sViewsWithIds.put(R.id.img_bottom_selected, 12);
        sViewsWithIds.put(R.id.img_close, 13);
        sViewsWithIds.put(R.id.img_applauncher, 14);
        sViewsWithIds.put(R.id.sixty_minute, 15);
        sViewsWithIds.put(R.id.img_areatype_select, 16);
        sViewsWithIds.put(R.id.img_avatar, 17);
        sViewsWithIds.put(R.id.img_allfiles, 18);
        sViewsWithIds.put(R.id.imgDiskEncryState, 19);
        sViewsWithIds.put(R.id.imgSuccess, 20);
        sViewsWithIds.put(R.id.img_close_big, 21);
        sViewsWithIds.put(R.id.login_password_verify_code_wrap, 22);
    }

    // views
    @NonNull
    private final LinearLayout mboundView0;
    // listeners
    @Nullable
    private final View.OnClickListener mCallback4;
    @Nullable
    private final View.OnClickListener mCallback5;
    @Nullable
    private final View.OnClickListener mCallback6;
    @Nullable
    private final View.OnClickListener mCallback7;

    /**
     * Allocates 23 slots (0 to 22) because 22 is the highest slot in use. mapBindings fills them
     * by walking root, and the private constructor then casts each slot into a base-class field.
     */
    public HeaderBlueBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 23, sIncludes, sViewsWithIds));
    }

    private HeaderBlueBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 9 as the local field count, one for each registration id 0 to 8 handled in
        // onFieldChange. The casts depend on the slot numbers, so if a view's type changes in the
        // layout, the matching cast throws ClassCastException here.
        super(bindingComponent, root, 9
                , (RelativeLayout) bindings[10]
                , (LinearLayout) bindings[11]
                , (ImageView) bindings[19]
                , (ImageView) bindings[8]
                , (FrameLayout) bindings[20]
                , (LinearLayout) bindings[3]
                , (LinearLayout) bindings[1]
                , (LinearLayout) bindings[18]
                , (LinearLayout) bindings[14]
                , (ImageView) bindings[16]
                , (ImageView) bindings[17]
                , (ImageView) bindings[2]
                , (ImageView) bindings[12]
                , (TextView) bindings[7]
                , (TextView) bindings[6]
                , (TextView) bindings[4]
                , (TextView) bindings[5]
                , (TextView) bindings[13]
                , (TextView) bindings[21]
                , (ImageView) bindings[22]
                , (ImageView) bindings[9]
                , (ImageView) bindings[15]
        );
        // Clears the tags mapBindings used to find these views, now that each view is held in a
        // field. mboundView0 is reachable only through slot 0, so it is stored before its tag is
        // cleared.
        this.ivRight.setTag(null);
        this.llTitle.setTag(null);
        this.llLeft.setTag(null);
        this.ivLeft.setTag(null);
        this.tvRightAction.setTag(null);
        this.tvRight.setTag(null);
        this.tvTitle.setTag(null);
        this.tvSubtitle.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.ivRightIcon.setTag(null);
        // Marks root as belonging to this binding, so the binding can later be looked up from the
        // view.
        setRootTag(root);
        // listeners
        mCallback4 = new ViewClickDispatcher(this, 4);
        // Each listener carries an id that onClick switches on. llLeft gets id 1 (mCallback7),
        // tvRight id 2 (mCallback6), tvRightAction id 3 (mCallback5) and ivRight id 4
        // (mCallback4). When rewiring, follow the id, not the field number.
        mCallback5 = new ViewClickDispatcher(this, 3);
        mCallback6 = new ViewClickDispatcher(this, 2);
        mCallback7 = new ViewClickDispatcher(this, 1);
        // Must run after the listeners exist, because the first pass (bit 0x200) attaches them to
        // the views. It also replaces the all-ones starting value of dirtyFlags with just 0x200.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigning 0x200 instead of OR-ing it drops any single-field bits. That loses
            // nothing, because 0x200 is part of every mask in executeBindings (0x281, 0x282 …
            // 0x380), so every field is reread and every view rewritten.
            dirtyFlags = 0x200L;
        }
        // Schedules executeBindings instead of running it now, so several invalidations before the
        // next pass collapse into one.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Any remaining bit, including the 0x200 set at construction, means the views lag behind
        // the model; executeBindings sets the field back to 0.
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Only variable id 4 is accepted. Any other id returns false and changes nothing, and a
        // value that is not a HeaderViewModel makes the cast throw ClassCastException.
        boolean variableSet = true;
        // 4 is the id of the view model variable
        if (4 == variableId) {
            setViewModel((HeaderViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable HeaderViewModel ViewModel) {
        // Moves the change listener from the old view model to the new one as local field 7;
        // passing null only unregisters. Later notifications from the view model itself then
        // arrive in onViewModelChanged.
        updateRegistration(7, ViewModel);
        this.mViewModel = ViewModel;
        synchronized (this) {
            // 0x80 is the view-model bit. Every mask that reads the model includes it (0x281 …
            // 0x380), so swapping the view model rereads and re-registers all eight observables.
            dirtyFlags |= 0x80L;
        }
        // Notifies observers of this binding under variable id 4, the same id setVariable accepts.
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the id given to updateRegistration: 0 title, 1 icon, 2 titleVisible, 3
        // rightIconVisible, 4 rightTextVisible, 5 subtitle, 6 rightActionVisible, 7 the view
        // model, 8 hint. Returning true makes the base class schedule a rebind; an unknown id
        // returns false.
        switch (localFieldId) {
            case 0:
                return onTitleChanged((ObservableField<String>) object, fieldId);
            case 1:
                return onIconChanged((ObservableField<Drawable>) object, fieldId);
            case 2:
                return onTitleVisibleChanged((ObservableBoolean) object, fieldId);
            case 3:
                return onRightIconVisibleChanged((ObservableBoolean) object, fieldId);
            case 4:
                return onRightTextVisibleChanged((ObservableBoolean) object, fieldId);
            case 5:
                return onSubtitleChanged((ObservableField<String>) object, fieldId);
            case 6:
                return onRightActionVisibleChanged((ObservableBoolean) object, fieldId);
            case 7:
                return onViewModelChanged((HeaderViewModel) object, fieldId);
            case 8:
                return onHintChanged((ObservableField<String>) object, fieldId);
        }
        return false;
    }

    private boolean onTitleChanged(ObservableField<String> ViewModelTitle, int fieldId) {
        // ObservableField.set reports its change as BR._all, so only that id sets the title bit
        // 0x1. A change reported under any other id is ignored and no rebind follows.
        if (fieldId == BR._all) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onIconChanged(ObservableField<Drawable> ViewModelIcon, int fieldId) {
        // Same rule as onTitleChanged; bit 0x2 feeds only the icon read and the ivLeft write (mask
        // 0x282).
        if (fieldId == BR._all) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onTitleVisibleChanged(ObservableBoolean ViewModelTitleVisible, int fieldId) {
        // Bit 0x4 recomputes llTitle's visibility (mask 0x284).
        if (fieldId == BR._all) {
            synchronized (this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    private boolean onRightIconVisibleChanged(ObservableBoolean ViewModelRightIconVisible, int fieldId) {
        // Bit 0x8 recomputes ivRightIcon's visibility (mask 0x288).
        if (fieldId == BR._all) {
            synchronized (this) {
                dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    private boolean onRightTextVisibleChanged(ObservableBoolean ViewModelRightTextVisible, int fieldId) {
        // Bit 0x10 recomputes tvRight's visibility (mask 0x290).
        if (fieldId == BR._all) {
            synchronized (this) {
                dirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    private boolean onSubtitleChanged(ObservableField<String> ViewModelSubtitle, int fieldId) {
        // Bit 0x20 rereads the subtitle for tvSubtitle (mask 0x2a0).
        if (fieldId == BR._all) {
            synchronized (this) {
                dirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    private boolean onRightActionVisibleChanged(ObservableBoolean ViewModelRightActionVisible, int fieldId) {
        // Bit 0x40 recomputes tvRightAction's visibility (mask 0x2c0).
        if (fieldId == BR._all) {
            synchronized (this) {
                dirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    private boolean onViewModelChanged(HeaderViewModel ViewModel, int fieldId) {
        // Only a notification that covers all properties marks 0x80, which rereads every
        // observable as setViewModel does. A notification under any other property id is ignored.
        if (fieldId == BR._all) {
            synchronized (this) {
                dirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    private boolean onHintChanged(ObservableField<String> ViewModelHint, int fieldId) {
        // Bit 0x100 rereads hint, which feeds both tvRightAction and tvRight (mask 0x380).
        if (fieldId == BR._all) {
            synchronized (this) {
                dirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copies and zeroes the flags under the lock. A change that arrives while the views are
        // being written then sets fresh bits and schedules another pass, instead of being wiped by
        // a later reset.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // These defaults reach the views when the view model or an observable is null. Text and
        // drawable become null, and each visibility flag stays false, so it resolves to GONE.
        String viewModelTitleGet = null;
        Drawable viewModelIconGet = null;
        int viewModelTitleVisibleViewVISIBLEViewGONE = 0;
        int viewModelRightIconVisibleViewVISIBLEViewGONE = 0;
        String viewModelHintGet = null;
        HeaderViewModel viewModel = mViewModel;
        String viewModelSubtitleGet = null;
        int viewModelRightActionVisibleViewVISIBLEViewGONE = 0;
        boolean viewModelTitleVisibleGet = false;
        boolean viewModelRightActionVisibleGet = false;
        ObservableField<Drawable> viewModelIcon = null;
        ObservableBoolean viewModelRightTextVisible = null;
        int viewModelRightTextVisibleViewVISIBLEViewGONE = 0;
        boolean viewModelRightTextVisibleGet = false;
        ObservableField<String> viewModelTitle = null;
        ObservableField<String> viewModelHint = null;
        ObservableBoolean viewModelTitleVisible = null;
        ObservableBoolean viewModelRightActionVisible = null;
        ObservableBoolean viewModelRightIconVisible = null;
        ObservableField<String> viewModelSubtitle = null;
        boolean viewModelRightIconVisibleGet = false;

        // 0x3ff is the union of the nine field bits and the full-rebind bit 0x200. If none of them
        // is set, no model value is read.
        if ((dirtyFlags & 0x3ffL) != 0) {

            // Mask 0x281 is the title bit 0x1, the view-model bit 0x80 and 0x200. Example: after
            // title.set only 0x1 is dirty. 0x281 & 0x1 is nonzero, so the title is reread; 0x282 &
            // 0x1 is 0, so the icon block is skipped.
            if ((dirtyFlags & 0x281L) != 0) {

                    if (viewModel != null) {
                        // read ViewModel.title
                        viewModelTitle = viewModel.title;
                    }
                    // Re-registers the current title field as local field 0 on every pass
                    // (unregistering when it is null). The listener therefore follows whichever
                    // title instance the current view model holds.
                    updateRegistration(0, viewModelTitle);


                    if (viewModelTitle != null) {
                        // read ViewModel.title.get()
                        viewModelTitleGet = viewModelTitle.get();
                    }
            }
            if ((dirtyFlags & 0x282L) != 0) {

                    if (viewModel != null) {
                        // read ViewModel.icon
                        viewModelIcon = viewModel.icon;
                    }
                    // Same pattern for the icon field under local field 1; a missing field or view
                    // model leaves the drawable null.
                    updateRegistration(1, viewModelIcon);


                    if (viewModelIcon != null) {
                        // read ViewModel.icon.get()
                        viewModelIconGet = viewModelIcon.get();
                    }
            }
            // Mask 0x284 adds the titleVisible bit 0x4. The value computed here reaches llTitle
            // only under the same mask, so a false or missing flag gives GONE, never INVISIBLE.
            if ((dirtyFlags & 0x284L) != 0) {

                    if (viewModel != null) {
                        // read ViewModel.titleVisible
                        viewModelTitleVisible = viewModel.titleVisible;
                    }
                    updateRegistration(2, viewModelTitleVisible);


                    if (viewModelTitleVisible != null) {
                        // read ViewModel.titleVisible.get()
                        viewModelTitleVisibleGet = viewModelTitleVisible.get();
                    }
                if((dirtyFlags & 0x284L) != 0) {
                    if(viewModelTitleVisibleGet) {
                            dirtyFlags |= 0x8000L;
                    }
                    else {
                            dirtyFlags |= 0x4000L;
                    }
                }


                    // read ViewModel.titleVisible.get() ? View.VISIBLE : View.GONE
                    viewModelTitleVisibleViewVISIBLEViewGONE = ((viewModelTitleVisibleGet) ? (View.VISIBLE) : (View.GONE));
            }
            // Mask 0x288 handles rightIconVisible as local field 3; false or missing gives GONE
            // for ivRightIcon.
            if ((dirtyFlags & 0x288L) != 0) {

                    if (viewModel != null) {
                        // read ViewModel.rightIconVisible
                        viewModelRightIconVisible = viewModel.rightIconVisible;
                    }
                    updateRegistration(3, viewModelRightIconVisible);


                    if (viewModelRightIconVisible != null) {
                        // read ViewModel.rightIconVisible.get()
                        viewModelRightIconVisibleGet = viewModelRightIconVisible.get();
                    }
                if((dirtyFlags & 0x288L) != 0) {
                    if(viewModelRightIconVisibleGet) {
                            dirtyFlags |= 0x2000L;
                    }
                    else {
                            dirtyFlags |= 0x1000L;
                    }
                }


                    // read ViewModel.rightIconVisible.get() ? View.VISIBLE : View.GONE
                    viewModelRightIconVisibleViewVISIBLEViewGONE = ((viewModelRightIconVisibleGet) ? (View.VISIBLE) : (View.GONE));
            }
            // Mask 0x290 handles rightTextVisible as local field 4; false or missing gives GONE
            // for tvRight.
            if ((dirtyFlags & 0x290L) != 0) {

                    if (viewModel != null) {
                        // read ViewModel.rightTextVisible
                        viewModelRightTextVisible = viewModel.rightTextVisible;
                    }
                    updateRegistration(4, viewModelRightTextVisible);


                    if (viewModelRightTextVisible != null) {
                        // read ViewModel.rightTextVisible.get()
                        viewModelRightTextVisibleGet = viewModelRightTextVisible.get();
                    }
                if((dirtyFlags & 0x290L) != 0) {
                    if(viewModelRightTextVisibleGet) {
                            dirtyFlags |= 0x20000L;
                    }
                    else {
                            dirtyFlags |= 0x10000L;
                    }
                }


                    // read ViewModel.rightTextVisible.get() ? View.VISIBLE : View.GONE
                    viewModelRightTextVisibleViewVISIBLEViewGONE = ((viewModelRightTextVisibleGet) ? (View.VISIBLE) : (View.GONE));
            }
            // Mask 0x2a0 rereads subtitle as local field 5.
            if ((dirtyFlags & 0x2a0L) != 0) {

                    if (viewModel != null) {
                        // read ViewModel.subtitle
                        viewModelSubtitle = viewModel.subtitle;
                    }
                    updateRegistration(5, viewModelSubtitle);


                    if (viewModelSubtitle != null) {
                        // read ViewModel.subtitle.get()
                        viewModelSubtitleGet = viewModelSubtitle.get();
                    }
            }
            // Mask 0x2c0 handles rightActionVisible as local field 6; false or missing gives GONE
            // for tvRightAction.
            if ((dirtyFlags & 0x2c0L) != 0) {

                    if (viewModel != null) {
                        // read ViewModel.rightActionVisible
                        viewModelRightActionVisible = viewModel.rightActionVisible;
                    }
                    updateRegistration(6, viewModelRightActionVisible);


                    if (viewModelRightActionVisible != null) {
                        // read ViewModel.rightActionVisible.get()
                        viewModelRightActionVisibleGet = viewModelRightActionVisible.get();
                    }
                if((dirtyFlags & 0x2c0L) != 0) {
                    if(viewModelRightActionVisibleGet) {
                            dirtyFlags |= 0x800L;
                    }
                    else {
                            dirtyFlags |= 0x400L;
                    }
                }


                    // read ViewModel.rightActionVisible.get() ? View.VISIBLE : View.GONE
                    viewModelRightActionVisibleViewVISIBLEViewGONE = ((viewModelRightActionVisibleGet) ? (View.VISIBLE) : (View.GONE));
            }
            // Hint uses mask 0x380 (0x100 | 0x80 | 0x200) and local field 8; this one value is
            // written into both right-side text views below.
            if ((dirtyFlags & 0x380L) != 0) {

                    if (viewModel != null) {
                        // read ViewModel.hint
                        viewModelHint = viewModel.hint;
                    }
                    updateRegistration(8, viewModelHint);


                    if (viewModelHint != null) {
                        // read ViewModel.hint.get()
                        viewModelHintGet = viewModelHint.get();
                    }
            }
        }
        // Listeners and text watchers are attached only on a full rebind (0x200), that is, on the
        // first pass and after each invalidateAll; single-field passes leave them in place.
        if ((dirtyFlags & 0x200L) != 0) {

            this.ivRight.setOnClickListener(mCallback4);
            this.llLeft.setOnClickListener(mCallback7);
            this.tvRightAction.setOnClickListener(mCallback5);
            // Connects edits in tvRightAction to its inverse listener, which writes back into
            // hint. The before, on and after hooks are null, so only that listener is notified.
            TextViewBindingAdapter.setTextWatcher(this.tvRightAction, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, tvRightActionTextWatcher);
            this.tvRight.setOnClickListener(mCallback6);
            // tvRight is tied to the same hint field. An edit in either view writes hint, and the
            // next pass pushes that text into both views.
            TextViewBindingAdapter.setTextWatcher(this.tvRight, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, tvRightTextWatcher);
            // tvTitle and tvSubtitle write their edits back into title and subtitle in the same
            // way.
            TextViewBindingAdapter.setTextWatcher(this.tvTitle, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, tvTitleTextWatcher);
            TextViewBindingAdapter.setTextWatcher(this.tvSubtitle, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, tvSubtitleTextWatcher);
        }
        // Views are written after all reads. Each write uses the same mask as the read that
        // computed its value, so a view is touched only when its own bit, the view-model bit or
        // the full-rebind bit is set.
        if ((dirtyFlags & 0x284L) != 0) {

            this.llTitle.setVisibility(viewModelTitleVisibleViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x282L) != 0) {

            // A null drawable (no view model, no icon field or an empty field) clears the image.
            ImageViewBindingAdapter.setImageDrawable(this.ivLeft, viewModelIconGet);
        }
        if ((dirtyFlags & 0x380L) != 0) {

            // TextViewBindingAdapter.setText skips a view whose text already equals the new value.
            // Without that, an edit written back into hint would be set again on the same view and
            // keep cycling through the watchers.
            TextViewBindingAdapter.setText(this.tvRightAction, viewModelHintGet);
            TextViewBindingAdapter.setText(this.tvRight, viewModelHintGet);
        }
        if ((dirtyFlags & 0x2c0L) != 0) {

            this.tvRightAction.setVisibility(viewModelRightActionVisibleViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x290L) != 0) {

            this.tvRight.setVisibility(viewModelRightTextVisibleViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x281L) != 0) {

            TextViewBindingAdapter.setText(this.tvTitle, viewModelTitleGet);
        }
        if ((dirtyFlags & 0x2a0L) != 0) {

            TextViewBindingAdapter.setText(this.tvSubtitle, viewModelSubtitleGet);
        }
        if ((dirtyFlags & 0x288L) != 0) {

            // ivRightIcon follows rightIconVisible only; unlike ivRight, it gets no click
            // listener.
            this.ivRightIcon.setVisibility(viewModelRightIconVisibleViewVISIBLEViewGONE);
        }
    }

    // Listener Stub Implementations
    @Override
    public final void onClick(int sourceId, View callbackArg_0) {
        // sourceId is the id the ViewClickDispatcher was built with. Id 1 (llLeft) calls
        // onLeftClick; ids 2, 3 and 4 (tvRight, tvRightAction, ivRight) all call onRightClick. An
        // unknown id, or a click while no view model is set, does nothing.
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                boolean ViewModelJavaLangObjectNull = false;
                // Reading mViewModel once into a local keeps the null check and the call on the
                // same object, even if setViewModel runs in between.
                HeaderViewModel ViewModel = mViewModel;

                ViewModelJavaLangObjectNull = (ViewModel) != (null);
                if (ViewModelJavaLangObjectNull) {

                    ViewModel.onLeftClick();
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                boolean ViewModelJavaLangObjectNull = false;
                HeaderViewModel ViewModel = mViewModel;

                ViewModelJavaLangObjectNull = (ViewModel) != (null);
                if (ViewModelJavaLangObjectNull) {

                    ViewModel.onRightClick();
                }
                break;
            }
            case 3: {
                // localize variables for thread safety
                boolean ViewModelJavaLangObjectNull = false;
                HeaderViewModel ViewModel = mViewModel;

                ViewModelJavaLangObjectNull = (ViewModel) != (null);
                if (ViewModelJavaLangObjectNull) {

                    ViewModel.onRightClick();
                }
                break;
            }
            case 4: {
                // localize variables for thread safety
                boolean ViewModelJavaLangObjectNull = false;
                HeaderViewModel ViewModel = mViewModel;

                ViewModelJavaLangObjectNull = (ViewModel) != (null);
                if (ViewModelJavaLangObjectNull) {

                    ViewModel.onRightClick();
                }
                break;
            }
        }
    }
    /**
     * Inverse half for tvRightAction: after its text changes, the current text is written into
     * hint. That fires onHintChanged and a rebind of both right-side text views.
     */
    private InverseBindingListener tvRightActionTextWatcher = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of ViewModel.hint.get()
            //         is ViewModel.hint.set((String) callbackArg_0)
            String text = TextViewBindingAdapter.getTextString(tvRightAction);
            // localize variables for thread safety
            HeaderViewModel ViewModel = mViewModel;

            // With no view model, or a null hint field, the edit is dropped and the model is left
            // as it was.
            if (ViewModel != null) {
                ObservableField<String> ViewModelHint = ViewModel.hint;
                if (ViewModelHint != null) {
                    ViewModelHint.set(text);
                }
            }
        }
    };
    /**
     * Inverse half for tvRight, writing into the same hint field as tvRightAction.
     */
    private InverseBindingListener tvRightTextWatcher = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of ViewModel.hint.get()
            //         is ViewModel.hint.set((String) callbackArg_0)
            String text = TextViewBindingAdapter.getTextString(tvRight);
            // localize variables for thread safety
            HeaderViewModel ViewModel = mViewModel;

            if (ViewModel != null) {
                ObservableField<String> ViewModelHint = ViewModel.hint;
                if (ViewModelHint != null) {
                    ViewModelHint.set(text);
                }
            }
        }
    };
    /**
     * Inverse half for tvTitle: its text goes into title, and the edit is dropped when the view
     * model or the field is null.
     */
    private InverseBindingListener tvTitleTextWatcher = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of ViewModel.title.get()
            //         is ViewModel.title.set((String) callbackArg_0)
            String text = TextViewBindingAdapter.getTextString(tvTitle);
            // localize variables for thread safety
            HeaderViewModel ViewModel = mViewModel;

            if (ViewModel != null) {
                ObservableField<String> ViewModelTitle = ViewModel.title;
                if (ViewModelTitle != null) {
                    ViewModelTitle.set(text);
                }
            }
        }
    };
    /**
     * Inverse half for tvSubtitle: its text goes into subtitle, with the same null handling.
     */
    private InverseBindingListener tvSubtitleTextWatcher = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of ViewModel.subtitle.get()
            //         is ViewModel.subtitle.set((String) callbackArg_0)
            String text = TextViewBindingAdapter.getTextString(tvSubtitle);
            // localize variables for thread safety
            HeaderViewModel ViewModel = mViewModel;

            if (ViewModel != null) {
                ObservableField<String> ViewModelSubtitle = ViewModel.subtitle;
                if (ViewModelSubtitle != null) {
                    ViewModelSubtitle.set(text);
                }
            }
        }
    };
    // dirty flag
    private  long dirtyFlags = 0xffffffffffffffffL;
}
