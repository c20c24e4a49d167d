/*
 * Serializable image record holding paths, size, time and ids, with a getter and setter for each
 * field except imageBit, which has a setter only. Its natural order compares the time field
 * ascending, so sorting a list puts smaller time values first.
 */
package com.elsavia.tjapp.entity;

import java.io.Serializable;

public class RspImage implements Serializable, Comparable<RspImage> {

    private String path;

    private String localPath;

    /**
     * Width as a long, 0 until setW is called.
     */
    private long w;

    /**
     * Height as a long, 0 until setH is called.
     */
    private long h;

    private long time;

    private String imageId;

    private String thumbnail;

    private String imageBit;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public long getW() {
        return w;
    }

    public void setW(long w) {
        this.w = w;
    }

    public long getH() {
        return h;
    }

    public void setH(long h) {
        this.h = h;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getImageId() {
        return imageId;
    }

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setImageBit(String imageBit) {
        this.imageBit = imageBit;
    }

    /**
     * Images sort by the time they were taken.
     */
    @Override
    public int compareTo(RspImage o) {
        // Long.compare avoids the overflow that subtracting two longs could cause; for example,
        // times 5 and 9 give a negative result, so the image with time 5 sorts first, and equal
        // times compare as 0.
        return Long.compare(time, o.time);
    }
}
