/*
 * Entity holding one host name string, read through its getter. Unlike its neighbours, it is not
 * Serializable.
 */
package com.elsavia.tjapp.bl.lone.entity;

public class HostNameEntity {

    private String hostName;

    public String getHostName() {
        return hostName;
    }
}
