/*
 * Describes a Bluetooth device by name, address and bound user id, plus a public status field.
 * Builder writes name and address through package-private static setters, so bindUserId is the
 * only one with a public setter. Equality and hashing use only name and address.
 */
package com.elsavia.tjapp.entity;

import android.text.TextUtils;

public class BlueToothEntity {

    public static final int STATE_CONNECTED = 3;
    public static final int STATE_CONNECTING = 2;
    public static final int STATE_NONE = 1;

    private String name;
    private String address;
    private String bindUserId;
    public int status;

    static void setAddress(BlueToothEntity blueToothEntity, String address) {
        blueToothEntity.address = address;
    }

    static void setBindUserId(BlueToothEntity blueToothEntity, String userId) {
        blueToothEntity.bindUserId = userId;
    }

    static void setName(BlueToothEntity blueToothEntity, String name) {
        blueToothEntity.name = name;
    }

    @Override
    public boolean equals(Object o) {
        // For null or another type this defers to Object.equals, which compares identity and so
        // returns false; TextUtils.equals treats two nulls as equal.
        if (o == null || !(o instanceof BlueToothEntity)) {
            return super.equals(o);
        }
        return TextUtils.equals(name, ((BlueToothEntity) o).name) && TextUtils.equals(address, ((BlueToothEntity) o).address);
    }

    @Override
    public int hashCode() {
        // Mixes the same two fields as equals, so equal entities hash alike; for example, name "A"
        // (hash 65) with a null address gives 31*65+0 = 2015.
        return 31 * (name == null ? 0 : name.hashCode()) + (address == null ? 0 : address.hashCode());
    }

    public String getAddress() {
        return address;
    }

    public String getBindUserId() {
        return bindUserId;
    }

    public String getName() {
        return name;
    }

    public int getStatus() {
        return status;
    }

    public void setBindUserId(String userId) {
        bindUserId = userId;
    }

    @Override
    public String toString() {
        return "BlueBoothEntity{" +
                "name='" + name + '\'' +
                ", address='" + address + '\'' +
                '}';
    }

    public boolean valid() {
        // Accepts only a non-null name that holds one of two fixed substrings; the match is
        // case-sensitive and ignores the address.
        return name != null && (name.contains("Contoso") || name.contains("CTSO"));
    }

    public static class Builder {
        /**
         * One entity per builder: build returns this same instance each time, so builder calls
         * made after build change entities already handed out.
         */
        private BlueToothEntity entity = new BlueToothEntity();

        public Builder address(String address) {
            setAddress(entity, address);
            return this;
        }

        public BlueToothEntity build() {
            return entity;
        }

        public Builder name(String name) {
            setName(entity, name);
            return this;
        }

        public Builder userId(String userId) {
            setBindUserId(entity, userId);
            return this;
        }
    }


}
