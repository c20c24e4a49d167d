/*
 * Splash screen built on the Umeng in-app message activity that first registers NewMainActivity as
 * the manager's main screen. If registering throws, it reports the error, opens NewMainActivity
 * directly and finishes; in both cases it then returns the base class's pretreatment result.
 */
package com.elsavia.tjapp;

import android.content.Intent;
import android.os.Bundle;

import com.elsavia.tjapp.bl.main.view.NewMainActivity;
import com.elsavia.tjapp.utils.IDataUtils;
import com.umeng.message.inapp.InAppMessageManager;
import com.umeng.message.inapp.UmengSplashMessageActivity;

import java.util.HashMap;

public class SplashMessageActivity extends UmengSplashMessageActivity {
    @Override
    public boolean onCustomPretreatment() {
        try {
            InAppMessageManager.getInstance(this).setMainActivityPath(NewMainActivity.class.getName());
        } catch (Exception e) {
            try {
                HashMap map = new HashMap();
                // Concatenation turns a null message into the text "null", so the map never holds
                // a null value.
                map.put("exception", "" + e.getMessage());
                IDataUtils.reportEventInModule("EX", "EX_00001", map);
            } catch (Exception e2) {
            }
            startActivity(new Intent(this, NewMainActivity.class));
            finish();
        }
        return super.onCustomPretreatment();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }
}
