/*
 * Unchecked exception that RetrofitErrorHandler returns for failed requests. It has constructors
 * for messages, causes and string resources.
 */
package ru.pelnovia.gbixahue.callorytablesplus.rest;

import ru.pelnovia.gbixahue.callorytablesplus.utils_and_helpers.StringUtils;

public class RESTException extends RuntimeException {

    public RESTException() {
        super();
    }

    public RESTException(int code, String message) {
    }

    public RESTException(String detailMessage, String message) {
    }

    public RESTException(String detailMessage) {
        super(detailMessage);
    }

    public RESTException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public RESTException(Throwable throwable) {
        super(throwable);
    }

    public RESTException(int resMessageId) {
        // The message is the text StringUtils.fetchSourceString gives for the resource id.
        super(StringUtils.fetchSourceString(resMessageId));
    }
}
