// Stand-in for the Umeng push vendor channel org.android.agoo.xiaomi (not served on Maven Central): MiPushRegistar.
// The vendor channel is not available here: register does nothing.
package org.android.agoo.xiaomi;

import android.content.Context;

public class MiPushRegistar {
    public static void register(Context context, String appId, String appKey) {
    }
}
