/*
 * Declares the JNI interface of the recmsc library as static native methods in prefix groups. The
 * QHCR, QISR, QISV and QTTS groups each have Init, Fini, SessionBegin and SessionEnd, and each
 * SessionBegin returns a char[] of the type that the group's other calls take as sessionId. QMSP
 * has Login and LogOut in place of sessions. Text arguments are byte arrays, and many calls also
 * take an MSCSessionInfo. Unlike the audio wrappers, none of these methods checks a load flag
 * before calling native code.
 */
package com.elsavia.msc;

import com.elsavia.msc.business.MSCSessionInfo;
import com.elsavia.msc.business.log.MscLogging;

public class MSC {
    private static final String TAG = "Record_MSC";
    /**
     * Read only through isJniLoaded; no native call in this class is gated on it.
     */
    private static boolean mIsJniLoaded = false;

    public static native int DebugLog(boolean enabled);

    /**
     * The QHCR group: QHCRSessionBegin, QHCRDataWrite, QHCRGetResult and QHCRSessionEnd all work
     * on one session id type.
     */
    public static native int QHCRDataWrite(char[] sessionId, byte[] params, byte[] data, int length, int status);

    public static native int QHCRFini();

    public static native byte[] QHCRGetResult(char[] sessionId, byte[] params, MSCSessionInfo info);

    public static native int QHCRInit(byte[] configs);

    public static native int QHCRLogEvent(char[] sessionId, byte[] name, byte[] value);

    public static native char[] QHCRSessionBegin(byte[] params, MSCSessionInfo info);

    public static native int QHCRSessionEnd(char[] sessionId, byte[] hints);

    public static native int QISRAudioWrite(char[] sessionId, byte[] audio, int length, int status, MSCSessionInfo info);

    public static native int QISRFini();

    public static native int QISRGetParam(char[] sessionId, byte[] name, MSCSessionInfo info);

    public static final native byte[] QISRGetResult(char[] sessionId, MSCSessionInfo info);

    public static native int QISRGrammarActivate(char[] sessionId, byte[] grammar, byte[] type);

    public static native int QISRInit(byte[] configs);

    public static native int QISRLogEvent(char[] sessionId, byte[] name, byte[] value);

    public static final native char[] QISRSessionBegin(byte[] grammarList, byte[] params, MSCSessionInfo info);

    public static native int QISRSessionEnd(char[] sessionId, byte[] hints);

    public static native int QISRSetParam(char[] sessionId, byte[] name, byte[] value);

    public static native byte[] QISRUploadData(char[] sessionId, byte[] dataName, byte[] data, int length, byte[] params, MSCSessionInfo info);

    public static native int QISVAudioWrite(char[] sessionId, byte[] audio, int length, int status, MSCSessionInfo info);

    public static native int QISVFini();

    public static native int QISVInit(byte[] configs);

    public static native byte[] QISVRGetResult(char[] sessionId, MSCSessionInfo info);

    public static native char[] QISVSessionBegin(byte[] grammarList, byte[] params, MSCSessionInfo info);

    public static native int QISVSessionEnd(char[] sessionId, byte[] hints);

    public static native byte[] QMSPDownloadData(byte[] params, MSCSessionInfo info);

    public static native int QMSPGetParam(byte[] name, MSCSessionInfo info);

    public static native int QMSPLogOut();

    public static native int QMSPLogin(byte[] user, byte[] password, byte[] params);

    /**
     * This is the only entry point that takes Java Strings instead of byte arrays.
     */
    public static native int QMSPRegisterNotify(String callbackName, String params);

    public static native byte[] QMSPSearch(byte[] params, byte[] text, MSCSessionInfo info);

    public static native int QMSPSetParam(byte[] name, byte[] value);

    public static native byte[] QMSPUploadData(byte[] dataName, byte[] data, int length, byte[] params, MSCSessionInfo info);

    public static native byte[] QTTSAudioGet(char[] sessionId, MSCSessionInfo info);

    public static native char[] QTTSAudioInfo(char[] sessionId);

    public static native int QTTSFini();

    public static native int QTTSGetParam(char[] sessionId, byte[] name, MSCSessionInfo info);

    public static native int QTTSInit(byte[] configs);

    public static final native char[] QTTSSessionBegin(byte[] params, MSCSessionInfo info);

    public static native int QTTSSessionEnd(char[] sessionId, byte[] hints);

    public static native int QTTSTextPut(char[] sessionId, byte[] text);

    public static boolean isJniLoaded() {
        return mIsJniLoaded;
    }

    public static void loadLibrary(String logPath) {
        if (!mIsJniLoaded) {
            // The static initializer has already loaded recmsc; System.loadLibrary ignores a
            // library already loaded by the same class loader, so this call mainly sets the flag
            // and logs.
            System.loadLibrary("recmsc");
            mIsJniLoaded = true;
            MscLogging.d(TAG, "load ok:" + logPath);
        }
    }

    // The library is loaded eagerly, but the flag is only set by loadLibrary()
    static {
        // An UnsatisfiedLinkError here is not caught, so if recmsc is missing MSC fails to
        // initialize and every later use of the class throws.
        mIsJniLoaded = false;
        System.loadLibrary("recmsc");
    }
}
