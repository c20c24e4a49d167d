/*
 * Fetches chat questions from the API, allowing one request at a time, and keeps the last
 * non-empty result for readers on any thread. loadQuestions and cancelLoading are synchronized on
 * the instance. The loading flag blocks overlapping requests until a success, failure or error
 * callback on the main scheduler clears it, or until cancelLoading does. A null or empty success
 * leaves the previously stored questions in place. getQuestionsCopy returns a snapshot, so callers
 * never iterate the shared list.
 */
package app.cleanup;

import com.elsavia.tjapp.entity.ChatQuestion;
import com.elsavia.tjapp.request.ApiClient;
import com.elsavia.tjapp.request.ErrorConsumer;
import com.elsavia.tjapp.request.ResultCallback;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import log.AppLogger;
import scheduler.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 聊天问题管理器
 */
public class ChatQuestionManager {

    private static volatile ChatQuestionManager instance;

    /**
     * Besides the list's own locking, the clear-and-addAll replacement and the copy both lock the
     * list, so a reader never sees it emptied but not yet refilled.
     */
    private final List<ChatQuestion> questions = Collections.synchronizedList(new ArrayList<>());
    /**
     * Volatile because the callbacks clear it outside the instance monitor.
     */
    private volatile boolean loading = false;
    private Disposable disposable;

    private ChatQuestionManager() {
    }

    public static ChatQuestionManager getInstance() {
        if (instance == null) {
            synchronized (ChatQuestionManager.class) {
                if (instance == null) {
                    instance = new ChatQuestionManager();
                }
            }
        }
        return instance;
    }

    /**
     * 拉取问题数据
     */
    public synchronized void loadQuestions() {
        // Until a callback or cancelLoading resets the flag, every further call is skipped.
        if (loading) {
            AppLogger.debug("ChatQuestionManager", "loadQuestions: already loading, skip");
            return;
        }
        loading = true;
        // A still-active earlier subscription is disposed of before its reference is replaced.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        disposable = ApiClient.getInstance().getChatQuestions()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainScheduler())
                .subscribe(
                        new ResultCallback<java.util.List<ChatQuestion>>() {
                            @Override
                            protected void onSuccess(java.util.List<ChatQuestion> result) {
                                loading = false;
                                // Only a non-empty result replaces the stored list.
                                if (result != null && !result.isEmpty()) {
                                    synchronized (questions) {
                                        questions.clear();
                                        questions.addAll(result);
                                    }
                                    AppLogger.debug("ChatQuestionManager", "loadQuestions success, size=" + result.size());
                                }
                            }

                            @Override
                            protected void onFailure(String code, String msg) {
                                loading = false;
                                AppLogger.error("ChatQuestionManager", "loadQuestions failed: code=" + code + ", msg=" + msg);
                            }
                        },
                        new ErrorConsumer() {
                            @Override
                            public void onError() {
                                loading = false;
                                AppLogger.error("ChatQuestionManager", "loadQuestions network exception");
                            }
                        }
                );
    }

    /**
     * Resetting the flag here lets the next loadQuestions start a new request even though the
     * cancelled one never called back.
     */
    public synchronized void cancelLoading() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
            disposable = null;
        }
        loading = false;
    }

    public List<ChatQuestion> getQuestionsCopy() {
        synchronized (questions) {
            return new ArrayList<>(questions);
        }
    }

    /**
     * True once at least three questions are stored; size() on the synchronized list takes its
     * lock.
     */
    public boolean hasEnoughQuestions() {
        return questions.size() >= 3;
    }
}
