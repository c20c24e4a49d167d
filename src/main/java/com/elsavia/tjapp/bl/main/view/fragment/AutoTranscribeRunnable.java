/*
 * Runs half a second after a record with origin 1 is added, and decides whether to queue it for
 * automatic transcription or to ask the user first. It acts only when the record has no order id
 * and origin 1, the user is logged in and QuotaManager reports positive rights.
 */
package com.elsavia.tjapp.bl.main.view.fragment;

import android.text.TextUtils;

import com.elsavia.tjapp.ElsaviaTjApplication;
import app.editor.QuotaManager;
import certification.SharedPrefsUtil;
import com.elsavia.tjapp.manager.AudioAutoTransManager;
import com.elsavia.tjapp.entity.AccountManager;

import zy.ConfigKeys;

class AutoTranscribeRunnable implements Runnable {
    
    private final RecordAddedRunnable adder;
    
    AutoTranscribeRunnable(RecordAddedRunnable adder) {
        this.adder = adder;
    }
    
    public void run() {
        if (TextUtils.isEmpty(adder.record.getOrderId()) && adder.record.getOrigin() == 1) {
            boolean isEnableHint = SharedPrefsUtil.getBoolean3(ElsaviaTjApplication.getAppContext(), ConfigKeys.KEY_AUTO_TRANS_HINT, false);
            boolean hintedForUser = SharedPrefsUtil.getBoolean3(ElsaviaTjApplication.getAppContext(),  ConfigKeys.KEY_AUTO_TRANS_HINT_USER_PREFIX+ AccountManager.getInstance().getmUserid(), false);
            if (AccountManager.getInstance().isLogin() && QuotaManager.getInstance().hasPositiveRights()) {
                // If either the global hint flag or this user's flag is set, the record is queued
                // only when its auto-transcription status is "open". Otherwise the dialog is shown
                // and nothing is queued here.
                if (isEnableHint || hintedForUser) {
                    if ("open".equals(adder.record.getAutoTranStatus())) {
                        AudioAutoTransManager.getInstance().addRecordInfo(adder.record);
                    }
                } else {
                    adder.callback.page.showAutoTranscriptDialog(adder.record);
                }
            }
        }
    }
}
