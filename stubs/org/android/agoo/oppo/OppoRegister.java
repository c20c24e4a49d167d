// Stand-in for the Umeng push vendor channel org.android.agoo.oppo (not served on Maven Central): OppoRegister.
// The vendor channel is not available here: register does nothing.
package org.android.agoo.oppo;

import android.content.Context;

public class OppoRegister {
    public static void register(Context context, String appKey, String appSecret) {
    }
}
