/*
 * Web page activity that adds nothing to SimpleWebActivity.
 */
package com.elsavia.tjapp.bl.record.view;

import com.elsavia.tjapp.base.SimpleWebActivity;

public class RecordWebActivity extends SimpleWebActivity {
}
