/*
 * Holds header bar state as public observable fields that layouts bind to and that owning code
 * sets directly. The two click methods are the only path from the view back to a
 * ViewClickListener.
 */
package app.model;

import android.graphics.drawable.Drawable;

import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;

import app.view.callback.ViewClickListener;
import com.elsavia.tjapp.customui.header.viewmodel.HeaderViewModel;

/**
 * Observable state for data binding; the header bindings take it as their HeaderViewModel. Click handlers forward to the listener and do nothing while
 * none is set.
 */
public class ActionViewModel extends HeaderViewModel {

    /**
     * The observable fields are final, so bindings keep the same instances and see each later set
     * call; their initial values are false or null.
     */
    public final ObservableBoolean showLeft = new ObservableBoolean();

    public final ObservableBoolean showRight = new ObservableBoolean();

    public final ObservableBoolean showProgress = new ObservableBoolean();

    public final ObservableBoolean enabled = new ObservableBoolean();

    public final ObservableField<String> subtitleText = new ObservableField<>();

    public final ObservableField<Drawable> centerIcon = new ObservableField<>();

    public final ObservableBoolean middleVisible = new ObservableBoolean();

    public final ObservableBoolean botLineVisible = new ObservableBoolean();

    public final ObservableField<String> leftBtnText = new ObservableField<>();

    public final ObservableField<String> rightBtnText = new ObservableField<>();

    public final ObservableField<Drawable> leftDrawable = new ObservableField<>();

    public final ObservableField<Drawable> middleDrawable = new ObservableField<>();

    public final ObservableField<Drawable> rightDrawable = new ObservableField<>();

    /**
     * May be null, either before setListener is called or after setListener(null); both click
     * methods check for it.
     */
    private ViewClickListener listener;


    /**
     * Forwards to onLeftViewClick of whichever listener is set at click time.
     */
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
     * Replaces any earlier listener, so only the last one set receives clicks.
     */
    public void setListener(ViewClickListener listener) {
        this.listener = listener;
    }

}
