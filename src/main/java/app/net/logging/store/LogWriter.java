/*
 * Empty marker type; the interceptor casts it to LogRecorder to log.
 */
package app.net.logging.store;

public interface LogWriter {
}
