/*
 * One translated sentence: an optional start/end time pair and its text. It is parceled as the
 * time array followed by the text, and it is cloneable. clone copies the text reference and shares
 * the same time array with the copy.
 */
package com.elsavia.tjapp.entity.response;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

/**
 * 翻译文本句子实体
 */
public class TranslateSentence implements Parcelable, Cloneable {

    public TranslateSentence() {
    }

    protected TranslateSentence(Parcel in) {
        // The read order must match writeToParcel: the int array first, then the string.
        sTime = in.createIntArray();
        text = in.readString();
    }

    public static final Creator<TranslateSentence> CREATOR = new Creator<TranslateSentence>() {
        @Override
        public TranslateSentence createFromParcel(Parcel in) {
            return new TranslateSentence(in);
        }

        @Override
        public TranslateSentence[] newArray(int size) {
            return new TranslateSentence[size];
        }
    };

    /**
     * 单句的起止时间
     */
    private int[] sTime;

    /**
     * 文本
     */
    private String text;

    /**
     * 拷贝此对象
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        TranslateSentence translateSentence = new TranslateSentence();
        // The array is shared, not copied. Strings cannot change, so the shared array is the only
        // link left between the copy and its source.
        translateSentence.sTime = this.sTime;
        translateSentence.text = this.text;
        return translateSentence;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Returns -1 when sTime is null or has fewer than two entries, and sTime[1] otherwise.
     * Example: {0, 1500} gives 1500.
     */
    public int getEndTime() {
        if (sTime == null || (sTime.length < 2)) {
            return -1;
        } else {
            return sTime[1];
        }
    }

    /**
     * Same rule, but it returns sTime[0]. Example: {0, 1500} gives 0, and {0} gives -1.
     */
    public int getStartTime() {
        if (sTime == null || (sTime.length < 2)) {
            return -1;
        } else {
            return sTime[0];
        }
    }

    public String getText() {
        return text;
    }

    public int[] getsTime() {
        return sTime;
    }

    @Override
    public String toString() {
        // A null sTime is printed as "null" rather than passed to Arrays.toString.
        return "TranslateSentence{" +
                "sTime=" + (sTime != null ? Arrays.toString(sTime) : null) +
                ", text='" + text + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeIntArray(sTime);
        dest.writeString(text);
    }
}
