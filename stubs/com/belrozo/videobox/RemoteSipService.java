// Stand-in for the video-meeting engine (old mobilertc SDK, not served): only what the app calls.
// The binder interface PTService hands to SIPService.
package com.belrozo.videobox;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public interface RemoteSipService extends IInterface {

    class RemoteSipServiceStub extends Binder implements RemoteSipService {
        public static RemoteSipService fromBinder(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(RemoteSipService.class.getName());
            return local instanceof RemoteSipService ? (RemoteSipService) local : new RemoteSipServiceStub();
        }

        public RemoteSipServiceStub() {
            attachInterface(this, RemoteSipService.class.getName());
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
