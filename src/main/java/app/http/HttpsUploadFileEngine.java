/*
 * Uploads one audio file to a cloud file resource in chunks on its own thread, reporting to a
 * BaseResultCallback with request code 20066. run() measures the file and sends a chunk-0 request
 * that carries only the description header. The engine is also its own SegmentCallback, so parsed
 * replies come back through onSegment to handleResponse, which copies the server's uploaded size
 * into shared progress fields and, after chunk 0, starts uploadAllChunks. That loop posts the
 * remaining chunks under a lock shared by all instances and builds each body from the fields
 * handleResponse has just advanced. Each body is a 4-byte big-endian JSON length, the JSON chunk
 * description, then file bytes.
 */
package app.http;

import android.content.Context;
import android.text.TextUtils;

import app.callback3.BaseResultCallback;
import app.callback3.OperationResult;
import app.callback3.SegmentCallback;
import log.AppLogger;
import app.login.LoginSession;
import app.parse.ResultParseHelper;

import com.elsavia.tjapp.entity.AccountManager;
import com.elsavia.tjapp.entity.request.UploadFileParams;
import com.elsavia.tjapp.entity.response.CloudRespoEntity;
import com.elsavia.tjapp.utils.JsonUtils;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements SegmentCallback so postChunk and uploadAllChunks can pass parsed chunk replies back
 * to this same instance through onSegment.
 */
public class HttpsUploadFileEngine extends Thread implements
        SegmentCallback {


    /**
     * Set from audioFile.length() in run(); -1 means the file has not been measured yet, which
     * dispatchUpload treats as a failure.
     */
    private long fileLength = -1;
    private Context context;
    private long startTime = 0;


    private BaseResultCallback listener;


    /**
     * Cloud file ID from the parameter JSON; it is part of every chunk URL and the fileId in every
     * body, and stays empty when the parameters lack it or fail to parse.
     */
    private String fileId = "";
    private File audioFile;


    /**
     * Volatile because uploadAllChunks polls it between chunks while setStopped can be called from
     * another thread; postChunk clears it and a failed multi-chunk phase sets it.
     */
    private volatile boolean stopped;
    private UploadFileParams uploadParams;


    /**
     * Parses the parameters at once, so uploadParams is already set when run() reads the audio
     * path.
     */
    public HttpsUploadFileEngine(Context context, String params, BaseResultCallback listener) {
        this.context = context;
        this.listener = listener;
        setStopped(false);
        parseParams(params);
    }


    /**
     * Picks the upload phase by chunkPending. While it is true, the chunk-0 body already built is
     * posted to the chunks/0 URL. Otherwise the remaining chunks go through uploadAllChunks with a
     * URL ending in chunks/, so the loop can append each index.
     */
    private long uploadChunk(final int chunkIndex, final byte[] chunkData, SegmentCallback listener) throws NoSuchAlgorithmException, KeyManagementException {
        long requestTime = System.currentTimeMillis();
        AccountManager.getInstance().getmSid();


        String upload_url = com.elsavia.tjapp.request.ApiHelper.serverUrl("https://api.recorder.example/CloudStreamService/v1/cloud_files/" + fileId + "/chunks/");

        AppLogger.error("HttpsUploadFileEngine", "upload_url:" + upload_url);
        AppLogger.debug("getCloudSize", "audioFileHttpsPost()");
        try {
            if (!chunkPending) {
                String code = uploadAllChunks(upload_url, requestTime, listener, chunkIndex);
                // Reply code 200010 resets every progress field to its run() starting value and
                // repeats the chunk-0 request, so the upload starts over.
                if ("200010".equalsIgnoreCase(code)) {
                    lastChunk = 0;
                    this.chunkIndex = 0;
                    currentChunkSize = chunkSize;
                    uploadOffset = 0;
                    totalUploaded = 0;
                    upload_url = com.elsavia.tjapp.request.ApiHelper.serverUrl("https://api.recorder.example/CloudStreamService/v1/cloud_files/" + fileId + "/chunks/0");
                    dispatchUpload(0, 0, 0, 0);
                }

            } else {
                upload_url = com.elsavia.tjapp.request.ApiHelper.serverUrl("https://api.recorder.example/CloudStreamService/v1/cloud_files/" + fileId + "/chunks/" + chunkIndex);
                postChunk(upload_url, chunkData, requestTime, listener);
            }
        } catch (Exception e) {
            AppLogger.error("HttpsUploadFileEngine", "", e);
            if (null != this.listener) {
                // Connection and host lookup failures report status 400001 to the listener; any
                // other exception reports 1, both with request code 20066.
                if (!(e instanceof ConnectException) &&
                        !(e instanceof UnknownHostException)) {
                    this.listener.onResult(1, null, 20066);
                } else {
                    this.listener.onResult(Integer.parseInt("400001"), null, 20066);
                }
            }

            // A failure in the multi-chunk phase sets stopped, which ends any later
            // uploadAllChunks loop until postChunk clears it again.
            if (!chunkPending) {
                setStopped(true);
            }
        }
        return requestTime;
    }

    /**
     * Big-endian encoding: 300 (0x0000012C) becomes the bytes 0, 0, 1, 0x2C.
     */
    private byte[] int32ToBytes(int value) {
        byte[] src = new byte[4];
        src[0] = (byte) ((value >> 24) & 0xFF);
        src[1] = (byte) ((value >> 16) & 0xFF);
        src[2] = (byte) ((value >> 8) & 0xFF);
        src[3] = (byte) (value & 0xFF);
        return src;
    }

    public boolean isStopped() {
        return stopped;
    }


    /**
     * Only retCode 000000 gets past the early returns. 999997 and 100003 clear the session and
     * notify the listener; 210101 and every other code return without notifying the listener.
     */
    private void handleResponse(OperationResult result) {
        if (result == null) {
            return;
        }

        CloudRespoEntity resultBean = (CloudRespoEntity) result;

        if ("210101".equalsIgnoreCase(resultBean.getRetCode())) {
            return;
        }

        if ("999997".equalsIgnoreCase(resultBean.getRetCode()) || "100003".equalsIgnoreCase(resultBean.getRetCode())) {
            AccountManager.getInstance().logout();
            LoginSession.getInstance().clearSession();
            if (null != listener) {
                listener.onResult(Integer.parseInt("999997"), null, 20066);
            }

            return;
        }

        if (!"000000".equalsIgnoreCase(resultBean.getRetCode())) {
            return;
        }

        // A reply with chunk index 0 answers the header-only first request; only while
        // chunkPending is still set does it switch to the multi-chunk phase, starting at chunk 1
        // from the offset the server reports.
        if (resultBean.getChunkIndex() == 0) {
            try {
                if (this.chunkPending) {
                    uploadParams.setFileId(fileId);
                    this.chunkPending = false;
                    int nextChunkId = resultBean.getChunkIndex() + 1;
                    // For a 1,572,864-byte file with curUploadedSize 0, 0 + 1,048,576 is below the
                    // length, so lastChunk is 0.
                    boolean lastChunk = resultBean.getCurUploadedSize() + chunkSize >= fileLength;
                    this.lastChunk = lastChunk ? 1 : 0;
                    this.chunkIndex = nextChunkId;
                    this.currentChunkSize = chunkSize;
                    this.uploadOffset = (int) resultBean.getCurUploadedSize();
                    this.totalUploaded = fileLength;
                    dispatchUpload(this.lastChunk, nextChunkId, chunkSize, uploadOffset);
                }

            } catch (KeyManagementException e) {
                if (null != listener) {
                    AppLogger.info("HttpsUploadFileEngine", result.toString());
                    listener.onResult(1, null, 20066);
                }
            } catch (NoSuchAlgorithmException e) {
                if (null != listener) {
                    AppLogger.info("HttpsUploadFileEngine", result.toString());
                    listener.onResult(1, null, 20066);
                }
            }
            return;
        }

        resultBean.getLen();
        long curUploadedSize = resultBean.getCurUploadedSize();
        // When the server reports the whole file as uploaded, the method returns without calling
        // the listener.
        if (curUploadedSize >= fileLength) {
            // 本条音频文件所有分片上传成功
            return;
        }

        // uploadAllChunks reads these fields for its next body: a reply with chunkIndex 2 and
        // curUploadedSize 2,097,152 makes the next body use index 3 and skip 2,097,152 file bytes.
        int nextChunkId = resultBean.getChunkIndex() + 1;
        boolean bLastChunk = chunkSize + curUploadedSize >= fileLength;
        this.lastChunk = bLastChunk ? 1 : 0;
        this.chunkIndex = nextChunkId;
        this.currentChunkSize = chunkSize;
        this.uploadOffset = (int) curUploadedSize;
        this.totalUploaded = fileLength;

        try {
            // During uploadAllChunks chunkPending is already false, so this block is skipped and
            // the loop itself posts the next chunk.
            if (this.chunkPending) {
                uploadParams.setFileId(fileId);
                this.chunkPending = false;
                dispatchUpload(this.lastChunk, nextChunkId, chunkSize, uploadOffset);
            }
        } catch (KeyManagementException e) {
            if (null != listener) {
                AppLogger.info("HttpsUploadFileEngine", result.toString());
                listener.onResult(1, null, 20066);
            }
        } catch (NoSuchAlgorithmException e) {
            if (null != listener) {
                AppLogger.info("HttpsUploadFileEngine", result.toString());
                listener.onResult(1, null, 20066);
            }
        }
    }

    public void setStopped(boolean stopped) {
        this.stopped = stopped;
    }


    @Override
    public long getId() {
        return startTime;
    }

    /**
     * Progress shared by handleResponse, dispatchUpload, uploadAllChunks and buildRequestBody;
     * uploadOffset is the file position of the next chunk, and currentChunkSize is the step used
     * to count the remaining chunks.
     */
    private int lastChunk = 0;
    private int chunkIndex = 0;
    /**
     * 1 MiB, that is 1,048,576 bytes per full chunk.
     */
    private int chunkSize = 1 * 1024 * 1024;
    private int currentChunkSize = 1 * 1024 * 1024;
    private int uploadOffset = 0;
    private long totalUploaded = 0;
    /**
     * Chunk count computed once in run() and sent unchanged in every body JSON.
     */
    private int totalChunk = 0;
    /**
     * True only between building the chunk-0 request and the reply that handleResponse accepts for
     * it; it selects the phase in uploadChunk and gates the dispatch in handleResponse.
     */
    private boolean chunkPending;
    /**
     * JSON length of the previous non-final body; a change forces headerBuf to be reallocated.
     */
    private int lastHeaderLength;

    /**
     * Reused buffers that cut allocations: firstHeaderBuf and firstDataBuf serve the chunk-0 body,
     * headerBuf and dataBuf serve full chunks, and transferBuffer copies bodies to the connection.
     */
    private byte[] firstHeaderBuf;
    private byte[] headerBuf;

    private byte[] firstDataBuf;
    private byte[] dataBuf;
    private byte[] transferBuffer;

    private byte[] encodeLength(int length) {
        return int32ToBytes(length);
    }

    /**
     * Builds one body as [4-byte JSON length][JSON][file data], reading the data from
     * uploadOffset, and returns null when the file cannot be read. A final chunk gets a new array
     * sized for the rest of the file; other bodies reuse cached buffers, so the next call can
     * overwrite an array returned earlier.
     */
    private byte[] buildRequestBody(int lastChunk, int chunkIndex, int chunkSize, int uploadOffset, long currentChunkSize) {

        long fileLen = audioFile.length();
        // The file tail after uploadOffset, for example 2,621,440 - 2,097,152 = 524,288 bytes; it
        // sizes the body only for a final chunk.
        int currentSize = (int) (fileLen - uploadOffset);

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("fileId", fileId);
            // The JSON chunk index is one more than the chunkIndex argument.
            jsonObject.put("chunkIndex", chunkIndex + 1);
            jsonObject.put("totalChunk", totalChunk);
            jsonObject.put("chunkSize", currentChunkSize);
            jsonObject.put("duration", uploadParams.getFileDuration());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        byte[] requestParams = jsonObject.toString().getBytes();
        byte[] dataEncode = encodeLength(requestParams.length);
        // The JSON text grows when a number gains a digit, such as a chunk index going from 9 to
        // 10, and headerBuf must then grow to fit.
        boolean create = lastHeaderLength != requestParams.length;
        lastHeaderLength = requestParams.length;


        byte[] bytes;


        if (lastChunk == 1) {
            bytes = new byte[4 + requestParams.length + currentSize];
        } else {

            // chunkSize 0 marks the chunk-0 request from dispatchUpload(0, 0, 0, 0): its body
            // holds only the length prefix and the JSON.
            if (firstHeaderBuf == null && chunkSize == 0) {
                firstHeaderBuf = new byte[4 + requestParams.length];
            }

            if (headerBuf == null && chunkSize != 0) {
                headerBuf = new byte[4 + requestParams.length + chunkSize];
            }

            if (chunkSize != 0 && create) {
                headerBuf = null;
                headerBuf = new byte[4 + requestParams.length + chunkSize];
            }

            if (chunkSize == 0) {
                bytes = firstHeaderBuf;
            } else {
                bytes = headerBuf;
            }
        }

        System.arraycopy(dataEncode, 0, bytes, 0, dataEncode.length);
        System.arraycopy(requestParams, 0, bytes, 4, requestParams.length);

        InputStream fileInputStream = null;

        try {
            fileInputStream = new FileInputStream(audioFile);

            fileInputStream.skip(uploadOffset);

            byte[] buffer;

            if (lastChunk == 1) {
                buffer = new byte[currentSize];
            } else {
                // For chunk 0 the data buffer has length 0, so the read below returns 0 and no
                // file bytes are added.
                if (firstDataBuf == null && chunkSize == 0) {
                    dataBuf = null;
                    firstDataBuf = new byte[chunkSize];
                }

                if (dataBuf == null && chunkSize != 0) {
                    dataBuf = null;
                    dataBuf = new byte[chunkSize];
                }

                if (chunkSize == 0) {
                    buffer = firstDataBuf;
                } else {
                    buffer = dataBuf;
                }
            }

            int floor = fileInputStream.read(buffer);

            if (floor != -1) {
                // The whole buffer is copied in directly after the JSON, at offset 4 plus the JSON
                // length.
                System.arraycopy(buffer, 0, bytes, 4 + requestParams.length, buffer.length);
            }

            fileInputStream.close();

        } catch (IOException e) {
            AppLogger.debug("HttpsUploadFileEngine", "startRequest() error");
            bytes = null;
        } finally {
            if (null != fileInputStream) {
                try {
                    fileInputStream.close();
                } catch (IOException e) {
                    AppLogger.debug("UploadFile", "fileInputStream.close() error");
                }
            }
        }
        return bytes;
    }

    /**
     * Fills uploadParams from the parameter JSON; a null string leaves every field unset, and a
     * JSON parse failure is logged and likewise leaves them unset.
     */
    private void parseParams(String audioParams) {
        uploadParams = new UploadFileParams();
        try {
            if (null != audioParams) {
                JSONObject jsonObject = new JSONObject(audioParams);
                fileId = JsonUtils.optString(jsonObject, "fileId");
                uploadParams.setAudioName(JsonUtils.optString(jsonObject, "audioName"));
                uploadParams.setAudioPath(JsonUtils.optString(jsonObject, "audioPath"));
                uploadParams.setAudioTime(JsonUtils.optString(jsonObject, "audioTime"));
                uploadParams.setAudioUuid(JsonUtils.optString(jsonObject, "audiouuid"));
                uploadParams.setFileDuration(JsonUtils.optString(jsonObject, "fileDuration"));
                if (jsonObject.has("fileId")) {
                    uploadParams.setFileId(JsonUtils.optString(jsonObject, "fileId"));
                }
            }
        } catch (Exception e) {
            AppLogger.debug("", "buildParam", e);
        }

    }

    /**
     * 串行化分片上传
     */
    private static Object LOCK = new Object();


    /**
     * Posts one prepared body, used for the chunk-0 request. On HTTP 200 the listener first gets
     * status 0 with the parsed reply, then onSegment passes the same reply to handleResponse,
     * which may run the whole multi-chunk phase on this thread before this method returns. Any
     * other status reports 1.
     */
    private void postChunk(String uploadChunkUrl, byte[] chunkData, long requestTime, SegmentCallback listener) throws MalformedURLException, IOException {


        // Clears stopped so that a stop left by an earlier failure does not end the loop started
        // from this reply.
        setStopped(false);

        HttpURLConnection urlConnection = null;
        if (uploadChunkUrl.contains("https")) {
            URL requestUrl = new URL(uploadChunkUrl);
            urlConnection = (HttpsURLConnection) requestUrl.openConnection();
        } else if (uploadChunkUrl.contains("http")) {
            URL requestUrl = new URL(uploadChunkUrl);
            urlConnection = (HttpURLConnection) requestUrl.openConnection();
        }

        urlConnection.setDoInput(true);
        urlConnection.setDoOutput(true);

        urlConnection.setConnectTimeout(10 * 60 * 1000);// 设置为10分钟
        urlConnection.setReadTimeout(10 * 60 * 1000);// 设置为10分钟


        urlConnection.setRequestMethod("POST");

        urlConnection.setRequestProperty("Charset", "utf-8");
        urlConnection.setRequestProperty("Connection", "keep-alive");
        urlConnection.setRequestProperty("Content-Type", "application/octet-stream");
        urlConnection.setUseCaches(false);

        String accessToken = AccountManager.getInstance().getmSid();
        if (!TextUtils.isEmpty(accessToken)) {
            urlConnection.setRequestProperty("X-Session-Id", accessToken);
        }
        urlConnection.setRequestProperty("X-Client-Version", "7.0.5297");
        urlConnection.setRequestProperty("X-Channel", "20030001");
        urlConnection.setRequestProperty("X-Platform", "Android");
        //标志请求源
        urlConnection.setRequestProperty("X-Biz-Id", "<BIZ_ID>");

        // 获取OutputStream
        OutputStream out = urlConnection.getOutputStream();

        if (chunkData == null) {
            return;
        }

        InputStream is = new ByteArrayInputStream(chunkData);
        //减少new次数
        if (transferBuffer == null) {
            transferBuffer = new byte[1024];
        }
        int len;
        while ((len = is.read(transferBuffer)) != -1) {
            out.write(transferBuffer, 0, len);//写数据
        }

        out.flush();
        out.close();


        int responseCode = urlConnection.getResponseCode();
        if (responseCode == 200) {
            AppLogger.debug("getCloudSize", "responseCode()");

            InputStream inputStream = urlConnection.getInputStream();

            BufferedReader br = new BufferedReader(new InputStreamReader(inputStream));


            StringBuilder response = new StringBuilder();
            String callbackValue = null;
            while ((callbackValue = br.readLine()) != null) {
                response.append(callbackValue);
                response.append('\r');
            }
            AppLogger.info("HttpsUploadFileEngine", "onResult:" + response.toString());
            AppLogger.debug("getCloudSize", " response.toString()" + response.toString());
            if (null != this.listener) {
                this.listener.onResult(0, ResultParseHelper.parseByCode(20066, response.toString()), 20066);
            }
            if (listener != null) {
                listener.onSegment(0, ResultParseHelper.parseByCode(20066, response.toString()), requestTime, 20066);
            }
            br.close();
            inputStream.close();
        } else {

            String errorMsg = urlConnection.getResponseMessage();
            if (null != this.listener) {
                AppLogger.info("HttpsUploadFileEngine", "requestParams==NULL");
                AppLogger.debug("getCloudSize", "error" + errorMsg);
                this.listener.onResult(1, null, 20066);
            }
        }

        is.close();
    }


    /**
     * Posts the remaining chunks to url plus an index starting at curChunkIndex. It returns the
     * code that ended the loop: a code other than 000000, or an empty string after an HTTP error,
     * a non-JSON reply, a stop or the last chunk. Each reply other than 200010 goes to the
     * listener and to onSegment, whose handleResponse advances chunkIndex and uploadOffset for the
     * next body.
     */
    private String uploadAllChunks(String url, long requestTime, SegmentCallback listener, int curChunkIndex) throws MalformedURLException, IOException {
        synchronized (LOCK) {
            AppLogger.error("url", "--" + url);

            // Rounds the remaining bytes up to whole chunks: 1,572,864 bytes with 1,048,576-byte
            // chunks is 1 remainder 524,288, so 2 requests.
            int uploadNum = (int) ((fileLength - uploadOffset) % currentChunkSize == 0 ? (fileLength - uploadOffset) / currentChunkSize : (fileLength - uploadOffset) / currentChunkSize + 1);

            int i = 0;
            while (i < uploadNum && !isStopped()) {
                // The URL index comes from curChunkIndex + i, while the JSON index in the body
                // comes from the chunkIndex field.
                String postUrl = url + (curChunkIndex + i);

                AppLogger.error("即将上传", "----" + postUrl);
                HttpURLConnection urlConnection = null;
                if (url.contains("https")) {
                    URL requestUrl = new URL(postUrl);
                    urlConnection = (HttpsURLConnection) requestUrl.openConnection();
                } else if (url.contains("http")) {
                    URL requestUrl = new URL(postUrl);
                    urlConnection = (HttpURLConnection) requestUrl.openConnection();
                }

                urlConnection.setDoInput(true);
                urlConnection.setDoOutput(true);

                urlConnection.setConnectTimeout(1 * 60 * 1000);// 设置为1分钟
                urlConnection.setReadTimeout(1 * 60 * 1000);// 设置为1分钟

                //设置模式为post模式
                urlConnection.setRequestMethod("POST");

                urlConnection.setRequestProperty("Charset", "utf-8");
                urlConnection.setRequestProperty("Connection", "keep-alive");
                urlConnection.setRequestProperty("Content-Type", "application/octet-stream");
                urlConnection.setUseCaches(false);


                String accessToken = AccountManager.getInstance().getmSid();
                if (!TextUtils.isEmpty(accessToken)) {
                    urlConnection.setRequestProperty("X-Session-Id", accessToken);
                }
                urlConnection.setRequestProperty("X-Client-Version", "7.0.5297");
                urlConnection.setRequestProperty("X-Channel", "20030001");
                urlConnection.setRequestProperty("X-Platform", "Android");
                //标志请求源
                urlConnection.setRequestProperty("X-Biz-Id", "<BIZ_ID>");

                // 获取OutputStream
                OutputStream out = urlConnection.getOutputStream();

                boolean lastChunkFlag;

                long requestPartSize;

                // With uploadOffset 2,097,152, a 1,048,576-byte chunk and a 2,621,440-byte file,
                // the sum reaches the length, so this is the last chunk and it carries 524,288
                // bytes.
                if (uploadOffset + currentChunkSize >= fileLength) {
                    lastChunkFlag = true;
                    requestPartSize = fileLength - uploadOffset;
                } else {
                    lastChunkFlag = false;
                    requestPartSize = currentChunkSize;
                }

                byte[] encryptData = buildRequestBody(lastChunkFlag ? 1 : 0, chunkIndex, currentChunkSize, uploadOffset, requestPartSize);
                // A body that cannot be built ends the loop with an IOException; uploadChunk
                // catches it, reports status 1 and, since chunkPending is false there, sets
                // stopped.
                if (encryptData == null) {
                    out.close();
                    urlConnection.disconnect();
                    throw new IOException("chunk body unavailable");
                }
                InputStream is = new ByteArrayInputStream(encryptData);

                //减少new次数
                if (transferBuffer == null) {
                    transferBuffer = new byte[1024];
                }
                int len;
                while ((len = is.read(transferBuffer)) != -1) {
                    out.write(transferBuffer, 0, len);//写数据
                }

                out.flush();
                out.close();

                int responseCode = urlConnection.getResponseCode();

                if (responseCode == 200) {
                    InputStream inputStream = urlConnection.getInputStream();

                    BufferedReader br = new BufferedReader(new InputStreamReader(inputStream));


                    StringBuilder response = new StringBuilder();
                    String callbackValue = null;
                    while ((callbackValue = br.readLine()) != null) {
                        response.append(callbackValue);
                        response.append('\r');
                    }


                    String code = "";
                    try {
                        JSONObject jsonObject = new JSONObject(response.toString());
                        // A null or absent code leaves code empty, which the checks below treat as
                        // a non-success reply to return.
                        if (jsonObject.isNull("code")) {
                            code = "";
                        } else {
                            code = jsonObject.getString("code");
                        }
                    } catch (JSONException e) {
                        AppLogger.debug("HttpsUploadFileEngine", "new json error");
                        br.close();
                        urlConnection.disconnect();
                        return "";
                    }
                    // Code 200010 reaches neither callback; it is returned to uploadChunk, which
                    // restarts the upload.
                    if (!"200010".equalsIgnoreCase(code)) {
                        if (null != this.listener) {
                            AppLogger.info("HttpsUploadFileEngine", "mListener:" + this.listener.hashCode());
                            AppLogger.info("HttpsUploadFileEngine", "threadId:" + Thread.currentThread().getId());
                            this.listener.onResult(0, ResultParseHelper.parseByCode(20066, response.toString()), 20066);
                        }
                        if (listener != null) {
                            listener.onSegment(0, ResultParseHelper.parseByCode(20066, response.toString()), requestTime, 20066);
                        }
                    }

                    br.close();
                    inputStream.close();
                    // Only 000000 moves on to the next chunk; any other code ends the loop and is
                    // returned.
                    if ("000000".equalsIgnoreCase(code)) {
                        //分片校验成功
                        is.close();
                        i++;
                    } else {
                        return code;
                    }


                } else {

                    urlConnection.getResponseMessage();
                    if (null != this.listener) {
                        AppLogger.info("HttpsUploadFileEngine", "requestUploading==NULL");
                        this.listener.onResult(1, null, 20066);
                    }
                    return "";
                }
            }
            return "";
        }
    }

    /**
     * Reports status 1 when the file is missing or has not been measured. Reports 0 with a null
     * entity once uploadOffset reaches the file length. Otherwise, chunk index 0 with lastChunk 0
     * builds and posts the header-only first request, and any other index enters the multi-chunk
     * loop.
     */
    private void dispatchUpload(final int lastChunk, final int chunkIndex, final int chunkSize, final int uploadOffset) throws KeyManagementException, NoSuchAlgorithmException {
        if (null == audioFile || !audioFile.exists() || fileLength == -1) {
            if (null != listener) {
                AppLogger.info("HttpsUploadFileEngine", "startUpload");
                listener.onResult(1, null, 20066);
            }

        } else {
            // An existing empty file has length 0, so the first call already reports success
            // without sending anything.
            if (uploadOffset >= this.fileLength) {
                // 本条音频文件所有分片上传成功
                if (null != listener) {
                    listener.onResult(0, null, 20066);
                }
                return;
            }
            if (lastChunk == 0 && chunkIndex == 0) {
                //第一块请求完成后才能请求其他块
                chunkPending = true;
                byte[] chunkData = buildRequestBody(lastChunk, chunkIndex, chunkSize, uploadOffset, currentChunkSize);
                if (null != chunkData) {
                    uploadChunk(chunkIndex, chunkData, HttpsUploadFileEngine.this);
                }
            } else {
                chunkPending = false;
                uploadChunk(chunkIndex, null, HttpsUploadFileEngine.this);
            }
        }
    }


    public void setListener(BaseResultCallback listener) {
        this.listener = listener;
    }

    /**
     * Starts the thread only if it is not running; unlike startRequest in the delete engine, an
     * IllegalThreadStateException from restarting a finished thread reaches the caller.
     */
    public void launch() {
        if (!isAlive()) {
            start();
        }
    }

    @Override
    public void run() {
        startTime = System.currentTimeMillis();
        try {
            audioFile = new File(uploadParams.getAudioPath());
            fileLength = audioFile.length();

            // Rounds up: 2,621,440 bytes is 2 full chunks plus 524,288 bytes, so totalChunk is 3.
            if (fileLength % (chunkSize) > 0) {
                totalChunk = (int) (fileLength / (chunkSize)) + 1;
            } else {
                totalChunk = (int) (fileLength / (chunkSize));
            }

            // Progress is reset before the header-only chunk-0 request, which passes chunkSize 0
            // to mark it.
            lastChunk = 0;
            chunkIndex = 0;
            currentChunkSize = chunkSize;
            uploadOffset = 0;
            totalUploaded = 0;
            dispatchUpload(0, 0, 0, 0);
        } catch (Exception e) {
            AppLogger.error("HttpsUploadFileEngine", "", e);
            if (null != listener) {
                listener.onResult(1, null, 20066);
            }
        }
    }

    @Override
    public void onSegment(int result, OperationResult resultMsg, long uuid, int requestCode) {
        if (resultMsg != null) {
            handleResponse(resultMsg);
        } else if (listener != null) {
            AppLogger.info("HttpsUploadFileEngine", "onResult==NULL");
            listener.onResult(1, null, 20066);
        }
    }
}
