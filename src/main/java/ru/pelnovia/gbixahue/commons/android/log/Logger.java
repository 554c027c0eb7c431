package ru.pelnovia.gbixahue.commons.android.log;

/**
 * Logging interface with error and debug events.
 */
public interface Logger {

    /**
     * Sets the handler that receives log callbacks.
     */
    void setLogHandler(LogHandler h);

    /**
     * Error log event.
     */
    void e(Object tag, String pre, Object msg);

    /**
     * Debug log event.
     */
    void d(Object tag, String pre, Object msg);
}
