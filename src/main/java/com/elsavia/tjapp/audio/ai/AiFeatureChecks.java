/*
 * Static checks that gate AI use: canUseAi needs a config, no expiry, the feature flag, and a code
 * other than the single one isTargetCode matches.
 */
package com.elsavia.tjapp.audio.ai;

public final class AiFeatureChecks {
    public static boolean isFeatureAvailable() {
        return true;
    }

    public static boolean isTargetCode(String code) {
        return "360016".equals(code);
    }

    public static boolean canUseAi(boolean hasConfig, boolean isExpired, boolean isTargetCode, boolean isFeatureEnabled) {
        return hasConfig && !isExpired && !isTargetCode && isFeatureEnabled;
    }
}
