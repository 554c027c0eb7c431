package ru.pelnovia.gbixahue.commons.android.log;

/**
 * Handler interface for getting callbacks from {@link Logger} instance.
 */
public interface LogHandler {

    /**
     * Receives a log message.
     *
     * @param msg log message
     */
    void handleLog(String msg);

}
