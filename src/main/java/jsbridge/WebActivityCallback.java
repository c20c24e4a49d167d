package jsbridge;

import com.elsavia.tjapp.web.FullScreenWebActivity;

import history.HistoryStore;

/** Holds the activity and a string for a {@link HistoryStore.Listener}. */
public final class WebActivityCallback implements HistoryStore.Listener {
    public final FullScreenWebActivity activity;
    public final String url;

    public WebActivityCallback(FullScreenWebActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    /**
     * Hands the time to the page function named by url.
     */
    @Override
    public void onTime(long timeAfter) {
        activity.callPageFunction(url, timeAfter);
    }
}
