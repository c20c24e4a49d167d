/*
 * Keeps one shared WeChat API object in a public static field; it is created and registered on the
 * first getApi call, and every registerApi call replaces it.
 */
package app.share;

import android.content.Context;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WxApiHolder {

    public static IWXAPI api;

    public static IWXAPI getApi(Context context) {
        if (api != null) {
            return api;
        }
        registerApi(context);
        return api;
    }

    /**
     * This overwrites any existing api and registers the same fixed id with WeChat.
     */
    public static void registerApi(Context context){
        api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
        api.registerApp("YOUR_WECHAT_APP_ID");
    }

}
