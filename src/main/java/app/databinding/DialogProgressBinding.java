/*
 * Binds a dialog layout to a DialogViewModel whose five ObservableField<String> members set the
 * text and visibility of a title, a subtitle, a status row and two clickable texts. setViewModel
 * and field changes only set bits in mDirtyFlags and request a rebind. executeBindings later takes
 * and clears those bits under the lock and updates only the view groups whose mask matches. A
 * non-blank string shows its views and a blank one sets them GONE, and each clickable text's
 * background depends on the other's text. Clicks come back through ClickHandler into onClick,
 * which forwards them to whatever view model is set at that moment.
 */
package app.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import com.elsavia.tjapp.R;
import com.elsavia.tjapp.utils.system.StringUtils2;

import androidx.databinding.adapters.ViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import callback.ClickHandler;
import androidx.appcompat.content.res.AppCompatResources;
import de.DialogViewModel;

public class DialogProgressBinding extends ChapterItemBinding implements ClickHandler.Listener {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views that have an id but no binding expression, each with its slot in the bindings array;
     * slots 0 to 8 are filled by views that mapBindings finds through their binding tags.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.dialog_progress_round, 9);
        sViewsWithIds.put(R.id.dialog_progress_line, 10);
        sViewsWithIds.put(R.id.dialog_progress_txt, 11);
        sViewsWithIds.put(R.id.cancelBtn, 12);
        sViewsWithIds.put(R.id.dialog_iv_left_line_click, 13);
    }

    /**
     * The view in slot 3, kept here because it is not among the views passed to the super
     * constructor; executeBindings shows or hides it with the title text.
     */
    private final ScrollView mScrollView;
    /**
     * Built once in the constructor; the number given to each ClickHandler is the sourceId that
     * onClick compares against, so 1 belongs to timeText and 2 to countText.
     */
    private final View.OnClickListener mCallback2;
    private final View.OnClickListener mCallback1;
    // bit 0: view model, bits 1-5: observable fields, bit 6: full rebind
    private long mDirtyFlags = -1L;

    /**
     * Inflation entry point: mapBindings fills a 14-slot array, indexed by binding tag or by
     * sViewsWithIds, which the private constructor then casts into the superclass fields.
     */
    public DialogProgressBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }

    private DialogProgressBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 6 is the number of observable slots, matching localFieldId 0 to 5 in onFieldChange
        // and updateRegistration. The casts must follow the parameter order of
        // ChapterItemBinding; a wrong order only fails when the layout is inflated.
        super(bindingComponent, root, 6
                , (LinearLayout) bindings[12]
                , (LinearLayout) bindings[0]
                , (TextView) bindings[4]
                , (ImageView) bindings[7]
                , (ImageView) bindings[13]
                , (ProgressBar) bindings[10]
                , (ProgressBar) bindings[9]
                , (TextView) bindings[11]
                , (TextView) bindings[5]
                , (TextView) bindings[6]
                , (TextView) bindings[8]
                , (TextView) bindings[1]
                , (View) bindings[2]
        );
        // Clearing the tags that mapBindings read stops them from being treated as binding tags
        // again; setRootTag then stores this binding on the root view.
        this.titleLayout.setTag(null);
        this.titleText.setTag(null);
        this.divider.setTag(null);
        this.subtitleText.setTag(null);
        this.timeText.setTag(null);
        this.countText.setTag(null);
        this.statusText.setTag(null);
        this.avatarImage.setTag(null);
        mScrollView = (ScrollView) bindings[3];
        mScrollView.setTag(null);
        setRootTag(root);
        // listeners
        mCallback2 = new ClickHandler(this, 2);
        mCallback1 = new ClickHandler(this, 1);
        // invalidate all
        invalidateAll();
    }

    /**
     * Stays true until the first executeBindings clears the flags; the field starts at -1, so a
     * binding that has not yet been invalidated also reports pending work.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x40 is the full-rebind bit and every group mask in executeBindings contains it. The
            // next pass therefore reads all five fields, re-registers them and attaches the click
            // listeners, which only a pass with this bit does.
            mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    /**
     * localFieldId is the slot given to updateRegistration: 0 is the view model, and 1 to 5 are
     * its titleText, subTitleText, messageText, contentText and confirmText fields. A true return
     * makes the framework request a rebind, and unknown ids return false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeViewModel((DialogViewModel) object, fieldId);
            case 1:
                return onChangeTitleObservable((ObservableField<String>) object, fieldId);
            case 2:
                return onChangeContentObservable((ObservableField<String>) object, fieldId);
            case 3:
                return onChangeMessageObservable((ObservableField<String>) object, fieldId);
            case 4:
                return onChangeLeftTextObservable((ObservableField<String>) object, fieldId);
            case 5:
                return onChangeRightTextObservable((ObservableField<String>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeViewModel(DialogViewModel ViewModel, int fieldId) {
        // Only fieldId 0, the id that a whole-object notifyChange reports, sets bit 0x1; any other
        // id is ignored and causes no rebind.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeTitleObservable(ObservableField<String> TitleObservable, int fieldId) {
        // Bit 0x2 for the title field. The handlers below follow the same rule with 0x4 for
        // subTitleText, 0x8 for messageText, 0x10 for contentText and 0x20 for confirmText.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeContentObservable(ObservableField<String> ContentObservable, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeMessageObservable(ObservableField<String> MessageObservable, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeLeftTextObservable(ObservableField<String> LeftTextObservable, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeRightTextObservable(ObservableField<String> RightTextObservable, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(DialogViewModel ViewModel) {
        // Slot 0 moves the change listener from the old view model to the new one, or drops it
        // when ViewModel is null.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized (this) {
            this.mDirtyFlags |= 0x1L;
        }
        // Tells listeners on this binding that property id 3 changed. Bit 0x1 is set just before,
        // and since every group mask contains it, the next pass re-reads all five fields.
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        //  提取变量的更改标志
        synchronized (this) {
            // Because the flags are taken and cleared under the lock, a field change that arrives
            // during this pass sets its bit again and is handled by a later pass instead of being
            // lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        String ViewModelTitleObservableGet = null;
        int StatusVisibility = 0;
        int TitleVisibility = 0, ErrorVisibility = 0;
        int LeftTextVisibility = 0, RightTextVisibility = 0;
        String ViewModelContentObservableGet = null;
        String ViewModelMessageObservableGet = null;
        String ViewModelLeftTextObservableGet = null;
        String ViewModelRightTextObservableGet = null;
        Drawable LeftTextbtnAndroidBackgroundDrawable = null;
        Drawable RightTextbtnAndroidBackgroundDrawable = null;
        boolean ViewModelTitleObservableNotBlank = false;
        boolean ViewModelContentObservableNotBlank = false;
        boolean ViewModelMessageObservableNotBlank = false;
        boolean ViewModelLeftTextObservableNotBlank = false;
        boolean ViewModelRightTextObservableNotBlank = false;

        // Read once so that every group in this pass sees the same view model; if it is null, each
        // field stays null and registrations 1 to 5 are dropped.
        DialogViewModel viewModel = this.mViewModel;
        ObservableField<String> ViewModelTitleObservable = null;
        ObservableField<String> ViewModelContentObservable = null;
        ObservableField<String> ViewModelMessageObservable = null;
        ObservableField<String> ViewModelLeftTextObservable = null;
        ObservableField<String> ViewModelRightTextObservable = null;

        // 0x7f covers bits 0 to 6, the only bits set outside this method, so this block runs
        // whenever a field change, a new view model or a full rebind is pending.
        if ((dirtyFlags & 0x7fL) != 0) {


            // Worked case: a new title value sets only 0x2, so 0x43 matches here while 0x45, 0x49,
            // 0x51 and 0x61 do not. Only titleText and mScrollView are written below, and the
            // other locals keep their defaults, which are never applied.
            if ((dirtyFlags & 0x43L) != 0) {
                if (viewModel != null) {
                    ViewModelTitleObservable = viewModel.titleText;
                }

                // Registering again on each pass follows a field object that the view model has
                // replaced, so set calls on the new object still mark bit 0x2.
                updateRegistration(1, ViewModelTitleObservable);


                if (ViewModelTitleObservable != null) {
                    ViewModelTitleObservableGet = ViewModelTitleObservable.get();
                }

                ViewModelTitleObservableNotBlank = !StringUtils2.isBlank(ViewModelTitleObservableGet);
                if ((dirtyFlags & 0x43L) != 0) {
                    if (ViewModelTitleObservableNotBlank) {
                        dirtyFlags |= 0x4000L;
                    } else {
                        dirtyFlags |= 0x2000L;
                    }
                }


                // This value goes to mScrollView, not to titleText, which only receives the text.
                TitleVisibility = ViewModelTitleObservableNotBlank ? android.view.View.VISIBLE : android.view.View.GONE;
            }
            if ((dirtyFlags & 0x45L) != 0) {
                if (viewModel != null) {
                    ViewModelContentObservable = viewModel.subTitleText;
                }

                updateRegistration(2, ViewModelContentObservable);


                if (ViewModelContentObservable != null) {
                    ViewModelContentObservableGet = ViewModelContentObservable.get();
                }

                ViewModelContentObservableNotBlank = !StringUtils2.isBlank(ViewModelContentObservableGet);
                if ((dirtyFlags & 0x45L) != 0) {
                    if (ViewModelContentObservableNotBlank) {
                        dirtyFlags |= 0x100L;
                    } else {
                        dirtyFlags |= 0x80L;
                    }
                }


                ErrorVisibility = ViewModelContentObservableNotBlank ? android.view.View.VISIBLE : android.view.View.GONE;
            }
            if ((dirtyFlags & 0x49L) != 0) {
                if (viewModel != null) {
                    ViewModelMessageObservable = viewModel.messageText;
                }

                updateRegistration(3, ViewModelMessageObservable);


                if (ViewModelMessageObservable != null) {
                    ViewModelMessageObservableGet = ViewModelMessageObservable.get();
                }

                ViewModelMessageObservableNotBlank = !StringUtils2.isBlank(ViewModelMessageObservableGet);
                if ((dirtyFlags & 0x49L) != 0) {
                    if (ViewModelMessageObservableNotBlank) {
                        dirtyFlags |= 0x400L;
                    } else {
                        dirtyFlags |= 0x200L;
                    }
                }


                // statusText and avatarImage share this visibility.
                StatusVisibility = ViewModelMessageObservableNotBlank ? android.view.View.VISIBLE : android.view.View.GONE;
            }
            // A blank cancel text hides countText, and timeText's background then rounds at the
            // bottom.
            if ((dirtyFlags & 0x51L) != 0) {
                if (viewModel != null) {
                    // contentText sets countText's text and visibility and, through the drawable
                    // chosen below, timeText's background.
                    ViewModelLeftTextObservable = viewModel.contentText;
                }

                updateRegistration(4, ViewModelLeftTextObservable);


                if (ViewModelLeftTextObservable != null) {
                    ViewModelLeftTextObservableGet = ViewModelLeftTextObservable.get();
                }

                ViewModelLeftTextObservableNotBlank = !StringUtils2.isBlank(ViewModelLeftTextObservableGet);
                if ((dirtyFlags & 0x51L) != 0) {
                    if (ViewModelLeftTextObservableNotBlank) {
                        dirtyFlags |= 0x1000L;
                    } else {
                        dirtyFlags |= 0x800L;
                    }
                }

                LeftTextVisibility = ViewModelLeftTextObservableNotBlank ? android.view.View.VISIBLE : android.view.View.GONE;
            }
            if ((dirtyFlags & 0x61L) != 0) {
                if (viewModel != null) {
                    ViewModelRightTextObservable = viewModel.confirmText;
                }

                updateRegistration(5, ViewModelRightTextObservable);


                if (ViewModelRightTextObservable != null) {
                    ViewModelRightTextObservableGet = ViewModelRightTextObservable.get();
                }

                ViewModelRightTextObservableNotBlank = !StringUtils2.isBlank(ViewModelRightTextObservableGet);
                if ((dirtyFlags & 0x61L) != 0) {
                    if (ViewModelRightTextObservableNotBlank) {
                        dirtyFlags |= 0x50000L;
                    } else {
                        dirtyFlags |= 0x28000L;
                    }
                }


                // divider and timeText are both hidden when okText is blank.
                RightTextVisibility = ViewModelRightTextObservableNotBlank ? android.view.View.VISIBLE : android.view.View.GONE;
            }
            // This block reads ViewModelLeftTextObservableNotBlank, computed in the group above
            // under the same 0x51 mask, so it has to stay after that group.
            if ((dirtyFlags & 0x51L) != 0) {
                // the ok button gets rounded only on its left side when a cancel text is shown
                LeftTextbtnAndroidBackgroundDrawable = (ViewModelLeftTextObservableNotBlank) ? AppCompatResources.getDrawable(timeText.getContext(), R.drawable.dialog_btn_left_change_radius_20) : AppCompatResources.getDrawable(timeText.getContext(), R.drawable.dialog_btn_bottom_change_radius_20);
            }
            // Like the block above, this depends on the 0x61 group's result; the drawable is
            // loaded with countText's context because it is applied to countText.
            if ((dirtyFlags & 0x61L) != 0) {
                // the cancel button gets rounded only on its right side when an ok text is shown
                RightTextbtnAndroidBackgroundDrawable = (ViewModelRightTextObservableNotBlank) ? AppCompatResources.getDrawable(countText.getContext(), R.drawable.dialog_btn_right_change_radius_20) : AppCompatResources.getDrawable(countText.getContext(), R.drawable.dialog_btn_bottom_change_radius_20);
            }
        }
        // Apply phase: each block uses the same mask as its compute block, so only values
        // recomputed in this pass are written to the views.
        if ((dirtyFlags & 0x43L) != 0) {
            TextViewBindingAdapter.setText(this.titleText, ViewModelTitleObservableGet);
            this.mScrollView.setVisibility(TitleVisibility);
        }
        // countText's background is applied in the okText group, and timeText's in the
        // cancelText group. Changing one button's text restyles the other button.
        if ((dirtyFlags & 0x61L) != 0) {
            this.divider.setVisibility(RightTextVisibility);
            TextViewBindingAdapter.setText(this.timeText, ViewModelRightTextObservableGet);
            this.timeText.setVisibility(RightTextVisibility);
            ViewBindingAdapter.setBackground(this.countText, RightTextbtnAndroidBackgroundDrawable);
        }
        if ((dirtyFlags & 0x45L) != 0) {
            TextViewBindingAdapter.setText(this.subtitleText, ViewModelContentObservableGet);
            this.subtitleText.setVisibility(ErrorVisibility);
        }
        if ((dirtyFlags & 0x51L) != 0) {
            ViewBindingAdapter.setBackground(this.timeText, LeftTextbtnAndroidBackgroundDrawable);
            TextViewBindingAdapter.setText(this.countText, ViewModelLeftTextObservableGet);
            this.countText.setVisibility(LeftTextVisibility);
        }
        // Listeners are attached only on a full pass. A later view model change needs no new
        // listener because onClick reads mViewModel at click time.
        if ((dirtyFlags & 0x40L) != 0) {
            // 给 TextView 绑定 监听器
            timeText.setOnClickListener(mCallback1);
            countText.setOnClickListener(mCallback2);
        }
        if ((dirtyFlags & 0x49L) != 0) {
            TextViewBindingAdapter.setText(this.statusText, ViewModelMessageObservableGet);
            this.statusText.setVisibility(StatusVisibility);
            this.avatarImage.setVisibility(StatusVisibility);
        }

    }

    @Override
    public final void onClick(int sourceId, View callbackArg0) {
        // The view model is read at the moment of the click; if none is set, the click does
        // nothing.
        final DialogViewModel ViewModel = mViewModel;
        // sourceId 1 is timeText's listener and calls onPositiveClick, 2 is countText's and calls
        // onNegativeClick, and any other id is ignored.
        if (sourceId == 1) {
            if (ViewModel != null) {
                ViewModel.onPositiveClick();
            }
        } else if (sourceId == 2) {
            if (ViewModel != null) {
                ViewModel.onNegativeClick();
            }
        }

    }

}
