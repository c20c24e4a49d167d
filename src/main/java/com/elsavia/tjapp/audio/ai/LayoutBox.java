package com.elsavia.tjapp.audio.ai;

/**
 * Plain mutable holder. No field is derived from another, so ratio is not recomputed when width or
 * height change, and index and count are not range-checked.
 */
public class LayoutBox {
    private int index;
    private int end;
    private int start;
    private int width;
    private int height;
    private float ratio;
    private String label;
    private int count;

    public int getIndex() {
        return this.index;
    }

    public int getWidth() {
        return this.width;
    }

    public int getHeight() {
        return this.height;
    }

    public String getLabel() {
        return this.label;
    }

    public int getCount() {
        return this.count;
    }

    public float getRatio() {
        return this.ratio;
    }

    public void setIndex(int paramInt) {
        this.index = paramInt;
    }

    public void setWidth(int paramInt) {
        this.width = paramInt;
    }

    public void setEnd(int paramInt) {
        this.end = paramInt;
    }

    public void setHeight(int paramInt) {
        this.height = paramInt;
    }

    public void setStart(int paramInt) {
        this.start = paramInt;
    }

    public void setLabel(String paramString) {
        this.label = paramString;
    }

    public void setCount(int paramInt) {
        this.count = paramInt;
    }

    public void setRatio(float paramFloat) {
        this.ratio = paramFloat;
    }
}
