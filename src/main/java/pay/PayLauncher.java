/*
 * Opens the payment activity with the payment info as an intent extra and no transition animation.
 */
package pay;

import android.app.Activity;
import android.content.Intent;

import com.elsavia.tjapp.pay.TjPayActivity;

public class PayLauncher {

    public static void startPay(Activity activity, String payInfo, PayListener callback) {
        Intent intent = new Intent(activity, TjPayActivity.class);
        intent.putExtra("tj_payInfo", payInfo);
        // The callback is kept in a static field on TjPayActivity, so each launch replaces the
        // previous launch's listener.
        TjPayActivity.callback = callback;
        activity.startActivity(intent);
        activity.overridePendingTransition(0,0);
    }
}
