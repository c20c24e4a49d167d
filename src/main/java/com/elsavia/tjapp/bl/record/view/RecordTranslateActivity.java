/*
 * Drives the recording screen from the shared RecordController. onCreate binds the views,
 * registers the screen as the controller's UI listener and, only when the controller is idle,
 * starts a recording through mHandler once RECORD_AUDIO is granted. Button taps pick an action
 * from the controller's state. The controller's callbacks redraw the screen through
 * updateRecordUi, or close it on onFinish. The static accessors let helper callbacks of this
 * screen read and set its private state, such as the photo count and the photo link queue.
 * onDestroy only detaches the listener and does not stop the recording.
 */
package com.elsavia.tjapp.bl.record.view;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.elsavia.tjapp.BaseActivity;
import com.elsavia.tjapp.R;

import java.io.File;
import java.util.Locale;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import app.callback3.OperationResult;
import log.AppLogger;
import record.RecordParams;
import recordui.RecordController;

/**
 * The recording screen. Opening it starts a phone recording through RecordController (once the
 * microphone permission is granted); the first button pauses and continues it, the second stops
 * it, which saves the file and its record. Elapsed time and state come from the controller's UI
 * callbacks. Leaving the screen while recording keeps the recording running in the controller.
 * Extras: "a1Connect", "open_caption", "go_know" (boolean), "queryA1RecordStatus" (int).
 */
public class RecordTranslateActivity extends BaseActivity implements RecordController.UiListener {
    private static final String TAG = "RecordTranslateActivity";
    /**
     * Passed as the launch type to the controller's start, pause and stop calls.
     */
    private static final String LAUNCH_TYPE = "record";
    /**
     * Request code checked in onRequestPermissionsResult; results for other codes go only to the
     * superclass.
     */
    private static final int REQUEST_RECORD_AUDIO = 1001;

    protected RecordController controller;
    private TextView stateView;
    private TextView timeView;
    private Button pauseButton;
    private Button stopButton;

    /**
     * Launch options read once in onCreate. They are false or 0 when the extra is missing, and are
     * kept protected for subclasses.
     */
    protected boolean a1Connect;
    protected boolean openCaption;
    protected boolean goKnow;
    protected int a1RecordStatus;

    /** Set while a photo taken during recording is being compressed. */
    private boolean compressing;
    /** Waiting for the permission or the login before the recording starts. */
    private boolean stopRequested;
    /** Photos taken during this recording. */
    private int photoCount;
    /**
     * Thread-safe queue of photo links, handed out by getPhotoLinkQueue and emptied by
     * onSessionEnd.
     */
    private final Queue<String> photoLinkQueue = new ConcurrentLinkedQueue<>();
    /**
     * Both files are exposed through getSaveFile and getOutputFile; nothing in this class assigns
     * them after construction.
     */
    private File saveFile = new File("");
    private File outputFile = new File("");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_translate);
        stateView = findViewById(R.id.record_state);
        timeView = findViewById(R.id.record_time);
        pauseButton = findViewById(R.id.record_pause);
        stopButton = findViewById(R.id.record_stop);
        a1Connect = getIntent().getBooleanExtra("a1Connect", false);
        openCaption = getIntent().getBooleanExtra("open_caption", false);
        goKnow = getIntent().getBooleanExtra("go_know", false);
        a1RecordStatus = getIntent().getIntExtra("queryA1RecordStatus", 0);

        // The controller is a shared instance built from the application context, so it can
        // outlive this screen. Registering the listener after the views are found lets its
        // callbacks reach them.
        controller = RecordController.getInstance(getApplicationContext());
        controller.setUiListener(this);
        pauseButton.setOnClickListener(this::onPauseClick);
        stopButton.setOnClickListener(this::onStopClick);
        updateRecordUi(this);

        // Only an idle controller starts a recording. Reopening the screen during a recording or a
        // pause just shows that state.
        if (controller.isIdle()) {
            if (checkSelfPermission(Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
                // The start is posted to mHandler instead of running inside onCreate.
                mHandler.post(new SafeStartRunnable(this));
            } else {
                // Marks that the start waits on the permission dialog; the result handler clears
                // it whether or not the permission is granted.
                stopRequested = true;
                requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, REQUEST_RECORD_AUDIO);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_RECORD_AUDIO) {
            return;
        }
        stopRequested = false;
        // An empty grant array counts as a denial and only shows the toast.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            mHandler.post(new SafeStartRunnable(this));
        } else {
            Toast.makeText(this, R.string.record_permission_denied, Toast.LENGTH_SHORT).show();
        }
    }

    private void onPauseClick(View v) {
        // The tap follows the controller's state: recording pauses, paused posts the update
        // runnable, and idle posts a start. In any other state the tap does nothing.
        if (controller.isRecording()) {
            controller.pauseRecord(LAUNCH_TYPE);
        } else if (controller.isPaused()) {
            mHandler.post(new SafeUpdateRunnable(this));
        } else if (controller.isIdle()) {
            mHandler.post(new SafeStartRunnable(this));
        }
    }

    private void onStopClick(View v) {
        // Stop is only sent while a recording exists. The saved result arrives later through
        // onFinish, which closes the screen.
        if (controller.isRecording() || controller.isPaused()) {
            controller.stopRecord(LAUNCH_TYPE);
        }
    }

    @Override
    protected void onDestroy() {
        // Detaching keeps the long-lived controller from calling back into a destroyed screen.
        if (controller != null) {
            controller.setUiListener(null);
        }
        super.onDestroy();
    }

    @Override
    public void onOperationResult(int state, OperationResult o, int requestId) {
    }

    /** Elapsed time as hh:mm:ss. */
    static String formatTime(long millis) {
        // Negative input shows as zero and the fraction of a second is dropped. For example,
        // 3725000 ms is 3725 s, shown as 01:02:05. Hours are not capped, so 360000 s shows as
        // 100:00:00.
        long seconds = Math.max(0, millis) / 1000;
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    // ---- accessors used by the helper callbacks of this screen ----

    static void setCompressing(RecordTranslateActivity activity, boolean compressing) {
        activity.compressing = compressing;
    }

    /** Starts a new recording, or continues a paused one. */
    static void proceedToRecord(RecordTranslateActivity activity) {
        activity.stopRequested = false;
        // A paused recording resumes and an idle controller starts a new one; in any other state
        // only the redraw happens.
        if (activity.controller.isPaused()) {
            activity.controller.resumeRecord();
        } else if (activity.controller.isIdle()) {
            activity.controller.startRecord(LAUNCH_TYPE);
        }
        updateRecordUi(activity);
    }

    static void resumeRecording(RecordTranslateActivity activity) {
        activity.controller.resumeRecord();
        updateRecordUi(activity);
    }

    static void setStopRequested(RecordTranslateActivity activity, boolean stopRequested) {
        activity.stopRequested = stopRequested;
    }

    static File getSaveFile(RecordTranslateActivity activity) {
        return activity.saveFile;
    }

    static File getOutputFile(RecordTranslateActivity activity) {
        return activity.outputFile;
    }

    static void setPhotoCount(RecordTranslateActivity activity, int photoCount) {
        activity.photoCount = photoCount;
    }

    static int getPhotoCount(RecordTranslateActivity activity) {
        return activity.photoCount;
    }

    static void logPhotoSaved(RecordTranslateActivity activity, String token) {
        AppLogger.debug(TAG, "photo " + activity.photoCount + " saved, token=" + token);
    }

    static Queue<String> getPhotoLinkQueue(RecordTranslateActivity activity) {
        return activity.photoLinkQueue;
    }

    static void updateProgress(RecordTranslateActivity activity, int current, int total) {
        AppLogger.debug(TAG, "photo progress " + current + "/" + total);
    }

    /** Shows the controller's state, elapsed time and the buttons that fit it. */
    static void updateRecordUi(RecordTranslateActivity activity) {
        RecordController c = activity.controller;
        // Returns early when called before onCreate has set the controller and the views.
        if (c == null || activity.stateView == null) {
            return;
        }
        if (c.isRecording()) {
            activity.stateView.setText(R.string.record_state_recording);
            activity.pauseButton.setText(R.string.record_action_pause);
        } else if (c.isPaused()) {
            activity.stateView.setText(R.string.record_state_paused);
            activity.pauseButton.setText(R.string.record_action_continue);
        } else {
            activity.stateView.setText(R.string.record_state_ready);
            activity.pauseButton.setText(R.string.record_action_start);
        }
        // Stop is enabled only while a recording or a pause exists, which matches the guard in
        // onStopClick.
        activity.stopButton.setEnabled(c.isRecording() || c.isPaused());
        activity.timeView.setText(formatTime(c.getDuration()));
    }

    static void onSessionEnd(RecordTranslateActivity activity) {
        // Photo links queued during the session are dropped, so the next session starts with an
        // empty queue.
        activity.photoLinkQueue.clear();
        updateRecordUi(activity);
    }

    // ---- RecordController.UiListener ----

    @Override
    public int getRecordMode() {
        return 0;
    }

    @Override
    public void onTimeUpdate(int timeMills) {
        timeView.setText(formatTime(timeMills));
    }

    @Override
    public void onPaused(String s) {
        updateRecordUi(this);
    }

    @Override
    public void onError(int errorCode) {
        // Shows the error code both in the state line and in a toast. It then resets the buttons
        // to the idle look without asking the controller for its state.
        stateView.setText(getString(R.string.record_state_error, errorCode));
        Toast.makeText(this, getString(R.string.record_state_error, errorCode), Toast.LENGTH_SHORT).show();
        pauseButton.setText(R.string.record_action_start);
        stopButton.setEnabled(false);
    }

    @Override
    public void onEncoded(byte[] sourcefile, byte[] speexFilePath) {
    }

    @Override
    public void onResumed() {
        updateRecordUi(this);
    }

    @Override
    public void onResume2() {
        updateRecordUi(this);
    }

    @Override
    public void onStarted(RecordParams p, int msg) {
        updateRecordUi(this);
    }

    /** The recording is stopped and saved: the file and its record stay, the screen closes. */
    @Override
    public void onFinish(RecordParams p) {
        stateView.setText(R.string.record_state_saved);
        stopButton.setEnabled(false);
        Toast.makeText(this, R.string.record_state_saved, Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    public void onRecordFlags(boolean ispause, boolean time) {
    }
}
