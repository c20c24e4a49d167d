/*
 * Background thread that uploads certification photo files to a URL as one HTTPS
 * multipart/form-data POST and reports the outcome through a BaseResultCallback. run works in
 * three steps: it opens the connection and sets the headers, writes one form part per file
 * followed by the closing boundary, then reads the response status and body. Every outcome is
 * reported to the listener, if one is set, as onResult(0, parsed result, 2016) when a 200 response
 * has a non-blank body, or onResult(1, null, 2016) otherwise. The callback runs on this worker
 * thread, not on the caller's thread.
 */
package certification;

import android.content.Context;
import android.text.TextUtils;

import com.elsavia.tjapp.entity.AccountManager;
import com.elsavia.tjapp.utils.system.StringUtils2;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;
import java.util.UUID;

import javax.net.ssl.HttpsURLConnection;

import app.callback3.BaseResultCallback;
import app.parse.ResultParseHelper;
import log.AppLogger;

/**
 * 描述：上传数据文件
 */

public class CertificationUploadTask extends Thread{

    private long startTime = 0;
    private List<File> files;
    private String url;
    private Context context;
    private String reserved1;
    private String reserved2;
    private String reserved3;
    private BaseResultCallback listener;

    /**
     * Context, url, files and the callback are kept here. The callback may also be set through
     * setListener before startUpload.
     */
    public CertificationUploadTask(Context context, String url, List<File> files, BaseResultCallback listener) {
        this.context = context;
        this.url = url;
        this.reserved1 = reserved1;
        this.reserved2 = reserved2;
        this.reserved3 = reserved3;
        this.files = files;
        this.listener = listener;
    }

    /**
     * 上传结果回调
     */
    public void setListener(BaseResultCallback listener) {
        this.listener = listener;
    }


    /**
     * A task runs at most once. After run has finished, isAlive is false again, and calling start
     * on the finished thread throws IllegalThreadStateException, so each upload needs a new task.
     */
    public void startUpload() {
        if (!isAlive()) {
            start();
        }
    }

    @Override
    public void run() {
        startTime = System.currentTimeMillis();
        String end = "\r\n";
        // The random UUID is the multipart boundary. It must match exactly in the Content-Type
        // header, in every part delimiter and in the closing line.
        String uuid = UUID.randomUUID().toString();
        HttpsURLConnection urlConnection;
        DataOutputStream dos;
        String MULTIPART_FORM_DATA = "multipart/form-data";
        String twoHyphens = "--";
        try {
            URL url = new URL(this.url);
            AppLogger.info("zw----","url:====="+this.url);
            // The URL must use https. Otherwise the cast throws ClassCastException, which neither
            // catch below handles, so the thread ends with no callback.
            urlConnection = (HttpsURLConnection) url.openConnection();
            // Connect and read timeouts are 30 s each, and a timeout surfaces as an IOException.
            urlConnection.setReadTimeout(30000);
            urlConnection.setConnectTimeout(30000);
            urlConnection.setDoInput(true);
            urlConnection.setDoOutput(true);
            urlConnection.setUseCaches(false);
            urlConnection.setRequestMethod("POST");
            urlConnection.setRequestProperty("Charset", "UTF-8");
            urlConnection.setRequestProperty("connection", "keep-alive");
            urlConnection.setRequestProperty("Content-Type", MULTIPART_FORM_DATA + ";boundary=" + uuid);
            String sessionId = AccountManager.getInstance().getmSid();
            // The session header is sent only when the account holds a non-empty session id.
            if(!TextUtils.isEmpty(sessionId)){
                urlConnection.setRequestProperty("X-Session-Id", sessionId);
            }
            urlConnection.setRequestProperty("X-Client-Version", "7.0.5297");
            urlConnection.setRequestProperty("X-Channel", "20030001");
            urlConnection.setRequestProperty("X-Platform", "Android");
            urlConnection.setRequestProperty("X-Biz-Id", "xftjapp");
            // getOutputStream connects to the server, so network failures show up here and reach
            // the IOException catch, which reports failure and stops.
            OutputStream outputStream = urlConnection.getOutputStream();
            dos = new DataOutputStream(outputStream);
        } catch (MalformedURLException e) {
            e.printStackTrace();
            //回调结果
            if(null != listener){
                listener.onResult(1, null, 2016);
            }
            return;
        } catch (IOException e) {
            e.printStackTrace();
            //回调结果
            if(null != listener){
                listener.onResult(1, null, 2016);
            }
            return;
        }
        try {
            // Each part is written as "--" plus the boundary, a Content-Disposition line, a
            // Content-Type line, a blank line, the raw file bytes and a CRLF. For identify.png at
            // index 0, the headers are "--<uuid>\r\nContent-Disposition: form-data;
            // name="identityCardImage"; filename="identify.png"\r\n", then the Content-Type line
            // and "\r\n".
            for (int ii = 0; ii < files.size(); ii++) {
                StringBuffer sb = new StringBuffer();
                sb.append(twoHyphens).append(uuid).append(end);
                AppLogger.info("zw----","file:==="+files.get(ii).getName());
                // Form field names come from the file's position in the list, not from its file
                // name.
                if (ii == 0) {
                    //身份证照片
                    sb.append("Content-Disposition: form-data; name=\"identityCardImage\"; filename=\"").append(files.get(ii).getName()).append("\"").append(end);
                } else if (ii == 1) {
                    //残疾证照片
                    sb.append("Content-Disposition: form-data; name=\"disabilityCertificateImage\"; filename=\"").append(files.get(ii).getName()).append("\"").append(end);
                }
                sb.append("Content-Type: application/octet-stream; charset=").append("UTF-8").append(end);
                sb.append(end);
                dos.write(sb.toString().getBytes());
                // If the file has vanished since it was listed, this throws FileNotFoundException,
                // which the outer catch reports as failure.
                InputStream is = new FileInputStream(files.get(ii));
                byte[] bytes = new byte[1024];
                int length = -1;
                try {
                    while ((length = is.read(bytes)) != -1) {
                        dos.write(bytes, 0, length);
                    }
                    dos.write(end.getBytes());
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            // The closing delimiter "--<uuid>--\r\n" ends the body. With an empty file list, this
            // line is the whole body.
            byte[] end_data = (twoHyphens + uuid + twoHyphens + end).getBytes();
            dos.write(end_data);
            dos.flush();
        } catch (IOException e) {
            e.printStackTrace();
            //回调结果
            if(null != listener){
                listener.onResult(1, null, 2016);
            }
            return;
        } finally {
            try {
                // Runs on both the success and failure paths, so the request body is finished
                // before the response is read.
                dos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        try {
            // This call waits for the server's status line, which can take up to the 30 s read
            // timeout.
            int res = urlConnection.getResponseCode();
            AppLogger.info("zw----","response code:====="+res);
            // The callback fires for 200, blank bodies and exceptions. Any other status code
            // is reported as failure.
            if (res == 200) {
                InputStream in = urlConnection.getInputStream();
                BufferedReader bf = new BufferedReader(new InputStreamReader(in));
                String line = null;
                StringBuilder sb = new StringBuilder();
                while ((line = bf.readLine()) != null) {
                    // Line breaks in the body are replaced by '\r' before the whole text is
                    // checked for blankness and parsed.
                    sb.append(line).append('\r');
                }
                AppLogger.info("zw----","onResult:"+sb.toString());
                if(!StringUtils2.isBlank(sb.toString())){
                    //回调结果
                    if(null != listener){
                        // Success is the only case that passes code 0 and a non-null result,
                        // parsed by ResultParseHelper with the same 2016 that is passed as the
                        // third argument.
                        listener.onResult(0, ResultParseHelper.parseByCode(2016,sb.toString()),2016);
                    }
                } else {
                    //回调结果
                    if(null != listener){
                        listener.onResult(1, null,2016);
                    }
                }
            } else {
                //回调结果
                if(null != listener){
                    listener.onResult(1, null,2016);
                }
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
            //回调结果
            if(null != listener){
                listener.onResult(1, null,2016);
            }
        } catch (IOException e) {
            e.printStackTrace();
            //回调结果
            if(null != listener){
                listener.onResult(1, null,2016);
            }
        }
    }

}
