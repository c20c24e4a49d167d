/*
 * Builds the binding for a home layout by looking up twenty-eight views with findViewById on the
 * root and handing them to the superclass in a fixed order. The only variable it accepts is the
 * header view model, which it stores. invalidateAll, hasPendingBindings, onFieldChange and
 * executeBindings do no work, so no view changes through this class after construction.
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
 * The binding of activity_main_v2 (the old shell's home: MainActivity and Homefragment): each view
 * is found by its id; the header model is kept, the layout binds no expression.
 */
public class ActivityMainV2BindingImpl extends ActivityMainV2Binding {

    public ActivityMainV2BindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Lookups run once, at construction. The argument order must match the superclass
        // constructor's view parameters, or views go to the wrong fields. The 0 means no observed
        // local fields.
        super(bindingComponent, root, 0,
                root.findViewById(R.id.main_image_left), root.findViewById(R.id.main_image_right),
                root.findViewById(R.id.main_title), root.findViewById(R.id.title_list), root.findViewById(R.id.title_my),
                root.findViewById(R.id.main_tab_text_1), root.findViewById(R.id.main_tab_text_2),
                root.findViewById(R.id.main_tab_text_3), root.findViewById(R.id.main_tab_text_4),
                root.findViewById(R.id.main_tab_text_5), root.findViewById(R.id.main_tab_text_6),
                root.findViewById(R.id.main_tab_text_7), root.findViewById(R.id.main_badge),
                root.findViewById(R.id.main_badge_two), root.findViewById(R.id.main_device_layout),
                root.findViewById(R.id.link_fail), root.findViewById(R.id.link_success),
                root.findViewById(R.id.link_connecting), root.findViewById(R.id.main_start_record),
                root.findViewById(R.id.titleIconScan), root.findViewById(R.id.main_import_transfer),
                root.findViewById(R.id.meeting_video), root.findViewById(R.id.main_content),
                root.findViewById(R.id.main_storage), root.findViewById(R.id.main_text_two),
                root.findViewById(R.id.main_buttons), root.findViewById(R.id.main_view_pager),
                root.findViewById(R.id.main_index));
        // Clears the root's plain tag. setRootTag then records this binding on the root so that it
        // can later be retrieved from the view.
        root.setTag(null);
        setRootTag(root);
    }

    public void setViewModel(@Nullable HeaderViewModel viewModel) {
        // Stores the model without setting a dirty flag or requesting a rebind, which matches
        // executeBindings reading nothing.
        this.viewModel = viewModel;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Only BR.viewModel is accepted. Any other id returns false, telling the caller that the
        // variable was not set.
        if (BR.viewModel == variableId) {
            setViewModel((HeaderViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    public boolean hasPendingBindings() {
        // No pending state is tracked here, so this binding never reports work to run.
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
