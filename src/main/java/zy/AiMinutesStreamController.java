package zy;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

/**
 * Types the AI minutes out as they stream in: the deep-thinking text into its own view, the
 * minutes text into a view added to the stream container, a few characters at a time, keeping the
 * newest line in sight. Once the final chunk is typed, the callback learns that thinking and
 * content are finished (with whether the content runs past the visible area).
 */
public class AiMinutesStreamController {

    public interface StreamCallback {
        void onThinkingFinished();

        void onContentFinished(boolean isMin);
    }

    private static final long STEP_MS = 30;
    private static final int STEP_CHARS = 3;

    private final ViewGroup container;
    private final TextView thinkingView;
    private final Activity activity;
    private final NestedScrollView scrollView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final StringBuilder pendingThinking = new StringBuilder();
    private final StringBuilder pendingContent = new StringBuilder();
    private TextView contentView;
    private StreamCallback callback;
    private boolean finalReceived;
    private boolean typing;

    private final Runnable typeStep = new Runnable() {
        @Override
        public void run() {
            if (pendingThinking.length() > 0) {
                thinkingView.append(take(pendingThinking));
            } else if (pendingContent.length() > 0) {
                contentView().append(take(pendingContent));
            } else {
                typing = false;
                if (finalReceived) {
                    finalReceived = false;
                    if (callback != null) {
                        callback.onThinkingFinished();
                        callback.onContentFinished(container.getHeight() > scrollView.getHeight());
                    }
                }
                return;
            }
            scrollView.fullScroll(View.FOCUS_DOWN);
            handler.postDelayed(this, STEP_MS);
        }
    };

    public AiMinutesStreamController(ViewGroup container, TextView thinkingView, Activity activity, NestedScrollView scrollView) {
        this.container = container;
        this.thinkingView = thinkingView;
        this.activity = activity;
        this.scrollView = scrollView;
    }

    private static String take(StringBuilder pending) {
        int n = Math.min(STEP_CHARS, pending.length());
        String part = pending.substring(0, n);
        pending.delete(0, n);
        return part;
    }

    private TextView contentView() {
        if (contentView == null) {
            contentView = new TextView(activity);
            container.addView(contentView);
        }
        return contentView;
    }

    private void type() {
        if (!typing) {
            typing = true;
            handler.post(typeStep);
        }
    }

    public void setCallback(StreamCallback callback) {
        this.callback = callback;
    }

    public void appendThinking(String text) {
        pendingThinking.append(text);
        type();
    }

    public void appendContent(String text) {
        pendingContent.append(text);
        type();
    }

    /** The last chunk: once it is typed the callback is told. */
    public void appendFinalContent(String text) {
        finalReceived = true;
        appendContent(text == null ? "" : text);
    }

    /** Stops typing and clears what was streamed. */
    public void stop() {
        handler.removeCallbacks(typeStep);
        typing = false;
        finalReceived = false;
        pendingThinking.setLength(0);
        pendingContent.setLength(0);
        if (contentView != null) {
            container.removeView(contentView);
            contentView = null;
        }
    }
}
