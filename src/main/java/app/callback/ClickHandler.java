package app.callback;

import android.view.View;

/**
 * Click listener of a binding: hands each click back to its handler with the id it was made
 * with, so one handler method serves several views.
 */
public final class ClickHandler implements View.OnClickListener {

    final Handler mListener;

    final int mSourceId;

    public ClickHandler(Handler listener, int sourceId) {
        mListener = listener;
        mSourceId = sourceId;
    }

    @Override
    public void onClick(View callbackArg0) {
        mListener.onClick(mSourceId, callbackArg0);
    }

    public interface Handler {
        void onClick(int sourceId, View callbackArg0);
    }
}
