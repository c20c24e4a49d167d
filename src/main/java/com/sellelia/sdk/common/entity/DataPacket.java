/*
 * Describes one transferred data packet tagged with one of three kinds. It carries an index,
 * sizes, an offset, a checksum and payload bytes, plus a transfer status and a done flag. Plain
 * setters fill it and getters read it back, and the class checks none of the values it stores.
 */
package com.sellelia.sdk.common.entity;

public class DataPacket {
    /**
     * The kind decides which of the length and offset fields apply, as the field comments below
     * describe.
     */
    public enum DataType {
        RECORD_DATA, SYNC_FILE_DATA, BURIED_FILE_DATA;
    }

    private int status;//0传输失败，1传输成功
    private int size, count;//*表示RECORD_DATA_PACKET包的大小以及包的个数
    private DataType type;//信息类型
    private int index;//表示第几个数据包
    private int length;//表示的是RECORD_DATA_PACKET数据部分的总长度,也是SYNC_FILE_DATA_PACKET包、BURIED_FILE_DATA_PACKET包数据部分的长度
    private int offset;//表示SYNC_FILE_DATA_PACKET包、BURIED_FILE_DATA_PACKET包数据在文件中的偏移量
    private int crc;//*表示的是校验和
    private byte[] data;//表示同步或是掩埋点数据
    private boolean done;

    public byte[] getData() {
        return data;
    }

    public int getSize() {
        return size;
    }

    public int getCount() {
        return count;
    }

    public int getLength() {
        return length;
    }

    public int getOffset() {
        return offset;
    }

    public int getCrc() {
        return crc;
    }

    public int getIndex() {
        return index;
    }

    public DataType getType() {
        return type;
    }

    public boolean isDone() {
        return done;
    }

    /**
     * Ready only when status was set to exactly 1; the default 0 and any other value read as not
     * ready.
     */
    public boolean isReady() {
        return status == 1;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public void setDone(boolean done) {
        this.done = done;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setCrc(int crc) {
        this.crc = crc;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setType(DataType type) {
        this.type = type;
    }
}
