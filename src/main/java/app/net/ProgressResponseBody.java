/*
 * Response body wrapper that reports download progress: source lazily wraps the real body's source
 * in a counting ForwardingSource, and each read tells the listener the bytes read so far, the
 * total length and whether the end was reached.
 */
package app.net;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

public class ProgressResponseBody extends ResponseBody {
    private final ResponseBody body;
    private final ProgressListener listener;
    /**
     * Built once by source, so repeated calls share one buffer and one running count.
     */
    private BufferedSource bufferedSource;

    public ProgressResponseBody(ResponseBody body, ProgressListener listener) {
        this.body = body;
        this.listener = listener;
    }

    private Source wrapSource(Source source) {
        return new ForwardingSource(source) {
            long totalRead = 0;

            @Override
            public long read(Buffer sink, long byteCount) throws IOException {
                long read = super.read(sink, byteCount);
                // A -1 read marks the end and adds nothing; e.g. reads of 4096, 1000 and then -1
                // on a 5096-byte body report 4096, 5096 and 5096, with done true only on the last.
                totalRead += read != -1 ? read : 0;
                // The listener may be null, in which case reads pass through without reporting.
                if (listener != null) {
                    listener.onProgress(totalRead, body.contentLength(), read == -1);
                }
                return read;
            }
        };
    }

    @Override
    public long contentLength() {
        return body.contentLength();
    }

    @Override
    public MediaType contentType() {
        return body.contentType();
    }

    @Override
    public BufferedSource source() {
        if (bufferedSource == null) {
            bufferedSource = Okio.buffer(wrapSource(body.source()));
        }
        return bufferedSource;
    }

    public interface ProgressListener {
        void onProgress(long progress, long total, boolean done);
    }
}
