/*
 * Mutable holder for one layout box: its index, start and end positions, width, height, ratio,
 * label and a count. Every value is stored as given with no range checks. The ratio is set
 * separately and is not computed from width and height.
 */
package com.elsavia.tjapp.audio.ai;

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

    public void setIndex(int index) {
        this.index = index;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setEnd(int end) {
        this.end = end;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
    }
}
