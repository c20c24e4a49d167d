/*
 * Runs a bound Android service that sets up the SIP side of the app and exposes a binder whose
 * calls go straight to process-wide singletons. onCreate makes sure a SipServiceManager exists,
 * then has it initialize the mainboard if needed, and only then initializes AssistantAppClientMgr;
 * onDestroy tears these down in the opposite order. Each start command that carries an intent
 * binds to PTService in the same package without creating it. If that binding is later lost, this
 * whole process is killed. Removing the app's task unbinds and stops the service.
 */
package com.belrozo.videobox;

import android.annotation.TargetApi;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Process;
import android.os.RemoteException;

import com.belrozo.videobox.mainboard.Mainboard;
import com.belrozo.videobox.sip.client.AssistantAppClientMgr;
import com.belrozo.videobox.sip.client.SIPIPCPort;

public class SIPService extends Service {
    private final static String TAG = SIPService.class.getSimpleName();
    /**
     * Created on the first bind and reused by later binds; unbindRemoteService sets it back to
     * null, so the next bind builds a fresh connection.
     */
    private ServiceConnection serviceConnection;
    /**
     * Set from onServiceConnected; cleared both when the binding is lost and when it is released.
     */
    private RemoteSipService remoteService;

    public static final String DAEMON_ACTION = SIPService.class.getName() + ".ACTION_DEAMON";

    /**
     * Binder handed to every client; each method passes the call directly to a singleton, so the
     * stub keeps no state and its results are those of AssistantAppClientMgr or SIPIPCPort.
     */
    private static class SipBinder extends SipClientCallback.SipClientCallbackStub {
        public SipBinder() {
        }

        @Override
        public void onMessageReceived(byte[] data) throws RemoteException {
            SIPIPCPort.getInstance().onMessageReceived(data);
        }

        @Override
        public boolean setAudioEnabled(boolean isEnabled) throws RemoteException {
            return AssistantAppClientMgr.getInstance().setAudioEnabled(isEnabled);
        }

        @Override
        public boolean isAudioEnabled() throws RemoteException {
            return AssistantAppClientMgr.getInstance().isAudioEnabled();
        }

        @Override
        public void startPlayout() throws RemoteException {
            AssistantAppClientMgr.getInstance().startPlayout();
        }

        @Override
        public void stopPlayout() throws RemoteException {
            AssistantAppClientMgr.getInstance().stopPlayout();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // A new stub per onBind call; because the stub is stateless, separate instances behave the
        // same.
        return new SipBinder();
    }

    /**
     * Runs when the user removes the app's task; the annotation marks the override as needing API
     * level 14, where this callback exists.
     */
    @TargetApi(14)
    @Override
    public void onTaskRemoved (Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        // The binding is dropped before stopSelf; onDestroy later calls unbindRemoteService again,
        // which then does nothing because serviceConnection is already null.
        unbindRemoteService();
        stopSelf();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent carries no start request, so nothing is bound; START_NOT_STICKY asks the
        // system not to recreate the service after its process is killed unless start intents are
        // pending.
        if (intent != null) {
            bindRemoteService();
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // initMainboard below is called through the manager, so it must exist first; it is created
        // here only if no other code has done so.
        if (SipServiceManager.getInstance() == null) {
            SipServiceManager.initialize(getApplicationContext(), false, 3);
        }

        Mainboard mainboard = Mainboard.getMainboard();
        // Mainboard setup is skipped when a mainboard already exists and reports itself
        // initialized.
        if (mainboard == null || !mainboard.isInitialized()) {
            SipServiceManager.getInstance().initMainboard();
        }
        AssistantAppClientMgr.getInstance().init();
    }

    @Override
    public void onDestroy() {
        // AssistantAppClientMgr is torn down before the binding is dropped and the manager is
        // released, reversing the setup order of onCreate.
        AssistantAppClientMgr.getInstance().unInit();
        super.onDestroy();
        unbindRemoteService();
        SipServiceManager.getInstance().release();
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
    }

    @Override
    public void onRebind(Intent intent) {
        super.onRebind(intent);
    }

    /**
     * Bind the PT service process.
     */
    private void bindRemoteService() {
        if (serviceConnection == null) {
            serviceConnection = new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
                    RemoteSipService service = RemoteSipService.RemoteSipServiceStub.fromBinder(iBinder);
                    setRemoteService(service);
                }

                @Override
                public void onServiceDisconnected(ComponentName componentName) {
                    onRemoteDisconnected();
                }
            };
        }

        Intent service = new Intent();
        service.setClassName(getPackageName(), PTService.class.getName());
        // A flags value of 0 leaves out BIND_AUTO_CREATE, so this does not start PTService;
        // onServiceConnected fires only once PTService is running.
        bindService(service, serviceConnection, 0);
    }

    /**
     * Unbind PT service.
     */
    private void unbindRemoteService() {
        if (serviceConnection != null) {
            try {
                // Any exception from unbinding, for example when the bind never succeeded, is
                // ignored, so the two fields below are still cleared.
                unbindService(serviceConnection);
            } catch (Exception e) {
            }
            serviceConnection = null;
            remoteService = null;
        }
    }

    protected void setRemoteService(RemoteSipService service) {
        this.remoteService = service;
    }

    protected void onRemoteDisconnected() {
        remoteService = null;
        // Losing PTService ends this process instead of reconnecting.
        Process.killProcess(Process.myPid());
    }
}
