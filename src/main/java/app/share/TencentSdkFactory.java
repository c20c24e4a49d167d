/*
 * Creates a Tencent SDK instance with a fixed app id and the app's FileProvider authority, marking
 * permission as granted before creation.
 */
package app.share;

import android.content.Context;

import com.tencent.tauth.Tencent;

public class TencentSdkFactory {

    public static Tencent createTencentApi(Context context){
        Tencent.setIsPermissionGranted(true);
        return Tencent.createInstance("YOUR_QQ_APP_ID", context.getApplicationContext(), "com.elsavia.fileprovider");
    }
}
