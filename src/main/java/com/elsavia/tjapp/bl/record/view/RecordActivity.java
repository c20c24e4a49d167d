package com.elsavia.tjapp.bl.record.view;

/**
 * The recording screen under the name the older main screen and its record tab start; it behaves
 * exactly as RecordTranslateActivity.
 */
public class RecordActivity extends RecordTranslateActivity {
}
