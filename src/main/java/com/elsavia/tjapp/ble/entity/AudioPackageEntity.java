/*
 * Holds one audio chunk: its raw bytes, chunk counters, CRC result and source kind, all filled
 * through setters and read back through getters. Two helpers treat bytes as unsigned values. One
 * renders a byte array as lowercase hex and the other widens a single byte to the range 0–255.
 */
package com.elsavia.tjapp.ble.entity;

/**
 * 音频帧数据实体类
 */
public class AudioPackageEntity {

    private static final String TAG = "AudioPackageEntity";
    /**
     * Source of the data, either RECORD_DATA or FILE_DATA; it stays null until setType is called.
     */
    private Type mType;

    public enum Type{
        RECORD_DATA,FILE_DATA
    }

    private int optNum;
    private int chunk;   //每包数据分包后的总包数
    private int curChunkNum;   //当前是第几包
    private byte[] audioData;
    /**
     * Stored as an int flag; only the value 1 is reported as the last chunk by isLastChunk.
     */
    private int isLastChunk;
    private int dataLength;  //音频数据的长度
    private int totalChunkNum;  //总的包数
    private int chunkSize;   //最大的一包数据的长度
    private boolean isCheckCrcSuc;
    private String startFlag; //一包数据的开始标志

    public AudioPackageEntity() {

    }

    public AudioPackageEntity(byte[] audioDatas) {

    }

    public byte[] getAudioData() {
        return audioData;
    }

    public int getChunk() {
        return chunk;
    }

    public int getChunkSize() {
        return chunkSize;
    }

    public int getCurChunkNum() {
        return curChunkNum;
    }

    public int getDataLength() {
        return dataLength;
    }

    public int getOptNum() {
        return optNum;
    }

    public int getTotalChunkNum() {
        return totalChunkNum;
    }


    public boolean isCheckCrcSuc() {
        return isCheckCrcSuc;
    }

    /**
     * Any value other than 1, including the default 0, reads as not last.
     */
    public boolean isLastChunk() {
        return isLastChunk==1;
    }

    public void setAudioData(byte[] audioData) {
        this.audioData = audioData;
    }

    public void setCheckCrcSuc(boolean checkCrcSuc) {
        isCheckCrcSuc = checkCrcSuc;
    }

    public void setChunk(int chunk) {
        this.chunk = chunk;
    }

    public void setChunkSize(int chunkSize) {
        this.chunkSize = chunkSize;
    }

    public void setCurChunkNum(int curChunkNum) {
        this.curChunkNum = curChunkNum;
    }

    public void setDataLength(int dataLength) {
        this.dataLength = dataLength;
    }

    public void setIsLastChunk(int isLastChunk) {
        this.isLastChunk = isLastChunk;
    }

    public void setOptNum(int optNum) {
        this.optNum = optNum;
    }

    public void setTotalChunkNum(int totalChunkNum) {
        this.totalChunkNum = totalChunkNum;
    }


    /**
     * 将字节数组转换成16进制字符串
     */
    public String bytesToHex( byte[] bytes) {
        // A null array throws NullPointerException when its length is read; an empty array yields
        // an empty string.
        StringBuffer md5str = new StringBuffer();
        //把数组每一字节换成两位16进制连成字符串
        int digital;
        for (int i = 0; i < bytes.length; i++) {
            digital = bytes[i];

            // Java bytes are signed, so -1 becomes 255 here and prints as "ff".
            if (digital < 0) {
                digital += 256;
            }
            // Pads single hex digits so each byte gives exactly two characters, e.g. 10 becomes
            // "0a", not "a".
            if (digital < 16) {
                md5str.append("0");
            }
            md5str.append(Integer.toHexString(digital));
        }
        return md5str.toString();
    }



    /**
     * Masking drops sign extension, so -128 becomes 128 and -1 becomes 255.
     */
    public int byteToInt(byte b) {
        return b & 0xFF;
    }

    public void setType(Type type) {
        mType = type;
    }

    public Type getType() {
        return mType;
    }
}
