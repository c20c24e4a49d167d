/*
 * Wraps a native audio recognition client identified by an opaque handle given at construction.
 * Each control call returns false without touching native code when the handle is 0; otherwise it
 * returns the native result.
 */
package com.belrozo.videobox.confapp;

public class SDKAudioRecognitionClient {
    /**
     * 0 means no native object; only the constructor sets it.
     */
    private long mNativeHandle = 0;

    public SDKAudioRecognitionClient(long mNativeHandle) {
        this.mNativeHandle = mNativeHandle;
    }

    public boolean start() {
        if (mNativeHandle == 0) {
            return false;
        }
        return this.startImpl(mNativeHandle);
    }

    public boolean stop() {
        if (mNativeHandle == 0) {
            return false;
        }
        return this.stopImpl(mNativeHandle);
    }

    public boolean pause() {
        if (mNativeHandle == 0) {
            return false;
        }
        return this.pauseImpl(mNativeHandle);
    }

    public boolean resume() {
        if (mNativeHandle == 0) {
            return false;
        }
        return this.resumeImpl(mNativeHandle);
    }

    public void setEventSink(SDKAudioRecognitionClientSink audioRecognitionSink) {
        // A null sink is ignored; otherwise the sink's own native handle is passed to native code
        // along with this client's handle.
        if (audioRecognitionSink != null) {
            this.setEventSinkImpl(mNativeHandle, audioRecognitionSink.getNativeHandle());
        }
    }

    private native boolean startImpl(long nativeHandle);

    private native boolean stopImpl(long nativeHandle);

    private native boolean pauseImpl(long nativeHandle);

    private native boolean resumeImpl(long nativeHandle);

    private native void setEventSinkImpl(long nativeHandle, long nativeHandleSink);
}
