/*
 * Keeps a per-thread record of one speech session at a time, as a timestamped text log and a raw
 * audio file under the storage path's msc directory, both named after the thread id.
 * onSessionBegin closes any earlier files, opens and empties both, and writes a header line;
 * appendData then adds audio bytes, onError and onResult add text lines, and onSessionEnd writes a
 * closing line and releases both files. Every entry point checks one static flag shared by all
 * instances, set through setmLogginEnable. Calls made before onSessionBegin write nothing because
 * the file fields are still null.
 */
package com.elsavia.msc.business.log;

import android.annotation.SuppressLint;

import com.elsavia.msc.MSC;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;

import app.storage.StorageUtils;

public class MscLogger {
    private RandomAccessFile mLogFile;
    private RandomAccessFile mPcmFile;
    private String mThreadId;
    /**
     * Static, so one call to setmLogginEnable switches logging for every instance; it starts
     * false, so nothing is written until it is enabled.
     */
    private static boolean mLogginEnable;
    private SimpleDateFormat mDataFormat = null;
    private String TAG = "SPEECH_MscLogger";

    public MscLogger(String threadId) {
        mLogFile = null;
        mPcmFile = null;
        mThreadId = threadId;
        // The thread id is appended to the tag so debug lines from different instances can be told
        // apart.
        TAG = TAG + mThreadId;
    }

    /**
     * Each field is set to null even when close fails, so later writes are skipped instead of
     * going to a closed file.
     */
    private void closeFile() {
        if (null != mLogFile) {
            try {
                mLogFile.close();
            } catch (IOException e) {
                MscLogging.d(TAG, "IOException " + mLogFile);
            }
            mLogFile = null;
        }

        if (null != mPcmFile) {
            try {
                mPcmFile.close();
            } catch (IOException e) {
                MscLogging.d(TAG, "IOException " + mPcmFile);
            }
            mPcmFile = null;
        }
    }

    @SuppressLint("SimpleDateFormat")
    private String getDate() {
        if (null == mDataFormat) {
            // The trailing space in the pattern separates the timestamp from the text that the
            // callers append.
            mDataFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss SSS ");
        }

        Date date = new Date();
        return mDataFormat.format(date);
    }

    public static void setmLogginEnable(boolean enable) {
        mLogginEnable = enable;
        MSC.DebugLog(enable);
    }

    private void writeData(RandomAccessFile file, byte[] data) {
        // A null file occurs when no session has begun or when opening failed, and the data is
        // then dropped without notice.
        if ((null == file) || (null == data)) {
            return;
        }
        try {
            file.write(data);
        } catch (IOException e) {
            MscLogging.d(TAG, "IOException " + file);
        }
    }

    public void appendData(byte[] data) {
        if (!mLogginEnable) {
            return;
        }
        writeData(mPcmFile, data);
    }

    public void onError(int errorCode) {
        if (!mLogginEnable) {
            return;
        }
        String str = getDate() + "error: " + errorCode + "\n";

        writeData(mLogFile, str.getBytes());
    }

    public void onResult(byte[] data) {
        if (!mLogginEnable) {
            return;
        }
        if (null == data) {
            return;
        }

        String str = "";
        try {
            // If decoding fails, str stays empty and the line is still written with an empty
            // result.
            str = new String(data, "utf-8");
        } catch (UnsupportedEncodingException e) {
            MscLogging.d(TAG, "UnsupportedEncodingException");
        }
        str = getDate() + "result: " + str + "\n";

        writeData(mLogFile, str.getBytes());
    }

    public void onSessionBegin(char[] sessionID, String params) {
        if (!mLogginEnable) {
            return;
        }

        // Closing first releases the handles of a session that never reached onSessionEnd before
        // the same files are reopened.
        closeFile();

        String clientSessionId = "";
        if (null == sessionID) {
            MscLogging.d(TAG, "onSessionBegin null session.");
        } else {
            clientSessionId = new String(sessionID);
        }

        // For example, thread id "tts" gives <storage>/msc/tts.log and <storage>/msc/tts.pcm, so
        // each new session overwrites the previous one for that thread.
        String logFile = StorageUtils.getStoragePath() + "/msc/" + mThreadId;
        String pcmFile = logFile;

        logFile += ".log";
        pcmFile += ".pcm";
        try {
            // "rw" keeps existing content, so the file is truncated to give each session an empty
            // file.
            mLogFile = new RandomAccessFile(logFile, "rw");
            mLogFile.setLength(0);
        } catch (FileNotFoundException e) {
            MscLogging.d(TAG, "FileNotFoundException " + logFile);
        } catch (IOException e) {
            MscLogging.d(TAG, "IOException " + logFile);
        }
        try {
            mPcmFile = new RandomAccessFile(pcmFile, "rw");
            mPcmFile.setLength(0);
        } catch (FileNotFoundException e) {
            MscLogging.d(TAG, "FileNotFoundException " + pcmFile);
        } catch (IOException e) {
            MscLogging.d(TAG, "IOException " + pcmFile);
        }
        String str = getDate() + "onSessionBegin thread_id: " + mThreadId + " clientSessionId: " + clientSessionId
                + " params: " + params + "\n";

        writeData(mLogFile, str.getBytes());
    }

    public void onSessionEnd(String sid) {
        if (!mLogginEnable) {
            // Files are closed even while logging is disabled, so turning logging off mid-session
            // still releases the handles.
            closeFile();
            return;
        }
        String sessionID = sid;
        // Ids longer than 64 characters or shorter than 2 are logged as "none".
        if (null == sessionID || (null != sessionID && (sessionID.length() > 64 || sessionID.length() <= 1))) {
            sessionID = "none";
        }

        String str = getDate() + "onSessionEnd sid: " + sessionID + "\n";

        writeData(mLogFile, str.getBytes());

        closeFile();
    }

}
