package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of dialog_common_tips: the views of the layout that its subclass DialogProgressBinding binds.
 */
public abstract class DialogProgressBaseBinding extends ViewDataBinding {
    protected viewmodel.DialogViewModel viewModel;
    @NonNull
    public final android.widget.LinearLayout cancelBtn;

    @NonNull
    public final android.widget.LinearLayout dialogLayout;

    @NonNull
    public final android.widget.TextView subtitleText;

    @NonNull
    public final android.widget.ImageView statusText;

    @NonNull
    public final android.widget.ImageView dialogIvLeftLineClick;

    @NonNull
    public final android.widget.ProgressBar dialogProgressLine;

    @NonNull
    public final android.widget.ProgressBar dialogProgressRound;

    @NonNull
    public final android.widget.TextView dialogProgressTxt;

    @NonNull
    public final android.widget.TextView okButton;

    @NonNull
    public final android.widget.TextView cancelButton;

    @NonNull
    public final android.widget.TextView statusLine;

    @NonNull
    public final android.widget.TextView titleText;

    @NonNull
    public final android.view.View okLine;

    protected DialogProgressBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
            android.widget.LinearLayout cancelBtn,
            android.widget.LinearLayout dialogLayout,
            android.widget.TextView subtitleText,
            android.widget.ImageView statusText,
            android.widget.ImageView dialogIvLeftLineClick,
            android.widget.ProgressBar dialogProgressLine,
            android.widget.ProgressBar dialogProgressRound,
            android.widget.TextView dialogProgressTxt,
            android.widget.TextView okButton,
            android.widget.TextView cancelButton,
            android.widget.TextView statusLine,
            android.widget.TextView titleText,
            android.view.View okLine) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cancelBtn = cancelBtn;
        this.dialogLayout = dialogLayout;
        this.subtitleText = subtitleText;
        this.statusText = statusText;
        this.dialogIvLeftLineClick = dialogIvLeftLineClick;
        this.dialogProgressLine = dialogProgressLine;
        this.dialogProgressRound = dialogProgressRound;
        this.dialogProgressTxt = dialogProgressTxt;
        this.okButton = okButton;
        this.cancelButton = cancelButton;
        this.statusLine = statusLine;
        this.titleText = titleText;
        this.okLine = okLine;
    }

    protected viewmodel.DialogViewModel mViewModel;

    public abstract void setViewModel(viewmodel.DialogViewModel viewModel);

    public viewmodel.DialogViewModel getViewModel() {
        return mViewModel;
    }
}
