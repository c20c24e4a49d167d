/*
 * A FrameLayout that opens a local document in a TbsReaderView, which is created on the first
 * displayFile call and added to fill the layout. show() only hands this view to the registered
 * OnGetFilePathListener, which can then call displayFile with a file. Opening passes the reader
 * the file path and a temp folder under the app cache. The file is opened only when preOpen
 * accepts the extension taken from its path. onStopDisplay stops the reader if one exists, and
 * reader callbacks are only logged.
 */
package com.zalnora.x5web;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.tencent.smtt.sdk.TbsReaderView;

import java.io.File;

/**
 * Shows a document file (doc, xls, ppt, pdf, txt ...) inside the page through the X5 reader view.
 * show() asks the listener for the path to display; displayFile opens a local file.
 */
public class SuperFileView2 extends FrameLayout implements TbsReaderView.ReaderCallback {

    private static final String TAG = "SuperFileView";

    /**
     * Null until the first valid displayFile call, then reused, so later files open in the same
     * reader and onStopDisplay must check for null.
     */
    private TbsReaderView mTbsReaderView;
    private final Context context;
    private OnGetFilePathListener mOnGetFilePathListener;

    public SuperFileView2(Context context) {
        this(context, null, 0);
    }

    public SuperFileView2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SuperFileView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    /**
     * Each call adds one more reader child, so it is only called when mTbsReaderView is null; the
     * -1, -1 params are MATCH_PARENT, so the reader fills this layout.
     */
    private TbsReaderView getTbsReaderView(Context context) {
        TbsReaderView readerView = new TbsReaderView(context, this);
        addView(readerView, new LinearLayout.LayoutParams(-1, -1));
        return readerView;
    }

    public void displayFile(File file) {
        // A null file or empty path is logged and ignored before any folder or reader is created.
        if (file == null || TextUtils.isEmpty(file.toString())) {
            TLog.e(TAG, "file path is empty");
            return;
        }
        // The reader keeps its temporary files in a folder beside the app's cache.
        File tempDir = new File(context.getCacheDir(), "TbsReaderTemp");
        // A failed mkdirs is only logged, and opening still goes ahead with this temp path.
        if (!tempDir.exists() && !tempDir.mkdirs()) {
            TLog.e(TAG, "cannot create " + tempDir);
        }
        Bundle bundle = new Bundle();
        bundle.putString("filePath", file.toString());
        bundle.putString("tempPath", tempDir.getPath());
        if (mTbsReaderView == null) {
            mTbsReaderView = getTbsReaderView(context);
        }
        // preOpen gets the extension (for "report.pdf" it gets "pdf"); when it returns false,
        // openFile is skipped and nothing is shown.
        boolean result = mTbsReaderView.preOpen(getFileType(file.toString()), false);
        TLog.d(TAG, "preOpen " + result);
        if (result) {
            mTbsReaderView.openFile(bundle);
        }
    }

    /** The text after the last dot, or "" when there is none. */
    private String getFileType(String path) {
        String str = "";
        if (TextUtils.isEmpty(path)) {
            return str;
        }
        // The last dot anywhere in the path counts, so "/a.b/notes" gives "b/notes", while "notes"
        // with no dot gives "".
        int i = path.lastIndexOf('.');
        if (i <= -1) {
            return str;
        }
        return path.substring(i + 1);
    }

    public void setOnGetFilePathListener(OnGetFilePathListener listener) {
        this.mOnGetFilePathListener = listener;
    }

    /**
     * With no listener set, nothing happens.
     */
    public void show() {
        if (mOnGetFilePathListener != null) {
            mOnGetFilePathListener.onGetFilePath(this);
        }
    }

    public void onStopDisplay() {
        if (mTbsReaderView != null) {
            mTbsReaderView.onStop();
        }
    }

    /**
     * Action codes and their arguments are logged only and change no state.
     */
    @Override
    public void onCallBackAction(Integer integer, Object o, Object o1) {
        TLog.e(TAG, "onCallBackAction " + integer);
    }

    public interface OnGetFilePathListener {
        void onGetFilePath(SuperFileView2 mSuperFileView2);
    }
}
