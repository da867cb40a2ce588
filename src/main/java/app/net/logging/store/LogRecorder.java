package app.net.logging.store;

import android.util.Log;

import okhttp3.Headers;
import okhttp3.Response;

/**
 * Writes the entries of LoggingInterceptor to the Android log, one line an entry, tagged with the
 * call's id so the lines of one call can be told apart; only while the HttpLog tag is loggable at
 * the entry's level, so headers and bodies stay out of the log by default.
 */
public class LogRecorder implements LogWriter {
    public static final String KEY_SEPARATOR = ":";
    public static final String VALUE_SEPARATOR = " ";
    private static final String TAG = "HttpLog";

    public void log(String id, LogEvent event, String message) {
        if (!Log.isLoggable(TAG, Log.DEBUG)) return;
        Log.d(TAG, id + " " + event + " " + message);
    }

    public void logBody(String id, LogEvent event, String body) {
        log(id, event, body);
    }

    /** Priority 0 logs at debug level; any other at the Log priority it names. */
    public void logEvent(String id, LogEvent event, String message, int priority) {
        int level = priority == 0 ? Log.DEBUG : priority;
        if (!Log.isLoggable(TAG, level)) return;
        Log.println(level, TAG, id + " " + event + " " + message);
    }

    public void logResponse(String id, Response response) {
        log(id, LogEvent.RESPONSE_STATUS, response.code() + " " + response.message());
        Headers headers = response.headers();
        for (int i = 0; i < headers.size(); i++) {
            log(id, LogEvent.RESPONSE_HEADER, headers.name(i) + KEY_SEPARATOR + VALUE_SEPARATOR + headers.value(i));
        }
    }
}
