package app.share;

import android.content.Context;

import qqsdk.ShareContent;

public class TencentSdkFactory {

    /**
     * Uses the application context so the SDK instance does not hold on to the calling Activity.
     */
    public static ShareContent createTencentApi(Context context){
        // The permission flag is set before createInstance.
        ShareContent.setPermissionGranted(true);
        // Same FileProvider authority that FileShare and ShareFileUtil use.
        ShareContent shareContent= ShareContent.createInstance("YOUR_QQ_APP_ID", context.getApplicationContext(), "com.elsavia.fileprovider");
        return shareContent;
    }
}
