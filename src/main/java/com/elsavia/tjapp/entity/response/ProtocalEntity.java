/*
 * Holds a list of protocol entries, each with a version string, a numeric type and a link, and
 * classifies an entry as user or private by comparing its type with two fixed codes.
 */
package com.elsavia.tjapp.entity.response;

import java.util.List;

public class ProtocalEntity extends BaseEntity {

    private List<ProtocalInformationsBean> protocalInformations;

    public List<ProtocalInformationsBean> getProtocalInformations() {
        return protocalInformations;
    }

    /**
     * Prints the list through each entry's own toString.
     */
    @Override
    public String toString() {
        return "ProtocalEntity{" +
                "protocalInformations=" + protocalInformations +
                '}';
    }

    public void setProtocalInformations(List<ProtocalInformationsBean> protocalInformations) {
        this.protocalInformations = protocalInformations;
    }

    public static class ProtocalInformationsBean {
        /**
         * Instance fields rather than static constants, so they are only reachable through an
         * object and are printed by toString along with the data.
         */
        public final int TYPE_USER = 0;
        public final int TYPE_PRIVATE = 1;


        private String protocalVersion;
        private int protocalType;
        private String protocalLink;

        public String getProtocalLink() {
            return protocalLink;
        }

        public int getProtocalType() {
            return protocalType;
        }

        public String getProtocalVersion() {
            return protocalVersion;
        }

        public void setProtocalLink(String protocalLink) {
            this.protocalLink = protocalLink;
        }

        public void setProtocalType(int protocalType) {
            this.protocalType = protocalType;
        }

        public void setProtocalVersion(String protocalVersion) {
            this.protocalVersion = protocalVersion;
        }

        /**
         * isPrivate and isUsertype never both hold; a type other than 0 or 1 makes both false, and
         * an unset type defaults to 0 and counts as user.
         */
        public boolean isPrivate() {
            return protocalType == TYPE_PRIVATE;
        }

        public boolean isUsertype() {
            return protocalType == TYPE_USER;
        }

        @Override
        public String toString() {
            return "ProtocalInformationsBean{" +
                    "TYPE_USER=" + TYPE_USER +
                    ", TYPE_PRIVATE=" + TYPE_PRIVATE +
                    ", protocalVersion='" + protocalVersion + '\'' +
                    ", protocalType=" + protocalType +
                    ", protocalLink='" + protocalLink + '\'' +
                    '}';
        }
    }
}
