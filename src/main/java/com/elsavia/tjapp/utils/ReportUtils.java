/*
 * Reports click event H230006 in module H23 with two string parameters: the source index and a
 * state code built from the recording flags.
 */
package com.elsavia.tjapp.utils;

import java.util.HashMap;

public final class ReportUtils {
    /**
     * 构建点击事件上报参数
     */
    static HashMap<String, String> buildReportParams(int intentIndex, boolean isRecording, boolean hasFile) {
        HashMap<String, String> params = new HashMap<>();
        // intentIndex is sent as decimal text, so 3 becomes "3".
        params.put("from", String.valueOf(intentIndex));
        // Recording with a file gives "2". Not recording gives "0" whatever hasFile is.
        params.put("type", String.valueOf(getReportType(isRecording, hasFile)));
        return params;
    }

    /**
     * 获取上报的Type<br/>
     * 0，未在录音<br/>
     * 1，正在录音且无文件<br/>
     * 2，正在录音且有文件
     */
    public static int getReportType(boolean isRecording, boolean hasFile) {
        if (!isRecording) {
            return 0;
        }
        return hasFile ? 2 : 1;
    }


    /**
     * 上报点击事件
     *
     * @param intentIndex 来源
     * @param isRecording 是否正在录音
     * @param hasFile     是否有文件
     */
    public static void reportEvent(int intentIndex, boolean isRecording, boolean hasFile) {
        IDataUtils.reportEventInModule("H23", "H230006", buildReportParams(intentIndex, isRecording, hasFile));
    }

}
