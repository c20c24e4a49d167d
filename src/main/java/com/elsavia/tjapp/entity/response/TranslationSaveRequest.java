/*
 * Carries a request to save a translation: a nullable text version, a language int, an audio id
 * and the translation text. Instances come from the nested Builder, which fills one object through
 * static package-private setters, or are rebuilt from a Parcel. The parcel format puts a presence
 * byte before the version so that a null version survives the round trip.
 */
package com.elsavia.tjapp.entity.response;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 保存译文
 */
public class TranslationSaveRequest implements Parcelable {
    /**
     * 版本号
     */
    private Long textVersion;

    /**
     * 翻译语言
     */
    private int transLang;

    /**
     * 音频id
     */
    private String audioId;

    /**
     * 译文
     */
    private String translation;

    /**
     * Reads in writeToParcel's order: the presence byte and an optional long, then the int, then
     * audioId, then translation.
     */
    protected TranslationSaveRequest(Parcel in) {
        if (in.readByte() == 0) {
            textVersion = null;
        } else {
            textVersion = in.readLong();
        }
        transLang = in.readInt();
        audioId = in.readString();
        translation = in.readString();
    }

    public static final Creator<TranslationSaveRequest> CREATOR = new Creator<TranslationSaveRequest>() {
        @Override
        public TranslationSaveRequest createFromParcel(Parcel in) {
            return new TranslationSaveRequest(in);
        }

        @Override
        public TranslationSaveRequest[] newArray(int size) {
            return new TranslationSaveRequest[size];
        }
    };

    /**
     * Leaves textVersion and both strings null and transLang at 0.
     */
    public TranslationSaveRequest() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * 构建对象
     */
    public static class Builder {

        /**
         * The builder holds a single request, and each call changes it in place. build returns
         * that same object, so later builder calls still change an instance that has already been
         * returned.
         */
        private TranslationSaveRequest request;

        public Builder() {
            request = new TranslationSaveRequest();
        }

        /**
         * Takes a primitive long, which is boxed into the Long field, so the builder cannot set a
         * null version. If this method is never called, textVersion stays null.
         */
        public Builder textVersion(long textVersion) {
            setTextVersion(request, textVersion);
            return this;
        }

        public Builder transLang(int transLang) {
            setTransLang(request, transLang);
            return this;
        }

        public Builder audioId(String audioId){
            setAudioId(request, audioId);
            return this;
        }

        public Builder translation(String translation){
            setTranslation(request,translation);
            return this;
        }

        public TranslationSaveRequest build() {
            return request;
        }
    }

    /**
     * Static and package-private, so Builder can write the private fields without the class
     * exposing public setters.
     */
    static void setTextVersion(TranslationSaveRequest request, Long textVersion) {
        request.textVersion = textVersion;
    }

    static void setTransLang(TranslationSaveRequest request, int transLang) {
        request.transLang = transLang;
    }

    static void setAudioId(TranslationSaveRequest request, String audioId) {
        request.audioId = audioId;
    }

    static void setTranslation(TranslationSaveRequest request,String translation){
        request.translation = translation;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The presence byte must be written before the long; the Parcel constructor reads in
        // exactly this order.
        if (textVersion == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(textVersion);
        }
        dest.writeInt(transLang);
        dest.writeString(audioId);
        dest.writeString(translation);
    }
}
