/*
 * Wraps an RttWebSocketEngine with a status machine and one worker thread, so that recognition
 * commands run in order off the caller's thread. Public calls such as beginRecognize,
 * writeAudioChunk, stopRecognize and abortRecognize update Status under the object lock and
 * enqueue a Message2. MessageProcessThread takes these messages one at a time and dispatch drives
 * the engine. Engine events come back through the AsrCallback methods and are forwarded to the
 * listener given at construction. initialize must run before any call that enqueues, because the
 * worker thread is created there.
 */
package app.rtt;

import android.text.TextUtils;

import audio2.EncodedFrame;
import audio2.SpeexPureEncoder;
import com.elsavia.tjapp.customui.recordlayout.chapter.InsightBean;
import log.AppLogger;
import worker.WorkerThread;

import java.util.concurrent.LinkedBlockingQueue;

public class SpeechClient implements AsrCallback {

    private String tag = "WebSocketClient";

    /**
     * Receives the forwarded engine events; release sets it to null, after which events are
     * dropped.
     */
    private AsrCallback listener;

    private final boolean enabled = false;

    private RttWebSocketEngine recognizer;

    private SpeexPureEncoder recorder = null;

    private EncodedFrame audioPlayer = null;

    /**
     * Written only through the synchronized setStatus, from both caller threads and the worker
     * thread.
     */
    private Status status = Status.UNINIT;

    /**
     * Null until the first initialize, so enqueueing methods called before that throw
     * NullPointerException.
     */
    private MessageProcessThread thread = null;

    private String rttId = "";

    private String threadSuffix = "";

    private String language = "";

    private String engineType = "";

    /**
     * UNINIT lasts until INIT is processed, and INITED means idle. SESSBEGIN means a session
     * accepts audio, AUDIOEND follows stopRecognize and ABORT follows abortRecognize. The worker
     * moves AUDIOEND and ABORT back to INITED.
     */
    public static enum Status {
        UNINIT, INITED, SESSBEGIN, AUDIOEND, ABORT
    }

    private enum MessageType {
        UNINIT, INIT, SESSBEGIN, AUDIOEND, ABORT, AUDIOWRITE, RESTART
    }

    /**
     * One queued command. payload holds the audio bytes or the scene string, length holds the
     * audio byte count as a boxed Integer, and startType holds the session start type.
     */
    private class Message2 {

        public Object length;

        public Object payload;

        public MessageType type;

        public int startType;
    }

    private class MessageProcessThread extends WorkerThread {


        private int timeoutMs = 15000;

        /**
         * Capacity is Integer.MAX_VALUE, so producers calling add effectively never block or fail
         * for space.
         */
        LinkedBlockingQueue<Message2> messageQueue = new LinkedBlockingQueue<>();

        public MessageProcessThread() {

        }

        @Override
        protected void execute() {

            this.setPriority(Thread.MAX_PRIORITY);
            while (running) {
                Message2 message;
                try {
                    // take blocks until a message arrives; an interrupt loops back to recheck
                    // running instead of ending the thread.
                    message = messageQueue.take();
                } catch (InterruptedException e) {
                    continue;
                }
                if (message == null) {
                    continue;
                }
                dispatch(message);
            }
            AppLogger.debug(tag, "MessageProcessThread exit, stopService");
            recognizer.stopService();
        }

        public boolean enqueue(Message2 message) {
            return messageQueue.add(message);
        }

        /**
         * Clears every pending command unless the head is a SESSBEGIN and the status is AUDIOEND
         * or ABORT; in that case nothing is removed, not just the head. For example, a queue of
         * [SESSBEGIN, AUDIOWRITE] under ABORT keeps both messages.
         */
        public void discardPending() {
            if (messageQueue != null && messageQueue.size() > 0) {
                Message2 msg = messageQueue.peek();
                // keep a queued session start once the current session is ending or aborted
                if (msg != null && MessageType.SESSBEGIN == msg.type && (status == Status.AUDIOEND || status == Status.ABORT)) {
                } else {
                    messageQueue.clear();
                }
            }
        }

        void onAsrAbort() {
            AppLogger.debug(tag, "onAsrAbort currentStatus=" + getCurrentStatus());
            // Clears what was queued after the abort and goes back to INITED, so later audio is
            // dropped until the next beginRecognize; skipped when a beginRecognize already ran.
            synchronized (SpeechClient.this) {
                if (status == Status.ABORT) {
                    discardPending();
                    setStatus(Status.INITED);
                }
            }
            // These lines run whether or not the status check passed, so every processed ABORT
            // stops the engine.
            setRttId(null);
            recognizer.stopService();
        }

        void onAsrBegin(int startType, String transInfo) {
            AppLogger.debug(tag, "onAsrBegin type=" + startType + ", scene=" + transInfo);
            // Status is set before startService, so AUDIOWRITE messages dispatched after this one
            // pass the check in onAudioWrite.
            setStatus(Status.SESSBEGIN);
            recognizer.startService(startType, transInfo);
        }

        void onAsrEnd() {
            AppLogger.debug(tag, "onAsrEnd currentStatus=" + getCurrentStatus());
            synchronized (SpeechClient.this) {
                // Only AUDIOEND returns to INITED. If beginRecognize has already set SESSBEGIN for
                // a new session, that status is kept, but the engine is still stopped below.
                if (status == Status.AUDIOEND) {
                    setStatus(Status.INITED);
                }
            }
            setRttId(null);
            recognizer.stopService();
        }

        void onAsrInit() {
            // Only the first INIT moves UNINIT to INITED; later INIT messages change nothing.
            if (getCurrentStatus() == Status.UNINIT) {
                setStatus(Status.INITED);
                setRttId(null);
            }

        }

        void onAudioWrite(byte[] audioBytes, int len) {
            // Audio is forwarded in the SESSBEGIN, AUDIOEND and UNINIT states, so chunks queued
            // before stopRecognize still reach the engine after the status has become AUDIOEND.
            if (status != Status.INITED && status != Status.ABORT) {
                recognizer.sendAudio(audioBytes, len);
            }
        }

        void onAsrUninit() {
            AppLogger.debug(tag, "onAsrUninit");
            recognizer.stopService();
            setRttId(null);
        }

        void dispatch(Message2 message2) {
            switch (message2.type) {
                case SESSBEGIN:
                    onAsrBegin(message2.startType, (String) message2.payload);
                    break;
                case AUDIOWRITE:
                    timeoutMs = 15000;
                    onAudioWrite((byte[]) message2.payload, (Integer) message2.length);
                    break;
                case AUDIOEND:
                    onAsrEnd();
                    break;
                case ABORT:
                    onAsrAbort();
                    break;
                case INIT:
                    onAsrInit();
                    break;
                case UNINIT:
                    onAsrUninit();
                    break;
            }
        }
    }

    /**
     * The engine is built with this object as its callback, so engine events pass through the
     * AsrCallback methods here before reaching listener.
     */
    public SpeechClient(AsrCallback listener, String keepalive, int port, String recognizeType, String appId) throws Exception {
        this.recognizer = new RttWebSocketEngine(this, keepalive, port, recognizeType, appId);
        this.listener = listener;
    }

    private void setRttId(String sessionId) {
        this.rttId = sessionId;
    }

    private synchronized void setStatus(Status status) {
        this.status = status;
    }

    @Override
    public void onFinish(int code, String reason) {
        AppLogger.debug(tag, "onFinishCode:" + code);
        if (listener != null) {
            listener.onFinish(code, reason);
        }
    }

    /**
     * Forwards both arguments in the same order to the listener's onResult(type, text).
     */
    @Override
    public void onResult(String reason, String isLast) {
        if (listener != null) {
            listener.onResult(reason, isLast);
        }
    }

    @Override
    public void onStart() {
        if (listener != null) {
            listener.onStart();
        }
    }

    /**
     * Aborts with type 1; abortRecognize only logs the type.
     */
    public synchronized void abort() {
        abortRecognize(1);
    }

    public synchronized void abortRecognize(int type) {
        AppLogger.debug(tag, "abortRecognize currentStatus=" + getCurrentStatus() + ", abortType=" + type);
        // There is nothing to abort when the client is idle or already aborting, so a second abort
        // while an ABORT is queued is ignored.
        if (getCurrentStatus() == Status.INITED || getCurrentStatus() == Status.ABORT) {
            return;
        }

        // Drops pending commands before ABORT is queued, so queued audio and a queued stop do not
        // run first. discardPending still sees the old status here, so a queued SESSBEGIN is kept
        // only if the old status was AUDIOEND.
        thread.discardPending();
        setStatus(Status.ABORT);

        Message2 message = new Message2();
        message.type = MessageType.ABORT;
        thread.enqueue(message);
    }

    /**
     * Null or empty text is ignored; otherwise it goes to the engine on the caller's thread,
     * bypassing the worker queue, as sendParams also does.
     */
    public void sendText(String parameter) {
        if (!TextUtils.isEmpty(parameter)) {
            recognizer.addHotWord(parameter);
        }
    }

    public void sendParams(String params) {
        if (!TextUtils.isEmpty(params)) {
            recognizer.sendInsightStatus(params);
        }
    }

    /**
     * Has no status check, so a session can begin from any state. SESSBEGIN is set at once, so
     * writeAudioChunk accepts chunks before the worker has started the engine; those chunks queue
     * behind this message.
     */
    public synchronized void beginRecognize(int startType, String transInfo) {
        AppLogger.debug(tag, "beginRecognize currentStatus=" + getCurrentStatus() + ", startType=" + startType + ", scene=" + transInfo);

        setStatus(Status.SESSBEGIN);

        Message2 message = new Message2();
        message.type = MessageType.SESSBEGIN;
        message.startType = startType;
        transInfo = TextUtils.isEmpty(transInfo) ? "scene_default" : transInfo;
        message.payload = transInfo;
        thread.enqueue(message);
    }

    /**
     * Any exception is logged and swallowed. If destroy throws, the worker is not stopped and the
     * listener is not cleared.
     */
    public void release() {
        try {
            if (recognizer != null) {
                recognizer.destroy();
            }
            if (thread != null) {
                thread.stopWorker(0);
            }
            listener = null;
        } catch (Exception e) {
            AppLogger.error(tag, "", e);
        }
    }

    public synchronized Status getCurrentStatus() {
        return status;
    }

    /**
     * Creates and starts the worker only once. Each call appends threadSuffix to tag again and
     * queues another INIT.
     */
    public void initialize() {
        AppLogger.debug(tag, "initialize");

        if (thread == null) {
            thread = new MessageProcessThread();
            thread.start();
            thread.setName("MscThread_" + threadSuffix);
        }

        tag += threadSuffix;

        Message2 message = new Message2();
        message.type = MessageType.INIT;
        thread.enqueue(message);
    }

    /**
     * True only in SESSBEGIN, which beginRecognize sets before the engine has been started.
     */
    public boolean isRecognizing() {
        if (status == Status.SESSBEGIN) {
            return true;
        }
        return false;
    }

    /**
     * Copies the caller's array so that later reuse of the caller's buffer cannot change the
     * queued audio; null input is ignored.
     */
    public void writeAudio(byte[] audioData) {
        if (audioData != null) {
            int len = audioData.length;
            byte[] audioBytes = new byte[len];
            System.arraycopy(audioData, 0, audioBytes, 0, audioData.length);
            writeAudioChunk(audioBytes, len);
        }
    }

    /**
     * Audio is queued only in SESSBEGIN, and in any other state the chunk is dropped. The array is
     * queued by reference, without a copy.
     */
    public synchronized void writeAudioChunk(byte[] audioBytes, int len) {

        if (getCurrentStatus() != Status.SESSBEGIN) {
            if (getCurrentStatus() == Status.ABORT || getCurrentStatus() == Status.AUDIOEND) {
                return;
            }
            return;
        }

        Message2 message = new Message2();
        message.type = MessageType.AUDIOWRITE;
        message.payload = audioBytes;
        message.length = len;
        thread.enqueue(message);
    }



    /**
     * Like the other setters below, this calls the engine directly on the caller's thread and does
     * nothing if the engine is null.
     */
    public void setVadEnabled(boolean enabled) {
        if (recognizer != null) {
            recognizer.setInsight(enabled);
        }
    }

    public void setTimeout(long timeout) {
        if (recognizer != null) {
            recognizer.setInitialSize(timeout);
        }
    }

    public void setSessionKey(String language) {
        if (recognizer != null) {
            recognizer.setLanguage(language);
        }
    }



    @Override
    public void onChapter(InsightBean insightBean) {
        if (listener != null) {
            listener.onChapter(insightBean);
        }
    }

    /**
     * Passes the id to the engine; it does not touch the private rttId field, which the worker
     * clears.
     */
    public void sendRttId(String rttId) {
        AppLogger.debug(tag, "setRttId:" + rttId);
        if (recognizer != null) {
            recognizer.setRttId(rttId);
        }
    }

    public void sendPreset(String value) {
        if (recognizer != null) {
            recognizer.setTranslateDestLang(value);
        }
    }

    /**
     * Only a session in SESSBEGIN can be stopped. AUDIOEND makes writeAudioChunk reject further
     * chunks, while chunks already queued still reach the engine before the AUDIOEND message.
     */
    public synchronized void stopRecognize() {
        AppLogger.debug(tag, "stopRecognize currentStatus=" + getCurrentStatus());

        if (getCurrentStatus() != Status.SESSBEGIN) {
            AppLogger.debug(tag, "stopRecognize currentStatus != AsrStatus.SESSBEGIN .return");
            return;
        }

        setStatus(Status.AUDIOEND);

        Message2 message = new Message2();
        message.type = MessageType.AUDIOEND;
        thread.enqueue(message);

    }
}
