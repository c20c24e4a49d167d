/*
 * Holds int identifiers for six XML resources as mutable static fields. The values run from
 * 2132017152 to 2132017156, then skip to 2132017162.
 */
package com.elsavia.tjapp;

public final class R$xml {
    public static int file_paths = 2132017152;
    public static int file_share = 2132017153;
    public static int fragment_ai_ask_scene = 2132017154;
    public static int network_security_config = 2132017155;
    public static int provider_paths = 2132017156;
    public static int tjapp_appwidget_info = 2132017162;

    private R$xml() {
    }
}
