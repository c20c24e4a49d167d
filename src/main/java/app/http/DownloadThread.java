/*
 * Downloads one audio file over an HTTP POST on its own thread, resuming from a byte count given
 * in the JSON params and appending to a local file named from the audio id and a content-type
 * extension. The constructor parses params into a DownloadEntity and localFileSize, and run builds
 * the connection and JSON body and then branches on the response. A JSON reply is parsed and
 * handed to the listener, a recognised content type is streamed to disk with progress callbacks,
 * and anything else is reported as a failure. Results reach the listener only if setListener is
 * called before start, and setCancelled from another thread stops the copy between chunks.
 */
package app.http;

import android.content.Context;
import android.text.TextUtils;

import com.elsavia.tjapp.entity.AccountManager;
import com.elsavia.tjapp.entity.request.DownloadEntity;
import com.elsavia.tjapp.entity.response.BaseEntity;
import com.elsavia.tjapp.utils.IDataUtils;
import com.elsavia.tjapp.utils.JsonUtils;
import com.elsavia.tjapp.utils.system.DeviceUtils;
import com.elsavia.tjapp.utils.system.FileUtils3;
import com.elsavia.tjapp.utils.system.JsonRequestBuilder;
import com.elsavia.tjapp.utils.system.StringUtils2;

import app.callback3.BaseResultCallback;
import app.callback3.TransferInfoCallback;
import log.AppLogger;
import app.parse.ResultParseHelper;
import tasks.BaseParamsHelper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

public class DownloadThread extends Thread {

	private static String TAG = "HttpsEngine";
	private Context context;
	/**
	 * Volatile so that a setCancelled call from another thread is seen by the read loop in run,
	 * which checks it once per 4096-byte chunk.
	 */
	private volatile boolean cancelled;
	private DownloadEntity downloadEntity;
	private long startTime = 0;
	private BaseResultCallback listener;
	private String url;
	/**
	 * Expected final size, localFileSize plus the response content length; it is sent with each
	 * progress callback and, for some request ids, compared with the file size at the end.
	 */
	private long totalLength = 0;
	/**
	 * Bytes already on disk, taken from the "localFileSize" param; it sets the Range header and is
	 * the starting count for progress.
	 */
	private long localFileSize = 0;
	/**
	 * Set by createLocalFile and read by the final size check and by deleteLocalFile on failure;
	 * it stays null until an extension has been resolved.
	 */
	private String localFilePath;
	private int requestId;


	public DownloadThread(Context context , int requestId, String params, String url) {
		this.context = context;
		this.url = url;
		this.requestId = requestId;
		setCancelled(false);
		parseParams(params);
	}


	/**
	 * Wraps the audio id and the shared base params into the request JSON and encodes it as UTF-8.
	 * Any failure leaves result null and becomes a NullPointerException, which the catch block in
	 * run reports to the listener as a failure.
	 */
	private byte[] buildRequestBody() {
		byte[] result = null;
		try {
			JSONObject jo = new JSONObject();
			jo.put("audioId", downloadEntity.getAudioId());
			JSONObject paramJo = BaseParamsHelper.getInstance(context).buildParams();
            String param = JsonRequestBuilder.getInstance().buildRequestJson(paramJo, jo.toString());
			AppLogger.debug(TAG,"download params:" + param);
			if (!StringUtils2.isBlank(param)) {
				result = param.getBytes("utf-8");
			}
		} catch (UnsupportedEncodingException e) {
			AppLogger.debug(TAG,e.getMessage());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (result == null) {
			throw new NullPointerException("the request param can not be null");
		}
		return result;
	}

	/**
	 * Names the file audioId.ext inside the entity's path and records its absolute path for the
	 * later size check and cleanup; run creates it by opening it for appending.
	 */
	private File createLocalFile(String ext) {
		String path = downloadEntity.getPath();
		File file = new File(path, downloadEntity.getAudioId() + "." + ext);
		localFilePath = file.getAbsolutePath();
		return file;
	}

	/**
	 * Deletes only an existing regular file; a blank path or a missing file returns false.
	 */
	private boolean deleteLocalFile(String filePath) {
		if (!StringUtils2.isBlank(filePath)) {
			File file = new File(filePath);
			if (file.isFile() && file.exists()) {
				return file.delete();
			}
		}
		return false;
	}

	private String buildFileName(String ext){
		return downloadEntity.getAudioId() + "." + ext;
	}

	/**
	 * Success carries code "000000" with msg as its description; failure carries "999999" and
	 * prefixes msg with "error: ".
	 */
	private BaseEntity buildBaseEntity(boolean isSuccess,String msg){
		BaseEntity baseEntity = new BaseEntity();
		if(isSuccess) {
			baseEntity.setRetCode("000000");
			baseEntity.setDesc(msg);
		} else {
			baseEntity.setRetCode("999999");
			AppLogger.debug(TAG,"------------> 00006");
			baseEntity.setDesc("error: " + msg);
		}
		return baseEntity;
	}

	/**
	 * Checks are substring matches in this order, so a type mentioning both wav and mp3 yields
	 * wav; any other type, or a null or empty one, gives "", which run reports as a failure.
	 */
	private String resolveFileExtension(String conentType){
		String ext = "";
		if(conentType != null && !conentType.isEmpty()) {
			if(conentType.contains("wav")){
				ext = "wav";
			}else if(conentType.contains("mp3")){
				ext = "mp3";
			}else if(conentType.contains("application/octet-stream")){
				ext = "txt";
			}
		}
		return ext;
	}

	/**
	 * downloadEntity is created before anything else, so it is non-null even when params is null
	 * or unparseable; in those cases localFileSize stays 0 and the download starts at byte 0.
	 */
	private void parseParams(String params){
		downloadEntity = new DownloadEntity();
		if(params==null){
			return;
		}
		try {
			JSONObject jo = new JSONObject(params);
			downloadEntity.setAudioId(JsonUtils.optString(jo,"audioId"));
			downloadEntity.setPath(JsonUtils.optString(jo,"downloadPath"));
			localFileSize = JsonUtils.optLong(jo,"localFileSize");
		} catch (Exception e) {
			AppLogger.error("","buildParam",e);
		}

	}

	/**
	 * Returns startTime in milliseconds, which is 0 until run begins.
	 */
	@Override
	public long getId() {
		return this.startTime;
	}

	public void setCancelled(boolean cancel) {
		this.cancelled = cancel;
	}

	public void setListener(BaseResultCallback listener) {
	    AppLogger.info("======","" + (listener instanceof TransferInfoCallback));
		this.listener = listener;
	}

	/**
	 * Progress reaches only listeners that implement TransferInfoCallback; other listeners get
	 * just the final onResult.
	 */
	private void notifyProgress(String id, long downloadedSize) {
		if(listener != null
				&& listener instanceof TransferInfoCallback){
			((TransferInfoCallback)listener).onTransferInfo(requestId ,id, totalLength, downloadedSize);
		}
	}

	@Override
	public void run() {
		startTime = System.currentTimeMillis();
		HttpURLConnection urlConnection = null;
		InputStream in = null;
		OutputStream out = null;
		AppLogger.info(TAG, url);
		// RANGE 需要下载的文件范围，从之前已经下载的大小到最后
		long start = localFileSize - 1;
		if (start <= 0)
			start = 0;

		try {
			URL mUrl = new URL(com.elsavia.tjapp.request.ApiHelper.serverUrl(url));
			urlConnection = (HttpURLConnection) mUrl.openConnection();
			urlConnection.setDoInput(true);
			urlConnection.setDoOutput(true);
			urlConnection.setConnectTimeout(60*1000);
			urlConnection.setReadTimeout(60*1000);
			// 设置请求的方法为POST
			urlConnection.setRequestMethod("POST");
			urlConnection.setRequestProperty("Charset", "utf-8");
			urlConnection.setRequestProperty("Connection", "keep-alive");
			// 这里添加文件范围的参数
			urlConnection.setRequestProperty("Range", "bytes=" + start + "-");
			urlConnection.setRequestProperty("Content-Type","application/octet-stream");
			urlConnection.setUseCaches(false);
			String mSid = AccountManager.getInstance().getmSid();
			if (!TextUtils.isEmpty(mSid)){
				urlConnection.setRequestProperty("X-Session-Id", mSid);
			}
			urlConnection.setRequestProperty("X-Client-Version","7.0.5297");
			urlConnection.setRequestProperty("X-Channel","20030001");
			urlConnection.setRequestProperty("X-Platform","Android");
			urlConnection.setRequestProperty("X-Biz-Id","YOUR_BIZ_ID");
			urlConnection.setRequestProperty("_tcId",DeviceUtils.getUniqueId());

			//上报追踪id request
			IDataUtils.reportRequestTrace(urlConnection.getRequestProperty("_tcId"),urlConnection.getURL().toString());

			// buildRequestBody throws rather than return null, so a bad body jumps to the catch
			// block before any file is opened.
			byte[] body = buildRequestBody();
			if (body != null && body.length > 0) {
				OutputStream bodyOut = urlConnection.getOutputStream();
				bodyOut.write(body);
				bodyOut.flush();
				bodyOut.close();
			}

			String ext = "";
			int responseCode = urlConnection.getResponseCode();
			// 200 and 206 are handled alike, and in both cases the body is appended to the local
			// file.
			if (responseCode == HttpURLConnection.HTTP_OK || responseCode == HttpURLConnection.HTTP_PARTIAL) {
				String contentType = urlConnection.getContentType();
				long serviceFileSize = urlConnection.getContentLength();
				// 总文件大小 = 本地已下载的大小 + 本次返回的内容长度
				totalLength = localFileSize + serviceFileSize;
				// A JSON type means a result object instead of file data: it is read whole, its
				// lines joined with '\r', and passed on with code 0, or with code 1 and a null
				// entity when empty. No file is created on this path.
				if(!StringUtils2.isBlank(contentType) && contentType.contains("json")){
					StringBuilder json = new StringBuilder();
					in = urlConnection.getInputStream();
					BufferedReader reader = new BufferedReader(new InputStreamReader(in));
					String line = null;
					while((line = reader.readLine()) != null) {
						json.append(line);
						json.append('\r');
					}
					String responseContent = json.toString();
					AppLogger.info("response>>",responseContent);
					if(!StringUtils2.isBlank(responseContent)) {
						if(listener != null) {
							BaseEntity baseEntity = (BaseEntity) ResultParseHelper.parseByCode(requestId, responseContent);
							listener.onResult(0, baseEntity,requestId);
						}
					} else {
						if(listener != null) {
							listener.onResult(1, null,requestId);
						}
					}
					in.close();
					reader.close();
					return;
				}
				ext = resolveFileExtension(contentType);
				// An unrecognised content type reports the HTTP response message as a failure and
				// writes nothing.
				if(StringUtils2.isBlank(ext)){
					String errorMsg = urlConnection.getResponseMessage();
					if(listener != null) {
						listener.onResult(Integer.parseInt("999999"), buildBaseEntity(false, errorMsg),requestId);
						AppLogger.debug(TAG,"------------> 00001");
					}
				}else{
					File file = createLocalFile(ext);
					// Append mode places the new bytes after those already on disk from earlier
					// attempts.
					out = new FileOutputStream(file,true);
					in = urlConnection.getInputStream();
					byte[] buffer = new byte[4096]; // 用来存储每次读取到的字节
					int readLength = 0; // 每次读取到的字节长度
					long downloadedSize = localFileSize;
					// For request ids 2008 and 22008, the listener gets the file name with ret
					// code "000009" before any bytes are read; Integer.parseInt("000000") passes
					// 0.
					if(null != listener && (2008 == requestId || 22008 == requestId)){
						BaseEntity baseEntity = new BaseEntity();
						baseEntity.setRetCode("000009");
						baseEntity.setDesc(buildFileName(ext));
						listener.onResult(Integer.parseInt("000000"), baseEntity,requestId);
					}
					while ((readLength = in.read(buffer)) != -1) {
						// After reporting, cancel returns at once; finally still closes the
						// streams, and the partial file is kept, not deleted.
						if(cancelled){
							if(listener != null) {
								listener.onResult(Integer.parseInt("999999"),buildBaseEntity(false,"cancel download"),requestId);
								AppLogger.debug(TAG,"------------> 00002");
							}
							return;
						}
						out.write(buffer, 0, readLength);
						downloadedSize += readLength;
						notifyProgress(downloadEntity != null ? downloadEntity.getAudioId() : "", downloadedSize);
					}
					out.flush();
					if(listener != null) {
					    // Only these four ids check the final size against totalLength, so 1500
					    // expected but 1400 on disk reports "file size error"; other ids report
					    // success once the stream ends.
					    if(2008 == requestId || 2009 == requestId || 22008 == requestId || 22009 == requestId){
                            int fileLength = FileUtils3.getFileSize(localFilePath);
                            if(totalLength == fileLength){
                                listener.onResult(Integer.parseInt("000000"),buildBaseEntity(true,buildFileName(ext)),requestId);
                            } else {
                                listener.onResult(Integer.parseInt("999999"),buildBaseEntity(false,"file size error"),requestId);
                                AppLogger.debug(TAG,"----------> fileLength and fileSize" + totalLength + " ==" + fileLength);
                                AppLogger.debug(TAG,"----------> mLocalFileSize and serviece size" + localFileSize + "--" + serviceFileSize);
                                AppLogger.debug(TAG,"------------> 00003");
                            }
                        } else {
                            listener.onResult(Integer.parseInt("000000"), buildBaseEntity(true,buildFileName(ext)), requestId);
                        }


					}
				}
			} else {
				String errorMsg = urlConnection.getResponseMessage();
				if(listener != null) {
					listener.onResult(Integer.parseInt("999999"), buildBaseEntity(false,errorMsg),requestId);
					AppLogger.debug(TAG,"------------> 00004");
				}
			}
		} catch (Exception e) {
			// Any exception deletes the file at localFilePath, including bytes appended to it by
			// earlier attempts, and then reports the exception message as a failure.
			deleteLocalFile(localFilePath);
			if(listener != null) {
				listener.onResult(Integer.parseInt("999999"),buildBaseEntity(false,e.getMessage()),requestId);
				AppLogger.debug(TAG,"------------> 00005" + e.getMessage() + e.getCause());
			}
		} finally {
		    // Streams are closed here on every exit, including the early returns for JSON replies
		    // and for cancellation.
		    if(out != null) {
		        try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
		    if(in != null) {
		        try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
		    if(urlConnection != null) {
		        urlConnection.disconnect();
            }
		}

	}

}
