package app.net.logging.store;

/**
 * The kinds of entry LoggingInterceptor writes for one call.
 */
public enum LogEvent {
    REQUEST_METHOD, REQUEST_URL, REQUEST_TIME, REQUEST_HEADER, REQUEST_BODY,
    RESPONSE_STATUS, RESPONSE_HEADER, RESPONSE_TIME, RESPONSE_ERROR, RESPONSE_END
}
