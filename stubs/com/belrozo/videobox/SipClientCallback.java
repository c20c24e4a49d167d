// Stand-in for the video-meeting engine (old mobilertc SDK, not served): only what the app calls.
// The binder interface SIPService hands out: messages and audio switches for the SIP client.
package com.belrozo.videobox;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface SipClientCallback extends IInterface {
    void onMessageReceived(byte[] data) throws RemoteException;

    boolean setAudioEnabled(boolean isEnabled) throws RemoteException;

    boolean isAudioEnabled() throws RemoteException;

    void startPlayout() throws RemoteException;

    void stopPlayout() throws RemoteException;

    abstract class SipClientCallbackStub extends Binder implements SipClientCallback {
        public SipClientCallbackStub() {
            attachInterface(this, SipClientCallback.class.getName());
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
