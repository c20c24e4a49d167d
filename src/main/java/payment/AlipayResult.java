/*
 * Copies the three known entries of a payment result map into fields and ignores every other key.
 * A null map leaves all three fields null.
 */
package payment;

import android.text.TextUtils;

import java.util.Map;

/**
 * Result map returned by the Alipay SDK's payV2: resultStatus ("9000" paid, "8000" waiting,
 * "6001" cancelled, "4000" failed), result and memo.
 */
public class AlipayResult {
    private String resultStatus;
    private String result;
    private String memo;

    public AlipayResult(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }
        for (String key : rawResult.keySet()) {
            // TextUtils.equals is null-safe, so a null key matches none of the three names.
            if (TextUtils.equals(key, "resultStatus")) {
                resultStatus = rawResult.get(key);
            } else if (TextUtils.equals(key, "result")) {
                result = rawResult.get(key);
            } else if (TextUtils.equals(key, "memo")) {
                memo = rawResult.get(key);
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    public String getMemo() {
        return memo;
    }

    @Override
    public String toString() {
        // Example: status 9000, an empty memo and result R give
        // resultStatus={9000};memo={};result={R}.
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }
}
