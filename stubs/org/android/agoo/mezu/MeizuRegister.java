// Stand-in for the Umeng push vendor channel org.android.agoo.mezu (not served on Maven Central): MeizuRegister.
// The vendor channel is not available here: register does nothing.
package org.android.agoo.mezu;

import android.content.Context;

public class MeizuRegister {
    public static void register(Context context, String appId, String appKey) {
    }
}
