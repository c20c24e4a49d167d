/*
 * Keeps one process-wide SIP account and call state. It loads account settings from the user
 * profile, registers or unregisters that account through the IPC server singleton as the network
 * changes, and forwards call commands such as accept, decline, hang up, hold and transfer. Call
 * events go out to the listener list, to the remote service callback and into call history. The
 * integer callState drives the registered, connecting and in-call checks: onRegistrationChanged
 * sets it to 5 or 6, and endCall resets it to 0. A nested dialog collects a new password after an
 * authentication error and registers again with it.
 */
package com.belrozo.videobox.sip.server;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import androidx.fragment.app.FragmentActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.belrozo.cmmlib.CmmTime;
import com.belrozo.videobox.SipServiceManager;
import com.belrozo.videobox.ZoomServiceCallback;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.PTAppProtos;
import com.belrozo.videobox.ptapp.PTUI;
import com.belrozo.videobox.ptapp.PTUserProfile;
import com.belrozo.videobox.ptapp.ZoomMessengerUI;
import com.belrozo.videobox.ptapp.mm.ZoomBuddy;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;
import com.belrozo.videobox.sip.CallHistoryMgr;
import com.belrozo.videobox.sip.CallLogEntry;
import com.belrozo.videobox.sip.SipAccount;
import com.belrozo.videobox.sip.SipCall;
import com.belrozo.videobox.util.CallToneUtil;
import com.belrozo.videobox.view.sip.SipInCallActivity;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.androidlib.util.NetworkStatusReceiver;
import us.zoom.androidlib.util.StringUtil;
import us.zoom.androidlib.util.UIUtil;
import us.zoom.androidlib.util.IListener;
import us.zoom.androidlib.util.ListenerList;
import us.zoom.androidlib.util.NetworkUtil;
import us.zoom.androidlib.widget.ZMAlertDialog;
import us.zoom.videomeetings.R;

/**
 * Added as a PTUI listener and a global activity listener in the constructor; of those callbacks,
 * only onPTAppEvent acts.
 */
public class SipCallManager  implements PTUI.IPTUIListener,ZMActivity.GlobalActivityListener{

    private static final String TAG = SipCallManager.class.getSimpleName();

    /**
     * Created lazily by getInstance; the first call runs all the constructor's registrations.
     */
    private static SipCallManager instance;

    /**
     * The no-argument Handler binds to the Looper of the thread that first builds the manager, so
     * startSipDelayed runs startSipService on that thread.
     */
    private Handler mHandler = new Handler();

    /**
     * Set by handleIncomingCall and cleared by endCall.
     */
    private boolean waitingForCall;
    /**
     * Reported by isSessionActive; endCall clears it.
     */
    private boolean sessionActive;
    private ListenerList mListenerList = new ListenerList();
    private NetworkStatusReceiver networkReceiver;

    private int networkId;
    private String localIp;
    /**
     * Copied into sipAccount.status by notifyStatusChanged and syncStatus. isSipRegistered needs
     * it at 6 or more, isSipConnecting needs 4, and isCallOngoing accepts 10, 20 or 50.
     */
    private int callState;

    /**
     * Created only when a global context and a WifiManager exist; otherwise it stays null.
     */
    private WifiManager.WifiLock wifiLock;
    private NetworkStatusReceiver.NetworkStatusListener networkListener = new NetworkStatusReceiver.NetworkStatusListener() {
        @Override
        public void onNetworkStateChanged(boolean connected, boolean mobileMode, int varType, String varName) {
            onNetworkChanged(connected, mobileMode, varType, varName);
        }
    };

    /**
     * The same SipCall object is reused for every call and is reset in endCall.
     */
    private SipCall activeCall = new SipCall();
    private SipAccount sipAccount = new SipAccount();

    private SipCallManager() {
        sipAccount.reset();
        // The helper is initialised and added as a call listener before anything else, so it
        // receives every event sent through notifyCallEvent.
        SipCallHelper helper = SipCallHelper.getInstance();
        helper.init();
        addListener(helper);

        initNetworkReceiver();
        // The baseline starts as "no network", so the first connected network event counts as a
        // change.
        networkId = 0;
        localIp = "0.0.0.0";
        Context ctx = SipServiceManager.getGlobalContext();
        if (ctx != null) {
            WifiManager wifi =
                (WifiManager) ctx.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if (wifi != null) {
                wifiLock = wifi.createWifiLock("zoom-sip");
            }
        }
        PTUI.getInstance().addPTUIListener(this);
        ZMActivity.addGlobalActivityListener(this);

    }
    /**
     * Returns null while registered or when no context exists. Otherwise it picks the message
     * string for sipAccount.errorCode. Codes not listed in the switch, such as 0, fall to the
     * generic unavailable message.
     */
    public String getErrorMessage(){
        Context ctx = SipServiceManager.getGlobalContext();
        String errorMsg = null;
        if(!isSipRegistered()&&ctx!=null){
            switch (sipAccount.errorCode){

                case 404:
                    errorMsg =  ctx.getString(R.string.zm_mm_msg_sip_unavailable_404_14480);
                    break;
                case 480:
                    errorMsg =  ctx.getString(R.string.zm_mm_msg_sip_unavailable_480_14480);
                    break;
                case 403:
                    errorMsg =  ctx.getString(R.string.zm_mm_msg_sip_unavailable_403_14480);
                    break;
                case 408:
                    errorMsg =  ctx.getString(R.string.zm_mm_msg_sip_unavailable_408_14480);
                    break;
                case 486:
                    errorMsg =  ctx.getString(R.string.zm_mm_msg_sip_unavailable_486_14480);
                    break;
                case 437:
                    errorMsg =  ctx.getString(R.string.zm_mm_msg_sip_unavailable_437_14480);
                    break;
                case 488:
                    errorMsg =  ctx.getString(R.string.zm_mm_msg_sip_unavailable_488_14480);
                    break;

                default:
                    errorMsg =  ctx.getString(R.string.zm_mm_msg_sip_unavailable_14480);
            }

        }
        return errorMsg;
    }

    public static SipCallManager getInstance() {
        if (null == instance) {
            instance = new SipCallManager();
        }
        return instance;
    }

    /**
     * Any entry already identical to l is removed before l is added, so a repeated call still
     * leaves l in the list only once.
     */
    public void addListener(SipCallListener l) {
        if (l != null) {
            IListener[] listeners = mListenerList.getAll();
            for (int i = 0; i < listeners.length; i++) {
                if (listeners[i] == l) {
                    removeListener((SipCallListener)listeners[i]);
                }
            }
            mListenerList.add(l);
        }
    }

    public void removeListener(SipCallListener l) {
        mListenerList.remove(l);
    }

    public boolean isSessionActive(){
        return sessionActive;
    }
    /**
     * The null check makes this idempotent, so the receiver is registered with the context at most
     * once.
     */
    private void initNetworkReceiver() {
        if (networkReceiver == null) {
            Context ctx = SipServiceManager.getGlobalContext();
            networkReceiver = new NetworkStatusReceiver(ctx);
            networkReceiver.register(ctx);
            networkReceiver.addListener(networkListener);
        }
    }

    /**
     * Re-registers on network changes only while SIP is enabled. If the account is registered or
     * connecting, a disconnect unregisters it. A reconnect on a new network type or IP unregisters
     * and then registers again. For example, moving from IP A to IP B while connected does both
     * steps, while disconnecting does only the first. In every other state, any connected event
     * triggers registration.
     */
    public void onNetworkChanged(boolean connected, boolean mobileMode, int varType, String varName) {
        if (!isSipEnabled()) {
            return;
        }

        Context ctx = SipServiceManager.getGlobalContext();
        int networkId = NetworkUtil.getDataNetworkType(ctx);
        String ip = NetworkUtil.getIPAddress(ctx);
        // Compared against the values saved by the last registerAccount. The comparison runs
        // before unregisterAccount resets them.
        boolean networkChanged = (networkId != this.networkId) || (!ip.equals(localIp));

        if (isSipRegistered()) {
            if (!connected || networkChanged) {
                unregisterAccount();
            }

            if (connected && networkChanged) {
                registerAccount();
            }
        } else if (isSipConnecting()) {
            if (!connected || networkChanged) {
                unregisterAccount();
            }

            if (connected && networkChanged) {
                registerAccount();
            }
        } else {
            if (connected) {
                registerAccount();
            }
        }
    }

    /**
     * Delivery order is: in-process listeners, then the remote service callback, then call
     * history. A RemoteException from the callback is swallowed so that history is still recorded.
     */
    public void notifyCallEvent(int event, String callId) {
        Object[] listeners = mListenerList.getAll();
        if (listeners != null) {
            for (Object l : listeners) {
                ((SipCallListener)l).onSipCallEvent(event, callId);
            }
        }

        ZoomServiceCallback callback = SipServiceManager.getInstance().getServiceCallback();
        if (callback != null) {
            try {
                callback.onSipCallEvent(event, callId);
            } catch (RemoteException ignored) {

            }
        }
        recordCallHistory(event, callId);
    }

    /**
     * Builds a call-log entry of type 3 from activeCall. Direction is 1 for incoming and 2 for
     * outgoing. The event number chooses the state and time. Events that match no branch, such as
     * 1, 2 or 5, still insert an entry, with only the call fields filled.
     */
    private void recordCallHistory(int event, String callId) {
        CallLogEntry entry = new CallLogEntry();
        entry.setType(3);
        if (activeCall != null) {
            entry.setNumber(activeCall.getPhoneNumber());
            entry.setId(callId);
            if (activeCall.isIncoming()) {
                entry.setDirection(1);
                entry.setCallerDisplayName(activeCall.getCallerDisplayName());
                entry.setCallerJid(activeCall.getCallId());
                entry.setCallerUri(activeCall.getCallerUri());
            } else {
                entry.setDirection(2);
                entry.setCalleeDisplayName(activeCall.getCallerDisplayName());
                entry.setCalleeJid(activeCall.getCallId());
                entry.setCalleeUri(activeCall.getCallerUri());

            }
        }
        // Events 4 and 8 stamp the call's start time with now, so getCallDuration and a later
        // hang-up measure from here.
        if (4 == event
            || 8 == event) {
            entry.setState(2);
            activeCall.setStartTime(CmmTime.getMMNow());
            entry.setTime(activeCall.getStartTime());
        } else if ((7 == event)
            || (9 == event)) {
            activeCall.setStartTime(CmmTime.getMMNow());
            entry.setTime(activeCall.getStartTime());
            entry.setState(3);
        } else if (11 == event) {
            // Hang-up: only outgoing calls are logged here, with or without a start time.
            if (activeCall == null || activeCall.isIncoming()) {
                return;
            }
            // A start time of 0 means none of events 4, 7, 8 or 9 arrived after startCall zeroed
            // it. For example, with a start of 1000 and now at 61000, the entry gets timeLong
            // 60000 and time 1000.
            if (activeCall.getStartTime() == 0) {
                entry.setState(3);
                entry.setTime(CmmTime.getMMNow());
            } else {
                entry.setState(2);
                entry.setTimeLong(CmmTime.getMMNow() - activeCall.getStartTime());
                entry.setTime(activeCall.getStartTime());
            }
        } else if (10 == event) {
            entry.setTime(CmmTime.getMMNow());
            entry.setState(3);
        } else if (3 == event) {
            entry.setTime(CmmTime.getMMNow());
            entry.setState(1);
        } else if (12 == event) {
            entry.setTime(CmmTime.getMMNow());
            entry.setState(3);
        }
        // Without a history manager, the entry is built and then dropped.
        CallHistoryMgr callHistoryMgr = PTApp.getInstance().getCallHistoryMgr();
        if (callHistoryMgr != null) {
            callHistoryMgr.insertCallHistory(entry);
        }
    }

    /**
     * Reaches only the remote service callback, not the in-process listeners or history;
     * RemoteException is ignored.
     */
    private void notifyServiceHold(boolean hold) {
        ZoomServiceCallback callback = SipServiceManager.getInstance().getServiceCallback();
        if (callback != null) {
            try {
                callback.onSipHoldStateChanged(hold);
            } catch (RemoteException ignored) {

            }
        }
    }

    /**
     * Account settings are refreshed at once, and the service starts 500 ms later on mHandler's
     * thread.
     */
    public void startSipDelayed() {
        refreshSipAccount();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startSipService();
            }
        }, 500);
    }

    /**
     * Hangs up first, while the account is still registered, then unregisters, clears the account
     * and tells the service manager SIP has stopped.
     */
    public void shutdown() {
        hangupActiveCall();
        stopSipService();
        if (sipAccount != null) {
            sipAccount.reset();
        }
        SipServiceManager.getInstance().onSipServiceStopped();
    }

    public void handleIncomingCall() {
        IncomingCallHandler.getInstance().handleIncomingCall();
        registerAccount();
        waitingForCall = true;
    }

    /**
     * If a call is ongoing, this emits event 11 with the current call id, which logs an outgoing
     * hang-up. It runs before activeCall.reset, so recordCallHistory reads the call as it stood.
     * Setting callState to 0 makes isCallOngoing, isInCall and isSipRegistered all false. Event 2
     * with a null id is sent last.
     */
    public void endCall() {
        waitingForCall = false;

        if (isCallOngoing()) {
            notifyCallEvent(11, activeCall.getCallId());
        } else {
            notifyServiceHold(false);
        }
        clearCallFlags();
        releaseCallHelper();
        sessionActive = false;
        callState = 0;
        notifyStatusChanged();
        syncStatus();
        if (activeCall != null) {
            activeCall.reset();
        }
        notifyCallEvent(2, null);
        CallToneUtil.stopCallTone(SipServiceManager.getGlobalContext());
    }

    public void startSipService() {
        if (!isSipEnabled()) {
            return;
        }

        // On API 23 and above, the service manager is told the service is starting before
        // registration begins.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            SipServiceManager.getInstance().onSipServiceStarting();
        }
        startRegistration();
    }

    public void stopSipService() {
        unregisterAccount();
        SipServerProxy.getInstance().unregisterSip();
    }

    /**
     * Always unregisters first, and registers only if the server reports ready. Calling it again
     * therefore restarts registration rather than adding a second one.
     */
    public void startRegistration() {
        stopSipServer();
        if (isServerReady()) {
            registerAccount();
        }
    }

    public void stopSipServer() {
        unregisterSip();
    }

    public boolean isServerReady() {
        return SipServerProxy.getInstance().isServerReady();
    }

    /**
     * Always returns true, whatever the proxy does.
     */
    public boolean unregisterSip() {
        SipServerProxy.getInstance().unregisterSip();
        return true;
    }

    /**
     * Does nothing unless SIP is enabled, an IP address is available and the account has a user
     * name. networkId and localIp are saved before the server lookup, even when no server exists,
     * and onNetworkChanged later compares against them.
     */
    public void registerAccount() {
        if (!isSipEnabled()) {
            return;
        }

        Context ctx = SipServiceManager.getGlobalContext();
        String ip = NetworkUtil.getIPAddress(ctx);
        if (StringUtil.isEmptyOrNull(ip) || StringUtil.isEmptyOrNull(sipAccount.userName)) {
            return;
        }
        String ssipServerName = sipAccount.registerServer;
        String suserName = sipAccount.userName;
        String spassword = sipAccount.password;
        String sProfileUserName = sipAccount.profileUserName;
        String sdomain = sipAccount.domain;
        String sproxyServerName = sipAccount.proxyServer;
        String sauthorizationName = sipAccount.authorizationName;
        int expiry = sipAccount.expiry;
        networkId = NetworkUtil.getDataNetworkType(ctx);
        localIp = ip;
        ZoomAssistantIPCServer server = ZoomAssistantIPCServer.getInstance();
        if (server != null) {
            server.registerSipAccount(ip,
                ssipServerName,
                sipAccount.protocol,
                suserName,
                spassword,
                sauthorizationName,
                sProfileUserName,
                sdomain,
                sproxyServerName,
                expiry
            );
        }
    }

    /**
     * An ongoing call is ended by sending action 52 with param 1 straight to the server. This
     * skips sendCallCommand, so no event 11 or history entry is produced. The network baseline is
     * reset only when a server exists.
     */
    public void unregisterAccount() {
        ZoomAssistantIPCServer server = ZoomAssistantIPCServer.getInstance();
        if (server != null) {
            if (isCallOngoing()) {
                server.sendCallAction(activeCall.getCallId(),
                    52,
                    1);
            }

            server.unregisterSipAccount();
            networkId = 0;
            localIp = "0.0.0.0";
        }

    }

    /**
     * Returns false unless a call is ongoing and has a non-empty id. It goes through callAction
     * and sendCallCommand, so listeners get event 11.
     */
    public boolean hangupActiveCall() {
        if (!isCallOngoing() || activeCall == null || StringUtil.isEmptyOrNull(activeCall.getCallId())) {
            return false;
        }
        return callAction(activeCall.getCallId(), 52);
    }


    /**
     * Only actions 1 to 52 are forwarded, with param 0. For example, 50 is sent, while 0 and 53
     * return false.
     */
    public boolean callAction(String callId, int action) {
        if (action <= 52 && action > 0) {
            return  sendCallCommand(callId, action, 0);
        }

        return false;
    }

    /**
     * An empty callId falls back to the active call's id. Actions 50, 51 and 52 emit events 4, 5
     * and 11 before the command is sent, whatever the server later returns. With no server, it
     * returns false and emits nothing.
     */
    public boolean sendCallCommand(String callId, int action, int param) {
        if (StringUtil.isEmptyOrNull(callId) && activeCall != null) {
            callId = activeCall.getCallId();
        }

        boolean bResult = false;
        ZoomAssistantIPCServer server = ZoomAssistantIPCServer.getInstance();
        if (server == null) {
            return bResult;
        }

        if (50 == action) {
            notifyCallEvent(4, callId);
        } else if (51 == action) {
            notifyCallEvent(5, callId);
        } else if (52 == action) {
            notifyCallEvent(11, callId);
        }

        return server.sendCallAction(callId, action, param);
    }

    /**
     * Only starts a call when SIP is registered and getCallStatus returns 0. activeCall is
     * prepared as outgoing with start time 0, so a hang-up before any answer event logs state 3.
     * On API 23 and above without microphone permission, it shows the in-call screen with the
     * extra flag and returns true without sending a request. Otherwise the screen and the call
     * tone start only if the server accepts the request.
     */
    public boolean startCall(String phoneNumber) {
        if (isSipRegistered()
            && PTApp.getInstance().getCallStatus() == 0) {
            ZoomAssistantIPCServer server = ZoomAssistantIPCServer.getInstance();
            if (server == null || StringUtil.isEmptyOrNull(phoneNumber)) {
                return false;
            }
            activeCall.setIncoming(false);
            activeCall.setDisplayName(resolveDisplayName(phoneNumber));
            activeCall.setStartTime(0);
            activeCall.setPhoneNumber(phoneNumber);
            Context ctx = SipServiceManager.getGlobalContext();
            if (Build.VERSION.SDK_INT >= 23 && ctx != null && ctx.checkCallingOrSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                SipInCallActivity.show(ctx, phoneNumber, true);
                return true;
            }
            else {
                boolean ret = server.sendSIPCallPeerRequest(phoneNumber);
                if (ret) {

                    SipInCallActivity.show(ctx, phoneNumber);
                    CallToneUtil.startCallTone(SipServiceManager.getGlobalContext());
                }
                return ret;
            }

        }
        return false;

    }

    /**
     * Returns null for an empty number, the contact's screen name when a contact has this SIP
     * phone number, and otherwise the number itself.
     */
    public String resolveDisplayName(String phonenumber){
        if(StringUtil.isEmptyOrNull(phonenumber)){
            return null;
        }
        ZoomMessenger zoomMessenger = PTApp.getInstance().getZoomMessenger();
        if (zoomMessenger != null) {
            ZoomBuddy buddy = zoomMessenger.getBuddyWithSipPhone(phonenumber);
            if (buddy != null) {
                return buddy.getScreenName();
            }
        }
        return phonenumber;
    }

    public boolean acceptActiveCall() {
        return acceptCall(null);
    }

    /**
     * A null id makes sendCallCommand use the active call; action 50 also emits event 4.
     */
    public boolean acceptCall(String callId) {
        return callAction(callId, 50);
    }

    public boolean declineCall() {
        return declineCallById(null);
    }

    /**
     * Goes through rejectCall, which sends action 51 directly, so unlike callAction(id, 51) no
     * event 5 or history entry is produced.
     */
    public boolean declineCallById(String callId) {
        return rejectCall(callId, false);

    }


    /**
     * An empty id falls back to the active call's id. It returns false when there is still no id
     * or no server.
     */
    private boolean rejectCall(String callId, boolean byUser) {
        if (StringUtil.isEmptyOrNull(callId)) {
            callId = activeCall.getCallId();
        }
        boolean bResult = false;
        ZoomAssistantIPCServer server = ZoomAssistantIPCServer.getInstance();
        if (server != null && !StringUtil.isEmptyOrNull(callId)) {
            bResult = server.sendCallAction(callId,
                51,
                0);
        }

        return bResult;

    }

    /**
     * Returns 0 until an answer event sets the start time; after that it returns now minus the
     * start time.
     */
    public long getCallDuration() {
        if (activeCall == null) {
            return 0;
        }
        if (activeCall.getStartTime() == 0) {
            return 0;
        }

        return CmmTime.getMMNow() - activeCall.getStartTime();
    }

    public String getActiveCallId() {
        return activeCall != null ? activeCall.getCallId() : null;
    }

    /**
     * An empty id falls back to the active call. No call event or hold callback is sent from here.
     */
    public boolean holdCall(String callId, boolean hold) {
        if (StringUtil.isEmptyOrNull(callId)) {
            callId = activeCall.getCallId();
        }
        if (!StringUtil.isEmptyOrNull(callId)) {
            ZoomAssistantIPCServer server = ZoomAssistantIPCServer.getInstance();
            if (server != null) {
                return server.holdCall(callId, hold);
            }
        }
        return false;
    }

    /**
     * Unlike holdCall, an empty callId is not replaced with the active call's id; both arguments
     * must be non-empty.
     */
    public boolean transferCall(String callId, String receiver) {
        boolean bResult = false;
        if (StringUtil.isEmptyOrNull(receiver) || StringUtil.isEmptyOrNull(callId)) {
            return bResult;
        }
        ZoomAssistantIPCServer server = ZoomAssistantIPCServer.getInstance();
        if (server != null) {
            return server.transferCall(callId, receiver);
        }
        return bResult;
    }

    /**
     * A success (errorType 0) is always handled. A failure is skipped only when the status is
     * already 5 with the same code and the same non-empty description. For example, a second
     * failure with 408 and the same text is ignored, but a new text is handled. Failure sets
     * callState 5 and clears the network baseline, so the next connected network event registers
     * again. Success sets 6.
     */
    public void onRegistrationChanged(int errorType, int code, String description) {
        // A repeated failure with the same code and message is ignored.
        if (errorType == 0
            || 5 != sipAccount.status
            || code != sipAccount.errorCode
            || StringUtil.isEmptyOrNull(description)
            || !StringUtil.isSameString(sipAccount.errorMessage, description)) {
            boolean isSuccess = errorType == 0;
            sipAccount.errorCode = code;
            sipAccount.errorMessage = description;
            notifyCallEvent(isSuccess == true ? 1 : 2,
                null);
            if (errorType != 0) {
                callState = 5;
                notifyStatusChanged();
                syncStatus();
                this.networkId = 0;
                localIp = "0.0.0.0";
            } else {
                callState = 6;
                notifyStatusChanged();
                syncStatus();
            }
        }
    }

    /**
     * Copies callState into the account and pushes the account to the messenger UI; syncStatus
     * only copies it.
     */
    public void notifyStatusChanged() {
        if (sipAccount != null) {
            sipAccount.status = callState;

            ZoomMessengerUI messenger = ZoomMessengerUI.getInstance();
            messenger.notifyWebSipStatus(sipAccount);
        }
    }

    public void syncStatus() {
        if (sipAccount != null) {
            sipAccount.status = callState;
        }
    }

    /**
     * False when SIP is disabled; otherwise true only for call statuses 15, 20, 26 and 28.
     */
    public boolean isCallConnected() {
        if (activeCall == null || !isSipEnabled()) {
            return false;
        }
        int status = activeCall.getCallStatus();
        return status == 15
            || status == 20
            || status == 26
            || status == 28;
    }

    /**
     * 10 counts as ongoing but not as in-call; isInCall accepts only 20 and 50.
     */
    public boolean isCallOngoing() {
        return 50 == callState
            || 20 == callState
            || 10 == callState;
    }

    public boolean isInCall() {
        return 50 == callState
            || 20 == callState;
    }

    public void clearCallFlags() {
        setCallFlags(false);
    }

    private void setCallFlags(boolean active) {

    }

    public void releaseCallHelper() {
        SipCallHelper.getInstance().releaseCallHelper();
    }

    public SipCall getActiveCall() {
        return activeCall;
    }

    public SipAccount getSipAccount() {
        return sipAccount;
    }

    /**
     * Returns false when there is no profile or no SIP integration. Otherwise it always overwrites
     * the account and forces expiry to 60. It returns true only if a connection field or the
     * protocol differs from the stored value. profileUserName and expiry are not part of that
     * comparison.
     */
    public boolean refreshSipAccount() {
        boolean isApiSuccess = false;
        PTUserProfile self = PTApp.getInstance().getCurrentUserProfile();
        if (self == null) {
            return false;
        }
        PTAppProtos.SipPhoneIntegration s = self.getSipPhoneIntegration();
        if (s == null) {
            return false;
        }
        if (sipAccount == null) {
            sipAccount = new SipAccount();
        }

        sipAccount.profileUserName = self.getUserName();
        if (!StringUtil.isSameString(sipAccount.userName, s.getUserName())
            || !StringUtil.isSameString(sipAccount.domain, s.getDomain())
            || !StringUtil.isSameString(
            sipAccount.password,
            s.getPassword())
            || !StringUtil.isSameString(
            sipAccount.authorizationName,
            s.getAuthoriztionName())
            || !StringUtil.isSameString(
            sipAccount.registerServer,
            s.getRegisterServer())
            || !StringUtil.isSameString(
            sipAccount.proxyServer,
            s.getProxyServer())
            || sipAccount.protocol != s.getProtocol()) {
            isApiSuccess =  true;
        }
        sipAccount.userName = s.getUserName();
        sipAccount.domain = s.getDomain();
        sipAccount.password = s.getPassword();
        sipAccount.authorizationName = s.getAuthoriztionName();
        sipAccount.registerServer = s.getRegisterServer();
        sipAccount.proxyServer = s.getProxyServer();
        sipAccount.expiry = 60;
        sipAccount.protocol = s.getProtocol();
        return  isApiSuccess;
    }

    public boolean isSipEnabled() {
        return PTApp.getInstance().isSipPhoneEnabled();
    }

    public String getSipUserName() {
        if (!isSipEnabled()) {
            return null;
        }

        return sipAccount.userName;
    }

    /**
     * Needs the proxy to report registration and callState at 6 or more. For example, callState 5
     * after a failure gives false even if the proxy still reports registered.
     */
    public boolean isSipRegistered() {
        return SipServerProxy.getInstance().isRegistered()
            && callState >= 6;
    }

    public boolean isSipConnecting() {
        return SipServerProxy.getInstance().isRegistered()
            && callState == 4;
    }

    /**
     * A nonzero result is passed as both error type and code with a fixed text. A repeat of the
     * same failure is therefore ignored by onRegistrationChanged. Zero is not reported from here.
     */
    public void onRegisterResult(int result) {
        if (result != 0) {
            onRegistrationChanged(result, result, "Register failed");
        }
    }
    @Override
    public void onPTAppEvent(final int eventId, final long p1) {
        switch (eventId) {
            // When another call is active (call status not 0) while a SIP call is connected, the
            // SIP call is hung up.
            case 22:{
                if(PTApp.getInstance().getCallStatus() != 0&&isCallConnected()){
                    hangupActiveCall();
                }
                break;
            }
        }
    }

    @Override
    public void onDataNetworkStatusChanged(boolean dataBlocked){

    }

    /**
     * True for error codes 403, 401 and 407; showDialog is allowed only in that case.
     */
    public boolean isAuthFailure(){
        return sipAccount!=null&& (sipAccount.errorCode == 403||sipAccount.errorCode ==401||sipAccount.errorCode ==407);
    }


    @Override
    public void onActivityMoveToFront(ZMActivity activity) {

    }
    /**
     * Every notifyCallEvent reaches each registered implementation, with a null callId for
     * registration events and for the end-of-call event.
     */
    public interface SipCallListener extends IListener  {

        void onSipCallEvent(int event, String callId);

    }


    /**
     * Non-cancelable password prompt shown after an authentication failure. OK stores the typed
     * password in the shared account and registers again, and the OK button is enabled only while
     * the field has text.
     */
    public static class PasswordInputDialog extends ZMDialogFragment {
        private CancelClickListener cancelListener;

        /**
         * Looks the dialog up by the same class-name tag that showDialog uses.
         */
        public static PasswordInputDialog findDialog(FragmentActivity activity) {
            if (activity == null) {
                return null;
            }
            return (PasswordInputDialog)activity.getSupportFragmentManager().findFragmentByTag(PasswordInputDialog.class.getName());
        }

        public static PasswordInputDialog showDialog(ZMActivity activity) {
            if (activity == null || !getInstance().isAuthFailure()) {
                return null;
            }
            PasswordInputDialog dlg = new PasswordInputDialog();
            Bundle args = new Bundle();
            dlg.setArguments(args);
            dlg.show(activity.getSupportFragmentManager(), PasswordInputDialog.class.getName());
            return dlg;
        }
        public interface CancelClickListener{
            void onCancel();
        }
        /**
         * The messageListener field initializer runs before this body, so the listener added here
         * is never null; onDestroy removes it.
         */
        public PasswordInputDialog() {
            ZoomAssistantIPCMessageUI.getInstance().addListener(messageListener);
            setCancelable(false);
        }
        private ZoomAssistantIPCMessageUI.MessageListener messageListener =new ZoomAssistantIPCMessageUI.BaseMessageListener(){

        };

        public void setOnCancelClick(CancelClickListener listener){
            cancelListener = listener;
        }

        private  EditText passwordEdit;
        private Button okButton;

        /**
         * The positive button exists only once the dialog is shown, so its enabled state is set
         * here. passwordEdit is already set because onCreateDialog runs before onStart.
         */
        @Override
        public void onStart() {
            super.onStart();
            final Dialog dialog = getDialog();
            if (dialog != null) {
                okButton = ((ZMAlertDialog)dialog).getButton(DialogInterface.BUTTON_POSITIVE);
                if (okButton != null) {
                    okButton.setEnabled(passwordEdit.length() > 0);
                }
            }

        }

        @Override
        public void onDestroy() {
            ZoomAssistantIPCMessageUI.getInstance().removeListener(messageListener);
            super.onDestroy();
        }

        @Override
        public Dialog onCreateDialog(final Bundle savedInstanceState) {
            View layout = View.inflate(getContext(), R.layout.zm_sip_input_passwd, null);
            passwordEdit = (EditText) layout.findViewById(R.id.edtPassword);
            passwordEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // Called before onStart, okButton is still null, so the check avoids a crash
                    // on early text changes.
                    if (okButton != null) {
                        okButton.setEnabled(editable.length() > 0);
                    }
                }
            });

            return new ZMAlertDialog.Builder(getActivity())
                    .setTitle(R.string.zm_lbl_sip_wrong_passwd_title_25326)
                    .setView(layout)
                    .setNegativeButton(R.string.zm_btn_cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if(cancelListener!=null){
                                cancelListener.onCancel();
                            }
                            UIUtil.closeSoftKeyboard(getActivity(), passwordEdit);
                        }
                    })
                    .setPositiveButton(R.string.zm_btn_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Empty input is ignored, and the dialog then closes with no change.
                            if (passwordEdit != null) {
                                String passwd = passwordEdit.getText().toString();
                                if(!TextUtils.isEmpty(passwd)){
                                    setPassword(passwd);
                                    UIUtil.closeSoftKeyboard(getActivity(), passwordEdit);
                                }

                            }
                        }
                    }).create();
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
            super.onDismiss(dialog);
        }

        /**
         * The password is changed only in memory, and a later refreshSipAccount replaces it with
         * the profile's value.
         */
        private void setPassword(String passwd) {
            SipCallManager manager = getInstance();
            manager.getSipAccount().password = passwd;
            manager.registerAccount();
        }

    }

    @Override
    public void onUIMoveToBackground() {

    }

    @Override
    public void onUserActivityOnUI() {

    }
}
