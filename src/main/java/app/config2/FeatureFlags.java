/*
 * Two public mutable flags, both false until other code sets them.
 */
package app.config2;

public class FeatureFlags {
    public static boolean enabledA = false;
    public static boolean enabledB = false;
}
