package app.view.callback;

/**
 * Clicks on the left and right buttons of a header bar, forwarded by its view model.
 */
public interface ViewClickListener {

    void onLeftViewClick();

    void onRightViewClick();
}
