/*
 * Holds a status code, a translation string that carries a JSON array of TranslateParagraph, and a
 * nullable version. getParagraphs parses that string with Gson on every call and returns a new
 * list each time. Parceling writes a presence byte before the version so that a null version
 * survives the round trip.
 */
package com.elsavia.tjapp.entity.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 编辑区 远程获取译文响应体
 */
public class TranslateResultResponse implements Parcelable {

    /**
     * 状态码
     */
    private int translateStatus;

    /**
     * 文本数据
     */
    private String translation;

    /**
     * 版本
     */
    private Long transVersion;

    /**
     * Reads in the same order writeToParcel writes: status, then translation, then a presence byte
     * followed by the long version when that byte is nonzero.
     */
    protected TranslateResultResponse(Parcel in) {
        translateStatus = in.readInt();
        translation = in.readString();
        // A 0 byte means the version was null. The long follows only after a 1.
        if (in.readByte() == 0) {
            transVersion = null;
        } else {
            transVersion = in.readLong();
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Returns null when translation is null or empty, or when Gson fails to parse it. Example:
     * [{"pTime":[0,3000],"sentences":[{"sTime":[0,1500],"text":"Hi"}]}] gives one paragraph
     * holding one sentence, since Gson matches JSON keys to field names by default.
     */
    public List<TranslateParagraph> getParagraphs() {
        if (!TextUtils.isEmpty(translation)) {
            try {

                // The anonymous TypeToken subclass keeps the generic type
                // ArrayList<TranslateParagraph>, so Gson builds typed elements rather than maps.
                return new Gson().fromJson(translation, new TypeToken<ArrayList<TranslateParagraph>>() {
                }.getType());
            } catch (Exception e) {
                // Parse errors are printed and swallowed. The caller gets null, the same as for
                // empty input.
                e.printStackTrace();
                return null;
            }
        }

        return null;
    }

    public long getTransVersion() {
        // A null version is returned as -1, so callers always get a primitive long.
        return transVersion != null ? transVersion : -1;
    }

    public int getTranslateStatus() {
        return translateStatus;
    }

    public String getTranslation() {
        return translation;
    }

    @Override
    public String toString() {
        return "TranslateResultResponse{" +
                "translateStatus=" + translateStatus +
                ", translation='" + translation + '\'' +
                ", transVersion=" + transVersion +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(translateStatus);
        dest.writeString(translation);
        // The presence byte comes first, so the reader knows whether a long follows.
        if (transVersion == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(transVersion);
        }
    }

    public static final Creator<TranslateResultResponse> CREATOR = new Creator<TranslateResultResponse>() {
        @Override
        public TranslateResultResponse createFromParcel(Parcel in) {
            return new TranslateResultResponse(in);
        }

        @Override
        public TranslateResultResponse[] newArray(int size) {
            return new TranslateResultResponse[size];
        }
    };
}
