/*
 * Declares typed getters and setters for named settings. Each getter has a variant taking a
 * default for absent keys, and there are setters for string, long, boolean and int values.
 */
package com.elsavia.tjapp.utils.setting;

public interface Settings {
    String getString(String name, String defValue);

    String getString(String name);

    long getLong(String name, long defValue);

    long getLong(String name);

    int getInt(String name, int defValue);

    int getInt(String name);

    boolean getBoolean(String name, boolean defValue);

    boolean getBoolean(String name);

    void setSetting(String key, String value);

    void setSetting(String key, long value);

    void setSetting(String key, boolean value);

    void setSetting(String key, int value);


}
