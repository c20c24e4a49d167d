/*
 * Carries the data for saving an incremental translation as an Android Parcelable. Every setter is
 * private, so instances come from the nested Builder; build returns the same object each time, so
 * Builder calls made after build still change it. writeToParcel and the Parcel constructor must
 * keep the same field order: the two nullable versions, each as a flag byte followed by the long
 * when present, then transLang, audioId, transPatches and md5.
 */
package com.elsavia.tjapp.entity.response;

import android.os.Parcel;
import android.os.Parcelable;

public class IncrementTranslateSaveRequest implements Parcelable {
    /**
     * Used by Android to rebuild instances from a Parcel and to allocate arrays of them.
     */
    public static final Creator<IncrementTranslateSaveRequest> CREATOR = new Creator<IncrementTranslateSaveRequest>() {
        @Override
        public IncrementTranslateSaveRequest createFromParcel(Parcel in) {
            return new IncrementTranslateSaveRequest(in);
        }

        @Override
        public IncrementTranslateSaveRequest[] newArray(int size) {
            return new IncrementTranslateSaveRequest[size];
        }
    };
    private Long textVersion;
    private Long transVersion;
    private int transLang;
    private String audioId;
    private String transPatches;
    private String md5;

    /**
     * No-argument constructor used by Builder; the versions and strings start null and transLang
     * starts at 0.
     */
    public IncrementTranslateSaveRequest() {
    }

    public static class Builder {
        /**
         * One request per Builder; each call writes into it and returns this, so calls can be
         * chained.
         */
        private IncrementTranslateSaveRequest request = new IncrementTranslateSaveRequest();

        public Builder textVersion(Long textVersion) {
            request.setTextVersion(textVersion);
            return this;
        }

        public Builder transVersion(Long transVersion) {
            request.setTransVersion(transVersion);
            return this;
        }

        public Builder transLang(int transLang) {
            request.setTransLang(transLang);
            return this;
        }

        public Builder audioId(String audioId) {
            request.setAudioId(audioId);
            return this;
        }

        public Builder transPatches(String transPatches) {
            request.setTransPatches(transPatches);
            return this;
        }

        public Builder md5(String md5) {
            request.setMd5(md5);
            return this;
        }

        public IncrementTranslateSaveRequest build() {
            return request;
        }
    }

    private void setTextVersion(Long textVersion) {
        this.textVersion = textVersion;
    }

    private void setTransVersion(Long transVersion) {
        this.transVersion = transVersion;
    }

    private void setTransLang(int transLang) {
        this.transLang = transLang;
    }

    private void setAudioId(String audioId) {
        this.audioId = audioId;
    }

    private void setTransPatches(String transPatches) {
        this.transPatches = transPatches;
    }

    private void setMd5(String md5) {
        this.md5 = md5;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A flag byte of 0 marks null and 1 marks a value, because Parcel has no nullable long.
        // For example a textVersion of 42 writes 1 and then 42, while null writes only 0.
        if (textVersion == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(textVersion);
        }
        if (transVersion == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(transVersion);
        }
        // Strings go through writeString, which can carry null, so these three fields need no flag
        // byte.
        dest.writeInt(this.transLang);
        dest.writeString(this.audioId);
        dest.writeString(this.transPatches);
        dest.writeString(this.md5);
    }

    protected IncrementTranslateSaveRequest(Parcel in) {
        // Reads the flag byte first; any value other than 0 means a long follows and must be read
        // next.
        if (in.readByte() == 0) {
            textVersion = null;
        } else {
            textVersion = in.readLong();
        }
        if (in.readByte() == 0) {
            transVersion = null;
        } else {
            transVersion = in.readLong();
        }
        this.transLang = in.readInt();
        this.audioId = in.readString();
        this.transPatches = in.readString();
        this.md5 = in.readString();
    }
}
