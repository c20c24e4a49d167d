/*
 * Groups two arrays of error code strings, the short one being the first three entries of the full
 * one.
 */
package com.elsavia.tjapp.config;

public interface ResultCodes {
    String[] errorCodesFull = new String[]{"-1", "-2", "-3", "-4"};
    String[] errorCodesShort = new String[]{"-1", "-2", "-3"};
}
