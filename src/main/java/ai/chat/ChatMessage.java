/*
 * Holds one question-and-answer exchange: the question text, the answer text, which the adapter
 * also compares against status markers, the cai and zan flags that the adapter keeps mutually
 * exclusive, and an end flag that decides when the answer row's buttons appear. createTime, index
 * and showPosition travel with it, and being Serializable it can be passed whole.
 */
package ai.chat;

import java.io.Serializable;

public class ChatMessage implements Serializable {
    private String answer;
    private String ask;
    private boolean cai;//会话点踩标识
    private long createTime;//创建时间
    private boolean isEnd;//会话是否结束
    private int index;//索引
    private boolean zan;

    /**
     * Starts at -1 until a position is set.
     */
    private int showPosition = -1;

    public String getAnswer() {
        return answer;
    }

    public String getAsk() {
        return ask;
    }

    public boolean isCai() {
        return cai;
    }

    public long getCreateTime() {
        return createTime;
    }

    public boolean isEnd() {
        return isEnd;
    }

    public int getIndex() {
        return index;
    }

    public boolean isZan() {
        return zan;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public void setAsk(String ask) {
        this.ask = ask;
    }

    public void setCai(boolean cai) {
        this.cai = cai;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setEnd(boolean end) {
        isEnd = end;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setZan(boolean zan) {
        this.zan = zan;
    }

    public int getShowPosition() {
        return showPosition;
    }

    public void setShowPosition(int showPosition) {
        this.showPosition = showPosition;
    }
}
