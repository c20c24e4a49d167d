/*
 * Downloads one audio file on its own thread with a GET request that can resume from a byte
 * offset, and reports through a BaseResultCallback. The constructor parses a JSON parameter into a
 * DownloadEntity, a start offset and a request URL. startDownload starts the thread, and run sends
 * the request, writes the body to the file chosen by prepareFile, and reports progress and the
 * outcome. A JSON reply is parsed and passed on instead of being saved. For some request types the
 * finished file is checked against the expected size and, when a temp name was given, moved to its
 * final name. setCancelled can be called from another thread and stops the copy loop at its next
 * buffer.
 */
package app.http;

import android.content.Context;
import android.text.TextUtils;

import app.callback3.BaseResultCallback;
import app.callback3.TransferInfoCallback;
import log.AppLogger;
import app.parse.ResultParseHelper;
import com.elsavia.tjapp.entity.AccountManager;
import com.elsavia.tjapp.entity.request.DownloadEntity;
import com.elsavia.tjapp.entity.response.BaseEntity;
import com.elsavia.tjapp.utils.IDataUtils;
import com.elsavia.tjapp.utils.JsonUtils;
import com.elsavia.tjapp.utils.system.DeviceUtils;
import com.elsavia.tjapp.utils.system.FileUtils3;
import com.elsavia.tjapp.utils.system.StringUtils2;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;

public class AudioDownloader extends Thread {
	
	private static String TAG = "HttpsEngine";
	
	private Context context;
	
	/**
	 * Volatile because setCancelled is called from another thread while run reads the flag once
	 * per buffer in the copy loop and once again after it.
	 */
	private volatile boolean cancelled;
	
	private BaseResultCallback callback;
	
	private int requestType;
	
	/**
	 * Set when run begins and returned by getId, so getId gives 0 until the thread has started
	 * running.
	 */
	private long startTime = 0;
	/**
	 * Number of bytes the finished file should hold: the bytes already on disk plus the
	 * Content-Length of this reply. It is used for progress reports and for the final size check.
	 */
	private long expectedSize = 0;
	
	private DownloadEntity entity;
	private String filePath;
	private String targetPath;
	/**
	 * Byte offset to resume from. It comes from the parameter, is replaced by the temp file's size
	 * when a temp name is given, and is reset to 0 when the server answers 200.
	 */
	private long localFileSize = 0;
	String requestUrl = "";
	
	/**
	 * Only parses the parameter; no network or file work happens until startDownload runs the
	 * thread. A null parameter leaves an empty entity and an empty requestUrl, and a parse failure
	 * is logged and keeps whatever fields were set before it.
	 */
	public AudioDownloader(Context mContext, int requestType, String param) {
		this.context = mContext;
		this.requestType = requestType;
		setCancelled(false);
		
		parseParam(param);
	}
	
	/**
	 * With a temp name set, bytes go to the temp file and targetPath holds the final audioId.suffix
	 * path, which is used only after the size check. Without one, the file is written under its
	 * final name and targetPath stays unset.
	 */
	private File prepareFile(String suffix) {
		String path = entity.getPath();
		String name = entity.getAudioId() +"."+ suffix;
		if (!StringUtils2.isBlank(entity.getTempname())) {
			targetPath = new File(path, name).getAbsolutePath();
			name = entity.getTempname();
		} 
		
		File file = new File(path, name);
		filePath = file.getAbsolutePath();
		return file;
	}
	
	/**
	 * Returns false for a blank path, a directory or a missing file, and otherwise returns the
	 * result of File.delete.
	 */
	private boolean deleteFile(String path) {
		if(!StringUtils2.isBlank(path)) {
			File file = new File(path);
			if(file.isFile() && file.exists()) {
				return file.delete();
			}
		}
		return false;
	}
	
	/**
	 * Size of a partial temp file left by an earlier attempt, or 0 if the file is absent. It is
	 * called only when a temp name is set.
	 */
	private long getTempFileSize() {
		String path = entity.getPath();
		String temp = entity.getTempname();
		
		File file = new File(path, temp);
		if( file.exists() ) {
			return FileUtils3.getFileSize(file);
		}
		
		return 0;
	}
	
	private String buildFileName(String suffix) {
		return entity.getAudioId() +"."+ suffix;
	}
	
	/**
	 * Wraps a result for the callback: success carries retCode 000000 with the text as desc, and
	 * failure carries 999999 with the text prefixed by error:.
	 */
	private BaseEntity makeEntity(boolean success, String str) {
		BaseEntity b = new BaseEntity();
		if(success) {
			b.setRetCode("000000");
			b.setDesc(str);
		} else {
			b.setRetCode("999999");
			AppLogger.debug(TAG, "------------> 00006" );
			b.setDesc("error: " + str);
		}
		return b;
	}
	
	/**
	 * Chooses the file suffix by substring match on the Content-Type, checking wav first, then
	 * mp3, then octet-stream; for example audio/x-wav gives wav. An empty result makes run report
	 * a failure instead of writing a file.
	 */
	private String getExtensionFromType(String type) {
		String s = "";
		if(null != type && !type.isEmpty()) {
			if( type.contains("wav") ) {
				s = "wav";
			}else if(type.contains("mp3")) {
				s = "mp3";
			}else if( type.contains("application/octet-stream") ) {
				s = "txt";
			}
		}
		
		return s;
	}
	
	private void parseParam(String param) {
		entity = new DownloadEntity();
		if(null != param) {
			try {
				JSONObject json = new JSONObject(param);
				entity.setAudioId(JsonUtils.optString(json, "audioId"));
				entity.setPath(JsonUtils.optString(json, "downloadPath"));
				if(json.has("audioTempname")) {
					entity.setTempname(JsonUtils.optString(json, "audioTempname"));
				}
				JsonUtils.optString(json, "fileId");
				localFileSize = JsonUtils.optLong(json, "localFileSize");
				// The temp file on disk takes precedence over the localFileSize in the parameter,
				// so the offset matches the bytes actually present; for example, a 5000-byte temp
				// file resumes at 5000.
				if(!StringUtils2.isBlank(entity.getTempname())) {
					localFileSize = getTempFileSize();
				}
				requestUrl = JsonUtils.optString(json, "requestUrl");
			}
			catch(Exception e) {
				AppLogger.debug("", "buildParam", e);
			}
			
		}
	}
	
	/**
	 * Only a TransferInfoCallback receives progress; any other callback gets just the onResult
	 * calls.
	 */
	private void notifyProgress(String id, long cCount) {
		if(null != callback && (callback instanceof TransferInfoCallback)) {
			((TransferInfoCallback) callback).onTransferInfo(requestType, id, expectedSize, cCount);
		}
	}
	
	/**
	 * Overrides Thread.getId to return the start time in milliseconds instead of the thread id.
	 */
	public long getId() {
		return startTime;
	}
	
	public void setCancelled(boolean flag) {
		cancelled = flag;
	}
	
	public void setCallback(BaseResultCallback callback2) {
		AppLogger.info("======", (callback2 instanceof TransferInfoCallback) + "");
		this.callback = callback2;
	}
	
	/**
	 * Starts the thread if it is not running. A call after the thread has finished makes start
	 * throw IllegalThreadStateException, which is caught and only logged.
	 */
	public void startDownload() {
		try {
			if (!this.isAlive()) {
				this.start();
			}
		} catch (Exception e) {
			AppLogger.debug(TAG, "", e);
		}
		
	}
	
	@Override
	public void run() {
		startTime = System.currentTimeMillis();
		
		String sid = AccountManager.getInstance().getmSid();
		// the session id is kept out of the log
		AppLogger.info(TAG, requestUrl);
		// When a session id exists it goes both into the query string and into the X-Session-Id
		// header below.
		if( !TextUtils.isEmpty(sid)) {
			requestUrl = requestUrl + "&sid=" + sid;
		}
		
		// The range starts at the local size, so localFileSize 1000 requests
		// "bytes=1000-". A size of 0 requests the whole file.
		long startSize = localFileSize;
		if(startSize <= 0) {
			startSize = 0;
		}
		
		OutputStream os = null;
		InputStream is = null;
		java.net.HttpURLConnection conn = null;
        try {
        	URL url = new URL(com.elsavia.tjapp.request.ApiHelper.serverUrl(requestUrl));
        	int responseCode = 0;
            
            java.net.HttpURLConnection connection = (java.net.HttpURLConnection) url.openConnection();
            conn = connection;
            
            connection.setDoInput(true);
            connection.setDoOutput(false);
            connection.setConnectTimeout(60 * 1000);
            connection.setReadTimeout(60 * 1000);
            connection.setRequestMethod("GET");
            connection.setRequestProperty("Charset", "utf-8");
            connection.setRequestProperty("Connection", "keep-alive");
            connection.setRequestProperty("Range", "bytes=" + startSize + "-");
            connection.setRequestProperty("Content-Type", "application/octet-stream");
            connection.setUseCaches(false);


			if (!TextUtils.isEmpty(sid)) {
				connection.setRequestProperty("X-Session-Id", sid);
			}
			connection.setRequestProperty("X-Client-Version", "7.0.5297");
			connection.setRequestProperty("X-Channel", "20030001");
			connection.setRequestProperty("X-Platform", "Android");
			connection.setRequestProperty("X-Biz-Id", "xftjapp");

			connection.setRequestProperty("_tcId",DeviceUtils.getUniqueId());

			IDataUtils.reportRequestTrace(connection.getRequestProperty("_tcId"),connection.getURL().toString());

            // getResponseCode sends the request and blocks until the server answers or a 60-second
            // timeout throws into the catch block.
            responseCode = connection.getResponseCode();
            
            if( responseCode == HttpsURLConnection.HTTP_OK || responseCode == HttpsURLConnection.HTTP_PARTIAL ) {
            	if (responseCode == HttpsURLConnection.HTTP_OK) {
            		// The server sends the whole file, so no local bytes are kept.
            		localFileSize = 0;
            	}
            	String contenttype = connection.getContentType();
                long length = connection.getContentLength();
                // Example: resuming at 1000 with a 206 reply of length 4000 gives expectedSize
                // 5000. A 200 reply of length 5000 also gives 5000, because localFileSize was
                // reset to 0 above.
                expectedSize = this.localFileSize + length;

                
                // A JSON content type means the server sent a result instead of file data. The
                // body is read as text, parsed by request type and passed to the callback, and no
                // file is created; a blank body is reported as code 1 with null.
                if( !StringUtils2.isBlank(contenttype) && contenttype.contains("json") ) {
                	StringBuilder sb = new StringBuilder();
                	
                	InputStream in = connection.getInputStream();
                	BufferedReader reader = new BufferedReader(new InputStreamReader(in));
                	String line = null;
                	while ((line = reader.readLine()) != null) {
                		sb.append(line).append('\r');
                	}
                	
                	String result = sb.toString();
                	AppLogger.info("response>>", result);
                	if( !StringUtils2.isBlank(result) ) {
                		if(null != callback) {
                			callback.onResult(0, ResultParseHelper.parseByCode(requestType, result), requestType);
                		}
                	} else {
                		if(null != callback)
                		callback.onResult(1, null, requestType);
                	}
                	
                	in.close();
                	reader.close();
                	// The early return still runs the finally block, which disconnects the
                	// connection.
                	return;
                }
                
                String typeSuffix = getExtensionFromType(contenttype);
                
                // An unrecognised content type ends the download before any file is created, so
                // filePath stays null.
                if(StringUtils2.isBlank(typeSuffix)) {
                	String errDesc = connection.getResponseMessage();
                	if(null != callback) {
                		callback.onResult( Integer.parseInt("999999"), makeEntity(false,errDesc), requestType);
                		AppLogger.debug(TAG, "------------> 00001" );
                	}
                	return;
                }
                
                // Must run before the stream is opened so that filePath and targetPath are set for
                // the size check, the move and the delete in the catch block.
                File dest = prepareFile(typeSuffix);
                // When resuming, append mode puts the new bytes after those already in the file,
                // matching the resume offset; otherwise the file is rewritten from the start.
                os = new FileOutputStream(dest, localFileSize > 0);
                InputStream in = connection.getInputStream();
                is = in;
                byte[] buffer = new byte[4096];
                int count = 0;
                // Progress counts from the resume offset so that each reported count can be
                // compared directly with expectedSize.
                long cCount = this.localFileSize;
                
                if ( null != callback ) {
                	// For these two request types the caller learns the final file name, with
                	// retCode 000009, before any bytes are copied.
                	if( 2008 == requestType || 22008 == requestType ) {
                		BaseEntity base = new BaseEntity();
                		base.setRetCode("000009");
                		base.setDesc( buildFileName(typeSuffix) );
                		callback.onResult( Integer.parseInt("000000"), base, requestType);
                	}
                }
                while ((count = in.read(buffer)) != -1) {
                	
                	// The flag is checked before each write, so the buffer just read is dropped
                	// and the partial file stays on disk while the callback gets 999404.
                	if(cancelled) {
                		if (null != callback) {
                			callback.onResult(Integer.parseInt("999404"),
                					makeEntity(false, "cancel download"), requestType);
                			
                			AppLogger.error(TAG, "------------> 下载中断");
                		}
                        break;
                    }
                	os.write(buffer, 0, count);
                	cCount += count;
                	DownloadEntity dEntity = this.entity;
                	String did = "";
                	if(null != dEntity) {
                		did = dEntity.getAudioId();
                	}
                	notifyProgress(did, cCount);
                }
                os.flush();

				// If the flag was set inside the loop, the cancel result has already been sent. In
				// either case no completion result follows.
				if (cancelled) {
					AppLogger.error("当前已取消", "---");
					return;
				}

                if(null != callback) {
                	// For these four types, success is reported only when the bytes on disk equal
                	// expectedSize, and only then is a temp file moved to the audioId.suffix path.
                	// A mismatch leaves the file in place and reports file size error.
                	if( 2008 == requestType 
                			|| 2009 == requestType 
                			|| 22008 == requestType
                			|| 22009 == requestType) {
                		int fileLength = FileUtils3.getFileLength(filePath);
                		if(expectedSize == fileLength) {
                			if(!StringUtils2.isBlank(entity.getTempname())) {
                				FileUtils3.moveFile(filePath, targetPath);
                			}
                			callback.onResult(Integer.parseInt("000000"), makeEntity(true, buildFileName(typeSuffix)), requestType);
                		} else {
                			callback.onResult(Integer.parseInt("999999"), makeEntity(false, "file size error"), requestType);
                			AppLogger.debug(TAG, "----------> fileLength and fileSize" + expectedSize + " ==" + fileLength );
                			AppLogger.debug(TAG, "----------> mLocalFileSize and serviece size"+ this.localFileSize + "--"+ length );
                			AppLogger.debug(TAG, "------------> 00003" );
                		}
                		
                	} else {
                		// Other request types report success without a size check or a move.
                		callback.onResult(Integer.parseInt("000000"), makeEntity(true, buildFileName(typeSuffix)), requestType);
                	}
                }
                
            } else {
            	// Any status other than 200 or 206 is reported as a failure carrying the status
            	// message, and no file is opened.
            	String errDesc = connection.getResponseMessage();
            	
            	if(null != callback) {
            		callback.onResult( Integer.parseInt("999999"), makeEntity(false,errDesc), requestType);
            		AppLogger.error(TAG, "------------> 下载非200");
            	}
            }
            
        }
        catch (Exception e) {
        	// Removes the file written so far; on a resumed download this also removes the bytes
        	// kept from earlier attempts. A null filePath is ignored by the blank check.
        	deleteFile(filePath);
        	
        	if(null != callback) {
        		callback.onResult( Integer.parseInt("999999"), makeEntity(false, e.getMessage()), requestType);
        		AppLogger.error(TAG, "------------> 下载出错");
        	}
        }
        finally {
            // Closes the file and network streams on every path, including the early returns
            // inside the try block.
            try {
                if (os != null) os.close();
                if (is != null) is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (conn != null) conn.disconnect();
        }
        
	}

}
