/*
 * Bundles the outcome of an increment sync: an int tag, two more int values sp and im, an
 * IncrementReqEntity and a current string. It is a plain holder, and nothing here ties the ints to
 * the entity or the string.
 */
package com.elsavia.tjapp.entity;

import com.elsavia.tjapp.entity.request.IncrementReqEntity;

import java.io.Serializable;

public class SyncIncrementResult implements Serializable {

    private int tag;
    private int sp;
    private int im;
    /**
     * Java serialization of this class succeeds only if the IncrementReqEntity held here is
     * serializable too.
     */
    private IncrementReqEntity entity;
    private String currentStr;

    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public int getSp() {
        return sp;
    }

    public void setSp(int sp) {
        this.sp = sp;
    }

    public int getIm() {
        return im;
    }

    public void setIm(int im) {
        this.im = im;
    }

    public IncrementReqEntity getEntity() {
        return entity;
    }

    public void setEntity(IncrementReqEntity entity) {
        this.entity = entity;
    }

    public String getCurrentStr() {
        return currentStr;
    }

    public void setCurrentStr(String currentStr) {
        this.currentStr = currentStr;
    }
}
