/*
 * Parses Markdown off the main thread and hands the result back on the main thread. Each call
 * creates its own single-thread executor, runs Markdown.fromMarkdown there, and posts either
 * onResult or onError to a Handler on the main looper. The executor is shut down after its one
 * task.
 */
package app.markdown2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.Spanned;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MarkdownLoader {

    public static void loadMarkdown(Context context, String markdown, ResultCallback callback) {
        ExecutorService executor = Executors.newSingleThreadExecutor();
        // Bound to the main looper, so callbacks run on the UI thread whichever thread called
        // loadMarkdown.
        Handler handler = new Handler(Looper.getMainLooper());

        executor.execute(() -> parseInBackground(markdown, handler, callback, executor));
    }

    private static void parseInBackground(String markdown, Handler handler, ResultCallback callback, ExecutorService executor) {
        try {
            Spanned parsedResult = Markdown.fromMarkdown(markdown);
            handler.post(() -> deliverResult(callback, parsedResult));
        } catch (Exception e) {
            handler.post(() -> deliverError(callback, e));
        } finally {
            // Runs on the executor's own thread after the result is posted, so the thread can exit
            // once this single task ends.
            executor.shutdown();
        }
    }

    private static void deliverResult(ResultCallback callback, Spanned result) {
        callback.onResult(result);
    }

    private static void deliverError(ResultCallback callback, Exception e) {
        callback.onError(e);
    }

    public interface ResultCallback {
        void onResult(Spanned result);
        void onError(Exception e);
    }
}
