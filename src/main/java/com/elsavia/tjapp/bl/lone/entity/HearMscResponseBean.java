/*
 * Holds one recognized and translated text segment and lets Android move it inside a Parcel. The
 * Parcel constructor and writeToParcel must read and write the same fields, in the same order and
 * with the same types, because Parcel data carries no field names. CREATOR is the static entry
 * point the Parcelable contract uses to rebuild instances and arrays. toString leaves isHost out.
 */
package com.elsavia.tjapp.bl.lone.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 识别与翻译结果
 */

public class HearMscResponseBean implements Parcelable {
    public String sn;
    /**
     * 唯一id
     */
    public String aid;
    /**
     * 目前主要标识句段
     */
    public String did;
    public String fromNam;
    public String content;
    public String tranText;
    /**
     * zh zh-CN 中英
     * zh zh-EN 中韩
     * en en-CN 英中
     * en en-KR 英韩
     */
    public String lang;
    /**
     * 0 记录数据无替换，1表示可替换。
     */
    public int type;

    public int replaceLength;
    /**
     * 语句句段时长
     */
    public long start;
    public long end;
    public long zoomUserId;

    public long time = 0;
    public long startTime = 0;
    public int position;
    public boolean isHost;
    /**
     * 是否还有下一个句段 0：没有， 1：有
     */
    public int nextSegment;

    public HearMscResponseBean() {
    }

    /**
     * Returns the raw time field, which stays 0 unless a caller or a parcel sets it.
     */
    public long getTimestamp() {
        return time;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Adding, removing or reordering
     * a field in one method without the other shifts every later read.
     */
    protected HearMscResponseBean(Parcel in) {
        sn = in.readString();
        aid = in.readString();
        did = in.readString();
        fromNam = in.readString();
        content = in.readString();
        tranText = in.readString();
        lang = in.readString();
        type = in.readInt();
        replaceLength = in.readInt();
        start = in.readLong();
        end = in.readLong();
        zoomUserId = in.readLong();
        time = in.readLong();
        startTime = in.readLong();
        position = in.readInt();
        // isHost travels as one byte, matching writeToParcel's (byte) (isHost ? 1 : 0). Any
        // nonzero byte reads back as true.
        isHost = in.readByte() != 0;
        nextSegment = in.readInt();
    }

    /**
     * flags are ignored and every field is written unconditionally; null strings are allowed,
     * since writeString accepts null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(sn);
        dest.writeString(aid);
        dest.writeString(did);
        dest.writeString(fromNam);
        dest.writeString(content);
        dest.writeString(tranText);
        dest.writeString(lang);
        dest.writeInt(type);
        dest.writeInt(replaceLength);
        dest.writeLong(start);
        dest.writeLong(end);
        dest.writeLong(zoomUserId);
        dest.writeLong(time);
        dest.writeLong(startTime);
        dest.writeInt(position);
        dest.writeByte((byte) (isHost ? 1 : 0));
        dest.writeInt(nextSegment);
    }

    @Override
    public int describeContents() {
        // Returns 0 because the bean holds only strings and primitives, with no file descriptors.
        return 0;
    }

    public static final Creator<HearMscResponseBean> CREATOR = new Creator<HearMscResponseBean>() {
        @Override
        public HearMscResponseBean createFromParcel(Parcel in) {
            return new HearMscResponseBean(in);
        }

        @Override
        public HearMscResponseBean[] newArray(int size) {
            // Returns an array of nulls of the requested size.
            return new HearMscResponseBean[size];
        }
    };

    @Override
    public String toString() {
        return "HearMscResponseBean{" +
                "sn='" + sn + '\'' +
                ", aid='" + aid + '\'' +
                ", did='" + did + '\'' +
                ", fromNam='" + fromNam + '\'' +
                ", content='" + content + '\'' +
                ", tranText='" + tranText + '\'' +
                ", lang='" + lang + '\'' +
                ", type=" + type +
                ", replaceLength=" + replaceLength +
                ", start=" + start +
                ", end=" + end +
                ", zoomUserId=" + zoomUserId +
                ", time=" + time +
                ", startTime=" + startTime +
                ", position=" + position +
                ", nextSegment=" + nextSegment +
                '}';
    }
}
