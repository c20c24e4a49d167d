/*
 * Request body wrapper that reports upload progress: writeTo wraps the real sink in a counting
 * ForwardingSink, lets the wrapped body write through it, then flushes. Length and content type
 * come straight from the wrapped body.
 */
package app.net;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

public class ProgressRequestBody<T> extends RequestBody {
    private RequestBody body;

    private BufferedSink sink;
    private ProgressCallback<T> listener;

    public ProgressRequestBody(RequestBody body, ProgressCallback<T> listener) {
        this.body = body;
        this.listener = listener;
    }

    private Sink wrapSink(Sink sink) {
        return new ForwardingSink(sink) {
            // Counters live in each wrapped sink, so every writeTo call, such as a retried upload,
            // starts counting from zero.
            long bytesWritten = 0;
            long contentLength = 0;

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                super.write(source, byteCount);
                // Length is looked up on the first write and kept; a body reporting 0 is asked
                // again on each write.
                if (contentLength == 0) {
                    contentLength = contentLength();
                }

                bytesWritten += byteCount;
                // Called once per written chunk, after the bytes have been passed to the
                // underlying sink.
                listener.onProgress(contentLength, bytesWritten);
            }
        };
    }

    @Override
    public long contentLength() throws IOException {
        return body.contentLength();
    }

    @Override
    public MediaType contentType() {
        return body.contentType();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        this.sink = Okio.buffer(wrapSink(sink));
        body.writeTo(this.sink);
        // Flush pushes whatever the buffer still holds into the real sink, so the last bytes are
        // written and counted before writeTo returns.
        this.sink.flush();
    }
}
