/*
 * A ViewModel that lets the user ask questions about an audio transcript through a remote API and
 * publishes the results to LiveData. sendQuestion posts a question. The reply is either a stream
 * of text chunks sent to answerLiveData, or a task envelope that handleTaskResponse turns into a
 * task id on textLiveData. streamAnswer then reads the result for that task id as a stream. All
 * four paths share contextId: fetchReply or the response header of sendQuestion sets it, later
 * questions send it, and recordAnswer and submitLike use it, while resetContext clears it. The two
 * streaming subscriptions are kept in their own fields rather than added with addDisposable, and
 * disposeStreams cancels them.
 */
package com.elsavia.tjapp.audio.ai.ask;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.elsavia.tjapp.BaseViewModel2;
import com.elsavia.tjapp.entity.AskStatus;
import com.elsavia.tjapp.request.ErrorConsumer;
import com.elsavia.tjapp.request.ElsaviaApiClient;
import com.elsavia.tjapp.request.ResponseData;
import com.elsavia.tjapp.request.ResultCallback;
import com.elsavia.tjapp.utils.ui.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import ai.chat.ChatResponse;
import com.elsavia.tjapp.entity.ai.TaskInfo;

import io.reactivex.Observer;
import io.reactivex.schedulers.Schedulers;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.BufferedSource;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

import io.reactivex.disposables.Disposable;

public class AiAskViewModel extends BaseViewModel2 {
    /**
     * Holds the subscription of the latest sendQuestion call and is set in onSubscribe. onNext
     * checks it so that a response arriving after disposal is dropped.
     */
    private Disposable sendDisposable;

    /**
     * Plays the same role for streamAnswer. disposeStreams sets it to null, and onNext treats null
     * as cancelled.
     */
    private Disposable askDisposable;

    private final MutableLiveData<Object> genericResult = new MutableLiveData<>();
    private final MutableLiveData<ChatResponse> replyLiveData = new MutableLiveData<>();
    /**
     * Receives the fetched AskStatus, or null when the request fails or errors.
     */
    private final MutableLiveData<AskStatus> statusLiveData = new MutableLiveData<>();
    /**
     * Receives the task id produced by sendQuestion, or null on any failure.
     */
    private final MutableLiveData<String> textLiveData = new MutableLiveData<>();
    /**
     * Receives AskResult values whose status is READING (a text chunk), FAIL or COMPLETED. It
     * receives null when a read or request fails.
     */
    private final MutableLiveData<AskResult> answerLiveData = new MutableLiveData<>();


    /**
     * Subscribers observe on an io thread. Results are therefore posted to the main thread here,
     * because LiveData.setValue may only be called on the main thread.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * 聊天信息最后一次请求的创建时间，第一次请求时候为0
     */
    long lastCreateTime = 0;


    /**
     * The two streaming subscriptions are not registered with addDisposable, so they are cancelled
     * here explicitly.
     */
    @Override
    public void onCleared() {
        super.onCleared();
        disposeStreams();
    }

    /**
     * Identifies the current conversation and stays null until a server supplies one. fetchReply
     * sets it from a non-empty result, and sendQuestion sets it from the x-context-id header.
     */
    private String contextId;

    /**
     * Starts a fresh conversation. The next fetchReply reads from a cursor of 0, and the next
     * sendQuestion omits contextId.
     */
    public void resetContext() {
        this.contextId = null;
        this.lastCreateTime = 0L;
    }

    /**
     * Results are delivered with postValue because the callback runs on an io thread. A failure
     * and an error both publish null.
     */
    public void fetchAskStatus(String orderId, String audioId, String fileSource) {
        HashMap<String, Object> map = new HashMap<>(4);
        map.put("orderId", orderId);
        map.put("audioId", audioId);
        map.put("fileSource", fileSource);
        Disposable liveDisposable = ElsaviaApiClient.getInstance().getAskStatus(map)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new ResultCallback<AskStatus>() {
                    @Override
                    protected void onSuccess(AskStatus data) {
                        statusLiveData.postValue(data);
                    }

                    @Override
                    protected void onFailure(String errorCode, String errorMessage) {
                        statusLiveData.postValue(null);
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void onError() {
                        statusLiveData.postValue(null);
                    }
                });
        addDisposable(liveDisposable);
    }

    public MutableLiveData<AskStatus> getStatusLiveData() {
        return statusLiveData;
    }

    public MutableLiveData<ChatResponse> getReplyLiveData() {
        return replyLiveData;
    }

    /**
     * Loads stored chat segments using lastCreateTime as a cursor. Example: the first call sends
     * 0. If the first returned item has createTime T, the next call sends T.
     */
    public void fetchReply(String audioId, String fileSource, String orderId, int block) {
        Disposable liveDisposable = ElsaviaApiClient.getInstance().getTranscriptSegments(audioId, fileSource, orderId, lastCreateTime, block)
                .subscribe(new ResultCallback<ChatResponse>() {
                    @Override
                    protected void onSuccess(ChatResponse data) {
                        // An empty or null result leaves the cursor and contextId unchanged, but
                        // the data is still published.
                        if (data.getResult() != null && !data.getResult().isEmpty()) {
                            lastCreateTime = data.getResult().get(0).getCreateTime();
                            contextId = data.getContextId();
                        }
                        replyLiveData.postValue(data);
                    }

                    @Override
                    protected void onFailure(String errorCode, String errorMessage) {
                        replyLiveData.postValue(null);
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void onError() {
                        replyLiveData.postValue(null);
                    }
                });
        addDisposable(liveDisposable);
    }

    public MutableLiveData<AskResult> getAnswerLiveData() {
        return answerLiveData;
    }

    public MutableLiveData<String> getTextLiveData() {
        return textLiveData;
    }

    /**
     * Fetches the answer for a task id and handles the response according to its content type. A
     * stream body is read line by line. A JSON body is read as one envelope. Any other type
     * publishes nothing.
     */
    public void streamAnswer(String taskId) {
        ElsaviaApiClient.getInstance().getAiResult(taskId)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Observer<Response<ResponseBody>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        askDisposable = d;
                    }

                    @Override
                    public void onNext(Response<ResponseBody> response) {
                        // The subscription is disposed or was cleared by disposeStreams, so the
                        // response is ignored.
                        if (askDisposable == null || askDisposable.isDisposed()) {
                            return;
                        }

                        try {
                            ResponseBody body = response.body();
                            MediaType type = body.contentType();
                            if (type != null) {
                                String typeString = type.toString();
                                if (typeString.contains("stream")) {
                                    //流式回调结束从这里回调
                                    boolean hasError = false;
                                    boolean hasFail = false;
                                    BufferedSource source = body.source();
                                    String msg;
                                    while ((msg = source.readUtf8Line()) != null) {
                                        // A line that mentions biz or code is tried as a
                                        // ResponseData envelope first. If its code is non-empty,
                                        // its biz is published, reading stops, and hasFail
                                        // suppresses COMPLETED. If its code is empty, the line
                                        // falls through to be parsed as a stream chunk.
                                        if ((msg.contains("biz") || msg.contains("code"))) {
                                            ResponseData<AskResult> data = new Gson().fromJson(msg, new TypeToken<ResponseData<AskResult>>() {
                                            }.getType());
                                            if (data != null && !TextUtils.isEmpty(data.getCode())) {
                                                mainHandler.post(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        answerLiveData.postValue(data.getBiz());
                                                    }
                                                });
                                                hasFail = true;
                                                break;
                                            }
                                        }
                                        // Each remaining line is a stream chunk. A header code of
                                        // "0" publishes its text as READING. Any other code
                                        // publishes FAIL with the header message and sets
                                        // hasError, but reading continues.
                                        AskStreamResponse result = new Gson().fromJson(msg, AskStreamResponse.class);
                                        if (result.getHeader().getCode().equals("0")) {
                                            AskResult askResult = new AskResult();
                                            askResult.setStatus("READING");
                                            askResult.setText(result.getPayload().getText().getText());
                                            mainHandler.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // Calling setValue inside a posted runnable delivers
                                                    // every chunk in order. postValue can merge several
                                                    // values into the last one if they are posted before
                                                    // the main thread runs.
                                                    answerLiveData.setValue(askResult);
                                                }
                                            });

                                        } else {
                                            AskResult askResult = new AskResult();
                                            AskResult.ErrorInfo es = new AskResult.ErrorInfo();
                                            es.setDesc(result.getHeader().getMessage());
                                            askResult.setErrorResult(es);
                                            askResult.setStatus("FAIL");
                                            mainHandler.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    answerLiveData.setValue(askResult);
                                                }
                                            });
                                            hasError = true;
                                        }
                                    }
                                    source.close();
                                    // COMPLETED is sent only when neither an envelope nor a FAIL
                                    // chunk was seen. Example: three chunks with code "0" give
                                    // three READING values followed by COMPLETED.
                                    if (!hasFail && !hasError) {

                                        mainHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                AskResult askResult = new AskResult();
                                                askResult.setStatus("COMPLETED");
                                                answerLiveData.postValue(askResult);
                                            }
                                        });
                                    }
                                } else if (typeString.contains("application/json")) {
                                    // A JSON body holds a single ResponseData envelope, and its
                                    // biz is published as the answer.
                                    String content = response.body().string();
                                    ResponseData<AskResult> data = new Gson().fromJson(content, new TypeToken<ResponseData<AskResult>>() {
                                    }.getType());
                                    mainHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            answerLiveData.postValue(data.getBiz());
                                        }
                                    });
                                }
                            }
                        } catch (Exception e) {
                            // Any read or parse failure publishes a null answer.
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    answerLiveData.postValue(null);
                                }
                            });
                        } finally {
                            // The body is closed whichever path was taken, including after an
                            // early break from the loop.
                            if (response.body() != null) {
                                response.body().close();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                answerLiveData.postValue(null);
                            }
                        });
                    }

                    @Override
                    public void onComplete() {
                        // When the stream completes, both streaming subscriptions are cancelled,
                        // including any sendQuestion request still running.
                        disposeStreams();
                    }
                });
    }


    /**
     * Saves a question and answer pair under the current contextId. It sends nothing while no
     * context exists. The outcome of the request is ignored.
     */
    public void recordAnswer(String audioId, String fileSource, String ask, String answer) {
        if (TextUtils.isEmpty(contextId)) {
            return;//为空时
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("audioId", audioId);
        map.put("fileSource", fileSource);
        map.put("ask", ask);
        map.put("answer", answer);
        map.put("contextId", contextId);
        addDisposable(ElsaviaApiClient.getInstance().postAiMap(map).subscribe(new ResultCallback<Object>() {
            @Override
            protected void onSuccess(Object data) {

            }

            @Override
            protected void onFailure(String errorCode, String errorMessage) {

            }
        }, new ErrorConsumer() {
            @Override
            public void onError() {

            }
        }));
    }

    /**
     * Cancels both streams and clears the fields. Any later onNext in streamAnswer then sees null
     * and returns early.
     */
    public void disposeStreams() {
        if (null != askDisposable) {
            askDisposable.dispose();
            askDisposable = null;
        }
        if (null != sendDisposable) {
            sendDisposable.dispose();
            sendDisposable = null;
        }
    }


    /**
     * fileSource and contextId are added only when non-empty. inputText is nested in a params map,
     * and the prompt template is fixed.
     */
    public void sendQuestion(String orderId, String audioId, String fileSource, String inputText) {
        HashMap<String, Object> postData = new HashMap<>();

        postData.put("audioId", audioId);
        postData.put("orderId", orderId);
        if (!TextUtils.isEmpty(fileSource)) {
            postData.put("fileSource", fileSource);
        }
        Map<String, String> params = new HashMap<>();
        params.put("inputText", inputText);
        postData.put("params", params);
        postData.put("promptTemplate", "DOCUMENT_QUESTIONS");
        if (!TextUtils.isEmpty(contextId)) {
            postData.put("contextId", contextId);
        }
        ElsaviaApiClient.getInstance().postToBaseUrl(postData)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Observer<Response<ResponseBody>>() {
                    public void onNext(Response<ResponseBody> response) {
                        if (sendDisposable.isDisposed()) {
                            return;
                        }

                        if (response.isSuccessful()) {
                            try {
                                // When the server sends a context id header, it replaces the
                                // stored one, so follow-up questions continue the same
                                // conversation.
                                String id = response.headers().get("x-context-id");
                                if (!TextUtils.isEmpty(id)) {
                                    contextId = id;
                                }
                                ResponseBody body = response.body();
                                if (body == null) {
                                    return;
                                }
                                MediaType type = body.contentType();
                                if (type != null) {
                                    String typeString = type.toString();
                                    // The stream path mirrors streamAnswer. Here, though,
                                    // envelopes go through handleTaskResponse and chunks with
                                    // empty text are skipped.
                                    if (typeString.contains("stream")) {
                                        //流式回调结束从这里回调
                                        boolean hasError = false;
                                        boolean hasFail = false;
                                        BufferedSource source = body.source();
                                        String msg;
                                        while ((msg = source.readUtf8Line()) != null) {
                                            // In this flow the envelope carries TaskInfo.
                                            // handleTaskResponse decides between a task id, the
                                            // limit failure, or null.
                                            if ((msg.contains("biz") || msg.contains("code"))) {
                                                ResponseData<TaskInfo> data = new Gson().fromJson(msg, new TypeToken<ResponseData<TaskInfo>>() {
                                                }.getType());
                                                if (data != null && !TextUtils.isEmpty(data.getCode())) {
                                                    handleTaskResponse(data);
                                                    hasFail = true;
                                                    break;
                                                }
                                            }
                                            AskStreamResponse result = new Gson().fromJson(msg, AskStreamResponse.class);
                                            if (result.getHeader().getCode().equals("0")) {
                                                String text = result.getPayload().getText().getText();
                                                if (!TextUtils.isEmpty(text)) {
                                                    AskResult askResult = new AskResult();
                                                    askResult.setStatus("READING");
                                                    askResult.setText(text);
                                                    mainHandler.post(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            answerLiveData.setValue(askResult);
                                                        }
                                                    });
                                                }

                                            } else {
                                                AskResult askResult = new AskResult();
                                                AskResult.ErrorInfo es = new AskResult.ErrorInfo();
                                                es.setDesc(result.getHeader().getMessage());
                                                askResult.setErrorResult(es);
                                                askResult.setStatus("FAIL");
                                                mainHandler.post(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        answerLiveData.setValue(askResult);
                                                    }
                                                });
                                                hasError = true;
                                            }
                                        }
                                        source.close();
                                        // As in streamAnswer, COMPLETED follows only when every
                                        // line was a successful chunk.
                                        if (!hasFail && !hasError) {

                                            mainHandler.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    AskResult askResult = new AskResult();
                                                    askResult.setStatus("COMPLETED");
                                                    answerLiveData.postValue(askResult);
                                                }
                                            });
                                        }
                                    } else {

                                        // A non-stream body is treated as a TaskInfo envelope.
                                        // Any read or parse error publishes null text.
                                        try {
                                            String content = body.string();
                                            ResponseData<TaskInfo> data = new Gson().fromJson(content, new TypeToken<ResponseData<TaskInfo>>() {
                                            }.getType());
                                            handleTaskResponse(data);
                                        } catch (Exception e) {
                                            mainHandler.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    textLiveData.postValue(null);
                                                }
                                            });
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        textLiveData.postValue(null);
                                    }
                                });
                            }
                        } else {
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    textLiveData.postValue(null);
                                }
                            });
                        }
                    }

                    public void onComplete() {

                    }

                    // A network or subscription error publishes null text. sendDisposable remains
                    // set after this.
                    public void onError(Throwable throwable) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                textLiveData.postValue(null);
                            }
                        });
                    }

                    public void onSubscribe(Disposable disposable) {
                        sendDisposable = disposable;
                    }
                });
    }

    /**
     * A null envelope is ignored. Code "000000" publishes the task id from biz. Code "000656"
     * publishes a FAIL answer with a fixed message. Any other code publishes null text.
     * data.getCode() must be non-null here; stream callers have already checked that it is
     * non-empty.
     */
    private void handleTaskResponse(ResponseData<TaskInfo> data) {
        if (null == data) {
            return;
        }
        if (data.getCode().equals("000000")) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    textLiveData.postValue(data.getBiz().getTaskId());
                }
            });
        } else if (data.getCode().equals("000656")) {
            AskResult askResult = new AskResult();
            AskResult.ErrorInfo errorInfo = new AskResult.ErrorInfo();
            errorInfo.setDesc("啊哦...已达到100次对话上限了。");
            askResult.setErrorResult(errorInfo);
            askResult.setStatus("FAIL");
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    answerLiveData.postValue(askResult);
                }
            });
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    textLiveData.postValue(null);
                }
            });
        }
    }


    /**
     * Sends like or dislike feedback together with the device OS release and model. The feedback
     * fields are serialized as a JSON string under "content". A success shows a thank-you toast,
     * and failures are ignored.
     */
    public void submitLike(boolean like, String audioId, String fileSource, String version) {
        String sv = android.os.Build.VERSION.RELEASE;
        String md = android.os.Build.MODEL;

        HashMap<String, Object> map = new HashMap<>();
        map.put("sv", sv);
        map.put("md", md);
        map.put("type", 5);
        map.put("platForm", 1);
        map.put("version", version);
        JSONObject jsonObject = new JSONObject();
        try {
            // JSONObject.put with a null value removes the key. When no context exists, contextId
            // is therefore left out of the content.
            jsonObject.put("contextId", contextId);
            jsonObject.put("like", like);
            jsonObject.put("audioId", audioId);
            jsonObject.put("fileSource", fileSource);
            jsonObject.put("aiPowerType", "TEXT_GENERATE");

        } catch (JSONException e) {
            // A JSONException is rethrown unchecked instead of being ignored.
            throw new RuntimeException(e);
        }

        map.put("content", jsonObject.toString());
        addDisposable(ElsaviaApiClient.getInstance().submitFeedback(map).subscribe(new ResultCallback<Object>() {
            @Override
            protected void onSuccess(Object data) {
                ToastUtil.postShortCustomToast("感谢你的反馈");
            }

            @Override
            protected void onFailure(String errorCode, String errorMessage) {

            }
        }, new ErrorConsumer() {
            @Override
            public void onError() {

            }
        }));
    }
}
