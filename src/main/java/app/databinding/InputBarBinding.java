/*
 * Exposes the views of an input bar as public final fields that the constructor sets once: a
 * CustomEditText, confirm and cancel Buttons, and hint, count and error TextViews inside a root
 * LinearLayout.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.elsavia.tjapp.customui.customedittext.CustomEditText;

public abstract class InputBarBinding extends ViewDataBinding {
    public final Button btnConfirm;
    public final TextView tvCount;
    public final TextView tvHint;
    public final CustomEditText etInput;
    public final LinearLayout llRoot;
    public final Button btnCancel;
    public final TextView tvError;

    /**
     * btnCancel and btnConfirm are adjacent, and so are tvHint, tvCount and tvError, and the
     * compiler cannot tell them apart. The order of arguments in the call alone decides which
     * field points at which view.
     */
    protected InputBarBinding(Object bindingComponent, View root, int localFieldCount,
                              LinearLayout llRoot, Button btnCancel, Button btnConfirm,
                              CustomEditText etInput, TextView tvHint, TextView tvCount,
                              TextView tvError) {
        super(bindingComponent, root, localFieldCount);
        this.llRoot = llRoot;
        this.btnCancel = btnCancel;
        this.btnConfirm = btnConfirm;
        this.etInput = etInput;
        this.tvHint = tvHint;
        this.tvCount = tvCount;
        this.tvError = tvError;
    }
}
