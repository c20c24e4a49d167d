/*
 * Holds two track counters, saved and total, filled through setters and printed by toString.
 */
package com.elsavia.tjapp.tellador.entity;

import com.elsavia.tjapp.ble.entity.BaseBean;

public class A1TrackInfo extends BaseBean {
    private int saveNum;         //已保存的轨迹数
    private int cacheNum;        //所有的轨迹数

    public int getCacheNum() {
        return cacheNum;
    }

    public int getSaveNum() {
        return saveNum;
    }

    public void setCacheNum(int cacheNum) {
        this.cacheNum = cacheNum;
    }

    public void setSaveNum(int saveNum) {
        this.saveNum = saveNum;
    }

    @Override
    public String toString() {
        return "A1TrackInfo{" +
                "saveNum=" + saveNum +
                ", cacheNum=" + cacheNum +
                '}';
    }
}
