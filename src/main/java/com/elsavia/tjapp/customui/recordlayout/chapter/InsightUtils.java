/*
 * Finds the first insight record whose InsightBean sequence number equals seqNo, marks that bean
 * favored and returns its list index. Null or empty input, or no match, returns -1 without
 * changing anything.
 */
package com.elsavia.tjapp.customui.recordlayout.chapter;

import java.util.List;

final class InsightUtils {
    static int markFavoredInsight(List<ChatItem> records, String seqNo) {
        if (records == null || seqNo == null || seqNo.length() == 0) {
            return -1;
        }
        for (int i = 0; i < records.size(); i++) {
            ChatItem item = records.get(i);
            if (item == null || !item.isInsight()) {
                continue;
            }
            InsightBean insightBean = item.getInsightBean();
            if (insightBean == null || !seqNo.equals(insightBean.getSeqNo())) {
                continue;
            }
            insightBean.setFavored(true);
            return i;
        }
        return -1;
    }
}
