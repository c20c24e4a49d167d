/*
 * Carries a meeting-permission reply and makes it Parcelable, so it can be passed in an Intent or
 * Bundle. The reply holds a description, a response code and a BizBean with a local pmi number and
 * a list of forbidden permission strings. Each class writes its fields in writeToParcel and reads
 * them back in the same order in its Parcel constructor, which its CREATOR calls. The outer class
 * nests BizBean through writeParcelable and readParcelable.
 */
package com.elsavia.tjapp.entity.response;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 会议访问权限提示EntityBean
 */
public class MeetingPermissionEntity implements Parcelable {
    private String desc;
    /**
     * 响应码
     */
    private String retcode;

    private BizBean biz;

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getRetCode() {
        return retcode;
    }

    public void setRetCode(String retcode) {
        this.retcode = retcode;
    }

    public BizBean getBiz() {
        return biz;
    }

    public void setBiz(BizBean biz) {
        this.biz = biz;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order desc, retcode, biz must match the reads in the Parcel constructor;
        // swapping the two string writes would silently swap their values on the receiving side.
        dest.writeString(this.desc);
        dest.writeString(this.retcode);
        dest.writeParcelable(this.biz, flags);
    }

    public MeetingPermissionEntity() {
    }

    /**
     * Reads in exactly the order writeToParcel wrote. A null biz written by writeParcelable comes
     * back as null.
     */
    protected MeetingPermissionEntity(Parcel in) {
        this.desc = in.readString();
        this.retcode = in.readString();
        // BizBean's class loader is passed so that the nested object's CREATOR can be found while
        // unmarshalling.
        this.biz = in.readParcelable(BizBean.class.getClassLoader());
    }

    /**
     * Android looks up this static CREATOR field by name to rebuild the object from a Parcel;
     * newArray only allocates an empty array of the requested size.
     */
    public static final Parcelable.Creator<MeetingPermissionEntity> CREATOR = new Parcelable.Creator<MeetingPermissionEntity>() {
        @Override
        public MeetingPermissionEntity createFromParcel(Parcel source) {
            return new MeetingPermissionEntity(source);
        }

        @Override
        public MeetingPermissionEntity[] newArray(int size) {
            return new MeetingPermissionEntity[size];
        }
    };

    public static class BizBean implements Parcelable {
        private int localPmi;
        private List<String> forbiddenPermission;

        public int getLocalPmi() {
            return localPmi;
        }

        public void setLocalPmi(int localPmi) {
            this.localPmi = localPmi;
        }

        public List<String> getForbiddenPermission() {
            return forbiddenPermission;
        }

        public void setForbiddenPermission(List<String> forbiddenPermission) {
            this.forbiddenPermission = forbiddenPermission;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.localPmi);
            // A null list is written as a length of -1, which createStringArrayList turns back
            // into null, so null and empty lists stay distinct.
            dest.writeStringList(this.forbiddenPermission);
        }

        public BizBean() {
        }

        protected BizBean(Parcel in) {
            this.localPmi = in.readInt();
            this.forbiddenPermission = in.createStringArrayList();
        }

        public static final Parcelable.Creator<BizBean> CREATOR = new Parcelable.Creator<BizBean>() {
            @Override
            public BizBean createFromParcel(Parcel source) {
                return new BizBean(source);
            }

            @Override
            public BizBean[] newArray(int size) {
                return new BizBean[size];
            }
        };
    }
}
