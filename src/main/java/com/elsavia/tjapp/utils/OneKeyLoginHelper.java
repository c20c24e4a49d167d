package com.elsavia.tjapp.utils;

import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.chuanglan.shanyan_sdk.listener.GetPhoneInfoListener;
import com.chuanglan.shanyan_sdk.listener.InitListener;

import app.agreement.AgreementConfig;
import app.agreement.WeChatManager;

/**
 * Checks whether one-key (carrier) login can be offered on this phone: the one-key SDK is
 * initialised with the login configuration's app id, then the phone number is pre-fetched. 1022 is
 * the SDK's success code for both steps.
 */
public class OneKeyLoginHelper {

    public interface OneKeyLoginCallback {
        /** Whether the SDK initialised. After a failed init no check result follows. */
        void onInitResult(boolean hasInit);

        /** Whether the number pre-fetch allows one-key login. */
        void onLoginCheckResult(boolean canLogin);

        /** The check started (true) or ended (false); only sent when the caller asks for it. */
        void onStatusChanged(boolean status);
    }

    /**
     * @param notifyStatus when true, onStatusChanged brackets the check
     */
    public void checkOneKeyLogin(final boolean notifyStatus, final OneKeyLoginCallback callback) {
        AgreementConfig config = WeChatManager.getInstance().getCurrentConfig();
        if (notifyStatus) {
            callback.onStatusChanged(true);
        }
        // Without a configuration there is no app id: the SDK cannot be initialised.
        if (config == null) {
            callback.onInitResult(false);
            if (notifyStatus) {
                callback.onStatusChanged(false);
            }
            return;
        }
        OneKeyLoginManager.getInstance().init(WeChatManager.getInstance().getAppContext(), config.getOneKeyAppId(), new InitListener() {
            @Override
            public void getInitStatus(int code, String result) {
                if (code != 1022) {
                    callback.onInitResult(false);
                    if (notifyStatus) {
                        callback.onStatusChanged(false);
                    }
                    return;
                }
                callback.onInitResult(true);
                OneKeyLoginManager.getInstance().getPhoneInfo(new GetPhoneInfoListener() {
                    @Override
                    public void getPhoneInfoStatus(int code, String result) {
                        callback.onLoginCheckResult(code == 1022);
                        if (notifyStatus) {
                            callback.onStatusChanged(false);
                        }
                    }
                });
            }
        });
    }
}
