// Stand-in for the Umeng push vendor channel org.android.agoo.huawei (not served on Maven Central): HuaWeiRegister.
// The vendor channel is not available here: register does nothing.
package org.android.agoo.huawei;

import android.app.Application;

public class HuaWeiRegister {
    public static void register(Application context) {
    }
}
