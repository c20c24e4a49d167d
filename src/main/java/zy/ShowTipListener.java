package zy;

/**
 * Asked to show the short "saved" tip on the home page.
 */
public interface ShowTipListener {
    void onShowTip();
}
