/*
 * Holds a settings layout's views as final fields, among them a CustomEditText, a grid, a progress
 * view, a tag flow layout and a nested header binding. It also keeps a protected ActionViewModel
 * slot for subclasses.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import app.model.ActionViewModel;

import com.elsavia.tjapp.customui.customedittext.CustomEditText;
import com.elsavia.tjapp.utils.ui.CustomHProgressView;
import com.elsavia.tjapp.utils.ui.MyGridView;
import com.elsavia.tjapp.utils.ui.TagFlowLayout;

public abstract class SettingsBinding3 extends ViewDataBinding {
    public final Button btnSubmit;
    public final LinearLayout llRoot;
    public final CustomEditText customEditText;
    public final TextView tvTitle;
    /**
     * A nested binding, so the included header's views are reached through it.
     */
    public final com.elsavia.tjapp.databinding.HeaderBinding includeTags;
    public final MyGridView gridView;
    public final CustomHProgressView progressView;
    public final TagFlowLayout tagFlowLayout;
    public final TextView tvHint;
    /**
     * No setter is declared here, so the field stays null until a subclass assigns it.
     */
    protected ActionViewModel viewModel;

    /**
     * btnSubmit comes before llRoot. tvTitle and tvHint are both TextView and sit far apart, so
     * swapping them compiles silently.
     */
    protected SettingsBinding3(Object bindingComponent, View root, int localFieldCount
            , Button btnSubmit
            , LinearLayout llRoot
            , CustomEditText customEditText
            , TextView tvTitle
            , com.elsavia.tjapp.databinding.HeaderBinding includeTags
            , MyGridView gridView
            , CustomHProgressView progressView
            , TagFlowLayout tagFlowLayout
            , TextView tvHint
    ) {
        super(bindingComponent, root, localFieldCount);
        this.btnSubmit = btnSubmit;
        this.llRoot = llRoot;
        this.customEditText = customEditText;
        this.tvTitle = tvTitle;
        this.includeTags = includeTags;
        this.gridView = gridView;
        this.progressView = progressView;
        this.tagFlowLayout = tagFlowLayout;
        this.tvHint = tvHint;
    }
}
