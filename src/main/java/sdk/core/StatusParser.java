/*
 * Parses JSON into a FullDiskResult2 with Gson. For null or empty input Gson gives null, and that
 * null is returned as is.
 */
package sdk.core;

import com.google.gson.Gson;
import com.sellelia.sdk.common.entity.FullDiskResult2;

/**
 * 解析对象
 */
public class StatusParser extends ResponseParser {
    @Override
    public FullDiskResult2 parse(String content) {
        FullDiskResult2 bModel = new Gson().fromJson(content, FullDiskResult2.class);
        return (bModel == null) ? null : bModel;
    }
}
