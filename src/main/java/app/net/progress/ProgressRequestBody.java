/*
 * Wraps a RequestBody so that uploading it reports progress. writeTo routes the delegate's bytes
 * through a ProgressSink, which counts each write and passes the fraction written so far to the
 * listener's callback. Length and media type come straight from the delegate.
 */
package app.net.progress;

import java.io.IOException;

import app.ui.ViewUtils;
import app.ui.LogUtils;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Sink;

public class ProgressRequestBody extends RequestBody  {
    public final RequestBody delegate;
    public final ProgressListener listener;

    public ProgressRequestBody(RequestBody requestBody, ProgressListener progressListener) {
        delegate = requestBody;
        listener = progressListener;
    }

    @Override
    public long contentLength() {
        // An IOException from the delegate becomes -1, the unknown-length value, and with that
        // length no progress callbacks are made.
        try {
            return delegate.contentLength();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return -1;
    }

    @Override public MediaType contentType() {
        return delegate.contentType();
    }

    @Override public void writeTo(BufferedSink sink) throws IOException {
        // A new ProgressSink for each call restarts the count at zero every time the body is
        // written.
        BufferedSink bufferedSink = ViewUtils.buffer(new ProgressSink(sink));
        delegate.writeTo(bufferedSink);
        // Flushing pushes bytes still held by the buffered sink through ProgressSink before
        // writeTo returns.
        bufferedSink.flush();
    }

    public final class ProgressSink extends ForwardingSink {
        public long bytesWritten = 0;

        public ProgressSink(Sink delegate) {
            super(delegate);
        }


        @Override
        public void write(Buffer sink, long byteCount) throws IOException {
            super.write(sink, byteCount);
            bytesWritten += byteCount;
            long contentLength = contentLength();
            // ProgressListener declares no methods; the listener is always an UploadProgressListener
            UploadProgressListener progressListener = (UploadProgressListener) listener;
            LogUtils.log("WRITE_PROGRESS", "written: " + bytesWritten + " length: " + contentLength);
            if (contentLength > 0) {
                // This is the fraction of the length written so far; for example, 2048 of 8192
                // bytes gives 0.25. It is skipped when the length is 0 or unknown.
                float progress = (float) bytesWritten / contentLength;
                LogUtils.log("WRITE_PROGRESS", "progress: " + progress);
                progressListener.callback.onProgress(progress);
            }
        }
    }

    public interface ProgressListener {
    }
}
