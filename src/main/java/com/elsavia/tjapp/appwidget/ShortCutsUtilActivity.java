/*
 * Passes its launch Intent to RecordEntryRouteHelper.handleShortcut each time it resumes, then
 * finishes with a fade-out exit. If routing throws, it retries once, ignores a second failure and
 * stays open.
 */
package com.elsavia.tjapp.appwidget;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.elsavia.tjapp.R;
import com.elsavia.tjapp.utils.ActivityStack;
import com.elsavia.tjapp.utils.RecordEntryRouteHelper;

import log.AppLogger;

public class ShortCutsUtilActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstance){
        super.onCreate(savedInstance);
        AppLogger.debug("", "" + ActivityStack.getStackSize());
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            RecordEntryRouteHelper.handleShortcut(this, getIntent());
            finish();
            // Called after finish() to replace the exit transition: no enter animation, and
            // fade_out for this activity.
            overridePendingTransition(0, R.anim.fade_out);
        } catch (Exception e) {
            try {
                RecordEntryRouteHelper.handleShortcut(this, getIntent());
            } catch (Exception ignored) {}
        }
    }
}
