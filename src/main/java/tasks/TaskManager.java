/*
 * Central factory for the app's network tasks. Each create or start method builds one request,
 * download or upload object with the application context, attaches the caller's callback, starts
 * it and returns its id. Upload engines are kept in maps keyed by the callback's hashCode so that
 * cancelRequest and cancelUpload can reach them later, and audio downloads are kept in a list that
 * cancelPendingRequests flags and then empties. One instance is shared through getInstance, and
 * its maps and lists are plain collections with no locking.
 */
package tasks;

import com.elsavia.tjapp.ElsaviaTjApplication;

import app.callback3.BaseResultCallback;
import app.callback3.BinaryResultCallback;
import app.callback3.StringResultCallback;
import app.callback3.UploadProgressCallback;
import app.http.AudioDownloader;
import app.http.BeanRequestThread;
import app.http.ByteDownloadThread;
import app.http.DownloadThread;
import app.http.HttpsDeleteEngine;
import app.http.HttpsPostThread;
import app.http.HttpsPutThread;
import app.http.HttpsUploadEngine;
import app.http.HttpsUploadFileEngine;
import app.http.JsonRequestThread;
import app.http.PatchRequestTask;
import app.http.PostRequestTask;
import app.http.PostRequestThread;

import log.AppLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import worker.ThreadPools;

/**
 * 任务的创建与管理
 */

public class TaskManager {

    private static TaskManager instance;

    /**
     * Session upload engines keyed by the hashCode of their progress callback. A later upload
     * whose callback has an equal hash replaces the earlier entry.
     */
    private Map<Integer, HttpsUploadEngine> requestMap;

    /**
     * File upload engines keyed by the hashCode of their BaseResultCallback, with the same
     * replacement on an equal hash.
     */
    private Map<Integer, HttpsUploadFileEngine> uploadMap;
    /**
     * Audio downloads started since the last cancelPendingRequests call.
     */
    private List<AudioDownloader> pendingRequests;
    /**
     * Document downloads; entries are added here but never removed.
     */
    private List<DownloadThread> downloads;

    private TaskManager() {
        requestMap = new HashMap<>();
        uploadMap = new HashMap<>();
        pendingRequests = new ArrayList<>();
        downloads = new ArrayList<>();
    }

    public static synchronized TaskManager getInstance() {
        if (null == instance) {
            instance = new TaskManager();
        }
        return instance;
    }


    /**
     * Any non-null listener passes the BaseResultCallback check, so it is always set as the
     * listener; a StringResultCallback is also set as the string callback. A null listener sets
     * neither.
     */
    public long createRecordTask(int what, String url, BaseResultCallback listener, String string) {



        HttpsDeleteEngine thread = new HttpsDeleteEngine(ElsaviaTjApplication.getAppContext(),
        		what, url, string);
        if (listener instanceof BaseResultCallback) {
            thread.setListener(listener);

        }

        if (listener instanceof StringResultCallback) {
            thread.setCallback((StringResultCallback) listener);
        }

        thread.startRequest();
        return thread.getId();
    }

    /**
     * The binary callback is attached without a check before the download is executed.
     */
    public long createSendTask(int what, String url, BinaryResultCallback binaryResultCallback, String string) {

        ByteDownloadThread downloadThread = new ByteDownloadThread(ElsaviaTjApplication.getAppContext(),
        		what, url, string);
        downloadThread.setCallback(binaryResultCallback);
        downloadThread.execute();

        return downloadThread.getId();
    }


    /**
     * Unlike createRecordTask, the checks are exclusive. A StringResultCallback is attached only
     * as the error callback, and any other non-null listener only as the main callback.
     */
    public long createFileTask(int what, String url, BaseResultCallback listener, String jpush) {

        BeanRequestThread thread = new BeanRequestThread(ElsaviaTjApplication.getAppContext(),
        		what, url, jpush);
        if (listener instanceof StringResultCallback) {
            thread.setErrorCallback((StringResultCallback) listener);

        } else if (listener instanceof BaseResultCallback) {
            thread.setCallback(listener);
        }

        thread.execute();

        return thread.getId();
    }

    /**
     * Uses the same exclusive dispatch as the overload above and also passes a JSON object to the
     * request.
     */
    public long createFileTask(int what, String url, BaseResultCallback listener, String jpush, JSONObject jsonObject) {

        BeanRequestThread thread = new BeanRequestThread(ElsaviaTjApplication.getAppContext(),
                what, url, jpush, jsonObject);
        if (listener instanceof StringResultCallback) {
            thread.setErrorCallback((StringResultCallback) listener);

        } else if (listener instanceof BaseResultCallback) {
            thread.setCallback(listener);
        }

        thread.execute();

        return thread.getId();
    }

    /**
     * Only the error-callback slot is filled here, since the listener is already a
     * StringResultCallback.
     */
    public long createOfflineTask(int what, String url, String tag, StringResultCallback listener, String body) {
        JsonRequestThread thread = new JsonRequestThread(url, body, what, tag);
        thread.setErrorCallback(listener);
        thread.execute();
        return thread.getId();
    }

    /**
     * Uses the same exclusive dispatch as createFileTask, so a StringResultCallback never reaches
     * setCallback.
     */
    public long createOfflineTaskWithListener(int what, String url, String tag, BaseResultCallback listener, String body) {
        JsonRequestThread thread = new JsonRequestThread(url, body, what, tag);
        if (listener instanceof StringResultCallback) {
            thread.setErrorCallback((StringResultCallback) listener);

        } else if (listener instanceof BaseResultCallback) {
            thread.setCallback(listener);
        }
        thread.execute();
        return thread.getId();
    }



    /**
     * Like createRecordTask, both checks run, so a StringResultCallback is set as both the result
     * listener and the error listener. isCache is passed through to the task.
     */
    public long createTrackTask(int id, String url,String param, BaseResultCallback listener, boolean isCache) {


        PatchRequestTask patchRequestTask = new PatchRequestTask(ElsaviaTjApplication.getAppContext(),
        		id, param, url, isCache);

        if (listener instanceof BaseResultCallback) {
            patchRequestTask.setResultListener(listener);
        }

        if (listener instanceof StringResultCallback) {
            patchRequestTask.setErrorListener((StringResultCallback) listener);
        }

        patchRequestTask.execute();

        return patchRequestTask.getId();
    }

    /**
     * Both checks run, so a StringResultCallback is registered through both setters.
     */
    public long createEventTask(int id, String jpush, BaseResultCallback listener) {

        PostRequestThread thread = new PostRequestThread(ElsaviaTjApplication.getAppContext(),
        		id, jpush);

        if (listener instanceof BaseResultCallback) {
            thread.setCallback(listener);
        }

        if (listener instanceof StringResultCallback) {
            thread.setListener((StringResultCallback) listener);
        }

        thread.startRequest();
        return thread.getId();
    }

    /**
     * The engine starts before it is stored. The map key is listener.hashCode(), not the returned
     * id, and the caller must pass that hash to cancelRequest to pause this upload.
     */
    public long startSessionUpload(String url, UploadProgressCallback listener) {
        HttpsUploadEngine httpsUploadFileRunnable = new HttpsUploadEngine(ElsaviaTjApplication.getAppContext(),
                url, listener);
        httpsUploadFileRunnable.setListener(listener);
        httpsUploadFileRunnable.beginUpload();
        AppLogger.error("加进去的hash", listener.hashCode() + "");
        requestMap.put(listener.hashCode(), httpsUploadFileRunnable);
        return httpsUploadFileRunnable.getId();
    }

    /**
     * Both checks run, so a StringResultCallback is set as both the result listener and the error
     * listener.
     */
    public long createSessionTask(int what, String value, String jpush, BaseResultCallback responseListener) {

        PostRequestTask postRequestTask = new PostRequestTask(ElsaviaTjApplication.getAppContext(),
        		what, jpush, value);

        if (responseListener instanceof BaseResultCallback) {
            postRequestTask.setResultListener(responseListener);
        }

        if (responseListener instanceof StringResultCallback) {
            postRequestTask.setErrorListener((StringResultCallback) responseListener);
        }

        postRequestTask.execute();

        return postRequestTask.getId();
    }

    /**
     * Same as createSessionTask, with an extra JSON object passed to the request.
     */
    public long createSessionTaskWithParams(int what, String value, String jpush, BaseResultCallback responseListener, JSONObject jsonObject) {

        PostRequestTask postRequestTask = new PostRequestTask(ElsaviaTjApplication.getAppContext(),
                what, jpush, value, jsonObject);

        if (responseListener instanceof BaseResultCallback) {
            postRequestTask.setResultListener(responseListener);
        }

        if (responseListener instanceof StringResultCallback) {
            postRequestTask.setErrorListener((StringResultCallback) responseListener);
        }

        postRequestTask.execute();

        return postRequestTask.getId();
    }


    /**
     * The key in uploadMap is upload.hashCode(), and that value is what cancelUpload expects, not
     * the id returned here.
     */
    public long startFileUpload(String path, BaseResultCallback upload) {

        HttpsUploadFileEngine httpsUploadEngine = new HttpsUploadFileEngine(ElsaviaTjApplication.getAppContext(), path, upload);
        httpsUploadEngine.setListener(upload);
        httpsUploadEngine.launch();
        AppLogger.error("加进去的hash", upload.hashCode() + "");
        uploadMap.put(upload.hashCode(), httpsUploadEngine);

        return httpsUploadEngine.getId();
    }



    /**
     * The url argument is split on '-': the first part becomes the document id in the download
     * path and the second the documentType query value, so "abc-pdf" yields
     * documents/abc/download?documentType=pdf. An argument with no '-' throws
     * ArrayIndexOutOfBoundsException. The task runs on the shared executor and is not started by
     * itself.
     */
    public long startDocumentDownload(int what, String url, BaseResultCallback callback) {
        String downloadUrl = "https://translate.example/TranslationService/v1/documents/"+url.split("-")[0]+"/download?documentType="+url.split("-")[1];
        DownloadThread downloadThread = new DownloadThread(ElsaviaTjApplication.getAppContext(),
        		what, url, downloadUrl);

        downloadThread.setListener(callback);
        downloads.add(downloadThread);
        AppLogger.error("执行新的下载","---下载");
        ThreadPools.executor.execute(downloadThread);
        return downloadThread.getId();
    }

    /**
     * The downloader is added to pendingRequests before it starts, so that cancelPendingRequests
     * can reach it.
     */
    public long startFileDownload(int id, String url, BaseResultCallback callback) {

        AudioDownloader downloader = new AudioDownloader(ElsaviaTjApplication.getAppContext(),
        		id, url);

        downloader.setCallback(callback);
        pendingRequests.add(downloader);
        downloader.startDownload();

        AppLogger.error("执行新的下载","---下载");
        return downloader.getId();
    }

    /**
     * Uses exclusive dispatch: a StringResultCallback goes only to the status listener, and any
     * other non-null listener goes to the result callback.
     */
    public long createMediaTask(int what, String url, String string, BaseResultCallback statusListener) {

        HttpsPostThread thread = new HttpsPostThread(ElsaviaTjApplication.getAppContext(),
        		what, string, url);
        if (statusListener instanceof StringResultCallback) {
            thread.setStatusListener((StringResultCallback) statusListener);

        } else if (statusListener instanceof BaseResultCallback) {
            thread.setResultCallback(statusListener);
        }

        thread.execute();
        return thread.getId();
    }

    /**
     * Both checks run, so a StringResultCallback is set as both the result callback and the status
     * listener.
     */
    public long createMediaSession(int id, String url, String string, BaseResultCallback responseCallback) {
        HttpsPutThread putThread = new HttpsPutThread(ElsaviaTjApplication.getAppContext(),
        		id, string, url);

        if (responseCallback instanceof BaseResultCallback) {
            putThread.setResultCallback(responseCallback);
        }

        if (responseCallback instanceof StringResultCallback) {
            putThread.setStatusListener((StringResultCallback) responseCallback);
        }

        putThread.execute();

        return putThread.getId();
    }

    /**
     * Same as createMediaSession, with an extra JSON object passed to the PUT request.
     */
    public long createMediaSessionWithParams(int id, String url, String string, BaseResultCallback responseCallback, JSONObject jsonObject) {
        HttpsPutThread putThread = new HttpsPutThread(ElsaviaTjApplication.getAppContext(),
                id, string, url, jsonObject);

        if (responseCallback instanceof BaseResultCallback) {
            putThread.setResultCallback(responseCallback);
        }

        if (responseCallback instanceof StringResultCallback) {
            putThread.setStatusListener((StringResultCallback) responseCallback);
        }

        putThread.execute();

        return putThread.getId();
    }


    /**
     * 取消任务
     *
     * @param taskId
     */

    public void cancelUpload(int taskId) {

        // Marks the engine as stopped and removes its entry from the map.
        if (uploadMap.containsKey(taskId)) {

            AppLogger.error("当前有此hash值引擎", "即将取消" + taskId);

            // taskId is the callback hashCode used as the key in startFileUpload; a key that is
            // not present leaves the map unchanged.
            HttpsUploadFileEngine postRequestRunnable = uploadMap.get(taskId);

            postRequestRunnable.setStopped(true);

            if (uploadMap.remove(taskId) != null) {

                AppLogger.error("释放了上传", "-----");
            }
        }
    }

    /**
     * Tag is passed to each non-null downloader as its cancelled flag, so false clears the flag
     * instead of setting it. The list is emptied either way, so those downloads can't be reached
     * from here afterwards.
     */
    public void cancelPendingRequests(boolean Tag) {

        if (pendingRequests != null) {
            AppLogger.error("当前不为空", "---取消上一次");
            for (int i = 0; i < pendingRequests.size(); i++) {
                if (pendingRequests.get(i) != null) {
                    pendingRequests.get(i).setCancelled(Tag);
                }

            }
        }

        pendingRequests.clear();
    }

    public void cancelRequest(int taskId) {

        // taskId must be the progress callback's hashCode used in startSessionUpload; an unknown
        // key leaves the map unchanged.
        if (requestMap.containsKey(taskId)) {

            AppLogger.error("当前有此hash值引擎", "即将取消" + taskId);

            HttpsUploadEngine postRequestRunnable = requestMap.get(taskId);

            // Pauses the engine and removes its entry from the map.
            postRequestRunnable.setPaused(true);

            // Once it is removed, the paused engine can no longer be found through this manager.
            if (requestMap.remove(taskId) != null) {

                AppLogger.error("释放了上传", "-----");
            }
        }
    }
}
