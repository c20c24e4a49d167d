/*
 * Describes one recording file listed by the device, together with the app's own upload
 * bookkeeping for it: cloud and order upload states, sizes, progress and several display flags.
 * Static helpers turn a millisecond count into an HH:MM:SS string, and getMethodDuration feeds
 * them a value derived from the file size. Display helpers split the filename into directory, base
 * name and name with extension, and turn the touch string into a creation time. getUStatus and
 * getUploadStyle fold the cloud and order states into single codes, and getUStatus also rewrites
 * progress while a cloud upload is under way.
 */
package com.elsavia.tjapp.hardware.m1s.Entity;

import com.elsavia.msc.business.utils.StringUtil;

import java.io.Serializable;

/**
 * 8004 第三方APP命令字
 * 返回
 * <p>
 * "opt":8004,"optnum":7,"filename":"A0_20180111_161027.opus","size":1273,"time":336,"touch":"A0_20180111_161027"
 * <p>
 * [req of response], [step 2. filename]
 * [req of response], [step 2. size]
 * [req of response], [step 2. time]
 * [req of response], [step 2. touch]
 * [req of response], [step 2. errcode]
 * */

public class M1sFileEntity implements Serializable {
    private String cloudFileId;
    private int cloudUploadStatus; //0 未上传     1 开始  2 完成 3 上传失败
    /**
     * Uploaded amount in the same units as size; getUStatus divides it by size to get progress.
     */
    private long cloudUploadedSize;
    private String errorDesc;
    private String filename;
    private int isError;
    private String orderFileId;
    private int orderUploadStatus;
    private long orderUploadedSize;
    /**
     * File size; getMethodDuration derives its time from it and getUStatus divides by it, so a
     * zero size there gives an infinite or NaN progress.
     */
    private long size;
    private int requestUploadStyle = -1;// -1 未请求可以上传  0 订单  1 云   2 不能上传
    private boolean isSnyc = false;
    /**
     * -1 means unset; any other value is returned as is by getUStatus, skipping the derivation
     * from cloud and order status.
     */
    private int audioUploadStatus = -1;
    private int uploadType = -1;//  -1 未选择上传类型
    private String cloudUploadUrl = "";
    /**
     * A fraction of size rather than a percentage when getUStatus writes it, for example 0.25 at a
     * quarter uploaded.
     */
    private float progress = 0.f;
    /**
     * 设备自加字段 是否是订单上传
     */
    private boolean isOrderUpload = false;
    /**
     * 设备自加字段 是否需求显示 等待云端上传录音功能
     */
    private boolean isNeedShowCloudWait = false;
    private int preProgress = -1;
    /**
     * 是否已经调用过 停止上传
     */
    private boolean invokeStopUpload = false;
    /**
     * 是否超过查询次数
     */
    private boolean invokeServiceQueryProgressOverTime = false;
    private int status;//录音过程中的状态 2 -1 一致
    private int time;
    private String touch;
    private String change;//是否改变 M1sFileEntity
    /**
     * 是否需要显示pause btn(判断是否有网络)
     */
    private boolean isShowPauseBtn = false;
    /**
     * 是否需要在获取一次文件列表
     */
    private boolean isNeedDupToCloud = false;
    /**
     * 用于从云上传一个点击传输
     */
    private boolean isPlayerClickTransfer = false;
    private String orderUploadUrl = "";

    /**
     * Formats a millisecond count as HH:MM:SS after truncating it to whole seconds; anything under
     * one second, including negative input, gives 00:00:00.
     */
    public static String secToTime(long ms) {
        long time = ms / 1000;
        long minute;//分
        long second;//秒
        long hour = 0;
        if (time <= 0) {
            return "00:00:00";
        }
        minute = time / 60;
        // Three branches pick the fields. For example 3725000 ms is 3725 s, so minute is 62, which
        // splits into hour 1 and minute 2, leaving second 5 and giving 01:02:05.
        if (time < 60) {
            second = time;
            return "00:00:" + unitFormat(second);
        } else if (minute < 60) {
            second = time % 60;
            return "00:" + unitFormat(minute) + ":" + unitFormat(second);
        } else {
            hour = minute / 60;
            minute = minute % 60;
            // Works out the same value as time % 60; hours are not capped, so 100 hours or more
            // prints three hour digits.
            second = time - hour * 3600 - minute * 60;
            return unitFormat(hour) + ":" + unitFormat(minute) + ":" + unitFormat(second);
        }
    }

    /**
     * Pads values 0 to 9 with one leading zero and prints all others unchanged, so 7 becomes 07,
     * 42 stays 42 and -3 stays -3.
     */
    public static String unitFormat(long i) {
        String retStr = null;
        if (i >= 0 && i < 10) {
            retStr = "0" + Long.toString(i);
        } else {
            retStr = "" + i;
        }
        return retStr;
    }

    public int getAudioUploadStatus() {
        return audioUploadStatus;
    }

    public void setAudioUploadStatus(int audioUploadStatus) {
        this.audioUploadStatus = audioUploadStatus;
    }

    public String getChange() {
        return change;
    }

    public void setChange(String change) {
        this.change = change;
    }

    public String getCloudFileId() {
        return cloudFileId;
    }

    public void setCloudFileId(String cloudFileId) {
        this.cloudFileId = cloudFileId;
    }

    public int getCloudUploadStatus() {
        return cloudUploadStatus;
    }

    public void setCloudUploadStatus(int cloudUploadStatus) {
        this.cloudUploadStatus = cloudUploadStatus;
    }

    public String getCloudUploadUrl() {
        return cloudUploadUrl;
    }

    public void setCloudUploadUrl(String cloudUploadUrl) {
        this.cloudUploadUrl = cloudUploadUrl;
    }

    public long getCloudUploadedSize() {
        return cloudUploadedSize;
    }

    public void setCloudUploadedSize(long cloudUploadedSize) {
        this.cloudUploadedSize = cloudUploadedSize;
    }

    public String getErrorDesc() {
        return errorDesc;
    }

    public void setErrorDesc(String errorDesc) {
        this.errorDesc = errorDesc;
    }

    /**
     * 文件所在目录（以 / 结尾）
     */
    public String getFilePath() {
        // A filename without "/" gives -1 here, so the directory is an empty string.
        int lastIndexOf = getFilename().lastIndexOf("/");
        // Keeps the trailing slash: for "rec/A0.opus" the slash is at index 3, so substring(0, 4)
        // returns "rec/".
        return getFilename().substring(0, lastIndexOf + 1);
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public int getIsError() {
        return isError;
    }

    public void setIsError(int isError) {
        this.isError = isError;
    }

    /**
     * 获取创建时长
     */
    public String getMethodDuration() {
        // Divides size by 32 and passes the quotient to secToTime as milliseconds; size 320000
        // gives 10000, shown as 00:00:10, and any size below 32000 shows 00:00:00.
        long time = getSize() / 32;
        return secToTime(time);
    }

    /**
     * 显示的 文件名
     */
    public String getMethodFileName() {
        int lastIndexOf = getFilename().lastIndexOf("/");
        String substring = getFilename().substring(lastIndexOf + 1);
        // Only a .pcm or .wav extension is removed; any other extension, or none, makes
        // getIndexSuffix return -1 and the displayed name empty.
        int indexSuffix = getIndexSuffix(substring);
        if (indexSuffix == -1) {
            return "";
        }
        // For "dir/A0_1.wav" the base is "A0_1.wav" with the dot at index 4, so this keeps "A0_1".
        substring = substring.substring(0, indexSuffix);
        return substring;
    }

    /**
     * 显示 包含后缀的 文件名
     */
    public String getMethodFileNameWithSuffix() {
        // lastIndexOf gives -1 when there is no slash, so the whole filename comes back unchanged.
        int lastIndexOf = getFilename().lastIndexOf("/");
        return getFilename().substring(lastIndexOf + 1);
    }

    /**
     * 获取创建时间 字符串
     */
    public String getMethodCreateTime() {
        if (StringUtil.isEmpty(getTouch())) {
            return "";
        }
        String[] split = getTouch().split("_");
        String changeTime = "";
        // Only a touch with exactly six underscore-separated parts is formatted, as part1-part2
        // part3:part4; "a_01_25_15_00_x" gives "01-25 15:00", and any other part count gives "".
        if (split.length == 6) {
            changeTime = split[1] + "-" + split[2] + " "
                    + split[3] + ":" + split[4];
        }
        return changeTime;
    }

    /**
     * Public entry point to getUStatus, so calling it can also overwrite progress.
     */
    public int getMethodCloudAudioUploadStatus() {
        return getUStatus();
    }

    public String getOrderFileId() {
        return orderFileId;
    }

    public void setOrderFileId(String orderFileId) {
        this.orderFileId = orderFileId;
    }

    public int getOrderUploadStatus() {
        return orderUploadStatus;
    }

    public void setOrderUploadStatus(int orderUploadStatus) {
        this.orderUploadStatus = orderUploadStatus;
    }

    public String getOrderUploadUrl() {
        return orderUploadUrl;
    }

    public void setOrderUploadUrl(String orderUploadUrl) {
        this.orderUploadUrl = orderUploadUrl;
    }

    public long getOrderUploadedSize() {
        return orderUploadedSize;
    }

    public void setOrderUploadedSize(long orderUploadedSize) {
        this.orderUploadedSize = orderUploadedSize;
    }

    public int getPreProgress() {
        return preProgress;
    }

    public void setPreProgress(int preProgress) {
        this.preProgress = preProgress;
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }

    public int getRequestUploadStyle() {
        return requestUploadStyle;
    }

    public void setRequestUploadStyle(int requestUploadStyle) {
        this.requestUploadStyle = requestUploadStyle;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public String getTouch() {
        return touch;
    }

    public void setTouch(String touch) {
        this.touch = touch;
    }

    /**
     * 上传状态：已设置 audioUploadStatus 时直接返回，否则按云端、订单上传状态推算
     */
    private int getUStatus() {
        int stateResult = -1;
        if (audioUploadStatus != -1) {
            stateResult = audioUploadStatus;
            return stateResult;
        }

        // Cloud status is checked first, mapping 2 to 6, 1 to 1 and 0 to 0; only other cloud
        // values, such as 3, fall through to the order status.
        if (cloudUploadStatus == 2) {
            stateResult = 6;
        } else if (cloudUploadStatus == 1) {
            // Stores progress as a double division cast to float: 500 uploaded of 2000 gives 0.25.
            progress = (float) (cloudUploadedSize * 1.0 / size);
            stateResult = 1;
        } else if (cloudUploadStatus == 0) {
            stateResult = 0;
        } else {
            // Order status 2 maps to 5, 1 maps to 4, and anything else maps to 6, the same code
            // that a cloud status of 2 gives.
            if (orderUploadStatus == 2) {
                stateResult = 5;
            } else if (orderUploadStatus == 1) {
                stateResult = 4;
            } else {
                stateResult = 6;
            }
        }
        return stateResult;
    }

    /**
     * Returns the index of the last dot when the text from that dot onward is .pcm or .wav,
     * ignoring case, and -1 otherwise, including for empty input or a name with no dot.
     */
    private int getIndexSuffix(String paramString) {
        if (StringUtil.isEmpty(paramString)) {
            return -1;
        }
        int n, s;
        n = paramString.lastIndexOf(".");
        if (n == -1) {
            return -1;
        }
        s = paramString.length();

        // Takes everything from the last dot to the end, so "a.b.WAV" compares ".WAV" and matches.
        String substring = paramString.substring(n, s);
        if (".pcm".equalsIgnoreCase(substring)
                || ".wav".equalsIgnoreCase(substring)) {
            return n;
        }
        return -1;
    }

    public int getUploadType() {
        return uploadType;
    }

    public void setUploadType(int uploadType) {
        this.uploadType = uploadType;
    }

    public boolean isInvokeServiceQueryProgressOverTime() {
        return invokeServiceQueryProgressOverTime;
    }

    public void setInvokeServiceQueryProgressOverTime(boolean invokeServiceQueryProgressOverTime) {
        this.invokeServiceQueryProgressOverTime = invokeServiceQueryProgressOverTime;
    }

    public boolean isInvokeStopUpload() {
        return invokeStopUpload;
    }

    public void setInvokeStopUpload(boolean invokeStopUpload) {
        this.invokeStopUpload = invokeStopUpload;
    }

    public boolean isNeedDupToCloud() {
        return isNeedDupToCloud;
    }

    public void setNeedDupToCloud(boolean needDupToCloud) {
        isNeedDupToCloud = needDupToCloud;
    }

    public boolean isNeedShowCloudWait() {
        return isNeedShowCloudWait;
    }

    public void setNeedShowCloudWait(boolean needShowCloudWait) {
        isNeedShowCloudWait = needShowCloudWait;
    }

    public boolean isOrderUpload() {
        return isOrderUpload;
    }

    public void setOrderUpload(boolean orderUpload) {
        isOrderUpload = orderUpload;
    }

    public boolean isPlayerClickTransfer() {
        return isPlayerClickTransfer;
    }

    public void setPlayerClickTransfer(boolean playerClickTransfer) {
        isPlayerClickTransfer = playerClickTransfer;
    }

    public boolean isShowPauseBtn() {
        return isShowPauseBtn;
    }

    public void setShowPauseBtn(boolean showPauseBtn) {
        isShowPauseBtn = showPauseBtn;
    }

    public boolean isSnyc() {
        return isSnyc;
    }

    public void setSnyc(boolean snyc) {
        isSnyc = snyc;
    }

    /**
     * 获取可以上传的 方式 -1 则需要去查询订单和剩余次数
     */
    public int getUploadStyle() {
        // A chosen upload type other than -1 wins outright. Otherwise an in-progress cloud upload
        // gives 1, then an in-progress order upload gives 0; cloud is tested first, so if both are
        // in progress the result is 1.
        if (getUploadType() != -1) {
            return getUploadType();
        }
        if (getCloudUploadStatus() == 1) {
            return 1;
        }
        if (getOrderUploadStatus() == 1) {
            return 0;
        }

        return -1;
    }
}
