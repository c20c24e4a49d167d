// Stand-in for the UnionPay payment plugin (com.unionpay, not served on Maven Central): UPPayAssistEx.
// The plugin is not available here: startPay answers the calling activity at once with
// pay_result "fail" (unpaid), as the plugin's own result would arrive.
package com.unionpay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.lang.reflect.Method;

public class UPPayAssistEx {
    public static final int PLUGIN_VALID = 0;
    public static final int PLUGIN_NOT_FOUND = -1;
    private static final int REQUEST_CODE = 10;

    public static int startPay(Context context, String spId, String sysProvider, String orderInfo, String mode) {
        if (context instanceof Activity) {
            Intent data = new Intent();
            data.putExtra("pay_result", "fail");
            try {
                Method m = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
                m.setAccessible(true);
                m.invoke(context, REQUEST_CODE, Activity.RESULT_OK, data);
            } catch (Exception ignored) {
            }
        }
        return PLUGIN_NOT_FOUND;
    }
}
