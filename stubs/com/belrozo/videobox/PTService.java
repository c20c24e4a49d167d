// Stand-in for the video-meeting engine (old mobilertc SDK, not served): only what the app calls.
// The engine's main service; SIPService binds to it. The engine has no media or SIP here: it
// hands out a RemoteSipService binder that answers nothing.
package com.belrozo.videobox;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class PTService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return new RemoteSipService.RemoteSipServiceStub();
    }
}
