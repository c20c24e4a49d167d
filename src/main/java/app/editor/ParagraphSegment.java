/*
 * Holds the timing and text position of one word within a paragraph, with flags for the speaker
 * and for highlighting during playback, as a Serializable bean with plain getters and setters.
 * None of the setters check their values, so a start time later than the end time, or an offsetEnd
 * below offsetStart, is stored as given, and callers that compare times or cut text must keep them
 * in order.
 */
package app.editor;

import java.io.Serializable;

public class ParagraphSegment implements Serializable{
	//段落索引
	private int paragraphIndex;
	//段落段中词索引
	private int index;
	//开始时间
	private float startTime;
	//结束时间
	private float endTime;
	//当前词的开始位置
	private int offsetStart;
	//当前词的结束位置
	private int offsetEnd;
	//说话人
	private boolean isSpeaker;
	//音频播放到当前词时候的时候，高亮
	private boolean isHighLight;

	public float getEndTime() {
		return endTime;
	}

	public int getIndex() {
		return index;
	}

	public int getOffsetEnd() {
		return offsetEnd;
	}

	public int getOffsetStart() {
		return offsetStart;
	}

	public int getParagraphIndex() {
		return paragraphIndex;
	}

	public float getStartTime() {
		return startTime;
	}

	public boolean isHighLight() {
		return isHighLight;
	}

	public boolean isSpeaker() {
		return isSpeaker;
	}

	public void setEndTime(float endTime) {
		this.endTime = endTime;
	}

	public void setHighLight(boolean highLight) {
		isHighLight = highLight;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public void setOffsetEnd(int offsetEnd) {
		this.offsetEnd = offsetEnd;
	}

	public void setOffsetStart(int offsetStart) {
		this.offsetStart = offsetStart;
	}

	public void setParagraphIndex(int paragraphIndex) {
		this.paragraphIndex = paragraphIndex;
	}

	public void setSpeaker(boolean speaker) {
		isSpeaker = speaker;
	}

	public void setStartTime(float startTime) {
		this.startTime = startTime;
	}
}
