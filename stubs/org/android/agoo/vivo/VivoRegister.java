// Stand-in for the Umeng push vendor channel org.android.agoo.vivo (not served on Maven Central): VivoRegister.
// The vendor channel is not available here: register does nothing.
package org.android.agoo.vivo;

import android.content.Context;

public class VivoRegister {
    public static void register(Context context) {
    }
}
