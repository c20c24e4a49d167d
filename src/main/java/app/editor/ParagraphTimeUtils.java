/*
 * Maps a sentence index across a whole record onto per-paragraph lists of start times by counting
 * sentences paragraph by paragraph. Null paragraphs and paragraphs without times are skipped and
 * add nothing to the count.
 */
package app.editor;

import com.elsavia.tjapp.entity.response.Paragraph;

import java.util.List;

/**
 * 段落时间轴相关的计算工具类。
 */
final class ParagraphTimeUtils {

    /**
     * 根据全局逻辑句序号获取句子在整篇记录中的起始时间。
     *
     * @param paragraphList 段落集合
     * @param sentenceIndex 句子在整篇记录中的序号（从0开始）
     * @return 句子起始时间；序号为负时返回 -1；句子不存在时返回最后一句的起始时间，无时间数据时返回 0
     */
    static float getSentenceStartTime(List<Paragraph> paragraphList, int sentenceIndex) {
        if (sentenceIndex < 0) {
            return -1;
        }
        float lastSentenceTime = 0;
        boolean hasTimeData = false;
        int counted = 0;
        if (paragraphList != null && !paragraphList.isEmpty()) {
            for (Paragraph paragraph : paragraphList) {
                if (paragraph == null) {
                    continue;
                }
                List<Float> starts = paragraph.getLogicalSentenceStartTimes();
                if (starts == null || starts.isEmpty()) {
                    continue;
                }
                hasTimeData = true;
                lastSentenceTime = starts.get(starts.size() - 1);
                int total = counted + starts.size();
                // With paragraphs holding 3 and 2 times and index 4: the first total is 3, not
                // above 4, so counted becomes 3; the second total is 5, above 4, so starts.get(1)
                // is returned.
                if (sentenceIndex < total) {
                    return starts.get(sentenceIndex - counted);
                }
                counted = total;
            }
        }
        return hasTimeData ? lastSentenceTime : 0;
    }
}
