/*
 * Pairs the list of loaded records with the format type a reader determined.
 */
package com.elsavia.tjapp.customui.recordlayout;

import java.util.List;

public class RecordLoadResult {
    public List<RecordPoint> records;
    public int type;//记录类型：1 或 2，无法识别时为 -1
}
