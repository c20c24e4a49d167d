/*
 * Keeps the book-meeting screen's views in step with an UpdateBookMeetingInfoBean and its included
 * join_meeting_header binding. Setting the bean, or a change notice from the bean or the header,
 * sets bits in mDirtyFlags and requests a rebind. executeBindings later takes and clears those
 * bits, reads only the bean getters whose bits are set, and writes each value into its text view.
 * Text typed into nameEdit, topicEdit and descriptionEdit flows back through three
 * InverseBindingListener fields that call the bean's setters. Every flag read and write happens
 * under the instance lock.
 */
package com.elsavia.tjapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LifecycleOwner;

import com.elsavia.tjapp.R;

public class ActivityBookMeetingBindingImpl extends ActivityBookMeetingBinding  {

    /**
     * Describes the one included layout; it is fixed when the class loads and read by mapBindings
     * in the public constructor.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Sized 26 to match the binding array built in the public constructor, which has slots 0
        // to 25.
        sIncludes = new ViewDataBinding.IncludedLayouts(26);
        // The view in binding slot 1 holds the join_meeting_header include, whose binding goes
        // into slot 9 and is later passed to the super constructor as the header.
        sIncludes.setIncludes(1, 
            new String[] {"join_meeting_header"},
            new int[] {9},
            new int[] {R.layout.join_meeting_header});
        // Maps view IDs to binding slots 10 to 25, so mapBindings can find views that carry only
        // an ID; slots 0 to 8 are found through binding tags instead.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.iv_clear_meeting_name, 10);
        sViewsWithIds.put(R.id.password_eye, 11);
        sViewsWithIds.put(R.id.layout_clear_input, 12);
        sViewsWithIds.put(R.id.iv_clear_input, 13);
        sViewsWithIds.put(R.id.iv_clear_host_name, 14);
        sViewsWithIds.put(R.id.layout_start_time, 15);
        sViewsWithIds.put(R.id.view_line, 16);
        sViewsWithIds.put(R.id.layout_end_time, 17);
        sViewsWithIds.put(R.id.advanced_setup, 18);
        sViewsWithIds.put(R.id.advanced_arrow, 19);
        sViewsWithIds.put(R.id.advanced_setup_content, 20);
        sViewsWithIds.put(R.id.switch_trans, 21);
        sViewsWithIds.put(R.id.rl_domain_model, 22);
        sViewsWithIds.put(R.id.domain_text, 23);
        sViewsWithIds.put(R.id.domain_tv, 24);
        sViewsWithIds.put(R.id.btn_book, 25);
    }
    /**
     * Root ScrollView from binding slot 0; it is held here because the base class has no field for
     * it.
     */
    @NonNull
    private final android.widget.ScrollView mboundView0;
    /**
     * Two-way path for the title: when nameEdit's text changes, its current string is written to
     * the bean with setTitle. Nothing happens while no bean is set.
     */
    private InverseBindingListener titleWatcher = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of bookMeetingInfo.title
            //         is bookMeetingInfo.setTitle((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = TextViewBindingAdapter.getTextString(nameEdit);
            boolean bookMeetingInfoJavaLangObjectNull = false;
            com.elsavia.tjapp.bl.bookmeeting.UpdateBookMeetingInfoBean bookMeetingInfo = mBookMeetingInfo;

            // The bean is read once into a local, so the null check and the setter call act on the
            // same instance even if setBookMeetingInfo swaps the field meanwhile.
            bookMeetingInfoJavaLangObjectNull = (bookMeetingInfo) != (null);
            if (bookMeetingInfoJavaLangObjectNull) {
                bookMeetingInfo.setTitle(callbackArg_0);
            }
        }
    };
    /**
     * Same pattern as titleWatcher, but topicEdit's text goes to setPassword.
     */
    private InverseBindingListener passwordWatcher = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of bookMeetingInfo.password
            //         is bookMeetingInfo.setPassword((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = TextViewBindingAdapter.getTextString(topicEdit);
            boolean bookMeetingInfoJavaLangObjectNull = false;
            com.elsavia.tjapp.bl.bookmeeting.UpdateBookMeetingInfoBean bookMeetingInfo = mBookMeetingInfo;

            bookMeetingInfoJavaLangObjectNull = (bookMeetingInfo) != (null);
            if (bookMeetingInfoJavaLangObjectNull) {
                bookMeetingInfo.setPassword(callbackArg_0);
            }
        }
    };
    /**
     * Same pattern as titleWatcher, but descriptionEdit's text goes to setRoleName.
     */
    private InverseBindingListener roleNameWatcher = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of bookMeetingInfo.roleName
            //         is bookMeetingInfo.setRoleName((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = TextViewBindingAdapter.getTextString(descriptionEdit);
            boolean bookMeetingInfoJavaLangObjectNull = false;
            com.elsavia.tjapp.bl.bookmeeting.UpdateBookMeetingInfoBean bookMeetingInfo = mBookMeetingInfo;

            bookMeetingInfoJavaLangObjectNull = (bookMeetingInfo) != (null);
            if (bookMeetingInfoJavaLangObjectNull) {
                bookMeetingInfo.setRoleName(callbackArg_0);
            }
        }
    };
    // bit 0: header, bit 1: bookMeetingInfo, bits 2-8: its properties, bit 9: initial bind
    private long mDirtyFlags = -1L;

    /**
     * Walks the inflated view tree once and fills a 26-slot array from tags, the ID table and the
     * include table, then hands that array to the private constructor.
     */
    public ActivityBookMeetingBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 26, sIncludes, sViewsWithIds));
    }
    private ActivityBookMeetingBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the count of observed local fields: slot 0 is the header binding and slot 1 the
        // bean, matching the cases in onFieldChange.
        super(bindingComponent, root, 2
            , (android.widget.ImageView) bindings[19]
            , (android.widget.LinearLayout) bindings[18]
            , (android.widget.LinearLayout) bindings[20]
            , (com.elsavia.tjapp.customui.customedittext.CustomEditText) bindings[2]
            , (com.elsavia.tjapp.customui.customedittext.CustomEditText) bindings[3]
            , (com.elsavia.tjapp.customui.customedittext.CustomEditText) bindings[4]
            , (android.widget.Button) bindings[25]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[24]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.ImageView) bindings[10]
            , (com.elsavia.tjapp.databinding.JoinMeetingHeaderBinding) bindings[9]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.RelativeLayout) bindings[17]
            , (android.widget.RelativeLayout) bindings[15]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.RelativeLayout) bindings[22]
            , (com.iflytek.common.view.SwitchButton) bindings[21]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.ImageView) bindings[16]
            );
        // Resets the tags that mapBindings used to find the tagged views in slots 0 to 8;
        // setRootTag below then tags the root with this binding.
        this.nameEdit.setTag(null);
        this.topicEdit.setTag(null);
        this.descriptionEdit.setTag(null);
        this.bottomLayout.setTag(null);
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.firstLabelText.setTag(null);
        this.secondLabelText.setTag(null);
        this.thirdLabelText.setTag(null);
        this.fourthLabelText.setTag(null);
        setRootTag(root);
        // Schedules the first full bind, which also attaches the three text watchers.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, so only bit 0x200 is left, replacing even the initial
                // -1L. That bit alone is in every read and write mask in executeBindings, so no
                // per-property bits are needed.
                mDirtyFlags = 0x200L;
        }
        // The included header is invalidated too, so a full rebind covers it as well.
        joinMeetingHeader.invalidateAll();
        requestRebind();
    }

    /**
     * Reports pending work if any bit of this binding is set or the included header has its own
     * pending work.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (joinMeetingHeader.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 4 is the variable ID of bookMeetingInfo, the same ID setBookMeetingInfo passes to
        // notifyPropertyChanged; any other ID is ignored and false is returned.
        if (4 == variableId) {
            setBookMeetingInfo((com.elsavia.tjapp.bl.bookmeeting.UpdateBookMeetingInfoBean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setBookMeetingInfo(@Nullable com.elsavia.tjapp.bl.bookmeeting.UpdateBookMeetingInfoBean BookMeetingInfo) {
        // Moves the listener in slot 1 onto the new bean, so its later property changes reach
        // onChangeBookMeetingInfo.
        updateRegistration(1, BookMeetingInfo);
        this.mBookMeetingInfo = BookMeetingInfo;
        synchronized(this) {
            // Bit 0x2 is part of every read mask in executeBindings, so a new bean refreshes all
            // seven bound texts.
            mDirtyFlags |= 0x2L;
        }
        // Tells observers of this binding that variable 4 changed.
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwarded so the included header uses the same lifecycle owner as this binding.
        joinMeetingHeader.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the header and slot 1 the bean registered in setBookMeetingInfo. Returning
        // true means a rebind is needed; false means the change is ignored.
        switch (localFieldId) {
            case 0 :
                return onChangeJoinMeetingHeader((com.elsavia.tjapp.databinding.JoinMeetingHeaderBinding) object, fieldId);
            case 1 :
                return onChangeBookMeetingInfo((com.elsavia.tjapp.bl.bookmeeting.UpdateBookMeetingInfoBean) object, fieldId);
        }
        return false;
    }
    private boolean onChangeJoinMeetingHeader(com.elsavia.tjapp.databinding.JoinMeetingHeaderBinding JoinMeetingHeader, int fieldId) {
        // Only field 0 of the header counts. It sets bit 0x1, which no read mask in
        // executeBindings contains, so only the header itself is rebound.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeBookMeetingInfo(com.elsavia.tjapp.bl.bookmeeting.UpdateBookMeetingInfoBean BookMeetingInfo, int fieldId) {
        // Field 0 means the whole bean changed and sets 0x2, which refreshes every bound text.
        // Each other known ID sets one bit, so only its own view is rewritten: a startTimeDate
        // notice (15) sets 0x40, which matches only mask 0x242 for fourthLabelText.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        // title
        else if (fieldId == 3) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        // password
        else if (fieldId == 6) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        // roleName
        else if (fieldId == 20) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        // startTimeHour
        else if (fieldId == 18) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        // startTimeDate
        else if (fieldId == 15) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        // endTimeHour
        else if (fieldId == 2) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        // endTimeDate
        else if (fieldId == 7) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        // Unknown field IDs return false and leave the flags as they are.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and cleared in one locked step, so changes that arrive during this
        // pass set fresh bits and lead to another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String javaLangStringTitle = null;
        java.lang.String javaLangStringPassword = null;
        java.lang.String bookMeetingInfoStartTimeHour = null;
        java.lang.String bookMeetingInfoEndTimeDate = null;
        java.lang.String bookMeetingInfoEndTimeHour = null;
        java.lang.String bookMeetingInfoRoleName = null;
        com.elsavia.tjapp.bl.bookmeeting.UpdateBookMeetingInfoBean bookMeetingInfo = mBookMeetingInfo;
        java.lang.String bookMeetingInfoStartTimeDate = null;

        // 0x3fe covers bits 1 to 9, all but the header bit 0x1, so a change only in the header
        // skips every bean read.
        if ((dirtyFlags & 0x3feL) != 0) {

                // Each mask is 0x200 (full bind) plus 0x2 (new bean) plus one property bit; here
                // 0x20a = 0x200 + 0x8 + 0x2 for password. With no bean set, the value stays null
                // and null is passed to setText.
                if ((dirtyFlags & 0x20aL) != 0) {
                        if (bookMeetingInfo != null) {
                            // read bookMeetingInfo.password
                            javaLangStringPassword = bookMeetingInfo.getPassword();
                        }
                }
                if ((dirtyFlags & 0x282L) != 0) {
                        if (bookMeetingInfo != null) {
                            // read bookMeetingInfo.endTimeHour
                            bookMeetingInfoEndTimeHour = bookMeetingInfo.getEndTimeHour();
                        }
                }
                if ((dirtyFlags & 0x206L) != 0) {
                        if (bookMeetingInfo != null) {
                            // read bookMeetingInfo.title
                            javaLangStringTitle = bookMeetingInfo.getTitle();
                        }
                }
                if ((dirtyFlags & 0x212L) != 0) {
                        if (bookMeetingInfo != null) {
                            // read bookMeetingInfo.roleName
                            bookMeetingInfoRoleName = bookMeetingInfo.getRoleName();
                        }
                }
                if ((dirtyFlags & 0x242L) != 0) {
                        if (bookMeetingInfo != null) {
                            // read bookMeetingInfo.startTimeDate
                            bookMeetingInfoStartTimeDate = bookMeetingInfo.getStartTimeDate();
                        }
                }
                if ((dirtyFlags & 0x302L) != 0) {
                        if (bookMeetingInfo != null) {
                            // read bookMeetingInfo.endTimeDate
                            bookMeetingInfoEndTimeDate = bookMeetingInfo.getEndTimeDate();
                        }
                }
                if ((dirtyFlags & 0x222L) != 0) {
                        if (bookMeetingInfo != null) {
                            // read bookMeetingInfo.startTimeHour
                            bookMeetingInfoStartTimeHour = bookMeetingInfo.getStartTimeHour();
                        }
                }
        }
        // Each write uses the same mask as its read, so a view is only written when its value was
        // just read.
        if ((dirtyFlags & 0x206L) != 0) {

            TextViewBindingAdapter.setText(this.nameEdit, javaLangStringTitle);
        }
        // The watchers are attached only on a full bind: once from the constructor, and again
        // after each invalidateAll.
        if ((dirtyFlags & 0x200L) != 0) {

            TextViewBindingAdapter.setTextWatcher(this.nameEdit, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, titleWatcher);
            TextViewBindingAdapter.setTextWatcher(this.topicEdit, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, passwordWatcher);
            TextViewBindingAdapter.setTextWatcher(this.descriptionEdit, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, roleNameWatcher);
        }
        if ((dirtyFlags & 0x20aL) != 0) {

            TextViewBindingAdapter.setText(this.topicEdit, javaLangStringPassword);
        }
        if ((dirtyFlags & 0x212L) != 0) {

            TextViewBindingAdapter.setText(this.descriptionEdit, bookMeetingInfoRoleName);
        }
        // firstLabelText shows endTimeHour, secondLabelText endTimeDate, thirdLabelText
        // startTimeHour and fourthLabelText startTimeDate.
        if ((dirtyFlags & 0x282L) != 0) {

            TextViewBindingAdapter.setText(this.firstLabelText, bookMeetingInfoEndTimeHour);
        }
        if ((dirtyFlags & 0x302L) != 0) {

            TextViewBindingAdapter.setText(this.secondLabelText, bookMeetingInfoEndTimeDate);
        }
        if ((dirtyFlags & 0x222L) != 0) {

            TextViewBindingAdapter.setText(this.thirdLabelText, bookMeetingInfoStartTimeHour);
        }
        if ((dirtyFlags & 0x242L) != 0) {

            TextViewBindingAdapter.setText(this.fourthLabelText, bookMeetingInfoStartTimeDate);
        }
        // Runs the included header's bindings in the same pass, after this layout's own views.
        executeBindingsOn(joinMeetingHeader);
    }
}
