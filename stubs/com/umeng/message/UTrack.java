// Stand-in for the Umeng Push SDK (com.umeng.message; only 6.0.1 is served, without this API): UTrack.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UTrack {
    private static UTrack instance;

    public interface ICallBack {
        void onMessage(boolean isSuccess, String message);
    }

    private UTrack() {
    }

    public static synchronized UTrack getInstance(Context context) {
        if (instance == null) {
            instance = new UTrack();
        }
        return instance;
    }

    /** Push is not available here: there is nothing to report a click to. */
    public void trackMsgClick(UMessage message) {
    }
}
