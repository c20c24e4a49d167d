package callback;

import android.view.View;

/**
 * Click listener that data bindings attach to their views: a click calls back into the binding with
 * the id the binding gave this listener.
 */
public final class ClickHandler implements View.OnClickListener {
    /** The binding side: gets the source id of the clicked view. */
    public interface Listener {
        void onClick(int sourceId, View callbackArg_0);
    }

    /** The same callback under the name some bindings implement. */
    public interface Handler extends Listener {
    }

    final Listener mListener;
    final int mSourceId;

    public ClickHandler(Listener listener, int sourceId) {
        mListener = listener;
        mSourceId = sourceId;
    }

    @Override
    public void onClick(View callbackArg_0) {
        mListener.onClick(mSourceId, callbackArg_0);
    }
}
