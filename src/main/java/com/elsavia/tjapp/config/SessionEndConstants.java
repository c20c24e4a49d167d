/*
 * Provides one shared marker object for the end of a session.
 */
package com.elsavia.tjapp.config;

// 定义一个接口来存放静态常量
public interface SessionEndConstants {
    Object
            sessionEndMarker = initSessionEndMarker();

    /**
     * A static interface method, so the marker is built once when the interface is initialised.
     */
    static Object initSessionEndMarker() {
        return "sessionEnd";
    }
}
