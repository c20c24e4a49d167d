// Stand-in for the Umeng push vendor channel org.android.agoo.honor (not served on Maven Central): HonorRegister.
// The vendor channel is not available here: register does nothing.
package org.android.agoo.honor;

import android.app.Application;

public class HonorRegister {
    public static void register(Application context) {
    }
}
