/*
 * Helper for an audio record detail screen that renames records, parses transcripts, shares audio
 * or other files, deletes records and opens the share and customer service screens. It holds a
 * weak reference to the activity, which must be set through setActivityRef before any method that
 * uses it, and a caller handler that receives -4 when a share starts and -1 when it ends. Local
 * shares run on a pooled worker: the task stages the file under the share audio directory and
 * posts message 666 to messageHandler, which opens the system chooser. The two paragraph parsers
 * read the same per-sentence fields and start a new paragraph whenever the "si" value changes
 * between consecutive sentences.
 */
package com.elsavia.tjapp.bl.audiodetail.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import io.reactivex.functions.Action;
import event.EventPoster;
import app.data2.RecordManager;
import io.reactivex.disposables.Disposable;
import log.AppLogger;
import app.share.ShareFileUtil;
import app.values.TextHolder;
import worker.ThreadPools;

import com.elsavia.tjapp.R;
import com.elsavia.tjapp.bl.share.view.ShareActivity;
import com.elsavia.tjapp.config.AppConfig;
import com.elsavia.tjapp.entity.base.A1FileInfo;
import com.elsavia.tjapp.entity.request.ShareInfo;
import com.elsavia.tjapp.entity.response.Paragraph;
import com.elsavia.tjapp.entity.response.RecordInfo;
import com.elsavia.tjapp.entity.response.Sentence;
import com.elsavia.tjapp.request.ApiClient;
import com.elsavia.tjapp.request.ErrorConsumer;
import com.elsavia.tjapp.request.ResultCallback;
import com.elsavia.tjapp.usercenter.kefu.CustomerServiceActivity;
import com.elsavia.tjapp.utils.DateFormatUtils;
import com.elsavia.tjapp.utils.IDataUtils;
import com.elsavia.tjapp.utils.JsonUtils;
import com.elsavia.tjapp.utils.ResourceUtils;
import com.elsavia.tjapp.utils.system.FileUtils3;
import com.elsavia.tjapp.utils.system.StringUtils2;
import com.elsavia.tjapp.utils.ui.ToastUtils;
import com.iflytek.common.log.WzhLog;
import com.iflytek.common.utils.StringUtils;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AudioDetailShareHelper {
    /**
     * Caller's handler; receives only the codes -4 and -1 from this class.
     */
    private Handler uiHandler;
    private static String logTag = "a";
    /**
     * Weak, so the helper does not keep a closed screen alive; each use reads it again with get().
     */
    private WeakReference<Activity> activityRef;
    /**
     * Holds the last object parsed by parseDataListParagraphs after its "datalist" array has been
     * taken out.
     */
    private JSONObject dataJson = null;
    /**
     * Created on first share and then reused, so each share overwrites the same task's fields
     * before it is queued.
     */
    private ShareFileTask shareTask = null;

    /**
     * Built with the no-argument Handler constructor, so it runs on the looper of the thread that
     * creates the helper and carries results from the worker task back to that thread.
     */
    @SuppressLint("HandlerLeak")
    Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            // 666 is the code ShareFileTask sets; obj holds the staged file path returned by
            // prepareShareFile.
            if (msg.what == 666) {
                String fileNewName = msg.obj.toString();
                ShareFileUtil.shareFileChooser(activityRef.get(), fileNewName);
                // Tells the caller that the share step has finished once the chooser has been
                // requested.
                uiHandler.sendEmptyMessage(-1);
            }
        }
    };

    public AudioDetailShareHelper(Handler handler) {
        uiHandler = handler;
    }

    /**
     * Deletes every plain file in the directory, and empties and removes each subdirectory.
     * Returns false for a missing path or a non-directory, and true only if at least one
     * subdirectory was met, so a folder holding only files still returns false after being
     * emptied.
     */
    public static boolean clearDirectory(String delLujing) {
        File file = new File(delLujing);
        if (!file.exists()) {
            return false;
        }
        if (!file.isDirectory()) {
            return false;
        }
        String[] tempList = file.list();
        boolean flag = false;
        File temp = null;
        for (int i = 0; i < tempList.length; i++) {
            // Avoids a doubled separator when the given path already ends with one; the recursive
            // calls below always join with "/".
            if (delLujing.endsWith(File.separator)) {
                temp = new File(delLujing + tempList[i]);
            } else {
                temp = new File(delLujing + File.separator + tempList[i]);
            }
            if (temp.isFile()) {
                temp.delete();
            }
            // A subdirectory is emptied by the recursive call first, because File.delete does not
            // remove a directory that still has entries.
            if (temp.isDirectory()) {
                clearDirectory(delLujing + "/" + tempList[i]);
                deleteDirectory(delLujing + "/" + tempList[i]);
                flag = true;
            }
        }
        return flag;
    }

    /**
     * Empties the directory, then removes the directory itself; any exception is printed and
     * swallowed, so callers get no result.
     */
    public static void deleteDirectory(String filePath) {
        try {
            clearDirectory(filePath);
            String filePath2 = filePath.toString();
            File myfilePath = new File(filePath2);
            myfilePath.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the new name to the "remark_name" column and, only if that write succeeds, updates
     * the in-memory record and the file list manager before reporting true; a failed write reports
     * false and leaves both unchanged.
     */
    private void saveRemarkName(String remarkName, RecordInfo info, RemarkCallback callback) {
        boolean isSave = RecordManager.getInstance().updateColumn(info.getFileId(), "remark_name", remarkName);
        if (isSave) {
            info.setRemarkName(remarkName);
            // Keeps the file list manager in step with the database so other screens show the new
            // name.
            app.filelist.RecordManager.getInstance().updateRemarkName(info.getFileId(), remarkName);
            if (null != callback) {
                callback.onResult(true);
            }
        } else {
            if (null != callback) {
                callback.onResult(false);
            }
        }
    }

    /**
     * Asks the server to rename the file, then handles the reply by one of three outcomes. With
     * postTextEvent set, it posts the new name as a TextHolder event and the callback is never
     * called. Otherwise the name is saved locally only when audioId is non-empty and equals
     * currentAudioId; any other case reports false.
     */
    public void requestRemarkUpdate(final String currentAudioId, final String audioId, final String newName, final RecordInfo info, final boolean postTextEvent, final RemarkCallback callback) {
        // One-slot array so the anonymous callbacks can reach the Disposable that subscribe
        // returns; a plain local would have to be final and assigned before subscribe.
        Disposable[] disposables = new Disposable[1];
        disposables[0] = ApiClient.getInstance().renameAudioFile(info.getOrderId(), audioId, info.getFileSource(), newName)
                .subscribe(new ResultCallback<Object>() {
                       @Override
                       protected void onSuccess(Object response) {
                           if (postTextEvent) {
                               EventPoster.post(new TextHolder(newName));
                           } else if (!TextUtils.isEmpty(audioId) && currentAudioId.equals(audioId)) {
                               saveRemarkName(newName, info, callback);
                           } else {
                               if (null != callback) {
                                   callback.onResult(false);
                               }
                           }
                       }

                       @Override
                       protected void onFailure(String errorCode, String errMess) {
                           if (null != callback) {
                               callback.onResult(false);
                           }
                       }
                   },
                        new ErrorConsumer() {
                            @Override
                            public void onError() {
                                if (null != callback) {
                                    callback.onResult(false);
                                }
                                // Releases the subscription after a stream error, once the
                                // callback has heard false.
                                disposables[0].dispose();
                            }
                        },
                        new Action() {
                            @Override
                            public void run() throws Exception {
                                // Completion action; disposes the subscription once the request
                                // stream ends normally.
                                disposables[0].dispose();
                            }
                        });
    }

    public void setActivityRef(WeakReference<Activity> activityRef) {
        this.activityRef = activityRef;
    }

    /**
     * Reads a JSON array from the given input through FileUtils3 and groups consecutive sentences
     * by "si". Example: si values 0,0,1,1,0 give three paragraphs indexed 0,1,2 holding two, two
     * and one sentence, because only a change from the previous item opens a new paragraph. Items
     * that are not objects are skipped; any other error is logged and the paragraphs built so far
     * are returned.
     */
    public List<Paragraph> parseSentenceParagraphs(String str) {
        List<Paragraph> list = new ArrayList<>();
        try {
            JSONArray jsArray = FileUtils3.readJsonArray(str);
            if (jsArray != null && jsArray.length() > 0) {
                int lastSi = -1;
                List<Sentence> curList = null;

                int len = jsArray.length();
                Paragraph curPg = null;
                JSONObject itemJson = null;
                int pindex = -1;
                for (int i = 0; i < len; i++) {
                    try {
                        itemJson = jsArray.getJSONObject(i);
                    } catch (JSONException e) {
                        continue;
                    }
                    Sentence st = new Sentence();
                    st.setContent(JsonUtils.optString(itemJson, "content"));
                    // Times arrive in milliseconds and are stored in seconds, so a startTime of
                    // 1500 becomes 1.5.
                    st.setStartTime(((float) JsonUtils.optDouble(itemJson, "startTime")) / 1000);
                    st.setEndTime(((float) JsonUtils.optDouble(itemJson, "endTime")) / 1000);
                    st.setIndex(JsonUtils.optInt(itemJson, "index"));
                    st.setSi(JsonUtils.optInt(itemJson, "si"));
                    st.setSc(JsonUtils.optString(itemJson, "sc"));
                    st.setSpeaker(JsonUtils.optString(itemJson, "speaker"));
                    StringUtils2.safeLength(st.getContent());
                    // lastSi starts at -1, so the first sentence always opens paragraph 0 unless
                    // its si is also -1; in that case curList is still null at the add below, and
                    // the outer catch logs the error and returns an empty list.
                    if (lastSi != st.getSi()) {
                        lastSi = st.getSi();
                        pindex++;
                        curPg = new Paragraph();
                        curPg.setIndex(pindex);
                        curList = new ArrayList<>();
                        curPg.setSentences(curList);
                        list.add(curPg);
                    }
                    curList.add(st);
                }
            }
        } catch (Exception e) {
            AppLogger.error(logTag, "", e);
        }
        return list;
    }

    /**
     * Same grouping as parseSentenceParagraphs, but the input is a JSON object text whose
     * "datalist" array holds the sentences. Empty text returns an empty list without touching
     * dataJson.
     */
    public List<Paragraph> parseDataListParagraphs(String str) {
        List<Paragraph> list = new ArrayList<>();
        try {
            if (TextUtils.isEmpty(str)) {
                return list;
            }
            JSONObject json = new JSONObject(str);
            dataJson = json;
            // remove both returns the array and takes it out of dataJson, so the stored object
            // keeps only the other keys.
            JSONArray jsArray = (JSONArray) json.remove("datalist");
            if (jsArray != null && jsArray.length() > 0) {
                int lastSi = -1;
                List<Sentence> curList = null;

                int len = jsArray.length();
                Paragraph curPg = null;
                JSONObject itemJson = null;
                int pindex = -1;
                for (int i = 0; i < len; i++) {
                    try {
                        itemJson = jsArray.getJSONObject(i);
                    } catch (JSONException e) {
                        continue;
                    }
                    Sentence st = new Sentence();
                    st.setContent(JsonUtils.optString(itemJson, "content"));
                    st.setStartTime(((float) JsonUtils.optDouble(itemJson, "startTime")) / 1000);
                    st.setEndTime(((float) JsonUtils.optDouble(itemJson, "endTime")) / 1000);
                    st.setIndex(JsonUtils.optInt(itemJson, "index"));
                    st.setSi(JsonUtils.optInt(itemJson, "si"));
                    st.setSc(JsonUtils.optString(itemJson, "sc"));
                    st.setSpeaker(JsonUtils.optString(itemJson, "speaker"));
                    StringUtils2.safeLength(st.getContent());
                    if (lastSi != st.getSi()) {
                        lastSi = st.getSi();
                        pindex++;
                        curPg = new Paragraph();
                        curPg.setIndex(pindex);
                        curList = new ArrayList<>();
                        curPg.setSentences(curList);
                        list.add(curPg);
                    }
                    curList.add(st);
                }
            }
        } catch (Exception e) {
            AppLogger.error(logTag, "", e);
        }
        return list;
    }

    /**
     * Receives true only after the local database write succeeds.
     */
    public interface RemarkCallback {
        void onResult(boolean success);
    }

    /**
     * Renames a record: without a server text id the name is only saved locally, otherwise the
     * server rename runs first and the local save follows only when textId equals currentAudioId.
     */
    public void renameRecord(final String currentAudioId, final String textId, final String newName, final RecordInfo info, final RemarkCallback callback) {
        WzhLog.e("zqz", textId + "audioId");
        if (TextUtils.isEmpty(textId)) {
            saveRemarkName(newName, info, callback);
            return;
        }
        requestRemarkUpdate(currentAudioId, textId, newName, info, false, callback);
    }


    /**
     * Entry point for sharing a record: logs a usage event, blocks records whose origin is 6 to 9
     * while their sync status says they are busy, then sends audio to shareLocalAudio and other
     * types to shareLocalFile. Both routes need a non-null path that exists on disk, or a
     * not-found toast is shown.
     */
    public void shareRecord(RecordInfo info) {
        IDataUtils.reportEventForUser(activityRef.get(), "H060005");

        // Origin is compared as text, so an origin of 6 becomes "6" and takes this check.
        if (info != null && (TextUtils.equals("6", info.getOrigin() + "") || TextUtils.equals(info.getOrigin() + "", "7")
                || TextUtils.equals(info.getOrigin() + "", "8") || TextUtils.equals(info.getOrigin() + "", "9"))) {
            A1FileInfo file = info.getExtrainfo().getFile();
            // Status 0 or 1 shows the sync-in-progress toast and status 3 or 4 the recording
            // toast; any other status lets the share go on.
            if (file.getSynchronizeStatus() == 1 || file.getSynchronizeStatus() == 0) {
                ToastUtils.makeCustomToast("文件同步中，暂不支持分享", Toast.LENGTH_SHORT).show();
                return;
            } else if (file.getSynchronizeStatus() == 3 || file.getSynchronizeStatus() == 4) {
                ToastUtils.makeCustomToast("录音中，暂不支持分享", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        // An empty file type counts as audio.
        if ("audio".equals(info.getFileType()) || TextUtils.isEmpty(info.getFileType())) {
            if (info.getPath() != null) {
                AppLogger.debug("file path shareItem:", "--" + info.getPath());
                if (new File(info.getPath()).exists()) {
                    shareLocalAudio(info);
                } else {
                    ToastUtils.makeCustomToast(ResourceUtils.getString(R.string.audio_not_found), Toast.LENGTH_SHORT).show();
                }
            } else {
                ToastUtils.makeCustomToast(ResourceUtils.getString(R.string.audio_not_found), Toast.LENGTH_SHORT).show();
            }
        } else {
            if (info.getPath() != null) {
                AppLogger.debug("file path shareItem:", "--" + info.getPath());
                if (new File(info.getPath()).exists()) {
                    shareLocalFile(info);
                } else {
                    ToastUtils.makeCustomToast(ResourceUtils.getString(R.string.audio_not_found), Toast.LENGTH_SHORT).show();
                }
            } else {
                ToastUtils.makeCustomToast(ResourceUtils.getString(R.string.audio_not_found), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Stages the record's share copy under a readable name and starts the worker. Nothing happens
     * when the share path is blank; a share path that does not exist shows the not-found toast.
     */
    private void shareLocalAudio(RecordInfo info) {
        if (info == null) {
            return;
        }
        String sharePath = info.getSharePath();
        AppLogger.debug(logTag, "shareAudio SharePath:" + sharePath);
        if (!StringUtils2.isBlank(sharePath)) {
            String postfix = "." + info.getAudioType();
            // For a path ending with the lyb extension the file actually shared is the same path
            // plus the wav extension, so both the path and the name's extension switch to wav.
            if (sharePath.endsWith(AppConfig.lybExtension)) {
                postfix = AppConfig.wavExtension;
                sharePath = sharePath + AppConfig.wavExtension;
            }
            File temp = new File(sharePath);
            if (temp.exists()) {
                String nameNoExt = StringUtils.filterSpecialCharactersAndEmoji(info.getRemarkName()).trim();
                // Cleaned names of 80 characters or more are cut to their first 79, so a
                // 100-character remark name keeps 79.
                if (!TextUtils.isEmpty(nameNoExt) && nameNoExt.length() >= 80) {
                    nameNoExt = nameNoExt.substring(0, 79);
                }
                String fileNewName = nameNoExt + postfix;
                // For pcm audio the name takes the extension from the share path and uses the
                // remark name without the filtering and length cut applied above.
                if (postfix.equalsIgnoreCase(AppConfig.pcmExtension)) {
                    int lastPoint = sharePath.lastIndexOf('.');
                    if (lastPoint >= 0) {
                        String sfx = sharePath.substring(lastPoint);
                        fileNewName = info.getRemarkName() + sfx;
                    }
                }
                // Places the target inside the share audio directory unless the name already
                // contains that path.
                if (!fileNewName.contains(AppConfig.getShareAudioPath())) {
                    fileNewName = AppConfig.getShareAudioPath() + fileNewName;
                }
                if (shareTask == null) {
                    shareTask = new ShareFileTask();
                }
                shareTask.setSourcePath(sharePath);
                shareTask.setFileName(fileNewName);
                // A suffix is set only when the record is not found by file id; it makes the task
                // create an extra empty marker file.
                if (RecordManager.getInstance().findByFileId(info.getFileId()) == null) {
                    shareTask.setSuffix(info.getFileId());
                }
                AppLogger.debug("ZLL", "走本地音频分享替换：OlderUrl=" + sharePath + ";\nNewUrl=" + fileNewName);
                // -4 goes to the caller before the task is queued; messageHandler sends the
                // matching -1 once the chooser is requested.
                uiHandler.sendEmptyMessage(-4);
                ThreadPools.executor.execute(shareTask);
            } else {
                ToastUtils.makeCustomToast(ResourceUtils.getString(R.string.audio_not_found), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Worker that stages a copy of sourcePath at fileName inside the share audio directory and
     * hands the staged path back through messageHandler.
     */
    private class ShareFileTask implements Runnable {
        private String sourcePath;
        private String fileName;
        private String suffix;

        public void setSuffix(String suffix) {
            this.suffix = suffix;
        }

        public void setFileName(String fileName) {
            this.fileName = fileName;
        }

        public void setSourcePath(String sourcePath) {
            this.sourcePath = sourcePath;
        }

        @Override
        public void run() {
            File shareParentPath = new File(AppConfig.getShareAudioPath());//分享目标目录
            // The directory is emptied before each share so old copies do not build up, except
            // when the source already is the target, since emptying would remove the file being
            // shared.
            if (sourcePath.equalsIgnoreCase(fileName)) {
                // 源地址与目标地址完全相等时，不需要删去分享目录下的所有文件
            } else {
                FileUtils3.deleteFiles(AppConfig.getShareAudioPath());//删去分享目录下的所有文件
            }
            if (!shareParentPath.exists()) {
                shareParentPath.mkdirs();
            }
            // The returned path, not fileName, is what the chooser later receives.
            String fileNewName = FileUtils3.prepareShareFile(sourcePath, fileName);
            if (!TextUtils.isEmpty(suffix)) {
                try {
                    String nextFileName = "";
                    // Swaps a trailing .mp3, .wav or .pcm for the suffix: "dir/a.mp3" with suffix
                    // "123" creates an empty file "dir/a123". Other extensions leave nextFileName
                    // empty and no marker is made.
                    if (fileName.endsWith(".mp3")) {
                        nextFileName = fileName.substring(0, fileName.lastIndexOf(".mp3")) + suffix;
                    } else if (fileName.endsWith(".wav")) {
                        nextFileName = fileName.substring(0, fileName.lastIndexOf(".wav")) + suffix;
                    } else if (fileName.endsWith(".pcm")) {
                        nextFileName = fileName.substring(0, fileName.lastIndexOf(".pcm")) + suffix;
                    }
                    if (!TextUtils.isEmpty(nextFileName)) {
                        File nextFile = new File(nextFileName);
                        nextFile.createNewFile();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Skips the chooser when the screen has been destroyed while the task ran.
            if (!activityRef.get().isDestroyed()) {
                Message msg = Message.obtain();
                msg.obj = fileNewName;
                msg.what = 666;
                messageHandler.sendMessage(msg);
            }
        }
    }

    /**
     * Shares a non-audio record from its own path under a name built from the trans share path and
     * the remark name, using the same worker task as audio.
     */
    private void shareLocalFile(RecordInfo info) {
        String sharePath = info.getPath();
        // The directory prefix is joined before filtering, so the whole path, not just the name,
        // goes through the character filter.
        String nameNoExt = StringUtils.filterSpecialCharactersAndEmoji(AppConfig.getTransSharePath() + info.getRemarkName()).trim();
        // Adds the extension only when the name does not already end with the audio type, so
        // "report" with type "pdf" becomes "report.pdf".
        if (!nameNoExt.endsWith(info.getAudioType())) {
            nameNoExt = nameNoExt + "." + info.getAudioType();
        }
        if (shareTask == null) {
            shareTask = new ShareFileTask();
        }
        shareTask.setSourcePath(sharePath);
        shareTask.setFileName(nameNoExt);
        uiHandler.sendEmptyMessage(-4);
        ThreadPools.executor.execute(shareTask);
    }

    /**
     * Deletes the record and its local files, then closes the screen. A failed delete keeps it.
     */
    public void delete(RecordInfo info) {
        // The list entry is removed and the screen closed only after the database and files are
        // gone.
        if (RecordManager.getInstance().deleteRecordAndFile(info, true)) {
            app.filelist.RecordManager.getInstance().removeRecord(info);
            if (activityRef.get() != null) {
                activityRef.get().finish();
            }
        }
    }

    /**
     * Opens the customer service screen from the current activity.
     */
    public void openCustomerService() {
        Intent intent = new Intent(activityRef.get(), CustomerServiceActivity.class);
        activityRef.get().startActivity(intent);
    }

    /**
     * Transcript text file under the content directory; order id "42" gives the content path
     * followed by "42.txt".
     */
    public String getTextFilePath(String orderId) {
        return AppConfig.getContentPath() + orderId + ".txt";
    }

    /**
     * Second transcript path, keyed by audio id with "_3.txt" appended.
     */
    public String getAlternateTextPath(String audioId) {
        return AppConfig.getContentPath() + audioId + "_3.txt";
    }

    /**
     * Creates an empty file under the temp directory and returns its path, inserting a timestamp
     * before the last extension so each export gets a new name.
     */
    public String createWordFile(String name) {
        int p = name.lastIndexOf(".");
        // Only when a dot exists and is not the last character: "notes.doc" becomes "notes", the
        // formatted time, then ".doc"; "notes" or "notes." stay unchanged.
        if (p >= 0 && name.length() > p + 1) {
            name = name.substring(0, p) + DateFormatUtils.formatTimeUnderscore(System.currentTimeMillis()) + name.substring(p, name.length());
        }
        AppLogger.error("-share word-name-", "" + name);
        File word = new File(AppConfig.getTempPath() + name);
        // Empties the file's parent directory first, so only the newest export is kept there.
        if (word.getParentFile().exists()) {
            clearDirectory(word.getParent());
        }
        if (!word.getParentFile().exists()) {
            word.getParentFile().mkdirs();
        }
        if (word.exists()) {
            word.delete();
        }
        try {
            word.createNewFile();
        } catch (IOException e) {
            AppLogger.error(logTag, "word没有创建成果");
        }
        // The path is returned even if creation failed; that failure is only logged.
        return word.getPath();
    }

    /**
     * Opens the share screen for a transcript export, passing the file path, audio name and fixed
     * share details as intent extras.
     */
    public void openShareScreen(String shareText, String audioName) {
        // The finishing code is sent first, even when the activity is gone and no screen opens.
        uiHandler.sendEmptyMessage(-1);
        if (activityRef.get() != null && !activityRef.get().isFinishing()) {
            ShareInfo shareInfo = new ShareInfo();
            shareInfo.setTitle(ResourceUtils.getString(R.string.share_apptitle));
            shareInfo.setContent(ResourceUtils.getString(R.string.share_appcontent));
            shareInfo.setTargetUrl("https://www.share.example/appshare.html");
            Intent intent = new Intent(activityRef.get(), ShareActivity.class);
            intent.putExtra("share_info", shareInfo);
            intent.putExtra("share_type", 1);
            intent.putExtra("share_path", shareText);
            intent.putExtra("share_audioname", audioName);
            intent.putExtra("word", ".doc");
            intent.putExtra("account_info", "1");
            activityRef.get().startActivity(intent);
            activityRef.get().overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_bottom);
        }
    }

}
