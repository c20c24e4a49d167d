/*
 * Runs one real-time transcription session over a WebSocket. startService picks the v5 or v1
 * endpoint, and doConnect builds the signed query and header set and opens a socket whose
 * callbacks come back through a listener tied to one connection attempt. Each attempt takes a
 * number from generationCounter. Once quit is set or a newer attempt has started, that listener
 * drops every callback, so an old socket cannot touch the session. Server errors and abnormal
 * closes are retried through EngineHandler on the main looper before onFinish reports a final
 * code. disconnect sets quit and clears every pending timer and retry.
 */
package app.rtt;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.elsavia.tjapp.ElsaviaTjApplication;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.customui.recordlayout.chapter.InsightBean;
import com.elsavia.tjapp.entity.AccountManager;
import com.elsavia.tjapp.tellador.TellaDorManager;
import com.elsavia.tjapp.utils.HmacParams;
import com.elsavia.tjapp.utils.IDataUtils;
import com.elsavia.tjapp.utils.ResourceUtils;
import com.elsavia.tjapp.utils.system.AppConfig;
import com.iflytek.common.log.WzhLog;
import com.iflytek.util.hmac.HmacLib;

import app.config.AppCredential;
import app.config.SocketConfigLoader;
import app.editor.QuotaManager;
import log.AppLogger;
import ota.ble2.FileSuffixProvider;
import org.java_websocket.handshake.ServerHandshake;

import java.lang.ref.WeakReference;
import java.net.URI;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.net.ssl.SSLException;

import org.json.JSONArray;
import org.json.JSONObject;

public class RttWebSocketEngine implements AsrListener {

    private String tag = "WebSocketEngine";

    private String language;
    private String translateDestLang;
    /**
     * Holds the session id sent as rttId. doConnect generates one when a v5 start has none, and
     * setRttId replacing it while running restarts the socket.
     */
    private volatile String rttId;

    private HearWebSocketClient socketClient;

    private EngineHandler handler;

    private AsrCallback listener;

    /**
     * Both base URLs end with '?' so the buildStartParams output can be appended directly. Each
     * must stay in step with startAndListenPath or startPath, since that path is what gets signed
     * and sent as the path header.
     */
    private String startAndListenUrl = "wss://rtt.elsavia.com/RealTimeTranscriptService/v5/startAndListen?";
    private String startUrl = "wss://rtt.elsavia.com/RealTimeTranscriptService/v1/start?";

    /**
     * Pattern for the date string the server puts in a close reason; onClosed parses it with
     * Locale.ENGLISH to get the server clock offset.
     */
    private final String DATE_FORMAT = "EEE, d MMM yyyy HH:mm:ss z";

    private boolean connected = false;

    /**
     * retryCount is reset by startService, by setRttId and after transcript or translate results.
     * secondRetryCount is reset only by setRttId, so the five second-tier retries are otherwise
     * shared across every failure of this engine.
     */
    private int retryCount = 0;
    private int secondRetryCount = 0;
    private final int MAX_RETRY_COUNT = 3;
    private final int MAX_SECOND_RETRY_COUNT = 5;
    private final int RETRY_INTERVAL = 1000;
    private final int SECOND_RETRY_INTERVAL = 2000;
    /**
     * Delay of message 2: if nothing has set responded within 20000 ms of a connect, onFinish(7)
     * is reported.
     */
    private final int TIME_DELAY_START = 20000;

    private boolean socketClosing = false;
    /**
     * Starts true so that the first startService call goes through. startService is the only place
     * that clears it.
     */
    private boolean quit = true;
    private boolean ready = true;
    /**
     * Attempt counter guarded by synchronized(this). A callback belongs to the live socket only
     * while its captured number equals this value.
     */
    private int generationCounter = 0;
    private volatile boolean insightEnabled = false;
    private long initialSize;

    private int fromType = 0; //0 app; 2 iFlyLoop; 其他为录音笔设备

    private final int GEN_V5 = 1;
    private final int GEN_V1 = 2;

    private final int ERROR = 3;

    /**
     * Endpoint choice (GEN_V5 or GEN_V1) stored by startService and reused by every retry and
     * check reconnect.
     */
    private int generation;

    /**
     * Static, so these are shared by every engine instance. resultCount grows with each handled
     * server text and is compared with lastGeneration when EngineHandler gets message 3.
     */
    private static int resultCount = -1;
    private static int lastGeneration = -1;

    private final int MSG_PONG = 100;

    /**
     * After a handshake, MSG_PONG fires after this delay and reports the audio stats once for the
     * session.
     */
    private final int MSG_PING_DELAY = 5000;

    private long connectStartTime;
    /**
     * Set by sendAudio and cleared on each handshake, so reportAudioStats reflects only the
     * current connection.
     */
    private boolean audioSent = false;
    /**
     * Cleared by startService and set when message 100 runs, so the audio stats are reported at
     * most once per start.
     */
    private boolean sessionEnded = false;
    private long openTime = 0;
    /**
     * Cleared by startService and set by any server text, handshake, close or error. Message 2
     * finishes the session only while it is still false.
     */
    private boolean responded = false;
    private String hotWord;
    /**
     * Set when the server reports "started" and a hot word is stored; the next "result" message
     * then resends that word through addHotWord.
     */
    private boolean hotWordPending = false;
    /**
     * Random value, UTC time and signature of the current attempt. buildHeaders reads all three,
     * so doConnect fills them before it builds the client.
     */
    private HmacParams signParams;

    private final int ERROR_CODE_NET_ERROR = 1006;
    private final String ERROR_CODE_RTTID_MISS = "NO_RTTID";
    private final String ERROR_CODE_TARGET_LANG_MISS = "NO_TARGET_LANGUAGE";
    private final String ERROR_CODE_ON_ERROR = "ON_ERROR";

    private String startAndListenPath = "/RealTimeTranscriptService/v5/startAndListen";
    private String startPath = "/RealTimeTranscriptService/v1/start";

    /**
     * Updated only after a connect, so events sent earlier in doConnect still carry the previous
     * attempt's URL, which is empty on the first one.
     */
    private String currentUrl = "";//埋点：免流量日志

    /**
     * Looks up the AppCredential for the engine name that EngineMapper derives from the audio
     * source and quota.
     */
    private SocketConfigLoader signer;

    public void setInitialSize(long initialSizeBytes) {
        // Negative sizes are clamped, so -5 becomes 0. The value is sent as initialSize on the
        // next connect.
        this.initialSize = Math.max(0L, initialSizeBytes);
    }

    public RttWebSocketEngine(AsrCallback callback, String rttId, String originLanguage,
                              String translateDestLang) {
        this.rttId = rttId;
        this.language = originLanguage;
        this.translateDestLang = translateDestLang;
        // The handler runs on the main looper, so the start timeout, the audio report and every
        // retry reconnect run there.
        handler = new EngineHandler(Looper.getMainLooper(), this);
        listener = callback;
        signer = new SocketConfigLoader(ElsaviaTjApplication.getAppContext());
    }

    public RttWebSocketEngine(AsrCallback callback, String rttId, int fromType, String originLanguage,
                              String translateDestLang) {
        this(callback, rttId, originLanguage, translateDestLang);
        // The other constructor leaves fromType at 0, which getAudioFrom treats as "app".
        this.fromType = fromType;
    }


    /**
     * Builds the socket listener for one attempt. Every callback first checks
     * isGenerationCurrent(gen). Text also carries the insight flag, sid and rttId captured at
     * connect time, so shouldDeliver can drop insight results if any of them changed since.
     */
    private AsrListener createCallback(int gen, boolean insightEnabled, String currentSid, String currentRttId) {
        return new AsrListener() {
            @Override
            public void onText(String text) {
                if (!isGenerationCurrent(gen)) {
                    return;
                }
                handleServerMessage(text, insightEnabled, currentSid, currentRttId, gen);
            }

            @Override
            public void onClosed(int code, String reason, boolean remote) {
                if (!isGenerationCurrent(gen)) {
                    return;
                }
                RttWebSocketEngine.this.onClosed(code, reason, remote);
            }

            @Override
            public void onOpened() {
                if (!isGenerationCurrent(gen)) {
                    return;
                }
                RttWebSocketEngine.this.onOpened();
            }

            @Override
            public void onHandshake(ServerHandshake response) {
                if (!isGenerationCurrent(gen)) {
                    return;
                }
                RttWebSocketEngine.this.onHandshake(response);
            }

            @Override
            public void onReady() {
                if (!isGenerationCurrent(gen)) {
                    return;
                }
                RttWebSocketEngine.this.onReady();
            }

            @Override
            public void onBinary(ByteBuffer bytes) {
                if (!isGenerationCurrent(gen)) {
                    return;
                }
                RttWebSocketEngine.this.onBinary(bytes);
            }

            @Override
            public void onError(Exception ex) {
                if (!isGenerationCurrent(gen)) {
                    return;
                }
                RttWebSocketEngine.this.onError(ex);
            }
        };
    }


    //签名
    private String sign(Map<String, String> params, String key) {
        // Signs the map built by buildSignature with the credential key through HmacLib.
        HmacLib.b();
        return HmacLib.a(params, key, 1);
    }

    /**
     * Maps fromType to the source label: 0 gives "app" and 2 has its own label. Any other type
     * follows the connected device model, and a model not listed gives "". The label selects the
     * credential in doConnect and is included in the audio stats.
     */
    private String getAudioFrom() {
        String audioFrom = "";
        if (fromType == 0) {
            audioFrom = "app";
        } else if (fromType == 2) {
            audioFrom = "iflyloop";
        } else {
            TellaDorManager.DeviceModel deviceModel = TellaDorManager.getInstance().getDeviceModel();
            if (deviceModel == TellaDorManager.DeviceModel.A1) {
                audioFrom = "a1";
            } else if (deviceModel == TellaDorManager.DeviceModel.B1) {
                audioFrom = "b1";
            } else if (deviceModel == TellaDorManager.DeviceModel.H1) {
                audioFrom = "h1";
            } else if (deviceModel == TellaDorManager.DeviceModel.H1PRO) {
                audioFrom = "h1pro";
            }
        }

        AppLogger.debug("X-Audio-From getAudioFrom:", audioFrom);
        return audioFrom;
    }

    private String getAudioEncode() {
        // Encoding name sent to the server as audioEncode for the audio passed to sendAudio.
        return "speex-7";
    }

    public void sendAudio(byte[] data, int size) {
        // Marked before the socket check, so reportAudioStats counts a send attempt even when the
        // socket was not ready.
        if (!audioSent) {
            audioSent = true;
        }
        if (socketClient != null && socketClient.M()) {
            socketClient.V(data);
        }
    }


    /**
     * Builds the start query from the values captured for this attempt. A non-empty
     * translateDestLang gives translate=true plus the language; otherwise translate=false. sid is
     * added only when non-empty. The segment sizes, trans_type and isTrail are fixed.
     */
    private String buildStartParams(int generation, String random, boolean insightEnabled,
                                    String currentSid, String currentRttId) {
        Map<String, Object> params = new HashMap<>();
        params.put("rttId", currentRttId);
        AppLogger.debug(tag, "rttid is " + rttId);
        params.put("lang", this.language);
        params.put("audioEncode", getAudioEncode());
        params.put("randomcid", random);
        // 最长分段
        final String eng_seg_max = "500";
        params.put("eng_seg_max", eng_seg_max);
        // 最短分段
        final String eng_seg_min = "50";
        params.put("eng_seg_min", eng_seg_min);
        final String eng_seg_weight = "0.05";
        params.put("eng_seg_weight", eng_seg_weight);
        if (!TextUtils.isEmpty(this.translateDestLang)) {
            params.put("translateDestLang", this.translateDestLang);
            params.put("translate", "true");
        } else {
            params.put("translate", "false");
        }
        final String trans_type = "normal";
        params.put("trans_type", trans_type);
        final String isTrail = "true";
        params.put("isTrail", isTrail);
        if (!TextUtils.isEmpty(currentSid)) {
            params.put("sid", currentSid);
        }
        params.put("insight", insightEnabled);
        params.put("initialSize", String.valueOf(initialSize));
        String query = QueryBuilder.build(params);
        return query;
    }

    /**
     * Signs the method, the path and the same access key, app id, versions, random value and UTC
     * time that buildHeaders sends. The server can only check the signature if both use identical
     * values.
     */
    private String buildSignature(String path, String utcTime, String random, AppCredential credential) {
        Map<String, String> sign_params = new HashMap<>();
        sign_params.put("X-Access-Key", credential.getAccessKey());
        sign_params.put("X-Algorithm-Ver", "1");
        sign_params.put("X-App-Id", credential.getAppId());
        sign_params.put("X-Header-List-Ver", "1");
        sign_params.put("X-Random", random);
        sign_params.put("method", "GET");
        sign_params.put("X-UTCTime", utcTime);
        sign_params.put("path", path);
        return sign(sign_params, credential.getKey());
    }

    /**
     * Once quit is set this returns false even for the newest number, so disconnect alone silences
     * all callbacks.
     */
    private boolean isGenerationCurrent(int gen) {
        synchronized (this) {
            if (quit) {
                return false;
            }
            return gen == generationCounter;
        }
    }

    /**
     * Runs later on the handler, so shouldDeliver is checked again at delivery time. A logout,
     * rttId change, insight toggle or new attempt between parsing and posting drops the chapter.
     */
    private void deliverInsight(boolean insightEnabled, String currentSid, String currentRttId, int gen, InsightBean insightBean) {
        if (listener != null && shouldDeliver(insightEnabled, currentSid, currentRttId, gen)) {
            listener.onChapter(insightBean);
        }
    }

    private int nextGeneration() {
        synchronized (this) {
            // Pre-increment, so the first attempt gets 1 and each retry invalidates the listener
            // of the socket it replaces.
            return ++generationCounter;
        }
    }

    private void handleServerMessage(String message, boolean insightEnabled, String currentSid, String currentRttId, int gen) {
        // Any server text counts as a response and cancels the pending start timeout (message 2).
        resultCount++;
        responded = true;
        if (handler != null) {
            handler.removeMessages(2);
        }
        try {
            JSONObject json = new JSONObject(message);
            String action = json.optString("action");
            String aiActionType = json.optString("type");
            if ("error".equals(action)) {
                String errorCode = json.optString("code");
                // Code 340007 ends the session with finish code 6 at once, without any retry.
                if ("340007".equals(errorCode)) {
                    AppLogger.debug(tag, "onFinishCode,END_TRY_USE");
                    if (listener != null && !quit) {
                        listener.onFinish(6, errorCode);
                        reportError(6, errorCode);
                    }
                    return;
                } else {
                    AppLogger.debug(tag, "count:" + retryCount);
                    AppLogger.debug(tag, "isQuit:" + quit);
                    // First tier: with retryCount at 0, 1 or 2, message 1 is scheduled after 1 s.
                    // The fourth error moves to the second tier, which schedules up to five more
                    // at 2 s. With no result in between, the ninth error reaches onFinish(2).
                    if (retryCount < MAX_RETRY_COUNT && !quit && handler != null) {//每次间隔1s重试1次，共3次。
                        AppLogger.debug(tag, "goto retry");
                        retryCount++;
                        handler.sendEmptyMessageDelayed(1, RETRY_INTERVAL);
                        return;
                    }
                    if (secondRetryCount < MAX_SECOND_RETRY_COUNT && !quit && handler != null) {//每次间隔2s重试1次，共5次。
                        AppLogger.debug(tag, "goto  second retry");

                        secondRetryCount++;
                        handler.sendEmptyMessageDelayed(1, SECOND_RETRY_INTERVAL);
                        return;
                    }
                    // 340008 and every other code end the same way, with finish code 2; only the
                    // log text differs.
                    if ("340008".equals(errorCode)) {
                        AppLogger.debug(tag, "onFinishCode,TRANSFER_ERROR");
                        if (listener != null && !quit) {
                            listener.onFinish(2, errorCode);
                            reportError(2, errorCode);
                        }
                        return;
                    }
                    AppLogger.debug(tag, "onFinishCode,OTHER_ERROR");
                    if (listener != null && !quit) {
                        listener.onFinish(2, errorCode);
                        reportError(2, errorCode);
                    }
                    return;
                }
            } else if ("result".equals(action)) {
                // Resends the stored hot word once, on the first result after a "started" message.
                if (hotWordPending) {
                    addHotWord(hotWord);
                    hotWordPending = false;
                }
                if (listener != null) {
                    listener.onResult(message, language);
                }
                // Only transcript or translate results give back the full first retry tier;
                // secondRetryCount is left as is.
                if ("transcript".equals(aiActionType) || "translate".equals(aiActionType)) {
                    retryCount = 0;
                }
            } else if ("addHotWord".equals(action)) {
                String resultHotword = json.optString("code");
                if ("000000".equals(resultHotword)) {

                }else {

                }
            }else if("started".equals(action)){
                if(!TextUtils.isEmpty(hotWord)){
                    hotWordPending = true;
                }
            }else if ("aiResult".equals(action) && "insight".equals(aiActionType)) {
                // Insight results are dropped unless the request context still matches, checked
                // here and again in deliverInsight.
                if (!shouldDeliver(insightEnabled, currentSid, currentRttId, gen)) {
                    return;
                }
                AppLogger.debug(tag, "aiResult insight raw: " + message);
                try {
                    String aiinsightMsg = json.optString("content");

                    if (!TextUtils.isEmpty(aiinsightMsg)) {
                        // The content field is itself a JSON string; parsing it into a JSONObject
                        // first makes malformed content fail before Gson maps it to InsightBean.
                        JSONObject jsonInsight = new JSONObject(aiinsightMsg);
                        InsightBean mInsightBean = new Gson().fromJson(jsonInsight.toString(), InsightBean.class);
                        AppLogger.debug(tag, "Parsed InsightBean: " + mInsightBean.toString());
                        // Posting moves onChapter onto the main looper. An empty content field
                        // falls through without any delivery.
                        handler.post(() -> deliverInsight(insightEnabled, currentSid, currentRttId, gen, mInsightBean));
                        return;
                    }
                } catch (Exception e) {
                    AppLogger.error(tag, "Parse insight message error", e);
                }
            }
        } catch (Exception e) {
            AppLogger.error(tag, "", e);
        }

    }

    private void reportAudioStats() {
        // Skips the report when the speex handle is non-zero and audio was sent. Otherwise it
        // records the time since the handshake; for example, a report 5000 ms after the handshake
        // gives "5000ms".
        long temp = ElsaviaTjApplication.getInstance().getSpeexHandle();
        if (temp != 0 && audioSent){
            //不需要打点
            return;
        }
        Map<String, String> param = new HashMap<>();
        param.put("d_rttid", rttId);
        param.put("d_audio_from", getAudioFrom());
        param.put("d_duration_since_open", (System.currentTimeMillis() - openTime) + "ms");
        param.put("d_speex_flag", (temp == 0) + "");
        param.put("d_audio_send", audioSent + "");

        IDataUtils.reportEvent(ElsaviaTjApplication.getAppContext(), "Z010009", param);
    }

    private void reportError(int errorCode, String errorMsg) {
        reportRecordError(rttId, errorCode, errorMsg);
    }

    private void reportRecordError(String rttid, int errorCode, String msg) {
        // Duration is measured from the last connect attempt, not from the session start; the
        // record only goes to the debug log.
        long duration = System.currentTimeMillis() - connectStartTime;

        AppLogger.debug(tag, "recordError;" + language + ";" + translateDestLang
                + ";" + duration + ";" + rttid + ";" + errorCode + ";" + msg);
    }


    /**
     * 建立连接
     */
    private void doConnect(int generation, String startScene, int gen) {
        // Checks that this attempt is still current and prepares a random id. It then picks the
        // path and URL from generation, validates language and rttId, signs, picks a credential,
        // replaces the old socket and starts the response timer. An unknown generation returns
        // silently, without finishing the session.
        if (!isGenerationCurrent(gen)) {
            AppLogger.debug(tag, "restart skipped for stale generation before init");
            return;
        }
        String random = FileSuffixProvider.randomId();
        // Only a v5 start (this.generation 1) generates an rttId from a fixed prefix, the random
        // id and randomSuffix(4). A v1 start without one ends with finish code 3.
        if (1 == this.generation && TextUtils.isEmpty(rttId)) {
            rttId = "xftjapp" + random + FileSuffixProvider.randomSuffix(4);
        }

        reportStartEvent(startScene);

        String path = "";
        String url;
        if (GEN_V5 == generation) {
            path = startAndListenPath;
            url = startAndListenUrl;
        } else if (GEN_V1 == generation) {
            path = startPath;
            url = startUrl;
        } else {
            return;
        }

        // Rechecked before each step that opens a socket, so a disconnect or a newer attempt in
        // between stops this one.
        if (!isGenerationCurrent(gen)) {
            AppLogger.debug(tag, "restart skipped for stale generation before socket init");
            return;
        }
        if (quit) {
            AppLogger.debug(tag, "restart,return");
            return;
        }
        AppLogger.debug(tag, "start count:" + retryCount + ",type:" + this.generation);
        AppLogger.debug(tag, "mOriginLanguage:" + this.language);

        // An empty language ends the session with finish code 3 and no retry.
        if (TextUtils.isEmpty(this.language)) {
            if (listener != null) {
                AppLogger.debug(tag, "onFinishCode,TRANSFER_ERROR_PARAM");
                listener.onFinish(3, "");
                reportError(3, ERROR_CODE_TARGET_LANG_MISS);
            }
            return;
        }
        if (GEN_V1 == generation && TextUtils.isEmpty(rttId)) {
            if (listener != null) {
                AppLogger.debug(tag, "onFinishCode,TRANSFER_ERROR_PARAM");
                listener.onFinish(3, "");
                reportError(3, ERROR_CODE_RTTID_MISS);
            }
            return;
        }
        AppLogger.debug(tag, "socket init");
        signParams = new HmacParams();
        signParams.setRandom(random);
        final boolean currentInsightEnabled = insightEnabled;
        final String currentSid = AccountManager.getInstance().getmSid();
        final String currentRttId = rttId;
        String urlParams = buildStartParams(generation, random, currentInsightEnabled, currentSid, currentRttId);
        String utcTime = AppConfig.getInstance().getFormattedTime();
        AppConfig.getInstance().generateRandomId();
        String audioFrom = getAudioFrom();
        // Quota counts only for app audio: it is true when an enjoy quota exists or the record
        // time is above -1. EngineMapper turns the label and quota into the credential name.
        boolean hasQuota = "app".equals(audioFrom)
                && (QuotaManager.getInstance().hasEnjoyQuota()
                || QuotaManager.getInstance().getRecordTime(ElsaviaTjApplication.getAppContext()) > -1);
        String credentialName = EngineMapper.toEngineName(audioFrom, hasQuota);
        AppCredential credential = signer.getCredential(credentialName);
        String appIdSource = EngineMapper.toEngineCode(credentialName, AccountManager.getInstance().isLogin());
        reportAppIdSource(appIdSource);
        String signature = buildSignature(path, utcTime, random, credential);

        signParams.setUtctime(utcTime);
        signParams.setSignature(signature);

        // The old socket is closed before the new one is made. Its callbacks are already ignored
        // because its generation number is stale.
        closeSocket();
        if (!isGenerationCurrent(gen)) {
            AppLogger.debug(tag, "restart skipped for stale generation after release");
            return;
        }
        AppLogger.debug(tag, "connect url :" + (url + urlParams));


        // Cleared so that a later closeSocket is not skipped by an earlier close that never reset
        // the flag.
        socketClosing = false;
        socketClient = new HearWebSocketClient(URI.create(url + urlParams), buildHeaders(generation, credential));
        socketClient.setListener(createCallback(gen, currentInsightEnabled, currentSid, currentRttId));
        // If the attempt went stale while the client was being built, the new socket is closed
        // before it connects.
        if (!isGenerationCurrent(gen)) {
            AppLogger.debug(tag, "restart skipped for stale generation before connect");
            closeSocket();
            return;
        }
        AppLogger.debug(tag, "connect");
        // Exceptions here are only logged; the callbacks or the start timer below decide the
        // outcome.
        try {
            connectStartTime = System.currentTimeMillis();
            socketClient.X(connectStartTime);
            socketClient.G();
        } catch (Exception e) {
            AppLogger.error(tag, "", e);
        }
        // 等待服务端响应超时检测
        handler.removeMessages(2);
        handler.sendEmptyMessageDelayed(2, TIME_DELAY_START);

        currentUrl = url + urlParams;
        AppLogger.error(tag, "freelog: " + currentUrl);
        IDataUtils.reportFreeLog(currentUrl);
        reportConnectEvent(startScene);
    }

    private void reportConnectEvent(String startScene) {
        // Both events are gated by the same operation limit, but only this connect event
        // increments the count.
        if(!com.elsavia.tjapp.config.AppConfig.isOperationCountBelowLimit()) {
            return;
        }
        com.elsavia.tjapp.config.AppConfig.incrementOperationCount();
        Map<String,String> param = new HashMap<>();
        param.put("d_ws_start_scene", startScene);
        param.put("d_rttid", rttId);
        param.put("d_url", currentUrl);
        param.put("d_time", "" + System.currentTimeMillis());
        if (socketClient != null) {
            param.put("d_ws_entity", socketClient.toString());
        }
        if (signParams != null) {
            param.put("d_ws_param_signature", signParams.getSignature()); // 签名
            param.put("d_ws_param_random", signParams.getRandom());
            param.put("d_ws_param_utctime", signParams.getUtctime());
        }

        IDataUtils.reportEvent(ElsaviaTjApplication.getAppContext(), "Z010007", param);
    }

    private void reportStartEvent(String startScene) {
        if(!com.elsavia.tjapp.config.AppConfig.isOperationCountBelowLimit()) {
            return;
        }
        Map<String,String> param = new HashMap<>();
        param.put("d_ws_start_scene", startScene);
        // Sent before currentUrl is updated, so d_url is the previous attempt's URL.
        param.put("d_rttid", rttId);
        param.put("d_url", currentUrl);
        param.put("d_time", "" + System.currentTimeMillis());

        IDataUtils.reportEvent(ElsaviaTjApplication.getAppContext(), "Z010006", param);
    }

    /**
     * ws建立连接的回调
     */
    @Override
    public void onHandshake(ServerHandshake h) {
        // A completed handshake counts as a response and cancels the start timeout. audioSent and
        // openTime restart here for the stats sent MSG_PING_DELAY later.
        responded = true;
        audioSent = false;
        openTime = System.currentTimeMillis();
        if (handler != null){
            handler.removeMessages(2);
        }

        if (handler != null) {
            handler.removeMessages(MSG_PONG);
            handler.sendEmptyMessageDelayed(MSG_PONG, MSG_PING_DELAY);
        }

        if (listener != null) {
            listener.onStart();
        }
        AppLogger.debug(tag, "onOpen");
    }

    @Override
    public void onText(String message) {
        // Passes the current sid and rttId as the request context, so shouldDeliver compares them
        // with themselves. The listener from createCallback instead passes the values captured at
        // connect time.
        handleServerMessage(message, insightEnabled, AccountManager.getInstance().getmSid(), rttId, generationCounter);
    }

    @Override
    public void onOpened() {

    }

    @Override
    public void onClosed(int i, String s, boolean b) {
        responded = true;
        AppLogger.debug(tag, "onClose");
        AppLogger.debug(tag, i + "---@@@ " + s);

        // Close code 1000 ends the method here: there is no retry and no onFinish.
        if (i == 1000) {// 正常关闭
            return;
        }

        // The reason text may hold a JSON line with a code; an empty reason, or no parsable line,
        // leaves errorCode "".
        JSONObject NeedJson = parseJson(s);
        String errorCode = "";

        if (NeedJson != null) {
            AppLogger.debug("WebSocket", "need Json:" + NeedJson.toString());
            errorCode = NeedJson.optString("code");
            // For these codes the server date in content.date[0] gives the clock offset. For
            // example, a server 3000 ms ahead stores setServerTime(3000). The close then still
            // goes through the retry tiers below.
            if ("400002".equals(errorCode) || "300001".equals(errorCode) || "400000".equals(errorCode) || "340006".equals(errorCode)) {
                // 用服务端返回的时间校准本地时间差
                try {
                    JSONObject info = NeedJson.optJSONObject("content");
                    if (info != null) {
                        JSONArray mJsonObject = info.optJSONArray("date");
                        String service = "";
                        if (mJsonObject != null) {
                            service = mJsonObject.optString(0);
                        }
                        AppLogger.debug(tag, "service time is date:" + service);
                        long timeLong = 0;
                        try {
                            if (!TextUtils.isEmpty(service)) {
                                SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT, Locale.ENGLISH);
                                Date d = format.parse(service);
                                timeLong = d.getTime();
                                AppLogger.debug(tag, "service time is long:" + timeLong);
                            }
                        } catch (Exception e) {
                            AppLogger.error(tag, "", e);
                        }
                        if (timeLong > 0) {
                            long add = timeLong - System.currentTimeMillis();
                            AppLogger.debug(tag, "timeDelta:" + add);
                            AppConfig.getInstance().setServerTime(add);
                        }
                    }
                } catch (Exception e) {
                    AppLogger.error(tag, "", e);
                }
            } else {
                // 302001 ends the session with code 2 without any retry, but only while running
                // and with a listener.
                if ("302001".equals(errorCode)) {
                    if (!quit) {
                        if (listener != null) {
                            listener.onFinish(2, errorCode);
                            reportError(2, errorCode);
                            return;
                        }
                    }
                } else if ("340006".equals(errorCode)) {
                    if (!quit) {
                        if (listener != null) {
                            listener.onFinish(10, errorCode);
                            return;
                        }
                    }
                }
            }
            IDataUtils.reportFreeLogWithDesc(currentUrl, NeedJson.toString());
        }

        socketClosing = false;
        connected = false;
        AppLogger.debug(tag, "连接关闭，停止识别");
        if (listener != null) {
            AppLogger.debug(tag, "onFinishCode,TRANSFER_ERROR," + i);
            AppLogger.debug(tag, "count:" + retryCount);
            AppLogger.debug(tag, "isQuit:" + quit);
            // Same two tiers as server errors: up to three retries at 1 s, then up to five at 2 s,
            // sharing the same counters.
            if (retryCount < MAX_RETRY_COUNT && !quit && handler != null) {//每次间隔1s重试1次，共3次。
                AppLogger.debug(tag, "goto retry");
                retryCount++;
                handler.sendEmptyMessageDelayed(1, RETRY_INTERVAL);
                return;
            }
            if (secondRetryCount < MAX_SECOND_RETRY_COUNT && !quit && handler != null) {//每次间隔2s重试1次，共5次。
                AppLogger.debug(tag, "goto  second retry");

                secondRetryCount++;
                handler.sendEmptyMessageDelayed(1, SECOND_RETRY_INTERVAL);
                return;
            }
            // Once the retries are used up, close code 1006 ends with finish code 4 and every
            // other code with 2.
            if (1006 == i) {
                AppLogger.error("===========", "errorCode:" + ERROR_CODE_NET_ERROR);
                String freeLogError = ResourceUtils.getString(R.string.net_error);
                IDataUtils.reportFreeLogWithDesc(currentUrl, freeLogError);

                if (!quit) {
                    if (listener != null) {
                        listener.onFinish(4, errorCode);
                        reportError(4, errorCode);
                    }
                }
                return;

            }
            if (!quit) {
                if (listener != null) {
                    listener.onFinish(2, errorCode);
                    reportError(2, errorCode);
                }
            }

        }

    }

    @Override
    public void onError(Exception e) {
        // Errors are not retried. An SSLException finishes with code 9 and any other exception
        // with 2, though the error record always uses code 2.
        responded = true;
        AppLogger.debug(tag, "onError：" + e.toString() + "|" + e.getMessage() + "|" + e.getCause());
        String freeLogError = "onError：" + e.toString() + "|" + e.getMessage() + "|" + e.getCause();
        connected = false;
        if (!quit) {
            if (listener != null) {
                if (e instanceof SSLException) {
                    listener.onFinish(9, freeLogError);
                } else {
                    listener.onFinish(2, freeLogError);
                }
                reportError(2, ERROR_CODE_ON_ERROR);
            }

        }
        freeLogError = e.toString() + "|" + e.getCause();
        IDataUtils.reportFreeLogWithDesc(currentUrl, freeLogError);
    }

    @Override
    public void onReady() {
        // Only logged; nothing here counts as a server response.
        AppLogger.debug(tag, "onPong");
    }

    @Override
    public void onBinary(ByteBuffer byteBuffer) {

    }

    /**
     * 断开连接，停止引擎。不会抛异常
     */
    public void disconnect() {
        // Order matters: clearing the handler first stops any queued retry, timeout or audio
        // report. Setting quit makes isGenerationCurrent reject every callback from this socket.
        // The endSession message is built only when the client passes its M() check, and every
        // exception is caught, so this never throws.
        AppLogger.debug(tag, "disconnect");
        if (handler != null) {
            handler.removeMessages(MSG_PONG);
            handler.removeCallbacksAndMessages(null);
        }
        connected = false;
        quit = true;
        if (socketClient != null)
            socketClient.X(0);
        socketClosing = false;
        try {
            if (socketClient != null && socketClient.M()) {
                AppLogger.debug(tag, "ready to stop engine");
                JSONObject j = new JSONObject();
                j.put("action", "endSession");
                String s = j.toString();
                socketClient.U(s);
            }
        } catch (Exception e) {
            AppLogger.error(tag, "", e);
        }
        if (socketClient != null) {
            try {
                socketClient.F();
            } catch (Exception e) {
                AppLogger.error(tag, "", e);
            }
            socketClient = null;
        }
    }


    /**
     * 销毁
     */
    public void destroy() {
        AppLogger.debug(tag, "destory");
        // disconnect already closes and clears socketClient; closeSocket finds nothing left to close.
        disconnect();
        closeSocket();
    }

    public void closeSocket() {
        // socketClosing stops a second close of the same client. doConnect, onClosed and
        // disconnect clear it again.
        if (socketClosing) {
            return;
        }
        if (null != socketClient) {
            socketClosing = true;
            try {
                socketClient.F();
            } catch (Exception e) {
                AppLogger.error(tag, "", e);
            }
            socketClient = null;
        }
    }

    /**
     * Returns the first line of the reason that contains "code" and parses as JSON, or null. For
     * example, "closed\n{\"code\":\"400002\"}" yields the second line.
     */
    public JSONObject parseJson(String s) {
        AppLogger.debug(tag, "getNeedJson");
        if (TextUtils.isEmpty(s)) {
            return null;
        }
        String[] split = s.split("\n");
        if (split != null && split.length > 0) {
            for (String str : split) {
                if (!TextUtils.isEmpty(str) && str.contains("code")) {
                    JSONObject json = null;
                    try {
                        str = str.trim();
                        json = new JSONObject(str);
                        AppLogger.debug("WebSocket", "getJson:" + str);
                        return json;
                    } catch (Exception e) {
                        AppLogger.error(tag, "", e);
                    }
                }
            }
        }
        return null;
    }

    /**
     * Must run after doConnect has filled signParams. X-Biz-Id, authType and the signature itself
     * are sent but are not part of the signed set.
     */
    private HashMap<String, String> buildHeaders(int generation, AppCredential credential) {
        String path = "";
        if (GEN_V5 == generation) {
            path = startAndListenPath;
        } else if (GEN_V1 == generation) {
            path = startPath;
        }

        HashMap<String, String> hearders = new HashMap<>();
        hearders.put("path", path);
        hearders.put("X-Access-Key", credential.getAccessKey());
        hearders.put("X-App-Id", credential.getAppId());
        hearders.put("X-Header-List-Ver", "1");
        hearders.put("X-Algorithm-Ver", "1"); // 签名算法版本
        hearders.put("method", "GET");
        hearders.put("X-Biz-Id", "xftjapp");

        hearders.put("X-UTCTime", signParams.getUtctime()); // 时间戳
        hearders.put("X-Random", signParams.getRandom()); // 随机数
        hearders.put("signature", signParams.getSignature()); // 签名

        hearders.put("authType", "app");

        AppLogger.info("==============", "map:  " + hearders.keySet());

        return hearders;
    }

    public void startService(int generation, String startScene) {
        AppLogger.debug(tag, "startService");
        // Acts only while stopped; calling it during a session just logs. It resets the
        // per-session state and starts attempt number nextGeneration().
        if (quit) {
            quit = false;
            sessionEnded = false;
            retryCount = 0;
            this.generation = generation;
            responded = false;
            doConnect(generation, startScene, nextGeneration());
        } else {
            AppLogger.debug(tag, "not Quit,not return");
        }
    }

    public void stopService() {
        AppLogger.debug(tag, "stopService");
        // Leaves quit true, so a later startService can begin a new session on the same engine.
        disconnect();
    }

    public void setInsight(boolean enabled) {
        // Affects the insight parameter of the next connect. Because shouldDeliver also checks the
        // current flag, turning it off drops insight results at once.
        insightEnabled = enabled;
    }




    public void addHotWord(String hotword) {
        // The word is stored even when it cannot be sent now, so the "started"/"result" path
        // resends it after a reconnect. JSON errors are rethrown unchecked.
        hotWord = hotword;
        if (socketClient != null && socketClient.M()) {
            JSONObject j = new JSONObject();
            try {
                j.put("action", "addHotWord");
                j.put("hotWord", hotword);
                String s = j.toString();
                socketClient.U(s);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }
    public void sendInsightStatus(String type) {
        // The status is only sent when the client passes its M() check; otherwise it is dropped.
        if (socketClient != null && socketClient.M()) {
            JSONObject j = new JSONObject();
            try {
                j.put("action", "InsightStatus");
                j.put("type", type);
                String s = j.toString();
                socketClient.U(s);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }

    //埋点 T00001：转写请求使用的是哪个appId，AppIDSource是读取到的appId加上是否登录
    public void reportAppIdSource(String appIdSource) {
        HashMap<String, String> map = new HashMap<>();
        map.put("AppIDSource", appIdSource);
        WzhLog.e("devlog", "AppIDSource" + "--" + appIdSource);
        IDataUtils.reportEventInModule("T0", "T00001", map);

    }

    public void setLanguage(String language) {
        // Empty values are ignored; the language is only read by the next connect.
        if (TextUtils.isEmpty(language)){
            return;
        }
        this.language = language;
    }

    public void setRttId(String rttId) {
        AppLogger.debug(tag, "setRttId:" + rttId);
        // Empty ids and unchanged ids are ignored. A change while running resets both retry tiers,
        // then disconnect sets quit so that startService restarts with the stored generation.
        if (TextUtils.isEmpty(rttId)){
            return;
        }
        boolean changed = !TextUtils.equals(this.rttId, rttId);
        this.rttId = rttId;
        if (changed && !quit) {
            AppLogger.debug(tag, "setRttId changed while running, restart websocket");
            retryCount = 0;
            secondRetryCount = 0;
            disconnect();
            startService(generation, "retry");
        }
    }

    public void setTranslateDestLang(String translateDestLang) {
        // No empty check: null or empty turns translation off on the next connect.
        this.translateDestLang = translateDestLang;
    }

    /**
     * Holds the engine weakly, so delayed retries and timeouts do not keep it alive; a collected
     * engine makes every message a no-op.
     */
    static class EngineHandler extends Handler {
        private WeakReference<RttWebSocketEngine> engine;

        public EngineHandler(Looper looper, RttWebSocketEngine engine) {
            super(looper);
            this.engine = new WeakReference<>(engine);
        }

        @Override
        public void handleMessage(Message msg) {
            RttWebSocketEngine socket = engine.get();
            if (socket == null) {
                return;
            }

            // Message 100 reports the audio stats only once per start and never after quit.
            if (msg.what == 100) {
                // 连接打开后延时上报一次音频发送情况
                if (!socket.quit && !socket.sessionEnded) {
                    socket.sessionEnded = true;
                    socket.reportAudioStats();
                }
            } else if (msg.what == 1) {
                AppLogger.debug(socket.tag, "MSG_WAIT_RETRY");
                removeMessages(1);
                //重连之前，先抛个错
                socket.listener.onFinish(8, "");
                socket.reportError(8, "");
                //重启
                socket.doConnect(socket.generation, "retry", socket.nextGeneration());
            } else if (msg.what == 2) {
                AppLogger.debug(socket.tag, "MSG_WAIT_START_RESPONSE");
                removeMessages(2);
                // The start timeout acts only if no callback has set responded since startService.
                if (!socket.responded && socket.listener != null && !socket.quit) {
                    AppLogger.debug(socket.tag, "NO_RESPONSE,STOP");
                    socket.listener.onFinish(7, "");
                    socket.reportError(7, "");
                }
            } else if (msg.what == 3) {
                // Reconnects under the "check" scene when the shared counters are equal, and
                // cancels any pending retry first.
                if (resultCount == lastGeneration) {
                    AppLogger.error(socket.tag, "这次有问题要重启");
                    removeMessages(1);
                    socket.doConnect(socket.generation, "check", socket.nextGeneration());
                } else {
                    AppLogger.error(socket.tag, "这次没问题不要重启");
                }
            }
        }
    }

    private boolean shouldDeliver(boolean requestInsightEnabled, String requestSid, String requestRttId, int gen) {
        // Insight is delivered only when it was requested and is still enabled, the attempt is
        // current, and the sid and rttId have not changed. For example, a logout changes the sid
        // and drops the result.
        return BooleanUtil.allTrue(
                requestInsightEnabled,
                insightEnabled,
                isGenerationCurrent(gen),
                TextUtils.equals(requestSid, AccountManager.getInstance().getmSid()),
                TextUtils.equals(requestRttId, rttId));
    }
}
