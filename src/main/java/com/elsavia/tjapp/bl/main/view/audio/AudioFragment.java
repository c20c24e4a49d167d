/*
 * A request starts in sendRequest, which may show a progress dialog. ApiRequestManager answers
 * through a callback, and both of that callback's paths hand their answer to deliver. deliver
 * posts the answer to the main thread, hides the progress dialog and runs the answer only while
 * the fragment is still added. onResult then forwards to onOperationResult. Subclasses override
 * onOperationResult, onBytesReceived and clearList to react. All requests share one progress
 * dialog field.
 */
package com.elsavia.tjapp.bl.main.view.audio;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.elsavia.tjapp.R;
import com.elsavia.tjapp.entity.response.BaseResponse;
import com.elsavia.tjapp.utils.ResourceUtils;
import com.elsavia.tjapp.utils.system.NetworkUtils;
import com.elsavia.tjapp.utils.ui.ProgressDialogHelper;

import java.lang.ref.WeakReference;

import app.callback3.BinaryResultCallback;
import app.callback3.OperationResult;
import app.parse.ApiRequestManager;

/**
 * Base of the old shell's audio lists (MyAudioFragment, WaiteTransAudioFragment): keeps the
 * activity, a main-thread handler, and sends ApiRequestManager requests whose answers come back
 * on the main thread through onResult (onBytesReceived for binary answers). Without network the
 * request is not sent and onResult gets a response with retCode "-1".
 */
public abstract class AudioFragment extends Fragment {
    /**
     * Set in onAttach and null before the fragment is attached. activityRef points to this same
     * reference.
     */
    protected WeakReference<Activity> weakReference;
    protected WeakReference<Activity> activityRef;
    /**
     * Bound to the main looper, so every posted answer runs on the UI thread, whatever thread the
     * callback came from.
     */
    protected final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Only one dialog is tracked. A new waiting request hides the old dialog before making its
     * own, and deliver hides whichever dialog is current when any answer arrives.
     */
    private ProgressDialogHelper waitLayer;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the host context to be an Activity. Any other context throws
        // ClassCastException here.
        weakReference = new WeakReference<>((Activity) context);
        activityRef = weakReference;
    }

    protected void sendRequest(final int requestId, boolean showWait, String params) {
        // On the offline path, onResult runs at once on the caller's thread, no dialog is shown
        // and errCode is -1.
        if (!NetworkUtils.isNetworkConnected()) {
            BaseResponse failed = new BaseResponse();
            failed.setRetCode("-1");
            failed.setDesc(ResourceUtils.getString(R.string.net_error));
            onResult(-1, failed, requestId);
            return;
        }
        // Before attach, weakReference is null and the request goes out without a progress dialog.
        if (showWait && weakReference != null) {
            if (waitLayer != null) {
                waitLayer.hide();
            }
            waitLayer = ProgressDialogHelper.create(weakReference);
            waitLayer.show();
        }
        ApiRequestManager.sendRequest(requestId, params, new BinaryResultCallback() {
            @Override
            public void onResult(final int code, final OperationResult result, final int id) {
                deliver(() -> AudioFragment.this.onResult(code, result, id));
            }

            @Override
            public void onBinary(final int code, final byte[] data, final int size) {
                deliver(() -> onBytesReceived(code, data, size));
            }
        });
    }

    private void deliver(final Runnable answer) {
        mHandler.post(() -> {
            if (waitLayer != null) {
                waitLayer.hide();
            }
            // If the fragment was removed meanwhile, the answer is dropped, but the dialog is
            // still hidden first.
            if (isAdded() && !isDetached()) {
                answer.run();
            }
        });
    }

    /**
     * Subclasses may override this method or only onOperationResult, which receives the same three
     * values.
     */
    public void onResult(int errCode, OperationResult response, int requestID) {
        onOperationResult(errCode, response, requestID);
    }

    public void onOperationResult(int errCode, OperationResult response, int requestID) {
    }

    public void onBytesReceived(int requestID, byte[] dataBuf, int dataLen) {
    }

    /** Empties the shown list. */
    public void clear() {
        // Delegates to clearList, which does nothing unless a subclass overrides it.
        clearList();
    }

    public void clearList() {
    }
}
