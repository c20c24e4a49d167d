/*
 * Part of the stand-in for the app's own server (see TjAppServer): the files a user uploads (audio
 * in blocks, images), the record list and its folders, the transcription results and the AI jobs
 * on them (minutes, mind maps, chapters, chat, translation, sharing).
 * The speech and language engine cannot be had: the server stands in plainly and derives every
 * result from the request. A transcript is the recording cut into 30-second sentences named by
 * the uploaded file's name and their times (paragraphs of four); minutes, outlines, chapters,
 * titles and chat answers are built from those sentences and the file's name, size and duration.
 * A paid machine order is done two seconds after payment, a human one two hours after (the setting
 * tjapp.labour.delay, in ms, shortens that), so that the order reaches "done" and the result
 * screens show it.
 * Text recognition (OCR) is such an engine too: a recognized image reads as one paragraph of its
 * uploaded name and its size in pixels, and each recognition uses one of the account's OCR uses.
 */
package server;

import static server.TjAppServer.arr;
import static server.TjAppServer.o;
import static server.TjAppServer.ok;
import static server.TjAppServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import server.OrderArea.Audio;
import server.OrderArea.TranscriptOrder;
import server.TjAppServer.Account;
import server.TjAppServer.Raw;
import server.TjAppServer.Refused;
import server.TjAppServer.Req;

public class FileArea {

    /** Machine transcription takes this long after payment; human transcription two hours, or tjapp.labour.delay ms. */
    public static final long MACHINE_MS = 2000;

    static long humanMs() {
        return Long.getLong("tjapp.labour.delay", 2 * 3600 * 1000L);
    }
    static final long SENTENCE_MS = 30000;
    static final int BLOCK_SIZE = 512 * 1024;
    static final long MAX_UPLOAD = 2L * 1024 * 1024 * 1024;
    static final String FILE_MISSING = "200030";

    /** A file uploaded by a user. */
    public static class StoredFile {
        public String fileId;
        public long userId;
        public String name;
        public long durationMs;
        public long size;
        public int lastIndex = -1;
        public boolean complete;
        final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    }

    /** One sentence of the engine's transcript. */
    static class Sentence {
        String content;
        long start;
        long end;
        int paragraph;
    }

    public static class Folder {
        public String folderId;
        public long userId;
        public String name;
        public String color = "";
        public long createTime;
        public long updateTime;
        public boolean deleted;
    }

    private final TjAppServer s;
    final Map<String, StoredFile> files = new ConcurrentHashMap<>();
    final Map<String, Folder> folders = new ConcurrentHashMap<>();
    /** Transcript text the user edited, by audio id. */
    final Map<String, String> editedResults = new ConcurrentHashMap<>();
    final Map<String, Long> resultVersions = new ConcurrentHashMap<>();
    /** AI tasks by id: the kind of result and the audio it is on. */
    final Map<String, String[]> tasks = new ConcurrentHashMap<>();
    /** The summary template chosen per audio. */
    final Map<String, String> templates = new ConcurrentHashMap<>();
    /** Chat turns per audio: ask, answer. */
    final Map<String, List<String[]>> chats = new ConcurrentHashMap<>();
    final Map<String, Boolean> translating = new ConcurrentHashMap<>();
    final List<JsonObject> feedbacks = new CopyOnWriteArrayList<>();

    FileArea(TjAppServer server) {
        s = server;
        // uploads
        s.on("POST", "/AudioStreamService/v1/audios", this::uploadBlock);
        s.on("POST", "/AudioStreamService/v1/fileVerification", this::verifyFiles);
        s.on("POST", "/TranscriptOrderService/v1/tempAudios/{id}/calculateDuration", this::duration);
        s.on("GET", "/AudioStreamService/v1/audios/{audioId}/data", r -> new Raw("audio/wav", playable(audioFile(r))));
        s.on("GET", "/AudioStreamService/v1/audios/{audioId}/points", this::points);
        s.on("POST", "/AudioStreamService/v1/imageUploadLinks", this::imageLinks);
        s.on("*", "/MediaStreamService/v1/files/wholeUpload", this::wholeUpload);
        s.on("POST", "/AudioStreamService/v1/images/check", this::checkImages);
        s.on("POST", "/MiscService/v1/ocr/recognize", this::recognize);
        s.on("DELETE", "/AudioStreamService/v1/images/{fileId}", r -> {
            files.remove(r.var("fileId"));
            return ok();
        });
        s.on("POST", "/XFTJAppAdaptService/v1/audios/{audioId}/syncImageUpload", r -> {
            audio(r, r.var("audioId"));
            return ok();
        });
        // records and folders
        s.on("GET", "/XFTJAppAdaptService/v5/transcriptOrders/incrementQuery", this::incrementQuery);
        s.on("POST", "/XFTJAppAdaptService/v4/transcriptOrders/scrollQuery", this::scrollQuery);
        s.on("GET", "/XFTJAppAdaptService/v3/transcriptOrders/invalidOrderQuery", this::invalidOrders);
        s.on("POST", "/XFTJAppAdaptService/v1/queryFileFolderList", this::folderList);
        s.on("POST", "/XFTJAppAdaptService/v1/createFileFolder", this::createFolder);
        s.on("POST", "/XFTJAppAdaptService/v1/updateFileFolder", this::updateFolder);
        s.on("POST", "/XFTJAppAdaptService/v1/deleteFileFolder", this::deleteFolder);
        s.on("POST", "/XFTJAppAdaptService/v1/queryDeleteFileFolder", r -> ok(o("taskIdStatus", "completed",
                "fileFolderStatus", 1, "deletedFileList", new JsonArray())));
        s.on("POST", "/XFTJAppAdaptService/v1/batchMoveToFolder", this::moveToFolder);
        s.on("POST", "/XFTJAppAdaptService/v1/autoOrganize", this::autoOrganize);
        s.on("POST", "/XFTJAppAdaptService/v1/queryAutoOrganizeResult", this::autoOrganizeResult);
        s.on("POST", "/XFTJAppAdaptService/v1/applyAutoOrganizeResult", this::applyOrganize);
        s.on("POST", "/XFTJAppAdaptService/v1/intelligentSearch", this::search);
        s.on("PUT", "/XFTJAppAdaptService/v4/orders/{orderId}/audioInfo", this::rename);
        s.on("PUT", "/XFTJAppAdaptService/v4/audios/{audioId}", this::rename);
        // transcription results
        s.on("GET", "/TranscriptOrderService/v1/audios/{audioId}/transcriptResults", this::result);
        s.on("GET", "/XFTJAppAdaptService/v2/audios/{audioId}/transcriptResults/{type}", this::roleResult);
        s.on("GET", "/TranscriptOrderService/v2/audios/{audioId}/transcriptResults/{type}", this::roleResult);
        s.on("GET", "/XFTJAppAdaptService/v4/audios/{audioId}/transcriptResults", this::resultV4);
        s.on("PUT", "/XFTJAppAdaptService/v4/audios/{audioId}/transcriptResults/16", this::saveResult);
        s.on("POST", "/XFTJAppAdaptService/v4/audios/result", this::incrementResult);
        s.on("*", "/TranscriptOrderService/v1/audios/{audioId}/size", r -> ok(o("fileSize", playable(audioFile(r)).length)));
        s.on("POST", "/service/do", this::serviceDo);
        s.on("GET", "/XFTJAppAdaptService/v2/audios/{audioId}/transcriptResults/15/export", r -> export(r, doneAudio(r, r.var("audioId")), ""));
        s.on("GET", "/TranscriptOrderService/v2/audios/{audioId}/transcriptResults", r -> export(r, doneAudio(r, r.var("audioId")), "\""));
        s.on("GET", "/XFTJAppAdaptService/v1/audios/{audioId}/exportTranscriptResults", r -> export(r, rtAudio(r), ""));
        // document translation (TranslateUploadActivity, TransferDocStatuActivity, TransSuperViewFragment)
        s.on("POST", "/TranslationService/v1/documents", this::uploadDocument);
        s.on("*", "/TranslationService/v1/documents/{id}/translate", r -> {
            Document d = document(r);
            d.from = (int) r.n("from", 0);
            d.to = (int) r.n("to", 0);
            d.orderedAt = System.currentTimeMillis();
            return ok();
        });
        s.on("GET", "/TranslationService/v1/documents/{id}/status", r -> {
            Document d = document(r);
            int status = d.words > DOCUMENT_WORDS ? -2 : d.orderedAt == 0 ? 0
                    : System.currentTimeMillis() < d.orderedAt + MACHINE_MS ? 1 : 2;
            return ok(o("documentId", Integer.parseInt(r.var("id")), "translateStatus", status));
        });
        s.on("GET", "/TranslationService/v1/documents/{id}/download", r -> new Raw("application/octet-stream", document(r).bytes));
        // sentence translation (TranslateActivity): the engine stand-in marks the text with the target language
        s.on("POST", "/TranslationService/v1/quickTranslate", r -> {
            String text = r.s("text", "");
            String to = LANGUAGE_TAGS[(int) Math.max(0, Math.min(r.n("to", 0), LANGUAGE_TAGS.length - 1))];
            JsonArray result = new JsonArray();
            result.add(o("src", text, "dst", "[" + to + "] " + text));
            return ok(o("result", result));
        });
        // the user's cloud space: what the stored files take of it
        s.on("GET", "/CloudSpaceService/v1/cloud_space", r -> ok(o("userId", r.user().userId, "totalSpace", cloudSpace,
                "usedSpace", usedSpace(r.user()), "curFileCount", files.values().stream().filter(f -> f.userId == r.user().userId).count())));
        s.on("GET", "/CloudStreamService/v1/space",
                r -> ok(o("totalSpace", String.valueOf(cloudSpace), "usedSpace", String.valueOf(usedSpace(r.user())))));
        s.on("POST", "/CloudStreamService/v1/cloud_files", this::createCloudFile);
        s.on("POST", "/CloudStreamService/v1/cloud_files/{fileId}/chunks/{n}", this::cloudChunk);
        // real-time orders' transcripts and audio (RttransferResultActivity)
        s.on("GET", "/XFTJAppAdaptService/v1/audios/{audioId}/transcriptResults", this::rtResult);
        s.on("POST", "/XFTJAppAdaptService/v1/audios/{audioId}/transcriptResults", r -> {
            rtAudio(r);
            editedResults.put(r.var("audioId"), new String(r.raw, StandardCharsets.UTF_8));
            savedAt.put(r.var("audioId"), System.currentTimeMillis());
            return ok();
        });
        s.on("GET", "/AudioStreamService/v1/realtimeAudios/{audioId}/{kind}", r -> "points".equals(r.var("kind"))
                ? new Raw("application/octet-stream", new byte[(int) rtAudio(r).durationMs / 10]) : new Raw("audio/wav", wav(rtAudio(r).durationMs)));
        s.on("PUT", "/XFTJAppAdaptService/v4/audios/{audioId}/updateSpeakerTime", r -> {
            audio(r, r.var("audioId"));
            return ok();
        });
        s.on("GET", "/XFTJAppAdaptService/v1/audios/smartTitle", this::smartTitle);
        s.on("GET", "/XFTJAppAdaptService/v3/audio/config", r -> ok(o("audioId", r.s("audioId"), "orderId", r.s("orderId"))));
        s.on("POST", "/XFTJAppAdaptService/v3/audio/config/addOrUpdate", r -> ok());
        // Denoising does no work on the recording: both the start call and the status query answer
        // "completed" with the switch on at once, whereas a real denoise service reports
        // completion only after it has processed the audio.
        s.on("POST", "/XFTJAppAdaptService/v3/denoise", r -> ok(o("denoiseStatus", "completed", "denoiseSwitch", true)));
        s.on("GET", "/XFTJAppAdaptService/v3/denoise/taskStatus", r -> ok(o("denoiseStatus", "completed", "denoiseSwitch", true)));
        s.on("POST", "/XFTJAppAdaptService/v3/transcriptOrders/getAudioOutLink", this::outLink);
        // translation
        s.on("POST", "/XFTJAppAdaptService/v1/audios/translate", this::translate);
        s.on("GET", "/XFTJAppAdaptService/v1/audios/{audioId}/translation", this::translation);
        // Saving a translation stores nothing here: the text sent is ignored and version 1 is
        // always answered, so a later read of the translation does not show the user's edit.
        s.on("POST", "/XFTJAppAdaptService/v1/audios/translation", r -> ok(o("transVersion", 1)));
        s.on("POST", "/XFTJAppAdaptService/v1/audios/incrementTranslation", this::incrementTranslation);
        s.on("PUT", "/XFTJAppAdaptService/v1/audios/incrementTranslateUpdate", r -> ok(o("transVersion", 1)));
        s.on("PUT", "/XFTJAppAdaptService/v1/audios/translation/switch", r -> ok());
        // sharing
        s.on("GET", "/XFTJAppAdaptService/v2/audioShares/preGenerate", this::preGenerate);
        s.on("POST", "/ShareAudioService/v1/audioShares", this::share);
        s.on("POST", "/ShareAudioService/v2/audioShares/activate", r -> ok(o("valid", true)));
        s.on("POST", "/ShareAudioService/v1/paragraphShares", this::share);
        s.on("GET", "/XFTJAppAdaptService/v1/LanguageConfig", this::languageConfig);
        s.on("GET", "/XFTJAppAdaptService/v1/supportedLanguages", this::supportedLanguages);
        s.on("GET", "/XFTJAppAdaptService/v1/parrotA1/supportedLanguages", this::supportedLanguages);
        // podcasts: the feed cannot be fetched; a link gives one episode the server serves itself
        s.on("POST", "/XFTJAppAdaptService/v1/podcastLink/parse", this::parsePodcast);
        s.on("GET", "/PodcastService/v1/episodes/{name}", this::episode);
        s.on("POST", "/XFTJAppAdaptService/v1/podcastLink/equityVerification", this::podcastRights);
        s.on("POST", "/XFTJAppAdaptService/v1/setShareSaveConfig", r -> ok(o("shareSaveConfig", r.s("shareSaveConfig", "1"))));
        s.on("POST", "/XFTJAppAdaptService/v1/launchShareSave", r -> ok(o("taskId", task("shareSave", r.s("orderId", "")))));
        // A share-save task is never carried out here: whatever task id is asked about, the query
        // answers "failed" with no order, so the app never receives a saved copy of the shared
        // record.
        s.on("POST", "/XFTJAppAdaptService/v1/queryShareSaveTask", r -> ok(o("taskStatus", "failed", "orderId", "")));
        // AI
        s.on("POST", "/XFTJAppAdaptService/v1/app/aiPower/generateAdaptiveAISummary", this::generateSummary);
        s.on("POST", "/XFTJAppAdaptService/v1/app/aiPower/queryAdaptiveAISummaryResult", this::summaryResult);
        s.on("POST", "/XFTJAppAdaptService/v1/app/aiPower/queryAIMeetingSummaryTasks", this::summaryTasks);
        s.on("POST", "/XFTJAppAdaptService/v1/app/aiPower/asyncTextGenerateTask", this::generateMindMap);
        s.on("POST", "/XFTJAppAdaptService/v1/hj/aiPower/python/asyncAITask/create", this::generateImageText);
        s.on("GET", "/XFTJAppAdaptService/v1/hj/aiPower/python/queryAsyncAITaskResult", this::imageTextResult);
        s.on("POST", "/XFTJAppAdaptService/v1/hj/multiTemplate/queryAllTemplateAndSelected", this::templates);
        s.on("POST", "/XFTJAppAdaptService/v1/hj/multiTemplate/switchSelected", this::switchTemplate);
        s.on("POST", "/XFTJAppAdaptService/v1/audios/aiPowerResult", this::aiPowerResult);
        s.on("POST", "/XFTJAppAdaptService/v1/transOrder/aiPower/chapterQuickView", this::chapterTask);
        s.on("POST", "/XFTJAppAdaptService/v1/aiPower/rttChapterQuickView", this::chapterTask);
        s.on("GET", "/XFTJAppAdaptService/v1/aiPower/getRTTChapterQuickView", this::chapters);
        s.on("POST", "/XFTJAppAdaptService/v1/transOrder/aiPower/textGenerate", this::textTask);
        s.on("POST", "/XFTJAppAdaptService/v1/aiPower/asyncTask/textGenerate", this::textTask);
        s.on("POST", "/XFTJAppAdaptService/v1/aiPower/asyncTask/queryResult", this::textTaskResult);
        s.on("POST", "/XFTJAppAdaptService/v1/aiPower/sequential/dshyjy/checkAppVersionAndMakeHyjy", this::textTask);
        s.on("POST", "/XFTJAppAdaptService/v1/aiPower/sequential/regularity", this::regularityTask);
        s.on("POST", "/XFTJAppAdaptService/v1/aiPower/sequential/regularity/checkAppVersionAndMakeRegularity", this::regularityTask);
        s.on("POST", "/XFTJAppAdaptService/v1/aiPower/sequential/regularity/result", this::regularityResult);
        s.on("GET", "/XFTJAppAdaptService/v1/ai/audios/queryTextGenerateTask", this::textTaskResult);
        s.on("GET", "/XFTJAppAdaptService/v1/ai/audios/queryTextGenerateResult", this::chatResult);
        s.on("POST", "/XFTJAppAdaptService/v1/ai/audios/textGenerate", this::ask);
        s.on("POST", "/XFTJAppAdaptService/v1/chat/offline/ask", this::ask);
        s.on("POST", "/XFTJAppAdaptService/v1/chat/realTime/ask", this::ask);
        s.on("GET", "/XFTJAppAdaptService/v1/ai/audios/realTimeQueryTextGenerateTask", this::streamTask);
        s.on("GET", "/XFTJAppAdaptService/v1/app/aiPower/realTimeQueryTextGenerateTask", this::streamTask);
        s.on("POST", "/XFTJAppAdaptService/v1/ai/audios/saveResult", this::saveChat);
        s.on("POST", "/XFTJAppAdaptService/v1/chat/status", r -> ok(o("status", "idle")));
        s.on("GET", "/XFTJAppAdaptService/v1/chat/history", this::chatHistory);
        s.on("POST", "/XFTJAppAdaptService/v1/chat/guessQuestion", this::guessQuestions);
        s.on("GET", "/XFTJAppAdaptService/v1/realTimeChat/questionList", r -> ok(questions("")));
        s.on("POST", "/XFTJAppAdaptService/v1/chat/feedback", r -> {
            feedbacks.add(r.obj());
            return ok();
        });
        s.on("POST", "/XFTJAppAdaptService/v1/chat/insight/favorOrCancel", this::favor);
        s.on("POST", "/XFTJAppAdaptService/v3/insight/favorOrCancel", this::favor);
        s.on("POST", "/XFTJAppAdaptService/v3/suiji/submit", r -> ok());
        s.on("GET", "/XFTJAppAdaptService/v1/reports/periodicReports", this::reports);
        s.on("GET", "/XFTJAppAdaptService/v1/reports/periodicReport", r -> {
            JsonObject report = report(r.user(), r.s("taskId", ""));
            return report != null ? ok(report) : TjAppServer.fail(OrderArea.ORDER_MISSING, "no such report");
        });
        s.on("POST", "/XFTJAppAdaptService/v1/reports/periodicReportResult/status", r -> ok());
    }

    public StoredFile file(String fileId) {
        return fileId == null ? null : files.get(fileId);
    }

    /** A recording the user holds on the server (uploaded by the app, or put by a test). */
    public StoredFile addFile(long userId, String name, long durationMs, long size) {
        StoredFile f = new StoredFile();
        f.fileId = s.newId("F");
        f.userId = userId;
        f.name = name;
        f.durationMs = durationMs;
        f.size = size;
        f.complete = true;
        files.put(f.fileId, f);
        return f;
    }

    // ---------------------------------------------------------------- the engine stand-in

    void startTranscription(TranscriptOrder o) {
        o.updateTime = System.currentTimeMillis();
    }

    long expectedDone(TranscriptOrder o) {
        return o.paidTime + (o.type == 1 ? MACHINE_MS : humanMs());
    }

    /**
     * The engine's work: a paid order is done once its expected time has come. An unpaid one is
     * closed when its time to pay runs out.
     */
    void progress(TranscriptOrder o) {
        if (o.status == OrderArea.WAITING_PAY && System.currentTimeMillis() >= o.createTime + OrderArea.PAY_MS) {
            o.status = OrderArea.CLOSED;
            o.updateTime = System.currentTimeMillis();
        }
        if (o.status == OrderArea.PROCESSING && System.currentTimeMillis() >= expectedDone(o)) {
            o.status = OrderArea.DONE;
            o.completeTime = expectedDone(o);
            o.updateTime = System.currentTimeMillis();
        }
    }

    static String clock(long ms) {
        long sec = ms / 1000;
        return String.format("%02d:%02d", sec / 60, sec % 60);
    }

    /** The transcript of an audio: 30-second sentences named by the file and their times. */
    List<Sentence> sentences(Audio au) {
        List<Sentence> list = new ArrayList<>();
        long duration = Math.max(au.durationMs, 1000);
        int i = 0;
        for (long start = 0; start < duration; start += SENTENCE_MS, i++) {
            Sentence st = new Sentence();
            st.start = start;
            st.end = Math.min(duration, start + SENTENCE_MS);
            st.paragraph = i / 4;
            st.content = au.name + " " + clock(st.start) + "-" + clock(st.end) + "。";
            list.add(st);
        }
        return list;
    }

    /** The transcript as the sentence list the result screens parse. */
    String sentenceJson(Audio au) {
        String edited = editedResults.get(au.audioId);
        if (edited != null) {
            return edited;
        }
        JsonArray list = new JsonArray();
        int i = 0;
        for (Sentence st : sentences(au)) {
            list.add(o("content", st.content, "startTime", st.start, "endTime", st.end, "index", i++,
                    "si", st.paragraph, "sc", "", "speaker", "1"));
        }
        return list.toString();
    }

    /** The transcript as speaker paragraphs of words. */
    String paragraphJson(Audio au) {
        JsonArray paragraphs = new JsonArray();
        JsonObject current = null;
        int last = -1;
        StringBuilder text = new StringBuilder();
        for (Sentence st : sentences(au)) {
            if (st.paragraph != last) {
                if (current != null) {
                    current.addProperty("paragraphCombinedText", text.toString());
                    current.addProperty("paraStr", text.toString());
                }
                last = st.paragraph;
                text.setLength(0);
                JsonArray span = new JsonArray();
                span.add(st.start);
                span.add(st.start);
                current = o("rolename", "说话人1", "role", "1", "paragraphFilter", "", "paragraphTime", span,
                        "paragraphWords", new JsonArray());
                paragraphs.add(current);
            }
            current.getAsJsonArray("paragraphTime").set(1, new com.google.gson.JsonPrimitive(st.end));
            JsonArray time = new JsonArray();
            time.add(st.start);
            time.add(st.end);
            current.getAsJsonArray("paragraphWords").add(o("wordText", st.content, "rl", "1", "modal", false, "wordTime", time));
            text.append(st.content);
        }
        if (current != null) {
            current.addProperty("paragraphCombinedText", text.toString());
            current.addProperty("paraStr", text.toString());
        }
        return o("paragraphs", paragraphs).toString();
    }

    String plainText(Audio au) {
        StringBuilder sb = new StringBuilder();
        for (Sentence st : sentences(au)) {
            sb.append(st.content);
        }
        return sb.toString();
    }

    /** The minutes of a recording, in markdown. */
    String minutes(Audio au) {
        List<Sentence> list = sentences(au);
        StringBuilder sb = new StringBuilder("# ").append(au.name).append("\n\n");
        sb.append("- 时长：").append(clock(au.durationMs)).append("\n");
        sb.append("- 文件大小：").append(au.size / 1024).append(" KB\n");
        sb.append("- 段落：").append(list.isEmpty() ? 0 : list.get(list.size() - 1).paragraph + 1).append("\n\n## 要点\n\n");
        int last = -1;
        for (Sentence st : list) {
            if (st.paragraph != last) {
                last = st.paragraph;
                sb.append("- ").append(clock(st.start)).append(" ").append(st.content).append("\n");
            }
        }
        return sb.toString();
    }

    /** The outline of a recording: its name, then a node per paragraph. */
    String outline(Audio au) {
        JsonArray children = new JsonArray();
        int last = -1;
        for (Sentence st : sentences(au)) {
            if (st.paragraph != last) {
                last = st.paragraph;
                JsonArray leaf = new JsonArray();
                leaf.add(o("id", st.content));
                children.add(o("id", clock(st.start), "children", leaf));
            }
        }
        return o("id", au.name, "children", children).toString();
    }

    // ---------------------------------------------------------------- uploads

    /**
     * The block upload: a 4-byte big-endian length, the JSON head, then the audio bytes. The first
     * packet without bytes asks where to go on; each block appends at the index the server gave.
     */
    private JsonObject uploadBlock(Req r) {
        Account a = r.user();
        ByteBuffer buf = ByteBuffer.wrap(r.raw);
        int headLength = buf.getInt();
        JsonObject head = com.google.gson.JsonParser.parseString(
                new String(r.raw, 4, headLength, StandardCharsets.UTF_8)).getAsJsonObject();
        int dataStart = 4 + headLength;
        String fileId = str(head, "fileId");
        StoredFile f = fileId == null ? null : files.get(fileId);
        if (f == null) {
            f = new StoredFile();
            f.fileId = s.newId("F");
            f.userId = a.userId;
            f.name = str(head, "audioName");
            f.durationMs = (long) Double.parseDouble(str(head, "audioDuration") == null || str(head, "audioDuration").isEmpty()
                    ? "0" : str(head, "audioDuration"));
            files.put(f.fileId, f);
        }
        int index = head.has("blockIndex") ? head.get("blockIndex").getAsInt() : 0;
        int length = r.raw.length - dataStart;
        if (length > 0) {
            if (index != f.lastIndex + 1) {
                throw new Refused("200010", "block out of order");
            }
            f.bytes.write(r.raw, dataStart, length);
            f.lastIndex = index;
            f.size = f.bytes.size();
            if (head.has("isLast") && head.get("isLast").getAsInt() == 1) {
                f.complete = true;
            }
        }
        return ok(o("fileId", f.fileId, "blockSize", BLOCK_SIZE, "lastIndex", f.lastIndex,
                "uploadedSize", f.size, "maxUpSize", MAX_UPLOAD,
                "fileDuration", f.durationMs));
    }

    private JsonObject verifyFiles(Req r) {
        Account a = r.user();
        JsonArray results = new JsonArray();
        JsonArray asked = r.body.isJsonArray() ? r.body.getAsJsonArray() : arr(r.obj(), "files");
        for (JsonElement e : asked) {
            String id = e.isJsonObject() ? str(e.getAsJsonObject(), "fileId") : e.getAsString();
            StoredFile f = file(id);
            results.add(o("fileId", id, "exits", f != null && f.complete && f.userId == a.userId));
        }
        return ok(o("fileCheckResults", results));
    }

    /** The duration of an uploaded file: known (status 2) once the upload is complete, else still being worked out (1). */
    private JsonObject duration(Req r) {
        StoredFile f = file(r.var("id"));
        if (f == null) {
            throw new Refused(FILE_MISSING, "no such file");
        }
        return ok(o("status", f.complete ? 2 : 1, "audioDuration", f.durationMs, "durationStatus", f.complete ? "2" : "1"));
    }

    private StoredFile audioFile(Req r) {
        StoredFile f = file(r.query.get("fileId"));
        if (f == null) {
            Audio au = audio(r, r.var("audioId"));
            f = file(au.fileId);
        }
        if (f == null) {
            throw new Refused(FILE_MISSING, "no such file");
        }
        return f;
    }

    /**
     * A recording as the result pages download and play it: the upload itself when it is a WAV,
     * else (a format the engine stand-in cannot decode) a WAV of silence of its length.
     */
    static byte[] playable(StoredFile f) {
        byte[] b = f.bytes.toByteArray();
        return b.length > 4 && "RIFF".equals(new String(b, 0, 4, StandardCharsets.US_ASCII)) ? b : wav(f.durationMs);
    }

    /** A WAV of silence, 16 kHz 16-bit mono. */
    static byte[] wav(long durationMs) {
        int data = (int) durationMs * 32;
        ByteBuffer w = ByteBuffer.allocate(44 + data).order(ByteOrder.LITTLE_ENDIAN);
        w.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + data).put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII))
                .putInt(16).putShort((short) 1).putShort((short) 1).putInt(16000).putInt(32000).putShort((short) 2)
                .putShort((short) 16).put("data".getBytes(StandardCharsets.US_ASCII)).putInt(data);
        return w.array();
    }

    /** The waveform: per 20 ms of the recording, the peak of its 16-bit samples, as big-endian shorts. */
    private Raw points(Req r) {
        Audio au = audio(r, r.var("audioId"));
        StoredFile f = file(r.query.getOrDefault("fileId", au.fileId));
        byte[] pcm = f == null ? new byte[0] : f.bytes.toByteArray();
        ByteBuffer out = ByteBuffer.allocate((int) (au.durationMs / 20) * 2);
        for (int i = 0; out.hasRemaining(); i++) {
            int peak = 0;
            for (int j = i * 640; j + 1 < Math.min(pcm.length, (i + 1) * 640); j += 2) {
                peak = Math.max(peak, Math.abs((short) ((pcm[j] & 0xff) | pcm[j + 1] << 8)));
            }
            out.putShort((short) Math.min(peak, Short.MAX_VALUE));
        }
        return new Raw("application/octet-stream", out.array());
    }

    /**
     * The transcript as a text file named by the recording (quoted as each caller reads the name),
     * a line a sentence (with its speaker when asked).
     */
    private Raw export(Req r, Audio au, String quote) {
        StringBuilder text = new StringBuilder();
        for (Sentence st : sentences(au)) {
            text.append("1".equals(r.query.get("exportRoleInfo")) ? "发言人1：" : "").append(st.content).append("\n");
        }
        Raw file = new Raw("application/octet-stream", text.toString().getBytes(StandardCharsets.UTF_8));
        file.headers.put("Content-Disposition", "attachment;filename=" + quote + java.net.URLEncoder.encode(au.name + ".txt", StandardCharsets.UTF_8) + quote);
        return file;
    }

    /** Upload links for images: one new file id each, uploaded whole to the media service. */
    private JsonObject imageLinks(Req r) {
        Account a = r.user();
        int count = r.body.isJsonArray() ? r.body.getAsJsonArray().size() : (int) Math.max(1, r.n("count", 1));
        JsonArray links = new JsonArray();
        for (int i = 0; i < count; i++) {
            StoredFile f = new StoredFile();
            f.fileId = s.newId("I");
            f.userId = a.userId;
            f.name = "image";
            files.put(f.fileId, f);
            links.add(o("fileId", f.fileId, "uploadLink", "MediaStreamService/v1/files/wholeUpload?fileId=" + f.fileId));
        }
        return ok(links);
    }

    /** Recognizes the uploaded image (the plain engine stand-in above); no uses left is 510001, for a member 510002. */
    private JsonObject recognize(Req r) throws java.io.IOException {
        Account a = r.user();
        if (a.ocrRemain <= 0) {
            throw new Refused(a.roleLabel.contains("S") ? "510002" : "510001", "no recognitions left");
        }
        String text = new String(r.raw, StandardCharsets.ISO_8859_1);
        int name = text.indexOf("filename=\"") + 10;
        int start = text.indexOf("\r\n\r\n", name) + 4;
        int end = text.lastIndexOf("\r\n--");
        if (name < 10 || start < 4 || end < start) {
            throw new Refused(TjAppServer.BAD_REQUEST, "no image");
        }
        java.awt.image.BufferedImage image = javax.imageio.ImageIO.read(new java.io.ByteArrayInputStream(r.raw, start, end - start));
        if (image == null) {
            throw new Refused(TjAppServer.BAD_REQUEST, "not an image");
        }
        a.ocrRemain--;
        JsonArray lines = new JsonArray();
        lines.add(o("content", new String(r.raw, name, text.indexOf('"', name) - name, StandardCharsets.UTF_8)));
        lines.add(o("content", image.getWidth() + " x " + image.getHeight()));
        JsonArray ps = new JsonArray();
        ps.add(o("lines", lines));
        return ok(o("result", o("ps", ps).toString()));
    }

    private JsonObject wholeUpload(Req r) {
        StoredFile f = file(r.query.get("fileId"));
        if (f == null) {
            throw new Refused(FILE_MISSING, "no such file");
        }
        f.bytes.write(r.raw, 0, r.raw.length);
        f.size = f.bytes.size();
        f.complete = true;
        return ok(o("fileId", f.fileId));
    }

    /** The images of the list that are not (yet) uploaded. */
    private JsonObject checkImages(Req r) {
        JsonArray missing = new JsonArray();
        if (r.body.isJsonArray()) {
            for (JsonElement e : r.body.getAsJsonArray()) {
                StoredFile f = file(e.getAsString());
                if (f == null || !f.complete) {
                    missing.add(e.getAsString());
                }
            }
        }
        return ok(missing);
    }

    // ---------------------------------------------------------------- records and folders

    private List<TranscriptOrder> orders(Account a) {
        List<TranscriptOrder> list = new ArrayList<>(s.orders.customer(a).orders);
        for (TranscriptOrder o : list) {
            progress(o);
        }
        return list;
    }

    /** An order as the record list reads it. */
    JsonObject recordJson(TranscriptOrder o) {
        Audio au = o.audios.get(0);
        return o("orderId", o.orderId, "orderName", o.name, "orderStatus", o.status, "orderType", o.type,
                "orderFrom", 1, "folderId", o.folderId, "createTime", o.createTime, "updateTime", o.updateTime,
                "firstAudioDuration", au.durationMs, "firstAudioId", au.audioId.replaceAll("\\D", ""),
                "firstAudioFileId", au.fileId, "firstAudioName", au.name, "audioNums", o.audios.size(),
                "audioFrom", au.audioFrom, "payPrice", OrderArea.amount(o.payMoney), "refundStatus", "0",
                "show", !o.deleted, "fileSource", "APP", "supportReTrans", o.status == OrderArea.DONE,
                "hasMindMap", o.status == OrderArea.DONE,
                "previewText", o.status == OrderArea.DONE ? plainText(au) : "", "previewTextSource", "transcript",
                "previewTextGenStatus", o.status == OrderArea.DONE ? "completed" : "", "keywords", new JsonArray(),
                "chapterQuickViews", new JsonArray(), "suijiText", new JsonArray(), "images", new JsonArray());
    }

    /** The records changed since updateTime, oldest change first, 50 a page. */
    private JsonObject incrementQuery(Req r) {
        Account a = r.user();
        long since = r.n("updateTime", 0);
        List<TranscriptOrder> changed = new ArrayList<>();
        for (TranscriptOrder o : orders(a)) {
            if (o.updateTime > since) {
                changed.add(o);
            }
        }
        changed.sort((x, y) -> Long.compare(x.updateTime, y.updateTime));
        JsonArray page = new JsonArray();
        long last = since;
        for (int i = 0; i < changed.size() && i < 50; i++) {
            page.add(recordJson(changed.get(i)));
            last = changed.get(i).updateTime;
        }
        long folderTime = 0;
        for (Folder f : folders.values()) {
            if (f.userId == a.userId) {
                folderTime = Math.max(folderTime, f.updateTime);
            }
        }
        return ok(o("orderList", page, "appAndHjLastPage", changed.size() <= 50, "updateTime", String.valueOf(last),
                "hjUpdateTime", String.valueOf(last), "folderMaxUpdateTime", folderTime));
    }

    private JsonObject scrollQuery(Req r) {
        Account a = r.user();
        JsonArray list = new JsonArray();
        for (TranscriptOrder o : orders(a)) {
            if (!o.deleted) {
                list.add(recordJson(o));
            }
        }
        return ok(o("list", list));
    }

    private JsonObject invalidOrders(Req r) {
        Account a = r.user();
        JsonArray list = new JsonArray();
        for (TranscriptOrder o : orders(a)) {
            if (o.deleted) {
                list.add(recordJson(o));
            }
        }
        return ok(o("list", list));
    }

    private JsonObject folderJson(Folder f) {
        int count = 0;
        for (TranscriptOrder o : s.orders.customer(f.userId).orders) {
            if (!o.deleted && f.folderId.equals(o.folderId)) {
                count++;
            }
        }
        return o("folderId", f.folderId, "folderName", f.name, "folderColor", f.color, "createTime", f.createTime,
                "userId", String.valueOf(f.userId), "isDefault", false, "fileCount", count, "deleteStatus", f.deleted ? 1 : 0);
    }

    /**
     * The folders changed since updateTime, deleted ones too (deleteStatus 1), oldest change first,
     * with the cursor the app keeps: the last change's time (the record sync's folderMaxUpdateTime
     * once all are had) and its folder.
     */
    private JsonObject folderList(Req r) {
        Account a = r.user();
        long since = r.n("updateTime", 0);
        List<Folder> changed = new ArrayList<>();
        for (Folder f : folders.values()) {
            if (f.userId == a.userId && f.updateTime > since) {
                changed.add(f);
            }
        }
        changed.sort((x, y) -> Long.compare(x.updateTime, y.updateTime));
        JsonArray list = new JsonArray();
        long last = since;
        String lastId = r.s("lastFolderId", "");
        for (Folder f : changed) {
            list.add(folderJson(f));
            last = f.updateTime;
            lastId = f.folderId;
        }
        return ok(o("folderDetailList", list, "lastUpdateTime", String.valueOf(last), "lastFolderId", lastId));
    }

    private JsonObject createFolder(Req r) {
        Account a = r.user();
        Folder f = new Folder();
        f.folderId = s.newId("D");
        f.userId = a.userId;
        f.name = r.s("name", "");
        f.color = r.s("color", "");
        f.createTime = System.currentTimeMillis();
        f.updateTime = f.createTime;
        folders.put(f.folderId, f);
        return ok(folderJson(f));
    }

    private Folder folder(Req r, String id) {
        Folder f = id == null ? null : folders.get(id);
        if (f == null || f.userId != r.user().userId || f.deleted) {
            throw new Refused(OrderArea.ORDER_MISSING, "no such folder");
        }
        return f;
    }

    private JsonObject updateFolder(Req r) {
        Folder f = folder(r, r.s("folderId"));
        f.name = r.s("name", f.name);
        f.color = r.s("color", f.color);
        f.updateTime = System.currentTimeMillis();
        return ok(folderJson(f));
    }

    /** Deletes the folder; its records go back to "all files". */
    private JsonObject deleteFolder(Req r) {
        Folder f = folder(r, r.s("folderId"));
        f.deleted = true;
        f.updateTime = System.currentTimeMillis();
        for (TranscriptOrder o : s.orders.customer(f.userId).orders) {
            if (f.folderId.equals(o.folderId)) {
                o.folderId = "";
                o.updateTime = f.updateTime;
            }
        }
        return ok(o("taskId", task("deleteFolder", f.folderId)));
    }

    private JsonObject moveToFolder(Req r) {
        Account a = r.user();
        String folderId = r.s("folderId", "");
        if (!folderId.isEmpty()) {
            folder(r, folderId);
        }
        for (JsonElement e : arr(r.obj(), "moveFileList")) {
            String orderId = str(e.getAsJsonObject(), "orderId");
            for (TranscriptOrder o : s.orders.customer(a).orders) {
                if (o.orderId.equals(orderId)) {
                    o.folderId = folderId;
                    o.updateTime = System.currentTimeMillis();
                }
            }
        }
        return ok();
    }

    /** Sorts the given records into folders named by their first word. */
    private JsonObject autoOrganize(Req r) {
        Account a = r.user();
        StringBuilder ids = new StringBuilder();
        for (JsonElement e : arr(r.obj(), "autoOrganizeFileList")) {
            ids.append(str(e.getAsJsonObject(), "orderId")).append(',');
        }
        return ok(o("taskId", task("organize:" + a.userId, ids.toString()), "estimatedTime", 0));
    }

    private String lastOrganize(long userId) {
        String last = null;
        for (Map.Entry<String, String[]> e : tasks.entrySet()) {
            if (e.getValue()[0].equals("organize:" + userId) && (last == null || e.getKey().compareTo(last) > 0)) {
                last = e.getKey();
            }
        }
        return last;
    }

    private JsonObject autoOrganizeResult(Req r) {
        Account a = r.user();
        String taskId = r.s("taskId", "");
        if (taskId.isEmpty()) {
            taskId = lastOrganize(a.userId);
        }
        String[] t = taskId == null ? null : tasks.get(taskId);
        if (t == null) {
            return ok(o("taskStatus", "none", "taskResults", new JsonArray()));
        }
        Map<String, JsonArray> groups = new java.util.LinkedHashMap<>();
        for (String id : t[1].split(",")) {
            TranscriptOrder o = s.orders.findOrder(id);
            if (o != null && o.userId == a.userId) {
                String name = o.name.split("[\\s_.-]")[0];
                groups.computeIfAbsent(name, k -> new JsonArray()).add(o("orderId", o.orderId,
                        "audioId", o.audios.get(0).audioId, "fileSource", "APP"));
            }
        }
        JsonArray results = new JsonArray();
        int n = 0;
        for (Map.Entry<String, JsonArray> g : groups.entrySet()) {
            results.add(o("taskFolderResultId", taskId + "-" + n++, "folderName", g.getKey(), "folderColor", "",
                    "folderDesc", "", "folderFileNum", g.getValue().size(), "fileList", g.getValue()));
        }
        return ok(o("taskId", taskId, "taskStatus", "completed", "applyStatus", "0",
                "fileNum", t[1].split(",").length, "successFileNum", t[1].split(",").length, "taskResults", results));
    }

    private JsonObject applyOrganize(Req r) {
        Account a = r.user();
        JsonObject result = autoOrganizeResult(r).getAsJsonObject("biz");
        JsonArray moved = new JsonArray();
        for (JsonElement e : arr(result, "taskResults")) {
            Folder f = new Folder();
            f.folderId = s.newId("D");
            f.userId = a.userId;
            f.name = str(e.getAsJsonObject(), "folderName");
            f.createTime = System.currentTimeMillis();
            f.updateTime = f.createTime;
            folders.put(f.folderId, f);
            for (JsonElement x : arr(e.getAsJsonObject(), "fileList")) {
                TranscriptOrder o = s.orders.findOrder(str(x.getAsJsonObject(), "orderId"));
                o.folderId = f.folderId;
                o.updateTime = f.updateTime;
                moved.add(o("folderId", f.folderId, "orderAudioInfoList", o("audioId", o.audios.get(0).audioId, "orderId", o.orderId)));
            }
        }
        return ok(o("moveFileResultList", moved));
    }

    /** The records whose name or transcript holds the words. */
    private JsonObject search(Req r) {
        Account a = r.user();
        String words = r.s("keyword", r.s("query", r.s("content", "")));
        JsonArray hits = new JsonArray();
        for (TranscriptOrder o : orders(a)) {
            if (!o.deleted && !words.isEmpty() && (o.name.contains(words)
                    || o.status == OrderArea.DONE && plainText(o.audios.get(0)).contains(words))) {
                hits.add(o("orderId", o.orderId, "orderName", o.name, "audioId", o.audios.get(0).audioId));
            }
        }
        return ok(o("result", hits.toString()));
    }

    private JsonObject rename(Req r) {
        String name = r.s("orderName", r.s("audioName", r.s("name", "")));
        if (name.isEmpty()) {
            throw new Refused(TjAppServer.BAD_REQUEST, "no name");
        }
        if (r.var("orderId") != null) {
            TranscriptOrder o = s.orders.order(r, r.var("orderId"));
            o.name = name;
            o.audios.get(0).name = name;
            o.updateTime = System.currentTimeMillis();
        } else {
            audio(r, r.var("audioId")).name = name;
        }
        return ok();
    }

    // ---------------------------------------------------------------- results

    /** The audio of this id among the user's orders. */
    Audio audio(Req r, String audioId) {
        return audioOrder(r, audioId).audios.stream().filter(x -> x.audioId.equals(audioId) || audioId.equals(x.fileId))
                .findFirst().get();
    }

    /** The order of the audio of this id (the app names an audio by its id or by its file's). */
    TranscriptOrder audioOrder(Req r, String audioId) {
        for (TranscriptOrder o : orders(r.user())) {
            for (Audio au : o.audios) {
                if (au.audioId.equals(audioId) || au.fileId != null && au.fileId.equals(audioId)) {
                    return o;
                }
            }
        }
        throw new Refused(OrderArea.ORDER_MISSING, "no such audio");
    }

    /** The audio of a finished order; refused while the engine is still working. */
    private Audio doneAudio(Req r, String audioId) {
        TranscriptOrder o = audioOrder(r, audioId);
        if (o.status != OrderArea.DONE) {
            throw new Refused("200012", "transcription not done yet");
        }
        return audio(r, audioId);
    }

    /** Type 3 the transcript, 8 with modal particles filtered (resultType 3); a person's transcript (not a machine order's) is plain text. */
    private JsonObject result(Req r) {
        Audio au = doneAudio(r, r.var("audioId"));
        TranscriptOrder o = audioOrder(r, au.audioId);
        return ok(o("type", "3".equals(r.s("resultType")) ? "8" : "3", "saveTime", o.completeTime,
                "transcriptResult", o.type == 1 ? sentenceJson(au) : plainText(au)));
    }

    private JsonObject roleResult(Req r) {
        Audio au = doneAudio(r, r.var("audioId"));
        TranscriptOrder o = audioOrder(r, au.audioId);
        return ok(o("type", 1, "saveTime", o.completeTime, "transcriptResult", paragraphJson(au),
                "transcriptResultRoles", "", "isFilterModalParticle", 0));
    }

    private JsonObject resultV4(Req r) {
        Audio au = doneAudio(r, r.var("audioId"));
        TranscriptOrder o = audioOrder(r, au.audioId);
        String type = r.s("resultType", "16");
        String result = "50".equals(type) ? outline(au) : sentenceJson(au);
        long version = resultVersions.getOrDefault(au.audioId, 1L);
        return ok(o("transcriptResult", result, "version", String.valueOf(version), "type", 1, "saveTime", o.completeTime,
                "languageType", o.languageType, "audioName", au.name, "orderFrom", 1, "originalTextNum",
                String.valueOf(plainText(au).length()), "originalTextDeletedNum", "0", "mindMapThumbnailUrl", ""));
    }

    /** The user's edited transcript replaces the engine's (a new version). */
    private JsonObject saveResult(Req r) {
        Audio au = doneAudio(r, r.var("audioId"));
        String text = new String(r.raw, StandardCharsets.UTF_8);
        editedResults.put(au.audioId, text);
        long version = resultVersions.merge(au.audioId, 1L, Long::sum) + 0;
        resultVersions.put(au.audioId, Math.max(version, 2));
        return ok(o("version", resultVersions.get(au.audioId), "currentTextVersion", resultVersions.get(au.audioId),
                "transVersion", 1));
    }

    /**
     * The older generic service (PostRequestThread: POST service/do?c=code&sid=session, body
     * {"base","param"}), for the codes built screens send it: 2001 the order list, 2002 an order,
     * 2003 an audio's transcript, 2010 the user's edited transcript.
     */
    private JsonObject serviceDo(Req r) {
        r.headers.put("x-session-id", r.query.get("sid"));
        JsonObject param = r.obj().has("param") ? r.obj().getAsJsonObject("param") : new JsonObject();
        param.keySet().forEach(k -> r.query.put(k, str(param, k)));
        r.body = param;
        r.vars.put("audioId", r.s("audioId", ""));
        switch (r.query.getOrDefault("c", "")) {
            case "2001":
                return s.orders.listOrders(r);
            case "2002":
                return ok(o("serviceTime", System.currentTimeMillis(), "order", s.orders.orderJson(s.orders.order(r, r.s("orderId", "")))));
            case "2003":
                r.query.put("resultType", r.s("type", "1"));
                return result(r);
            case "2010":
                r.raw = r.s("result", "").getBytes(StandardCharsets.UTF_8);
                return saveResult(r);
            default:
                throw new Refused(TjAppServer.NOT_FOUND, "no such request code");
        }
    }

    /** Each user's cloud space, in bytes (the server's setting). */
    public volatile long cloudSpace = 5L << 30;

    long usedSpace(Account a) {
        return files.values().stream().filter(f -> f.userId == a.userId).mapToLong(f -> f.size).sum();
    }

    /** A document sent for translation, with the language pair it is ordered in (the app's codes). */
    public static class Document {
        long userId;
        byte[] bytes;
        int words;
        public long orderedAt;
        public int from;
        public int to;
    }

    static final int DOCUMENT_WORDS = 10000;
    /** The translation languages by the app's codes (TranslateUploadActivity.getLangCodes). */
    static final String[] LANGUAGE_TAGS = {"", "zh", "en", "ru", "ja", "ko", "fr", "de"};
    public final Map<String, Document> documents = new ConcurrentHashMap<>();

    private Document document(Req r) {
        Document d = documents.get(r.var("id"));
        if (d == null || d.userId != r.user().userId) {
            throw new Refused(FILE_MISSING, "no such document");
        }
        return d;
    }

    /**
     * The one part of the multipart upload is the document; its words are the characters of its
     * text (a .docx's word/document.xml without its tags). The engine stand-in cannot translate a
     * document: the translation it serves is the document as sent.
     */
    private JsonObject uploadDocument(Req r) throws java.io.IOException {
        String type = r.headers.getOrDefault("content-type", "");
        String raw = new String(r.raw, StandardCharsets.ISO_8859_1);
        int start = raw.indexOf("\r\n\r\n") + 4;
        int end = raw.indexOf("\r\n--" + type.substring(type.indexOf("boundary=") + 9), start);
        Document d = new Document();
        d.userId = r.user().userId;
        d.bytes = raw.substring(start, end).getBytes(StandardCharsets.ISO_8859_1);
        String text = new String(d.bytes, StandardCharsets.UTF_8);
        try (java.util.zip.ZipInputStream zip = new java.util.zip.ZipInputStream(new java.io.ByteArrayInputStream(d.bytes))) {
            for (java.util.zip.ZipEntry e; (e = zip.getNextEntry()) != null; ) {
                if (e.getName().equals("word/document.xml")) {
                    text = new String(zip.readAllBytes(), StandardCharsets.UTF_8).replaceAll("<[^>]*>", "");
                }
            }
        }
        d.words = text.replaceAll("\\s", "").length();
        String id = s.newId("");
        documents.put(id, d);
        return ok(o("documentId", id, "wordCount", String.valueOf(d.words)));
    }

    /** Sizes the recordings put in cloud space are to have, by file id. */
    private final Map<String, Long> cloudSizes = new ConcurrentHashMap<>();

    /** A recording put in cloud space: refused (988888) when it does not fit. */
    private JsonObject createCloudFile(Req r) {
        Account a = r.user();
        long size = r.n("size", 0);
        if (usedSpace(a) + size > cloudSpace) {
            throw new Refused("988888", "not enough cloud space");
        }
        StoredFile f = new StoredFile();
        f.fileId = s.newId("F");
        f.userId = a.userId;
        f.name = r.s("fileName", "audio");
        files.put(f.fileId, f);
        cloudSizes.put(f.fileId, size);
        return ok(o("id", f.fileId));
    }

    /** One chunk (4-byte length, JSON head, bytes); chunk 0, head only, asks how much is there. */
    private JsonObject cloudChunk(Req r) {
        StoredFile f = file(r.var("fileId"));
        if (f == null || f.userId != r.user().userId) {
            throw new Refused(FILE_MISSING, "no such cloud file");
        }
        int dataStart = 4 + ByteBuffer.wrap(r.raw).getInt();
        f.bytes.write(r.raw, dataStart, r.raw.length - dataStart);
        f.size = f.bytes.size();
        f.complete = f.size >= cloudSizes.getOrDefault(f.fileId, 0L);
        return ok(o("fileId", f.fileId, "chunkIndex", Integer.parseInt(r.var("n")), "curUploadedSize", f.size));
    }

    /** When a real-time transcript was last saved by its user. */
    private final Map<String, Long> savedAt = new ConcurrentHashMap<>();

    /**
     * The recorder's real-time audio does not reach this server: a session's audio is a WAV of
     * silence of its length (this many bytes), and its transcript is the engine stand-in's, from it.
     */
    static long rtAudioBytes(long durationMs) {
        return 44 + durationMs * 32;
    }

    /** The audio of the user's real-time order of this audio id, as the engine stand-in reads it. */
    private Audio rtAudio(Req r) {
        for (OrderArea.RtOrder o : s.orders.customer(r.user()).rtOrders) {
            if (!o.deleted && r.var("audioId").equals(o.audioId)) {
                Audio au = new Audio();
                au.audioId = o.audioId;
                au.name = o.name;
                au.durationMs = o.durationMs;
                savedAt.putIfAbsent(o.audioId, o.createTime + o.durationMs);
                return au;
            }
        }
        throw new Refused(OrderArea.ORDER_MISSING, "no such real-time audio");
    }

    /** Type 3 the transcript, 8 with modal particles filtered (resultType 3). */
    private JsonObject rtResult(Req r) {
        Audio au = rtAudio(r);
        String text = editedResults.containsKey(au.audioId) ? editedResults.get(au.audioId)
                : o("datalist", com.google.gson.JsonParser.parseString(sentenceJson(au))).toString();
        return ok(o("type", "3".equals(r.s("resultType")) ? "8" : "3", "saveTime", savedAt.get(au.audioId), "transcriptResult", text));
    }

    private JsonObject incrementResult(Req r) {
        String audioId = r.s("audioId");
        long version = audioId == null ? 1 : resultVersions.getOrDefault(audioId, 1L);
        return ok(o("version", version, "currentTextVersion", version, "transVersion", 1));
    }

    private JsonObject smartTitle(Req r) {
        Audio au = doneAudio(r, r.s("audioId"));
        return ok(o("audioId", au.audioId, "smartTitleStatus", "completed",
                "smartTitleContent", au.name + "（" + clock(au.durationMs) + "）"));
    }

    private JsonObject outLink(Req r) {
        Audio au = audio(r, r.s("audioId"));
        String link = s.url() + "AudioStreamService/v1/audios/" + au.audioId + "/data?fileId=" + au.fileId;
        return ok(o("audioOutLink", link, "denoiseAudioOutLink", link));
    }

    private JsonObject translate(Req r) {
        String audioId = r.s("audioId", "");
        doneAudio(r, audioId);
        translating.put(audioId, true);
        return ok(o("translateStatus", 2));
    }

    /** The engine does not translate: the translation is the transcript, marked with the target language. */
    private JsonObject translation(Req r) {
        Audio au = doneAudio(r, r.var("audioId"));
        if (!translating.containsKey(au.audioId)) {
            return ok(o("translateStatus", 0, "translation", "", "transVersion", 0));
        }
        return ok(o("translateStatus", 2, "translation", sentenceJson(au), "transVersion", 1));
    }

    /**
     * The paragraphs sent for an incremental translation come back exactly as they were sent,
     * untranslated, always at version 1; a real translation service would return them in the
     * target language.
     */
    private JsonObject incrementTranslation(Req r) {
        JsonArray paragraphs = new JsonArray();
        for (JsonElement e : arr(r.obj(), "paragraphs")) {
            paragraphs.add(e);
        }
        return ok(o("paragraphs", paragraphs, "transVersion", 1));
    }

    private JsonObject preGenerate(Req r) {
        Audio au = doneAudio(r, r.s("audioId"));
        String url = s.url() + "share/" + au.audioId;
        return ok(o("audioId", au.audioId, "url", url, "valid", true, "shareLink", o("url", url)));
    }

    /**
     * No share is recorded: the link is this server's own share path plus the audio id (or a fresh
     * id when none is given), and the activate call answers valid for any link.
     */
    private JsonObject share(Req r) {
        String audioId = r.s("audioId", "");
        String url = s.url() + "share/" + (audioId.isEmpty() ? s.newId("P") : audioId);
        return ok(o("shareUrl", url, "url", url, "shareId", s.newId("SH")));
    }

    // ---------------------------------------------------------------- languages

    /** The engine's languages: type, name, abbreviation. */
    static final String[][] LANGUAGES = {{"1", "中文普通话", "cn"}, {"2", "英语", "en"}, {"3", "粤语", "yue"}};

    private JsonObject languageConfig(Req r) {
        JsonArray list = new JsonArray();
        for (String[] l : LANGUAGES) {
            list.add(o("lgType", l[0], "sn", l[1], "tn", l[1], "tag", l[2], "status", "enable", "supRight", "1",
                    "translate", "1", "chapterView", "1"));
        }
        JsonObject biz = new JsonObject();
        for (String kind : new String[] {"deviceURT", "appURT", "appRT", "artifical", "deviceRT"}) {
            biz.add(kind, list);
        }
        return ok(biz);
    }

    /** What a device's recordings may be transcribed (and translated) from and into. */
    private JsonObject supportedLanguages(Req r) {
        JsonArray list = new JsonArray();
        for (String[] from : LANGUAGES) {
            for (String[] to : LANGUAGES) {
                if (from == to || "1".equals(from[0]) || "1".equals(to[0])) {
                    list.add(o("source", from[1], "sourceAbbr", from[2], "sourceNum", Integer.parseInt(from[0]),
                            "sourceEnAbbr", from[2], "target", to[1], "targetAbbr", to[2], "targetEnAbbr", to[2],
                            "tag", from == to ? "" : "translate", "writeDirection", "ltr"));
                }
            }
        }
        JsonObject answer = ok(list);
        answer.add("list", list);
        return answer;
    }

    // ---------------------------------------------------------------- podcasts

    static final long EPISODE_MS = 60000;
    /** A WAV file's 44-byte header and the episode's samples at the recordings' byte rate. */
    static final int EPISODE_BYTES = (int) rtAudioBytes(EPISODE_MS);

    /** The link's last path segment names its episode; a minute of silence the server serves. */
    private JsonObject parsePodcast(Req r) {
        r.user();
        String link = r.s("linkAddress", "");
        String name = link.replaceAll("[?#].*", "").replaceAll("/+$", "");
        name = name.substring(name.lastIndexOf('/') + 1).replaceAll("[^\\w.-]", "");
        if (link.isEmpty() || name.isEmpty()) {
            throw new Refused(TjAppServer.BAD_REQUEST, "not a podcast link");
        }
        JsonArray list = new JsonArray();
        list.add(o("fileName", name, "fileLink", s.url() + "PodcastService/v1/episodes/" + name + ".wav",
                "fileDuration", EPISODE_MS, "fileSize", EPISODE_BYTES, "coverImageLink", ""));
        return ok(o("fileList", list));
    }

    private synchronized Raw episode(Req r) {
        return new Raw("audio/wav", wav(EPISODE_MS));
    }

    /**
     * Enough rights when the user's machine minutes cover the episode: no rights to recommend
     * ("NONE", which the podcast screen reads as "go on with the import"); else the machine card.
     */
    private JsonObject podcastRights(Req r) {
        Account a = r.user();
        long minutes = (r.n("audioDuration", 0) + 59999) / 60000;
        double held = 0;
        for (OrderArea.Quota q : s.orders.customer(a).quotas) {
            if ("1".equals(q.type) && q.expireTime > System.currentTimeMillis()) {
                held += q.quantity - q.used;
            }
        }
        return ok(o("sufficientRights", held >= minutes ? "1" : "0", "recommendRights", held >= minutes ? "NONE" : "11"));
    }

    // ---------------------------------------------------------------- AI

    String task(String kind, String audioId) {
        String id = s.newId("K");
        tasks.put(id, new String[] {kind, audioId});
        return id;
    }

    static final String SUMMARY = "HYJY_CBB_ADAPTIVE";
    static final String INFOGRAPHIC = "INFOGRAPHIC_SUMMARY";
    static final String MIND_MAP = "MIND_MAP";

    /** The one task of a kind on an audio: its id names both. */
    String aiTask(String kind, Audio au) {
        String id = kind + "-" + au.audioId;
        tasks.put(id, new String[] {kind, au.audioId});
        return id;
    }

    private String audioIdOf(Req r) {
        String audioId = r.s("audioId");
        if (audioId == null && r.s("orderId") != null) {
            TranscriptOrder o = s.orders.order(r, r.s("orderId"));
            audioId = o.audios.get(0).audioId;
        }
        if (audioId == null) {
            throw new Refused(TjAppServer.BAD_REQUEST, "no audio");
        }
        return audioId;
    }

    private JsonObject taskInfo(Audio au, String type) {
        String template = templates.getOrDefault(au.audioId, "default");
        return o("taskId", aiTask(type, au), "taskType", type, "taskStatus", "completed", "failReason", "",
                "templateId", template, "templateName", templateName(template));
    }

    private static String templateName(String id) {
        return "meeting".equals(id) ? "会议纪要" : "lecture".equals(id) ? "课堂笔记" : "通用纪要";
    }

    private JsonObject generateSummary(Req r) {
        Audio au = doneAudio(r, audioIdOf(r));
        return ok(o("imageTextTask", taskInfo(au, INFOGRAPHIC), "mindMapTask", taskInfo(au, MIND_MAP)));
    }

    private JsonObject summaryResult(Req r) {
        Audio au = doneAudio(r, audioIdOf(r));
        return ok(o("adaptiveSummary", o("taskId", aiTask(SUMMARY, au), "taskStatus", "completed", "aiResult", minutes(au))));
    }

    /** The AI tasks of a recording: done as soon as its transcript is. */
    private JsonObject summaryTasks(Req r) {
        String audioId = audioIdOf(r);
        JsonArray list = new JsonArray();
        if (audioOrder(r, audioId).status == OrderArea.DONE) {
            Audio au = audio(r, audioId);
            list.add(taskInfo(au, SUMMARY));
            list.add(taskInfo(au, INFOGRAPHIC));
            list.add(taskInfo(au, MIND_MAP));
        }
        return ok(list);
    }

    private JsonObject generateMindMap(Req r) {
        return ok(taskInfo(doneAudio(r, audioIdOf(r)), MIND_MAP));
    }

    private JsonObject generateImageText(Req r) {
        return ok(taskInfo(doneAudio(r, audioIdOf(r)), INFOGRAPHIC));
    }

    private String[] taskOf(Req r) {
        String[] t = tasks.get(r.s("taskId", ""));
        if (t == null) {
            throw new Refused(OrderArea.ORDER_MISSING, "no such task");
        }
        return t;
    }

    private JsonObject imageTextResult(Req r) {
        String[] t = taskOf(r);
        Audio au = doneAudio(r, t[1]);
        JsonArray result = new JsonArray();
        result.add(o("contents", o("content", minutes(au)).toString()));
        return ok(o("taskId", r.s("taskId"), "taskStatus", "completed", "failReason", "",
                "aiResult", o("result", result).toString(), "infographicThumbnailUrl", ""));
    }

    private JsonObject templates(Req r) {
        String audioId = r.s("audioId", "");
        try {
            audioId = audio(r, audioId).audioId;
        } catch (RuntimeException e) {
            // templates of no particular recording
        }
        String current = templates.getOrDefault(audioId, "default");
        JsonArray list = new JsonArray();
        for (String[] t : new String[][] {{"default", "通用纪要"}, {"meeting", "会议纪要"}, {"lecture", "课堂笔记"}}) {
            list.add(o("templateId", t[0], "templateName", t[1], "name", t[1], "title", t[1], "description", t[1],
                    "color", "", "imageUrl", "", "tip", "", "label", new JsonArray(), "tasks", new JsonArray()));
        }
        return ok(o("experienceLabel", false, "currentTemplateId", current, "templates", list));
    }

    private JsonObject switchTemplate(Req r) {
        Audio au = doneAudio(r, audioIdOf(r));
        templates.put(au.audioId, r.s("templateId", "default"));
        JsonArray list = new JsonArray();
        list.add(taskInfo(au, SUMMARY));
        list.add(taskInfo(au, INFOGRAPHIC));
        return ok(o("tasks", list));
    }

    private JsonObject aiPowerResult(Req r) {
        String audioId = audioIdOf(r);
        Audio au = doneAudio(r, audioId);
        // the chapter quick view of the result page is the list of chapters; other tasks, the minutes
        String result = "CHAPTER_QUICK_VIEW".equals(r.s("taskType")) ? chapters(au).toString() : minutes(au);
        return ok(o("taskStatus", "completed", "failReason", "", "aiResult", result));
    }

    /** A recording's live paragraphs sent for chapters (ws text, pg start, pd end), by task id. */
    private final Map<String, JsonArray> liveParagraphs = new ConcurrentHashMap<>();

    private JsonObject chapterTask(Req r) {
        String audioId = r.s("audioId", r.s("rttId", ""));
        String id = task("chapter", audioId);
        if (r.obj().has("ps")) {
            liveParagraphs.put(id, arr(r.obj(), "ps"));
        }
        return ok(o("taskId", id));
    }

    /** Chapters: one per paragraph, titled by its first sentence. */
    private JsonObject chapters(Req r) {
        String[] t = taskOf(r);
        JsonArray ps = new JsonArray();
        JsonArray live = liveParagraphs.get(r.s("taskId", ""));
        if (live != null) {
            // a recording's own paragraphs: one chapter each, titled by its first sentence
            for (JsonElement e : live) {
                String text = str(e.getAsJsonObject(), "ws");
                text = text == null ? "" : text;
                int end = text.indexOf('。');
                ps.add(o("title", end > 0 ? text.substring(0, end) : text, "pg", str(e.getAsJsonObject(), "pg"),
                        "pd", str(e.getAsJsonObject(), "pd"), "chapterContent", text));
            }
        } else {
            audioOrder(r, t[1]);
            ps = chapters(audio(r, t[1]));
        }
        return ok(o("taskId", r.s("taskId"), "taskStatus", "SUCCESS", "ps", ps, "type", 0, "errorMsg", ""));
    }

    /** A transcribed recording's chapters: one per paragraph, titled by its first sentence. */
    private JsonArray chapters(Audio au) {
        JsonArray ps = new JsonArray();
        Sentence first = null;
        List<Sentence> all = sentences(au);
        for (int i = 0; i < all.size(); i++) {
            Sentence st = all.get(i);
            first = first == null || first.paragraph != st.paragraph ? st : first;
            if (i == all.size() - 1 || all.get(i + 1).paragraph != st.paragraph) {
                ps.add(o("title", first.content, "pg", String.valueOf(first.start), "pd", String.valueOf(st.end),
                        "chapterContent", first.content));
            }
        }
        return ps;
    }

    private JsonObject textTask(Req r) {
        String audioId = audioIdOf(r);
        doneAudio(r, audioId);
        return ok(o("taskId", task("text", audioId), "audioId", audioId, "taskStatus", "completed"));
    }

    private JsonObject textTaskResult(Req r) {
        String[] t = taskOf(r);
        Audio au = doneAudio(r, t[1]);
        return ok(o("taskId", r.s("taskId"), "taskStatus", "completed", "failReason", "", "aiResult", minutes(au)));
    }

    private JsonObject regularityTask(Req r) {
        String audioId = audioIdOf(r);
        doneAudio(r, audioId);
        return ok(o("taskId", task("regularity", audioId), "taskStatus", "completed"));
    }

    /** Regularity keeps the transcript as it is: every sentence, none deleted. */
    private JsonObject regularityResult(Req r) {
        String audioId = r.s("audioId") != null ? r.s("audioId") : taskOf(r)[1];
        Audio au = doneAudio(r, audioId);
        JsonArray result = new JsonArray();
        for (Sentence st : sentences(au)) {
            result.add(o("contents", st.content, "prl", "1", "timeOffset", st.start));
        }
        return ok(o("taskStatus", "completed", "resultVersion", "1", "originalTextNum", String.valueOf(plainText(au).length()),
                "originalTextDeletedNum", "0", "result", result, "roles", new JsonArray()));
    }

    /** An answer from the transcript: the sentences holding a word of the question, else the minutes. */
    String answer(Audio au, String question) {
        StringBuilder sb = new StringBuilder();
        for (Sentence st : sentences(au)) {
            for (String word : question.split("[\\s，。？?,.]+")) {
                if (word.length() > 1 && st.content.contains(word)) {
                    sb.append(clock(st.start)).append(' ').append(st.content).append('\n');
                    break;
                }
            }
        }
        return sb.length() > 0 ? sb.toString() : minutes(au);
    }

    /** Streams the answer as the chat reads it (one JSON event a line); the context id in a header. */
    private Object ask(Req r) {
        String audioId = audioIdOf(r);
        Audio au = doneAudio(r, audioId);
        JsonObject params = r.obj().has("params") && r.obj().get("params").isJsonObject()
                ? r.obj().getAsJsonObject("params") : r.obj();
        String question = str(params, "inputText") != null ? str(params, "inputText") : r.s("ask", r.s("question", ""));
        String answer = answer(au, question);
        chats.computeIfAbsent(audioId, k -> new CopyOnWriteArrayList<>()).add(new String[] {question, answer});
        StringBuilder stream = new StringBuilder();
        for (String line : answer.split("\n")) {
            stream.append(o("header", o("code", "0", "message", ""), "payload", o("text", o("text", line + "\n", "think", ""))))
                    .append('\n');
        }
        Raw raw = new Raw("text/event-stream;charset=UTF-8", stream.toString().getBytes(StandardCharsets.UTF_8));
        raw.headers.put("x-context-id", audioId);
        return raw;
    }

    private Object streamTask(Req r) {
        String[] t = taskOf(r);
        Audio au = doneAudio(r, t[1]);
        StringBuilder stream = new StringBuilder();
        for (String line : minutes(au).split("\n")) {
            stream.append(o("header", o("code", "0", "message", ""), "payload", o("text", o("text", line + "\n", "think", ""))))
                    .append('\n');
        }
        return new Raw("text/event-stream;charset=UTF-8", stream.toString().getBytes(StandardCharsets.UTF_8));
    }

    private JsonObject saveChat(Req r) {
        String audioId = audioIdOf(r);
        chats.computeIfAbsent(audioId, k -> new CopyOnWriteArrayList<>())
                .add(new String[] {r.s("ask", ""), r.s("answer", "")});
        return ok();
    }

    private JsonObject chatResult(Req r) {
        String audioId = audioIdOf(r);
        JsonArray list = new JsonArray();
        for (String[] turn : chats.getOrDefault(audioId, new ArrayList<>())) {
            list.add(o("ask", turn[0], "answer", turn[1], "zan", false));
        }
        return ok(o("contextId", audioId, "count", list.size(), "result", list));
    }

    private JsonObject chatHistory(Req r) {
        String audioId = audioIdOf(r);
        JsonArray list = new JsonArray();
        long time = System.currentTimeMillis();
        for (String[] turn : chats.getOrDefault(audioId, new ArrayList<>())) {
            list.add(o("chatId", audioId, "content", turn[0], "type", "question", "createTime", time, "refs", new JsonArray()));
            list.add(o("chatId", audioId, "content", turn[1], "type", "qa", "createTime", time, "refs", new JsonArray()));
        }
        return ok(o("chatId", audioId, "existCmd", false, "historyList", list));
    }

    private JsonArray questions(String name) {
        JsonArray list = new JsonArray();
        String about = name.isEmpty() ? "" : "《" + name + "》";
        for (String q : new String[] {"总结一下" + about + "的要点", about + "讲了哪些内容？", about + "有哪些待办事项？"}) {
            list.add(o("text", q));
        }
        return list;
    }

    private JsonObject guessQuestions(Req r) {
        String audioId = audioIdOf(r);
        return ok(questions(doneAudio(r, audioId).name));
    }

    // ---------------------------------------------------------------- periodic reports

    /**
     * The user's report of a day ("daily-yyyyMMdd") or of the week from that day ("weekly-yyyyMMdd"):
     * figures from the recordings transcribed in the period; null when none was.
     */
    JsonObject report(Account a, String taskId) {
        String[] k = taskId.split("-");
        LocalDate from;
        try {
            from = LocalDate.parse(k[1], DateTimeFormatter.BASIC_ISO_DATE);
        } catch (RuntimeException e) {
            return null;
        }
        boolean weekly = "weekly".equals(k[0]);
        long start = from.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
        long end = from.plusDays(weekly ? 7 : 1).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
        long durationMs = 0;
        long words = 0;
        long createTime = 0;
        JsonArray lines = new JsonArray();
        JsonArray items = new JsonArray();
        for (TranscriptOrder o : orders(a)) {
            if (o.status != OrderArea.DONE || o.deleted || o.completeTime < start || o.completeTime >= end) {
                continue;
            }
            createTime = Math.max(createTime, o.completeTime);
            for (Audio au : o.audios) {
                durationMs += au.durationMs;
                words += plainText(au).length();
                lines.add(au.name + "（" + clock(au.durationMs) + "）：" + sentences(au).get(0).content);
                items.add(o("name", au.name, "audioId", au.audioId, "duration", au.durationMs));
            }
        }
        if (lines.size() == 0 || !"daily".equals(k[0]) && !weekly) {
            return null;
        }
        String headline = (weekly ? "本周" : "今日") + "转写录音 " + lines.size() + " 条，时长 " + clock(durationMs)
                + "，文字 " + words + " 字";
        JsonArray modules = new JsonArray();
        modules.add(o("type", "recordings", "title", "录音", "icon", "", "quote", "", "paragraphs", lines, "items", items));
        JsonArray days = new JsonArray();
        for (int i = 0; i < (weekly ? 7 : 1); i++) {
            days.add(o("weekday", from.plusDays(i).toString(), "weekdayLabel",
                    from.plusDays(i).getDayOfWeek().getDisplayName(TextStyle.SHORT, Locale.CHINA), "selected", true));
        }
        return o("taskId", taskId, "type", k[0], "date", from.toString(), "headline", headline, "body", headline,
                "mood", "", "taskStatus", "completed", "readStatus", "UNREAD", "pullStatus", "PULLED", "createTime", createTime,
                "reportDateListDisplay", from.getMonthValue() + "月" + from.getDayOfMonth() + "日",
                "reportDateDetailDisplay", from.toString(), "coveredDates", days, "modules", modules);
    }

    /** The user's reports in one page: a daily one for each day and a weekly one for each week (from Monday) with transcripts. */
    private JsonObject reports(Req r) {
        Account a = r.user();
        long after = "INCREMENTAL".equals(r.s("mode")) && r.s("nextCompletedTime") != null ? Long.parseLong(r.s("nextCompletedTime")) : 0;
        Set<String> ids = new TreeSet<>();
        for (TranscriptOrder o : orders(a)) {
            if (o.status == OrderArea.DONE && !o.deleted) {
                LocalDate day = Instant.ofEpochMilli(o.completeTime).atZone(ZoneId.systemDefault()).toLocalDate();
                ids.add("daily-" + day.format(DateTimeFormatter.BASIC_ISO_DATE));
                ids.add("weekly-" + day.minusDays(day.getDayOfWeek().getValue() - 1).format(DateTimeFormatter.BASIC_ISO_DATE));
            }
        }
        JsonArray list = new JsonArray();
        long latest = after;
        for (String id : ids) {
            JsonObject report = report(a, id);
            if (report.get("createTime").getAsLong() > after) {
                list.add(report);
                latest = Math.max(latest, report.get("createTime").getAsLong());
            }
        }
        return ok(o("hasMore", false, "periodicReports", list, "total", list.size(), "readCount", 0, "unreadCount", list.size(),
                "nextCompletedTime", latest, "lastestCompletedTime", latest));
    }

    private JsonObject favor(Req r) {
        String state = "1".equals(r.s("favorState", r.s("state", "1"))) ? "1" : "0";
        return ok(o("favorState", state, "rttId", r.s("rttId", ""), "seqNo", r.s("seqNo", "")));
    }
}
