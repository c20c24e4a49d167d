/*
 * Runs speech recognition sessions on an MscEngine through one worker thread. The synchronized
 * public methods update mStatus at once and queue INIT, SESSBEGIN, AUDIOWRITE, AUDIOEND, ABORT or
 * UNINIT messages, which MessageProcessThread takes in order and hands to the engine. While audio
 * is written, a separate poller thread asks the engine for results every 100 ms. On audio end that
 * poller is stopped and joined, and the worker polls every 200 ms until the final result, an error
 * or a timeout. Results, the session id and finish codes reach the IMscRecognitionListener from
 * the worker or the poller thread. Calls start with initialize, then beginRecognize,
 * putRecordData, and stopRecognize or abortRecognize, and end with uninitialize.
 */
package com.elsavia.msc.business.impl;

import android.os.Bundle;
import android.os.SystemClock;

import com.elsavia.msc.business.Config.IMscConfig;
import com.elsavia.msc.business.Config.SpeechResultUtil;
import com.elsavia.msc.business.IMscRecognitionListener;
import com.elsavia.msc.business.log.MscLogging;
import com.elsavia.msc.business.utils.BaseThread;
import com.elsavia.msc.business.utils.BundleUtil;
import com.elsavia.msc.business.utils.StringUtil;

import java.util.concurrent.LinkedBlockingQueue;

public class MscRecognizer {

    /**
     * Abort types choose the reason string that handleAbort and handleAudioEnd pass to sessionEnd.
     * NONE, set by beginRecognize, ends a normally finished session with an empty reason.
     */
    public static final int ABORT_TYPE_NONE = 0;

    public static final int ABORT_TYPE_USER = 1;

    public static final int ABORT_TYPE_APP = 2;

    /**
     * Callers read this state. beginRecognize, stopRecognize and abortRecognize set it before
     * their message is handled, and the worker returns it to INITED once a session ends.
     */
    public enum AsrStatus {
        UNINIT, // release
        INITED, // init
        SESSBEGIN, // begin voice data
        AUDIOEND, // end voice data
        ABORT
    }

    // MessageType
    private enum MessageType {
        UNINIT, // release
        INIT, // init
        SESSBEGIN, // begin voice data
        AUDIOEND, // end voice data
        ABORT,
        AUDIOWRITE, // voice data
    }

    /**
     * One queued request: data is the Bundle for SESSBEGIN or the byte array for AUDIOWRITE, and
     * extra is the Integer byte count for AUDIOWRITE; other types carry nothing.
     */
    private class Message2 {

        public MessageType type; // message type
        public Object data; // message data
        public Object extra;
    }

    private class MessageProcessThread extends BaseThread {

        /**
         * Unbounded queue filled by the public methods and drained only by threadProc, so requests
         * run one at a time in call order.
         */
        LinkedBlockingQueue<Message2> messageQueue = new LinkedBlockingQueue<Message2>();
        /**
         * Poller started by handleAudioWrite after a successful write; it is null when none is
         * running, which lets a later write start a new one.
         */
        private Thread resultThread = null;
        private boolean stopped = false;
        /**
         * Worker thread, recorded by threadProc so clearQueue can tell whether it was called from
         * inside message handling.
         */
        private Thread procThread = null;

        private MscResultStatus resultStatus;

        // 获取结果的超时时间
        private int resultTimeoutMs = GET_RESULT_TIMEOUT_SHORT;
        /**
         * Start of the current wait for a result. It is reset on audio end and whenever a partial
         * result arrives, so the timeout counts from the last progress.
         */
        private long resultStartTime;
        /**
         * Set by beginRecognize and abortRecognize on the caller's thread and read when the worker
         * ends a session.
         */
        private int abortType;

        /**
         * Stops the poller by flag and interrupt; the field is cleared so the next write may start
         * a fresh poller.
         */
        private void stopResultThread() {
            stopped = true;
            if (resultThread != null) {
                resultThread.interrupt();
                resultThread = null;
            }
        }

        /**
         * Asks the engine once for its result state and returns false only when it reports an
         * error; every other state, including no result yet, returns true. As side effects it
         * reports the session id the first time the engine has one, and delivers partial or final
         * text to the listener.
         */
        private boolean pollResult() {
            resultStatus = mAsrEngine.getResultStatus();

            if (StringUtil.isEmpty(mSid)) {
                String sid = mAsrEngine.getSessionParams("sid");
                if (!StringUtil.isEmpty(sid)) {
                    mSid = sid;
                    if (mAsrListener != null)
                        mAsrListener.onSessionId(mSid);
                }
            }

            switch (resultStatus) {
                case resultOver:
                    // A final result sets mResultDone, which makes handleAudioEnd's loop exit and
                    // handleAudioWrite drop further audio.
                    onResults(mAsrEngine.getResult(), mAsrEngine.getRunParam(), true);
                    mResultDone = true;
                    return true;

                case hasResult:
                    onResults(mAsrEngine.getResult(), mAsrEngine.getRunParam(), false);
                    // A partial result restarts the timeout window: with the 15000 ms limit, a
                    // partial result at 10 s moves the deadline to 25 s.
                    resultStartTime = SystemClock.elapsedRealtime();
                    return true;

                case error:
                    return false;

                default:
                    return true;
            }
        }

        /**
         * Captures the engine's error code and run parameters, queues a user abort, then reports
         * that code. Unless the status is already INITED or ABORT, handleAbort later reports 0 as
         * well.
         */
        private void handleError() {
            final int errCode = mAsrEngine.getErrorCode();
            final Bundle runParam = mAsrEngine.getRunParam();
            MscRecognizer.this.abortRecognize();

            onFinishCode(errCode, runParam);
        }

        public boolean enqueue(Message2 message) {
            return messageQueue.add(message);
        }

        /**
         * Stops the poller, then drops pending messages. It is called both from the caller's side
         * and from the worker.
         */
        public void clearQueue() {
            stopResultThread();
            if (messageQueue != null && messageQueue.size() > 0) {
                Message2 message = messageQueue.peek();

                // A SESSBEGIN at the head while ending or aborting, or on this thread after an
                // end or abort, keeps the whole queue, so a session started during shutdown of the
                // last one is not dropped; otherwise every pending message is discarded.
                if (message != null && MessageType.SESSBEGIN == message.type
                        && (Thread.currentThread() == procThread
                        || mStatus == AsrStatus.AUDIOEND || mStatus == AsrStatus.ABORT)) {
                    return;
                }
                messageQueue.clear();
            }
        }

        /**
         * Runs under the recognizer lock, so beginRecognize cannot enqueue between the scan and
         * the status change. A queued SESSBEGIN means beginRecognize has already set SESSBEGIN for
         * the next session, and keeping it lets putRecordData accept that session's audio.
         */
        private void setInitedUnlessBegun() {
            synchronized (MscRecognizer.this) {
                for (Message2 pending : messageQueue) {
                    if (MessageType.SESSBEGIN == pending.type) {
                        return;
                    }
                }
                setStatus(AsrStatus.INITED);
            }
        }

        /**
         * Ends the engine session with the reason chosen by abortType, then reports finish code 0
         * to the listener whether or not a result was delivered.
         */
        void handleAbort() {
            clearQueue();
            if (abortType == ABORT_TYPE_APP) {
                // 内部中断
                mAsrEngine.sessionEnd("app abort\0");
            } else {
                // 用户中断
                mAsrEngine.sessionEnd("user abort\0");
            }
            // Abort returns to INITED unless a new session is queued, so beginRecognize can start
            // a new session.
            setInitedUnlessBegun();
            setSid(null);
            onFinishCode(0, null);
        }

        /**
         * On failure the status falls back to INITED and the engine's error code is reported, so
         * the caller can begin again. On success only the session id is logged.
         */
        void handleSessionBegin(Bundle input) {
            setStatus(AsrStatus.SESSBEGIN);
            if (mAsrEngine.sessionBegin(input)) {
                MscLogging.i("onSessionBegin sessionID:", new String(getSessionParams("sid")));
            } else {
                int code = mAsrEngine.getErrorCode();

                setStatus(AsrStatus.INITED);
                setSid(null);

                onFinishCode(code, input);
            }
        }

        void handleAudioEnd() {
            // The background poller is stopped and awaited first, so only this loop polls for the
            // final result and nothing is delivered twice.
            Thread poller = resultThread;
            stopResultThread();
            if (poller != null) {
                try {
                    poller.join();
                } catch (InterruptedException e) {
                    MscLogging.w(TAG, "result thread join interrupted", e);
                }
            }
            // If endPutData fails, the engine's error is reported at once and polling is skipped,
            // but the session is still ended below.
            if (mAsrEngine.endPutData()) {
                resultStartTime = SystemClock.elapsedRealtime();

                // 说完最后一句话，获取最终recognize结果；
                // 而如果在返回最终结果前被abortRecognize中断，这种情况不返回结果给应用。
                while (!mResultDone && running && mStatus != AsrStatus.ABORT && !isCancelRecycleLastResult) {
                    if (pollResult()) {
                        long waitTime = SystemClock.elapsedRealtime() - resultStartTime;
                        // Timeout example: resultTimeoutMs is 15000 and each idle loop sleeps 200
                        // ms, so about 75 polls with no partial result end the wait with code
                        // 36001.
                        if (waitTime > resultTimeoutMs) {
                            MscLogging.i(TAG, "get result timeout," + resultTimeoutMs + "ms");
                            onFinishCode(36001, mAsrEngine.getRunParam());
                            break;
                        } else {
                            // abortRecognize may set the cancel flag during the poll; skipping the
                            // sleep lets the loop exit at once.
                            if(!isCancelRecycleLastResult) {
                                SystemClock.sleep(200);
                            }
                        }
                    } else {
                        onFinishCode(mAsrEngine.getErrorCode(), mAsrEngine.getRunParam());
                        break;
                    }
                }
            } else {
                onFinishCode(mAsrEngine.getErrorCode(), mAsrEngine.getRunParam());
            }

            // 结束session
            if (abortType == ABORT_TYPE_USER) {
                // 用户中断
                mAsrEngine.sessionEnd("user abort\0");
            } else if (abortType == ABORT_TYPE_APP) {
                // 内部中断
                mAsrEngine.sessionEnd("app abort\0");
            } else {
                // A session that ended without an abort gets an empty reason.
                mAsrEngine.sessionEnd("\0");
            }

            //清空消息队列
            try{
                // While the cancel flag is set, as abortRecognize does, the queue is kept, so the
                // ABORT it queued still reaches handleAbort, which reports finish code 0.
                if(!isCancelRecycleLastResult) {
                    clearQueue();
                }
            }catch(Exception e){
                MscLogging.i(TAG, "clear Exception!");
            }
            MscLogging.i(TAG, "clear done");

            setInitedUnlessBegun();
            setSid(null);

            // Code 0 is reported only after a final result. Timeouts and errors have already
            // reported their own code in the loop, and an abort leaves reporting to handleAbort.
            if (mResultDone) {
                onFinishCode(0, null);
            }
        }

        /**
         * Initializes the engine only from UNINIT, so repeated initialize calls queue INITs that
         * do nothing. The status becomes INITED before the engine call and stays so even when
         * initialize returns false, which is only logged.
         */
        void handleInit() {
            boolean ret = false;
            if (getStatus() == AsrStatus.UNINIT) {
                setStatus(AsrStatus.INITED);
                ret = mAsrEngine.initialize(mThreadId);
                setSid(null);
                MscLogging.d(TAG, "onInitFinish ret=" + ret + " thread:" + mThreadId);
            }
        }

        /**
         * Audio that arrives after an abort, in INITED, or after a final result is dropped. The
         * poller starts once per session, after a write succeeds and either the session id is
         * known or a first poll shows no error.
         */
        void handleAudioWrite(byte[] audio, int len) {
            if (mStatus == AsrStatus.INITED || mStatus == AsrStatus.ABORT) {
                return;
            }

            if (mResultDone) {
                return;
            }

            if (mAsrEngine.putAudioData(audio, len)) {
                // 录音过程中轮询返回result
                if (!StringUtil.isEmpty(mSid) || pollResult()) {
                    if (resultThread == null) {
                        stopped = false;
                        resultThread = new Thread() {
                            @Override
                            public void run() {
                                while (true) {
                                    if (stopped || !this.isAlive() || isInterrupted()) {
                                        break;
                                    }

                                    if (!pollResult()) {
                                        // An engine error aborts the session through handleError
                                        // and ends this poller.
                                        handleError();
                                        stopResultThread();
                                        break;
                                    }
                                    SystemClock.sleep(100);
                                }
                            }
                        };
                        resultThread.start();
                    }
                } else {
                    // A failed first poll or a failed write is handled like a poller error: the
                    // session is aborted and the code reported.
                    handleError();
                }
            } else {
                handleError();
            }
        }

        /**
         * Stops the poller, releases the engine and clears the session id; uninitialize has
         * already set the status to UNINIT.
         */
        void handleUninit() {
            stopResultThread();
            mAsrEngine.unInitialize();
            setSid(null);
        }

        void dispatchMessage(Message2 msg) {
            switch (msg.type) {
                case AUDIOWRITE:
                    // Each audio write restores the full 15000 ms wait limit before the data is
                    // handled.
                    resultTimeoutMs = MscRecognizer.GET_RESULT_TIMEOUT_SHORT;
                    handleAudioWrite((byte[])msg.data, (Integer)msg.extra);
                    break;

                case SESSBEGIN:
                    handleSessionBegin((Bundle)msg.data);
                    break;

                case AUDIOEND:
                    handleAudioEnd();
                    break;

                case ABORT:
                    handleAbort();
                    break;

                case INIT:
                    handleInit();
                    break;

                case UNINIT:
                    handleUninit();
                    break;

                default:
                    break;
            }

        }

        public void setAbortType(int abortType) {
            this.abortType = abortType;
        }

        @Override
        protected void threadProc() {
            procThread = Thread.currentThread();
            setPriority(Thread.MAX_PRIORITY);
            while (running) {
                // get Message from messageQueue
                Message2 message;
                try {
                    // take blocks until a message arrives; an interrupt is only logged, and the
                    // loop retries while running stays true.
                    message = messageQueue.take();
                } catch (InterruptedException e) {
                    MscLogging.w(TAG, "MessageProcessThread queueMessage.take() error", e);
                    continue;
                }

                if (message == null) {
                    continue;
                }

                // message process
                dispatchMessage(message);
            } // end of while(running)
            // When the loop stops, any open engine session is ended with an empty reason.
            mAsrEngine.sessionEnd("");
        }
    }

    private static final int GET_RESULT_TIMEOUT_LONG = 400;
    /**
     * Milliseconds handleAudioEnd waits without progress before it reports code 36001.
     */
    private static final int GET_RESULT_TIMEOUT_SHORT = 15000;
    public static final int MSC_SID_LEN = 64;
    private String TAG = "Record_MscRecognizer";

    /**
     * Session id given to the listener. It is empty or null until pollResult reads one from the
     * engine, and it is cleared when a session ends.
     */
    private String mSid = "";
    private IMscRecognitionListener mAsrListener = null;

    private MessageProcessThread mMessageProcess = null;
    private MscEngine mAsrEngine;

    /**
     * Written from both caller and worker threads through the synchronized setStatus, which guards
     * it with this object's monitor.
     */
    private AsrStatus mStatus = AsrStatus.UNINIT;
    /**
     * Cleared by beginRecognize and set when the final result is delivered.
     */
    private boolean mResultDone = false;

    private String mThreadId = "";

    /**
     * Set by abortRecognize or the setter and cleared by stopRecognize. While it is true,
     * handleAudioEnd stops waiting for the final result and keeps the queue.
     */
    private boolean isCancelRecycleLastResult = false;

    public MscRecognizer(IMscRecognitionListener asrListener, IMscConfig msc) {
        mAsrEngine = new MscEngine(msc);
        mAsrListener = asrListener;
    }

    private synchronized AsrStatus getStatus() {
        return mStatus;
    }

    /**
     * Listener exceptions are caught so they cannot end the worker or poller thread. The bundle's
     * token is used only in that log, and callers pass null when there is no bundle.
     */
    private void onFinishCode(int errorCode, Bundle input) {
        int token = BundleUtil.getInt(input, "token");
        if (mAsrListener == null) {
            return;
        }

        try {
            MscLogging.d(TAG, "onFinishCode code=" +errorCode);
            mAsrListener.onFinishCode(errorCode);
        } catch (Exception e) {
            // 防止Listener.onFinishCode调用出错，导致程序直接crash
            MscLogging.d(TAG, "onFinishCode token=" + token, e);
        }
    }

    /**
     * The engine's bytes are converted to text by SpeechResultUtil before the listener check;
     * listener exceptions are logged with the bundle's token and not rethrown.
     */
    private void onResults(byte[] arrayData, Bundle input, boolean isLast) {
        String text = SpeechResultUtil.getMscResults(arrayData);
        int token = BundleUtil.getInt(input, "token");
        if (mAsrListener == null) {
            MscLogging.d(TAG, "onResult listener null");
            return;
        }

        try {
            mAsrListener.onResults(text);
        } catch (Exception e) {
            MscLogging.d(TAG, "onResult token=" + token, e);
        }
    }

    private void setSid(String sid) {
        mSid = sid;
    }

    private synchronized void setStatus(AsrStatus status) {
        mStatus = status;
    }

    public synchronized void abortRecognize() {
        abortRecognize(ABORT_TYPE_USER);
    }

    /**
     * The status changes to SESSBEGIN here, before the worker handles the message, so
     * putRecordData accepts audio right away. This requires initialize to have created the message
     * thread. A null input becomes an empty Bundle, and the abort type is reset for the new
     * session.
     */
    public synchronized void beginRecognize(Bundle input) {
        if (input == null) {
            input = new Bundle();
        }

        mResultDone = false;
        setStatus(AsrStatus.SESSBEGIN);
        Message2 message = new Message2();
        message.type = MessageType.SESSBEGIN;
        message.data = input;
        mMessageProcess.enqueue(message);
        mMessageProcess.setAbortType(ABORT_TYPE_NONE);
    }

    public synchronized int getErrCode() {
        return mAsrEngine.getErrorCode();
    }

    public String getSessionParams(String key) {
        return mAsrEngine.getSessionParams(key);
    }

    /**
     * Each call queues an INIT and appends threadId to the log tag; the worker thread is created
     * only when none exists.
     */
    public synchronized void initialize(final String threadId, final String mscId) {
        mThreadId = threadId;
        mAsrEngine.setMscId(mscId);
        if (mMessageProcess == null) {
            // The message thread is created once and reused by later initialize calls until
            // uninitialize.
            mMessageProcess = new MessageProcessThread();
            mMessageProcess.start();
            mMessageProcess.setName("MscThread_" + threadId);
        }

        TAG = TAG + threadId;

        Message2 message = new Message2();
        message.type = MessageType.INIT;
        mMessageProcess.enqueue(message);
    }

    public synchronized boolean isIdle() {
        return getStatus() == AsrStatus.INITED;
    }

    public synchronized boolean isInited() {
        return mMessageProcess != null;
    }

    /**
     * True from beginRecognize until the worker returns the status to INITED, including the wait
     * for the final result after stopRecognize.
     */
    public boolean isRuning() {
        return (getStatus() == AsrStatus.SESSBEGIN || getStatus() == AsrStatus.AUDIOEND);
    }

    public synchronized boolean isSessionBegin() {
        return getStatus() == AsrStatus.SESSBEGIN;
    }

    public synchronized boolean isUnInit() {
        return getStatus() == AsrStatus.UNINIT;
    }

    /**
     * Audio is accepted only in SESSBEGIN and is otherwise dropped with a log line. The array
     * itself is queued together with len and read later on the worker.
     */
    public synchronized void putRecordData(byte[] audio, int len) {
        if (getStatus() != AsrStatus.SESSBEGIN) {
            MscLogging.i(TAG, "putRecordData not SESSBEGIN");
            if (getStatus() == AsrStatus.ABORT || getStatus() == AsrStatus.AUDIOEND) {
                return;
            }
            return;
        }

        Message2 message = new Message2();
        message.type = MessageType.AUDIOWRITE;
        message.data = audio;
        message.extra = len;
        mMessageProcess.enqueue(message);
    }

    public synchronized void recognizerClear() {
        if (mMessageProcess != null)
            mMessageProcess.clearQueue();
    }

    public void setIsCancelRecycleLastResult(boolean isCancelRecycleLastResult) {
        this.isCancelRecycleLastResult = isCancelRecycleLastResult;
    }

    /**
     * Clears the cancel flag so handleAudioEnd waits for the final result. Then, only from
     * SESSBEGIN, it moves to AUDIOEND and queues the end of audio.
     */
    public synchronized void stopRecognize() {
        isCancelRecycleLastResult = false;
        MscLogging.d(TAG, "stopRecognize-mStatus=" + mStatus);
        if (getStatus() != AsrStatus.SESSBEGIN) {
            MscLogging.d(TAG, "stopRecognize-mStatus != AsrStatus.SESSBEGIN" + " .return");
            return;
        }
        setStatus(AsrStatus.AUDIOEND);
        Message2 message = new Message2();
        message.type = MessageType.AUDIOEND;
        mMessageProcess.enqueue(message);
    }

    /**
     * Aborts any running session first, then queues UNINIT and stops the worker. Dropping the
     * thread reference lets a later initialize create a new one.
     */
    public synchronized void uninitialize() {
        if (mMessageProcess == null || AsrStatus.UNINIT == getStatus()) {
            return;
        }

        abortRecognize();
        setStatus(AsrStatus.UNINIT);
        Message2 message = new Message2();
        message.type = MessageType.UNINIT;
        mMessageProcess.enqueue(message);
        mMessageProcess.stop(0);
        mMessageProcess = null;
    }

    /**
     * The cancel flag is set even when the abort is ignored, that is, in INITED or ABORT or with
     * no thread. Otherwise pending messages are dropped through clearQueue before ABORT is queued,
     * so queued audio for the aborted session does not reach the engine.
     */
    public synchronized void abortRecognize(int abortType) {
        isCancelRecycleLastResult = true;
        if (getStatus() == AsrStatus.INITED || getStatus() == AsrStatus.ABORT || mMessageProcess == null) {
            MscLogging.d(TAG, "abortRecognize statue " + getStatus() + " return.");
            return;
        }

        mMessageProcess.clearQueue();
        mMessageProcess.setAbortType(abortType);
        setStatus(AsrStatus.ABORT);
        Message2 message = new Message2();
        message.type = MessageType.ABORT;
        mMessageProcess.enqueue(message);

    }
}
