/*
 * Holds typed, final references to the views of a feedback form layout, so callers read them as
 * fields instead of looking them up by id. A concrete subclass supplies the views once, and this
 * class only stores them.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.elsavia.tjapp.customui.customedittext.CustomEditText;
import com.iflytek.common.view.bar.TitleBar;

public abstract class ActivityFeedbackBinding extends ViewDataBinding {
    public final CustomEditText customEditText;
    public final EditText editOne;
    public final EditText editTwo;
    public final EditText editThree;
    public final Button btnSubmit;
    public final TextView tvHint;
    public final LinearLayout llForm;
    public final TitleBar titleBar;

    /**
     * Parameters arrive in field order. Three of them are plain EditText, so passing editOne,
     * editTwo and editThree in the wrong order still compiles but swaps the views. No argument is
     * checked for null.
     */
    protected ActivityFeedbackBinding(Object bindingComponent, View root, int localFieldCount
            , CustomEditText customEditText
            , EditText editOne
            , EditText editTwo
            , EditText editThree
            , Button btnSubmit
            , TextView tvHint
            , LinearLayout llForm
            , TitleBar titleBar
    ) {
        // The base constructor receives the root view and the number of observable fields it
        // should track.
        super(bindingComponent, root, localFieldCount);
        this.customEditText = customEditText;
        this.editOne = editOne;
        this.editTwo = editTwo;
        this.editThree = editThree;
        this.btnSubmit = btnSubmit;
        this.tvHint = tvHint;
        this.llForm = llForm;
        this.titleBar = titleBar;
    }
}
