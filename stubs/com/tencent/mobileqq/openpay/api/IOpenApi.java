// Stand-in for the QQ Wallet pay SDK (com.tencent.mobileqq.openpay, not served on Maven Central): IOpenApi.
package com.tencent.mobileqq.openpay.api;

import android.content.Intent;

public interface IOpenApi {
    /** Returns true when the intent carried a QQ pay response and the listener was told. */
    boolean handleIntent(Intent intent, IOpenApiListener listener);
}
