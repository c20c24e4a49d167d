// Stand-in for the payment SDK's core (paycore; not served on Maven Central): QQPayApiFactory, the QQ
// Wallet api the result screen hands its intent to. QQ pay is not available here (see the openpay
// stand-in): nothing is ever reported paid.
package paycore;

import android.content.Context;

import com.tencent.mobileqq.openpay.api.IOpenApi;
import com.tencent.mobileqq.openpay.api.OpenApiFactory;

public class QQPayApiFactory {
    public static IOpenApi create(Context context) {
        return OpenApiFactory.getInstance(context, "YOUR_QQ_APP_ID");
    }
}
