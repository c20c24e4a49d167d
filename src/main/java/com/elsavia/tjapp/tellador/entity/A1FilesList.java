/*
 * Holds one chunk of the device's file listing: its chunk number, a last-chunk marker, the files
 * in that chunk, the total file count and a recording file name. isLast() turns the integer marker
 * into a boolean that marks the end of the listing.
 */
package com.elsavia.tjapp.tellador.entity;

import com.elsavia.tjapp.ble.entity.BaseBean;

import java.util.List;

public class A1FilesList extends BaseBean {

    private int curChunk;                   //当前块号
    private int isLast;                     //是否是最后一个块 1 是 0 不是
    private List<A1File> list;              //文件信息列表
    private String recFileName;             //录音文件名
    private int totalNum;                   //文件总数量

    public int getCurChunk() {
        return curChunk;
    }

    public int getIsLast() {
        return isLast;
    }

    public List<A1File> getList() {
        return list;
    }

    public String getRecFileName() {
        return recFileName;
    }

    public int getTotalNum() {
        return totalNum;
    }

    /**
     * Only a marker of exactly 1 counts as last; 0 or any other value does not.
     */
    public boolean isLast(){
        return isLast == 1;
    }

    public void setCurChunk(int curChunk) {
        this.curChunk = curChunk;
    }

    public void setIsLast(int isLast) {
        this.isLast = isLast;
    }

    public void setList(List<A1File> list) {
        this.list = list;
    }

    public void setRecFileName(String recFileName) {
        this.recFileName = recFileName;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }
}
