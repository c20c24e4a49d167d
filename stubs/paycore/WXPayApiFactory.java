// Stand-in for the payment SDK's core (paycore; not served on Maven Central): WXPayApiFactory, the
// WeChat api the pay entry screen hands its intent to (the served WeChat OpenSDK, under the app id
// placeholder the app's other WeChat screens use).
package paycore;

import android.content.Context;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayApiFactory {
    public static IWXAPI create(Context context) {
        return WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
    }
}
