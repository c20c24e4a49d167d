/*
 * Holds int identifiers for two menu resources as mutable static fields.
 */
package com.elsavia.tjapp;

public final class R$menu {
    public static int view_note_manager_pop = 2131558400;
    public static int view_note_manager_pop_edit = 2131558401;

    private R$menu() {
    }
}
