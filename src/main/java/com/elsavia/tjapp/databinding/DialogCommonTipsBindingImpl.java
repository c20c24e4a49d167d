/*
 * Binds a tips dialog to a BaseDialogVM. setViewModel registers the model in observer slot 0, and
 * executeBindings reads its title, message, buttonText, hint and subtitle fields, registering them
 * in slots 1 to 5 so that later changes reach onFieldChange. Each slot owns one bit of
 * mDirtyFlags, and 0x40 forces a full rebind. onFieldChange sets a bit, the base class schedules
 * executeBindings, and executeBindings swaps the flags out under the lock and updates only views
 * whose masks meet them. Two ViewClickDispatcher instances route button clicks through onClick to
 * the model's positive or negative handler.
 */
package com.elsavia.tjapp.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;

import com.elsavia.tjapp.BR;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.utils.ui.viewmodel.BaseDialogVM;

import zy.StringChecks;
import callback.ViewClickDispatcher;

public class DialogCommonTipsBindingImpl extends DialogCommonTipsBinding implements
    ViewClickDispatcher.Listener {

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  static {
    // Views without binding expressions are found by id and take slots 9 to 13. The bound views
    // occupy 0 to 8, so mapBindings is asked for 14 slots.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.scrollView, 9);
    sViewsWithIds.put(R.id.message_scroll, 10);
    sViewsWithIds.put(R.id.message, 11);
    sViewsWithIds.put(R.id.content_view, 12);
    sViewsWithIds.put(R.id.imageViewOne, 13);
  }

  @Nullable
  private final View.OnClickListener cancelListener;
  @Nullable
  private final View.OnClickListener confirmListener;
  @NonNull
  private final ScrollView scrollView;

  public DialogCommonTipsBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
  }

  private DialogCommonTipsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The local field count of 6 gives one observer slot for the model and five for its string
    // fields, matching the six cases in onFieldChange.
    super(bindingComponent, root, 6, (LinearLayout) bindings[12], (LinearLayout) bindings[0],
        (TextView) bindings[4], (ImageView) bindings[7], (ImageView) bindings[13],
        (ProgressBar) bindings[10], (ProgressBar) bindings[9], (TextView) bindings[11],
        (TextView) bindings[5], (TextView) bindings[6], (TextView) bindings[8],
        (TextView) bindings[1], (View) bindings[2]);
    // Clears the layout tags that mapBindings used to place these bound views in their slots.
    this.rootLayout.setTag(null);
    this.titleText.setTag(null);
    this.confirmDivider.setTag(null);
    this.messageText.setTag(null);
    this.confirmButton.setTag(null);
    this.cancelButton.setTag(null);
    this.buttonTextView.setTag(null);
    this.buttonTextDivider.setTag(null);
    this.scrollView = (ScrollView) bindings[3];
    this.scrollView.setTag(null);
    setRootTag(root);
    // The integers are the callback ids that onClick switches on: 2 routes to the negative handler
    // and 1 to the positive one.
    cancelListener = new ViewClickDispatcher(this, 2);
    confirmListener = new ViewClickDispatcher(this, 1);
    // Sets only the 0x40 bit. Every view mask in executeBindings contains 0x40, so the first pass
    // fills all views and attaches the listeners.
    invalidateAll();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // localFieldId is the slot given to updateRegistration. Each case sets that slot's dirty bit,
    // and a true result makes the base class request a rebind.
    switch (localFieldId) {
      case 0:
        return onChangeViewModel((BaseDialogVM) object, fieldId);
      case 1:
        return onChangeTitle((ObservableField<String>) object, fieldId);
      case 2:
        return onChangeMessage((ObservableField<String>) object, fieldId);
      case 3:
        return onChangeButtonText((ObservableField<String>) object, fieldId);
      case 4:
        return onChangeHint((ObservableField<String>) object, fieldId);
      case 5:
        return onChangeSubtitle((ObservableField<String>) object, fieldId);
    }
    return false;
  }

  private boolean onChangeViewModel(BaseDialogVM ViewModel, int fieldId) {
    // Only a BR._all notification marks the model dirty. A notification for one property id
    // returns false and triggers no rebind.
    if (fieldId == BR._all) {
      synchronized (this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  private boolean onChangeTitle(ObservableField<String> Title, int fieldId) {
    if (fieldId == BR._all) {
      synchronized (this) {
        mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }

  private boolean onChangeMessage(ObservableField<String> Message, int fieldId) {
    if (fieldId == BR._all) {
      synchronized (this) {
        mDirtyFlags |= 0x4L;
      }
      return true;
    }
    return false;
  }

  private boolean onChangeButtonText(ObservableField<String> buttonText, int fieldId) {
    if (fieldId == BR._all) {
      synchronized (this) {
        mDirtyFlags |= 0x8L;
      }
      return true;
    }
    return false;
  }

  private boolean onChangeHint(ObservableField<String> hint, int fieldId) {
    if (fieldId == BR._all) {
      synchronized (this) {
        mDirtyFlags |= 0x10L;
      }
      return true;
    }
    return false;
  }

  private boolean onChangeSubtitle(ObservableField<String> subtitle, int fieldId) {
    if (fieldId == BR._all) {
      synchronized (this) {
        mDirtyFlags |= 0x20L;
      }
      return true;
    }
    return false;
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    // 3 is the model's variable id, the same id notifyPropertyChanged reports below. Any other id
    // is rejected with false.
    if (3 == variableId) {
      setViewModel((BaseDialogVM) variable);
    } else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // Replaces the flags instead of OR-ing them, since 0x40 alone already reaches every mask in
      // executeBindings.
      mDirtyFlags = 0x40L;
    }
    requestRebind();
  }

  @Override
  public void setViewModel(@Nullable BaseDialogVM ViewModel) {
    // Moves observer slot 0 from the previous model to this one, so a replaced model no longer
    // marks this binding dirty.
    updateRegistration(0, ViewModel);
    this.viewModel = ViewModel;
    // Bit 0x1 is in every field mask, so a new model makes executeBindings re-read all five fields
    // and re-register slots 1 to 5 on them.
    synchronized (this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(3);
    super.requestRebind();
  }

  @Override
  public final void onClick(int callbackId, View callbackArg_0) {
    switch (callbackId) {
      case 1: {
        // localize variables for thread safety
        BaseDialogVM viewModel = this.viewModel;
        // Without a bound model, a click does nothing.
        boolean viewModelNotNull = viewModel != null;
        if (viewModelNotNull) {
          viewModel.onPositiveClick();
        }
        break;
      }
      case 2: {
        // localize variables for thread safety
        BaseDialogVM viewModel = this.viewModel;
        boolean viewModelNotNull = viewModel != null;
        if (viewModelNotNull) {
          viewModel.onNegativeClick();
        }
        break;
      }
    }
  }

  // dirty flag
  private long mDirtyFlags = 0xffffffffffffffffL;

  /* flag mapping
        flag 0 (0x1L): ViewModel
        flag 1 (0x2L): Title
        flag 2 (0x4L): Message
        flag 3 (0x8L): buttonText
        flag 4 (0x10L): hint
        flag 5 (0x20L): subtitle
        flag 6 (0x40L): rebind all
    flag mapping end*/

  @Override
  protected void executeBindings() {
    // Copying and clearing under the lock means a change that arrives while views update sets
    // fresh bits for the next pass instead of being wiped.
    long dirtyFlags = 0;
    synchronized (this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    BaseDialogVM viewModel = this.viewModel;
    int subtitleVisibility = 0;
    String subtitleGet = null;
    String titleGet;
    int titleVisibility;
    String messageGet;
    int messageVisibility;
    String buttonTextGet;
    int buttonTextVisibility;
    String hintGet;
    Drawable confirmBackground;
    Drawable cancelBackground;

    // 0x7f covers bits 0 to 6. When none is set, every value stays null or 0 and no view block
    // below runs, because each view mask lies inside 0x7f.
    if ((dirtyFlags & 0x7fL) != 0) {
      // Each mask joins the field's own bit with 0x1 for a new model and 0x40 for a full rebind.
      // For the title that is 0x2 | 0x1 | 0x40 = 0x43.
      long titleFlags = dirtyFlags & 0x43L;
      if (titleFlags != 0) {
        ObservableField<String> title = viewModel != null ? viewModel.title : null;
        // Registration moves slot 1 onto the current model's title field, or clears it when there
        // is no model or the field is null.
        updateRegistration(1, title);
        titleGet = title != null ? title.get() : null;
        boolean hasTitle = !StringChecks.isEmpty(titleGet);
        if (titleFlags != 0) {
          dirtyFlags |= hasTitle ? 0x4000L : 0x2000L;
        }
        // The visibility is GONE whenever StringChecks.isEmpty reports the title empty, and that
        // visibility is applied to scrollView.
        titleVisibility = hasTitle ? View.VISIBLE : View.GONE;
      } else {
        // These defaults are never applied, because the title block below only runs when 0x43
        // meets the flags, which is exactly when titleFlags is nonzero.
        titleVisibility = 0;
        titleGet = null;
      }

      long messageFlags = dirtyFlags & 0x45L;
      if (messageFlags != 0) {
        ObservableField<String> message = viewModel != null ? viewModel.message : null;
        updateRegistration(2, message);
        messageGet = message != null ? message.get() : null;
        boolean hasMessage = !StringChecks.isEmpty(messageGet);
        if (messageFlags != 0) {
          dirtyFlags |= hasMessage ? 0x100L : 0x80L;
        }
        messageVisibility = hasMessage ? View.VISIBLE : View.GONE;
      } else {
        messageVisibility = 0;
        messageGet = null;
      }

      long buttonTextFlags = dirtyFlags & 0x49L;
      if (buttonTextFlags != 0) {
        ObservableField<String> buttonText = viewModel != null ? viewModel.buttonText : null;
        updateRegistration(3, buttonText);
        buttonTextGet = buttonText != null ? buttonText.get() : null;
        boolean hasButtonText = !StringChecks.isEmpty(buttonTextGet);
        if (buttonTextFlags != 0) {
          dirtyFlags |= hasButtonText ? 0x400L : 0x200L;
        }
        buttonTextVisibility = hasButtonText ? View.VISIBLE : View.GONE;
      } else {
        buttonTextVisibility = 0;
        buttonTextGet = null;
      }

      // each button's background depends on whether the other button has text
      long hintFlags = dirtyFlags & 0x51L;
      if (hintFlags != 0) {
        ObservableField<String> hint = viewModel != null ? viewModel.hint : null;
        updateRegistration(4, hint);
        hintGet = hint != null ? hint.get() : null;
        boolean hasHint = !StringChecks.isEmpty(hintGet);
        if (hintFlags != 0) {
          dirtyFlags |= hasHint ? 0x1000L : 0x800L;
        }
        // Of the two drawables, the confirm button gets 2131231586 when the hint is empty, the
        // same one the cancel button gets when the subtitle is empty.
        confirmBackground = AppCompatResources.getDrawable(confirmButton.getContext(),
            hasHint ? 2131231591 : 2131231586);
      } else {
        hintGet = null;
        confirmBackground = null;
      }

      long subtitleFlags = dirtyFlags & 0x61L;
      if (subtitleFlags != 0) {
        ObservableField<String> subtitle = viewModel != null ? viewModel.subtitle : null;
        updateRegistration(5, subtitle);
        // Unlike the other fields, a missing subtitle field simply leaves subtitleGet at its null
        // initial value.
        if (subtitle != null) {
          subtitleGet = subtitle.get();
        }
        boolean hasSubtitle = !StringChecks.isEmpty(subtitleGet);
        if (subtitleFlags != 0) {
          if (hasSubtitle) {
            dirtyFlags |= 0x10000L | 0x40000L;
          } else {
            dirtyFlags |= 0x8000L | 0x20000L;
          }
        }
        // subtitleVisibility starts at 0, which equals View.VISIBLE, so only the empty case needs
        // to assign it.
        if (!hasSubtitle) {
          subtitleVisibility = View.GONE;
        }
        cancelBackground = AppCompatResources.getDrawable(cancelButton.getContext(),
            hasSubtitle ? 2131231595 : 2131231586);
      } else {
        subtitleVisibility = 0;
        subtitleGet = null;
        cancelBackground = null;
      }
    } else {
      subtitleVisibility = 0;
      titleVisibility = 0;
      buttonTextVisibility = 0;
      messageVisibility = 0;
      subtitleGet = null;
      cancelBackground = null;
      confirmBackground = null;
      hintGet = null;
      buttonTextGet = null;
      messageGet = null;
      titleGet = null;
    }

    // Each view block runs only when its mask meets the flags. For example, a title change alone
    // gives flags 0x2, which meets 0x43 but none of the other masks, so the other fields are
    // neither re-read nor re-applied.
    if ((dirtyFlags & 0x43L) != 0) {
      TextViewBindingAdapter.setText(this.titleText, titleGet);
      this.scrollView.setVisibility(titleVisibility);
    }
    // The subtitle drives the confirm divider's visibility, the confirm button's text and
    // visibility, and the cancel button's background.
    if ((dirtyFlags & 0x61L) != 0) {
      this.confirmDivider.setVisibility(subtitleVisibility);
      TextViewBindingAdapter.setText(this.confirmButton, subtitleGet);
      this.confirmButton.setVisibility(subtitleVisibility);
      ViewBindingAdapter.setBackground(this.cancelButton, cancelBackground);
    }
    if ((dirtyFlags & 0x45L) != 0) {
      TextViewBindingAdapter.setText(this.messageText, messageGet);
      this.messageText.setVisibility(messageVisibility);
    }
    // The hint drives the confirm button's background and the cancel button's text.
    if ((dirtyFlags & 0x51L) != 0) {
      ViewBindingAdapter.setBackground(this.confirmButton, confirmBackground);
      TextViewBindingAdapter.setText(this.cancelButton, hintGet);
    }
    // Listeners are attached only on a full rebind, since the constructor creates them once and
    // they never change.
    if ((dirtyFlags & 0x40L) != 0) {
      this.confirmButton.setOnClickListener(this.confirmListener);
      this.cancelButton.setOnClickListener(cancelListener);
    }
    if ((dirtyFlags & 0x49L) != 0) {
      TextViewBindingAdapter.setText(this.buttonTextView, buttonTextGet);
      this.buttonTextView.setVisibility(buttonTextVisibility);
      this.buttonTextDivider.setVisibility(buttonTextVisibility);
    }
  }
}
