/*
 * Keeps one process-wide sink that owns a native handle and relays media data notifications to
 * registered Java listeners. getInstance creates the instance lazily and retries native setup
 * whenever the handle is still 0. onMediaDataNotification passes each notification to every
 * registered listener and hands any error to the default uncaught exception handler. finalize
 * releases the native handle once the object is collected.
 */
package com.belrozo.videobox.confapp;

import us.zoom.androidlib.util.IListener;
import us.zoom.androidlib.util.ListenerList;

public class SDKAudioRecognitionClientSink {
    
    private static final String TAG = SDKAudioRecognitionClientSink.class.getSimpleName();
    
    private static SDKAudioRecognitionClientSink instance = null;
    
    public interface SDKAudioRecognitionClientSinkListener extends IListener {
        void onMediaDataNotification(long userId, long bufSize, byte[] buf, long taskId);
    }
    
    /**
     * Empty base class for listeners that do no work in the callback.
     */
    public static abstract class SimpleSDKAudioRecognitionClientSinkListener implements
            SDKAudioRecognitionClientSinkListener {
        public void onMediaDataNotification(long userId, long bufSize, byte[] buf, long taskId) {

        }
    }
    
    private ListenerList mListenerList = new ListenerList();
    
    private SDKAudioRecognitionClientSink() {
        init();
    }

    private boolean initialized() {
        return mNativeHandle != 0;
    }

    /**
     * Any Throwable from nativeInit, such as a link error, is swallowed and leaves the handle at
     * 0, which getInstance retries on its next call.
     */
    private void init() {
        try {
            mNativeHandle = nativeInit();
        } catch (Throwable e) {

        }
    }

    private long mNativeHandle = 0;

    protected long getNativeHandle() {
        return mNativeHandle;
    }

    @Override
    protected void finalize() throws Throwable {
        if (mNativeHandle != 0)
            nativeUninit(mNativeHandle);
        super.finalize();
    }

    public void addListener(SDKAudioRecognitionClientSinkListener l) {
        if (l != null) {
            // Any earlier registration of the very same object, compared by identity, is removed
            // before adding, so adding a listener twice does not register it twice.
            IListener[] listeners = mListenerList.getAll();
            for (int i = 0; i < listeners.length; i++) {
                if (listeners[i] == l) {
                    this.removeListener((SDKAudioRecognitionClientSinkListener) listeners[i]);
                }
            }
            mListenerList.add(l);
        }
    }

    public void removeListener(SDKAudioRecognitionClientSinkListener l) {
        mListenerList.remove(l);
    }

    public void initialize() {
        nativeInit();
    }

    public static synchronized SDKAudioRecognitionClientSink getInstance() {

        if (instance == null) {
            instance = new SDKAudioRecognitionClientSink();
        }

        // Runs on every call while the handle is still 0, so a failed first setup does not stay
        // failed.
        if (!instance.initialized()) {
            instance.init();
        }

        return instance;
    }

    public void onMediaDataNotification(long userId, long bufSize, byte[] buf, long taskId) {
        try {
            // A Throwable from any listener goes to the default uncaught exception handler on the
            // current thread instead of propagating to the native caller.
            OnConfAttentionTrackStatusChangedImpl(userId, bufSize, buf, taskId);
        } catch (Throwable e) {
            Thread.UncaughtExceptionHandler eh = Thread.getDefaultUncaughtExceptionHandler();
            eh.uncaughtException(Thread.currentThread(), e);
        }
    }
    
    public void OnConfAttentionTrackStatusChangedImpl(long userId, long bufSize, byte[] buf, long taskId) {

        // Each entry is cast to SDKAudioRecognitionClientSinkListener; addListener accepts only
        // that type.
        IListener[] listeners = mListenerList.getAll();
        if (listeners != null) {
            for (IListener l : listeners)
                ((SDKAudioRecognitionClientSinkListener) l).onMediaDataNotification(userId, bufSize, buf, taskId);
        }
    }

    private native long nativeInit();

    private native void nativeUninit(long nativeHandle);
}
