/*
 * Binds one BookMeetingDetailEntity to nine TextViews and copies their edits back into it, with an
 * included header binding (titleBar) handled alongside. setEntity registers the entity as observed
 * field 1, sets the entity dirty bit and asks for a rebind. Later property changes on the entity
 * come through onFieldChange and set one bit per property. executeBindings takes and clears those
 * bits under the lock, calls only the getters whose bits are set, and pushes the values into the
 * views. The 0x800 bit is set at start and by invalidateAll; it also attaches TextWatchers whose
 * InverseBindingListeners write each view's current text to the matching entity setter.
 */
package com.elsavia.tjapp.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.elsavia.tjapp.R;

public class ActivityBookMeetingDetailBindingImpl extends ActivityBookMeetingDetailBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Sized to 27, the same view count passed to mapBindings, so each binding index has a
        // slot.
        sIncludes = new ViewDataBinding.IncludedLayouts(27);
        // The include hangs off the root (index 0), and its binding lands in bindings[10], which
        // the constructor passes on as titleBar.
        sIncludes.setIncludes(0, 
            new String[] {"book_meeting_detail_header"},
            new int[] {10},
            new int[] {R.layout.book_meeting_detail_header});
        // Gives binding indices 11 to 26 to views that have ids but no expressions; indices 1 to 9
        // are not in this table and are the TextViews whose tags the constructor clears.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.view_line_2, 11);
        sViewsWithIds.put(R.id.sv_root, 12);
        sViewsWithIds.put(R.id.rl_meeting_time, 13);
        sViewsWithIds.put(R.id.tv_status, 14);
        sViewsWithIds.put(R.id.view_line_1, 15);
        sViewsWithIds.put(R.id.ll_content_top, 16);
        sViewsWithIds.put(R.id.ll_meeting_name, 17);
        sViewsWithIds.put(R.id.sexy, 18);
        sViewsWithIds.put(R.id.birthday, 19);
        sViewsWithIds.put(R.id.view_line_district, 20);
        sViewsWithIds.put(R.id.district, 21);
        sViewsWithIds.put(R.id.tv_meeting_trans_status, 22);
        sViewsWithIds.put(R.id.view_line_professional_field, 23);
        sViewsWithIds.put(R.id.professional_field, 24);
        sViewsWithIds.put(R.id.tv_professional_field, 25);
        sViewsWithIds.put(R.id.btn_btn, 26);
    }

    private ActivityBookMeetingDetailBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the number of observed local fields: slot 0 is titleBar and slot 1 is the
        // entity, matching the cases in onFieldChange. Each cast picks an array index, and the
        // order must match the superclass constructor's parameters; swapping two entries would
        // pass the wrong view or fail the cast.
        super(bindingComponent, root, 2
            , (LinearLayout) bindings[19]
            , (Button) bindings[26]
            , (LinearLayout) bindings[21]
            , (BookMeetingDetailHeaderBinding) bindings[10]
            , (LinearLayout) bindings[16]
            , (LinearLayout) bindings[17]
            , (LinearLayout) bindings[24]
            , (RelativeLayout) bindings[13]
            , (LinearLayout) bindings[0]
            , (LinearLayout) bindings[18]
            , (ScrollView) bindings[12]
            , (TextView) bindings[5]
            , (TextView) bindings[4]
            , (TextView) bindings[1]
            , (TextView) bindings[9]
            , (TextView) bindings[7]
            , (TextView) bindings[6]
            , (TextView) bindings[8]
            , (TextView) bindings[22]
            , (TextView) bindings[25]
            , (TextView) bindings[3]
            , (TextView) bindings[2]
            , (TextView) bindings[14]
            , (View) bindings[15]
            , (View) bindings[11]
            , (View) bindings[20]
            , (View) bindings[23]
            );
        // After mapping, the tags on the root and the nine bound TextViews are cleared, so they no
        // longer hold the markers mapBindings used.
        root.setTag(null);
        this.tvLabel1.setTag(null);
        this.tvLabel2.setTag(null);
        this.tvLabel3.setTag(null);
        this.tvLabel4.setTag(null);
        this.tvLabel5.setTag(null);
        this.tvLabel6.setTag(null);
        this.tvLabel7.setTag(null);
        this.tvLabel10.setTag(null);
        this.tvLabel11.setTag(null);
        // Ties this binding to the root view so the binding can be looked up again from the view.
        setRootTag(root);
        // Schedules the first full bind; views get no text until executeBindings runs.
        invalidateAll();
    }

    public ActivityBookMeetingDetailBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root's view tree and fills a 27-slot array, using sIncludes for
        // the header and sViewsWithIds for the plain id views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 27, sIncludes, sViewsWithIds));
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the bits with flag 11 alone. Every mask in executeBindings contains
                // 0x800, so the next pass refreshes all nine texts and reattaches the watchers.
                // For example, 0x800 & 0x842 is non-zero, so tvLabel1 is set.
                mDirtyFlags = 0x800L;
        }
        // The header keeps its own dirty bits, so it has to be invalidated separately.
        titleBar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reports pending work when either this binding or the included header still has dirty
        // bits.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (titleBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 23 is the entity's variable id. Any other id returns false, which tells the caller this
        // layout has no such variable.
        if (23 == variableId) {
            setEntity((com.elsavia.tjapp.bl.bookmeeting.BookMeetingDetailEntity) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setEntity(@Nullable com.elsavia.tjapp.bl.bookmeeting.BookMeetingDetailEntity Entity) {
        // Observes the new entity in local slot 1 in place of the old one, so its property
        // callbacks arrive at onFieldChange case 1.
        updateRegistration(1, Entity);
        this.mEntity = Entity;
        synchronized(this) {
            // Flag 1 (0x2) is part of every read mask, so a new entity causes every getter to be
            // called again.
            mDirtyFlags |= 0x2L;
        }
        // Tells listeners on the binding itself that variable 23 changed.
        notifyPropertyChanged(23);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passes the lifecycle owner on to the header so the included layout follows the same
        // owner.
        titleBar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Routes a change by observed slot. A true result means the change set a dirty bit and a
        // rebind is wanted; unknown slots return false.
        switch (localFieldId) {
            case 0 :
                return onChangeDetailHeader((com.elsavia.tjapp.databinding.BookMeetingDetailHeaderBinding) object, fieldId);
            case 1 :
                return onChangeBookMeetingDetail((com.elsavia.tjapp.bl.bookmeeting.BookMeetingDetailEntity) object, fieldId);
        }
        return false;
    }
    private boolean onChangeDetailHeader(com.elsavia.tjapp.databinding.BookMeetingDetailHeaderBinding DetailHeader, int fieldId) {
        // Field id 0 is the catch-all "everything changed" id. It sets 0x1, and no read mask in
        // executeBindings includes that bit, so it only causes a pass that ends with
        // executeBindingsOn(titleBar).
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    // maps each changed entity property id to its dirty flag bit (see flag mapping below)
    private boolean onChangeBookMeetingDetail(com.elsavia.tjapp.bl.bookmeeting.BookMeetingDetailEntity BookMeetingDetail, int fieldId) {
        // Id 0 means the whole entity changed, so it sets the entity bit 0x2 rather than a single
        // property bit.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 14) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 18) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 15) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 2) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 7) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == 3) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == 17) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        else if (fieldId == 6) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        else if (fieldId == 20) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The bits are copied and cleared inside the lock, so a change that arrives during this
        // pass sets fresh bits and leads to another pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String androidXDatabindingViewDataBindingSafeUnboxEntityEndTimeDate = null;
        // The entity is read once into a local, so one pass works on a single object even if
        // setEntity runs while it is in progress.
        com.elsavia.tjapp.bl.bookmeeting.BookMeetingDetailEntity bookMeetingDetail = mEntity;
        java.lang.String androidXDatabindingViewDataBindingSafeUnboxEntityLocalPmi = null;
        java.lang.String androidXDatabindingViewDataBindingSafeUnboxEntityTitle = null;
        java.lang.String androidXDatabindingViewDataBindingSafeUnboxEntityMeetingDur = null;
        java.lang.String androidXDatabindingViewDataBindingSafeUnboxEntityPassword = null;
        java.lang.String androidXDatabindingViewDataBindingSafeUnboxEntityEndTimeHour = null;
        java.lang.String androidXDatabindingViewDataBindingSafeUnboxEntityRoleName = null;
        java.lang.String entityStartTimeHour = null;
        java.lang.String entityStartTimeDate = null;

        // 0xffe covers bits 1 to 11, which is everything except the header bit, so a header-only
        // change skips all getters.
        if ((dirtyFlags & 0xffeL) != 0) {


                // With no entity, every local stays null, and any text whose bit is set is still
                // passed null below.
                if (bookMeetingDetail != null) {
                    // 0x812 is the entity bit 0x2, plus startTimeDate 0x10, plus the
                    // full-invalidate bit 0x800. The other masks follow the same pattern with
                    // their own property bit.
                    if ((dirtyFlags & 0x812L) != 0) {
                        // read Entity.startTimeDate
                        entityStartTimeDate = bookMeetingDetail.getStartTimeDate();
                    }
                    if ((dirtyFlags & 0x902L) != 0) {
                        // read Entity.localPmi
                        androidXDatabindingViewDataBindingSafeUnboxEntityLocalPmi = bookMeetingDetail.getLocalPmi();
                    }
                    if ((dirtyFlags & 0x882L) != 0) {
                        // read Entity.title
                        androidXDatabindingViewDataBindingSafeUnboxEntityTitle = bookMeetingDetail.getTitle();
                    }
                    if ((dirtyFlags & 0x806L) != 0) {
                        // read Entity.meetingDur
                        androidXDatabindingViewDataBindingSafeUnboxEntityMeetingDur = bookMeetingDetail.getMeetingDur();
                    }
                    if ((dirtyFlags & 0x842L) != 0) {
                        // read Entity.endTimeDate
                        androidXDatabindingViewDataBindingSafeUnboxEntityEndTimeDate = bookMeetingDetail.getEndTimeDate();
                    }
                    if ((dirtyFlags & 0xc02L) != 0) {
                        // read Entity.roleName
                        androidXDatabindingViewDataBindingSafeUnboxEntityRoleName = bookMeetingDetail.getRoleName();
                    }
                    if ((dirtyFlags & 0x822L) != 0) {
                        // read Entity.endTimeHour
                        androidXDatabindingViewDataBindingSafeUnboxEntityEndTimeHour = bookMeetingDetail.getEndTimeHour();
                    }
                    if ((dirtyFlags & 0x80aL) != 0) {
                        // read Entity.startTimeHour
                        entityStartTimeHour = bookMeetingDetail.getStartTimeHour();
                    }
                    if ((dirtyFlags & 0xa02L) != 0) {
                        // read Entity.password
                        androidXDatabindingViewDataBindingSafeUnboxEntityPassword = bookMeetingDetail.getPassword();
                    }
                }
        }
        // Each setText uses the same mask as the getter that produced its value, so a view is only
        // written in a pass where its value was read.
        if ((dirtyFlags & 0x842L) != 0) {

            TextViewBindingAdapter.setText(this.tvLabel1, androidXDatabindingViewDataBindingSafeUnboxEntityEndTimeDate);
        }
        // The watchers are attached only on a full invalidation. Each one passes null for the
        // before and on callbacks and hooks only the after-text callback to that view's inverse
        // listener.
        if ((dirtyFlags & 0x800L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.tvLabel1, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, endTimeDateListener);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.tvLabel2, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, endTimeHourListener);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.tvLabel3, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, meetingDurListener);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.tvLabel4, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, roleNameListener);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.tvLabel5, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, localPmiListener);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.tvLabel6, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, titleListener);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.tvLabel7, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, passwordListener);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.tvLabel10, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, startTimeDateListener);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.tvLabel11, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, startTimeHourListener);
        }
        if ((dirtyFlags & 0x822L) != 0) {

            TextViewBindingAdapter.setText(this.tvLabel2, androidXDatabindingViewDataBindingSafeUnboxEntityEndTimeHour);
        }
        if ((dirtyFlags & 0x806L) != 0) {

            TextViewBindingAdapter.setText(this.tvLabel3, androidXDatabindingViewDataBindingSafeUnboxEntityMeetingDur);
        }
        if ((dirtyFlags & 0xc02L) != 0) {

            TextViewBindingAdapter.setText(this.tvLabel4, androidXDatabindingViewDataBindingSafeUnboxEntityRoleName);
        }
        if ((dirtyFlags & 0x902L) != 0) {

            TextViewBindingAdapter.setText(this.tvLabel5, androidXDatabindingViewDataBindingSafeUnboxEntityLocalPmi);
        }
        if ((dirtyFlags & 0x882L) != 0) {

            TextViewBindingAdapter.setText(this.tvLabel6, androidXDatabindingViewDataBindingSafeUnboxEntityTitle);
        }
        if ((dirtyFlags & 0xa02L) != 0) {

            TextViewBindingAdapter.setText(this.tvLabel7, androidXDatabindingViewDataBindingSafeUnboxEntityPassword);
        }
        if ((dirtyFlags & 0x812L) != 0) {

            TextViewBindingAdapter.setText(this.tvLabel10, entityStartTimeDate);
        }
        if ((dirtyFlags & 0x80aL) != 0) {

            TextViewBindingAdapter.setText(this.tvLabel11, entityStartTimeHour);
        }
        // The header's pending bindings run at the end of every pass, whatever bits were set.
        executeBindingsOn(titleBar);
    }
    // Listener Stub Implementations
    private InverseBindingListener endTimeDateListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of Entity.endTimeDate
            //         is Entity.setEndTimeDate((java.lang.String) callbackArg_0)
            java.lang.String callbackArg0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(tvLabel1);
            // The entity is read at the moment of the edit, so after setEntity(null) edits are
            // dropped, not stored.
            com.elsavia.tjapp.bl.bookmeeting.BookMeetingDetailEntity Entity = mEntity;
            // Entity != null
            boolean entityJavaLangObjectNull = false;



            entityJavaLangObjectNull = (Entity) != (null);
            if (entityJavaLangObjectNull) {




                // The raw TextView text is stored unchanged; no trimming or validation happens on
                // this path.
                Entity.setEndTimeDate(callbackArg0);
            }
        }
    };
    private InverseBindingListener endTimeHourListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of Entity.endTimeHour
            //         is Entity.setEndTimeHour((java.lang.String) callbackArg_0)
            java.lang.String callbackArg0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(tvLabel2);
            // Entity != null
            boolean entityJavaLangObjectNull = false;
            // Same write-back as endTimeDateListener, from tvLabel2 to setEndTimeHour. The entity
            // is read after the text here, and both are plain local reads.
            com.elsavia.tjapp.bl.bookmeeting.BookMeetingDetailEntity Entity = mEntity;



            entityJavaLangObjectNull = (Entity) != (null);
            if (entityJavaLangObjectNull) {




                Entity.setEndTimeHour(callbackArg0);
            }
        }
    };
    private InverseBindingListener meetingDurListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of Entity.meetingDur
            //         is Entity.setMeetingDur((java.lang.String) callbackArg_0)
            java.lang.String callbackArg0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(tvLabel3);
            // Writes tvLabel3's text to setMeetingDur, dropping it when no entity is set.
            com.elsavia.tjapp.bl.bookmeeting.BookMeetingDetailEntity Entity = mEntity;
            // Entity != null
            boolean entityJavaLangObjectNull = false;



            entityJavaLangObjectNull = (Entity) != (null);
            if (entityJavaLangObjectNull) {




                Entity.setMeetingDur(callbackArg0);
            }
        }
    };
    private InverseBindingListener roleNameListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of Entity.roleName
            //         is Entity.setRoleName((java.lang.String) callbackArg_0)
            java.lang.String callbackArg0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(tvLabel4);
            // Writes tvLabel4's text to setRoleName, dropping it when no entity is set.
            com.elsavia.tjapp.bl.bookmeeting.BookMeetingDetailEntity Entity = mEntity;
            // Entity != null
            boolean entityJavaLangObjectNull = false;



            entityJavaLangObjectNull = (Entity) != (null);
            if (entityJavaLangObjectNull) {




                Entity.setRoleName(callbackArg0);
            }
        }
    };
    private InverseBindingListener localPmiListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of Entity.localPmi
            //         is Entity.setLocalPmi((java.lang.String) callbackArg_0)
            java.lang.String callbackArg0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(tvLabel5);
            // Entity != null
            boolean entityJavaLangObjectNull = false;
            // Writes tvLabel5's text to setLocalPmi, dropping it when no entity is set.
            com.elsavia.tjapp.bl.bookmeeting.BookMeetingDetailEntity Entity = mEntity;



            entityJavaLangObjectNull = (Entity) != (null);
            if (entityJavaLangObjectNull) {




                Entity.setLocalPmi(callbackArg0);
            }
        }
    };
    private InverseBindingListener titleListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of Entity.title
            //         is Entity.setTitle((java.lang.String) callbackArg_0)
            java.lang.String callbackArg0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(tvLabel6);
            // Entity != null
            boolean entityJavaLangObjectNull = false;
            // Writes tvLabel6's text to setTitle, dropping it when no entity is set.
            com.elsavia.tjapp.bl.bookmeeting.BookMeetingDetailEntity Entity = mEntity;



            entityJavaLangObjectNull = (Entity) != (null);
            if (entityJavaLangObjectNull) {




                Entity.setTitle(callbackArg0);
            }
        }
    };
    private InverseBindingListener passwordListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of Entity.password
            //         is Entity.setPassword((java.lang.String) callbackArg_0)
            java.lang.String callbackArg0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(tvLabel7);
            // Entity != null
            boolean entityJavaLangObjectNull = false;
            // Writes tvLabel7's text to setPassword as plain text, dropping it when no entity is
            // set.
            com.elsavia.tjapp.bl.bookmeeting.BookMeetingDetailEntity Entity = mEntity;



            entityJavaLangObjectNull = (Entity) != (null);
            if (entityJavaLangObjectNull) {




                Entity.setPassword(callbackArg0);
            }
        }
    };
    private InverseBindingListener startTimeDateListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of Entity.startTimeDate
            //         is Entity.setStartTimeDate((java.lang.String) callbackArg_0)
            java.lang.String callbackArg0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(tvLabel10);
            // Writes tvLabel10's text to setStartTimeDate, dropping it when no entity is set.
            com.elsavia.tjapp.bl.bookmeeting.BookMeetingDetailEntity Entity = mEntity;
            // Entity != null
            boolean entityJavaLangObjectNull = false;



            entityJavaLangObjectNull = (Entity) != (null);
            if (entityJavaLangObjectNull) {


                Entity.setStartTimeDate(callbackArg0);
            }
        }
    };
    private InverseBindingListener startTimeHourListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of Entity.startTimeHour
            //         is Entity.setStartTimeHour((java.lang.String) callbackArg_0)
            java.lang.String callbackArg0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(tvLabel11);
            // Writes tvLabel11's text to setStartTimeHour, dropping it when no entity is set.
            com.elsavia.tjapp.bl.bookmeeting.BookMeetingDetailEntity Entity = mEntity;
            // Entity != null
            boolean entityJavaLangObjectNull = false;



            entityJavaLangObjectNull = (Entity) != (null);
            if (entityJavaLangObjectNull) {


                Entity.setStartTimeHour(callbackArg0);
            }
        }
    };
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): titleBar
        flag 1 (0x2L): Entity
        flag 2 (0x4L): Entity.meetingDur
        flag 3 (0x8L): Entity.startTimeHour
        flag 4 (0x10L): Entity.startTimeDate
        flag 5 (0x20L): Entity.endTimeHour
        flag 6 (0x40L): Entity.endTimeDate
        flag 7 (0x80L): Entity.title
        flag 8 (0x100L): Entity.localPmi
        flag 9 (0x200L): Entity.password
        flag 10 (0x400L): Entity.roleName
        flag 11 (0x800L): null
    flag mapping end*/
}
