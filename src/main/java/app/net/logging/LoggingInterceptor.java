/*
 * Logs each OkHttp call passing through the chain as a series of entries that share one per-call
 * id. The entries cover method, URL and start time, then Content-Type and Content-Length taken
 * from the body, the remaining headers and the body text, and finally the response, elapsed time
 * and an end marker. The id comes from a clock-based counter updated under the instance lock, so
 * calls on one interceptor get distinct, rising ids. Every write goes to the LogRecorder built in
 * the constructor. On failure an error entry comes before the same timing and end entries, and
 * then the exception is rethrown.
 */
package app.net.logging;

import java.io.IOException;
import java.nio.charset.Charset;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicLong;

import app.net.logging.store.LogEvent;
import app.net.logging.store.LogRecorder;
import app.net.logging.store.LogWriter;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;

public class LoggingInterceptor implements Interceptor {
    public final LogWriter logWriter;
    public final DateFormat dateFormat;
    /**
     * Holds the last id value; it is read and updated only inside the synchronized block in
     * intercept.
     */
    public final AtomicLong sequence = new AtomicLong();


    public LoggingInterceptor() {
        logWriter = new LogRecorder();
        // The pattern gives day of month, 12-hour hour, minute, second and millisecond as digits,
        // so 3:04:05.678 on the 15th formats to 15030405678. SimpleDateFormat keeps internal
        // state, so it is used only under the lock.
        dateFormat = new SimpleDateFormat("ddhhmmssSSS", Locale.US);
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        final LogEvent debug = LogEvent.RESPONSE_END;
        final LogEvent verbose = LogEvent.RESPONSE_TIME;
        final String id;

        // strictly increasing id shared by all log entries of this call
        synchronized (this) {
            long msSince2000 = Long.parseLong(dateFormat.format(new Date()));
            long latest = sequence.get();
            // If the clock value is not greater than the last id (same millisecond, or the hour
            // field wrapping from 12 to 01), the last id plus one is used, so ids keep rising.
            if (msSince2000 > latest) {
                latest = msSince2000;
            } else {
                latest = latest + 1;
            }

            sequence.set(latest);

            // Base-36 text keeps the id short; for example 1296 becomes "100".
            id = Long.toString(latest, Character.MAX_RADIX);
        }

        long start = System.currentTimeMillis();

        Request request = chain.request();

        debug(id, LogEvent.REQUEST_METHOD, request.method());
        debug(id, LogEvent.REQUEST_URL, request.url().toString());
        debug(id, LogEvent.REQUEST_TIME, String.valueOf(System.currentTimeMillis()));

        // clone a new request to read request body
        Request requestCopy = request.newBuilder().build();

        Buffer requestBuffer = new Buffer();
        RequestBody requestBody = requestCopy.body();

        if (requestBody != null) {
            MediaType requestContentType = requestBody.contentType();
            if (requestContentType != null) {
                // These two values are read from the body object, and the header loop below skips
                // the same names so they are not logged twice.
                debug(id, LogEvent.REQUEST_HEADER, "Content-Type" + LogRecorder.KEY_SEPARATOR +
                        LogRecorder.VALUE_SEPARATOR + requestContentType);
            }

            long requestContentLength = requestBody.contentLength();
            // A length of -1 means unknown, so no Content-Length entry is written.
            if (requestContentLength != -1) {
                debug(id, LogEvent.REQUEST_HEADER, "Content-Length" + LogRecorder.KEY_SEPARATOR +
                        LogRecorder.VALUE_SEPARATOR + requestContentLength);
            }
        }

        Headers requestHeaders = request.headers();
        if (requestHeaders != null) {
            for (String name : requestHeaders.names()) {
                if (!"Content-Type".equalsIgnoreCase(name) && !"Content-Length".equalsIgnoreCase(name)) {
                    // Headers.get returns the last value for a name, so a repeated header is
                    // logged once, with its last value.
                    debug(id, LogEvent.REQUEST_HEADER, name + LogRecorder.KEY_SEPARATOR + LogRecorder.VALUE_SEPARATOR + requestHeaders.get(name));
                }
            }
        }

        if (requestBody != null) {
            // The body is written into a local buffer and decoded with the platform default
            // charset before the request is sent.
            requestBody.writeTo(requestBuffer);
            ((LogRecorder) logWriter).logBody(id, LogEvent.REQUEST_BODY, requestBuffer.readString(Charset.defaultCharset()));
        }

        try {
            Response copy = chain.proceed(request);

            debug(id, copy);

            // Elapsed time counts from before the request logging, so it includes that work as
            // well as the network call.
            long responseTime = System.currentTimeMillis() - start;
            ((LogRecorder) logWriter).logEvent(id, verbose, String.valueOf(responseTime), 0);
            ((LogRecorder) logWriter).logEvent(id, debug, "-->", 0);

            return copy;

        } catch (Exception e) {
            ((LogRecorder) logWriter).logEvent(id, LogEvent.RESPONSE_ERROR, e.getLocalizedMessage(), 0);

            long responseTime = System.currentTimeMillis() - start;
            ((LogRecorder) logWriter).logEvent(id, verbose, String.valueOf(responseTime), 0);
            ((LogRecorder) logWriter).logEvent(id, debug, "-->", 0);

            // The error, time and end entries are already written when the exception reaches the
            // caller.
            throw e;
        }

    }


    // LogWriter declares no methods; the writer is always the LogRecorder created in the constructor
    private void debug(String id, LogEvent logEvent, String message) {
        ((LogRecorder) logWriter).log(id, logEvent, message);
    }

    private void debug(String id, Response response) {
        ((LogRecorder) logWriter).logResponse(id, response);
    }

}
