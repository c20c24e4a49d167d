package settingpage;

/**
 * Which rows of the settings screen show, by login state.
 */
public class SettingsVisibility {

    /**
     * The rows that need an account show only when logged in.
     */
    public static boolean showLoginItems(boolean isLogin) {
        return isLogin;
    }

    /**
     * With the account rows hidden, the first row is the last one shown and takes the rounded
     * bottom background.
     */
    public static boolean useBottomSelector(boolean loginItemsShown) {
        return !loginItemsShown;
    }
}
