// Stand-in for the QQ Wallet pay SDK (com.tencent.mobileqq.openpay, not served on Maven Central): OpenApiFactory.
// QQ pay is not available here: the api handles no response, so nothing is ever reported paid.
package com.tencent.mobileqq.openpay.api;

import android.content.Context;
import android.content.Intent;

public class OpenApiFactory {
    public static IOpenApi getInstance(Context context, String appId) {
        return new IOpenApi() {
            @Override
            public boolean handleIntent(Intent intent, IOpenApiListener listener) {
                return false;
            }
        };
    }
}
