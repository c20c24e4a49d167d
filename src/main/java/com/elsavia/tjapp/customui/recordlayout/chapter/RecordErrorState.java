/*
 * Tracks recording errors as a bitmask of flags 1, 2, 4 and 8, each with a message; every add or
 * clear logs the combined text, and two getters report all set flags or one by priority.
 */
package com.elsavia.tjapp.customui.recordlayout.chapter;

import com.iflytek.common.log.WzhLog;

import java.util.LinkedHashMap;
import java.util.Map;

public class RecordErrorState {
    /**
     * Insertion order keeps joined messages in flag order.
     */
    private static final Map<Integer, String> MESSAGES = new LinkedHashMap<>();
    private int errorFlags = 0;

    static {
        MESSAGES.put(1, "出了点状况，请检查网络");
        MESSAGES.put(2, "录音暂停中，开启录音后将自动总结");
        MESSAGES.put(4, "点击「转文字」后自动总结");
        MESSAGES.put(8, "当前录音语言不支持自动总结");
    }

    private void reportError() {
        ChapterLog.getInstance().log("当前错误：" + this.getErrorMessage());
        WzhLog.e("logerror", "当前错误: " + this.getErrorMessage());
    }

    public void clearErrorFlags(int flags) {
        // Clears only the given bits: flags 5 with clearErrorFlags(4) gives 5 & ~4 = 1.
        this.errorFlags &= ~flags;
        reportError();
    }

    /**
     * 多个错误时返回所有错误
     */
    public String getErrorMessage() {
        if (this.errorFlags == 0) return "无错误";
        StringBuilder msg = new StringBuilder();
        for (Map.Entry<Integer, String> entry : MESSAGES.entrySet()) {
            if ((this.errorFlags & entry.getKey()) != 0) {
                msg.append(entry.getValue()).append(" | ");
            }
        }
        // For flags 3 the builder ends in " | ", and dropping those three characters leaves two
        // messages joined by one separator.
        return msg.substring(0, msg.length() - 3); // 去掉结尾的 " | "
    }

    /**
     * 按优先级返回单个错误信息
     */
    public String getPrimaryErrorMessage() {
        // Priority differs from map order: 1, then 8, then 2, then 4, so flags 6 yields the pause
        // message.
        if (hasFlag(1)) {
            return "出了点状况，请检查网络";
        }
        if (hasFlag(8)) {
            return "当前录音语言不支持自动总结";
        }
        if (hasFlag(2)) {
            return "录音暂停中，开启录音后将自动总结";
        }
        if (hasFlag(4)) {
            return "点击「转文字」后自动总结";
        }

        return "";
    }


    public boolean hasError() {
        return this.errorFlags != 0;
    }

    public boolean hasFlag(int flag) {
        return (flag & this.errorFlags) != 0;
    }

    public void addErrorFlags(int flags) {
        this.errorFlags |= flags;
        reportError();
    }
}
