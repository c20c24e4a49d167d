package app.model;

import android.graphics.drawable.Drawable;

import androidx.databinding.ObservableBoolean;
import androidx.databinding.a_2;
import androidx.databinding.n_2;

import app.view.callback.ViewClickListener;

/**
 * Observable state for data binding. Click handlers forward to the listener and do nothing while
 * none is set.
 */
public class ActionViewModel extends a_2 {

    public final ObservableBoolean showLeft = new ObservableBoolean();

    public final ObservableBoolean showRight = new ObservableBoolean();

    public final ObservableBoolean showProgress = new ObservableBoolean();

    public final ObservableBoolean loading = new ObservableBoolean();

    public final ObservableBoolean enabled = new ObservableBoolean();

    public final n_2<String> titleText = new n_2<>();

    public final n_2<String> subtitleText = new n_2<>();

    public final n_2<String> rightText = new n_2<>();

    public final n_2<Drawable> leftIcon = new n_2<>();

    public final n_2<Drawable> rightIcon = new n_2<>();

    public final n_2<Drawable> centerIcon = new n_2<>();

    private ViewClickListener listener;


    public void onLeftClick() {
        if (listener != null) {
            listener.onLeftViewClick();
        }
    }

    public void onRightClick() {
        if (listener != null) {
            listener.onRightViewClick();
        }
    }

    /**
     * Only one listener is kept: a new one replaces the old, and null detaches it.
     */
    public void setListener(ViewClickListener listener) {
        this.listener = listener;
    }

}
