/*
 * Holds a native handle and a list of message listeners in one process-wide instance. Native init
 * swallows any Throwable and leaves the handle at 0. getInstance, synchronized on the class,
 * retries init whenever the handle is still 0. finalize releases a nonzero handle.
 */
package com.belrozo.videobox.sip.server;

import us.zoom.androidlib.util.IListener;
import us.zoom.androidlib.util.ListenerList;

public class ZoomAssistantIPCMessageUI {
    private long mNativeHandle = 0;
    private ListenerList mListenerList = new ListenerList();

    private static final String TAG = ZoomAssistantIPCMessageUI.class.getSimpleName();
    private static ZoomAssistantIPCMessageUI instance = null;


    public synchronized static  ZoomAssistantIPCMessageUI getInstance() {
        if (instance == null) {
            instance = new ZoomAssistantIPCMessageUI();
        }
        if (!instance.initialized()) {
            instance.init();
        }
        return instance;
    }

    private boolean initialized() {
        return mNativeHandle != 0;
    }

    private ZoomAssistantIPCMessageUI() {
        init();
    }

    private void init() {
        try {
            mNativeHandle = nativeInit();
        } catch (Throwable e) {
        }
    }

    public long getNativeHandle() {
        return mNativeHandle;
    }

    @Override
    protected void finalize() throws Throwable {
        if (mNativeHandle != 0) {
            nativeUninit(mNativeHandle);
        }
        super.finalize();
    }

    /**
     * Any identical entry is removed before adding, so a listener ends up in the list once.
     */
    public void addListener(MessageListener l) {
        if (l != null) {
            IListener[] listeners = mListenerList.getAll();
            for (int i = 0; i < listeners.length; i++) {
                if (listeners[i] == l) {
                    removeListener((MessageListener)listeners[i]);
                }
            }
            mListenerList.add(l);
        }
    }

    public void removeListener(MessageListener l) {
        mListenerList.remove(l);
    }
    public abstract static class BaseMessageListener implements MessageListener {

    }
    public interface MessageListener extends IListener {


    }

    private native long nativeInit();

    private native void nativeUninit(long handle);
}
