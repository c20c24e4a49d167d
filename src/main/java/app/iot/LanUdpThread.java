/*
 * Runs a worker thread that owns one WebSocket connection to a device on the local network, fed by
 * a blocking queue of requests: type 100 opens the connection, 101 sends a text payload and 102
 * tears everything down. Callers use launch, sendRequest and requestStop. Socket callbacks, a
 * 13-second ping watchdog on the main looper and a 20-second reply timer all end in
 * handleDisconnect or requestStop, which queue the teardown so that release runs on this thread.
 * DeviceState.connectState picks the URL and whether text is Base64-coded in both directions. The
 * last unanswered payload is kept so it can be resent or reported as failed.
 */
package app.iot;

import log.AppLogger;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.discovery.IdleTimer;
import app.protocol.CommaSeparatedProtocol;
import app.rtt.AsrListener;
import app.rtt.HearWebSocketClient;

import audio.AudioCache;

import com.elsavia.msc.business.utils.Base64;
import com.elsavia.tjapp.entity.AccountManager;
import com.elsavia.tjapp.entity.response.UdpMessage;
import com.elsavia.tjapp.hardware.m1s.Entity.IotConnectEvent;
import com.elsavia.tjapp.utils.RxBus;
import com.elsavia.tjapp.utils.system.StringUtils2;

import org.java_websocket.drafts.Draft_6455;
import org.java_websocket.handshake.ServerHandshake;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URI;
import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.HashMap;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.WebSocket;

public class LanUdpThread extends Thread {
    private final String tag = LanUdpThread.class.getSimpleName();
    /**
     * Shared by every instance; because incrementAndGet runs before the read, the first Request
     * ever built gets serial 2.
     */
    private static AtomicInteger idCounter = new AtomicInteger(1);
    /**
     * Set false by launch and true by requestStop and release; run keeps looping while it is false
     * or the queue still holds requests, so a teardown queued together with it is still processed.
     */
    private boolean stopped = false;
    private LinkedBlockingDeque<Request> requestQueue;
    private String url = "";
    private LanUdpThread.LanListener listener;

    public interface LanListener {
        void onConnected();
        void onMessage(String message, int length);
        void onSendFailed(String message);
        void onDisconnected();
        void onAckTimeout();
    }

    /**
     * The type field selects the work in run: 100 connect, 101 send payload, 102 release.
     */
    private class Request {
        public int serial;
        public int type;
        public String payload;
        /**
         * Set by isRequestSettled on its first check of an unanswered request, which makes every
         * later check report the request as settled.
         */
        public boolean timedOut;
        /**
         * Set true by the constructor and read only by isReady.
         */
        public boolean canSend;

        public Request() {
            this.timedOut = false;
            this.canSend = true;
            this.serial = LanUdpThread.idCounter.incrementAndGet();
        }
    }

    public interface StopListener {
        void onStopped(boolean finished);
    }
    private WebSocket webSocket = null;
    /**
     * Holds the plain payload of the last sent request until a text frame arrives or release runs;
     * non-blank means a reply is still outstanding.
     */
    private String lastMessage = "";
    private volatile Request pendingRequest = null;
    /**
     * -1 before any connection, 2 while connecting, 1 after the handshake, 3 after a disconnect;
     * prepareConnection opens a socket only in -1 or 3.
     */
    private int socketState =-1;

    private IdleTimer heartbeatTimer = null;
    private HearWebSocketClient client = null;
    private LanUdpThread.StopListener exitListener;
    /**
     * Lets release call onSendFailed at most once per instance.
     */
    private boolean timeoutReported = false;
    /**
     * Fixed in the constructor; when true the URL gets a /pingPong suffix and the ping watchdog is
     * created after each handshake.
     */
    private boolean pingPong = false;

    private LanUdpThread.PingHandler handler;
    // 13秒内未收到ping则关闭内网连接
    protected class PingHandler extends Handler {
        /**
         * A weak reference, so a delayed message still queued on the main looper does not keep the
         * thread object reachable.
         */
        private WeakReference<LanUdpThread> ownerRef;

        public PingHandler(Looper loop, LanUdpThread owner) {
            super(loop);
            this.ownerRef = new WeakReference<>(owner);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (ownerRef == null) return;
            final LanUdpThread owner = ownerRef.get();
            if (owner == null) return;
            // Only resetPingTimer posts 2001, so this fires when 13000 ms pass without a reset.
            if (msg.what == 2001) {
                AppLogger.error(tag, "~~~~  13秒内没收到ping, 需要关闭内网");
                owner.handleDisconnect();
            }
        }
    }

    public LanUdpThread(LanUdpThread.LanListener listener) {
        this.listener = listener;
        requestQueue = new LinkedBlockingDeque<>();
        pingPong = DeviceState.isFirmwareOutdated();
        AppLogger.error(tag, "是否使用pingpong:"+pingPong);
    }

    private void createPingHandler(){
        // The watchdog runs on the main looper, which is why handleDisconnect is synchronized.
        handler = new LanUdpThread.PingHandler(Looper.getMainLooper(),this);
        resetPingTimer();
    }

    private void resetPingTimer(){
        if (handler== null) return;
        // Removing any queued 2001 first makes each call a restart that pushes the deadline to
        // 13000 ms from now, instead of leaving an earlier timeout armed.
        if (handler.hasMessages(2001)){
            handler.removeMessages(2001);
        }
        handler.sendEmptyMessageDelayed(2001, 13000L);
    }

    private void connect() {
        // Marking the state as connecting keeps a second 100 request from opening another socket.
        socketState=2;

        // 创建WebSocket请求对象，并且设置子协议
        final HashMap<String, String> headMap = new HashMap<>();
        headMap.put("Sec-WebSocket-Protocol", "lan_communication");
        // The subprotocol is sent both as an explicit header and through the draft;
        // Integer.MAX_VALUE is the draft's limit on the incoming buffer size.
        Draft_6455 draft = new Draft_6455(Collections.emptyList(), Collections.singletonList(new CommaSeparatedProtocol("lan_communication")), Integer.MAX_VALUE);
        client = new HearWebSocketClient(URI.create(url), draft, headMap);
        client.setListener(new AsrListener() {
            @Override
            public void onOpened() {
                resetPingTimer();
            }
            @Override     //socket 建立成功
            public void onHandshake(ServerHandshake response) {
                AppLogger.error("********** 内网 client success", "---UDP socket启动成功");
                // Setting state 1 lets sendPacket stop logging the not-connected warning.
                socketState = 1;
                if (listener != null) {
                    listener.onConnected();
                }
                if (exitListener != null) {
                    // onStopped(false) signals a completed connection; onStopped(true) is sent
                    // only when run exits.
                    exitListener.onStopped(false);
                }
                UdpMessage udpMessage = new UdpMessage();                   //发布消息
                udpMessage.setConnect(true);
                RxBus.getInstance().post(udpMessage);                        //发布事件
                RxBus.getInstance().post(new IotConnectEvent(true, 2));     //连接事件
                // 重连后重发未得到响应的数据
                if (!StringUtils2.isBlank(lastMessage)&&!isRequestSettled()&&webSocket != null) {
                    sendRequest(lastMessage);
                    if (pendingRequest != null) pendingRequest = null;
                }
                if(pingPong){
                    // A new handler is created on every handshake, and release clears it.
                    createPingHandler();
                }
            }
            @Override
            public void onReady() {
                AppLogger.error("onPong", "---");
            }
            @Override
            public void onError(Exception e) {
                AppLogger.error("onError", "---");
                AppLogger.error(tag,
                        Thread.currentThread().getId() + "======￥￥￥￥  当前 "
                                + "线程" + Thread.currentThread().getName());
                // Errors and closes both go to handleDisconnect, which queues the teardown for the
                // worker thread instead of releasing on the socket's callback thread.
                handleDisconnect();
            }
            @Override      //socket 被动断开
            public void onClosed(int code, String message, boolean remote) {
                AppLogger.error("********** 内网 UDP client onClosed", "code: "+code  + "--- reason: " + message);
                handleDisconnect();
            }
            @Override   //socket 接收数据
            public void onText(String message) {
                AppLogger.error("onMessage", "---");
                // Any text frame counts as the reply to the outstanding request; serials are not
                // matched.
                lastMessage = "";
                if (pendingRequest != null) {
                    pendingRequest = null;
                }

                if (heartbeatTimer != null) {
                    // Re-enables the reply timer that sendPacket disabled before each send.
                    heartbeatTimer.setEnabled(true);
                }
                switch (DeviceState.connectState){
                    case 1:
                        try {
                            byte[] bytes = Base64.decodeStr(message);
                            message = new String(bytes);
                        } catch (Exception e) {
                            AppLogger.error(tag, "" + e.getMessage());
                            // On a decode failure the message becomes empty, so the listener
                            // receives "" with length 0.
                            message = "";
                        }
                        break;
                    case 2:
                        break;
                    // In any other mode the frame is dropped without reaching the listener,
                    // although the outstanding request has already been cleared.
                    default:
                        AppLogger.error(tag, "********** 编码方式有误，直接返回"+DeviceState.connectState);
                        return;
                }
                AppLogger.error(DeviceState.connectState+":::: 111********** 内网 UDP client onMessage String", "---" + message);

                if (message.length() >= 1) {
                    // Drops the last character, so a decoded "abcd" reaches the listener as "abc"
                    // with length 3.
                    message = message.substring(0, message.length() - 1);
                }
                if (listener != null) {
                    listener.onMessage(message, message.length());
                }

            }
            @Override //socket 接收数据
            public void onBinary(ByteBuffer bytes) {
                // Empty frames are ignored; otherwise the buffer contents are copied into a new
                // array sized to its limit.
                if(bytes.limit() <= 0) return;
                final byte[] dataBuffer = new byte[bytes.limit()];
                bytes.get(dataBuffer);
                forwardBytes(dataBuffer, dataBuffer.length);
            }

        });
        client.setStartTime(System.currentTimeMillis());
        client.connect();
    }



    private void forwardBytes(byte[] buffer, int count) {
            // Binary frames bypass the listener and go to AudioCache as whole chunks.
            AudioCache.getInstance().writeChunk(buffer);
    }

    private synchronized void handleDisconnect(){
        // Marks the socket as disconnected and publishes the offline event at once, while the
        // actual cleanup waits in the queue behind requestStop.
        socketState=3;
        DeviceState.udpOnline =false;
        RxBus.getInstance().post(new IotConnectEvent(false,2));     //连接事件
        requestStop();
    }

    private synchronized boolean isReady() {
        // True only while a payload is unanswered; the reply timer uses this to decide whether its
        // expiry is a real timeout.
        return !StringUtils2.isBlank(lastMessage) && pendingRequest != null && pendingRequest.canSend;
    }

    /**
     * One-shot check: with lastMessage "abc" and a fresh pending request, the first call sets
     * timedOut and returns false, and a second call returns true.
     */
    private synchronized boolean isRequestSettled() {
        if (!StringUtils2.isBlank(lastMessage) && pendingRequest != null) {
            if (!pendingRequest.timedOut) {
                pendingRequest.timedOut = true;
                return false;
            }
        }
        return true;
    }

    private synchronized void release() {
        DeviceState.connectState=-1;
        DeviceState.udpOnline =false;
        if (listener != null){
            // A failure is reported only if no earlier isRequestSettled call has already flagged
            // the pending request.
            boolean isFailed = !timeoutReported && !StringUtils2.isBlank(lastMessage) && !isRequestSettled();
            if (isFailed) {
                timeoutReported = true;
                listener.onSendFailed(lastMessage);
            }
        }
        // Set before onDisconnected so that isSocketOpen already reads false inside that callback.
        stopped = true;
        if (listener != null) {
            listener.onDisconnected();
        }
        UdpMessage udpMessage = new UdpMessage();                   //发布消息
        udpMessage.setConnect(false);
        RxBus.getInstance().post(udpMessage);                        //发布事件
        if (handler!= null){
            // Dropping queued 2001 messages keeps the watchdog from firing after release.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (null != client && client.isOpen()) {
            try {
                client.close();
            } catch (Exception e) {
                AppLogger.error(tag, "", e);
            }
            client = null;
        }
        if (heartbeatTimer != null) {
            heartbeatTimer.cancel();
            heartbeatTimer = null;
        }
        lastMessage = "";
        if (pendingRequest != null) {
            pendingRequest = null;
        }

    }



    private void prepareConnection() {
        // Without a network name, nothing can be connected, so a teardown is queued immediately.
        if (StringUtils2.isBlank(DeviceState.lastNetworkName)) {
            AppLogger.error(tag, "ip为空");
            requestStop();
            return;
        }
        switch (DeviceState.connectState){
            case 1:
                if(pingPong){
                    url = "ws://" + DeviceState.lastNetworkName + ":" + DeviceState.defaultPort + "/" + AccountManager.getInstance().getmSid()+"/pingPong";
                }else{
                    url = "ws://" + DeviceState.lastNetworkName + ":" + DeviceState.defaultPort + "/" + AccountManager.getInstance().getmSid();
                }
                break;
            case 2:
                url = "ws://" + DeviceState.lastNetworkName + ":" + DeviceState.defaultPort + "/" + DeviceState.m1sSecret;
                break;
            default:
                AppLogger.error(tag, " **********不进行连接：" + DeviceState.connectState);
                // Other modes leave the thread running but unconnected.
                return;
        }
        if (socketState==-1|| socketState==3) {
            if(!DeviceState.isOffline) {
                connect();    //新建socket连接
            }
        }
    }


    private void sendPacket(Request request) {
        if (client == null || request == null) {
            AppLogger.error(tag, "  mHearWebSocketClient == null");
            return;
        }
        // Only logs; the request is still recorded and the reply timer is still armed.
        if(socketState !=1){
            AppLogger.error(tag,"=== 当前socket不处于连接状态:"+ request.payload+"  ，不发送");
        }
        String send = request.payload;
        // The plain payload is stored, not the encoded form, so a resend or onSendFailed receives
        // the original text.
        lastMessage = request.payload;
        pendingRequest = request;
        try {
            switch (DeviceState.connectState){
                case 1:
                    // Mode 1 sends the Base64 form of the UTF-8 bytes, matching the decode in
                    // onText.
                    send = Base64.encode(send.getBytes("utf-8"));
                    break;
                case 2:
                    break;
                default:
                    AppLogger.error(tag, "*******内网连接状态不对"+DeviceState.connectState);
                    return;
            }
            AppLogger.error(tag, "***********上报数据UDP发送："+request.payload+"=== lastMsg:"+lastMessage);
            // A closed client skips the send, but the request stays outstanding.
            if (client.isOpen()) {
                client.send(send);
            }
            // 上报数据后20秒内收不到响应则超时
            if (heartbeatTimer == null) {
                heartbeatTimer = new IdleTimer();
                heartbeatTimer.setListener(new IdleTimer.OnExpireListener() {
                    @Override
                    public void onExpire() {
                        AppLogger.error(tag, "+++++++++++++++++++++++++++++++++ 内网 发送数据在20 秒未收到数据");
                        // Expiry only triggers a stop and onAckTimeout while a payload is still
                        // unanswered.
                        if (isReady() && listener != null) {
                            AppLogger.error(tag, "========超时提示");
                            requestStop();
                            if (listener != null) {
                                listener.onAckTimeout();
                            }
                        }
                    }
                });
                heartbeatTimer.start();
            }
            if (heartbeatTimer != null) {
                // Each send disables the timer and sets it to 20 seconds; onText re-enables it.
                heartbeatTimer.setEnabled(false);
                heartbeatTimer.setSeconds(20);
            }
        } catch (UnsupportedEncodingException e) {
            AppLogger.error(tag, "" + e.getMessage());
        }

    }



    public void sendRequest(String body) {
        // Payloads are refused, not queued, unless the client is open and the thread has not been
        // stopped.
        if (!isSocketOpen()) {
            AppLogger.info(tag, "sendRequest isBleConnected false");
            return;
        } else if (body == null) {
            AppLogger.info(tag, "sendRequest NULL body");
            return;
        }
        Request request = new Request();
        request.type = 101;
        request.payload = body;
        requestQueue.add(request);
    }

    public void setExitListener(LanUdpThread.StopListener exitListener) {
        this.exitListener = exitListener;
    }

    // 异步，启动Thread
    public void launch() {
        stopped = false;
        // Thread.start may run only once, so a second launch on the same instance throws
        // IllegalThreadStateException.
        this.start();
        // The connect request can be queued after start because run blocks in take until it
        // arrives.
        Request request = new Request();
        request.type = 100;
        requestQueue.add(request);
    }

    public void requestStop() {
        // Clearing first discards unsent payloads, so the release request is the only work left.
        requestQueue.clear();
        Request request = new Request();
        request.type = 102;
        requestQueue.add(request);
        stopped = true;
    }

    @Override
    public void run() {
        this.setName(tag);
        AppLogger.info(tag, "thread run start.");
        // Exits only once stopped is true and the queue is empty, so a queued 102 is processed
        // before the loop ends.
        while (!stopped || !requestQueue.isEmpty()) {
            Request request = null;
            try {
                request = requestQueue.take();
            } catch (InterruptedException e) {
                // An interrupt is only logged; request stays null and the loop checks its
                // condition again.
                AppLogger.error(tag, "InterruptedException");
            }
            if (request != null) {
                switch (request.type) {
                    case 100:
                        prepareConnection();  //UDP连接
                        break;
                    case 101:
                        sendPacket(request); //发送
                        break;
                    case 102:
                        release();  //设备断开连接
                        break;
                }
            }
        }
        AppLogger.error(tag, "============ 断开 内网线程：：："+ Thread.currentThread().getName()+"::::"+Thread.currentThread().getId());

        if (exitListener != null) {
            AppLogger.error(tag, "    内网线程结束");
            // Sent once, after the loop ends, to report that the thread has finished.
            exitListener.onStopped(true);
        }
    }


    public boolean isSocketOpen() {
        // A client that is still open counts as closed once stopped is set.
        if (client != null && (client.isOpen() && !stopped)) {
            return true;
        } else {
            return false;
        }
    }
}
