/*
 * Counts AI chapter results once per seqNo, skipping null beans and EGG results; results without a
 * seqNo are counted every time.
 */
package com.elsavia.tjapp.customui.recordlayout.chapter;

import java.util.HashSet;
import java.util.Set;

/**
 * AI章节化结果计数器
 * <p>
 * 用于确保每个 seqNo 只计数一次。
 * </p>
 */
public class ResultCounter {

    private final Set<String> seqNos = new HashSet<>();
    private int count;

    /**
     * 统计一次结果（自动去重）
     *
     * @param insightBean 结果bean
     * @return 计数后的总数
     */
    public synchronized int countResult(InsightBean insightBean) {
        // 空结果与 EGG 类型不计数
        if (insightBean == null || "EGG".equalsIgnoreCase(insightBean.getResultType())) {
            return count;
        }

        String seqNo = insightBean.getSeqNo();
        // Short-circuit: a null or empty seqNo counts without being stored, and add returns false
        // for a repeat. Beans "a", "a", "" give 2.
        if (seqNo == null || seqNo.length() <= 0 || seqNos.add(seqNo)) {
            count++;
        }
        return count;
    }

    /**
     * 重置计数器
     */
    public synchronized void reset() {
        seqNos.clear();
        count = 0;
    }

}
