/*
 * Binds a header layout to an ActionViewModel. Nine observables each own one dirty bit: title,
 * icon drawable, four visibility flags, subtitle, the view model itself and rightText; a full
 * rebind owns 0x200. Field changes and setViewModel set bits and request a rebind. executeBindings
 * then reads only the fields whose own bit, the view-model bit or the full bit is set,
 * re-registers their listeners and pushes the values into the views. Clicks go through onClick to
 * the view model, and four text watchers write edited text back into its observable fields.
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

import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;

import app.model.ActionViewModel;

import com.elsavia.tjapp.R;

public class RecordHeaderBinding extends PlayerPanelBinding implements callback.ClickHandler.Listener {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views looked up by id take slots 10 to 22. Slots 1 to 9 hold the nine views whose tags the
     * constructor clears, and slot 0 holds the root, which is why mapBindings is asked for 23
     * slots.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.headerRL, 10);
        sViewsWithIds.put(R.id.include_head_gap, 11);
        sViewsWithIds.put(R.id.include_head_setting, 12);
        sViewsWithIds.put(R.id.include_head_tv_sub_name, 13);
        sViewsWithIds.put(R.id.include_head_ll_right_menu, 14);
        sViewsWithIds.put(R.id.trans_promo_image, 15);
        sViewsWithIds.put(R.id.include_head_menu, 16);
        sViewsWithIds.put(R.id.include_head_play_menu, 17);
        sViewsWithIds.put(R.id.include_head_ll_right_btn2, 18);
        sViewsWithIds.put(R.id.include_head_img_right_btn, 19);
        sViewsWithIds.put(R.id.include_head_layout_right_btn2, 20);
        sViewsWithIds.put(R.id.include_head_txt_right_btn2, 21);
        sViewsWithIds.put(R.id.normal_record_image_setup_hot, 22);
    }
    /**
     * The root view from slot 0; it is kept here because the parent constructor is not given it.
     */
    private final LinearLayout rootLayout;

    @Override
    public final void onClick(int i, View view) {
        switch(i) {
            case 1: {
                // localize variables for thread safety
                // viewModel
                ActionViewModel viewModel = this.viewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {




                    viewModel.onBackClick();
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                // viewModel
                ActionViewModel viewModel = this.viewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {




                    // Menu, play and cancel clicks all reach this same call, so the view model
                    // cannot tell them apart by the call alone.
                    viewModel.onActionClick();
                }
                break;
            }
            case 3: {
                // localize variables for thread safety
                // viewModel
                ActionViewModel viewModel = this.viewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {




                    viewModel.onActionClick();
                }
                break;
            }
            case 4: {
                // localize variables for thread safety
                // viewModel
                ActionViewModel viewModel = this.viewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {




                    viewModel.onActionClick();
                }
                break;
            }
        }
    }
    // Inverse Binding Event Handlers

    private androidx.databinding.InverseBindingListener titleAttrChanged = new androidx.databinding.InverseBindingListener() {
        // Runs when playText's text changes, through the watcher attached in executeBindings, and
        // copies that text into viewModel.rightText. If the view model or the field is null, the
        // edit is dropped. Setting rightText marks bit 0x100, and the rebind that follows pushes
        // the same string into both playText and menuText.
        @Override
        public void onChange() {
            // Inverse of viewModel.rightText
            String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(playText);
            // localize variables for thread safety
            ActionViewModel viewModel = RecordHeaderBinding.this.viewModel;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.rightText
            androidx.databinding.ObservableField<java.lang.String> viewModelRightText = null;
            // viewModel.rightText != null
            boolean viewModelRightTextJavaLangObjectNull = false;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {



                viewModelRightText = viewModel.rightText;

                viewModelRightTextJavaLangObjectNull = (viewModelRightText) != (null);
                if (viewModelRightTextJavaLangObjectNull) {




                    viewModelRightText.set(((java.lang.String) callbackArg_0));
                }
            }
        }
    };
    private androidx.databinding.InverseBindingListener subtitleAttrChanged = new androidx.databinding.InverseBindingListener() {
        // Same path as the playText watcher but fed by menuText. Because both views display
        // rightText, editing either one updates the other on the next rebind.
        @Override
        public void onChange() {
            // Inverse of viewModel.rightText
            String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(menuText);
            // localize variables for thread safety
            ActionViewModel viewModel = RecordHeaderBinding.this.viewModel;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.rightText
            androidx.databinding.ObservableField<java.lang.String> viewModelRightText = null;
            // viewModel.rightText != null
            boolean viewModelRightTextJavaLangObjectNull = false;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {



                viewModelRightText = viewModel.rightText;

                viewModelRightTextJavaLangObjectNull = (viewModelRightText) != (null);
                if (viewModelRightTextJavaLangObjectNull) {




                    viewModelRightText.set(((java.lang.String) callbackArg_0));
                }
            }
        }
    };
    private androidx.databinding.InverseBindingListener detailAttrChanged = new androidx.databinding.InverseBindingListener() {
        // Copies titleText's text into viewModel.title, which sets bit 0x1 and sends the text back
        // to titleText on the next pass.
        @Override
        public void onChange() {
            // Inverse of viewModel.title
            String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(titleText);
            // localize variables for thread safety
            ActionViewModel viewModel = RecordHeaderBinding.this.viewModel;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.title
            androidx.databinding.ObservableField<java.lang.String> viewModelTitle = null;
            // viewModel.title != null
            boolean viewModelTitleJavaLangObjectNull = false;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {



                viewModelTitle = viewModel.title;

                viewModelTitleJavaLangObjectNull = (viewModelTitle) != (null);
                if (viewModelTitleJavaLangObjectNull) {




                    viewModelTitle.set(((java.lang.String) callbackArg_0));
                }
            }
        }
    };
    private androidx.databinding.InverseBindingListener durationAttrChanged = new androidx.databinding.InverseBindingListener() {
        // Copies subtitleText's text into viewModel.subtitle, the same field that is bound to that
        // view under mask 0x2a0.
        @Override
        public void onChange() {
            // Inverse of viewModel.subtitle
            String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(subtitleText);
            // localize variables for thread safety
            ActionViewModel viewModel = RecordHeaderBinding.this.viewModel;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.subtitle
            androidx.databinding.ObservableField<java.lang.String> viewModelSubtitle = null;
            // viewModel.subtitle != null
            boolean viewModelSubtitleJavaLangObjectNull = false;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {



                viewModelSubtitle = viewModel.subtitle;

                viewModelSubtitleJavaLangObjectNull = (viewModelSubtitle) != (null);
                if (viewModelSubtitleJavaLangObjectNull) {




                    viewModelSubtitle.set(((java.lang.String) callbackArg_0));
                }
            }
        }
    };
    /**
     * Built once in the constructor and attached only when the full-rebind bit is set, so their
     * ids stay fixed for the life of the binding.
     */
    private final View.OnClickListener mClickListenerCancel;
    private final View.OnClickListener mClickListenerPlay;
    private final View.OnClickListener mClickListenerMenu;
    private final View.OnClickListener mClickListenerBack;
    /**
     * One bit per observable, from 0x1 for title to 0x100 for rightText, plus 0x200. Starting at
     * -1 keeps hasPendingBindings true until invalidateAll replaces the value with 0x200.
     */
    private long mDirtyFlags = -1L;

    public RecordHeaderBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // 23 slots: the root, nine bound views and thirteen views looked up by id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 23, sIncludes, sViewsWithIds));
    }
    private RecordHeaderBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 9 is the number of local observable ids, 0 to 8, that onFieldChange and
        // updateRegistration use.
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
        // Clears the tags mapBindings used to find the bound views; rootLayout gets the same
        // treatment once it is read from slot 0.
        this.cancelImage.setTag(null);
        this.primaryLayout.setTag(null);
        this.backLayout.setTag(null);
        this.iconImage.setTag(null);
        this.playText.setTag(null);
        this.menuText.setTag(null);
        this.titleText.setTag(null);
        this.subtitleText.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.secondaryImage.setTag(null);
        setRootTag(root);
        // listeners
        mClickListenerCancel = new callback.ClickHandler(this, 4);
        // Each handler gets this binding as its listener and the id that onClick switches on: 4
        // for cancel, 3 for play, 2 for menu and 1 for back.
        mClickListenerPlay = new callback.ClickHandler(this, 3);
        mClickListenerMenu = new callback.ClickHandler(this, 2);
        mClickListenerBack = new callback.ClickHandler(this, 1);
        // runs binding
        invalidateAll();
    }
    /**
     * Maps a local observable id to its change handler; the ids match the updateRegistration
     * calls, for example id 5 is viewModel.subtitle. Returning true marks the matching bit and
     * lets the base class schedule a rebind, while ids outside 0 to 8 return false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object obj, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeTitle((androidx.databinding.ObservableField<java.lang.String>) obj, fieldId);
            case 1 :
                return onChangeIconDrawable((androidx.databinding.ObservableField<Drawable>) obj, fieldId);
            case 2 :
                return onChangePrimaryVisible((ObservableBoolean) obj, fieldId);
            case 3 :
                return onChangeSecondaryVisible((ObservableBoolean) obj, fieldId);
            case 4 :
                return onChangeTertiaryVisible((ObservableBoolean) obj, fieldId);
            case 5 :
                return onChangeSubtitle((androidx.databinding.ObservableField<java.lang.String>) obj, fieldId);
            case 6 :
                return onChangeOptionVisible((ObservableBoolean) obj, fieldId);
            case 7 :
                return onChangeViewModel((ActionViewModel) obj, fieldId);
            case 8 :
                return onChangeRightText((androidx.databinding.ObservableField<java.lang.String>) obj, fieldId);
        }
        return false;
    }
    /**
     * Each handler below reacts only to field id 0, which ObservableField and ObservableBoolean
     * send when set. It then ORs one bit: title 0x1, icon 0x2, primaryVisible 0x4,
     * secondaryVisible 0x8, tertiaryVisible 0x10, subtitle 0x20, optionVisible 0x40, viewModel
     * 0x80, rightText 0x100.
     */
    private boolean onChangeTitle(androidx.databinding.ObservableField<java.lang.String> Title, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeIconDrawable(androidx.databinding.ObservableField<Drawable> IconDrawable, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangePrimaryVisible(ObservableBoolean PrimaryVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSecondaryVisible(ObservableBoolean SecondaryVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeTertiaryVisible(ObservableBoolean TertiaryVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSubtitle(androidx.databinding.ObservableField<java.lang.String> Subtitle, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeOptionVisible(ObservableBoolean OptionVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    /**
     * For the view model, only a whole-object change (field id 0) counts; a notification for a
     * single property id returns false and causes no rebind.
     */
    private boolean onChangeViewModel(ActionViewModel ViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeRightText(androidx.databinding.ObservableField<java.lang.String> RightText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }

    /**
     * Snapshots the flags and zeroes them under the lock, so a change that arrives while the views
     * are updated sets fresh bits and triggers another pass instead of being lost. Each field is
     * then read only when its own bit, 0x80 or 0x200 is set. For example, a title change alone
     * gives 0x1, which passes the 0x281 test and fails 0x282, so only titleText is touched.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        ActionViewModel viewModel = this.viewModel;
        // viewModel.title.get()
        java.lang.String viewModelTitleGet = null;
        // viewModel.iconDrawable.get()
        Drawable viewModelIconDrawableGet = null;
        // viewModel.primaryVisible ? View.VISIBLE : View.GONE
        int viewModelPrimaryVisibleViewVISIBLEViewGONE = 0;
        // viewModel.secondaryVisible ? View.VISIBLE : View.GONE
        int viewModelSecondaryVisibleViewVISIBLEViewGONE = 0;
        // viewModel.tertiaryVisible ? View.VISIBLE : View.GONE
        int viewModelTertiaryVisibleViewVISIBLEViewGONE = 0;
        // viewModel.subtitle.get()
        java.lang.String viewModelSubtitleGet = null;
        // viewModel.optionVisible ? View.VISIBLE : View.GONE
        int viewModelOptionVisibleViewVISIBLEViewGONE = 0;
        // viewModel.rightText.get()
        java.lang.String viewModelRightTextGet = null;

        // bit 0x200 marks a full rebind, 0x80 a changed view model
        if ((dirtyFlags & 0x3ffL) != 0) {


            if ((dirtyFlags & 0x281L) != 0) {
                    // viewModel.title
                    androidx.databinding.ObservableField<java.lang.String> viewModelTitle = null;
                    if (viewModel != null) {
                        // read viewModel.title
                        viewModelTitle = viewModel.title;
                    }
                    // Moves the id 0 listener onto whatever title field the current view model
                    // holds, dropping it from any earlier one. With a null view model this
                    // unregisters, and the text becomes null.
                    updateRegistration(0, viewModelTitle);

                    if (viewModelTitle != null) {
                        // read viewModel.title.get()
                        viewModelTitleGet = viewModelTitle.get();
                    }
            }
            if ((dirtyFlags & 0x282L) != 0) {
                    // viewModel.iconDrawable
                    androidx.databinding.ObservableField<Drawable> viewModelIconDrawable = null;
                    if (viewModel != null) {
                        // read viewModel.iconDrawable
                        viewModelIconDrawable = viewModel.iconDrawable;
                    }
                    // Id 1 ties icon changes to bit 0x2; a null drawable passed to
                    // setImageDrawable below clears the image.
                    updateRegistration(1, viewModelIconDrawable);

                    if (viewModelIconDrawable != null) {
                        // read viewModel.iconDrawable.get()
                        viewModelIconDrawableGet = viewModelIconDrawable.get();
                    }
            }
            if((dirtyFlags & 0x284L) != 0) {
                    // viewModel.primaryVisible
                    ObservableBoolean viewModelPrimaryVisible = null;
                    // Defaults to false, so a null view model or field hides primaryLayout with
                    // View.GONE rather than View.INVISIBLE.
                    boolean viewModelPrimaryVisibleGet = false;
                    if (viewModel != null) {
                        // read viewModel.primaryVisible
                        viewModelPrimaryVisible = viewModel.primaryVisible;
                    }
                    updateRegistration(2, viewModelPrimaryVisible);

                    if (viewModelPrimaryVisible != null) {
                        // read viewModel.primaryVisible.get()
                        viewModelPrimaryVisibleGet = viewModelPrimaryVisible.get();
                    }
                    if((dirtyFlags & 0x284L) != 0) {
                        if(viewModelPrimaryVisibleGet) {
                                dirtyFlags |= 0x8000L;
                        }
                        else {
                                dirtyFlags |= 0x4000L;
                        }
                    }
                    // read viewModel.primaryVisible ? View.VISIBLE : View.GONE
                    viewModelPrimaryVisibleViewVISIBLEViewGONE = ((viewModelPrimaryVisibleGet) ? (View.VISIBLE) : (View.GONE));
            }
            if((dirtyFlags & 0x288L) != 0) {
                    // viewModel.secondaryVisible
                    ObservableBoolean viewModelSecondaryVisible = null;
                    boolean viewModelSecondaryVisibleGet = false;
                    if (viewModel != null) {
                        // read viewModel.secondaryVisible
                        viewModelSecondaryVisible = viewModel.secondaryVisible;
                    }
                    // Id 3 routes secondaryVisible changes to onChangeSecondaryVisible and bit
                    // 0x8.
                    updateRegistration(3, viewModelSecondaryVisible);

                    if (viewModelSecondaryVisible != null) {
                        // read viewModel.secondaryVisible.get()
                        viewModelSecondaryVisibleGet = viewModelSecondaryVisible.get();
                    }
                    if((dirtyFlags & 0x288L) != 0) {
                        if(viewModelSecondaryVisibleGet) {
                                dirtyFlags |= 0x2000L;
                        }
                        else {
                                dirtyFlags |= 0x1000L;
                        }
                    }
                    // read viewModel.secondaryVisible ? View.VISIBLE : View.GONE
                    viewModelSecondaryVisibleViewVISIBLEViewGONE = ((viewModelSecondaryVisibleGet) ? (View.VISIBLE) : (View.GONE));
            }
            if((dirtyFlags & 0x290L) != 0) {
                    // viewModel.tertiaryVisible
                    ObservableBoolean viewModelTertiaryVisible = null;
                    boolean viewModelTertiaryVisibleGet = false;
                    if (viewModel != null) {
                        // read viewModel.tertiaryVisible
                        viewModelTertiaryVisible = viewModel.tertiaryVisible;
                    }
                    updateRegistration(4, viewModelTertiaryVisible);

                    if (viewModelTertiaryVisible != null) {
                        // read viewModel.tertiaryVisible.get()
                        viewModelTertiaryVisibleGet = viewModelTertiaryVisible.get();
                    }
                    if((dirtyFlags & 0x290L) != 0) {
                        if(viewModelTertiaryVisibleGet) {
                                dirtyFlags |= 0x20000L;
                        }
                        else {
                                dirtyFlags |= 0x10000L;
                        }
                    }
                    // read viewModel.tertiaryVisible ? View.VISIBLE : View.GONE
                    viewModelTertiaryVisibleViewVISIBLEViewGONE = ((viewModelTertiaryVisibleGet) ? (View.VISIBLE) : (View.GONE));
            }
            if ((dirtyFlags & 0x2a0L) != 0) {
                    // viewModel.subtitle
                    androidx.databinding.ObservableField<java.lang.String> viewModelSubtitle = null;
                    if (viewModel != null) {
                        // read viewModel.subtitle
                        viewModelSubtitle = viewModel.subtitle;
                    }
                    updateRegistration(5, viewModelSubtitle);

                    if (viewModelSubtitle != null) {
                        // read viewModel.subtitle.get()
                        viewModelSubtitleGet = viewModelSubtitle.get();
                    }
            }
            if((dirtyFlags & 0x2c0L) != 0) {
                    // viewModel.optionVisible
                    ObservableBoolean viewModelOptionVisible = null;
                    boolean viewModelOptionVisibleGet = false;
                    if (viewModel != null) {
                        // read viewModel.optionVisible
                        viewModelOptionVisible = viewModel.optionVisible;
                    }
                    updateRegistration(6, viewModelOptionVisible);

                    if (viewModelOptionVisible != null) {
                        // read viewModel.optionVisible.get()
                        viewModelOptionVisibleGet = viewModelOptionVisible.get();
                    }
                    if((dirtyFlags & 0x2c0L) != 0) {
                        if(viewModelOptionVisibleGet) {
                                dirtyFlags |= 0x800L;
                        }
                        else {
                                dirtyFlags |= 0x400L;
                        }
                    }
                    // read viewModel.optionVisible ? View.VISIBLE : View.GONE
                    viewModelOptionVisibleViewVISIBLEViewGONE = ((viewModelOptionVisibleGet) ? (View.VISIBLE) : (View.GONE));
            }
            // rightText feeds both playText and menuText, so one read serves both setText calls
            // below.
            if((dirtyFlags & 0x380L) != 0) {
                    // viewModel.rightText
                    androidx.databinding.ObservableField<java.lang.String> viewModelRightText = null;
                    if (viewModel != null) {
                        // read viewModel.rightText
                        viewModelRightText = viewModel.rightText;
                    }
                    // Id 8 matches case 8 in onFieldChange; id 7 is held by the view model itself
                    // through setViewModel.
                    updateRegistration(8, viewModelRightText);

                    if (viewModelRightText != null) {
                        // read viewModel.rightText.get()
                        viewModelRightTextGet = viewModelRightText.get();
                    }
            }
        }
        // Listeners and watchers are attached only on a full rebind, which the constructor's
        // invalidateAll ensures for the first pass; later partial passes leave them in place.
        if ((dirtyFlags & 0x200L) != 0) {
            this.cancelImage.setOnClickListener(mClickListenerCancel);
            this.backLayout.setOnClickListener(mClickListenerBack);
            this.playText.setOnClickListener(mClickListenerPlay);
            // The before, on and after callbacks are null and only the inverse listener is passed,
            // so typing in playText runs titleAttrChanged.
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.playText, null, null, null, titleAttrChanged);
            this.menuText.setOnClickListener(mClickListenerMenu);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.menuText, null, null, null, subtitleAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.titleText, null, null, null, detailAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.subtitleText, null, null, null, durationAttrChanged);
        }
        // Each guard below repeats the mask used to compute its value, so a view is written only
        // when that value was read in this pass.
        if ((dirtyFlags & 0x284L) != 0) {
            this.primaryLayout.setVisibility((viewModelPrimaryVisibleViewVISIBLEViewGONE));
        }
        if ((dirtyFlags & 0x282L) != 0) {
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.iconImage, viewModelIconDrawableGet);
        }
        if ((dirtyFlags & 0x380L) != 0) {
            // TextViewBindingAdapter.setText returns early when the text is unchanged, so a value
            // that came from an edit in the same view does not restart the watcher cycle.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.playText, viewModelRightTextGet);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.menuText, viewModelRightTextGet);
        }
        if ((dirtyFlags & 0x2c0L) != 0) {
            // playText visibility follows optionVisible, not tertiaryVisible.
            this.playText.setVisibility((viewModelOptionVisibleViewVISIBLEViewGONE));
        }
        if ((dirtyFlags & 0x290L) != 0) {
            // menuText visibility follows tertiaryVisible.
            this.menuText.setVisibility((viewModelTertiaryVisibleViewVISIBLEViewGONE));
        }
        if ((dirtyFlags & 0x281L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, viewModelTitleGet);
        }
        if ((dirtyFlags & 0x2a0L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.subtitleText, viewModelSubtitleGet);
        }
        if ((dirtyFlags & 0x288L) != 0) {
            // secondaryImage follows secondaryVisible under mask 0x288.
            this.secondaryImage.setVisibility((viewModelSecondaryVisibleViewVISIBLEViewGONE));
        }
    }

    /**
     * Registers the new view model under id 7 before storing it, so a whole-object change on it
     * sets 0x80; the same bit is also set here directly. Every field mask includes 0x80, so the
     * next pass re-reads all fields from the new model and moves their listeners off the old one.
     * notifyPropertyChanged informs this binding's own observers, and requestRebind then schedules
     * executeBindings.
     */
    @Override
    public void setViewModel(ActionViewModel ViewModel) {
        updateRegistration(7, ViewModel);
        this.viewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    /**
     * True while any bit is set, including the -1 start value before the first invalidateAll.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Replaces the flags with 0x200 rather than ORing them in. Every mask in executeBindings
     * contains 0x200, so the next pass rereads everything and re-attaches all listeners.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x200L;
        }
        requestRebind();
    }
}
