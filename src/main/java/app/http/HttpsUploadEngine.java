/*
 * Uploads one audio file as a series of binary packets, each a 4-byte big-endian length, a JSON
 * descriptor and optionally a slice of the file. run() on the engine's own thread reads the file
 * size and opens an UploadReporter session, then startUpload posts a params packet with no audio,
 * whose response gives the file id, block size, last index and uploaded size. handleResponse
 * stores those values in the cursor fields and starts the block loop in uploadBlocks. That loop
 * re-reads the cursor before each block, because every block response is routed back through
 * onSegment into handleResponse. A 200010 block code restarts from the params step, and failures
 * reach the UploadProgressCallback as result 1 and the reporter as a failed session.
 */
package app.http;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.elsavia.tjapp.entity.AccountManager;
import com.elsavia.tjapp.entity.request.UploadFileParams;
import com.elsavia.tjapp.entity.response.UploadAudioRespEntity;
import com.elsavia.tjapp.utils.IDataUtils;
import com.elsavia.tjapp.utils.JsonUtils;
import com.elsavia.tjapp.utils.system.DeviceUtils;
import com.elsavia.tjapp.utils.system.StringUtils2;

import app.callback3.OperationResult;
import app.callback3.SegmentCallback;
import app.callback3.UploadProgressCallback;
import app.login.LoginSession;
import log.AppLogger;
import app.parse.ResultParseHelper;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runs as its own thread and passes itself as the SegmentCallback, so each parsed response comes
 * back into handleResponse on the upload thread, nested inside the request call that produced it.
 */
public class HttpsUploadEngine extends Thread implements SegmentCallback {
    /**
     * Static, so the block loops of all engines in the process run one at a time; only
     * uploadBlocks takes it, while postRequest does not.
     */
    private static Object LOCK = new Object();
    private UploadReporter reporter;
    /**
     * Volatile because setPaused may be called from another thread while the loop runs;
     * uploadBlocks checks it only before each block, so a block already being written still
     * completes.
     */
    private volatile boolean paused;
    private Context context;
    private UploadProgressCallback listener;

    /**
     * Reused packet buffers: paramsBuffer holds a params packet, blockBuffer a full non-last
     * block, tailBuffer the empty audio slice of a params packet and lastTailBuffer the audio
     * slice of a non-last block; readBuffer is the 1,024-byte copy chunk for both request paths.
     */
    private byte[] paramsBuffer;
    private byte[] blockBuffer;
    private byte[] tailBuffer;
    private byte[] lastTailBuffer;
    private byte[] readBuffer;

    /**
     * audioFile and totalSize are set in run(); totalSize stays -1 until then, which startUpload
     * treats as an invalid file.
     */
    private File audioFile;
    private int lastBodyLength;
    private long totalSize = -1;
    /**
     * Upload cursor: isLastBlock 1 marks the final block, nextIndex is the server's last index
     * plus one, and blockSize and uploadedSize come from the server; all five are zero before the
     * params exchange.
     */
    private int isLastBlock;
    private int nextIndex;
    private int blockSize;
    private int uploadedSize;
    private long maxupSize;
    private int progress;
    private UploadFileParams uploadParams;
    /**
     * True while the params packet is in flight; it picks the branch uploadBlock takes, the stage
     * name errors carry and whether handleResponse may start the block loop.
     */
    private boolean paramsMode;
    /**
     * Wall-clock time at which run() began; uploadBlocks measures response trace durations from it
     * and getId returns it.
     */
    private long startTime = 0;

    /**
     * The param string is parsed at once so run() finds the audio path and names ready; the thread
     * is not started here.
     */
    public HttpsUploadEngine(Context context, String param, UploadProgressCallback ulistener) {
        this.context = context;
        this.listener = ulistener;
        setPaused(false);
        loadParams(param);
    }

    /**
     * Returns the local start time, which is also what every onSegment call receives; it is not
     * the field read by getId. The call blocks until the params exchange or the whole block loop
     * ends, since the callbacks run nested on this thread.
     */
    private long uploadBlock(byte[] bufBytes, SegmentCallback callback) throws NoSuchAlgorithmException, KeyManagementException {
        long startTime = System.currentTimeMillis();
        AccountManager.getInstance().getmSid();
        String uploadUrl = "https://api.example/AudioStreamService/v1/audios?type=block";
        AppLogger.info("HttpsUploadFileEngine", "upload_url:" + uploadUrl);


        try {
            String retCode;
            // In params mode the prebuilt packet is posted; otherwise bufBytes is ignored and
            // uploadBlocks builds each block itself from the cursor.
            if (paramsMode) {
                postRequest(uploadUrl, bufBytes, startTime, callback);
            } else {
                retCode = uploadBlocks(uploadUrl, startTime, callback);
                // A 200010 block code clears the cursor and restarts with a fresh params packet.
                // paramsBuffer is dropped so it is allocated again at the new JSON length, and the
                // last argument is the cleared blockSize, so audioSize in the JSON is 0.
                if ("200010".equalsIgnoreCase(retCode)) {
                    isLastBlock = 0;
                    nextIndex = 0;
                    blockSize = 0;
                    uploadedSize = 0;
                    maxupSize = 0;
                    paramsMode = true;
                    paramsBuffer = null;
                    postRequest(uploadUrl, buildBlockPacket(isLastBlock, nextIndex, blockSize, uploadedSize, blockSize), startTime, callback);
                }
            }

        } catch (Exception e) {
            AppLogger.info("HttpsUploadFileEngine", "startRequest: -------------------------- Exception 超时");
            AppLogger.info("HttpsUploadFileEngine", "startRequest: -------------------------- listener = " + callback);
            AppLogger.info("HttpsUploadFileEngine", "startRequest: -------------------------- mListener = " + listener);
            // Any exception, whether network, IO or runtime, lands here. The callback is this
            // engine, so the null result also makes onSegment report EmptyResult and call
            // listener.onResult with 1 a second time.
            reportException(paramsMode ? "request_params" : "upload_blocks", e);
            if (null != listener) {
                listener.onResult(1, null, 2006);
            }
            if (null != callback) {
                callback.onSegment(0, null, startTime, 2006);
            }
            // The pause set after a block-loop failure stays set until the next postRequest clears
            // it.
            if (!paramsMode) {
                setPaused(true);
            }
        }
        return startTime;
    }

    /**
     * The prefix carries the JSON length only, not the audio length.
     */
    private byte[] encodeLength(int bodyLength) {
        return intToBytes(bodyLength);
    }

    /*组装包体协议*/
    private byte[] buildBlockPacket(int isLastBlock, int nextIndex, int blockSize, int uploadedSize, long maxupSize) {

        // Packet layout is [4-byte JSON length][JSON][audio bytes starting at uploadedSize]. With
        // isLastBlock 1 it carries everything left in the file, otherwise blockSize bytes, and
        // blockSize 0 yields a params packet with no audio. audioSize uses the file's current
        // length, e.g. 10,000 bytes with uploadedSize 8,192 gives a 1,808-byte final slice.
        // Returns null when reading the file fails.
        long fileSize;
        int audioSize;
        fileSize = audioFile.length();
        audioSize = (int) (fileSize - uploadedSize);

        JSONObject jsonBody = new JSONObject();
        try {
            // audioPath carries the uuid rather than the path, and audioTime and audioDuration
            // both carry fileDuration. audioSize carries the maxupSize argument: the byte count of
            // this block in the loop, and the current blockSize for params packets.
            jsonBody.put("audioName", uploadParams.getAudioName());
            jsonBody.put("audioPath", uploadParams.getAudioUuid());
            jsonBody.put("audioSize", maxupSize);
            jsonBody.put("audioTime", uploadParams.getFileDuration());
            jsonBody.put("audioDuration", uploadParams.getFileDuration());
            jsonBody.put("isLast", isLastBlock);
            jsonBody.put("blockIndex", nextIndex);
            jsonBody.put("version", "v1");
            jsonBody.put("blockSizeConfigurable", true);
            // fileId is sent only once known, either from the param string or as saved from the
            // params response.
            if (!StringUtils2.isBlank(uploadParams.getFileId()))
                jsonBody.put("fileId", uploadParams.getFileId());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        byte[] bodyBytes = jsonBody.toString().getBytes();
        // Buffers are reused across blocks, but the JSON length can change, e.g. blockIndex going
        // from 9 to 10 adds one byte. A changed length forces blockBuffer to be reallocated, while
        // paramsBuffer is reused whenever it is non-null.
        boolean bodyChanged = lastBodyLength == bodyBytes.length ? false : true;
        lastBodyLength = bodyBytes.length;
        byte[] blockBytes;
        // The last block gets a fresh array sized to the remainder, so an uneven tail never reuses
        // the fixed-size block buffer.
        if (isLastBlock == 1) {
            blockBytes = new byte[4 + bodyBytes.length + audioSize];
        } else {
            if (paramsBuffer == null && blockSize == 0) {
                paramsBuffer = new byte[4 + bodyBytes.length];
            }
            if (blockBuffer == null && blockSize != 0) {
                blockBuffer = new byte[4 + bodyBytes.length + blockSize];
            }
            if (blockSize != 0 && bodyChanged) {
                blockBuffer = null;
                blockBuffer = new byte[4 + bodyBytes.length + blockSize];
            }
            // blockSize 0 means a params packet, and any other value means a full non-last block.
            blockBytes = blockSize == 0 ? paramsBuffer : blockBuffer;
        }
        // Example: a 300-byte JSON body gives the header bytes 00 00 01 2C.
        byte[] lengthBytes = encodeLength(bodyBytes.length);
        //copy 包头
        System.arraycopy(lengthBytes, 0, blockBytes, 0, lengthBytes.length);
        //copy 包体
        System.arraycopy(bodyBytes, 0, blockBytes, lengthBytes.length, bodyBytes.length);
        //copy 包尾
        FileInputStream fileInputStream = null;
        try {
            // skip positions the stream at the first byte the server has not yet counted as
            // uploaded.
            fileInputStream = new FileInputStream(audioFile);
            fileInputStream.skip(uploadedSize);
            byte[] tailBytes;
            if (isLastBlock == 1) {
                tailBytes = new byte[audioSize];
            } else {
                // For params packets the audio slice is a zero-length array, so the read below
                // returns 0 and copies nothing.
                if (tailBuffer == null && blockSize == 0) {
                    lastTailBuffer = null;
                    tailBuffer = new byte[blockSize];
                }
                // lastTailBuffer is sized by the first non-zero blockSize seen and then kept for
                // all later non-last blocks.
                if (lastTailBuffer == null && blockSize != 0) {
                    lastTailBuffer = null;
                    lastTailBuffer = new byte[blockSize];
                }
                tailBytes = blockSize == 0 ? tailBuffer : lastTailBuffer;
            }
            // A single read fills the slice. Only when it does not report end of stream are the
            // bytes copied after the JSON, using the full slice length.
            if (fileInputStream.read(tailBytes) != -1) {
                System.arraycopy(tailBytes, 0, blockBytes, lengthBytes.length + bodyBytes.length, tailBytes.length);
            }
            fileInputStream.close();

        } catch (IOException e) {
            AppLogger.debug("HttpsUploadFileEngine", "startRequest() error");
            blockBytes = null;
        } finally {
            try {
                if (fileInputStream != null) {
                    fileInputStream.close();
                }
            } catch (IOException e) {
                AppLogger.debug("UploadFile", "fileInputStream.close() error");
            }
        }
        return blockBytes;
    }

    /**
     * Always replaces uploadParams. A null or unparsable param string leaves the new fields unset,
     * and parse errors are only logged. fileId is copied only when the key is present, so the
     * first params packet can already carry it.
     */
    private void loadParams(String param) {
        uploadParams = new UploadFileParams();
        if (param != null) {
            try {
                JSONObject json = new JSONObject(param);
                uploadParams.setAudioName(JsonUtils.optString(json, "audioName"));
                uploadParams.setAudioPath(JsonUtils.optString(json, "audioPath"));
                uploadParams.setAudioTime(JsonUtils.optString(json, "audioTime"));
                uploadParams.setAudioUuid(JsonUtils.optString(json, "audiouuid"));
                uploadParams.setFileDuration(JsonUtils.optString(json, "fileDuration"));
                if (json.has("fileId")) {
                    uploadParams.setFileId(JsonUtils.optString(json, "fileId"));
                }
            } catch (Exception e) {
                AppLogger.warn("", "buildParam", e);
            }
        }
    }

    /**
     * The most significant byte comes first, e.g. 1,000 becomes 00 00 03 E8.
     */
    private byte[] intToBytes(int paramInt) {
        byte[] arrayOfByte = new byte[4];
        arrayOfByte[0] = ((byte) (paramInt >> 24 & 0xFF));
        arrayOfByte[1] = ((byte) (paramInt >> 16 & 0xFF));
        arrayOfByte[2] = ((byte) (paramInt >> 8 & 0xFF));
        arrayOfByte[3] = ((byte) (paramInt & 0xFF));
        return arrayOfByte;
    }

    /**
     * Called through onSegment for both params and block responses. The cast expects an
     * UploadAudioRespEntity, and any other OperationResult throws ClassCastException. The stop
     * codes are checked before success, and the size checks run only for 000000.
     */
    private void handleResponse(OperationResult jsonObject) {
        if (jsonObject == null)
            return;
        UploadAudioRespEntity uploadAudioRespEntity = (UploadAudioRespEntity) jsonObject;
        // The reporter receives the server's cursor values only for the params response.
        if (paramsMode && reporter != null) {
            reporter.onParamsResponse(
                    uploadAudioRespEntity.getFileId(),
                    uploadAudioRespEntity.getBlockSize(),
                    uploadAudioRespEntity.getLastIndex(),
                    uploadAudioRespEntity.getUploadedSize(),
                    uploadAudioRespEntity.getMaxupSize(),
                    uploadAudioRespEntity.getRetCode()
            );
        }
        // 210101 stops sending; in params mode the session ends as already_exists. The listener
        // already received the parsed result from the request method.
        if ("210101".equalsIgnoreCase(uploadAudioRespEntity.getRetCode())) {
            if (paramsMode && reporter != null) {
                reporter.endSession(totalSize, "already_exists");
            }
            return;
        }
        // Either code logs the account out and clears the login session, then reports 999997 to
        // the listener as the result code for both.
        if ("999997".equalsIgnoreCase(uploadAudioRespEntity.getRetCode())
                || "100003".equalsIgnoreCase(uploadAudioRespEntity.getRetCode())) {
            AccountManager.getInstance().logout();
            LoginSession.getInstance().clear();
            if (null != listener) {
                listener.onResult(Integer.parseInt("999997"), null, 2006);
            }
            return;
        }
        // Other codes stop the flow here. In block mode uploadBlocks also returns the same code to
        // its caller, which stops sending.
        if (!"000000".equalsIgnoreCase(uploadAudioRespEntity.getRetCode())) {
            if (paramsMode) {
                reportError("params_response", "RetCode" + uploadAudioRespEntity.getRetCode());
            }
            return;
        }
        // Checked on every 000000 response. Example: totalSize 5,000,000 with maxupSize 4,000,000
        // fails the session with FileTooLarge and gives the listener result 1.
        long maxupSize = uploadAudioRespEntity.getMaxupSize();
        if (totalSize > maxupSize) {
            reportError("params_response", "FileTooLarge");
            if (null != listener) {
                AppLogger.info("HttpsUploadFileEngine", jsonObject.toString());
                listener.onResult(1, null, 2006);
            }
            return;
        }

        int uploadedSize = uploadAudioRespEntity.getUploadedSize();
        // Example: totalSize 10,000 and uploadedSize 10,000 ends here. In params mode the session
        // ends as already_complete; in block mode only uploadedSize moves, and uploadBlocks then
        // closes the session as completed.
        if (uploadedSize >= totalSize) {
            this.uploadedSize = uploadedSize;
            if (paramsMode && reporter != null) {
                reporter.endSession((long) uploadedSize, "already_complete");
            }
            return; // 上传完成
        }
        // Example: lastIndex 2, blockSize 4,096, uploadedSize 8,192 and totalSize 10,000 give
        // nextIndex 3 and isLastBlock 1, since 8,192 + 4,096 >= 10,000.
        int nextIndex = uploadAudioRespEntity.getLastIndex() + 1;
        int blockSize = uploadAudioRespEntity.getBlockSize();
        int isLastBlock = ((uploadedSize + blockSize) >= totalSize) ? 1 : 0;
        // These fields are the upload cursor that each pass of the block loop reads. The loop
        // passes its own parsed result back through onSegment, so this assignment is what moves it
        // to the next block. Non-000000 codes return above without touching them, and completion
        // only moves uploadedSize.
        this.isLastBlock = isLastBlock;
        this.nextIndex = nextIndex;
        this.blockSize = blockSize;
        this.uploadedSize = uploadedSize;
        this.maxupSize = uploadAudioRespEntity.getMaxupSize();
        try {
            // Only the params response starts the block loop. The saved fileId lets every block
            // JSON carry it, and this call returns only after the loop ends.
            if (paramsMode) {
                uploadParams.setFileId(uploadAudioRespEntity.getFileId()); // 保存fileId
                paramsMode = false;
                startUpload(isLastBlock, nextIndex, blockSize, uploadedSize);
            }
        } catch (KeyManagementException e1) {
            reportException("start_blocks", e1);
            if (null != listener) {
                AppLogger.info("HttpsUploadFileEngine", jsonObject.toString());
                listener.onResult(1, null, 2006);
            }
        } catch (NoSuchAlgorithmException e1) {
            reportException("start_blocks", e1);
            if (null != listener) {
                AppLogger.info("HttpsUploadFileEngine", jsonObject.toString());
                listener.onResult(1, null, 2006);
            }
        }
    }

    /**
     * Only an increase is passed on, so each loop reports a non-decreasing percentage; progress is
     * reset to 0 when a loop starts. The 10 ms sleep after each step slows the upload thread.
     * Expects a non-null listener.
     */
    private void reportProgress(int hasFinshed) {
        if (progress < hasFinshed) {
            progress = hasFinshed;
            listener.onUploadProgress(progress);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Sends one packet on a new connection and, on HTTP 200, gives the parsed body first to the
     * listener and then to the callback. Clearing paused first keeps an earlier pause from
     * stopping the block loop the callback may start. When bufBytes is null no body is written and
     * no response is read.
     */
    private void postRequest(String url, byte[] bufBytes, long startTime, SegmentCallback callback) throws MalformedURLException, IOException {
        setPaused(false);
        URL realUrl = new URL(com.elsavia.tjapp.request.ApiHelper.serverUrl(url));
        HttpURLConnection conn = (HttpURLConnection) realUrl.openConnection();

        conn.setDoInput(true);
        conn.setDoOutput(true);
        conn.setConnectTimeout(60000);
        conn.setReadTimeout(60000);

        conn.setRequestMethod("POST");
        conn.setRequestProperty("Charset", "utf-8");
        conn.setRequestProperty("Connection", "keep-alive");
        //post请求，自定义编码方案
        conn.setRequestProperty("Content-Type", "application/octet-stream");
        conn.setUseCaches(false);

        // The session id is read per request, so a login change between calls is picked up;
        // without one the header is left out.
        String mSid = AccountManager.getInstance().getmSid();
        if (!TextUtils.isEmpty(mSid)) {
            conn.setRequestProperty("X-Session-Id", mSid);
        }

        conn.setRequestProperty("X-Client-Version", "7.0.5297");
        conn.setRequestProperty("X-Channel", "20030001");
        conn.setRequestProperty("X-Platform", "Android");
        conn.setRequestProperty("X-Biz-Id", "YOUR_BIZ_ID");

        AppLogger.info("HttpsUploadFileEngine", "startRequest: -------------------------- ");
        // write bytes to the output stream
        OutputStream dos = conn.getOutputStream();
        //将协议头长度和协议内容，文件内容写入到Stream
        ByteArrayInputStream bais = null;
        if (bufBytes != null) {
            bais = new ByteArrayInputStream(bufBytes);
            if (readBuffer == null) {
                readBuffer = new byte[1024];
            }
            int length = -1;
            // Copies in 1,024-byte chunks, e.g. a 2,500-byte packet is written as 1,024 + 1,024 +
            // 452.
            while ((length = bais.read(readBuffer)) != -1) {
                dos.write(readBuffer, 0, length);
            }
            dos.flush();
            dos.close();
            int code = conn.getResponseCode();

            AppLogger.info("HttpsUploadFileEngine", "startRequest: -------------------------- code = " + code);
            if (code == 200) {
                InputStream is = conn.getInputStream();
                BufferedReader reader = new BufferedReader(new InputStreamReader(is));
                String line = null;
                StringBuilder key = new StringBuilder();
                // Lines are joined with '\r', which the JSON parser skips as whitespace.
                while ((line = reader.readLine()) != null) {
                    key.append(line);
                    key.append('\r');
                }
                AppLogger.info("HttpsUploadFileEngine", "onResult:" + key.toString());

                if (null != listener) {

                    // The body is parsed twice, once for each receiver. The callback is this
                    // engine, so on params success the whole block loop runs before the reader
                    // below is closed.
                    listener.onResult(0, ResultParseHelper.parseByCode(2006, key.toString()), 2006);
                }
                if (null != callback) {
                    AppLogger.info("HttpsUploadFileEngine", "startRequest: -------------------------- listener = " + code);
                    callback.onSegment(0, ResultParseHelper.parseByCode(2006, key.toString()), startTime, 2006);
                }
                reader.close();
                is.close();
            } else {
                // On a non-200 status the callback gets a null result, which onSegment turns into
                // an EmptyResult error and a second listener failure.
                AppLogger.info("HttpsUploadFileEngine", "startRequest: -------------------------- mListener = " + listener);
                conn.getResponseMessage();
                reportError("params_http", "Http" + code);
                if (null != listener) {
                    AppLogger.info("HttpsUploadFileEngine", "requestParams==NULL");
                    listener.onResult(1, null, 2006);
                }
                AppLogger.info("HttpsUploadFileEngine", "startRequest: -------------------------- listener = " + callback);
                if (null != callback) {
                    callback.onSegment(0, null, startTime, 2006);
                }
            }
            bais.close();
        }
    }

    /**
     * Sends blocks from the current cursor until the planned count is reached, or until a pause,
     * an HTTP error, an unparsable body or a non-000000 code stops it. Returns the code in that
     * last case, where 200010 makes uploadBlock restart, and "" otherwise. Holds LOCK for the
     * whole loop.
     */
    private String uploadBlocks(String url, long startTime, SegmentCallback callback) throws MalformedURLException, IOException {
        synchronized (LOCK) {

            // progress restarts with each loop, while percent starts at the offset the server
            // reported, so a resumed upload's percentages begin where it left off.
            progress = 0;
            int startOffset = this.uploadedSize;
            int startBlockSize = this.blockSize;
            long maxupSize = this.totalSize;

            // Ceiling of remaining bytes over block size. Example: totalSize 10,000, startOffset 0
            // and blockSize 4,096 give 2 with remainder 1,808, so 3 blocks. The count is fixed
            // here, and later cursor changes do not alter it.
            int totalBlocks = ((maxupSize - startOffset) % startBlockSize == 0)
                    ? (int) ((maxupSize - startOffset) / startBlockSize)
                    : (int) ((maxupSize - startOffset) / startBlockSize) + 1;

            double percent = (double) startOffset;
            ByteArrayInputStream bais = null;
            for (int i = 0; i < totalBlocks; i++) {
                // Cancels the reporter session and stops before a connection is opened for this
                // block.
                if (isPaused()) {
                    if (reporter != null) {
                        reporter.cancelSession();
                    }
                    return "";
                }

                AppLogger.verbose("即将上传", "----");
                URL realUrl = new URL(com.elsavia.tjapp.request.ApiHelper.serverUrl(url));
                HttpURLConnection conn = (HttpURLConnection) realUrl.openConnection();
                conn.setDoInput(true);
                conn.setDoOutput(true);
                conn.setConnectTimeout(60000);
                conn.setReadTimeout(60000);
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Charset", "utf-8");
                conn.setRequestProperty("Connection", "keep-alive");
                conn.setRequestProperty("Content-Type", "application/octet-stream");
                conn.setUseCaches(false);
                String mSid = AccountManager.getInstance().getmSid();
                if (!TextUtils.isEmpty(mSid)) {
                    conn.setRequestProperty("X-Session-Id", mSid);
                }

                conn.setRequestProperty("X-Client-Version", "7.0.5297");
                conn.setRequestProperty("X-Channel", "20030001");
                conn.setRequestProperty("X-Platform", "Android");
                conn.setRequestProperty("X-Biz-Id", "YOUR_BIZ_ID");
                // A per-request device id header, read back to link this request with its response
                // trace.
                conn.setRequestProperty("_tcId", DeviceUtils.getUniqueId());
                IDataUtils.reportRequestTrace(conn.getRequestProperty("_tcId"), conn.getURL().toString());

                //循环读取文件并写入协议，将同到的流返回给服务器
                int len = -1;
                int percent2;

                // the response of the previous block advances these fields through the callback
                int uploadedSize = this.uploadedSize;
                int nextIndex = this.nextIndex;
                int blockSize = this.blockSize;

                // Example with totalSize 10,000 and blockSize 4,096: uploadedSize 8,192 gives
                // isLast 1 and mSize 1,808, and uploadedSize 4,096 gives isLast 0 and mSize 4,096.
                int isLast = (uploadedSize + blockSize) >= maxupSize ? 1 : 0;
                long mSize = (uploadedSize + blockSize) >= maxupSize ? maxupSize - uploadedSize : blockSize;
                long blockStartTime = SystemClock.elapsedRealtime();
                if (reporter != null) {
                    reporter.onBlockStart(
                            nextIndex,
                            uploadedSize,
                            mSize
                    );
                }
                // write bytes to the output stream
                OutputStream dos = conn.getOutputStream();
                byte[] bufBytes = buildBlockPacket(isLast, nextIndex, blockSize, uploadedSize, mSize);
                bais = new ByteArrayInputStream(bufBytes);
                if (readBuffer == null) {
                    readBuffer = new byte[1024];
                }
                // percent counts every packet byte written, header and JSON included, against
                // totalSize; e.g. totalSize 10,000 from offset 0 reports 10 after the first
                // 1,024-byte chunk. Values of 100 or more are not reported, so this loop never
                // reports 100.
                while ((len = bais.read(readBuffer)) != -1) {
                    /** 写文件 */
                    dos.write(readBuffer, 0, len);
                    if (reporter != null) {
                        reporter.consumeBlockBytes(len);
                    }
                    percent += (double) len;
                    percent2 = (int) Math.floor(100d * percent / totalSize);
                    if (percent2 < 100) {
                        reportProgress(percent2);
                    }
                }

                dos.flush();
                dos.close();
                int code = conn.getResponseCode();
                // Milliseconds since run() began, not since this block started; this is the
                // duration given to the response trace.
                long endTime = System.currentTimeMillis() - this.startTime;
                if (code == 200) {
                    InputStream is = conn.getInputStream();
                    String responseCode = "", desc = "";
                    BufferedReader reader = new BufferedReader(new InputStreamReader(is));
                    String line = null;
                    StringBuilder key = new StringBuilder();
                    while ((line = reader.readLine()) != null) {
                        key.append(line);
                        key.append('\r');
                    }

                    try {
                        JSONObject jsonObject = new JSONObject(key.toString());
                        // A body without a code key leaves responseCode empty, which counts as a
                        // non-000000 code and ends the loop. desc must also be present, otherwise
                        // the JSONException path below runs.
                        if (!jsonObject.isNull("code")) {
                            responseCode = jsonObject.getString("code");
                            desc = jsonObject.getString("desc");
                        }
                    } catch (JSONException e1) {
                        // A body that is not JSON ends the loop without notifying the listener or
                        // the callback.
                        AppLogger.debug("HttpsUploadFileEngine", "new json error");
                        if (reporter != null) {
                            reporter.onBlockEnd(
                                    nextIndex,
                                    code,
                                    "parse_error",
                                    SystemClock.elapsedRealtime() - blockStartTime,
                                    this.uploadedSize
                            );
                        }
                        reportException("block_response_parse", e1);
                        reader.close();
                        is.close();
                        return "";
                    }

                    // Every code except 200010 reaches the listener and, through onSegment,
                    // handleResponse, which advances the cursor for the next block. 200010 is left
                    // for uploadBlock, which restarts.
                    if (!"200010".equalsIgnoreCase(responseCode)) {
                        if (null != listener) {
                            AppLogger.info("HttpsUploadFileEngine", "mListener:" + listener.hashCode());
                            AppLogger.info("HttpsUploadFileEngine", "threadId:" + Thread.currentThread().getId());
                            listener.onResult(0, ResultParseHelper.parseByCode(2006, key.toString()), 2006);
                        }
                        if (null != callback) {
                            callback.onSegment(0, ResultParseHelper.parseByCode(2006, key.toString()), startTime, 2006);
                        }
                    }
                    // These calls read this.uploadedSize after handleResponse has updated it, so
                    // the completion check sees the server's count from this block.
                    if (reporter != null) {
                        reporter.onBlockEnd(
                                nextIndex,
                                code,
                                responseCode,
                                SystemClock.elapsedRealtime() - blockStartTime,
                                this.uploadedSize
                        );
                        if ("200010".equalsIgnoreCase(responseCode)) {
                            reporter.onBlockProtocolError(nextIndex, uploadedSize, responseCode);
                        } else if (!"000000".equalsIgnoreCase(responseCode)) {
                            reportError("block_response", "RetCode" + responseCode);
                        }
                        reporter.reportSample();
                        int currentUploaded = this.uploadedSize;
                        if (currentUploaded >= totalSize) {
                            reporter.endSession((long) currentUploaded, "completed");
                        }
                    }
                    reader.close();
                    is.close();
                    // Only a 000000 response is traced and lets the loop go on to the next block.
                    if (!"000000".equalsIgnoreCase(responseCode)) {
                        return responseCode;
                    }
                    IDataUtils.reportResponseTrace(conn.getRequestProperty("_tcId"), responseCode, desc, endTime);
                    bais.close();
                    continue;
                } else {
                    // An HTTP failure notifies the listener and sends a null result to the
                    // callback, then ends the loop with "", so uploadBlock does not restart.
                    conn.getResponseMessage();
                    String errorCode = String.valueOf(code);
                    if (null != listener) {
                        AppLogger.info("HttpsUploadFileEngine", "requestUploading==NULL");
                        listener.onResult(1, null, 2006);
                    }
                    if (null != callback) {
                        AppLogger.debug("UploadFile", "fileInputStream.close() error");
                        callback.onSegment(0, null, startTime, 2006);
                    }
                    if (reporter != null) {
                        reporter.onBlockEnd(
                                nextIndex,
                                code,
                                errorCode,
                                SystemClock.elapsedRealtime() - blockStartTime,
                                this.uploadedSize
                        );
                    }
                    reportError("block_http", "Http" + code);
                    return "";
                }
            }
            return "";
        }
    }

    /**
     * Chooses by the cursor: an already-complete size finishes at once with result 0, an all-zero
     * cursor sends the params packet, and anything else goes straight to the block loop. Example:
     * an empty file has totalSize 0, so 0 >= 0 finishes without any request. Requires run() to
     * have set audioFile and totalSize.
     */
    private void startUpload(int isLastBlock, int nextIndex, int blockSize, int uploadedSize) throws KeyManagementException, NoSuchAlgorithmException {
        if (audioFile != null && audioFile.exists() && totalSize != -1) {
            if (uploadedSize >= totalSize) {
                if (reporter != null) {
                    reporter.endSession((long) uploadedSize, "already_complete");
                }
                if (null != listener)
                    listener.onResult(0, null, 2006);
                return;
            }
            if (isLastBlock == 0 && nextIndex == 0 && blockSize == 0) {
                paramsMode = true;
                // The last argument is the current blockSize, 0 on this path, which becomes the
                // JSON audioSize.
                byte[] bufBytes = buildBlockPacket(isLastBlock, nextIndex, blockSize, uploadedSize, this.blockSize);
                if (bufBytes != null) {
                    uploadBlock(bufBytes, this);
                } else {
                    reportError("params_content", "EmptyContent");
                }
            } else {
                paramsMode = false;
                // bufBytes is null because uploadBlocks builds each block itself.
                uploadBlock(null, this);
            }
        } else {
            // Reached for a missing file or when totalSize has not been set by run().
            reportError("file_validation", "InvalidFile");
            if (null != listener) {
                AppLogger.info("HttpsUploadFileEngine", "startUpload");
                listener.onResult(1, null, 2006);
            }
        }
    }

    /**
     * Both helpers do nothing while reporter is null, i.e. before run() creates it.
     */
    private void reportError(String stage, String errorType) {
        if (reporter != null) {
            reporter.failSession(stage, errorType);
        }
    }

    private void reportException(String stage, Throwable throwable) {
        if (reporter != null) {
            reporter.failSessionWithError(stage, throwable);
        }
    }

    /**
     * Receives parsed responses from postRequest and uploadBlocks, and null after failures; state
     * and workType are ignored.
     */
    @Override
    public void onSegment(int state, OperationResult result, long startTime, int workType) {
        if (result != null) {
            handleResponse(result);
        } else {
            reportError(paramsMode ? "params_response" : "block_response", "EmptyResult");
            if (null != listener) {
                AppLogger.info("HttpsUploadFileEngine", "onResult==NULL");
                listener.onResult(1, null, 2006);
            }
        }
    }

    public boolean isPaused() {
        return paused;
    }

    // returns the time at which run() started instead of the thread id
    @Override
    public long getId() {

        // Stays 0 until run() begins.
        return this.startTime;
    }

    /**
     * Setting true stops uploadBlocks before its next block; postRequest sets it back to false.
     */
    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public void setListener(UploadProgressCallback listener) {
        this.listener = listener;
    }

    /**
     * A running thread makes this call do nothing. A thread that has finished is not alive either,
     * so a call after run() returns reaches start() again, which Thread rejects with
     * IllegalThreadStateException.
     */
    public void beginUpload() {
        if (!isAlive()) {
            super.start();
        }
    }

    @Override
    public void run() {
        // Set first so getId and the response traces measure from the start of run().
        startTime = System.currentTimeMillis();
        try {
            audioFile = new File(uploadParams.getAudioPath());
            totalSize = audioFile.length();
            // The reporter session is keyed by the uuid, or by the absolute path when no uuid was
            // given.
            String uploadIdentity = StringUtils2.isBlank(uploadParams.getAudioUuid())
                    ? audioFile.getAbsolutePath()
                    : uploadParams.getAudioUuid();
            reporter = new UploadReporter(context, uploadIdentity, totalSize);
            // A missing file fails the session here and again in startUpload, which also gives the
            // listener result 1.
            if (audioFile.exists()) {
                reporter.startSession();
            } else {
                reporter.failSession("file_validation", "FileNotFound");
            }
            // Resetting the cursor makes the call below start with the params exchange, or finish
            // at once for an empty file.
            isLastBlock = 0;
            nextIndex = 0;
            blockSize = 0;
            uploadedSize = 0;
            maxupSize = 0;
            startUpload(isLastBlock, nextIndex, blockSize, uploadedSize);
        } catch (Exception e1) {
            AppLogger.error("HttpsUploadFileEngine", "", e1);
            reportException("run", e1);
            if (null != listener)
                listener.onResult(1, null, 2006);
        }
    }

}
