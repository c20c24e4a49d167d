/*
 * Decides, after a delay, what happens to a new record that has origin 1 and no order id. The
 * global auto-transcription switch and a per-user dialog flag are both read from shared
 * preferences. A logged-out user, or one without positive quota, gets nothing. If either flag is
 * set, only records whose auto-transcription status is "open" are queued in AudioAutoTransManager;
 * otherwise the record is handed to HomePage.updateRecordInfo.
 */
package com.elsavia.tjapp.main.view.fragment;

import android.text.TextUtils;

import com.elsavia.tjapp.ElsaviaTjApplication;
import com.elsavia.tjapp.entity.AccountManager;
import com.elsavia.tjapp.manager.AudioAutoTransManager;

import app.editor.QuotaManager;
import app.prefs2.PrefKeys;
import certification.SharedPrefsUtil;

/**
 * 新录音按自动转写设置处理
 */
class AutoTranscribeRunnable implements Runnable{

    final AddRecordRunnable owner;

    AutoTranscribeRunnable(AddRecordRunnable owner){
        this.owner = owner;
    }

    @Override
    public void run() {
        if(TextUtils.isEmpty(owner.info.getOrderId()) && owner.info.getOrigin() == 1) {
            String switchKey = 
                (PrefKeys.autoTranscriptSwitchKey);
            boolean localAutoEnabled = SharedPrefsUtil.getBoolean3(ElsaviaTjApplication.getAppContext(),switchKey,false);

            // The dialog flag key ends with the user id, so each account keeps its own flag.
            String dialogKey = 
                (PrefKeys.autoTranscriptDialogSwitchKey) + AccountManager.getInstance().getmUserid();
            boolean dialogShowed = SharedPrefsUtil.getBoolean3(ElsaviaTjApplication.getAppContext(),dialogKey,false);
            
            // This check runs after both flags are read; a logged-out user or one without positive
            // rights leaves the record untouched.
            if (!AccountManager.getInstance().isLogin() || !QuotaManager.getInstance().hasPositiveRights()) {
                return;
            }
            
            if (localAutoEnabled || dialogShowed){
                // With a flag set but a status other than "open", nothing is done.
                if("open".equals(owner.info.getAutoTranStatus())){
                    AudioAutoTransManager.getInstance().addRecordInfo(owner.info);
                }
            }else{
                HomePage.updateRecordInfo(owner.listener.page,owner.info);
            }
        }
    }
}
