/*
 * Mutable holder that carries one audio synchronisation step between callers. It holds an audio
 * byte buffer with a separate length and last flag, a queue of SequenceLoseChunk entries, start
 * and end indexes, chunk counters, flags and two RecordInfo references. It only stores and returns
 * values. Nothing checks that length matches the buffer, that the indexes are ordered or that the
 * current and total counters agree.
 */
package com.elsavia.tjapp.entity;

import com.elsavia.tjapp.entity.response.RecordInfo;
import com.elsavia.tjapp.greendao.data.SequenceLoseChunk;

import java.util.Arrays;
import java.util.Queue;

public class A1SynchronizeParams {
    /**
     * The array is stored by reference, so later writes by its producer show through getAudioData.
     */
    private byte[] audioData;
    private int length;
    private boolean isLast;
    private int optNum;
    /**
     * The queue is shared by reference, so a consumer that polls it changes what every other
     * holder of the same queue sees.
     */
    private Queue<SequenceLoseChunk> transChunk;
    private int startIndex;
    private int endIndex;
    private boolean loseChunkSynSucess;
    /**
     * Plain counters set by the caller; nothing here keeps currentChunk within totalChunk.
     */
    private int currentChunk;
    private int totalChunk;
    private boolean loseChunk;

    private int synchronizePosition;
    private RecordInfo synchronizeInfo;

    /**
     * Held apart from synchronizeInfo; setting one never changes the other.
     */
    private RecordInfo adapterSynchronizeInfo;

    public byte[] getAudioData() {
        return audioData;
    }

    public void setAudioData(byte[] audioData) {
        this.audioData = audioData;
    }

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public boolean isLast() {
        return isLast;
    }

    public void setLast(boolean last) {
        isLast = last;
    }

    public int getOptNum() {
        return optNum;
    }

    public void setOptNum(int optNum) {
        this.optNum = optNum;
    }


    public Queue<SequenceLoseChunk> getTransChunk() {
        return transChunk;
    }

    public void setTransChunk(Queue<SequenceLoseChunk> transChunk) {
        this.transChunk = transChunk;
    }


    public int getStartIndex() {
        return startIndex;
    }

    public void setStartIndex(int startIndex) {
        this.startIndex = startIndex;
    }

    public int getEndIndex() {
        return endIndex;
    }

    public void setEndIndex(int endIndex) {
        this.endIndex = endIndex;
    }


    public boolean isLoseChunkSynSucess() {
        return loseChunkSynSucess;
    }

    public void setLoseChunkSynSucess(boolean loseChunkSynSucess) {
        this.loseChunkSynSucess = loseChunkSynSucess;
    }

    public int getCurrentChunk() {
        return currentChunk;
    }

    public void setCurrentChunk(int currentChunk) {
        this.currentChunk = currentChunk;
    }

    public int getTotalChunk() {
        return totalChunk;
    }

    public void setTotalChunk(int totalChunk) {
        this.totalChunk = totalChunk;
    }

    public boolean isLoseChunk() {
        return loseChunk;
    }

    public void setLoseChunk(boolean loseChunk) {
        this.loseChunk = loseChunk;
    }


    public int getSynchronizePosition() {
        return synchronizePosition;
    }

    public void setSynchronizePosition(int synchronizePosition) {
        this.synchronizePosition = synchronizePosition;
    }

    public RecordInfo getSynchronizeInfo() {
        return synchronizeInfo;
    }

    public void setSynchronizeInfo(RecordInfo synchronizeInfo) {
        this.synchronizeInfo = synchronizeInfo;
    }

    public RecordInfo getAdapterSynchronizeInfo() {
        return adapterSynchronizeInfo;
    }

    public void setAdapterSynchronizeInfo(RecordInfo adapterSynchronizeInfo) {
        this.adapterSynchronizeInfo = adapterSynchronizeInfo;
    }

    /**
     * Prints every byte of audioData through Arrays.toString, so a large buffer yields a very long
     * string, and a null array prints as null. The queue and the RecordInfo fields use their own
     * toString.
     */
    @Override
    public String toString() {
        return "A1SynchronizeParams{" +
                "audioData=" + Arrays.toString(audioData) +
                ", length=" + length +
                ", isLast=" + isLast +
                ", optNum=" + optNum +
                ", transChunk=" + transChunk +
                ", startIndex=" + startIndex +
                ", endIndex=" + endIndex +
                ", loseChunkSynSucess=" + loseChunkSynSucess +
                ", currentChunk=" + currentChunk +
                ", totalChunk=" + totalChunk +
                ", loseChunk=" + loseChunk +
                ", synchronizePosition=" + synchronizePosition +
                ", synchronizeInfo=" + synchronizeInfo +
                ", adapterSynchronizeInfo=" + adapterSynchronizeInfo +
                '}';
    }
}
