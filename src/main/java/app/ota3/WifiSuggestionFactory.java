/*
 * Returns a new Android WifiNetworkSuggestion builder for callers to configure.
 */
package app.ota3;

public final class WifiSuggestionFactory {
    public static android.net.wifi.WifiNetworkSuggestion.Builder newBuilder() {
        return new android.net.wifi.WifiNetworkSuggestion.Builder();
    }
}
