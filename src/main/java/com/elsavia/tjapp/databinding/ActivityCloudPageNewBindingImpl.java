/*
 * Finds each view of its layout by id under the root and hands them to the superclass constructor
 * in the order that constructor declares. After that the object only records a header model. It
 * observes nothing and runs no binding pass, so setting the model changes no view, and screen code
 * reads the view fields directly.
 */
package com.elsavia.tjapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.elsavia.tjapp.BR;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.customui.header.viewmodel.HeaderViewModel;

/**
 * The binding of activity_cloud_page_new (the old shell's meeting tab): each view is found by its
 * id; the header model is kept, the layout binds no expression.
 */
public class ActivityCloudPageNewBindingImpl extends ActivityCloudPageNewBinding {

    /**
     * Each findViewById searches the whole tree under root and returns null for an id the inflated
     * layout lacks, so such a field ends up null rather than raising an error. The count 0 means
     * no observed fields.
     */
    public ActivityCloudPageNewBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0,
                root.findViewById(R.id.cloud_app_bar), root.findViewById(R.id.meeting_record_layout),
                root.findViewById(R.id.cloud_collapse_toolbar), root.findViewById(R.id.icon_appointment),
                root.findViewById(R.id.cloud_root), root.findViewById(R.id.cloud_header_layout),
                root.findViewById(R.id.cloud_meeting_layout), root.findViewById(R.id.join_meeting_layout),
                root.findViewById(R.id.create_meeting_layout), root.findViewById(R.id.cloud_icon_file_title),
                root.findViewById(R.id.iconTopTitle), root.findViewById(R.id.icon_file),
                root.findViewById(R.id.layout_backtop), root.findViewById(R.id.book_meeting_layout),
                root.findViewById(R.id.cloud_unread_point), root.findViewById(R.id.cloud_history_list),
                root.findViewById(R.id.cloud_booked_list), root.findViewById(R.id.cloud_title_layout),
                root.findViewById(R.id.cloud_marquee), root.findViewById(R.id.cloud_toolbar),
                root.findViewById(R.id.cloud_tab_booked), root.findViewById(R.id.cloud_records_text),
                root.findViewById(R.id.cloud_tab_history), root.findViewById(R.id.tv_to_download),
                root.findViewById(R.id.cloud_book_text), root.findViewById(R.id.cloud_tab_booked_line),
                root.findViewById(R.id.cloud_tab_history_line), root.findViewById(R.id.cloud_bottom_line));
        // Clearing the root's tag and then calling setRootTag leaves this binding on the root, so
        // it can later be looked up from the view.
        root.setTag(null);
        setRootTag(root);
    }

    /**
     * Only stores the reference. With no requestRebind or notify call, nothing reacts to the new
     * model.
     */
    public void setHeaderViewModel(@Nullable HeaderViewModel headerViewModel) {
        this.mHeaderViewModel = headerViewModel;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // For example, setVariable(BR.headerViewModel, model) stores model and returns true. Any
        // other id returns false and leaves state untouched. An object that is not a
        // HeaderViewModel under the right id throws ClassCastException.
        if (BR.headerViewModel == variableId) {
            setHeaderViewModel((HeaderViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
    }
}
