/*
 * Connects screens to AiApiRepository in three ways. One-shot calls come back as Observables that
 * run on the io scheduler and deliver on the main thread; callers own those subscriptions. Summary
 * and suggested-question results are posted into LiveData, and their subscriptions are held in
 * disposables. A streamed answer is read line by line from the HTTP body on an io thread and
 * turned into StreamEvents on the main thread; streamDisposable tracks it so cancelStream and
 * onCleared can stop it. exportStream parses framed server-sent events into StreamSegment items
 * and fails on a business code other than "000000".
 */
package com.elsavia.tjapp.audio.ai;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;

import com.google.gson.Gson;
import com.elsavia.tjapp.audio.ai.ask.AskStreamResponse;
import com.elsavia.tjapp.entity.ai.GenerateMindMapRequest;
import com.elsavia.tjapp.entity.ai.GenerateRequest;
import com.elsavia.tjapp.entity.ai.ImageTextMinutesBean;
import com.elsavia.tjapp.entity.ai.ImageTextRequest;
import com.elsavia.tjapp.entity.ai.MindMapBean;
import com.elsavia.tjapp.entity.ai.QueryAITasksRequest;
import com.elsavia.tjapp.entity.ai.QueryResult;
import com.elsavia.tjapp.entity.ai.QueryResultRequest;
import com.elsavia.tjapp.entity.ai.StreamSegment;
import com.elsavia.tjapp.entity.ai.SummaryTemplateList;
import com.elsavia.tjapp.entity.ai.SummaryTemplateQueryRequest;
import com.elsavia.tjapp.entity.ai.SummaryTemplateSwitchRequest;
import com.elsavia.tjapp.entity.ai.SummaryTemplateSwitchResult;
import com.elsavia.tjapp.entity.ai.TaskBundle;
import com.elsavia.tjapp.entity.ai.TaskInfo;
import com.elsavia.tjapp.request.ErrorConsumer;
import com.elsavia.tjapp.request.ResponseData;
import com.elsavia.tjapp.request.ResultCallback;

import app.editor.AiApiRepository;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.BufferedSource;

import io.reactivex.android.schedulers.AndroidSchedulers;

import retrofit2.Response;

import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class AiGenerateViewModel extends ViewModel {

    /**
     * Outcome of a failed summary request; code is "" when the failure came from a thrown error or
     * the network rather than from the server.
     */
    public static class RequestStatus {
        public final String code;
        public final String message;
        public final boolean success;

        public RequestStatus(String code, String message, boolean success) {
            this.code = code;
            this.message = message;
            this.success = success;
        }
    }

    /**
     * Returns the ChatMessage given to streamGenerate so the observer knows which message a chunk,
     * the finish or an error belongs to; text is null for type 1.
     */
    public static class StreamEvent {
        public final ChatMessage callback;
        public final String text;
        // 0: text chunk, 1: stream finished, 2: error message
        public final int type;

        public StreamEvent(ChatMessage callback, String text, int type) {
            this.callback = callback;
            this.text = text;
            this.type = type;
        }
    }


    private final AiApiRepository repository = new AiApiRepository();
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Holds only the most recent streamGenerate subscription; each new call replaces the
     * reference, so cancelStream reaches only that stream.
     */
    private Disposable streamDisposable;


    /**
     * Moves stream events from the io thread to the main thread; onCleared removes anything still
     * queued on it.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());


    private final MutableLiveData<ChatHistory> summaryLiveData = new MutableLiveData<>();
    private final MutableLiveData<RequestStatus> errorLiveData = new MutableLiveData<>();
    private final MutableLiveData<SuggestedQuestions> questionsLiveData = new MutableLiveData<>();
    private final MutableLiveData<StreamEvent> streamLiveData = new MutableLiveData<>();


    /**
     * setValue may only run on the main thread, so io-thread callers post a Runnable instead. Each
     * event is posted on its own, keeping every chunk in order, whereas postValue could merge
     * values still pending into the latest.
     */
    private void dispatchStreamEvent(StreamEvent event) {
        if (event == null) {
            return;
        }
        Runnable deliver = () -> deliverStreamEvent(event);
        if (Looper.myLooper() == Looper.getMainLooper()) {
            deliver.run();
        } else {
            mainHandler.post(deliver);
        }
    }

    private void deliverStreamEvent(StreamEvent event) {
        streamLiveData.setValue(event);
    }


    public LiveData<ChatHistory> getSummaryLiveData() {
        return summaryLiveData;
    }

    public LiveData<RequestStatus> getErrorLiveData() {
        return errorLiveData;
    }

    public LiveData<SuggestedQuestions> getQuestionsLiveData() {
        return questionsLiveData;
    }


    public LiveData<StreamEvent> getStreamLiveData() {
        return streamLiveData;
    }

    /**
     * This and the other Observable-returning methods subscribe nothing themselves; the caller
     * must subscribe and dispose, and these streams are not added to disposables.
     */
    public Observable<ResponseData<QueryResult>> queryResult(QueryResultRequest req) {
        return repository.queryAiResult(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<ResponseData<SummaryTemplateList>> querySummaryTemplates(SummaryTemplateQueryRequest req) {
        return repository.queryTemplates(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<ResponseData<SummaryTemplateSwitchResult>> switchSummaryTemplate(SummaryTemplateSwitchRequest req) {
        return repository.switchSummaryTemplate(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<ResponseData<MindMapBean>> getMindMap(String userId, String fileId) {
        return repository.queryMindMap(userId, fileId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The flatMap sits before observeOn, so parsing and reading the body run on the io thread, and
     * segments reach the subscriber on the main thread.
     */
    public Observable<StreamSegment> exportStream(String fileName, String content) {
        return repository.downloadExport(fileName, content)
                .subscribeOn(Schedulers.io())
                .flatMap(this::parseStreamResponse)
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * When response.isSuccessful() is false or response.body() is null, the result is an error stream rather
     * than an empty one.
     */
    private ObservableSource<StreamSegment> parseStreamResponse(Response<ResponseBody> response) throws Exception {
        if (!response.isSuccessful() || response.body() == null) {
            return Observable.error(new Exception("Stream request failed"));
        }
        return createStreamObservable(response.body());
    }

    // Strips server-sent event framing; blank, "event:" and ":" comment lines yield "".
    private String extractDataLine(String line) {
        if (TextUtils.isEmpty(line)) {
            return "";
        }
        String s = line.trim();
        if (TextUtils.isEmpty(s) || s.startsWith("event:") || s.startsWith(":")) {
            return "";
        }
        // Drops the five-character "data:" prefix; for example "data: {\"a\":1}" becomes
        // "{\"a\":1}". A line with no known prefix is returned trimmed as it is.
        if (s.startsWith("data:")) {
            return s.substring(5).trim();
        }
        return s;
    }

    /**
     * Emits one StreamSegment per JSON data line until the body runs out or the subscriber
     * disposes. "[DONE]" and framing lines are skipped, and a non-success code ends the stream
     * with an error. The finally block closes the body on every path, including early returns and
     * exceptions.
     */
    private Observable<StreamSegment> createStreamObservable(ResponseBody body) {
        return Observable.create(emitter -> {
            try {
                BufferedSource src = body.source();
                Gson gson = new Gson();
                while (!src.exhausted() && !emitter.isDisposed()) {
                    String line = extractDataLine(src.readUtf8Line());
                    if (TextUtils.isEmpty(line) || "[DONE]".equals(line)) {
                        continue;
                    }

                    // Each remaining line must be one complete JSON object; a parse failure throws
                    // into the outer catch and ends the stream with that error.
                    StreamSegment seg = gson.fromJson(line, StreamSegment.class);
                    // A missing or empty code and "000000" count as success; for example code
                    // "1001" with desc "x" ends the stream with "biz error: 1001 x".
                    if (seg != null && !TextUtils.isEmpty(seg.getCode()) && !"000000".equals(seg.getCode())) {
                        if (!emitter.isDisposed()) {
                            emitter.onError(new Exception("biz error: " + seg.getCode() + " " + seg.getDesc()));
                        }
                        // Returning here skips onComplete, so a subscriber sees exactly one
                        // terminal signal; the finally block still closes the body.
                        return;
                    }
                    if (seg != null) {
                        emitter.onNext(seg);
                    }
                }
                // Signals are skipped after disposal because the subscriber no longer listens.
                if (!emitter.isDisposed()) {
                    emitter.onComplete();
                }
            } catch (Exception e) {
                if (!emitter.isDisposed()) {
                    emitter.onError(e);
                }
            } finally {
                try {
                    body.close();
                } catch (Exception ignored) {
                }
            }
        });
    }


    /**
     * Has no observeOn, so the callbacks run off the main thread and must use postValue. Server
     * failures, thrown errors and network errors all end in errorLiveData, and only server
     * failures carry a code.
     */
    public void requestSummary(String userId, String fileId, String type) {
        Disposable d = repository.queryAudioInfo(fileId, userId, type)
                .subscribeOn(Schedulers.io())
                .subscribe(new ResultCallback<ChatHistory>() {
                    @Override
                    public void onSuccess(ChatHistory data) {
                        summaryLiveData.postValue(data);
                    }

                    @Override
                    public void onFailure(String code, String message) {
                        RequestStatus status = new RequestStatus(code, message, false);
                        errorLiveData.postValue(status);
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void accept(Throwable e) {
                        RequestStatus status = new RequestStatus("", e.getMessage(), false);
                        errorLiveData.postValue(status);
                    }

                    @Override
                    public void onError() {
                        RequestStatus status = new RequestStatus("", "Network error", false);
                        errorLiveData.postValue(status);
                    }
                });
        disposables.add(d);
    }

    /**
     * Each failure path, and any result with no usable text, posts null, so observers must read
     * null as "no suggested questions".
     */
    public void requestQuestions(String userId, String fileId, String type) {
        Disposable d = repository.queryTaskList(fileId, userId, type)
                .subscribeOn(Schedulers.io())
                .subscribe(new ResultCallback<List<GuessQuestion>>() {
                    @Override
                    public void onSuccess(List<GuessQuestion> data) {
                        // An empty or null list never builds a SuggestedQuestions.
                        if (data == null || data.isEmpty()) {
                            questionsLiveData.postValue(null);
                            return;
                        }
                        SuggestedQuestions sq = new SuggestedQuestions();
                        sq.setItems(data);

                        List<String> texts = new ArrayList<>();
                        for (GuessQuestion gq : data) {
                            if (gq != null && !TextUtils.isEmpty(gq.getText())) {
                                texts.add(gq.getText());
                            }
                        }
                        sq.setQuestions(texts.isEmpty() ? null : texts);
                        // If every item is null or has empty text, texts stays empty and null is
                        // posted, even though data had entries.
                        questionsLiveData.postValue(texts.isEmpty() ? null : sq);
                    }

                    @Override
                    public void onFailure(String code, String message) {
                        questionsLiveData.postValue(null);
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void accept(Throwable e) {
                        questionsLiveData.postValue(null);
                    }

                    @Override
                    public void onError() {
                        questionsLiveData.postValue(null);
                    }
                });
        disposables.add(d);
    }

    /**
     * The subscription is not added to disposables; streamDisposable tracks it instead. A blank
     * userAnswer is sent as a single space. observeOn(io) keeps the blocking body reads in onNext
     * off the main thread.
     */
    public void streamGenerate(String fileId, String userId, String messageId, String question, String userAnswer, ChatMessage callbackMessage) {
        repository.downloadFile(userId, messageId, fileId, question, TextUtils.isEmpty(userAnswer) ? " " : userAnswer)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Observer<Response<ResponseBody>>() {
                    private Disposable self;

                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable d) {
                        // self keeps this subscription's own handle, because cancelStream can set
                        // streamDisposable to null and a later call can replace it.
                        self = d;
                        streamDisposable = d;
                    }

                    @Override
                    public void onNext(Response<ResponseBody> response) {
                        if (streamDisposable != null && streamDisposable.isDisposed()) {
                            return;
                        }
                        if (!response.isSuccessful() || response.body() == null) {
                            dispatchStreamEvent(new StreamEvent(callbackMessage, "网络异常，请稍后重试", 2));
                            return;
                        }

                        try {

                            MediaType mediaType = response.body().contentType();
                            String contentType = null;
                            if (mediaType != null) {
                                contentType = mediaType.toString();
                            }
                            // Only a content type containing "stream" is read line by line; for
                            // example "text/event-stream" passes, while "application/json" or a
                            // missing type gives an error event.
                            if (contentType == null || !contentType.contains("stream")) {
                                dispatchStreamEvent(new StreamEvent(callbackMessage, "网络异常，请稍后重试", 2));
                                return;
                            }

                            BufferedSource source = response.body().source();
                            String line;
                            boolean realError = false;

                            // Reading stops when the subscription is disposed, when the body ends
                            // (readUtf8Line returns null), or at the first error header. Disposal
                            // is checked only between lines, so a read already blocked will finish
                            // first.
                            while (!self.isDisposed() && (line = source.readUtf8Line()) != null) {
                                // Unlike exportStream, lines are parsed as raw JSON with no
                                // "data:" stripping.
                                if (TextUtils.isEmpty(line)) continue;

                                try {
                                    AskStreamResponse askStreamResponse = new Gson().fromJson(line, AskStreamResponse.class);
                                    // Header code "0" means a chunk; its text is
                                    // payload.text.text, and a null or empty chunk is skipped
                                    // without ending the stream.
                                    if (askStreamResponse != null && askStreamResponse.getHeader() != null && "0".equals(askStreamResponse.getHeader().getCode())) {
                                        String chunk = (askStreamResponse.getPayload() != null && askStreamResponse.getPayload().getText() != null) ? askStreamResponse.getPayload().getText().getText() : null;
                                        if (!TextUtils.isEmpty(chunk)) {
                                            dispatchStreamEvent(new StreamEvent(callbackMessage, chunk, 0));
                                        }
                                    } else {
                                        // realError keeps the finish event from being sent, so the
                                        // error is the only terminal event the observer gets.
                                        realError = true;
                                        // The server's header message is shown when a header
                                        // exists, even if that message is null; the fixed fallback
                                        // is used only when there is no header.
                                        String msg = (askStreamResponse != null && askStreamResponse.getHeader() != null) ? askStreamResponse.getHeader().getMessage() : "生成失败，请重试";
                                        dispatchStreamEvent(new StreamEvent(callbackMessage, msg, 2));
                                        break;
                                    }
                                } catch (Exception ignored) {
                                }
                            }

                            source.close();
                            // A cancelled stream ends with no terminal event; a normal end of body
                            // sends a type 1 event.
                            if (!realError && !self.isDisposed()) {
                                dispatchStreamEvent(new StreamEvent(callbackMessage, null, 1));
                            }

                        } catch (Exception e) {
                            // Read failures such as an interrupted connection become an error
                            // event, unless the stream was cancelled.
                            if (!self.isDisposed()) {
                                dispatchStreamEvent(new StreamEvent(callbackMessage, "网络异常，请稍后重试", 2));
                            }
                        } finally {
                            // This runs on every path out of the try, including the early return
                            // for a wrong content type.
                            response.body().close();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Covers failures before any response arrives, such as a failed
                        // connection; no check for cancellation is made here.
                        dispatchStreamEvent(new StreamEvent(callbackMessage, "网络异常，请稍后重试", 2));
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Disposing sets the flag that the read loop checks, and setting the field to null makes
     * repeated calls do nothing.
     */
    public void cancelStream() {
        if (streamDisposable != null && !streamDisposable.isDisposed()) {
            streamDisposable.dispose();
            streamDisposable = null;
        }
    }

    public Observable<ResponseData<Object>> generateImageText(ImageTextRequest request) {
        return repository.generateImageTextMinutes(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<ResponseData<TaskBundle>> generateTask(GenerateRequest request) {
        return repository.generateSummary(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<ResponseData<ImageTextMinutesBean>> getImageTextMinutes(String fileId) {
        return repository.queryImageTextMinutes(fileId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<ResponseData<Object>> generateMindMap(GenerateMindMapRequest request) {
        return repository.generateMindMap(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<ResponseData<List<TaskInfo>>> queryTasks(QueryAITasksRequest request) {
        return repository.queryAiTasks(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Queued main-thread events are removed first so no stream event reaches streamLiveData after
     * clearing; then the LiveData requests and the active stream are disposed.
     */
    @Override
    protected void onCleared() {
        super.onCleared();
        mainHandler.removeCallbacksAndMessages(null);
        disposables.clear();
        cancelStream();
    }
}
